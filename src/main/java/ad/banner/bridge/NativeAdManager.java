package ad.banner.bridge;

import ad.core.manager.AdManager2;
import ad.core.manager.AdParam;
import ads.nativead.builder.NativeAdData;
import app.bootstrap.AppSdkManager;
import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.ui.AdSourceUtil;
import app.ad.helper.VivoAdInitializer;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.qhdzz.vivo.R;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    private static final String TAG = null;

    SparseArray<NativeAdData> mNativeBeans = new SparseArray<>();
    SparseArray<View> mNativeViews = new SparseArray<>();
    private NativeVideoView tVideoView;
    private SparseArray<AdParam> msgParams = new SparseArray<>();
    private Activity currentActivity;
    public boolean isQQVideo;

    private boolean isFirstTime = true;
    private int plaqueWidth = -1;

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
        NativeResponse nativeResponse = (NativeResponse) nativeData.getData();
        if (nativeResponse == null) {
            adParam.onShowFailed(StringDecoder.decryptString(new byte[]{}, 249), EncryptedStringDecoder.decryptString(new byte[]{}, 36), "", "");
            return;
        }
        currentActivity = AdManager2.getManager().getCurrentActivity();
        final VivoNativeAdContainer container = new VivoNativeAdContainer(AppSdkManager.getSharedInstance().getApplication());
        //将广告view包进VivoNativeAdContainer
        ViewGroup parent = (ViewGroup) group.getParent();
        if (parent != null) {
            if (lp == null) {
                lp = group.getLayoutParams();
            }

            parent.removeView(group);
            parent.addView(container, lp);
            container.addView(group, new ViewGroup.LayoutParams(-2, -2));
        } else {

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
                    container.addView(view, params.get(i));
                } catch (Exception e) {
                    Logger.logDebug(StringDecoder.decryptString(new byte[]{}, 65), EncryptedStringDecoder.decryptString(new byte[]{}, 216) + e.getMessage());
                }
            }

            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-1, -2);
            flp.gravity = Gravity.CENTER;
            group.addView(container, flp);
        }


        if (TextUtils.equals(nativeData.getRenderType(), EncryptedStringDecoder.decryptString(new byte[]{}, 163))) {
            NativeVideoView videoView = (NativeVideoView) nativeData.getMediaView();
            if (videoView != null) {
                tVideoView = videoView;
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View v = container.findViewById(R.id.wwi);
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
                nativeResponse.registerView(container, container, videoView);
            } else {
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

        if (tVideoView != null) {

            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 126), StringDecoder.decryptString(new byte[]{}, 167));
        }
        isQQVideo = false;

    }

    /**
     * 加载广告
     */
    public void loadAD(final AdParam adParam) {

        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 243), EncryptedStringDecoder.decryptString(new byte[]{}, 108) + adParam.getPosition() + StringDecoder.decryptString(new byte[]{}, 40) + adParam.getAdType());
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
                return;
            }
        }
        loadNativeAD(adParam);
    }

    public void loadNativeAD(final AdParam adParam) {
        String adId = adParam.getParam(StringDecoder.decryptString(new byte[]{}, 1));
        if (TextUtils.equals(adId, EncryptedStringDecoder.decryptString(new byte[]{}, 97))) {
            return;
        }

        Logger.logMessage(StringDecoder.decryptString(new byte[]{}, 99), StringDecoder.decryptString(new byte[]{}, 194) + adParam.getPosition() + EncryptedStringDecoder.decryptString(new byte[]{}, 23) + adParam.getAdType());

        NativeAdParams.Builder builder = new NativeAdParams.Builder(adParam.getPosId());
        NativeAdParams params = builder.build();
        NativeAdManager$NativeAdListener2 listener = new NativeAdManager$NativeAdListener2(this, adParam);
        Activity activity = AppSdkManager.getSharedInstance().getActivityOrTop();
        VivoNativeAd mVivoNativeAd = new VivoNativeAd(activity, params, listener);
        mVivoNativeAd.loadAd();


    }

    public void onDestroy() {
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    public void onPause() {
        if (tVideoView != null) {
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 187), StringDecoder.decryptString(new byte[]{}, 111));
            tVideoView.pause();
        }
    }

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

}
