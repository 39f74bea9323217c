/*
 * Loads vivo unified splash ads and places their views in the layouts that AdManager2 finds,
 * reporting each ad event along the way. The flow runs from loadSplash to fetchSplashAD, which
 * builds the request and a listener. The listener's callbacks lead to openAd on ready and to
 * closeAd on skip, time-over or failure. A request with a usable AdParam (non-null, id not -1)
 * records events on that AdParam and keeps its ready view in mAdViewArray, so openSplash can show
 * it again later. Any other request reports through the static AdParam.showAdError and keeps its
 * view in mAdView.
 */
package ad.banner.bridge;

import app.ad.helper.VivoAdInitializer;
import ad.core.manager.AdParam;
import ad.core.manager.AdParam.Event;
import ad.core.manager.AdViewHost;
import ad.core.manager.AdManager2;
import app.ads.config.AppConfig;
import app.bootstrap.AppSdkManager;
import app.ui.AdSourceUtil;
import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class SplashAdLoader {
    private static final String TAG = null;

    /**
     * Holds only the most recent ad, because each fetch replaces it.
     */
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * Only the first loadSplash call on this instance can be delayed; every later call fetches at
     * once.
     */
    private boolean isFirstTime = true;
    /**
     * Ready ad views keyed by AdParam id; a second ready ad with the same id replaces the first,
     * and closeAd removes the entry.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();
    /**
     * View of a ready ad that has no usable AdParam; openAd adds it to the layout and closeAd
     * resets it to null.
     */
    private View mAdView;

    public void loadSplash(final String unitId, final AdParam adParam, final AdViewHost host) {
        if (isFirstTime) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 122), EncryptedStringDecoder.decryptString(new byte[]{}, 114));
            isFirstTime = false;
            // Milliseconds since the vivo SDK recorded its init time, e.g. 1200 here gives a delay
            // of 3000 - 1200 = 1800 ms before the fetch; zero, negative or 3000+ values fetch
            // immediately.
            long initDuration = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            // 初始化不足3秒时，延迟到满3秒再拉取
            if (initDuration < 3000 && initDuration > 0) {
                MainThread.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 231));
                        // The activity is looked up when the delayed task runs, not when
                        // loadSplash was called.
                        fetchSplashAD(AppSdkManager.getSharedInstance().getActivityOrTop(), unitId, adParam, host);
                    }

                }, 3000 - initDuration);
            } else {
                fetchSplashAD(AppSdkManager.getSharedInstance().getActivityOrTop(), unitId, adParam, host);
            }
        } else {
            fetchSplashAD(AppSdkManager.getSharedInstance().getActivityOrTop(), unitId, adParam, host);
        }
    }

    private void fetchSplashAD(final Activity activity, final String posId, final AdParam adParam, final AdViewHost host) {
        if (adParam == null || adParam.getAdId() == -1) {
            // the app's splash picture under the ad (a black one where the app's is off)
            View spView = AppConfig.getInstance().buildBanner(activity, AppConfig.getInstance().isViewDisabled());
            AdManager2.getManager().findLayout(EncryptedStringDecoder.decryptString(new byte[]{}, 16)).addView(spView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 158),
                EncryptedStringDecoder.decryptString(new byte[]{}, 31) + (adParam == null ? -1 : adParam.getAdId()));
        AdParams.Builder builder = new AdParams.Builder(posId);
        // 可设置开屏的超时时间
        builder.setFetchTimeout(3000);
        // 按屏幕方向设置开屏方向
        if (!AdSourceUtil.isPortrait(activity)) {
            // Orientation code 2 is sent when the activity is not portrait, and 1 when it is.
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }
        // The listener captures posId, adParam and host, so every callback reports against this
        // request even if a newer fetch has replaced vivoSplashAd.
        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {

            @Override
            public void onAdReady(View v) {
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 168), EncryptedStringDecoder.decryptString(new byte[]{}, 235));
                if (adParam != null && adParam.getAdId() != -1) {
                    // Stored so openSplash can reattach the same view later by id; openAd then
                    // shows it at once through the host.
                    mAdViewArray.put(adParam.getAdId(), v);
                    adParam.markReady();
                    openAd(v, adParam, host);
                } else {
                    // With no usable id, host is passed as null so that openAd falls through to
                    // adding mAdView directly to the layout.
                    mAdView = v;
                    AdParam.showAdError(EncryptedStringDecoder.decryptString(new byte[]{}, 229), Event.READY, posId);
                    openAd(v, adParam, null);
                }
            }

            @Override
            public void onAdShow() {
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 132), EncryptedStringDecoder.decryptString(new byte[]{}, 226));
                if (adParam != null && adParam.getAdId() != -1) {
                    adParam.markShown();
                } else {
                    AdParam.showAdError(StringDecoder.decode(new byte[]{}, 161), Event.SHOW, posId);
                }
            }

            @Override
            public void onAdSkip() {
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 211));
                if (adParam != null && adParam.getAdId() != -1) {
                    // Skip marks the AdParam with markClosed2 here, and closeAd then calls
                    // markClosed as well.
                    adParam.markClosed2();
                } else {
                    // Without a usable AdParam, a skip is reported as both CLOSE and SKIP;
                    // onAdTimeOver reports the same pair.
                    AdParam.showAdError(EncryptedStringDecoder.decryptString(new byte[]{}, 115), Event.CLOSE, posId);
                    AdParam.showAdError(StringDecoder.decode(new byte[]{}, 49), Event.SKIP, posId);
                }
                closeAd(posId, adParam);
            }

            @Override
            public void onAdTimeOver() {
                Logger.logTagged(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 239));
                if (adParam != null && adParam.getAdId() != -1) {
                    adParam.markClosed2();
                } else {
                    AdParam.showAdError(StringDecoder.decode(new byte[]{}, 90), Event.CLOSE, posId);
                    AdParam.showAdError(StringDecoder.decode(new byte[]{}, 96), Event.SKIP, posId);
                }
                closeAd(posId, adParam);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.logTagged(StringDecoder.decode(new byte[]{}, 13),
                        EncryptedStringDecoder.decryptString(new byte[]{}, 194) + vivoAdError.getCode()
                        + StringDecoder.decode(new byte[]{}, 220) + vivoAdError.getErrorMsg());
                if (adParam != null && adParam.getAdId() != -1) {
                    // The integer error code is turned into a string by concatenating it with an
                    // empty string.
                    adParam.reportFailure(EncryptedStringDecoder.decryptString(new byte[]{}, 4), "", vivoAdError.getCode() + "", vivoAdError.getErrorMsg());
                } else {
                    AdParam.showAdError(StringDecoder.decode(new byte[]{}, 48), Event.ERROR, posId);
                }
                closeAd(posId, adParam);

            }

            @Override
            public void onAdClick() {
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 148), EncryptedStringDecoder.decryptString(new byte[]{}, 17));
                if (adParam != null && adParam.getAdId() != -1) {
                    adParam.markClicked();
                } else {
                    AdParam.showAdError(EncryptedStringDecoder.decryptString(new byte[]{}, 176), Event.CLICK, posId);
                }
            }
        }, builder.build());
        // The result arrives later through the listener above, not from this call.
        vivoSplashAd.loadAd();
    }

    private void openAd(final View v, AdParam adParam, final AdViewHost host) {
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 157),
                StringDecoder.decode(new byte[]{}, 132) + (adParam == null ? -1 : adParam.getAdId()));
        // Clears the layout first, removing the background view added in fetchSplashAD or any
        // earlier ad view.
        AdManager2.getManager().findLayout(StringDecoder.decode(new byte[]{}, 206)).removeAllViews();
        // Both adParam and host are required for the host path; a non-null adParam with a null
        // host uses mAdView instead.
        if (adParam != null && host != null) {
            host.addADView(v, EncryptedStringDecoder.decryptString(new byte[]{}, 232));
        } else if (mAdView != null) {
            try {
                // Android's addView throws if the view still has a parent; the exception is caught
                // and printed so the callback does not crash.
                AdManager2.getManager().findLayout(EncryptedStringDecoder.decryptString(new byte[]{}, 201)).addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 144), EncryptedStringDecoder.decryptString(new byte[]{}, 180));
        }


    }

    public void openSplash(AdParam adParam, AdViewHost host) {
        // adParam must be non-null here, because its id is read without a check; an id with no
        // stored view reports an event instead of showing anything.
        View view = mAdViewArray.get(adParam.getAdId());
        if (view != null) {
            openAd(view, adParam, host);
        } else {
            adParam.reportEvent(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 10), "", "");
        }
    }

    public void clearTimeOutAd(AdParam adParam) {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    private void closeAd(String posId, AdParam adParam) {
        Logger.logTagged(StringDecoder.decode(new byte[]{}, 34), EncryptedStringDecoder.decryptString(new byte[]{}, 199));
        if (adParam != null && adParam.getAdId() != -1) {
            // Removing the entry means a later openSplash for this id reports an event rather than
            // reopening a closed ad.
            mAdView = mAdViewArray.get(adParam.getAdId());
            mAdViewArray.remove(adParam.getAdId());
            adParam.markClosed();
        } else {
            AdParam.showAdError(StringDecoder.decode(new byte[]{}, 90), Event.DISMISS, posId);
        }
        // Clears the layout and mAdView on every close path, so a later openAd without a host
        // cannot re-add a closed ad's view.
        AdManager2.getManager().findLayout(StringDecoder.decode(new byte[]{}, 229)).removeAllViews();
        mAdView = null;
    }
}
