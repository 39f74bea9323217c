package com.vivo.mobilead.unified.interstitial.widget;

import android.content.Context;

import com.vivo.ad.view.TouchClickView;

/** An interstitial ad's view that reports its clicks with where it was touched. */
public class InterstitialAdView extends TouchClickView {

    public InterstitialAdView(Context context) {
        super(context);
    }
}
