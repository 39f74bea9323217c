package com.vivo.mobilead.unified.base.view.express;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInfo2;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;

/**
 * An express ad's view: the ad and the media's params it is built for, the screen's density, where it was last
 * touched, and the listeners of its close button and its widgets.
 */
public abstract class BaseAdView extends FrameLayout {
    protected Context context;
    protected float density;
    protected AdData adData;
    protected AdParams adParams;
    protected int clickX, clickY;
    protected View.OnClickListener onClickListener;
    protected DownloadListener2 adWidgetClickListener;

    public BaseAdView(Context context) {
        this(context, null, 0);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Builds the view for the ad. */
    public void bindAdView(AdData adData, AdParams adParams) {
        this.adData = adData;
        this.adParams = adParams;
    }

    public abstract LinearLayout createRatingLayout(AdInfo2 appInfo);

    public abstract LinearLayout createDefaultTagView(AdData adData, AdParams adParams);

    /** The app's downloads, as the ad gives them. */
    protected String getDownloadText(AdInfo2 appInfo) {
        return appInfo.getSummary();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clickX = (int) event.getRawX();
            clickY = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }
}
