package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.unified.base.callback.DownloadListener2;

/**
 * An ad image with rounded corners that remembers where it was last touched for its click's report; a click
 * goes to the subclass, which hands it to the widget click listener.
 */
public class AdTypedClickView extends RoundGifImageView implements View.OnClickListener {
    protected int clickRawX, clickRawY, clickX, clickY;
    protected DownloadListener2 widgetClickListener;

    public AdTypedClickView(Context context, int radius) {
        super(context, radius);
        setOnClickListener(this);
    }

    public AdTypedClickView(Context context, float[] radii) {
        super(context, radii);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(DownloadListener2 listener) {
        widgetClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            clickRawX = (int) event.getRawX();
            clickRawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }
}
