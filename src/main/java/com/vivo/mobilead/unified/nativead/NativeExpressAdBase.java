package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.listener.AdResponseListener;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.DensityUtils;

/**
 * A native-express ad from one ad source: it loads the ad, builds its view, and tells the choice between the
 * sources (its response listener) of its result.
 */
public abstract class NativeExpressAdBase implements IBidding {
    protected Context context;
    protected AdParams adParams;
    protected final RequestInfo requestInfo = new RequestInfo();
    protected boolean loaded;
    protected AdData adData;
    protected VivoNativeExpressView expressView;
    protected Object nativeListener;
    protected long loadTime;
    private AdResponseListener responseListener;

    public NativeExpressAdBase(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        if (adParams != null) {
            requestInfo.positionId = adParams.getPositionId();
        }
    }

    public void setResponseListener(AdResponseListener listener) {
        responseListener = listener;
    }

    public void setNativeListener(UnifiedVivoNativeExpressAdListener listener) {
        nativeListener = listener;
    }

    public abstract void loadAd(AdData adData, long waitTime);

    public abstract void loadDefault();

    public abstract void createExpressView();

    public VivoNativeExpressView getExpressView() {
        return expressView;
    }

    /** The ad's price in a bid; an ad of this base has none to bid. */
    @Override
    public int getPrice() {
        return 0;
    }

    protected void reportResult(AdErrorBuilder result) {
        loadTime = System.currentTimeMillis();
        if (responseListener != null) {
            responseListener.onAdResponse(result);
        }
    }

    /** The ad's width in px for the media's width in dp (-1 or 0: the screen's). */
    protected int calcAdWidth(Context context, int widthDp) {
        return widthDp > 0 ? DensityUtils.dp2px(context, widthDp) : -1;
    }

    /** The request the ad answers: its id, the position and its token. */
    public static class RequestInfo {
        public String requestId;
        public String positionId;
        public String token;
    }
}
