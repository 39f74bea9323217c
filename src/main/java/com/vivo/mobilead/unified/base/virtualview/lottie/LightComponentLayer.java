package com.vivo.mobilead.unified.base.virtualview.lottie;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.corner.WebCallback;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.ViewUtils;

/**
 * A template's layer of light components: the ad's web page (its landing page) over the end card. Its callback
 * hears when the page is loaded. A hidden layer stays gone; a disabled one takes no touches; an inactive one
 * lets its page play no media by itself.
 */
public class LightComponentLayer extends NativeViewBase {
    private CommonWebView webView;
    private WebCallback callback;
    private boolean hidden, enabled = true, active = true;

    public LightComponentLayer(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new FrameLayout(context.forViewConstruction());
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindAd(AdData adData, String sourceAppend, BackUrlInfo backUrlInfo, int adSourceType, int index) {
        destroy();
        webView = ViewUtils.createWebView(__mNative.getContext(), adData, AdInfoHelper.getLandingUrl(adData), sourceAppend, null);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100 && callback != null) {
                    callback.onPageFinished();
                }
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !enabled;
            }
        });
        setComponentsActive(active);
        ((FrameLayout) __mNative).addView(webView);
    }

    public void setCallback(WebCallback callback) {
        this.callback = callback;
    }

    public void playComponents() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void resumeComponents() {
        playComponents();
    }

    public void pauseComponents() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /** Back to the page's top (0) or down by the given px. */
    public void setProgress(int progress) {
        if (webView != null) {
            webView.scrollTo(0, progress);
        }
    }

    public void setComponentsActive(boolean active) {
        this.active = active;
        if (webView != null) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(!active);
        }
    }

    public void setComponentsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setComponentsHidden(boolean hidden) {
        this.hidden = hidden;
        if (hidden) {
            setVisibility(2);
        }
    }

    /** Why the layer shows (1 after a click, 2 at the video's end); nothing in this copy reads it. */
    public void setComponentsMode(int mode) {
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(hidden && visibility == 1 ? 2 : visibility);
    }

    public void destroy() {
        if (webView != null) {
            ((FrameLayout) __mNative).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
