/*
 * Describes one call by name, with an optional Activity and callback. The setters return this, so
 * a call reads SdkCall.newCall(name).withContext(a).setCallback(cb).call(). call hands this same
 * instance to the proxy client's doCall, and the client reads name, Activity and callback from it.
 */
package com.vivo.unionsdk.open.template;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.clientloader.SdkManager;

// A call by name, handed to the client's doCall, whose answer comes back as a map.
public class SdkCall {
    private final String call;
    private Activity context;
    private SdkCallback callback;

    /**
     * Private, so instances come only from newCall.
     */
    private SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Activity activity) {
        this.context = activity;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    public void call() {
        SdkManager.getInstance().getProxyClient().doCall(this);
    }

    public String getCall() {
        return call;
    }

    /**
     * Returns the Activity typed as a plain Context; it is null unless withContext was called.
     */
    public Context getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }
}
