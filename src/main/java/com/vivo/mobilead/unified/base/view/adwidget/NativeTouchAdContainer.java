/*
 * Reports clicks on an AdTypedClickView together with the NativeManager jump and area data for the
 * clicked view. The result is forwarded to the widget listener when one is set. A blank AdInfo
 * stands in whenever building the full record fails.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdTypedClickView;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

/**
 * 可以响应广告点击的视图
 */
public class NativeTouchAdContainer extends AdTypedClickView implements S3View {
    private String firstText = EncryptedStringDecoder.decryptString(new byte[]{}, 126);
    private String secondText = EncryptedStringDecoder.decryptString(new byte[]{}, 184);
    private String thirdText = EncryptedStringDecoder.decryptString(new byte[]{}, 151);

    public NativeTouchAdContainer(Context context, int ad_type) {
        super(context, ad_type);
    }

    @Override
    public void onClick(View view) {
        // This fallback survives any Throwable thrown below, including Errors, so the listener is
        // always reached when it is set.
        AdInfo adInfo = new AdInfo();
        try {
            // The fifth argument is false, unlike ClickableAdViewL, which builds the same chain
            // with true. The jump is set before the area.
            adInfo = AdInfo.create(clickRawX, clickRawY, clickX, clickY, false, AdRequestListener.DEFAULT)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable e) {
            // 获取失败时沿用默认的点击信息
        }
        // A missing listener means the AdInfo and the NativeManager results are computed and then
        // discarded.
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, adInfo);
        }
    }
}
