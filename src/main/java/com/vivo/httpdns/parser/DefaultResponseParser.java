/*
 * Turns a JSON response body into a DnsRecord. It falls back to a host-only record for the
 * request's host when the body is empty, is not a JSON object, or has no usable address array.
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

public class DefaultResponseParser implements ResponseParser {

    private static final String keyA = null;
    private static final String keyB = null;
    private static final String keyC = null;
    private static final String keyD = null;
    private static final String keyE = null;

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

        // optString and optInt give an empty string and 0 for a missing key, so a missing host
        // falls back to the request host and a missing ttl becomes 0.
        String host = json.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 202));
        int ttl = json.optInt(StringDecoder.decode(new byte[]{}, 29));
        JSONArray ipArray = json.optJSONArray(StringDecoder.decode(new byte[]{}, 88));
        if (ipArray == null) {
            return DnsRecord.create(request.getHost());
        }
        // Each element is read with optString, so a non-string value is still turned into a
        // string.
        int count = ipArray.length();
        String[] ips = new String[count];
        for (int i = 0; i < ipArray.length(); i++) {
            ips[i] = ipArray.optString(i);
        }

        // An empty array such as [] is treated like a missing one and yields the host-only record.
        if (ips.length == 0) {
            return DnsRecord.create(request.getHost());
        }

        return DnsRecord
                .create(TextUtils.isEmpty(host) ? request.getHost() : host, ips, ttl);
    }
}
