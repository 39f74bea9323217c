package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/**
 * Loads an ad's pages: web links stay in the view, other schemes (deeplinks, stores) go to the app
 * that handles them.
 */
public class AdWebViewClient extends WebViewClient {
    private final Context context;

    public AdWebViewClient(Context context, WebView webView, S9View adView, boolean direct, boolean fromClick, AdData adData) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // no app handles it: the page stays
        }
        return true;
    }
}
