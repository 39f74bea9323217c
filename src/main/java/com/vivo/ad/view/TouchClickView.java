package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.DownloadListener2;

/**
 * An ad view that remembers where it was last touched (on the screen and in itself) for its click's report;
 * a click goes to the subclass, which hands it to the widget click listener.
 */
public class TouchClickView extends FrameLayout implements View.OnClickListener {
    protected int clickRawX, clickRawY, clickX, clickY;
    protected DownloadListener2 clickListener;
    protected DownloadListener2 widgetClickListener;

    public TouchClickView(Context context) {
        this(context, null, 0);
    }

    public TouchClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(DownloadListener2 listener) {
        clickListener = listener;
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
