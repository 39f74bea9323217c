/*
 * Exposes one static map, filled once when the class loads, in which AdCallback maps index 0 to a
 * RemoteConfigService instance.
 */
package com.welnofen;

import app.sdk.core.support.callback.ads.AdCallback;
import app.sdk.core.support.callback.CallbackHub;
import app.remoteconfig.RemoteConfigService;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Callback 注册表：以回调接口类为键，保存按索引存放的实现对象。
 */
public final class ServiceRegistry implements CallbackHub {

    private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> callbackCache = new SparseArray<>();
        callbackCache.put(0, new RemoteConfigService());

        serviceMap.put(AdCallback.class, callbackCache);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCallbacks() {
        // Returns the shared map itself, so changes a caller makes are seen through every
        // instance.
        return serviceMap;
    }
}
