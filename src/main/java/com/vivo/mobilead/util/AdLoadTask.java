/*
 * Runs one ad request from start to finish, including filtering and delivering the result. Chained
 * setters fill the request fields first. safelyRun then records the request and moves to an IO
 * thread, where it submits an AdListLoader and blocks on its Future for up to the timeout. Each
 * returned ad is checked by source, type and material. Rejected ads are reported through
 * reportAdFailure and dropped. The survivors, or otherwise lastError, reach the listener through a
 * task posted to TaskExecutor, and the shared resultReported flag stops onError from firing twice
 * when both the loader's failure callback and the final step try to report.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.task.ThreadUtils2;

import app.crypto.strings.StringDecoder;


import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.InteractConfig2;
import com.vivo.ad.model.NamedValue;
import com.vivo.ad.model.SplashConfig;
import com.vivo.mobilead.constant.AdConstants;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.net.AdListListener;
import com.vivo.mobilead.net.AdListLoader;
import com.vivo.mobilead.network.NetworkMonitor;
import com.vivo.mobilead.splash.stats.SplashTokenStatsCenter;
import com.vivo.mobilead.unified.base.errors.StringTable;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Every field is read later on the IO thread, so all setters must be called before the task is
 * executed.
 */
public class AdLoadTask extends SafeRunnable {
    private String sessionId;
    private String appId;
    private String reportId;
    private String requestId;
    private String appKey;
    /**
     * maxCount, pageSize and materialType default to 1 when no setter is called, and these values
     * are sent as they are in the request report and to the loader.
     */
    private int maxCount = 1;
    private int pageSize = 1;
    private int materialType = 1;
    private int requestMode;
    private int adType;
    /**
     * Priority defaults to -1 and is passed both to the request report and to the loader.
     */
    private int priority = -1;
    private int adCount;
    /**
     * A value of zero or less is replaced with Long.MAX_VALUE in safelyRun, so an unset timeout
     * means the Future is waited on with no practical limit.
     */
    private long timeout;
    private String slotTag;
    /**
     * Volatile because the loader's onFailure callback and the task posted at the end can set and
     * read it on different threads; whichever reports an error first sets it.
     */
    private volatile boolean resultReported = false;
    private Map<String, String> extraParams;
    private String extraInfo;
    private String logKey;
    private AdLoadListener listener;
    /**
     * Holds the error that the final posted task gives to onError when no ad survives filtering.
     * It is preset on success and replaced in the catch block.
     */
    private AdError lastError;
    private boolean preload;

    /**
     * Returns a fresh instance on each call, so no state carries over between requests.
     */
    public static AdLoadTask obtain() {
        return new AdLoadTask();
    }

    public AdLoadTask setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public AdLoadTask setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AdLoadTask setReportId(String reportId) {
        this.reportId = reportId;
        return this;
    }

    public AdLoadTask setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdLoadTask setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public AdLoadTask setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public AdLoadTask setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public AdLoadTask setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public AdLoadTask setRequestMode(int requestMode) {
        this.requestMode = requestMode;
        return this;
    }

    public AdLoadTask setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdLoadTask setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public AdLoadTask setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public AdLoadTask setSlotTag(String slotTag) {
        this.slotTag = slotTag;
        return this;
    }

    public AdLoadTask setLogKey(String logKey) {
        this.logKey = logKey;
        return this;
    }

    /**
     * Unlike the other setters this one returns void and cannot be chained. The flag is passed to
     * the loader as 1 or 0.
     */
    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public AdLoadTask setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    public AdLoadTask setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    /**
     * For example, setTimeout(0) or setTimeout(-5) both end up as Long.MAX_VALUE when the task
     * runs.
     */
    public AdLoadTask setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * May be left null, in which case loading and reporting still happen but nothing is delivered.
     */
    public AdLoadTask setListener(AdLoadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The part on the caller's thread only normalises the timeout, picks the orientation and
     * reports the request. All network waiting and filtering happen in the runnable handed to
     * ThreadUtils2.executeIo.
     */
    @Override
    public void safelyRun() {
        SplashTokenStatsCenter.getInstance().track(slotTag, StringDecoder.decode(new byte[0], 199));

        // This mutates the field, so running the same task again keeps the normalised value.
        if (timeout <= 0) {
            timeout = Long.MAX_VALUE;
        }
        int ori;
        // Request mode 2 takes the orientation stored in preferences, defaulting to 1. Every other
        // mode asks SdkUtils for the current orientation.
        if (requestMode == 2) {
            ori = AdConfigManager.getPreferences().getInt(StringDecoder.decode(new byte[0], 165), 1);
        } else {
            ori = SdkUtils.getOrientation();
        }
        SplashTokenStatsCenter.getInstance().track(slotTag, StringDecoder.decode(new byte[0], 45));
        // The last argument tells the report whether extra params were supplied (true when
        // extraParams is non-null, even if empty).
        AdReportUtils.reportRequest(reportId, requestId, appId, appKey, ori, pageSize, materialType, 0, maxCount, -1,
                priority, AdConstants.Source.DEFAULT.intValue(), extraParams != null);
        LogUtil.logInfo(StringDecoder.decode(new byte[0], 19), StringDecoder.decode(new byte[0], 227) + timeout);

        // Moving to an IO thread keeps the blocking future.get below off the thread that ran this
        // task.
        ThreadUtils2.executeIo(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Install and update times go into the loader's second parameter map only when
                // positive, so a 0 or negative result adds no entry.
                HashMap<String, String> params2 = new HashMap<>();
                long firstInstallTime =
                        DeviceScreenInfo.AppPackageInfo.getFirstInstallTime();
                if (firstInstallTime > 0) {
                    String appFI = String.valueOf(firstInstallTime);
                    params2.put(StringDecoder.decode(new byte[0], 238), appFI);
                }

                long lastUpdateTime =
                        DeviceScreenInfo.AppPackageInfo.getLastUpdateTime();
                if (lastUpdateTime > 0) {
                    String appLU = String.valueOf(lastUpdateTime);
                    params2.put(StringDecoder.decode(new byte[0], 52), appLU);
                }
                // The loader's result is taken from the returned Future rather than from
                // onSuccess, which is why that callback is empty.
                Future<List<AdData>> future = ThreadUtils2.submit2(new AdListLoader(
                        appId,
                        appKey,
                        requestMode,
                        pageSize,
                        maxCount,
                        adCount,
                        1,
                        requestId,
                        extraParams,
                        params2,
                        new AdListListener() {

                            // Called by the loader on a request failure. It reports the error to
                            // the listener only if nothing was reported yet, and it always records
                            // a failure event with no ad attached.
                            @Override
                            public void onFailure(int code, String msg) {
                                LogUtil.logDebug(StringDecoder.decode(new byte[0], 49), StringDecoder.decode(new byte[0],
                                        223) + code + StringDecoder.decode(new byte[0], 14) + msg);
                                SplashTokenStatsCenter.getInstance().track(slotTag, StringDecoder.decode(new byte[0], 170));
                                // Setting the flag before posting makes the final task skip its
                                // own onError when the list is empty.
                                if (!resultReported) {
                                    resultReported = true;
                                    final AdError adError = new AdError(code, msg, null, null);
                                    adError.setRequestId(requestId);

                                    if (listener != null) {
                                        TaskExecutor.getInstance().post(new SafeRunnable() {
                                            @Override
                                            public void safelyRun() {
                                                listener.onError(adError);
                                            }
                                        });
                                    }
                                }

                                reportAdFailure(null, StringDecoder.decode(new byte[0], 90));
                            }

                            // Left empty because the loaded list arrives through future.get
                            // instead.
                            @Override
                            public void onSuccess(List<AdData> ads) {
                            }
                        },
                        -1,
                        priority,
                        extraInfo,
                        logKey,
                        adType,
                        preload ? 1 : 0));

                // Captured by the task posted in finally; if it ends up non-empty, it is delivered
                // with onAdLoaded. title and preloadIndexes keep the last values seen in the loop
                // and feed the error sent when nothing is kept.
                List<AdData> list = new ArrayList<>();
                String title = null;
                int[] preloadIndexes = null;
                try {
                    // Throws on timeout, interruption or a failed loader, and any of these lands
                    // in the catch block below.
                    List<AdData> ads = future.get(timeout, TimeUnit.MILLISECONDS);
                    // Stamps this task's requestId into each ad's cache config before filtering.
                    AdLoadTask.this.dispatchAds(ads);
                    // Code 40218 is preset here and only surfaces when no ad passes the checks. If
                    // at least one passes, the list goes to onAdLoaded and this error is ignored.
                    String errorMsg = StringDecoder.decode(new byte[0], 215);
                    lastError = new AdError(40218, errorMsg,
                            requestId, null, null);

                    SplashTokenStatsCenter.getInstance().track(slotTag, StringDecoder.decode(new byte[0], 223));

                    // A null or empty result skips filtering, reports a failure with no ad, and
                    // leaves the list empty, so the listener later receives the 40218 error.
                    if (ads != null && !ads.isEmpty()) {
                        // Each ad overwrites title and preloadIndexes, so after the loop they hold
                        // the values of the last ad, kept or not.
                        for (AdData adData : ads) {
                            title = adData.getTitle();
                            preloadIndexes = adData.getPreloadIndexes();
                            // Only ads with source 1 go through the checks and can be kept; any
                            // other source is rejected in the else branch.
                            if (adData.getAdSource() == 1) {
                                // Auto-play ads need a video config with a non-empty message and
                                // an extra param whose key matches the video config's code. They
                                // skip every check in the non-auto-play branch.
                                if (adData.isAutoPlay()) {
                                    if (adData.getVideoConfig() == null ||
                                            TextUtils.isEmpty(adData.getVideoConfig().getMessage())) {
                                        LogUtil.logError(StringDecoder.decode(new byte[0], 61),
                                                StringDecoder.decode(new byte[0], 127));
                                        reportAdFailure(adData,
                                                StringDecoder.decode(new byte[0], 25));
                                        continue;
                                    }
                                    if (!hasRequiredExtra(adData.getVideoConfig().getCode())) {
                                        LogUtil.logError(StringDecoder.decode(new byte[0], 208),
                                                StringDecoder.decode(new byte[0], 92));
                                        reportAdFailure(adData, StringDecoder.decode(new byte[0], 94));
                                        continue;
                                    }
                                } else {
                                    // The ad's type must equal the normalised request mode. For
                                    // example, with requestMode 10 an ad of type 2 passes, while
                                    // an ad of type 10 is rejected.
                                    if (adData.getAdType() != resolveRequestMode()) {
                                        LogUtil.logError(StringDecoder.decode(new byte[0], 246),
                                                StringDecoder.decode(new byte[0], 88));
                                        reportAdFailure(adData, StringDecoder.decode(new byte[0], 165));
                                        continue;
                                    }
                                    // Material types 2 and 12 are rejected without a download
                                    // config.
                                    if ((adData.getMaterialType() == 2
                                            || adData.getMaterialType() == 12) &&
                                            adData.getDownloadConfig() == null) {
                                        LogUtil.logError(StringDecoder.decode(new byte[0], 106),
                                                StringDecoder.decode(new byte[0], 178));
                                        reportAdFailure(adData, StringDecoder.decode(new byte[0], 9));
                                        continue;
                                    }
                                    // Preload-type ads need both a download config and an interact
                                    // config.
                                    if (adData.isPreloadType() && (adData.getDownloadConfig() == null ||
                                            adData.getInteractConfig() == null)) {
                                        LogUtil.logError(StringDecoder.decode(new byte[0], 20),
                                                StringDecoder.decode(new byte[0], 32));
                                        reportAdFailure(adData, StringDecoder.decode(new byte[0], 92));
                                        continue;
                                    }
                                    // Material type 1 needs a non-empty description.
                                    if (adData.getMaterialType() == 1 &&
                                            TextUtils.isEmpty(adData.getDesc())) {
                                        LogUtil.logError(StringDecoder.decode(new byte[0], 158),
                                                StringDecoder.decode(new byte[0], 204));
                                        reportAdFailure(adData, StringDecoder.decode(new byte[0], 182));
                                        continue;
                                    }
                                    // Material type 8 passes if at least one of the interact,
                                    // splash or download configs is present.
                                    if (adData.getMaterialType() == 8) {
                                        InteractConfig2 iconfig = adData.getInteractConfig();
                                        SplashConfig splashConfig = adData.getSplashConfig();
                                        if (iconfig == null && splashConfig == null && adData.getDownloadConfig() == null) {
                                            LogUtil.logError(StringDecoder.decode(new byte[0], 78),
                                                    StringDecoder.decode(new byte[0], 224));
                                            reportAdFailure(adData, StringDecoder.decode(new byte[0], 70));
                                            continue;
                                        }
                                    }
                                    // Request mode 9 checks by ad style. Style 44 needs a material
                                    // label, style 7 needs a banner click URL, and style 45 needs
                                    // both; any other style passes this block.
                                    if (9 == requestMode) {
                                        if (44 == adData.getAdStyle() && (adData.getMaterialMeta() == null || TextUtils.isEmpty(adData.getMaterialMeta().getLabel()))) {
                                            LogUtil.logError(StringDecoder.decode(new byte[0], 128),
                                                    StringDecoder.decode(new byte[0], 74));
                                            reportAdFailure(adData, StringDecoder.decode(new byte[0], 92));
                                            continue;
                                        }
                                        if (7 == adData.getAdStyle()) {
                                            if (adData.getBannerConfig() == null || TextUtils.isEmpty(adData.getBannerConfig().getClickUrl())) {
                                                LogUtil.logError(StringDecoder.decode(new byte[0], 52),
                                                        StringDecoder.decode(new byte[0], 93));
                                                reportAdFailure(adData, StringDecoder.decode(new byte[0], 250));
                                                continue;
                                            }
                                        } else if (45 == adData.getAdStyle()) {
                                            if (adData.getBannerConfig() == null || TextUtils.isEmpty(adData.getBannerConfig().getClickUrl()) || adData.getMaterialMeta() == null || TextUtils.isEmpty(adData.getMaterialMeta().getLabel())) {
                                                LogUtil.logError(StringDecoder.decode(new byte[0], 111),
                                                        StringDecoder.decode(new byte[0], 0));
                                                reportAdFailure(adData, StringDecoder.decode(new byte[0], 199));
                                                continue;
                                            }
                                        }
                                    } else {
                                        // Outside mode 9, an ad needs either an end-card config or
                                        // a banner config with a non-empty click URL.
                                        if (adData.getEndCardConfig() == null && (adData.getBannerConfig() == null || TextUtils.isEmpty(adData.getBannerConfig().getClickUrl()))) {
                                            LogUtil.logError(StringDecoder.decode(new byte[0], 183),
                                                    StringDecoder.decode(new byte[0], 87));
                                            reportAdFailure(adData, StringDecoder.decode(new byte[0], 204));
                                            continue;
                                        }
                                        // With pageSize 2 and no banner config, only request mode
                                        // 4 keeps the ad. For example, mode 3 with pageSize 2 and
                                        // no banner is rejected at the next check.
                                        if (adData.getBannerConfig() == null) {
                                            if (pageSize == 2) {
                                                if (4 != requestMode) {
                                                    reportAdFailure(adData, StringDecoder.decode(new byte[0], 130));
                                                    continue;
                                                } else if (adData.getEndCardConfig() == null) {
                                                    reportAdFailure(adData, StringDecoder.decode(new byte[0], 159));
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached only when every applicable check for the ad's branch has
                                // passed.
                                list.add(adData);
                            } else {
                                LogUtil.logError(StringDecoder.decode(new byte[0], 2),
                                        StringDecoder.decode(new byte[]{-66, -53, -87, -54, -91, -63, -92, -124, -22, -123,
                                                -15, -47, -32, -52, -91, -42, -10}, 205) + adData.getAdSource());
                                lastError.setErrorCode(StringTable.parseCodeA(adData.getAdSource()));
                                lastError.setErrorMsg(StringTable.getString(adData.getAdSource()));
                                reportAdFailure(adData, StringDecoder.decode(new byte[0], 126));
                            }
                        }
                        // With nothing kept, the error carries the last ad's title as its token
                        // and the last ad's preload indexes as its show priority.
                        if (list.size() == 0) {
                            lastError.setToken(title);
                            lastError.setShowPriority(preloadIndexes);
                        } else {
                            // Only the first kept ad drives the NetworkMonitor settings and the
                            // material-meta flag below.
                            AdData adData = list.get(0);
                            if (adData != null) {
                                applyAdConfig(adData);
                            }
                            if (adData.getMaterialMeta() != null) {
                                // The label is parsed as a URI, and enabled becomes true only when
                                // one specific query parameter equals the expected value; a
                                // missing parameter gives false.
                                Uri uri = Uri.parse(adData.getMaterialMeta().getLabel());
                                boolean fm =
                                        TextUtils.equals(uri.getQueryParameter(StringDecoder.decode(new byte[0], 23)),
                                                StringDecoder.decode(new byte[0], 225));
                                adData.getMaterialMeta().enabled = fm;
                            }
                        }
                    } else {
                        reportAdFailure(null, StringDecoder.decode(new byte[0], 67));
                    }
                } catch (Exception e) {
                    LogUtil.logInfoWithThrowable(StringDecoder.decode(new byte[0], 5), StringDecoder.decode(new byte[0], 184), e);
                    // Code 40213 replaces any earlier lastError, carrying whatever title and
                    // preload indexes were seen before the exception.
                    lastError = new AdError(
                            40213,
                            StringDecoder.decode(new byte[0], 210),
                            requestId,
                            title, preloadIndexes);
                    SplashTokenStatsCenter.getInstance().track(slotTag, StringDecoder.decode(new byte[0], 93));
                    reportAdFailure(null, StringDecoder.decode(new byte[0], 229));
                } finally {
                    // The result is delivered even when loading failed with an error.
                    if (listener != null) {
                        // Runs on both success and failure. A non-empty list always goes to
                        // onAdLoaded, even if onFailure already sent an error. An empty list sends
                        // lastError only if no error has been reported yet.
                        TaskExecutor.getInstance().post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (list.size() > 0) {
                                    listener.onAdLoaded(list);
                                } else {
                                    if (lastError != null && !resultReported) {
                                        resultReported = true;
                                        listener.onError(lastError);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * A null or empty list is skipped. Otherwise each ad must have a non-null cache config, or the
     * resulting exception sends the run to the catch block.
     */
    private void dispatchAds(List<AdData> list) {
        if (list != null && list.size() != 0) {
            for (AdData ad : list) {
                ad.getCacheConfig().setRequestId(requestId);
            }
        }
    }

    /**
     * Returns true as soon as extraParams holds the key tied to the given source (FIRST, SECOND or
     * THIRD). Any other source, or null or empty params, gives false.
     */
    private boolean hasRequiredExtra(int source) {
        Map<String, String> params = extraParams;
        if (params != null && !params.isEmpty()) {
            for (String key : extraParams.keySet()) {
                if (source == AdConstants.Source.FIRST.intValue()
                        && StringDecoder.decode(new byte[0], 95).equals(key)
                        || source == AdConstants.Source.SECOND.intValue()
                        && StringDecoder.decode(new byte[0], 213).equals(key)
                        || source == AdConstants.Source.THIRD.intValue()
                        && StringDecoder.decode(new byte[0], 71).equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing without a native config. A request count of 0 turns NetworkMonitor off and
     * unregisters its receiver; any other count turns it on, registers it and applies the config's
     * timeout.
     */
    private void applyAdConfig(AdData adData) {
        AdConfig adConfig = adData.getNativeConfig();
        if (adConfig != null) {
            if (adConfig.getRequestCount() == 0) {
                NetworkMonitor.getInstance().setEnabled(false);
                NetworkMonitor.getInstance().unregisterReceiver2();
            } else {
                NetworkMonitor.getInstance().setEnabled(true);
                NetworkMonitor.getInstance().registerReceiver2();
                NetworkMonitor.getInstance().setTimeoutMillis(adConfig.getTimeoutMs());
            }
        }
    }

    /**
     * Records a failure event, with or without an ad. A null ad gives an empty material type and
     * package name. isCallUpApp is "1" only when the interact config value is 1. interactResult is
     * always "0", and mode is the raw requestMode, not the normalised one.
     */
    private void reportAdFailure(AdData adData, String errorMsg) {
        String materialType = adData == null ? "" : String.valueOf(adData.getMaterialType());
        String isCallUpApp = String.valueOf(0);
        if (adData != null) {
            NamedValue interactConfig = adData.getInteractConfig();
            if (interactConfig != null && 1 == interactConfig.getValue()) {
                isCallUpApp = String.valueOf(1);
            }
        }
        String interactResult = String.valueOf(0);
        String mode = String.valueOf(this.requestMode);
        String pkgName = adData == null ? "" : adData.getPackageName();
        AdReporter.reportEventDetail(appId, sessionId, materialType, isCallUpApp, requestId, pkgName, errorMsg, String.valueOf(maxCount), interactResult, mode);
    }

    // Mode 10 is handled like mode 2.
    private int resolveRequestMode() {
        // For example, requestMode 5 returns 5, while 2 and 10 both return 2.
        return requestMode == 10 || requestMode == 2 ? 2 : requestMode;
    }

    /**
     * Both methods are called from tasks posted to TaskExecutor, never directly on the loading
     * thread.
     */
    public interface AdLoadListener {
        void onAdLoaded(List<AdData> list);

        void onError(AdError error);
    }
}
