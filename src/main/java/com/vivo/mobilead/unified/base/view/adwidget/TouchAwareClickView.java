/*
 * Interstitial click view that tracks its own touch position rather than relying on parent fields.
 * onTouchEvent stores the screen and view coordinates of each ACTION_UP before passing the event
 * to the parent. onClick, registered on itself in the constructor, turns the stored values into a
 * click AdInfo with NativeManager area and jump data and hands it to the listener kept in this
 * class.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialClickView;

public class TouchAwareClickView extends InterstitialClickView implements View.OnClickListener, S1View {

    /**
     * downX and downY hold view-relative coordinates of the last release, and rawX and rawY hold
     * screen coordinates. They stay 0 until the first ACTION_UP.
     */
    private int downX = 0;
    private int downY = 0;
    private int rawX = 0;
    private int rawY = 0;
    /**
     * This class keeps its own listener field, which the override of setOnADWidgetClickListener
     * fills and onClick reads.
     */
    private DownloadListener2 clickListener;

    private String firstText = StringDecoder.decode(new byte[]{12}, 61);
    private String secondText = StringDecoder.decode(new byte[]{-4}, 206);
    private String thirdText = StringDecoder.decode(new byte[]{8}, 60);

    public TouchAwareClickView(Context context) {
        super(context);
        // The view is its own click listener, which is how taps reach onClick below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AdInfo info = new AdInfo();
        try {
            // Uses this class's stored coordinates, with the flag false, and asks NativeManager
            // for the area before the jump value.
            info = AdInfo.create(rawX, rawY, downX, downY, false, AdRequestListener.CLICK).setArea(NativeManager.getInstance().getArea(view)).setHandlerJump(NativeManager.getInstance().handlerJump(view));
        } catch (Exception e) {
            //ignore
        }
        DownloadListener2 listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, info);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // remember where the touch was released for the click report
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Fractions are dropped by the int cast, so a raw x of 540.7 is stored as 540. The
            // values persist until the next release.
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            downX = (int) event.getX();
            downY = (int) event.getY();
        }
        // The coordinates are stored before super runs, so they are already in place when the
        // parent's handling leads to a click.
        return super.onTouchEvent(event);
    }

    /**
     * Replaces the parent's listener handling with this class's own field; a null argument stops
     * callbacks from onClick.
     */
    @Override
    public void setOnADWidgetClickListener(DownloadListener2 s) {
        this.clickListener = s;
    }
}
