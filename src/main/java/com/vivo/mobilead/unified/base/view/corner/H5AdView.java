package com.vivo.mobilead.unified.base.view.corner;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdData;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.web.AdWebViewClient;

/** An ad's H5 end card: its landing page in a web view, loaded when asked (once); its callback hears of the load. */
public class H5AdView extends FrameLayout implements S9View {
    private final CommonWebView webView;
    private WebCallback webCallback;
    private String url;
    private boolean loaded;

    public H5AdView(Context context) {
        super(context);
        webView = new CommonWebView(context, false);
        addView(webView);
    }

    public void bindAd(final AdData adData, String traceId, BackUrlInfo backUrlInfo, int position, int pagePosition) {
        url = AdInfoHelper.getLandingUrl(adData);
        webView.setWebViewClient(new AdWebViewClient(getContext(), webView, this, adData.isDirectType(), false, adData) {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                if (webCallback != null) {
                    webCallback.onPageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, int code, String description, String failingUrl) {
                if (webCallback != null) {
                    webCallback.onPageError(failingUrl);
                }
            }
        });
    }

    /** Whether the page is a smart H5 page, and where the end card is shown from: the page's own settings; nothing in this copy reads them. */
    public void setSmartH5(boolean smartH5) {
    }

    public void setFrom(int from) {
    }

    /** 1: the page was loaded ahead, so loading it again is skipped. */
    public void setPreloadFlag(int flag) {
        loaded = flag == 1;
    }

    public void startLoad() {
        if (!loaded && !TextUtils.isEmpty(url)) {
            loaded = true;
            webView.loadUrl(url);
        } else if (TextUtils.isEmpty(url) && webCallback != null) {
            webCallback.onPageError(url);
        }
    }

    public void setWebCallback(WebCallback callback) {
        webCallback = callback;
    }

    public void pause() {
        webView.onPause();
    }

    public void resume() {
        webView.onResume();
    }

    public void destroy() {
        removeView(webView);
        webView.destroy();
    }
}
