/*
 * Provides an abstract FrameLayout base for native ad views, leaving view building, loading and
 * rendering to subclasses. The constructor stores the ad data and, only when it carries an
 * AdParam, caches that param and calls initViews. bindAd refuses to proceed without an AdParam or
 * while the view already has a parent, and otherwise hands off to loadAd. release always tears
 * down the animator, child views and logo reference; with type 1 it also notifies the close
 * listener and the AdParam, then destroys the ad data and clears the shared references. close runs
 * release(1), while onClick asks NativeAdBridge, after a 500 ms delay, to close the ad by its id.
 */
package ad.nativead.view;

import ad.core.manager.AdParam;
import ad.core.manager.AdViewHost;
import ad.core.manager.NativeAdBridge;
import ads.nativead.builder.AdViewHolder;
import ads.nativead.builder.NativeAdData;
import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.ui.AdSourceUtil;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdView extends FrameLayout implements AdViewCallback {
    /**
     * Ad data from the constructor; release(1) destroys it and sets it to null.
     */
    public NativeAdData adConfig;
    /**
     * Copied from adConfig at construction; while null, bindAd only logs and the delayed close in
     * onClick is skipped.
     */
    public AdParam adParam;
    public Bitmap logoBitmap;
    public boolean loaded;
    /**
     * Cleared on every release, after removeAllViews.
     */
    public List<View> childViews = new ArrayList<>();

    public List<AdParam> adSlots;
    public List<NativeAdData> adItems;
    /**
     * Set through setListener; only notified when release runs with type 1.
     */
    public CloseListener adListener;

    /**
     * Cancelled and dropped at the start of every release.
     */
    public Animator fadeAnimator;
    public AdViewHolder.Builder adSource;

    public BaseAdView(@NonNull Context context, NativeAdData adConfig) {
        this(context, null, adConfig);
    }

    public BaseAdView(@NonNull Context context,@Nullable AttributeSet attrs, NativeAdData adConfig) {
        this(context, attrs, 0, adConfig);
    }

    /**
     * If adConfig or its AdParam is null, initViews is skipped and the view is built empty.
     */
    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs,int defStyleAttr, NativeAdData adConfig) {
        super(context, attrs, defStyleAttr);
        this.adConfig = adConfig;
        if (this.adConfig != null && adConfig.getADParam() != null) {
            this.adConfig = adConfig;
            this.adParam = adConfig.getADParam();
            // Called from the base constructor, so a subclass's own field initializers have not
            // run yet, but adConfig and adParam are already set.
            initViews();
        }
    }

    public abstract void loadAd(AdViewHost adView);

    public abstract void initViews();

    public abstract void setLogo(Bitmap logo);

    public abstract void trackEvent(AdViewHost viewHost, String type);

    public abstract void renderAd(AdViewHost adViewHost);

    public abstract void bindAdSlot(AdViewHolder b);

    public abstract String getAdTitle();

    public abstract boolean isAdReady();

    public abstract void addAdView(View view);

    @Override
    public void bindAd(AdViewHost adViewHost) {

        if (adParam == null) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 16));
            return;
        }

        // child 父 attach 重复添加问题
        if (getParent() != null) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 81), EncryptedStringDecoder.decode(new byte[]{}, 81) + this);
            // Reports the repeated attach through adParam before returning, so the ad is never
            // loaded into a view that already has a parent.
            adParam.reportError(EncryptedStringDecoder.decode(new byte[]{}, 104
            ), StringDecoder.decode(new byte[]{}, 143), "", "");
            return;
        }

        // 加载广告
        loadAd(adViewHost);
    }

    /**
     * 释放资源
     * @param type 为 1 时还会通知关闭并释放广告数据和回调
     */
    public void release(int type) {
        // Each teardown stage has its own try block, so an exception in one stage does not stop
        // the later stages.
        try {
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
                fadeAnimator = null;
            }
        } catch (Exception e) {
            Logger.logDebugThrowable(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 179), e);
        }

        try {
            // remove all view
            removeAllViews();
            // 释放
            AdSourceUtil.releaseView(this);

            childViews.clear();
        } catch (Exception e) {
            Logger.logDebugThrowable(EncryptedStringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 176), e);
        }

        // Only the field is cleared here; recycle is not called.
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            logoBitmap = null;
        }

        // Any type other than 1 stops after the view-level cleanup and keeps adConfig, adParam and
        // the listener.
        if (type != 1) {
            return;
        }

        try {
            // The listener is told first, before adParam is notified and reset.
            if (adListener!=null){
                adListener.onClose();
            }
            if(adParam!=null){
                // An id of -1 takes the other branch, which calls showAdError three times in the
                // order STARTED, SHOWN, CLOSED instead of calling notifyClosed.
                if(adParam.getId() !=-1){
                    adParam.notifyClosed();
                }else {
                    AdParam.showAdError(adParam.getValue(EncryptedStringDecoder.decode(new byte[]{}, 202)), AdParam.AdOpenResult.STARTED, adParam.getExtras());
                    AdParam.showAdError(adParam.getValue(StringDecoder.decode(new byte[]{}, 64)), AdParam.AdOpenResult.SHOWN, adParam.getExtras());
                    AdParam.showAdError(adParam.getValue(EncryptedStringDecoder.decode(new byte[]{}, 0)), AdParam.AdOpenResult.CLOSED, adParam.getExtras());
                }
                // reset runs on both branches, after the close notification.
                adParam.reset();
            }
        } catch (Exception e) {
            Logger.logDebugThrowable(StringDecoder.decode(new byte[]{}, 173), EncryptedStringDecoder.decode(new byte[]{}, 2), e);
        }

        // With these fields null, a second release(1) finds nothing to notify or destroy and skips
        // those steps.
        try {
            if (adConfig != null) {
                adConfig.destory();
                adConfig = null;
            }
            adListener = null;
            adSource = null;
            adParam = null;
        }catch (Exception e){
            Logger.logDebugThrowable(StringDecoder.decode(new byte[]{}, 187), EncryptedStringDecoder.decode(new byte[]{}, 204), e);
        }
    }

    @Override
    public void setListener(CloseListener callback) {
        this.adListener = callback;
    }

    @Override
    public void close() {
        release(1);
    }

    @Override
    public void onClick() {
        // adParam is read when the runnable runs, so a release(1) within the 500 ms delay makes
        // the close request a no-op.
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adParam!=null){
                        //关闭当前广告
                        NativeAdBridge.getInstance()
                                .closeNativeAdById(adParam.getId());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.logTagged(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 155) + e);
                }
            }
        }, 500L);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
