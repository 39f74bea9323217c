/*
 * Reports clicks on an InterstitialAdView under the S7View type. Each click builds an AdInfo from
 * the inherited raw and local touch coordinates and the clicked view. It then hands that AdInfo to
 * the inherited widget listener, when one is set.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialAdView;

/**
 * 插屏广告用的视图, 用来报备点击
 */
public class InterstitialClickableAdView extends InterstitialAdView implements S7View {
    private String firstText = EncryptedStringDecoder.decryptString(new byte[]{}, 196);
    private String secondText = EncryptedStringDecoder.decryptString(new byte[]{}, 202);
    private String thirdText = EncryptedStringDecoder.decryptString(new byte[]{}, 229);

    public InterstitialClickableAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // This reads the inherited coordinate fields and listener, whereas TouchTrackingAdView,
        // built on the same superclass, records its own coordinates and keeps a separate listener.
        AdInfo adInfo = AdInfo.create(clickRawX, clickRawY, clickX, clickY, false, AdRequestListener.DEFAULT)
                .withView(view);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, adInfo);
        }
    }
}
