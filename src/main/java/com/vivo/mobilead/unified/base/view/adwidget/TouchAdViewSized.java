/*
 * Reports clicks on an AdSizedClickView with jump and area data from NativeManager; a blank AdInfo
 * is the fallback when an Exception occurs. It can be built either from an ad type or from a float
 * size array, and both values are passed to the superclass. Each constructor then fills the three
 * text fields with its own values after super returns.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdSizedClickView;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

/**
 * 可以响应广告点击的视图
 */
public class TouchAdViewSized extends AdSizedClickView implements S8View {
    private String firstText;
    private String secondText;
    private String thirdText;

    /**
     * The ad-type form. The fields are set after super, so any superclass code running during
     * super(...) sees them still null.
     */
    public TouchAdViewSized(Context context, int ad_type) {
        super(context, ad_type);
        firstText = EncryptedStringDecoder.decryptString(new byte[]{}, 84);
        secondText = StringDecoder.decode(new byte[]{-106}, 165);
        thirdText = EncryptedStringDecoder.decryptString(new byte[]{}, 95);
    }

    @Override
    public void onClick(View view) {
        // This blank AdInfo is the value sent when an Exception interrupts the chain below; an
        // Error is not caught.
        AdInfo adInfo = new AdInfo();
        try {
            // The fifth argument is false, matching the other NativeManager-based views except
            // ClickableAdViewL.
            adInfo = AdInfo.create(clickRawX, clickRawY, clickX, clickY, false, AdRequestListener.DEFAULT)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
            // 获取失败时沿用默认的点击信息
        }
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, adInfo);
        }
    }

    /**
     * The size-array form passes sizeF unchanged to AdSizedClickView and sets different field
     * values from the ad-type constructor.
     */
    public TouchAdViewSized(Context context, float[] sizeF) {
        super(context, sizeF);
        firstText = EncryptedStringDecoder.decryptString(new byte[]{}, 42);
        secondText = StringDecoder.decode(new byte[]{-37}, 232);
        thirdText = StringDecoder.decode(new byte[]{38}, 19);
    }
}
