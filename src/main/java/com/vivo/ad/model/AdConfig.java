/*
 * Builds a set of ad settings from one JSON object and exposes them through getters and flag
 * checks. The constructor reads scalar values under decoded keys and fills nested structures: a
 * list of actions, an item list, per-position layouts and child targets keyed by type. The
 * constructor also has side effects. It stores a long value and starts a file download through
 * singletons. No shown method changes the fields after construction. The getters hand out the
 * stored lists and maps themselves, so callers share them. reportEvent pushes one of two stored
 * delays to AdConfigManager, chosen by the event type.
 */
package com.vivo.ad.model;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.CacheFileUtils;
import com.vivo.mobilead.util.JsonUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig implements Serializable {

    private int typeFlag;
    private int playMode;
    private int maxRetry;
    private int maxDuration;
    private int sortOrder;
    private int cacheSize;
    private int interval;
    private int loadCount;
    /**
     * Stays null when the item array is absent or empty, so getItemList callers must handle null.
     */
    private List<AdLinkInfo> itemList;
    private int skipSeconds;
    private int closeDelay;
    private int reportDelay;
    private int showDelay;
    private int retryInterval;
    private int refreshInterval;
    private long duration;
    /**
     * Starts at 0 and is only overwritten at the very end of the constructor; isSwitchOn tests it
     * against 1.
     */
    private int switchFlag = 0;
    private int clickMode;
    private int requestCount;
    private int autoPlay;
    private int ttl;
    private int maxSize;
    private String paramString;
    private int sampleRate;
    private int expireTime;
    private int timeoutMs;
    private int skipEnabled;
    private int lockTime;
    private int maxCount;
    private ActionInfo extraConfig;
    private String sourceUrl;
    private String clickUrl;
    private String appId;
    private int sourceType;
    private int fallbackType;
    private int cacheFlag;
    private int priority;
    private int enabled;
    private int maxWidth;
    private int heightPx;
    private AdLayout extraInfo;
    private int mode;
    private int layoutType;
    /**
     * Created only when the position array has at least one element, otherwise null; keys are the
     * type read from each element.
     */
    private HashMap<Integer, AdLayout> posMap;
    private int skipMode;
    private int coverFlag;
    private int dailyLimit = 0;
    private Map<String, Object> extraMap;
    /**
     * Guaranteed non-null after construction, because the constructor falls back to an empty
     * HashMap.
     */
    private Map<String, Object> extendMap;
    private int sendFlag;
    private AppInfo settings;
    private int bidType;
    private int interactive;
    private int intervalSec;
    private int maxShow;
    private int notifyCount;
    private int templateId;
    private int reportSeq = 0;
    /**
     * After construction this holds the parsed entries, or one default entry when the source array
     * is missing or empty.
     */
    private List<ActionInfo2> actions;
    private int cacheTime;
    /**
     * Always allocated in the constructor, even when the JSON has no matching array, so it is
     * never null.
     */
    private HashMap<Integer, ContentTarget> childMap;
    private int pageSize;
    private int reportFlag;
    private int showFlag;
    private int pauseTime;
    
    /**
     * posType and local only influence the default for layoutType; every other value comes from
     * config or the literal defaults below.
     */
    public AdConfig(JSONObject config, int posType, boolean local) {
        typeFlag = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 66), config, 0);
        playMode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 201), config, 0);
        maxRetry = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 102), config, 2);
        // The default is Integer.MAX_VALUE, so an absent key yields the largest possible int
        // rather than zero.
        maxDuration = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 215), config, Integer.MAX_VALUE);
        sortOrder = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 26), config, 0);
        cacheSize = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 95), config, 0);
        loadCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 109), config, 0);
        interval = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 133), config, 0);
        skipSeconds = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 136), config, 15);
        closeDelay = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 119), config, 15);
        JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 130), config, 0);
        JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 78), config, 0);
        requestCount = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 165), config, 0);
        timeoutMs = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 16), config, 300000);
        JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 206), config, 0);
        JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 85), config, 0);
        JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 120), config, 0);
        templateId = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 246), config, 1);
        pageSize = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 156), config, 80);
        refreshInterval = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 135), config, 5);
        reportDelay = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 149), config, 0);
        // The default is written as 3 * 60, i.e. 180, and is later handed to AdConfigManager by
        // reportEvent(5).
        showDelay = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 85), config, 3 * 60);
        // The default is written as 1 * 60, i.e. 60.
        retryInterval = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 116), config, 1 * 60);
        expireTime = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 129), config, 0);
        autoPlay = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 198), config, 0);
        skipEnabled = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 146), config, 0);
        fallbackType = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 197), config, 0);
        sourceType = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 77), config, 0);
        cacheFlag = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 163), config, 0);
        JSONArray array = JsonParserUtil.getJSONArray(EncryptedStringDecoder.decode(new byte[]{}, 168), config);
        actions = new ArrayList<ActionInfo2>();
        // If the array is missing or empty, the else branch adds a single default action instead.
        // That entry uses the same 10 and 6 as the per-element fallbacks below.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                // A malformed element is skipped silently, so the list can end up shorter than the
                // array, or even empty if every element fails.
                try {
                    JSONObject object = array.getJSONObject(i);
                    // org.json optInt returns the fallback 10 when the key is missing or not
                    // numeric; the same pattern gives 6 for the next field.
                    int value = object.optInt(EncryptedStringDecoder.decode(new byte[]{}, 55), 10);
                    int o = object.optInt(EncryptedStringDecoder.decode(new byte[]{}, 251), 6);
                    String url = object.optString(StringDecoder.decode(new byte[]{}, 58),
                            StringDecoder.decode(new byte[]{111, 83, 79, 97, 102, 47, 104, 68, 112, 83, 109, 103,
                                    83, 100, 116, 49, 109, 105, 97, 113, 84, 101, 90, 116, 105, 65, 67, 55, 85, 57,
                                    49, 113, 106, 122, 71, 109, 81, 43, 90, 119, 108, 82, 43, 117, 10}, 70));
                    actions.add(new ActionInfo2(value, url, o));
                } catch (JSONException e) {
                }
            }
        } else {
            actions.add(new ActionInfo2(10, EncryptedStringDecoder.decode(new byte[]{}, 225), 6));
        }
        // default layout flags depend on the position type
        int defaultType = 511;
        if (posType == 2) {
            defaultType = 383;
        } else if ((posType == 9) || (posType == 4 && local)) {
            defaultType = 447;
        }
        // mode is read before the width and height because it selects both the keys and the
        // defaults. Mode 1 gives defaults 15 and 10; any other mode gives 30 and 12.
        mode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 38), config, 0);
        layoutType = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 115), config, defaultType);
        if (mode == 1) {
            maxWidth = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 21), config, 15);
            heightPx = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 51), config, 10);
        } else {
            maxWidth = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 154), config, 30);
            heightPx = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 45), config, 12);
        }
        pauseTime = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 157), config, 3);
        appId = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 241), config);
        // Read as a long with default 1800, unlike the int fields around it.
        duration = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 120), config, 1800);
        skipMode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 203), config, 0);
        clickMode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 93), config, 0);
        ttl = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 253), config, 0);
        JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 175), config, 200);
        lockTime = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 190), config, 0);
        enabled = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 22), config, 1);
        sendFlag = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 1), config, 0);
        intervalSec = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 244), config, 0);
        maxShow = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 58), config, 1);
        cacheTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 198), config, 0);
        maxCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 45), config, 0);
        sampleRate = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 70), config, 5);
        // Kept in a local because it is read again at the end of the constructor, after all the
        // other fields, to set switchFlag.
        JSONObject actionObject = JsonParserUtil.getObject(EncryptedStringDecoder.decode(new byte[]{}, 245), config);
        if (actionObject != null) {
            extraConfig = new ActionInfo(actionObject);
        }
        JSONArray arr = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 122), config);
        if (arr != null && arr.length() > 0) {
            // Presized to the array length; null elements and elements that throw are not added.
            itemList = new ArrayList<AdLinkInfo>(arr.length());
            for (int i = 0; i < arr.length(); i++) {
                try {
                    JSONObject object = arr.getJSONObject(i);
                    if (object != null) {
                        itemList.add(new AdLinkInfo(object));
                    }

                } catch (JSONException e) {
                    // A failed element is logged and the loop continues with the next one.
                    LogUtil.logInfoWithThrowable(EncryptedStringDecoder.decode(new byte[]{}, 230), "", e);
                }
            }
        }
        notifyCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 211), config, 0);
        bidType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 160), config, 0);
        JSONObject adLayout = JsonParserUtil.getObject(EncryptedStringDecoder.decode(new byte[]{}, 17), config);
        if (adLayout != null) {
            extraInfo = new AdLayout(adLayout);
        }
        JSONArray pos = JsonParserUtil.getJSONArray(EncryptedStringDecoder.decode(new byte[]{}, 93), config);
        if (pos != null && pos.length() > 0) {
            posMap = new HashMap<Integer, AdLayout>();
            for (int i = 0; i < pos.length(); i++) {
                // optJSONObject returns null for elements that are not objects, so this loop needs
                // no exception handling. Non-object elements are skipped.
                JSONObject object = pos.optJSONObject(i);
                if (object != null) {
                    int type = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 66), object);
                    JSONObject layoutJson = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 103), object);
                    // Elements without a nested layout object are ignored. When two elements share
                    // the same type, the later one replaces the earlier in the map.
                    if (layoutJson != null) {
                        AdLayout layout = new AdLayout(layoutJson);
                        posMap.put(type, layout);
                    }
                }
            }
        }
        coverFlag = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 133), config, 0);
        String extraString = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 208), config);
        // An empty or absent string leaves extraMap null, which getExtraString accounts for.
        if (!TextUtils.isEmpty(extraString)) {
            extraMap = JsonUtils.parseJson(extraString, 10);
        }
        String extendMap = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 138), config);
        if (!TextUtils.isEmpty(extendMap)) {
            this.extendMap = JsonUtils.parseJson(extendMap, 10);
        }
        // Ensures getExtendMap never returns null, whether the string was empty or parsing
        // produced null.
        if (this.extendMap == null) {
            this.extendMap = new HashMap<String, Object>();
        }
        // Constructing an AdConfig writes this long into the AdConfigManager singleton, with -1
        // passed as the default, so every new instance overwrites the stored value.
        AdConfigManager.getInstance().setLongConfig(JsonParserUtil.getLong(
                EncryptedStringDecoder.decode(new byte[]{}, 86), config, -1));
        reportFlag = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 198), config, 0);
        showFlag = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 224), config, 1);
        maxSize = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 7), config, 0);
        dailyLimit = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 75), config, 0);

        JSONObject settingsJson = JsonParserUtil.getObject(EncryptedStringDecoder.decode(new byte[]{}, 10), config);
        if (settingsJson != null) {
            settings = new AppInfo(settingsJson);
        }

        interactive = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 140), config, 1);
        JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 172), config, -1);
        // This second read replaces the value assigned two lines above, so isInteractive reflects
        // this key, with a default of 1.
        interactive = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 145), config, 1);

        childMap = new HashMap<Integer, ContentTarget>();
        JSONArray childArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 54), config);
        // A missing array leaves childMap empty but non-null. A malformed element is skipped
        // without logging.
        if (childArray != null) {
            int size = childArray.length();
            for (int i = 0; i < size; i++) {
                try {
                    JSONObject object = childArray.getJSONObject(i);
                    if (object != null) {
                        ContentTarget contentTarget = new ContentTarget(object);
                        // Keyed by the target's own type, so duplicate types keep only the last
                        // element in array order.
                        childMap.put(contentTarget.getType(), contentTarget);
                    }
                } catch (JSONException e) {

                }
            }
        }
        sourceUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 87), config);
        clickUrl = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 1), config);
        priority = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 145), config, 0);
        paramString = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 246), config);

        reportSeq = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 7), config, 0);

        // Runs after sourceUrl and clickUrl are read, because it passes both to the download. It
        // takes the context from the AdManager2 singleton.
        CacheFileUtils.downloadFile(AdManager2.getInstance().getContext(), sourceUrl, clickUrl, null);
        // Read from the nested object fetched for extraConfig rather than from the top-level
        // config, with 0 as the default.
        switchFlag = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 60), actionObject, 0);
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * Returns "" when extraMap is null, when the key is absent, or when the stored value is not a
     * String, so callers always get a non-null string.
     */
    public String getExtraString() {
        if (extraMap != null) {
            Object o = extraMap.get(EncryptedStringDecoder.decode(new byte[]{}, 213));
            if (o != null && o instanceof String) {
                return (String) o;
            }
        }
        return "";
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getTtl() {
        return ttl;
    }

    public int getTemplateId() {
        return templateId;
    }

    public int getNotifyCount() {
        return notifyCount;
    }

    public int getReportSeq() {
        return reportSeq;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getClickMode() {
        return clickMode;
    }

    public int getReportFlag() {
        return reportFlag;
    }


    public int getDailyLimit() {
        return dailyLimit;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public int getAutoPlay() {
        return autoPlay;
    }

    public int getHeightPx() {
        return heightPx;
    }

    public int getMode() {
        return mode;
    }

    public int getPriority() {
        return priority;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public int getSkipEnabled() {
        return skipEnabled;
    }

    public int getLockTime() {
        return lockTime;
    }

    /**
     * Never null, because the constructor substitutes an empty HashMap when nothing was parsed.
     */
    public Map<String, Object> getExtendMap() {
        return extendMap;
    }

    public int getBidType() {
        return bidType;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getInterval() {
        return interval;
    }

    public int getPauseTime() {
        return pauseTime;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * True only when the value read from the nested action object is exactly 1.
     */
    public boolean isSwitchOn() {
        return switchFlag == 1;
    }

    /**
     * May be null when the source array was absent or empty.
     */
    public List<AdLinkInfo> getItemList() {
        return itemList;
    }

    /**
     * playMode 1 means this check is true and isPlayModeManual is false. The default 0 makes both
     * checks false.
     */
    public boolean isPlayModeAuto() {
        return playMode == 1;
    }

    public int getIntervalSec() {
        return intervalSec;
    }

    /**
     * Defaults to true when the key is absent, since the constructor's fallback is 1.
     */
    public boolean isInteractive() {
        return interactive == 1;
    }

    public int getMaxShow() {
        return maxShow;
    }

    /**
     * True only for playMode 2; see isPlayModeAuto for the other values.
     */
    public boolean isPlayModeManual() {
        return playMode == 2;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public boolean isSendEnabled() {
        return sendFlag == 1;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isTypeFlagSet() {
        return typeFlag == 1;
    }

    public ActionInfo getExtraConfig() {
        return extraConfig;
    }

    /**
     * Defaults to true, because the constructor's fallback for enabled is 1.
     */
    public boolean isEnabled() {
        return enabled == 1;
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean hasCover() {
        return coverFlag == 1;
    }

    /**
     * Returns the list built in the constructor, not a copy, so changes by a caller are visible to
     * every other holder of this config.
     */
    public List<ActionInfo2> getActions() {
        return actions;
    }

    /**
     * Defaults to true, since the constructor's fallback for showFlag is 1.
     */
    public boolean isShowFlag() {
        return showFlag == 1;
    }

    public int getFallbackType() {
        return fallbackType;
    }

    /**
     * The test is inverted compared with the other flags: true when cacheFlag is 0, which is also
     * the default when the key is absent.
     */
    public boolean isCacheFlag() {
        return cacheFlag == 0;
    }

    /**
     * Holds the value from config, or the posType-dependent default chosen in the constructor
     * (511, 383 or 447).
     */
    public int getLayoutType() {
        return layoutType;
    }

    /**
     * Null when the config had no nested layout object.
     */
    public AdLayout getExtraInfo() {
        return extraInfo;
    }

    public String getParamString() {
        return paramString;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * May be null; it is created only when the position array had at least one element.
     */
    public HashMap<Integer, AdLayout> getPosMap() {
        return posMap;
    }

    /**
     * Never null, but may be empty.
     */
    public HashMap<Integer, ContentTarget> getChildMap() {
        return childMap;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getSkipMode() {
        return skipMode;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public int getCloseDelay() {
        return closeDelay;
    }

    public int getSkipSeconds() {
        return skipSeconds;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    /**
     * Null when the config had no nested settings object.
     */
    public AppInfo getSettings() {
        return settings;
    }

    /**
     * Event type 9 hands reportDelay to AdConfigManager and 5 hands over showDelay. Any other
     * value does nothing, so the stored delays are not pushed until one of these events is
     * reported.
     */
    public void reportEvent(int eventType) {
        if (eventType == 9) {
            AdConfigManager.getInstance().setReportDelay(reportDelay);
        } else if (eventType == 5) {
            AdConfigManager.getInstance().setShowDelay(showDelay);
        }
    }
}
