package com.vivo.unionsdk.utils;

import java.util.HashMap;
import java.util.Map;

// Tells a repeated call of the same method within a second, so that the second one can be dropped.
public class DoubleCallInterceptor {
    private static final long INTERVAL_MILLIS = 1000;
    private static final Map<String, Long> lastCalls = new HashMap<>();

    public static synchronized boolean intercept(String methodSignature) {
        long now = System.currentTimeMillis();
        Long last = lastCalls.put(methodSignature, now);
        return last != null && now - last < INTERVAL_MILLIS;
    }
}
