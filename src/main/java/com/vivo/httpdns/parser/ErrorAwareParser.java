/*
 * Parses a JSON response that carries a status code and message alongside the addresses. It
 * returns a full DnsRecord only when the code is below 400 and the message is empty. Which address
 * array is read depends on the request's DnsSource. Every other outcome, including an empty or
 * unparseable body, yields a host-only record for the request's host.
 */
package com.vivo.httpdns.parser;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.source.DnsSource;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorAwareParser implements ResponseParser {

    private static final String keyA = null;
    private static final String keyB = null;
    private static final String keyC = null;
    private static final String keyD = null;
    private static final String keyE = null;
    private static final String keyF = null;
    private static final String keyG = null;
    private static final String keyH = null;
    private static final String keyI = null;

    @Override
    public DnsRecord parse(DnsResponse response, HttpRequest2 request, Config conf, String result) {
        if (TextUtils.isEmpty(result)) {
            return DnsRecord.create(request.getHost());
        }

        JSONObject json = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                json = new JSONObject(result);
            } catch (Exception ignored) {
            }
        }

        if (json == null) {
            return DnsRecord.create(request.getHost());
        }

        // A missing code reads as 0 and a missing message as empty, so a body with neither counts
        // as success. A code of 404, or a code of 200 with any message, takes the error branch.
        int code_internal = json.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 180));
        String message = json.optString(StringDecoder.decode(new byte[]{}, 237));

        if (code_internal < 400 && TextUtils.isEmpty(message)) {
            String host = json.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 67));
            if (TextUtils.isEmpty(host)) {
                host = request.getHost();
            }
            int ttl = json.optInt(StringDecoder.decode(new byte[]{}, 33));

            JSONArray simpleArray = json.optJSONArray(StringDecoder.decode(new byte[]{}, 126));
            String[] ips = new String[0];
            // PRIMARY requests take the first array and SECONDARY requests the second; for any
            // other source, ips stays an empty array and the record has no addresses.
            if (simpleArray != null && request.getSource() == DnsSource.PRIMARY) {
                ips = new String[simpleArray.length()];
                for (int i = 0; i < simpleArray.length(); i++) {
                    ips[i] = simpleArray.optString(i);
                }
            }

            // The variable is reused, but the second lookup only replaces ips for SECONDARY, so a
            // PRIMARY result is never overwritten.
            simpleArray = json.optJSONArray(StringDecoder.decode(new byte[]{}, 226));
            if (simpleArray != null && request.getSource() == DnsSource.SECONDARY) {
                ips = new String[simpleArray.length()];
                for (int i = 0; i < simpleArray.length(); i++) {
                    ips[i] = simpleArray.optString(i);
                }
            }

            // This record is stamped with DnsRecord.currentTimeSeconds() at parse time.
            return DnsRecord
                    .create(host, ips, ttl, DnsRecord.currentTimeSeconds());
        } else {
            // The error is logged only when debug logging is on; the caller just sees the
            // host-only record either way.
            if (HttpDnsLogger.debugEnabled) {
                String errorMessage = StringDecoder.decode(new byte[]{}, 88) +
                        code_internal + EncryptedStringDecoder.decryptString(new byte[]{}, 180) + message;

                HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 93),
                        errorMessage);
            }
            return DnsRecord.create(request.getHost());
        }
    }
}
