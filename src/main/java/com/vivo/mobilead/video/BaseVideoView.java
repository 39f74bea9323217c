/*
 * Abstract base for ad video players. The constructor calls the subclass's initViews, which may
 * call setupViews to add a full-size black cover. Binding AdData, playback control, position
 * queries and the AdMapFiller callback are left to subclasses.
 */
package com.vivo.mobilead.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdData;

/** A view that plays an ad's video; it builds its views when created, the cover over them last. */
public abstract class BaseVideoView extends RelativeLayout {
    protected View coverView;

    public BaseVideoView(Context context) {
        super(context);
        // initViews runs inside the superclass constructor, before the subclass's field
        // initialisers and constructor body, so it cannot rely on fields the subclass sets itself.
        initViews();
    }

    // the cover shown while nothing plays
    protected void setupViews() {
        coverView = new View(getContext());
        coverView.setBackgroundColor(Color.BLACK);
        // MATCH_PARENT fills the RelativeLayout, and because it is added after the earlier
        // children it draws on top of them.
        addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public abstract void setNeedLooper(boolean needLooper);

    public abstract void initViews();

    public abstract void bindAdModel(AdData model);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void setMediaCallback(AdMapFiller callback);

    public abstract void setOnTouchListenerIntercept(boolean intercept);

    public abstract void pause();

    public abstract void stop();

    public abstract void resume();
}
