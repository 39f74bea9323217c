/*
 * Reports clicks from an AdClickView under the S3View type. The click handler wraps the inherited
 * raw and local touch coordinates and the view itself in an AdInfo. That AdInfo goes to the widget
 * listener only when one is set; otherwise it is discarded.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.base.view.adwidget.AdClickView;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.viewcallback.S3View;

/**
 * 可以响应广告点击的视图
 */
public class ClickableAdView extends AdClickView implements S3View {
    private String firstText = StringDecoder.decode(new byte[]{14}, 61);
    private String secondText = EncryptedStringDecoder.decryptString(new byte[]{}, 237);
    private String thirdText = EncryptedStringDecoder.decryptString(new byte[]{}, 185);

    public ClickableAdView(Context context) {
        super(context);
    }


    @Override
    public void onClick(View view) {
        // No try block surrounds this call, so a failure in create or withView propagates to the
        // caller instead of falling back to a blank AdInfo.
        AdInfo adInfo = AdInfo.create(clickRawX, clickRawY, clickX, clickY, false, AdRequestListener.DEFAULT)
                .withView(view);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, adInfo);
        }
    }
}
