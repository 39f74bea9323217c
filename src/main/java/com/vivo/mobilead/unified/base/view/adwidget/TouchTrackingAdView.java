/*
 * An InterstitialAdView that records its own touch coordinates and reports clicks through its own
 * listener. Each ACTION_UP stores the raw and local positions. The click that follows then packs
 * those positions with the NativeManager area and jump data into an AdInfo. Because
 * setOnADWidgetClickListener stores the listener in a private field, only listeners set through
 * that method are notified.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialAdView;

/**
 * 插屏用的视图, 用来报备点击
 */
public class TouchTrackingAdView extends InterstitialAdView implements View.OnClickListener, S8View {
    private String firstText = EncryptedStringDecoder.decryptString(new byte[]{}, 86);
    private String secondText = EncryptedStringDecoder.decryptString(new byte[]{}, 60);
    /**
     * Local and raw positions of the latest ACTION_UP, truncated to int; for example, 123.7 is
     * stored as 123. All four stay 0 until a first touch ends, so a click with no prior touch
     * reports 0, 0, and later ones keep the last touch's values.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;
    /**
     * The listener set through setOnADWidgetClickListener; it stays null until that method is
     * called, and while it is null, clicks are not reported.
     */
    private DownloadListener2 clickListener;
    private String thirdText = EncryptedStringDecoder.decryptString(new byte[]{}, 144);


    public TouchTrackingAdView(Context context) {
        super(context);

        // Registering itself lets the View's click handling call onClick after each tap, so the
        // coordinates saved in onTouchEvent reach the report.
        setOnClickListener(this);//添加一个点击来和onTouchEvent一起获取坐标

    }

    @Override
    public void onClick(View view) {
        // 这里把点击坐标返回
        AdInfo adInfo = new AdInfo();
        try {
            // The report uses this class's own coordinate fields, not inherited ones. The area is
            // set before the jump. Any Exception leaves the blank AdInfo.
            adInfo = AdInfo.create(rawTouchX, rawTouchY, touchX, touchY, false, AdRequestListener.DEFAULT)
                    .setArea(NativeManager.getInstance().getArea(view))
                    .setJump(NativeManager.getInstance().handlerJump(view));
        } catch (Exception e) {
            // 获取失败时沿用默认的点击信息
        }
        if (clickListener != null) {
            clickListener.onClick(view, adInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 主要为了获取点击坐标
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        // The fields are written before super handles the event, and super is where the View
        // detects the tap and triggers the click. This order lets onClick see the coordinates of
        // the same tap.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(DownloadListener2 onADWidgetClickListener) {
        this.clickListener = onADWidgetClickListener;
    }
}
