/*
 * Reports clicks on an AdTypedClickView, adding the NativeManager jump and area data to the stored
 * touch coordinates. The result goes to the widget listener if one is set. A blank AdInfo stands
 * in when the lookup throws an Exception.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdTypedClickView;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

/**
 * 可以响应广告点击的视图
 */
public class TouchAdView extends AdTypedClickView implements S8View {
    private String firstText = StringDecoder.decode(new byte[]{27}, 42);
    private String secondText = StringDecoder.decode(new byte[]{53}, 6);
    private String thirdText = StringDecoder.decode(new byte[]{95}, 106);

    public TouchAdView(Context context, int ad_type) {
        super(context, ad_type);
    }


    @Override
    public void onClick(View view) {
        // 这里把点击坐标返回
        AdInfo adInfo = new AdInfo();
        try {
            // The fifth argument is false. The jump is set first and the area second, and both are
            // derived from the clicked view, not from the coordinates.
            adInfo = AdInfo.create(clickRawX, clickRawY, clickX, clickY, false, AdRequestListener.DEFAULT)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
            // 获取失败时沿用默认的点击信息
        }
        // With no listener registered, the click and its lookups have no effect outside this
        // method.
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, adInfo);
        }
    }
}
