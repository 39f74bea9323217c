package com.vivo.mobilead.lottie;

import com.vivo.ad.view.AdPausableView;

/** The texts of an ad's Lottie animation (Lottie's text delegate, for the SDK's animation view). */
public class TextDelegate extends com.airbnb.lottie.TextDelegate {

    public TextDelegate(AdPausableView view) {
        super(view.getLottieDrawable());
    }
}
