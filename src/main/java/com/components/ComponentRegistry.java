package com.components;

import analytics.bridge.AnalyticsImpl;
import app.core.handler.registry.callback.CallbackHub;
import app.core.handler.registry.callback.api.Analytics;

import android.util.SparseArray;

import java.util.HashMap;

public final class ComponentRegistry implements CallbackHub {

    private static final HashMap<Class, SparseArray<Object>> components = new HashMap<>();

    static {
        SparseArray<Object> interceptors = new SparseArray<>();
        interceptors.put(0, new AnalyticsImpl());
        components.put(Analytics.class, interceptors);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> callbacks() {
        return components;
    }
}
