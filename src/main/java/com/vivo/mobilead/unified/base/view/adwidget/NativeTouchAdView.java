/*
 * Reports clicks from an AdClickView along with jump and area data that NativeManager reads from
 * the view. It sends the result to the widget listener. If the lookup throws an Exception, the
 * listener gets a blank AdInfo instead.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.base.view.adwidget.AdClickView;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

/**
 * 可以响应广告点击的视图
 */
public class NativeTouchAdView extends AdClickView implements S8View {
    private String firstText = StringDecoder.decode(new byte[]{-58}, 247);
    private String secondText = EncryptedStringDecoder.decryptString(new byte[]{}, 111);
    private String thirdText = EncryptedStringDecoder.decryptString(new byte[]{}, 205);

    public NativeTouchAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // 这里把点击坐标返回
        AdInfo adInfo = new AdInfo();
        // Only Exception is caught here, not Throwable, so an Error from NativeManager escapes
        // onClick and no report is sent.
        try {
            // The coordinates are the fields that AdClickView recorded from the touch. The false
            // flag matches TouchAdView and NativeTouchAdContainer.
            adInfo = AdInfo.create(clickRawX, clickRawY, clickX, clickY, false, AdRequestListener.DEFAULT)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
            // 获取失败时沿用默认的点击信息
        }
        // The null check comes after the lookups, so NativeManager is queried on every click even
        // when nobody listens.
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, adInfo);
        }
    }
}
