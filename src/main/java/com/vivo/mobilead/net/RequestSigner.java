/*
 * Produces a request signature. It joins the upper-cased HTTP method, the URL path and a canonical
 * query string with carriage returns, then hashes the joined text with DigestUtils.digestToHex.
 * buildSortedQuery makes the query canonical: it URL-encodes non-empty values, orders parameters
 * by key, joins the pairs with separators and appends a fixed suffix. Because of this, equal
 * parameter maps always sign the same way, whatever order the map iterates in.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.mobilead.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 请求签名
 *
 */
public class RequestSigner {

    public static String signRequest(String method, String urlStr, Map<String, String> params)
            throws Exception {
        // A malformed URL string throws from the URL constructor, and the exception propagates.
        // Only the path is signed, not the host or the query.
        URL url = new URL(urlStr);
        LogUtil.logVerbose(EncryptedStringDecoder.decode(new byte[]{}, 182),
                EncryptedStringDecoder.decode(new byte[]{}, 204) + url.getPath());
        // For example, method "post", path "/a" and query text Q give "POST\r/a\rQ".
        String signSource = method.toUpperCase() + "\r" + url.getPath() + "\r"
                + buildSortedQuery(params);

        return DigestUtils.digestToHex(signSource);
    }

    private static String buildSortedQuery(Map<String, String> params)
            throws Exception {
        // TreeMap sorts keys in natural String order, so the signature does not depend on the
        // caller's map order. A null key makes put throw NullPointerException.
        SortedMap<String, String> sortedMap = new TreeMap<String, String>();
        StringBuilder query = new StringBuilder();

        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                // TextUtils.isEmpty is true for both null and "", so such values are stored
                // without encoding.
                if (!TextUtils.isEmpty(value)) {
                    value = URLEncoder
                            .encode(value, EncryptedStringDecoder.decode(new byte[]{}, 38));
                }

                sortedMap.put(entry.getKey(), value);
            }

            for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
                // The separator goes only between pairs, never before the first one.
                if (query.length() > 0) {
                    query.append(StringDecoder.decode(new byte[]{}, 149));
                }

                query.append(entry.getKey());
                query.append(StringDecoder.decode(new byte[]{}, 232));
                query.append(entry.getValue());
            }

            // The fixed suffix is appended after the pairs even when params is empty.
            query.append(StringDecoder.decode(new byte[]{}, 116));
            query.append(StringDecoder.decode(new byte[]{}, 44));
            query.append(EncryptedStringDecoder.decode(new byte[]{}, 86));
            query.append(StringDecoder.decode(new byte[]{}, 136));
        } catch (UnsupportedEncodingException e) {
            throw new Exception(e);
        }
        return query.toString();
    }
}
