/*
 * Reports clicks on an AdTypedClickView, whose ad type is passed straight to the superclass at
 * construction. On each click it builds an AdInfo from the inherited raw and local touch
 * coordinates and attaches the clicked view. It then passes that AdInfo to the widget listener, if
 * one is set.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdTypedClickView;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.viewcallback.S7View;

/**
 * 可以响应广告点击的视图
 */
public class ClickableAdFrame extends AdTypedClickView implements S7View {

    private String firstText = StringDecoder.decode(new byte[]{99}, 82);
    private String secondText = EncryptedStringDecoder.decryptString(new byte[]{}, 34);
    private String thirdText = EncryptedStringDecoder.decryptString(new byte[]{}, 208);

    public ClickableAdFrame(Context context, int ad_type) {
        super(context, ad_type);
    }

    @Override
    public void onClick(View view) {
        // The AdInfo is built before the null check, so it is created even when nobody listens. No
        // NativeManager area or jump data is added; the clicked view is attached through withView
        // instead.
        AdInfo adInfo = AdInfo.create(clickRawX, clickRawY, clickX, clickY, false, AdRequestListener.DEFAULT)
                .withView(view);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, adInfo);
        }
    }
}
