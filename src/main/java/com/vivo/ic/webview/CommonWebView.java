package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The library's web view: scripts and storage on; whether it may keep cookies is set per page. */
public class CommonWebView extends WebView {
    protected boolean isCookieAccess;

    public CommonWebView(Context context, boolean isCookieAccess) {
        super(context);
        this.isCookieAccess = isCookieAccess;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        CookieManager.getInstance().setAcceptCookie(isCookieAccess);
        super.loadUrl(url);
    }
}
