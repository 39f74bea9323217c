/*
 * Turns a click on an AdClickLayout into an AdInfo report, but only when a widget listener is
 * registered. It first runs prepareClick on the inherited click target. It then packs the stored
 * raw and local touch coordinates, mode, rate and the view's area and jump data from NativeManager
 * into one AdInfo, and hands that to the listener. The one- and two-argument constructors chain
 * down to the three-argument one.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.AdClickLayout;

/**
 * 带有点击上报的视图
 */
public class ClickAdRecorderView extends AdClickLayout implements S2View {
    private String firstText = StringDecoder.decode(new byte[]{-34}, 239);
    private String secondText = StringDecoder.decode(new byte[]{32}, 20);
    private String thirdText = EncryptedStringDecoder.decryptString(new byte[]{}, 20);

    public ClickAdRecorderView(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the method returns at once, so neither prepareClick nor any
        // NativeManager lookup runs for an unobserved click.
        if (widgetClickListener != null) {
            prepareClick(clickTarget);
            // A blank AdInfo is the fallback value, so the listener always gets a non-null object
            // even when building the full record fails.
            AdInfo adInfo = new AdInfo();
            try {
                // The fifth argument is true here, while most sibling views pass false. Because
                // Throwable is caught, even an Error raised inside create or NativeManager leaves
                // the blank AdInfo in place, and the click is still reported.
                adInfo = AdInfo.create(clickRawX, clickRawY, clickX, clickY, true, AdRequestListener.DEFAULT)
                        .setMode(1)
                        .setRate(-1.0)
                        .setRate(-1.0)
                        .setArea(NativeManager.getInstance().getArea(view))
                        .setJump(NativeManager.getInstance().handlerJump(view));
            } catch (Throwable e) {
                // 获取失败时沿用默认的点击信息
            }
            widgetClickListener.onClick(view, adInfo);
        }
    }

    /**
     * This constructor is the one used for XML inflation; it passes a defStyle of 0, which means
     * no default style attribute is looked up.
     */
    public ClickAdRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickAdRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
