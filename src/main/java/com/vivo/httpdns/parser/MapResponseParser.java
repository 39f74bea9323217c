/*
 * Parses a JSON body whose nested object maps host names to their ttl and address list, and uses
 * it only when the HTTP status on the DnsResponse is 200. The body's message is copied onto the
 * response before the status check, so callers see it even when the lookup fails.
 */
package com.vivo.httpdns.parser;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.response.DnsResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapResponseParser implements ResponseParser {

    private static final String keyA = null;
    private static final String keyB = null;
    private static final String keyC = null;
    private static final String keyD = null;
    private static final String keyE = null;
    private static final String keyF = null;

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

        String message = json.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 133));
        // Stored even when it is empty or the status turns out not to be 200.
        if (response != null) {
            response.setMessage(message);
        }

        int code = json.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 0));
        JSONObject pair = json.optJSONObject(StringDecoder.decode(new byte[]{}, 177));

        // A null response is handled like a non-200 one and yields a host-only record.
        if (response != null && response.getStatusCode() == 200) {
            if (pair == null) {
                return DnsRecord.create(request.getHost());
            }
            // The inner lookup uses the request's host as its key, so data for any other name is
            // ignored, and the record is always built for the request's host.
            pair = pair.optJSONObject(request.getHost());
            if (pair == null) {
                return DnsRecord.create(request.getHost());
            }
            // A missing ttl reads as 0.
            int ttl = pair.optInt(StringDecoder.decode(new byte[]{}, 54));
            JSONArray simpleArray = pair.optJSONArray(StringDecoder.decode(new byte[]{}, 67));
            // A missing array gives a host-only record, while an empty array still produces a
            // record with zero addresses.
            if (simpleArray == null) {
                return DnsRecord.create(request.getHost());
            }
            String[] ips = new String[simpleArray.length()];
            for (int i = 0; i < simpleArray.length(); i++) {
                ips[i] = simpleArray.optString(i);
            }
            return DnsRecord.create(request.getHost(), ips, ttl);
        } else {
            return DnsRecord.create(request.getHost());
        }

    }
}
