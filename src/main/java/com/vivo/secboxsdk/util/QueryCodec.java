/*
 * Converts between a string map and a query string. encode URL-encodes each non-empty key and
 * value in map order, joins the pairs with decoded separators and URL-encodes the joined text
 * again. parse takes the text after a decoded marker and splits it into name/value pairs kept in
 * input order, returning null when an exception is raised while doing so.
 */
package com.vivo.secboxsdk.util;

import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class QueryCodec {
    /**
     * An empty map yields the encoding of an empty string. A null key or value is appended by
     * StringBuilder as the text "null".
     */
    public static String encode(Map<String, String> queryParams) throws UnsupportedEncodingException {
        List<String> names = new ArrayList(queryParams.keySet());
        StringBuilder baseQuery = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            String k = names.get(i);
            String v = queryParams.get(k);
            if (!TextUtils.isEmpty(k)) {
                k = URLEncoder.encode(k, StringDecoder.decode(new byte[]{}, 185));
            }
            if (!TextUtils.isEmpty(v)) {
                v = URLEncoder.encode(v, StringDecoder.decode(new byte[]{}, 92));
            }
            // The last pair uses its own joiner and gets no trailing separator, so a two-key map
            // gives key, joiner, value, separator, key, joiner, value.
            if (i == names.size() - 1) {
                baseQuery.append(k).append(StringDecoder.decode(new byte[]{}, 114)).append(v);
            } else {
                baseQuery.append(k).append(StringDecoder.decode(new byte[]{}, 179)).append(v).append(StringDecoder.decode(new byte[]{}, 152));
            }
        }
        return URLEncoder.encode(baseQuery.toString(), StringDecoder.decode(new byte[]{}, 118));
    }

    /**
     * Returns an empty map for empty input, or when the marker or the text after it is missing.
     * Values are returned as found, without URL decoding.
     */
    public static Map<String, String> parse(String reqContent) {
        Map<String, String> query = new LinkedHashMap();
        if (TextUtils.isEmpty(reqContent)) {
            return query;
        }
        String[] urls = null;
        if (reqContent.contains(StringDecoder.decode(new byte[]{}, 233))) {
            urls = reqContent.split(StringDecoder.decode(new byte[]{}, 109), 2);
        }
        String queryStr = null;
        if (urls != null && 2 == urls.length) {
            queryStr = urls[1];
        }
        if (TextUtils.isEmpty(queryStr)) {
            return query;
        }
        Scanner scanner = null;
        try {
            scanner = new Scanner(queryStr);
            scanner.useDelimiter(StringDecoder.decode(new byte[]{}, 212));
            while (scanner.hasNext()) {
                // Limit 2 keeps any further separator characters inside the value, and a token
                // without a separator gets an empty value.
                String[] nameValue = scanner.next().split(StringDecoder.decode(new byte[]{}, 25), 2);
                if (nameValue.length > 2) {
                    throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 192), -1000);
                }
                String name = nameValue[0];
                String value = nameValue.length == 1 ? "" : nameValue[1];
                // A repeated name fails with code -1000 instead of overwriting the first value.
                if (query.containsKey(name)) {
                    throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 182), -1000);
                }
                query.put(name, value);
            }
            if (scanner != null) {
                scanner.close();
            }
            return query;
        } catch (Exception e) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 24) + e.getMessage());
            if (scanner != null) {
                scanner.close();
            }
            return null;
        } catch (Throwable th) {
            if (scanner != null) {
                scanner.close();
            }
            throw th;
        }
    }
}
