package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.WebView;

/** The script interface an ad's light web components talk to the SDK through. */
public class LightComponentsJsBridge {
    private final Context context;
    private final WebView webView;
    private final LightComponentsListener listener;

    public LightComponentsJsBridge(Context context, WebView webView, LightComponentsListener listener) {
        this.context = context;
        this.webView = webView;
        this.listener = listener;
    }
}
