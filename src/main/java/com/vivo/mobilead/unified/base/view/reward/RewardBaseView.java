/*
 * Declares what a reward ad's screen must offer its activity. That means binding the ad with its
 * back URL, source string, source type and index, and taking the media and reward listeners. It
 * must also follow pause, resume, close-hint and destroy calls. Subclasses supply all of it.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** A reward ad's screen, as its activity drives it. */
public abstract class RewardBaseView extends FrameLayout {

    public RewardBaseView(Context context) {
        super(context);
    }

    public abstract void bindData(AdData adData, BackUrlInfo backUrlInfo, String sourceAppend, int adSourceType, int index);

    public abstract void setMediaListener(MediaListener listener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void pause();

    public abstract void resume();

    public abstract void showCloseHint();

    public abstract void destroy();
}
