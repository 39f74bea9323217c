package com.vivo.ad.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInfo2;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.AdActionRouter;
import com.vivo.mobilead.util.AdJumpHelper;

import java.util.Collections;
import java.util.List;

/**
 * One loaded native ad, which the media draws itself: its texts and pictures, and the container it is
 * registered in, whose show and clicks the listener is told of (a click opens the ad's target).
 */
public class NativeResponse {
    private final Context context;
    private final AdData adData;
    private final NativeAdListener listener;

    public NativeResponse(Context context, AdData adData, NativeAdListener listener) {
        this.context = context;
        this.adData = adData;
        this.listener = listener;
    }

    // the picture of the network's mark
    public String getAdMarkUrl() {
        return adData.getReportUrl();
    }

    public String getIconUrl() {
        AdInfo2 app = adData.getDownloadConfig();
        return app == null ? null : app.getIconUrl();
    }

    public String getTitle() {
        return adData.getTitle();
    }

    public String getDesc() {
        return adData.getDesc();
    }

    // 0 no app, 1 the ad's app is installed, 2 it is not
    public int getAPPStatus() {
        AdInfo2 app = adData.getDownloadConfig();
        if (app == null) {
            return 0;
        }
        return AdJumpHelper.isPackageInstalled(context, app.getPackageName()) ? 1 : 2;
    }

    // 4 a video ad, 1 a picture ad
    public int getMaterialMode() {
        return TextUtils.isEmpty(adData.getVideoUrl()) ? 1 : 4;
    }

    public List<String> getImgUrl() {
        return TextUtils.isEmpty(adData.getImageUrl()) ? Collections.<String>emptyList() : Collections.singletonList(adData.getImageUrl());
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow(NativeResponse.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdActionRouter.handleClick(context, adData, new AdInfo());
                listener.onClick(NativeResponse.this);
            }
        });
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        videoView.setVideoPath(adData.getVideoUrl());
        registerView(container, clickView);
    }
}
