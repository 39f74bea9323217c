package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.ad.AdModelInfo;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.AdReportUtil;

/**
 * A feed card of an ad: it remembers where it was pressed and let go, reports the ad's show once its exposure
 * view is drawn, and tells its callback of clicks.
 */
public abstract class BaseCardView extends FrameLayout {
    protected Callback callback;
    protected int downX, downY, upX, upY;
    protected View adMarkView;
    protected View exposureView;
    protected int downloadSource;

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public abstract void bindData(AdData adData, int secondPrice);

    public abstract int getDefaultHeight();

    public abstract int getDefaultWidth();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) event.getRawX();
            upY = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    /** The ad's show is reported when the view is first drawn. */
    protected void bindExposure(final View view, final AdData adData) {
        exposureView = view;
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                if (exposureView == view) {
                    AdReportUtil.reportAdMessage(adData, AdModelInfo.SHOW, "");
                }
                return true;
            }
        });
    }

    protected String getAdDescription(AdData adData) {
        return AdInfoHelper.getAdDescription(adData);
    }

    /** Told of clicks on it or its widgets, and of its close button. */
    public interface Callback {
        void onAdClick(AdData adData, AdInfo clickInfo);

        void onWidgetClick(AdData adData, AdInfo clickInfo);

        void onCloseClick();
    }
}
