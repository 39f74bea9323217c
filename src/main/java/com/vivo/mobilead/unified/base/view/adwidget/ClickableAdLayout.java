/*
 * An AdClickWidget that reports each click as an AdInfo to its widget listener. The AdInfo holds
 * the inherited raw and local touch coordinates, the false flag and the clicked view. It never
 * asks NativeManager for area or jump data.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdClickWidget;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.viewcallback.S8View;

/**
 * 可以响应广告点击的视图
 */
public class ClickableAdLayout extends AdClickWidget implements S8View {
    private String firstText = StringDecoder.decode(new byte[]{-66}, 143);
    private String secondText = EncryptedStringDecoder.decryptString(new byte[]{}, 180);
    private String thirdText = StringDecoder.decode(new byte[]{80}, 101);

    public ClickableAdLayout(Context context) {
        super(context);
    }


    @Override
    public void onClick(View view) {
        // The AdInfo is created on every click, even with no listener. An exception thrown by
        // create or withView is not caught, so it escapes onClick and the listener is never
        // reached.
        AdInfo adInfo = AdInfo.create(clickRawX, clickRawY, clickX, clickY, false, AdRequestListener.DEFAULT)
                .withView(view);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, adInfo);
        }
    }
}
