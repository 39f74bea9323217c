/*
 * Transparent WebView used by the light ad components. loadAdPage records the ad, applies its
 * native config's cookie switch and installs an AdWebViewClient that reports page load errors with
 * the given URL. It does not load the URL itself. setLightComponentsListener exposes a JavaScript
 * bridge bound to the listener.
 */
package com.vivo.mobilead.unified.base.view.corner;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsJsBridge;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.web.AdWebViewClient;

public class LightWebView extends CommonWebView implements S9View {

   private AdData adModel;
   private String labelText = EncryptedStringDecoder.decode(new byte[]{65}, 115);
   private String hintText = EncryptedStringDecoder.decode(new byte[]{-118}, 190);
   private String extraText = StringDecoder.decode(new byte[]{}, 133);

    public LightWebView(Context context) {
        super(context,false);
        initView();
    }

    /**
     * A transparent background and bringToFront let the page draw over the views beneath it.
     */
    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
    }

    public static AdData getAdModel(LightWebView webView) {
        return webView.adModel;
    }

    /**
     * The ad is stored before the null check, so passing null clears the previous ad and installs
     * no new client.
     */
    public void loadAdPage(final AdData adModel, final String url) {
        this.adModel = adModel;
        if (adModel == null) {
            return;
        }

        AdConfig nativeConfig = adModel.getNativeConfig();
        if (nativeConfig != null) {
            // isCookieAccess is an inherited flag; it keeps its previous value when the ad has no
            // native config.
            isCookieAccess = nativeConfig.isSwitchOn();
        }
        setWebViewClient(new AdWebViewClient(getContext(), this, this, adModel.isDirectType(), false, adModel) {
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // The ad is read at error time through getAdModel, so the report uses whichever ad
                // the view holds then, together with this call's URL.
                AdReportUtils.reportError(getAdModel(LightWebView.this), url, 1);
            }
        });
    }

    private LightComponentsListener listener;
    /**
     * The bridge is registered only for a non-null listener. Under the WebView API, it becomes
     * visible to pages loaded after the call.
     */
    public void setLightComponentsListener(LightComponentsListener listener) {
        this.listener = listener;
        if (listener != null) {
            addJavascriptInterface(new LightComponentsJsBridge(getContext(), LightWebView.this, this.listener),
                    StringDecoder.decode(new byte[]{}, 74));
        }
    }
}
