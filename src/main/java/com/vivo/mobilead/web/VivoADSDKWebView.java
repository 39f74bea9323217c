/*
 * An activity that takes an AdData from its launching intent and loads the ad's getDesc value as a
 * URL in a CommonWebView, with link handling routed through AdWebViewClient. It finishes at once
 * if the extra is missing, is of another type, or has empty text.
 */
package com.vivo.mobilead.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.crypto.strings.StringDecoder;

import com.vivo.ad.model.AdData;
import com.vivo.ic.webview.CommonWebView;

import java.io.Serializable;

/** The SDK's landing page: the ad handed over in the intent, its page in a web view. */
public class VivoADSDKWebView extends Activity {
    CommonWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // under the name AdJumpHelper.openWebViewWithType puts it
        Serializable extra = getIntent().getSerializableExtra(StringDecoder.decode(new byte[]{}, 112));
        AdData adData = extra instanceof AdData ? (AdData) extra : null;
        // TextUtils.isEmpty treats null and "" alike, so either one closes the activity before any
        // view is built.
        if (adData == null || TextUtils.isEmpty(adData.getDesc())) {
            finish();
            return;
        }
        // The flag is true only when the ad has a native config and that config is switched on.
        webView = new CommonWebView(this, adData.getNativeConfig() != null && adData.getNativeConfig().isSwitchOn());
        webView.setWebViewClient(new AdWebViewClient(this, webView, null, adData.isDirectType(), true, adData));
        setContentView(webView);
        webView.loadUrl(adData.getDesc());
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The null check covers the early-finish path, where the web view was never created.
            webView.destroy();
        }
        super.onDestroy();
    }
}
