package app.request.sign;

import app.assets.loader.DigestUtil;

import java.util.Map;
import java.util.TreeMap;

/** The pay order's signature: MD5 of the non-empty parameters sorted by name, as name=value joined by '&', then '&' and the MD5 of the key. */
public class RequestSigner {

    public static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        return DigestUtil.hash(text.append(DigestUtil.hash(key)).toString());
    }
}
