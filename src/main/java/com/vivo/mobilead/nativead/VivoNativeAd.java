package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;

import java.util.Collections;

/** A native ad of the position: the loaded ad goes to the listener as a NativeResponse, a failure as no ad. */
public class VivoNativeAd extends UnifiedAdBase {
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        super(activity, new AdParams.Builder(params.getPositionId()).build());
        this.listener = listener;
    }

    public void loadAd() {
        load(NATIVE);
    }

    @Override
    protected void onAdReady() {
        listener.onADLoaded(Collections.singletonList(new NativeResponse(context, adData, listener)));
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        listener.onNoAD(new AdError(error.getCode(), error.getErrorMsg(), null, null));
    }
}
