package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdActionRouter;
import com.vivo.mobilead.util.AdLoadTask;

import java.util.List;

import app.image.cache.ImageLoader;

/**
 * What the SDK's public ads share: one ad of their position and kind from the SDK's ad request (AdLoadTask)
 * for the media id the SDK was started with, and a view of its picture on which a tap is the ad's click
 * (AdActionRouter). A request that fails ends in the ad's failure.
 */
public abstract class UnifiedAdBase implements AdLoadTask.AdLoadListener {
    // the kinds of ad as the SDK's request reads them (AdListLoader, AdLoadTask)
    public static final int SPLASH = 2;
    public static final int BANNER = 3;
    public static final int REWARD_VIDEO = 4;
    public static final int NATIVE = 5;
    public static final int INTERSTITIAL = 9;

    protected final Context context;
    protected final AdParams adParams;
    protected AdData adData;

    protected UnifiedAdBase(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
    }

    protected void load(int adType) {
        AdLoadTask.obtain().setAppId(AdManager2.getInstance().getAppId()).setAppKey(adParams.getPositionId())
                .setRequestMode(adType).setTimeout(adParams.getFetchTimeout()).setListener(this).run();
    }

    @Override
    public void onAdLoaded(List<AdData> list) {
        adData = list.get(0);
        onAdReady();
    }

    @Override
    public void onError(AdError error) {
        onAdFailed(new VivoAdError(error.getErrorMsg(), error.getErrorCode()));
    }

    protected abstract void onAdReady();

    protected abstract void onAdFailed(VivoAdError error);

    /** The ad's picture; a tap on it is the ad's click, which the callback is told of. */
    protected ImageView createAdView(final Runnable onClick) {
        final ImageView view = new ImageView(context);
        ImageLoader.getShared().load2(context, adData.getImageUrl(), new ImageLoader.LoadListener() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(String url, String error) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdActionRouter.handleClick(context, adData, new AdInfo());
                onClick.run();
            }
        });
        return view;
    }
}
