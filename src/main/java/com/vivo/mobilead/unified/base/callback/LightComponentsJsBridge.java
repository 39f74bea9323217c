package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.WebView;

/** The script interface an ad's light web components talk to the SDK through. */
public class LightComponentsJsBridge {
    public LightComponentsJsBridge(Context context, WebView webView, LightComponentsListener listener) {
    }
}
