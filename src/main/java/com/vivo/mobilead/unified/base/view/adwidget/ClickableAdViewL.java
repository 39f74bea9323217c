/*
 * Builds a full click report for an AdClickElement. It combines the stored touch coordinates with
 * jump and area data that NativeManager derives from the clicked view, then forwards the result to
 * the widget listener. If building that report fails, the listener still receives a blank AdInfo.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdClickElement;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

/**
 * 可以响应广告点击的视图
 */
public class ClickableAdViewL extends AdClickElement implements S2View {
    private String firstText = EncryptedStringDecoder.decryptString(new byte[]{}, 245);
    private String secondText = EncryptedStringDecoder.decryptString(new byte[]{}, 133);
    private String thirdText = StringDecoder.decode(new byte[]{125}, 72);

    public ClickableAdViewL(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // This default stays in place when create or a NativeManager call throws an Exception. An
        // Error is not caught, so it propagates instead.
        AdInfo adInfo = new AdInfo();
        try {
            // The fifth argument is true, as in ClickAdRecorderView. The jump value is set before
            // the area here, the reverse of ClickAdRecorderView's order.
            adInfo = AdInfo.create(clickRawX, clickRawY, clickX, clickY, true, AdRequestListener.DEFAULT)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
            // 获取失败时沿用默认的点击信息
        }
        // The listener check comes after the NativeManager lookups, so those lookups run even when
        // no listener is set.
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, adInfo);
        }
    }
}
