package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.unified.base.view.overlay.AdOverlay;
import com.vivo.mobilead.util.AdChecker;

/** The overlay that asks before the user leaves a reward ad, with the ad's title. */
public class DefaultOverlay extends AdOverlay<AdData> {

    public DefaultOverlay(Context context) {
        super(context);
    }

    @Override
    public void setAdData(AdData adData) {
        super.setAdData(adData);
        adView.setText(adData.getTitle());
    }

    @Override
    protected boolean isAppAd() {
        return AdChecker.isDownloadType(adData);
    }
}
