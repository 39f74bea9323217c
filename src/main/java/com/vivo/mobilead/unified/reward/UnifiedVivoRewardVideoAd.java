/*
 * Loads through the base class as REWARD_VIDEO and forwards its two load outcomes to the media's
 * listener. showAd hands whatever adData holds at that moment, together with the same listener, to
 * RewardVideoActivity.start, with no back URL, source type 0 and no media listener. If adData is
 * still null, the screen finishes as soon as it is created, so showAd belongs after onAdReady.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;

/** A reward video ad: loaded, then played on the SDK's reward screen (RewardVideoActivity), which tells the listener. */
public class UnifiedVivoRewardVideoAd extends UnifiedAdBase {
    private final UnifiedVivoRewardVideoAdListener listener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        super(activity, adParams);
        this.listener = listener;
    }

    public void loadAd() {
        load(REWARD_VIDEO);
    }

    public void showAd(Activity activity) {
        RewardVideoActivity.start(activity, adData, null, adParams.getSourceAppend(), 0, listener, null);
    }

    @Override
    protected void onAdReady() {
        listener.onAdReady();
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }
}
