/*
 * Acts as one ad provider for the app's ad layer: it builds one controller per ad format, then
 * routes load, open, close, timeout-clearing, touch and lifecycle calls to them by the ad's type
 * string. Requests that arrive before the underlying ad SDK reports a successful init are parked,
 * a splash request in splashParam and other loads in adParamMap keyed by ad id, and the init
 * success callback replays and then clears them. Controllers are created in init(), which
 * applicationOnCreate runs, and most dispatch methods use them without null checks, so init must
 * run before any of them. Activity lifecycle events reach the controllers only when they concern
 * the activity the bootstrap manager reports as current or top.
 */
package ad.sdk.vivo.bridge;

import app.bootstrap.AppSdkManager;
import app.assets.loader.Logger;
import ad.banner.bridge.FloatIconAdManager;
import ad.banner.bridge.NativeAdManager;
import ad.banner.bridge.SplashAdLoader;
import ad.core.manager.AdParam;
import ad.core.manager.AdProvider;
import ad.core.manager.AdViewHost;
import ad.core.manager.ResultParams;
import app.ad.helper.VivoAdInitializer;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告 SDK 管理类（初始化 SDK，分发各类广告的加载、展示与关闭）
 * The app's ad layer has it as its network (a provider of ad.core.manager.AdManager2).
 */
public class AdManager2 extends AdProvider {

    /**
     * Prefix put in front of every log message in this class; it is decoded once, when the class
     * loads.
     */
    public static String TAG = StringDecoder.decode(new byte[]{}, 126);

    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static AdManager2 mInstance;

    public static AdManager2 getInstance() {
        if(mInstance ==null){
            mInstance =new AdManager2();
        }
        return mInstance;
    }

    // 控制不同广告类型的管理器
    private BannerAdController mVivoAgent;
    /**
     * One controller per ad format; each field stays null until init() assigns it.
     */
    private FloatIconAdManager mVivoIconAgent;
    private NativeAdManager mVivoNativeAgent;
    private NativeSplashAdController mVivoNativeMAgent;
    private PlaqueController mVivoPlaqueAgent;
    private SplashAdLoader mVivoSplashAgent;
    private RewardVideoController mVivoVideoAgent;
    /**
     * Splash request parked while SDK init is pending; a newer parked splash overwrites it, so
     * only the latest one is loaded by the success callback, which then sets this back to null.
     */
    private AdParam splashParam;

    /**
     * 初始化插件
     * Initialize the plugin
     *
     * @return always true
     */
    public boolean init() {
        // Initialize ad agents
        mVivoAgent = new BannerAdController();
        // Each call to init creates fresh controllers, replacing whatever the previous ones held.
        mVivoNativeAgent = new NativeAdManager();
        mVivoNativeMAgent = new NativeSplashAdController();
        mVivoIconAgent = new FloatIconAdManager();
        mVivoSplashAgent = new SplashAdLoader();
        mVivoPlaqueAgent = new PlaqueController();
        mVivoVideoAgent = new RewardVideoController();

        // Registered on the application, so it sees every activity; each override compares against
        // the activity getActivityOrTop returns at event time. Each call to init registers one
        // more callback, and every registered callback forwards the same events.
        AppSdkManager.getSharedInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Identity comparison, so resuming or pausing a different activity never reaches
                // the controllers.
                if (activity == AppSdkManager.getSharedInstance().getActivityOrTop()) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (activity == AppSdkManager.getSharedInstance().getActivityOrTop()) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Only destruction of the current activity reaches onDestroy, which tears down
                // just the native and icon controllers.
                if (activity == AppSdkManager.getSharedInstance().getActivityOrTop()) {
                    onDestroy();
                }
            }
        });

        // Register initialization callback

        VivoAdInitializer.getInstance().setInitCallback(new VivoAdInitializer.InitCallback2() {
            @Override
            public void onSuccess() {
                // The parked splash is replayed first: a type equal to the decoded constant goes
                // to the splash loader with no host view, and any other type goes to the native
                // splash controller's loadMsg. The field is then cleared so a later success cannot
                // replay it.
                if (splashParam != null) {
                    if (TextUtils.equals(splashParam.getType(), StringDecoder.decode(new byte[]{}, 98))) {
                        mVivoSplashAgent.loadSplash(splashParam.getPlacementId(), splashParam, null);
                    } else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }
                    splashParam = null;
                }

                // Every load queued by loadAD while init was pending is replayed through loadAD,
                // which checks init state again before it dispatches; null entries are skipped.
                for (Map.Entry<String, AdParam> entry : adParamMap.entrySet()) {
                    AdParam adParam = entry.getValue();
                    if (adParam != null) {
                        loadAD(adParam);
                    }
                }
                // Emptied only after the loop finishes, so a later init starts with no stale
                // requests.
                adParamMap.clear();
            }

        });
        // Returns true whether or not the SDK later initialises; success is reported only through
        // the callback set above.
        return true;
    }

    /**
     * Starts SDK init with the result params' default value as the identifier, and only when init
     * has not yet succeeded; nothing is loaded here, because queued loads wait for the success
     * callback.
     */
    public void loadAdSource(ResultParams param) {
        // Check if SDK is already initialized

        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            String ADID = param.getDefaultValue();
            VivoAdInitializer.getInstance().init(ad.core.manager.AdManager2.getManager().getApplication(), ADID);
        }
    }


    private final int RESUME = 1;

    /**
     * 加载广告；SDK 未初始化时先缓存，初始化成功后再加载
     *
     * @param adParam 广告参数
     */
    public void loadAD(AdParam adParam) {
        // A null request is dropped with no log and no queueing.
        if (adParam == null) {
            return;
        }
        // Before init succeeds the request is queued under String.valueOf of its ad id. Two
        // requests with ad id 7 leave one entry, the second, so only one load for id 7 is
        // replayed.
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            Log.i(EncryptedStringDecoder.decryptString(new byte[]{}, 51), TAG + EncryptedStringDecoder.decryptString(new byte[]{}, 169) + adParam.getType());
            adParamMap.put(String.valueOf(adParam.getAdId()), adParam);
            return;
        }
        String adType = adParam.getType();

        Log.i(EncryptedStringDecoder.decryptString(new byte[]{}, 156), TAG + StringDecoder.decode(new byte[]{}, 246) + adType);

        // 类型字符串经过编码，按哈希值分支后再比较内容
        switch (adType.hashCode()) {
            // Each case pairs a precomputed hash with an equals check on the decoded type; a type
            // that matches no case, or that shares a hash but differs in content, is ignored,
            // since there is no default branch.
            case -895866265:
                if (adType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 122))) {
                    // This type is not fetched at all: the param is marked loaded before the
                    // loaded event is dispatched, so anything reacting to the event already sees
                    // the loaded status.
                    adParam.markLoaded();

                    adParam.dispatchLoaded();
                }
                break;

            case -1396342996:
                if (adType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 94))) {
                    mVivoAgent.loadBanner(adParam);
                }
                break;

            case 108417:
                if (adType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 98))) {
                    // Three distinct type strings share the native controller's loadAD.
                    mVivoNativeAgent.loadAD(adParam);
                }
                break;
            case -1733298371:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 247))) {
                    mVivoNativeAgent.loadAD(adParam);
                }
                break;
            case -2143881299:
                if (adType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 59))) {
                    mVivoNativeAgent.loadAD(adParam);
                }
                break;

            case 115328330:
                if (adType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 94))) {
                    // Two type strings go to the native splash controller, the same loadMsg path a
                    // parked splash of a non-matching type takes.
                    mVivoNativeMAgent.loadMsg(adParam);
                }
                break;
            case -1643404568:
                if (adType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 160))) {
                    mVivoNativeMAgent.loadMsg(adParam);
                }
                break;

            case -985760068:
                if (adType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 179))) {
                    // Two type strings share the plaque controller.
                    mVivoPlaqueAgent.loadPlaque(adParam);
                }
                break;
            case 433879839:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 98))) {
                    mVivoPlaqueAgent.loadPlaque(adParam);
                }
                break;

            case 112202875:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 250))) {
                    // Video is loaded ahead of time here and shown later through openAD's showAd
                    // call.
                    mVivoVideoAgent.loadVideo(adParam);
                }
                break;

            case 3226745:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 99))) {
                    // Icon ads load through their own controller and open through openIconAd.
                    mVivoIconAgent.loadIconAD(adParam);
                }
                break;
        }
    }

    private boolean isFirstSplash = true;

    /**
     * 打开广告
     *
     * @param adParam  广告参数
     */
    public void openAD(AdParam adParam, AdViewHost adViewHost) {
        // Unlike loadAD, this checks neither init state nor null, so adParam must be non-null and
        // init() must already have run.
        String mediaType = adParam.getType();
        Log.i(StringDecoder.decode(new byte[]{}, 98), TAG + StringDecoder.decode(new byte[]{}, 95) + mediaType + EncryptedStringDecoder.decryptString(new byte[]{}, 140) + adParam.getCode());
        // Seven cases can open an ad; native types and any type without a case here are ignored.
        switch (mediaType.hashCode()) {
            case -895866265:
                if (mediaType.equals(StringDecoder.decode(new byte[]{}, 15))) {
                    // This splash is loaded and shown in the caller's host in one step, while a
                    // parked splash is loaded with no host at all.
                    mVivoSplashAgent.loadSplash(adParam.getPlacementId(), adParam, adViewHost);
                }
                break;

            case -1643404568:
                if (mediaType.equals(StringDecoder.decode(new byte[]{}, 94))) {
                    // The native splash controller takes the host view here, after its content
                    // came through loadMsg.
                    mVivoNativeMAgent.openSplash(adParam, adViewHost);
                }
                break;

            case -985760068:
                if (mediaType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 82))) {
                    mVivoPlaqueAgent.openPlaque(adParam, adViewHost);
                }
                break;
            case 433879839:
                if (mediaType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 196))) {
                    mVivoPlaqueAgent.openPlaque(adParam, adViewHost);
                }
                break;


            case -1396342996:
                if (mediaType.equals(StringDecoder.decode(new byte[]{}, 160))) {
                    mVivoAgent.openBanner(adParam, adViewHost);
                }
                break;

            case 3226745:
                if (mediaType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 74))) {
                    mVivoIconAgent.openIconAd(adParam, adViewHost);
                }
                break;

            case 112202875:
                if (mediaType.equals(StringDecoder.decode(new byte[]{}, 138))) {
                    mVivoVideoAgent.showAd(adParam, adViewHost);
                }
                break;
        }
    }

    /**
     * 关闭广告
     */
    public void closeAD(AdParam adParam) {
        // Like openAD, this assumes a non-null param and controllers that init() already created.
        String adMediaType = adParam.getType();
        Log.i(EncryptedStringDecoder.decryptString(new byte[]{}, 215), TAG + StringDecoder.decode(new byte[]{}, 159) + adMediaType + StringDecoder.decode(new byte[]{}, 181) + adParam.getCode());
        // Five cases have a close path; splash, native and any unmatched types are ignored.
        switch (adMediaType.hashCode()) {
            case -1396342996:
                if (adMediaType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 155))) {
                    mVivoAgent.closeBanner(adParam);
                }
                break;
            case -985760068:
                if (adMediaType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 207))) {
                    mVivoPlaqueAgent.closePlaque(adParam);
                }
                break;
            case 433879839:
                if (adMediaType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 115))) {
                    mVivoPlaqueAgent.closePlaque(adParam);
                }
                break;
            case 112202875:
                if (adMediaType.equals(StringDecoder.decode(new byte[]{}, 244))) {
                    // Video ends through finishAd, not a close method.
                    mVivoVideoAgent.finishAd(adParam);
                }
                break;
            case 3226745:
                if (adMediaType.equals(StringDecoder.decode(new byte[]{}, 161))) {
                    mVivoIconAgent.closeIconAd(adParam);
                }
                break;
        }
    }

    /**
     * 清除超时广告
     */
    public void clearTimeOutAd(AdParam adParam) {
        // The same param goes to all seven controllers without checking its type; the video
        // controller is cleared through removeAd instead of clearTimeOutAd.
        mVivoAgent.clearTimeOutAd(adParam);
        mVivoSplashAgent.clearTimeOutAd(adParam);
        mVivoNativeAgent.clearTimeOutAd(adParam);
        mVivoNativeMAgent.clearTimeOutAd(adParam);
        mVivoIconAgent.clearTimeOutAd(adParam);
        mVivoPlaqueAgent.clearTimeOutAd(adParam);
        mVivoVideoAgent.removeAd(adParam);
    }


    /**
     * SDK 未初始化时缓存开屏参数并初始化 SDK
     *
     * @param adParam 广告参数
     */
    public void openSplash(AdParam adParam, String mediaType) {

        // When init has already succeeded, this overload does nothing, and the mediaType argument
        // is not read on either path.
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            splashParam = adParam;
            // An extra entry is added to the parked param before init starts; the success callback
            // later picks the loader by the param's type.
            splashParam.putParam(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 53));
            // The param's own app id starts init, and the success callback then loads the parked
            // splash.
            VivoAdInitializer.getInstance().init(ad.core.manager.AdManager2.getManager().getApplication(), adParam.getAppId());
        }
    }


    public void openSplash(String adId, String appId, String showDelay, String adType) {
        // The request map is built from the four arguments plus two fixed entries, then follows
        // the same park-or-load split as the success callback.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put(EncryptedStringDecoder.decryptString(new byte[]{}, 244), adId);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 3), appId);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 70), showDelay);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 38), adType);
        paramsMap.put(EncryptedStringDecoder.decryptString(new byte[]{}, 94), EncryptedStringDecoder.decryptString(new byte[]{}, 237));
        paramsMap.put(EncryptedStringDecoder.decryptString(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 65));
        AdParam adParam = new AdParam(paramsMap);
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            splashParam = adParam;
            VivoAdInitializer.getInstance().init(ad.core.manager.AdManager2.getManager().getApplication(), appId);
        } else {
            // After init, a type equal to the decoded constant loads a host-less splash by adId;
            // any other type uses the native splash controller, created here if init() has not
            // assigned it.
            if (adType.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 141))) {
                mVivoSplashAgent.loadSplash(adId, adParam, null);
            } else {
                if (mVivoNativeMAgent == null) {
                    mVivoNativeMAgent = new NativeSplashAdController();
                }
                mVivoNativeMAgent.loadMsg(adParam);
            }

        }
    }


    /**
     * Loads waiting for init, keyed by ad id; loadAD fills it and the success callback drains and
     * clears it.
     */
    private Map<String, AdParam> adParamMap = new HashMap<>();

    /**
     * 分发触摸事件
     *
     * @param event 触摸事件
     */
    public void dispatchTouchEvent(MotionEvent event) {
        // Tried on the plaque, then the native splash, then the banner controller; the first that
        // returns true consumes the event, and the later ones never see it.
        if (mVivoPlaqueAgent.dispatchTouchEvent(event)) return;
        if (mVivoNativeMAgent.dispatchTouchEvent(event)) return;
        if (mVivoAgent.dispatchTouchEvent(event)) return;
    }


    /**
     * 处理返回事件
     *
     * @return 是否处理完成
     */
    public boolean onBackPressed() {
        // The back press counts as handled exactly when the video controller's shouldReuseAd
        // returns true.
        return mVivoVideoAgent.shouldReuseAd();
    }

    /**
     * 恢复事件
     */
    public void onResume() {
        // Only the video, splash, native and native splash controllers are resumed; banner, plaque
        // and icon are not.
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 222), TAG + EncryptedStringDecoder.decryptString(new byte[]{}, 166));
        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * 暂停事件
     */
    public void onPause() {
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 79), TAG + EncryptedStringDecoder.decryptString(new byte[]{}, 239));
        // Pause reaches the same four controllers as resume, in the same order.
        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    /**
     * 销毁事件
     */
    public void onDestroy() {
        // Only the native and icon controllers are destroyed; the others keep their state.
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }
    /**
     * Public, so instances separate from the getInstance singleton can also be created.
     */
    public AdManager2 () {

    }

    @Override
    public String getName() {
        return "vivo";
    }

    // the bridge starts with the app
    @Override
    public void applicationOnCreate(Application application) {
        // The provider starts its controllers and the SDK init callback here; init's return value
        // is discarded.
        init();
    }

    // an ad that the network has is opened when the layer checks it
    @Override
    public void checkAD(AdParam adParam) {
        // Only a param already in the loaded status is reported ready; in any other status the
        // check does nothing.
        if (adParam.getStatus() == AdParam.STATUS_LOADED) {
            adParam.reportReady();
        }
    }
}
