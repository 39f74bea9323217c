/*
 * Holds process-wide settings as public static fields that other code reads through getters, and
 * two methods write them. onConfigCallback registers a listener with the shared AppSdkManager.
 * When that listener reports a ready state with a successful result, it compares ConfigUtils
 * properties with expected strings and stores the matches as boolean flags. loadRemoteConfig
 * schedules a task that runs 7000 ms later, parses the remote config's extra info as JSON, and
 * copies its values into the fields. Four of the string fields it fills are then parsed again as
 * nested JSON objects, and those objects fill further fields. There is no locking, so a reader
 * sees whatever the last write left, including values from a run that stopped part way.
 */
package ads.prefetch;

import app.ads.config.RemoteConfig;
import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.bootstrap.AppSdkManager;
import app.bootstrap.ByteStringDecoderType;
import app.bootstrap.ConfigState;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.config.ConfigUtils;

import org.json.JSONObject;

/**
 * Static configuration values, filled from the remote config JSON and from the config listener.
 */
public class AppConfig {
    /**
     * loadRemoteConfig fills this from the top-level JSON. When the result is not empty, it also
     * parses this text as a JSON object, so the field keeps the raw nested JSON rather than a
     * single value.
     */
    public static String appKey = "";
    public static String appId = "";
    public static boolean debugEnabled = false;
    public static boolean cacheEnabled = false;
    public static boolean splashEnabled = false;
    public static boolean autoRefresh = false;
    public static boolean pushEnabled = false;
    public static boolean fastMode = false;
    public static boolean dryRun = false;
    public static String deviceId = "";
    /**
     * loadRemoteConfig fills these from optInt calls with no fallback, so a key missing from the
     * JSON gives 0. That is the same as the starting value, and the code cannot tell the two
     * apart.
     */
    public static int adCount = 0;
    public static int prefetchCount = 0;
    public static int userLevel = 0;
    public static int sampleRate = 0;
    public static int maxAds = 0;
    public static int maxCacheSize = 0;
    public static int scheduleTimeout = 0;
    public static int adInterval = 0;
    public static int retryCount = 0;
    public static int retryInterval = 0;
    public static int startMode = 0;
    /**
     * Every log line in this class uses this tag, read through getTag. It is not final, so
     * assigning it changes the tag of every later line.
     */
    public static String TAG = "XFounConfig";
    public static String sourceUrl = "";
    public static String reportUrl = "";
    public static String tagName = "";
    public static String versionName = "";
    public static String extraJson = "";
    /**
     * Unlike the other string fields, this one starts as null. It stays null until
     * loadRemoteConfig reaches setSdkToken, which falls back to "" when the key is missing.
     * TextUtils.isEmpty treats null and "" alike, so in both cases the nested parse is skipped.
     */
    public static String sdkToken;
    public static String configUrl = "";
    public static String hostName = "";
    /**
     * These four start at -1, and the nested sdkToken parse also writes -1 when a key is absent.
     * For these fields, -1 means "no value" both before and after loading.
     */
    public static int loadTimeout = -1;
    public static int privacyLevel = -1;
    public static int logLevel = -1;
    public static int maxWait = -1;
    /**
     * These start at 0, but the nested parses write -1 when a key is absent. So 0 means the block
     * that fills the field has not run, and -1 means it ran without that key. For example,
     * pageSize stays 0 when hostName is empty and becomes -1 when hostName holds "{}".
     */
    public static int pollTimeout = 0;
    public static int dataVersion = 0;
    public static int pollInterval = 0;
    public static int workerCount = 0;
    public static int pageSize = 0;
    public static int batchSize = 0;
    public static int slotCount = 0;
    public static int bufferSize = 0;

    public static String getAppKey() {
        return appKey;
    }

    /**
     * Like every setter here, this one stores the argument and returns it unchanged, so the call
     * can be used as an expression. It does no validation, and null is stored as given.
     */
    public static String setAppKey(String appKeyVal) {
        appKey = appKeyVal;
        return appKeyVal;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean setDebugEnabled(boolean debugEnabledVal) {
        debugEnabled = debugEnabledVal;
        return debugEnabledVal;
    }

    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public static boolean setCacheEnabled(boolean cacheEnabledVal) {
        cacheEnabled = cacheEnabledVal;
        return cacheEnabledVal;
    }

    public static boolean isSplashEnabled() {
        return splashEnabled;
    }

    public static boolean setSplashEnabled(boolean splashEnabledVal) {
        splashEnabled = splashEnabledVal;
        return splashEnabledVal;
    }

    public static boolean isAutoRefresh() {
        return autoRefresh;
    }

    public static boolean setAutoRefresh(boolean autoRefreshVal) {
        autoRefresh = autoRefreshVal;
        return autoRefreshVal;
    }

    public static int getAdInterval() {
        return adInterval;
    }

    public static int setAdInterval(int adIntervalVal) {
        adInterval = adIntervalVal;
        return adIntervalVal;
    }

    public static int getWorkerCount() {
        return workerCount;
    }

    public static int setWorkerCount(int workerCountVal) {
        workerCount = workerCountVal;
        return workerCountVal;
    }

    public static int getPageSize() {
        return pageSize;
    }

    public static int setPageSize(int pageSizeVal) {
        pageSize = pageSizeVal;
        return pageSizeVal;
    }

    public static int getBatchSize() {
        return batchSize;
    }

    public static int setBatchSize(int batchSizeVal) {
        batchSize = batchSizeVal;
        return batchSizeVal;
    }

    public static int getMaxAds() {
        return maxAds;
    }

    public static int setMaxAds(int maxAdsVal) {
        maxAds = maxAdsVal;
        return maxAdsVal;
    }

    public static int getAdCount() {
        return adCount;
    }

    public static int setAdCount(int adCountVal) {
        adCount = adCountVal;
        return adCountVal;
    }

    public static int getPrefetchCount() {
        return prefetchCount;
    }

    public static int setPrefetchCount(int prefetchCountVal) {
        prefetchCount = prefetchCountVal;
        return prefetchCountVal;
    }

    public static int getMaxCacheSize() {
        return maxCacheSize;
    }

    public static int setMaxCacheSize(int maxCacheSizeVal) {
        maxCacheSize = maxCacheSizeVal;
        return maxCacheSizeVal;
    }

    public static String getAppId() {
        return appId;
    }

    public static String setAppId(String appIdVal) {
        appId = appIdVal;
        return appIdVal;
    }

    public static int getScheduleTimeout() {
        return scheduleTimeout;
    }

    public static int setScheduleTimeout(int scheduleTimeoutVal) {
        scheduleTimeout = scheduleTimeoutVal;
        return scheduleTimeoutVal;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String setDeviceId(String deviceIdVal) {
        deviceId = deviceIdVal;
        return deviceIdVal;
    }

    public static int setRetryInterval(int retryIntervalVal) {
        retryInterval = retryIntervalVal;
        return retryIntervalVal;
    }

    public static int getRetryInterval() {
        return retryInterval;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static int setRetryCount(int retryCountVal) {
        retryCount = retryCountVal;
        return retryCountVal;
    }

    public static boolean isPushEnabled() {
        return pushEnabled;
    }

    public static boolean setPushEnabled(boolean pushEnabledVal) {
        pushEnabled = pushEnabledVal;
        return pushEnabledVal;
    }

    public static boolean isFastMode() {
        return fastMode;
    }

    public static boolean setFastMode(boolean fastModeVal) {
        fastMode = fastModeVal;
        return fastModeVal;
    }

    public static boolean isDryRun() {
        return dryRun;
    }

    public static boolean setDryRun(boolean dryRunVal) {
        dryRun = dryRunVal;
        return dryRunVal;
    }

    public static int getUserLevel() {
        return userLevel;
    }

    public static int setUserLevel(int userLevelVal) {
        userLevel = userLevelVal;
        return userLevelVal;
    }

    public static int getSampleRate() {
        return sampleRate;
    }

    public static int setSampleRate(int sampleRateVal) {
        sampleRate = sampleRateVal;
        return sampleRateVal;
    }

    /**
     * Returns the argument unchanged and writes no field. asFlag and asFlagCopy below behave the
     * same way for booleans.
     */
    public static String passString(String s2) {
        return s2;
    }

    public static boolean asFlag(boolean param) {
        return param;
    }

    public static boolean asFlagCopy(boolean v) {
        return v;
    }

    /**
     * Each call logs once and registers a new anonymous listener. No flag changes at registration;
     * the flags are only written later, when a listener callback fires with the matching state.
     */
    public static void onConfigCallback() {
        Logger.logTagged(TAG, StringDecoder.decode(new byte[]{}, 113));
        AppSdkManager instance = AppSdkManager.getSharedInstance();
        instance.addConfigListener(new AppSdkManager.ConfigListener() {
            @Override
            public void onStateChanged(ConfigState state, ByteStringDecoderType byteStringDecoderType) {
                // The flags are written only when the state is READY and the result is SUCCESS
                // together. Every other combination leaves the earlier values in place.
                if (state == ConfigState.READY && byteStringDecoderType == ByteStringDecoderType.SUCCESS) {
                    // Each flag is true only when the property text equals the expected string
                    // exactly, and String.equals is case-sensitive. Calling equals on the result
                    // of getProperty needs that result to be non-null.
                    boolean push = ConfigUtils.getProperty(StringDecoder.decode(new byte[]{}, 160)).equals(StringDecoder.decode(new byte[]{}, 36));
                    setPushEnabled(push);
                    boolean dryRunFlag = ConfigUtils.getProperty(StringDecoder.decode(new byte[]{}, 79)).equals(StringDecoder.decode(new byte[]{}, 31));
                    setDryRun(dryRunFlag);
                    boolean fastFlag = ConfigUtils.getProperty(EncryptedStringDecoder.decryptString(new byte[]{}, 238)).equals(EncryptedStringDecoder.decryptString(new byte[]{}, 68));
                    setFastMode(fastFlag);
                    boolean flag4 = ConfigUtils.getProperty(EncryptedStringDecoder.decryptString(new byte[]{}, 38)).equals(EncryptedStringDecoder.decryptString(new byte[]{}, 130));
                    // These two results go through asFlag and asFlagCopy, which return them
                    // unchanged. Unlike the three flags above, they leave no field set.
                    asFlag(flag4);
                    boolean flag5 = ConfigUtils.getProperty(EncryptedStringDecoder.decryptString(new byte[]{}, 21)).equals(EncryptedStringDecoder.decryptString(new byte[]{}, 206));
                    asFlagCopy(flag5);
                    // Each of these log lines picks one of two messages from a flag just stored.
                    // The last two lines both branch on isDryRun.
                    Logger.logTagged(getTag(), isPushEnabled() ? EncryptedStringDecoder.decryptString(new byte[]{}, 88) : StringDecoder.decode(new byte[]{}, 239));
                    Logger.logTagged(getTag(), isFastMode() ? EncryptedStringDecoder.decryptString(new byte[]{}, 15) : StringDecoder.decode(new byte[]{}, 89));
                    Logger.logTagged(getTag(), isDryRun() ? StringDecoder.decode(new byte[]{}, 58) : EncryptedStringDecoder.decryptString(new byte[]{}, 204));
                    Logger.logTagged(getTag(), isDryRun() ? StringDecoder.decode(new byte[]{}, 3) : StringDecoder.decode(new byte[]{}, 22));
                }
            }
        });
    }

    /**
     * After a delay, reads the extra JSON of the remote config and fills the static values from it.
     */
    public static void loadRemoteConfig() {
        // The Runnable runs only after the 7000 ms delay given at the end of this call. Until
        // then, readers see default values or those from an earlier run. Each call schedules
        // another task.
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                RemoteConfig config = AppSdkManager.getSharedInstance().getConfig();
                // If the shared instance has no config yet, the task ends without changing any
                // field. The shown code does not reschedule it.
                if (config == null) {
                    return;
                }
                String extra = config.getExtraInfo();
                // The raw extra text is logged before the emptiness check, so the log shows even
                // an empty or null value.
                Logger.logTagged(getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 192) + extra);
                // A null or empty extra string returns before any parsing, so no field is touched.
                if (TextUtils.isEmpty(extra)) {
                    return;
                }
                // A single try covers every parse. The first exception stops all remaining steps,
                // while fields already written keep their new values. For example, if the sdkToken
                // text is not valid JSON, the appKey, configUrl and hostName blocks and the
                // trailing top-level writes are all skipped.
                try {
                    JSONObject extraObj = new JSONObject(extra);
                    // optInt with no fallback gives 0 when the key is missing or cannot be read as
                    // a number. Android's JSONObject also accepts numeric strings here, so "5"
                    // becomes 5.
                    setStartMode(extraObj.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 48)));
                    setPrefetchCount(extraObj.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 30)));
                    setAdCount(extraObj.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 9)));
                    setRetryCount(extraObj.optInt(StringDecoder.decode(new byte[]{}, 202)));
                    setMaxAds(extraObj.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 210)));
                    // Each of these four flags is stored as an int and treated as true for any
                    // nonzero value. For example, 2 gives true, while 0 or a missing key gives
                    // false.
                    setCacheEnabled(extraObj.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 197), 0) != 0);
                    setDebugEnabled(extraObj.optInt(StringDecoder.decode(new byte[]{}, 131), 0) != 0);
                    setAutoRefresh(extraObj.optInt(StringDecoder.decode(new byte[]{}, 121), 0) != 0);
                    setSplashEnabled(extraObj.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 49), 0) != 0);
                    Logger.logTagged(getTag(), StringDecoder.decode(new byte[]{}, 244) + isCacheEnabled() + EncryptedStringDecoder.decryptString(new byte[]{}, 9) + isDebugEnabled() + StringDecoder.decode(new byte[]{}, 37) + isAutoRefresh() + EncryptedStringDecoder.decryptString(new byte[]{}, 200) + isSplashEnabled());
                    // The "" fallback makes sdkToken non-null from this line on, even when the key
                    // is absent.
                    setSdkToken(extraObj.optString(StringDecoder.decode(new byte[]{}, 219), ""));
                    passString(extraObj.optString(StringDecoder.decode(new byte[]{}, 88)));
                    setAppId(extraObj.optString(StringDecoder.decode(new byte[]{}, 72), ""));
                    setDeviceId(extraObj.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 130), ""));
                    setRetryInterval(extraObj.optInt(StringDecoder.decode(new byte[]{}, 38)));
                    // optString with no fallback gives "" for a missing key. When configUrl,
                    // hostName or appKey end up empty, the matching nested block further down is
                    // skipped.
                    setConfigUrl(extraObj.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 108)));
                    setHostName(extraObj.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 134)));
                    setAppKey(extraObj.optString(StringDecoder.decode(new byte[]{}, 154)));
                    setAdInterval(extraObj.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 78)));
                    Logger.logTagged(getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 179) + getRetryInterval());
                    String adIntervalLog = AppConfig.getTag();
                    int adIntervalValue = AppConfig.getAdInterval();
                    // The message depends on whether adInterval is exactly 1. Any other value,
                    // including 0 from a missing key, picks the second message. The retry message
                    // below follows the same rule.
                    String adIntervalMsg = adIntervalValue == 1 ? EncryptedStringDecoder.decryptString(new byte[]{}, 23) : EncryptedStringDecoder.decryptString(new byte[]{}, 84);
                    Logger.logTagged(adIntervalLog, adIntervalMsg);
                    String retryLog = AppConfig.getTag();
                    int retryCount0 = AppConfig.getRetryCount();
                    String retryMsg = retryCount0 == 1 ? StringDecoder.decode(new byte[]{}, 100) : EncryptedStringDecoder.decryptString(new byte[]{}, 176);
                    Logger.logTagged(retryLog, retryMsg);
                    Logger.logTagged(getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 179) + getAppId());
                    Logger.logTagged(getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 136) + getDeviceId());
                    Logger.logTagged(getTag(), StringDecoder.decode(new byte[]{}, 96) + getAdCount());
                    Logger.logTagged(getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 135) + getMaxAds());
                    Logger.logTagged(getTag(), StringDecoder.decode(new byte[]{}, 203) + isCacheEnabled());
                    Logger.logTagged(getTag(), StringDecoder.decode(new byte[]{}, 52) + isDebugEnabled());
                    Logger.logTagged(getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 83) + getStartMode() + EncryptedStringDecoder.decryptString(new byte[]{}, 232) + getPrefetchCount());
                    // The sdkToken text is parsed as its own JSON object. Each of the four values
                    // falls back to -1 when its key is absent, and invalid JSON throws into the
                    // outer catch.
                    if (!TextUtils.isEmpty(getSdkToken())) {
                        JSONObject sdkTokenObj = new JSONObject(getSdkToken());
                        setLoadTimeout(sdkTokenObj.optInt(StringDecoder.decode(new byte[]{}, 98), -1));
                        setPrivacyLevel(sdkTokenObj.optInt(StringDecoder.decode(new byte[]{}, 218), -1));
                        setLogLevel(sdkTokenObj.optInt(StringDecoder.decode(new byte[]{}, 115), -1));
                        setMaxWait(sdkTokenObj.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 119), -1));
                        Logger.logTagged(getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 70) + getLoadTimeout());
                        Logger.logTagged(getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 25) + getPrivacyLevel());
                        Logger.logTagged(getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 185) + getLogLevel());
                        Logger.logTagged(getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 65) + getMaxWait());
                    }
                    // The appKey text is parsed as a nested object. Its four string values come
                    // from optString with no fallback, so a missing key stores "" rather than
                    // null.
                    if (!TextUtils.isEmpty(getAppKey())) {
                        JSONObject appKeyObj = new JSONObject(getAppKey());
                        setVersionName(appKeyObj.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 209)));
                        setExtraJson(appKeyObj.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 233)));
                        setReportUrl(appKeyObj.optString(StringDecoder.decode(new byte[]{}, 156)));
                        setTagName(appKeyObj.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 205)));
                        Logger.logTagged(getTag(), StringDecoder.decode(new byte[]{}, 120) + getVersionName());
                        Logger.logTagged(getTag(), StringDecoder.decode(new byte[]{}, 100) + getExtraJson());
                        Logger.logTagged(getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 157) + getReportUrl());
                        Logger.logTagged(getTag(), StringDecoder.decode(new byte[]{}, 7) + getTagName());
                    }
                    // The configUrl text is parsed as a nested object. userLevel starts at 0 but
                    // becomes -1 here when its key is absent, just like the three poll and version
                    // fields.
                    if (!TextUtils.isEmpty(getConfigUrl())) {
                        JSONObject bridgeObj = new JSONObject(getConfigUrl());
                        setPollInterval(bridgeObj.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 51), -1));
                        setDataVersion(bridgeObj.optInt(StringDecoder.decode(new byte[]{}, 29), -1));
                        setUserLevel(bridgeObj.optInt(StringDecoder.decode(new byte[]{}, 198), -1));
                        setPollTimeout(bridgeObj.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 158), -1));
                        Logger.logTagged(getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 60) + getPollInterval());
                        Logger.logTagged(getTag(), StringDecoder.decode(new byte[]{}, 39) + getDataVersion());
                        Logger.logTagged(getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 250) + getUserLevel());
                        Logger.logTagged(getTag(), StringDecoder.decode(new byte[]{}, 141) + getPollTimeout());
                    }
                    // The hostName text is parsed as a nested object that fills the paging and
                    // worker counts. Each count falls back to -1 when its key is absent.
                    if (!TextUtils.isEmpty(getHostName())) {
                        JSONObject updateObj = new JSONObject(getHostName());
                        setPageSize(updateObj.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 216), -1));
                        setBatchSize(updateObj.optInt(StringDecoder.decode(new byte[]{}, 29), -1));
                        setWorkerCount(updateObj.optInt(StringDecoder.decode(new byte[]{}, 13), -1));
                        setSlotCount(updateObj.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 124), -1));
                        Logger.logTagged(getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 75) + getPageSize());
                        Logger.logTagged(getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 3) + getBatchSize());
                        Logger.logTagged(getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 36) + getWorkerCount());
                        Logger.logTagged(getTag(), StringDecoder.decode(new byte[]{}, 50) + getSlotCount());
                    }
                    // These top-level reads come after all the nested blocks, so they happen only
                    // if every nested parse succeeded. maxCacheSize, sampleRate and bufferSize
                    // fall back to -1, while scheduleTimeout uses optInt with no fallback and gets
                    // 0.
                    setMaxCacheSize(extraObj.optInt(StringDecoder.decode(new byte[]{}, 253), -1));
                    setSourceUrl(extraObj.optString(StringDecoder.decode(new byte[]{}, 197)));
                    setSampleRate(extraObj.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 243), -1));
                    setBufferSize(extraObj.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 171), -1));
                    setScheduleTimeout(extraObj.optInt(StringDecoder.decode(new byte[]{}, 118)));
                    Logger.logTagged(getTag(), StringDecoder.decode(new byte[]{}, 5) + getMaxCacheSize());
                    Logger.logTagged(getTag(), StringDecoder.decode(new byte[]{}, 30) + getSourceUrl());
                    Logger.logTagged(getTag(), StringDecoder.decode(new byte[]{}, 16) + getSampleRate());
                    Logger.logTagged(getTag(), StringDecoder.decode(new byte[]{}, 26) + getBufferSize());
                    Logger.logTagged(getTag(), StringDecoder.decode(new byte[]{}, 199) + getScheduleTimeout());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 7000L);
    }

    public static String getExtraJson() {
        return extraJson;
    }

    public static String setExtraJson(String extraJsonVal) {
        extraJson = extraJsonVal;
        return extraJsonVal;
    }

    public static String getTag() {
        return TAG;
    }

    public static String setSourceUrl(String sourceUrlVal) {
        sourceUrl = sourceUrlVal;
        return sourceUrlVal;
    }

    public static String getSourceUrl() {
        return sourceUrl;
    }

    public static int setStartMode(int startModeVal) {
        startMode = startModeVal;
        return startModeVal;
    }

    public static int getStartMode() {
        return startMode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String setVersionName(String versionNameVal) {
        versionName = versionNameVal;
        return versionNameVal;
    }

    public static String getReportUrl() {
        return reportUrl;
    }

    public static String getTagName() {
        return tagName;
    }

    public static String setTagName(String tagNameVal) {
        tagName = tagNameVal;
        return tagNameVal;
    }

    public static String setReportUrl(String reportUrlVal) {
        reportUrl = reportUrlVal;
        return reportUrlVal;
    }

    public static int setPollInterval(int pollIntervalVal) {
        pollInterval = pollIntervalVal;
        return pollIntervalVal;
    }

    public static int getPollInterval() {
        return pollInterval;
    }

    public static int setDataVersion(int dataVersionVal) {
        dataVersion = dataVersionVal;
        return dataVersionVal;
    }

    public static int getDataVersion() {
        return dataVersion;
    }

    public static int setPollTimeout(int pollTimeoutVal) {
        pollTimeout = pollTimeoutVal;
        return pollTimeoutVal;
    }

    public static int getPollTimeout() {
        return pollTimeout;
    }

    public static int setLoadTimeout(int loadTimeoutVal) {
        loadTimeout = loadTimeoutVal;
        return loadTimeoutVal;
    }

    public static int getLoadTimeout() {
        return loadTimeout;
    }

    public static int setPrivacyLevel(int privacyLevelVal) {
        privacyLevel = privacyLevelVal;
        return privacyLevelVal;
    }

    public static int getPrivacyLevel() {
        return privacyLevel;
    }

    public static int setLogLevel(int logLevelVal) {
        logLevel = logLevelVal;
        return logLevelVal;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static int setMaxWait(int maxWaitVal) {
        maxWait = maxWaitVal;
        return maxWaitVal;
    }

    public static int getMaxWait() {
        return maxWait;
    }

    /**
     * Returns null until loadRemoteConfig has reached setSdkToken, so callers must handle null as
     * well as "".
     */
    public static String getSdkToken() {
        return sdkToken;
    }

    public static String setSdkToken(String sdkTokenVal) {
        sdkToken = sdkTokenVal;
        return sdkTokenVal;
    }

    public static String setConfigUrl(String configUrlVal) {
        configUrl = configUrlVal;
        return configUrlVal;
    }

    public static String getConfigUrl() {
        return configUrl;
    }

    public static String setHostName(String hostNameVal) {
        hostName = hostNameVal;
        return hostNameVal;
    }

    public static String getHostName() {
        return hostName;
    }

    public static int getSlotCount() {
        return slotCount;
    }

    public static int setSlotCount(int slotCountVal) {
        slotCount = slotCountVal;
        return slotCountVal;
    }

    public static int getBufferSize() {
        return bufferSize;
    }

    public static int setBufferSize(int bufferSizeVal) {
        bufferSize = bufferSizeVal;
        return bufferSizeVal;
    }
}
