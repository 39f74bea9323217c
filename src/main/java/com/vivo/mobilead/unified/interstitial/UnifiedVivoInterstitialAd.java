/*
 * Loads an ad through the base class and on showAd puts its view in a new Dialog. Clicks, show and
 * close go to the media's listener. The dialog reference doubles as the showing flag: it is set on
 * show and cleared in the dismiss listener.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;

/** An interstitial ad: loaded, then shown in a dialog over the activity; dismissing the dialog closes it. */
public class UnifiedVivoInterstitialAd extends UnifiedAdBase {
    private final UnifiedVivoInterstitialAdListener listener;
    private Dialog dialog;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        super(activity, adParams);
        this.listener = listener;
    }

    public void loadAd() {
        // Loads with the base's INTERSTITIAL type; the result comes back through onAdReady or
        // onAdFailed.
        load(INTERSTITIAL);
    }

    public void showAd() {
        // Each call builds a new dialog on the base's context.
        dialog = new Dialog(context);
        dialog.setContentView(createAdView(new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }));
        // Every dismissal, whether from the user or from destroy, clears the reference and reports
        // onAdClose.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialog = null;
                listener.onAdClose();
            }
        });
        dialog.show();
        // onAdShow follows dialog.show().
        listener.onAdShow();
    }

    public boolean isShowing() {
        // True from showAd until the dismiss listener runs.
        return dialog != null;
    }

    public void destroy() {
        // Dismissing runs the listener above, so destroy also ends in onAdClose; without a dialog
        // it does nothing.
        if (dialog != null) {
            dialog.dismiss();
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
