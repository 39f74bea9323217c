/*
 * Loads native ads one position at a time, turns the first returned NativeResponse into a
 * NativeAdData, and later wraps the host-rendered view in a VivoNativeAdContainer so the SDK can
 * track it. A request runs loadAD, which may wait, then loadNativeAD, then
 * NativeAdListener2.onADLoaded, which fills the data, keeps it in mNativeBeans by AdParam position
 * and attaches close and register callbacks. When the host renders the ad, RegisterCallback calls
 * registerView, which rewires the view tree and registers it with the response. One shared
 * tVideoView and the isQQVideo flag drive video pause and resume, including an automatic resume
 * when the registering activity comes back.
 */
package ad.banner.bridge;

import ad.core.manager.AdManager2;
import ad.core.manager.AdParam;
import ads.nativead.builder.NativeAdData;
import ads.nativead.builder.AdConstants;
import ads.nativead.builder.AdViewHolder;
import app.bootstrap.AppSdkManager;
import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.ui.AdSourceUtil;
import app.ad.helper.VivoAdInitializer;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.image.cache.ImageLoader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.qhdzz.vivo.R;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    private static final String TAG = null;

    /**
     * Maps AdParam position to its loaded data. It is package-visible so the nested listener can
     * write it after a load succeeds and CloseCallback can clear it.
     */
    SparseArray<NativeAdData> mNativeBeans = new SparseArray<>();
    /**
     * Entries are removed per position by clearTimeOutAd and CloseCallback.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * Only the most recently registered video view is held, so registering a second video ad
     * replaces the reference to the first.
     */
    private NativeVideoView tVideoView;
    /**
     * Filled only on the video path of registerView, when a media view exists.
     */
    private SparseArray<AdParam> msgParams = new SparseArray<>();
    /**
     * Captured at each registerView call and compared by identity in onActivityResumed.
     */
    private Activity currentActivity;
    /**
     * Chooses the resume sequence in onResume. It is set after the first layout of a registered
     * video container and reset by closeMsg and onDestroy.
     */
    public boolean isQQVideo;

    /**
     * Only the first loadAD call checks how long ago the SDK was initialised.
     */
    private boolean isFirstTime = true;
    private int plaqueWidth = -1;

    /**
     * Registers lifecycle callbacks on the Application from AppSdkManager, so that instance must
     * already exist when a manager is built.
     */
    public NativeAdManager() {
        AppSdkManager.getSharedInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

                // Only the activity captured at the last registration triggers a resume. Resuming
                // any other activity leaves the video alone.
                if (currentActivity != null && currentActivity == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * 注册item的view
     */
    final void registerView(final ViewGroup group, List<View> clickViews, final AdParam adParam, ViewGroup.LayoutParams lp, NativeAdData nativeData) {
        // onADLoaded stores the NativeResponse as the data object. If it is null, show failure is
        // reported and the view tree is left untouched.
        NativeResponse nativeResponse = (NativeResponse) nativeData.getData();
        if (nativeResponse == null) {
            adParam.onShowFailed(StringDecoder.decryptString(new byte[]{}, 249), EncryptedStringDecoder.decryptString(new byte[]{}, 36), "", "");
            return;
        }
        // Stored so the lifecycle callback can resume video when this activity returns.
        currentActivity = AdManager2.getManager().getCurrentActivity();
        final VivoNativeAdContainer container = new VivoNativeAdContainer(AppSdkManager.getSharedInstance().getApplication());
        //将广告view包进VivoNativeAdContainer
        ViewGroup parent = (ViewGroup) group.getParent();
        // Two wrapping strategies. An attached group is swapped out of its parent for the
        // container, keeping its layout params, and becomes the container's only child. A detached
        // group keeps its place, but its children move into the container, which then goes inside
        // the group.
        if (parent != null) {
            // lp comes from RegisterCallback and may be null; the group's own params are then
            // reused, so the container takes exactly the group's former slot.
            if (lp == null) {
                lp = group.getLayoutParams();
            }

            // A view can have only one parent, so the group must leave its parent before it is
            // added to the container.
            parent.removeView(group);
            parent.addView(container, lp);
            container.addView(group, new ViewGroup.LayoutParams(-2, -2));
        } else {

            // Children and their params are copied first because removing while walking by index
            // would shift the indices. For example, children A, B, C end up in the container in
            // the same order, and the group then holds only the container.
            List<View> views = new ArrayList<>();
            List<ViewGroup.LayoutParams> params = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                views.add(group.getChildAt(i));
                params.add(group.getChildAt(i).getLayoutParams());
            }


            for (int i = 0; i < views.size(); i++) {

                try {
                    View view = views.get(i);

                    group.removeView(view);
                    // Each child keeps its original LayoutParams. A failure on one child is logged
                    // and the loop goes on with the rest.
                    container.addView(view, params.get(i));
                } catch (Exception e) {
                    Logger.logDebug(StringDecoder.decryptString(new byte[]{}, 65), EncryptedStringDecoder.decryptString(new byte[]{}, 216) + e.getMessage());
                }
            }

            // The container fills the width (-1), wraps its height (-2) and is centred inside the
            // group.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-1, -2);
            flp.gravity = Gravity.CENTER;
            group.addView(container, flp);
        }


        // Only ads whose render type equals the video label set in onADLoaded, case 4, take this
        // branch; that case also supplies the NativeVideoView media view.
        if (TextUtils.equals(nativeData.getRenderType(), EncryptedStringDecoder.decryptString(new byte[]{}, 163))) {
            NativeVideoView videoView = (NativeVideoView) nativeData.getMediaView();
            if (videoView != null) {
                tVideoView = videoView;
                // The listener removes itself on the first layout pass, so the class-name check
                // runs once per registration.
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View v = container.findViewById(R.id.wwi);
                        // isQQVideo changes only when the container has children and the view with
                        // id wwi is found inside it; otherwise it keeps its previous value. The
                        // first child is cast to ViewGroup.
                        if (container.getChildCount() > 0 && v != null) {
                            String name = ((ViewGroup) container.getChildAt(0)).getClass().getName();
                            if (name.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 117))) {
                                isQQVideo = true;
                            } else {
                                isQQVideo = false;
                            }
                        }
                    }
                });
                msgParams.put(adParam.getPosition(), adParam);
                // The container acts both as the ad container and as the click target. Passing the
                // video view lets the SDK drive playback in it.
                nativeResponse.registerView(container, container, videoView);
            } else {
                // A video render type without a media view is registered like a static ad.
                nativeResponse.registerView(container, container);
            }

        } else {
            nativeResponse.registerView(container, container);
        }

    }


    /**
     * 超时情况下  需要清除
     */
    public void clearTimeOutAd(AdParam adParam) {
        // Clears every per-position record for this ad, so a late load result or view cannot
        // linger. Removing a missing key from a SparseArray does nothing.
        int position = adParam.getPosition();
        mNativeBeans.remove(position);
        msgParams.remove(position);
        AdSourceUtil.removeView(mNativeViews.get(position));
        mNativeViews.remove(adParam.getPosition());
    }

    /**
     * 关闭时释放视频view
     */
    public void closeMsg(AdParam adParam) {

        // Pauses and releases before dropping the reference, so later onPause, onResume and
        // onDestroy calls find nothing to act on.
        if (tVideoView != null) {

            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 126), StringDecoder.decryptString(new byte[]{}, 167));
        }
        // Reset even when no video exists, so the next video starts from the default resume
        // sequence.
        isQQVideo = false;

    }

    /**
     * 加载广告
     */
    public void loadAD(final AdParam adParam) {

        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 243), EncryptedStringDecoder.decryptString(new byte[]{}, 108) + adParam.getPosition() + StringDecoder.decryptString(new byte[]{}, 40) + adParam.getAdType());
        // The flag is cleared before the time check, so later calls never wait, even within the
        // first 3000 ms. Example: init 1200 ms ago gives time 1200, so loading is posted 1800 ms
        // later, which is 3000 ms after init. time 0 or below, or 3000 or more, loads at once.
        if (isFirstTime) {
            Logger.logTagged(StringDecoder.decryptString(new byte[]{}, 128), StringDecoder.decryptString(new byte[]{}, 209));
            isFirstTime = false;
            //首次加载距初始化过近时延迟加载
            long time = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            if (time < 3000 && time > 0) {
                MainThread.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 107), EncryptedStringDecoder.decryptString(new byte[]{}, 86));
                        loadNativeAD(adParam);
                    }
                }, (3000 - time));
                // Returns so the immediate loadNativeAD below does not run as well; the delayed
                // runnable performs the only load.
                return;
            }
        }
        loadNativeAD(adParam);
    }

    public void loadNativeAD(final AdParam adParam) {
        // If the ad id equals the decoded label, the request ends here without calling any success
        // or failure callback on adParam.
        String adId = adParam.getParam(StringDecoder.decryptString(new byte[]{}, 1));
        if (TextUtils.equals(adId, EncryptedStringDecoder.decryptString(new byte[]{}, 97))) {
            return;
        }

        Logger.logMessage(StringDecoder.decryptString(new byte[]{}, 99), StringDecoder.decryptString(new byte[]{}, 194) + adParam.getPosition() + EncryptedStringDecoder.decryptString(new byte[]{}, 23) + adParam.getAdType());

        // Only the position id configures the request. A new VivoNativeAd is built per call and
        // not kept; results arrive through the listener, which holds this manager and the AdParam.
        NativeAdParams.Builder builder = new NativeAdParams.Builder(adParam.getPosId());
        NativeAdParams params = builder.build();
        NativeAdListener2 listener = new NativeAdListener2(this, adParam);
        Activity activity = AppSdkManager.getSharedInstance().getActivityOrTop();
        VivoNativeAd mVivoNativeAd = new VivoNativeAd(activity, params, listener);
        mVivoNativeAd.loadAd();


    }

    /**
     * Releases the current video view and resets the flag. Unlike closeMsg, it keeps the reference
     * in tVideoView.
     */
    public void onDestroy() {
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    /**
     * onActivityPaused above is empty, so this pause happens only when the method is called
     * directly.
     */
    public void onPause() {
        if (tVideoView != null) {
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 187), StringDecoder.decryptString(new byte[]{}, 111));
            tVideoView.pause();
        }
    }

    /**
     * When isQQVideo is false, the view is paused before start; when it is true, only start is
     * called. Any Throwable from the video view is printed and swallowed.
     */
    public void onResume() {
        if (tVideoView != null) {

            Logger.logMessage(StringDecoder.decryptString(new byte[]{}, 254), EncryptedStringDecoder.decryptString(new byte[]{}, 27) + isQQVideo);
            try {
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        }
    }

    /**
     * One instance is created per load request. It holds its manager and AdParam explicitly so the
     * nested callbacks can reach both.
     */
    public static class NativeAdListener2 implements NativeAdListener {
        public final NativeAdManager manager;
        public final AdParam adParam;

        public NativeAdListener2(NativeAdManager manager, AdParam param) {
            this.manager = manager;
            this.adParam = param;
        }

        /**
         * onAdResponse fires before the list is checked, so the host hears about every response,
         * even an empty one. Only the first NativeResponse is used.
         */
        public void onADLoaded(List<NativeResponse> nativeResponseList) {
            this.adParam.onAdResponse();
            if (nativeResponseList != null && nativeResponseList.size() > 0) {
                final NativeResponse response = (NativeResponse)nativeResponseList.get(0);
                final NativeAdData nativeData = new NativeAdData(AdManager2.getManager().getApplication(), this.adParam);
                // The logo loads asynchronously and may arrive after onAdLoaded has already handed
                // nativeData to the host. A failure is only logged.
                if (!TextUtils.isEmpty(response.getAdMarkUrl())) {
                    ImageLoader.getShared().load2(AdManager2.getManager().getApplication(), response.getAdMarkUrl(), new ImageLoader.LoadListener() {
                        public void onBitmapLoaded(String link, Bitmap bitmap) {
                            nativeData.setLogoBitmap(bitmap);
                        }

                        public void onLoadFailed(String link, String error) {
                            Log.e(EncryptedStringDecoder.decryptString(new byte[]{}, 192), EncryptedStringDecoder.decryptString(new byte[]{}, 31));
                        }
                    });
                }

                String iconUrl = response.getIconUrl();
                if (iconUrl != null) {
                    nativeData.setIconUrl(iconUrl);
                }

                nativeData.setData(response);
                nativeData.setTitle(response.getTitle());
                nativeData.setDesc(response.getDesc());
                // Status 0, status 1 and any other value each choose a different decoded button
                // label.
                int appStatus = response.getAPPStatus();
                if (appStatus != 0) {
                    if (appStatus != 1) {
                        nativeData.setButtonText(StringDecoder.decryptString(new byte[]{}, 173));
                    } else {
                        nativeData.setButtonText(StringDecoder.decryptString(new byte[]{}, 65));
                    }
                } else {
                    nativeData.setButtonText(StringDecoder.decryptString(new byte[]{}, 5));
                }

                // Both callbacks are attached before onAdLoaded runs, so the host can register or
                // close the ad as soon as it is told.
                this.adParam.setCloseCallback(new CloseCallback(this));
                nativeData.setRegisterViewListener(new RegisterCallback(this, nativeData));
                int mode = response.getMaterialMode();
                switch(mode) {
                    case 1:
                        // Image mode needs at least one image: more than one picks one render
                        // type, exactly one picks another. An empty or null list fails the load
                        // and returns, so nothing is stored in mNativeBeans.
                        if (response.getImgUrl() != null && response.getImgUrl().size() > 0) {
                            if (response.getImgUrl().size() > 1) {
                                nativeData.setRenderType(EncryptedStringDecoder.decryptString(new byte[]{}, 191));
                            } else if (response.getImgUrl().size() == 1) {
                                nativeData.setRenderType(EncryptedStringDecoder.decryptString(new byte[]{}, 41));
                            }

                            nativeData.addImages(response.getImgUrl());
                            Logger.logMessage(StringDecoder.decryptString(new byte[]{}, 157), StringDecoder.decryptString(new byte[]{}, 48) + this.adParam.getPosition());
                            this.adParam.onAdLoaded(nativeData);
                        } else {
                            this.adParam.onLoadFailed(StringDecoder.decryptString(new byte[]{}, 64), StringDecoder.decryptString(new byte[]{}, 150), "", "");
                            return;
                        }
                        break;
                    case 4:
                        // Video mode keeps any images, for example as a cover, but does not
                        // require them.
                        if (response.getImgUrl() != null && response.getImgUrl().size() > 0 && response.getImgUrl().get(0) != null) {
                            nativeData.addImages(response.getImgUrl());
                        }

                        nativeData.setRenderType(StringDecoder.decryptString(new byte[]{}, 111));
                        NativeVideoView videoView = new NativeVideoView(AppSdkManager.getSharedInstance().getApplication());
                        nativeData.setMediaView(videoView);
                        // Each event reads nativeData's media listener when it fires, so a
                        // listener set after onAdLoaded still gets later events. Events arriving
                        // with no listener are only logged.
                        videoView.setMediaListener(new MediaListener() {
                            public void onVideoCached() {
                                Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 17), StringDecoder.decryptString(new byte[]{}, 68));
                            }

                            public void onVideoCompletion() {
                                Logger.logDebug(StringDecoder.decryptString(new byte[]{}, 189), EncryptedStringDecoder.decryptString(new byte[]{}, 97));
                                if (nativeData.getMediaListener() != null) {
                                    nativeData.getMediaListener().onVideoAdComplete();
                                }

                            }

                            public void onVideoError(VivoAdError vivoAdError) {
                                Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 116), StringDecoder.decryptString(new byte[]{}, 11) + vivoAdError.getCode() + EncryptedStringDecoder.decryptString(new byte[]{}, 69) + vivoAdError.getErrorMsg());
                                if (nativeData.getMediaListener() != null) {
                                    nativeData.getMediaListener().onVideoError(vivoAdError.getCode(), vivoAdError.getErrorMsg());
                                }

                            }

                            public void onVideoPause() {
                                Logger.logMessage(StringDecoder.decryptString(new byte[]{}, 20), StringDecoder.decryptString(new byte[]{}, 205));
                                if (nativeData.getMediaListener() != null) {
                                    nativeData.getMediaListener().onVideoAdPaused();
                                }

                            }

                            public void onVideoPlay() {
                                Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 47), EncryptedStringDecoder.decryptString(new byte[]{}, 187));
                                if (nativeData.getMediaListener() != null) {
                                    nativeData.getMediaListener().onVideoAdContinuePlay();
                                }

                            }

                            public void onVideoStart() {
                                Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 128), StringDecoder.decryptString(new byte[]{}, 174));
                                if (nativeData.getMediaListener() != null) {
                                    // Video start is reported to the host as two events, load
                                    // first and then start play.
                                    nativeData.getMediaListener().onVideoLoad();
                                    nativeData.getMediaListener().onVideoAdStartPlay();
                                }

                            }
                        });
                        Logger.logMessage(StringDecoder.decryptString(new byte[]{}, 15), EncryptedStringDecoder.decryptString(new byte[]{}, 145) + this.adParam.getPosition());
                        this.adParam.onAdLoaded(nativeData);
                        break;
                    default:
                        // The type-based render type is a default: when images exist, the
                        // count-based label below replaces it.
                        if (TextUtils.equals(this.adParam.getType(), StringDecoder.decryptString(new byte[]{}, 212))) {
                            nativeData.setRenderType(StringDecoder.decryptString(new byte[]{}, 146));
                        }

                        if (response.getImgUrl() != null && response.getImgUrl().size() > 0 && response.getImgUrl().get(0) != null) {
                            if (response.getImgUrl().size() > 1) {
                                nativeData.setRenderType(EncryptedStringDecoder.decryptString(new byte[]{}, 71));
                            } else if (response.getImgUrl().size() == 1) {
                                nativeData.setRenderType(EncryptedStringDecoder.decryptString(new byte[]{}, 243));
                            }

                            nativeData.addImages(response.getImgUrl());
                        } else if (!TextUtils.equals(this.adParam.getType(), EncryptedStringDecoder.decryptString(new byte[]{}, 181))) {
                            Logger.logMessage(StringDecoder.decryptString(new byte[]{}, 8), StringDecoder.decryptString(new byte[]{}, 22));
                            this.adParam.onLoadFailed(EncryptedStringDecoder.decryptString(new byte[]{}, 191), StringDecoder.decryptString(new byte[]{}, 48), "", "");
                            return;
                        }

                        Logger.logMessage(StringDecoder.decryptString(new byte[]{}, 142), EncryptedStringDecoder.decryptString(new byte[]{}, 188) + this.adParam.getPosition());
                        this.adParam.onAdLoaded(nativeData);
                }

                // Reached only when no branch returned early. Storing by position replaces any
                // earlier data held for that position.
                this.manager.mNativeBeans.put(this.adParam.getPosition(), nativeData);
            } else {
                // A null or empty list is reported as a load failure.
                Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 49), EncryptedStringDecoder.decryptString(new byte[]{}, 1));
                this.adParam.onLoadFailed(StringDecoder.decryptString(new byte[]{}, 226), StringDecoder.decryptString(new byte[]{}, 11), "", "");
            }

        }

        public void onAdShow(NativeResponse nativeResponse) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 16), StringDecoder.decryptString(new byte[]{}, 89));
            this.adParam.onAdShown();
        }

        public void onClick(NativeResponse nativeResponse) {
            Logger.logTagged(StringDecoder.decryptString(new byte[]{}, 114), EncryptedStringDecoder.decryptString(new byte[]{}, 137));
            this.adParam.onAdClicked();
        }

        public void onNoAD(AdError adError) {
            Logger.logTagged(StringDecoder.decryptString(new byte[]{}, 126), StringDecoder.decryptString(new byte[]{}, 110) + adError.getErrorCode() + StringDecoder.decryptString(new byte[]{}, 62) + adError.getErrorMsg());
            AdParam param = this.adParam;
            // The SDK error code goes in as a string in the third argument and its message in the
            // fourth; the second is empty.
            param.onLoadFailed(EncryptedStringDecoder.decryptString(new byte[]{}, 116), "", "" + adError.getErrorCode(), adError.getErrorMsg());
        }

        /**
         * On close, drops the view and data entries for the position and releases the shared video
         * view. msgParams is not touched here, unlike clearTimeOutAd, and any Throwable is
         * ignored.
         */
        public static class CloseCallback implements AdParam.AdCloseCallback {
            public final NativeAdListener2 listener;

            public CloseCallback(NativeAdListener2 listener) {
                this.listener = listener;
            }

            @Override
            public void onClose() {
                try {
                    this.listener.manager.mNativeViews.remove(this.listener.adParam.getPosition());
                    this.listener.manager.mNativeBeans.remove(this.listener.adParam.getPosition());
                    this.listener.manager.closeMsg(this.listener.adParam);
                } catch (Throwable ignored) {
                }
            }
        }

        /**
         * Bridges the host's render step back into registerView. It pairs the rendered holder
         * view, cast to ViewGroup, with the NativeAdData built for this load.
         */
        public static class RegisterCallback implements AdConstants.AdRegisterListener {
            public final NativeAdData nativeData;
            public final NativeAdListener2 listener;

            public RegisterCallback(NativeAdListener2 listener, NativeAdData nativeData) {
                this.listener = listener;
                this.nativeData = nativeData;
            }

            @Override
            public void registerAd(AdViewHolder adHolder, List<View> clickViews, FrameLayout.LayoutParams lp) {
                this.listener.manager.registerView((ViewGroup)adHolder.getView(), clickViews, this.listener.adParam, lp, this.nativeData);
            }
        }
    }
}
