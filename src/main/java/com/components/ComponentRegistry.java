package com.components;

import analytics.bridge.AnalyticsImpl;
import app.core.handler.registry.callback.CallbackHub;
import app.core.base.common.api.service.ShareHandler;
import app.core.handler.registry.callback.api.Analytics;
import app.share.service.ShareServiceImpl;
import app.assets.service.api.ApproveDialog;
import app.service2.AppServiceImpl;

import android.util.SparseArray;

import java.util.HashMap;

public final class ComponentRegistry implements CallbackHub {

    private static final HashMap<Class, SparseArray<Object>> components = new HashMap<>();

    static {
        SparseArray<Object> interceptors = new SparseArray<>();
        interceptors.put(0, new AnalyticsImpl());
        components.put(Analytics.class, interceptors);
    }

    // the game's share service
    static {
        SparseArray<Object> shareHandlers = new SparseArray<>();
        shareHandlers.put(0, new ShareServiceImpl());
        components.put(ShareHandler.class, shareHandlers);
    }

    // the agreement popup service
    static {
        SparseArray<Object> approveDialogs = new SparseArray<>();
        approveDialogs.put(0, new AppServiceImpl());
        components.put(ApproveDialog.class, approveDialogs);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> callbacks() {
        return components;
    }
}
