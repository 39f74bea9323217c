/*
 * Decides, for a request and its config, whether HTTPS is required and whether the parameter map
 * holds every key a provider needs. Only HttpRequest instances are checked against the provider
 * number, and every other request passes both checks.
 */
package com.vivo.httpdns.device;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import androidx.annotation.NonNull;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequest2;

import java.util.Map;

public class RequestValidator {

    private static final String sNullValue = null;

    /**
     * Only HttpRequest with provider 3 uses config.isHttps(); any other request or provider
     * requires HTTPS.
     */
    public static boolean isHttpsRequired(@NonNull HttpRequest2 httpRequest, @NonNull Config config) {
        if ((httpRequest instanceof HttpRequest) && config.getProvider() == 3) {
            return config.isHttps();
        }
        return true;
    }

    /**
     * For HttpRequest with provider 1, a null map fails and all four decoded keys must be present;
     * otherwise the result is true.
     */
    public static boolean hasRequiredParams(@NonNull HttpRequest2 httpRequest, Map<String, String> data, @NonNull Config config) {
        if ((httpRequest instanceof HttpRequest) && config.getProvider() == 1) {
            return data != null && data.containsKey(EncryptedStringDecoder.decode(new byte[]{}, 223))
                    && data.containsKey(StringDecoder.decode(new byte[]{}, 216))
                    && data.containsKey(StringDecoder.decode(new byte[]{}, 156))
                    && data.containsKey(StringDecoder.decode(new byte[]{}, 213));
        }
        return true;
    }
}
