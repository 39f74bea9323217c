/*
 * A horizontal LinearLayout that records the last touch's screen and view-local coordinates for
 * subclasses to report with a click, and holds the widget click listener they hand that click to.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;

import com.vivo.mobilead.unified.base.callback.DownloadListener2;

/** A row of an ad's widgets that remembers where it was last touched for its click's report. */
public class AdWidgetLayout extends android.widget.LinearLayout {
    protected int clickRawX, clickRawY, clickX, clickY;
    protected DownloadListener2 widgetClickListener;

    public AdWidgetLayout(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(DownloadListener2 listener) {
        widgetClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only down and up are recorded, so after a tap the fields hold where the finger lifted;
        // the int casts drop fractional pixels.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            clickRawX = (int) event.getRawX();
            clickRawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }
}
