/*
 * Loads an ad through the base class and on request adds its clickable icon view to an activity's
 * content at a pixel offset. Load results and clicks pass straight to the media's listener.
 * destroy removes the icon from whatever parent holds it.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;

/** A floating icon ad: loaded, then shown over an activity at x, y until the media destroys it. */
public class UnifiedVivoFloatIconAd extends UnifiedAdBase {
    private final UnifiedVivoFloatIconAdListener listener;
    private ImageView iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        super(activity, adParams);
        this.listener = listener;
    }

    public void loadAd() {
        // Loads with the base's BANNER type; the result arrives through onAdReady or onAdFailed.
        load(BANNER);
    }

    public void showAd(Activity activity, int x, int y) {
        // The base builds the icon view; the runnable turns its click into the listener's
        // onAdClick.
        iconView = createAdView(new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // x and y are px margins from the content's top-left corner.
        lp.leftMargin = x;
        lp.topMargin = y;
        activity.addContentView(iconView, lp);
        // onAdShow is reported once the view has been added.
        listener.onAdShow();
    }

    public void destroy() {
        // iconView is cleared afterwards, so a second destroy, or one before showAd, does nothing.
        if (iconView != null) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
            iconView = null;
        }
    }

    @Override
    protected void onAdReady() {
        listener.onAdReady();
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }
}
