/*
 * Holds one ad parsed from a server JSON object, together with runtime state that callers set
 * later. The JSON constructor does its work in order. It reads scalar fields first and builds a
 * nested config object for each section that is present, leaving absent sections null. Then it
 * fills the item, extra, preload and policy collections, and last it picks a hint text from
 * adType. Callers read the parsed values through getters and through predicates on materialType,
 * adType and adStyle. They record load, click, show and report state through setters.
 * buildAdObject and the native getters all go through nativeConfig and fall back to null or 0 when
 * it is absent.
 */
package com.vivo.ad.model;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because the class is Serializable, each non-null field value must itself be serializable when an
 * instance is written out, including the nested config objects, which are stored by reference.
 */
public class AdData implements Serializable {
    private String adId;
    private int adSource;
    private String packageName;
    private int adType;
    private int materialType;
    private int adStyle;
    private int interactType;
    private String title;
    private String desc;
    private String subtitle;
    private String hint;
    private String imageUrl;
    private int duration;
    private int maxShowCount;

    private String posId;
    private int adCount;
    private String clickUrl;
    private int priority;
    private int layoutType;
    private String videoUrl;
    private String uniqueId;
    private String reportUrl;
    private String extraData;
    private int repeatCount;
    private int showType;
    /**
     * Not read from JSON; it changes only through setLoadDelay, so a freshly parsed ad reports 0.
     */
    private long loadDelay = 0;
    private int autoPlay;
    private ArrayList<AdNode> extraList;
    private ReportConfig bannerConfig;
    private AdConfig nativeConfig;
    private InteractConfig2 interactConfig;
    private AdInfo2 downloadConfig;
    private AdItem rewardConfig;
    private LandingConfig landingConfig;
    private LinkedHashMap<Integer, LinkedList<AdPolicy>> groupedItems;
    private ArrayList<String> tagList;
    private List<RankedItem> itemList;
    /**
     * Initialised at declaration, so both constructors get a non-null instance, and nothing in
     * this class reassigns it.
     */
    private CacheConfig cacheConfig = new CacheConfig();
    private long cacheTime;
    private int[] preloadIndexes;
    /**
     * Matches the default that the JSON constructor passes for a missing key, so default-built ads
     * and ads parsed without that key both end up with 3.
     */
    private int retryCount = 3;
    private ResourceInfo feedbackConfig;
    private PrioritizedValue videoOptions;
    private AdMediaInfo endCardConfig;
    private OptionItem optionItem;
    private StatusItem videoConfig;
    private SplashConfig splashConfig;
    /**
     * This field and startTime, endTime, mute and lastShowTime are runtime state that the JSON
     * never fills; callers keep them current through the setters.
     */
    private boolean loaded = false;
    private long startTime;
    private long endTime;
    private boolean mute = false;
    private long lastShowTime = 0;

    private AdSourceInfo reportConfig;

    /**
     * Set only through setClicked, and like reportTime below it never comes from the server
     * payload.
     */
    private boolean clicked = false;

    private long reportTime;

    /**
     * The JSON constructor does not read this field; it holds whatever setDeepLink last stored.
     */
    private String deepLink;

    /**
     * Reads the global switch from the AdConfigManager singleton, not from this ad, so every
     * AdData gives the same answer at a given moment, and the answer can change between calls.
     */
    public boolean isAdEnabled() {
        return AdConfigManager.getInstance().isEnabled();
    }

    /**
     * Keys are produced by the two string decoders at each lookup. A missing scalar key falls back
     * to JsonParserUtil's default or to the explicit third argument: 0 for maxShowCount, adCount,
     * priority and layoutType, 3 for retryCount, and 1 for repeatCount. imageUrl and deepLink are
     * not read here.
     */
    public AdData(JSONObject jsonObject) {
        adId = JsonParserUtil.getString(EncryptedStringDecoder.decryptString(new byte[]{}, 150), jsonObject);
        adSource = JsonParserUtil.getInt(EncryptedStringDecoder.decryptString(new byte[]{}, 255), jsonObject);
        packageName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 203), jsonObject);
        adType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 22), jsonObject);
        materialType = JsonParserUtil.getInt(EncryptedStringDecoder.decryptString(new byte[]{}, 212), jsonObject);
        adStyle = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 129), jsonObject);
        interactType = JsonParserUtil.getInt(EncryptedStringDecoder.decryptString(new byte[]{}, 157), jsonObject);
        title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 120), jsonObject);
        desc = JsonParserUtil.getString(EncryptedStringDecoder.decryptString(new byte[]{}, 254), jsonObject);
        subtitle = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 147), jsonObject);
        duration = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 205), jsonObject);
        maxShowCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 181), jsonObject, 0);
        posId = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 62), jsonObject);
        adCount = JsonParserUtil.getInt(EncryptedStringDecoder.decryptString(new byte[]{}, 109), jsonObject, 0);
        clickUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 237), jsonObject);
        priority = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 245), jsonObject, 0);
        layoutType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 52), jsonObject, 0);
        videoUrl = JsonParserUtil.getString(EncryptedStringDecoder.decryptString(new byte[]{}, 74), jsonObject);
        uniqueId = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 171), jsonObject);
        // An empty or missing id is replaced with one fixed decoded fallback, so all ads that lack
        // an id share that same value.
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = EncryptedStringDecoder.decryptString(new byte[]{}, 34);
        }
        reportUrl = JsonParserUtil.getString(EncryptedStringDecoder.decryptString(new byte[]{}, 7),jsonObject);
        extraData = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 94), jsonObject);
        retryCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 19), jsonObject, 3);
        // Kept raw here and corrected further down, after the nested sections are built.
        this.cacheTime = JsonParserUtil.getLong(EncryptedStringDecoder.decryptString(new byte[]{}, 121), jsonObject);

        // The log is written after the lookup, so it shows the effective retry count, including
        // the default of 3 when the key is absent.
        String logContent = StringDecoder.decode(new byte[]{}, 167) + retryCount;
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 238),logContent);
        this.repeatCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 188), jsonObject, 1);
        this.autoPlay = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 139), jsonObject);

        // Each nested section below follows one pattern: an object is built only when its JSON
        // object exists, otherwise the field stays null. Getters such as getVideoConfig can
        // therefore return null.
        JSONObject statusItemJsonObject = JsonParserUtil.getObject(EncryptedStringDecoder.decryptString(new byte[]{}, 201), jsonObject);
        if (statusItemJsonObject != null) {
            videoConfig = new StatusItem(statusItemJsonObject);
        }


        JSONObject interactJsonObject = JsonParserUtil.getObject(EncryptedStringDecoder.decryptString(new byte[]{}, 203), jsonObject);
        if (interactJsonObject != null) {
            interactConfig = new InteractConfig2(interactJsonObject);
        }

        JSONObject splashJsonObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 142), jsonObject);
        if (splashJsonObject != null) {
            splashConfig = new SplashConfig(splashJsonObject);
        }

        JSONObject endCardObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 71), jsonObject);
        if (endCardObject != null) {
            endCardConfig = new AdMediaInfo(endCardObject);
        }

        // AdInfo2 receives adType, which relies on adType having been parsed at the top of the
        // constructor.
        JSONObject downloadJsonObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 210), jsonObject);
        if (downloadJsonObject != null) {
            downloadConfig = new AdInfo2(downloadJsonObject, adType);
        }
        JSONObject landingJsonObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 152), jsonObject);
        if (landingJsonObject != null) {
            landingConfig = new LandingConfig(landingJsonObject);
        }

        // The list is created even when the array is absent, so after this constructor itemList is
        // never null. Each element is parsed on its own, and one that throws is printed and
        // skipped. For example, with three elements where the second is malformed, the list holds
        // the first and third in their original order.
        itemList = new ArrayList<>();
        JSONArray jsonArray = JsonParserUtil.getJSONArray(EncryptedStringDecoder.decryptString(new byte[]{}, 160), jsonObject);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    itemList.add(new RankedItem(jsonArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Unlike itemList, extraList is created only when the array exists and is null otherwise.
        // Entries that are not JSON objects make optJSONObject return null and are dropped.
        JSONArray jsonArrayExtra = JsonParserUtil.getJSONArray(EncryptedStringDecoder.decryptString(new byte[]{}, 91), jsonObject);
        if (jsonArrayExtra != null) {
            extraList = new ArrayList<>();
            for (int i = 0; i < jsonArrayExtra.length(); i++) {
                JSONObject jsonObjectExtra = jsonArrayExtra.optJSONObject(i);
                if (jsonObjectExtra != null) {
                    extraList.add(new AdNode(jsonObjectExtra));
                }
            }
        }

        // bannerConfig has to be parsed before nativeConfig, whose constructor is told whether a
        // banner config exists. Moving this block below it would always pass false.
        JSONObject tempJsonObject = JsonParserUtil.getObject(EncryptedStringDecoder.decryptString(new byte[]{}, 110), jsonObject);
        if (tempJsonObject != null) {
            bannerConfig = new ReportConfig(tempJsonObject);
        }

        JSONObject nativeJsonObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 163), jsonObject);
        if (nativeJsonObject != null) {
            nativeConfig = new AdConfig(nativeJsonObject, adType, bannerConfig != null);
            // reportEvent runs right after construction with the ad's type, so every instance
            // built from JSON with a native section triggers it once.
            nativeConfig.reportEvent(adType);

        }
        System.currentTimeMillis();
        // A missing, zero or negative cache time becomes 10800. For example, 0 or -5 become 10800,
        // while 600 stays 600.
        if (cacheTime <= 0) {
            cacheTime = 10800L;
        }
        JSONArray preloadJsonArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 94), jsonObject);
        // preloadIndexes stays null when the array is absent or empty. optInt turns entries that
        // are not numbers into 0, so [2, {}, 5] becomes {2, 0, 5}.
        if(preloadJsonArray != null && preloadJsonArray.length() > 0) {
            preloadIndexes = new int[preloadJsonArray.length()];
            for(int i = 0; i < preloadJsonArray.length(); i++) {
                this.preloadIndexes[i] = preloadJsonArray.optInt(i);
            }
        }

        JSONObject videoOptionsJsonObject =JsonParserUtil.getObject(EncryptedStringDecoder.decryptString(new byte[]{}, 57), jsonObject);
        if (videoOptionsJsonObject != null) {
            videoOptions = new PrioritizedValue(videoOptionsJsonObject);
        }

        JSONObject rewardConfigObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 43), jsonObject);
        if (rewardConfigObject != null) {
            rewardConfig = new AdItem(rewardConfigObject);
        }

        JSONObject optionItemObject = JsonParserUtil.getObject(EncryptedStringDecoder.decryptString(new byte[]{}, 241), jsonObject);
        if (optionItemObject != null) {
            optionItem = new OptionItem(optionItemObject);
        }

        JSONObject reportConfigObject = JsonParserUtil.getObject(EncryptedStringDecoder.decryptString(new byte[]{}, 32), jsonObject);
        if (reportConfigObject != null) {
            reportConfig = new AdSourceInfo(reportConfigObject);
        }

        JSONObject feedbackObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 125), jsonObject);
        if (feedbackObject != null) {
            feedbackConfig = new ResourceInfo(feedbackObject);
        }

        // groupedItems and tagList are both null when this array is absent or empty. When it has
        // entries that all lack an inner array, they are created but stay empty.
        JSONArray keysArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 162), jsonObject);
        if (keysArray != null && keysArray.length() > 0) {
            groupedItems = new LinkedHashMap<>();
            tagList = new ArrayList<>();
            for (int i = 0; i < keysArray.length(); i++) {
                JSONObject entry = keysArray.optJSONObject(i);
                int key = JsonParserUtil.getInt(EncryptedStringDecoder.decryptString(new byte[]{}, 37), entry);
                JSONArray arr = JsonParserUtil.getJSONArray(EncryptedStringDecoder.decryptString(new byte[]{}, 93), entry);
                LinkedList<AdPolicy> value = new LinkedList<>();
                // An entry without an inner array is skipped entirely, so its key never appears in
                // the map.
                if(arr == null)
                    continue;
                for (int ii = 0; ii < arr.length(); ii++) {
                    JSONObject array = arr.optJSONObject(ii);
                    AdPolicy temp = new AdPolicy(array);
                    String tag = temp.getTitle();
                    // Only policies that pass isValidRule add their title to tagList, while the
                    // map's list keeps every policy. For example, key 1 with A valid and B invalid
                    // gives {1: [A, B]} and tagList [A's title].
                    if (temp.isValidRule()) {
                        tagList.add(tag);
                    }
                    value.add(temp);
                }
                // A repeated key replaces the earlier list, but LinkedHashMap keeps the key at the
                // position where it was first inserted.
                groupedItems.put(key, value);
            }
        }

        // The hint is a fixed decoded text chosen by adType. Types 3, 4, 5, 9 and 2 each have one
        // text; any other type leaves hint null.
        if(adType == 3){
            hint = StringDecoder.decode(new byte[]{}, 11);
        } else if(adType == 4){
            hint = EncryptedStringDecoder.decryptString(new byte[]{}, 178);
        } else if(adType == 5){
            hint = EncryptedStringDecoder.decryptString(new byte[]{}, 187);
        } else if(adType == 9){
            hint = StringDecoder.decode(new byte[]{}, 212);
        } else if(adType == 2){
            hint = StringDecoder.decode(new byte[]{}, 30);
        }
    }

    /**
     * Leaves the parsed fields at Java defaults. itemList is null, cacheTime is 0 because the
     * 10800 correction is skipped, retryCount is 3, and cacheConfig is non-null.
     */
    public AdData() {}

    public List<RankedItem> getItemList() {
        return itemList;
    }

    public boolean isGifType() {
        return (materialType == 8);
    }

    /**
     * Material type 11 is also accepted by isImageType, so an HTML ad counts as an image ad too.
     */
    public boolean isHtmlType() {
        return (materialType == 11);
    }

    /**
     * Filled only by setImageUrl; the JSON constructor never sets it, so it is null until a caller
     * stores one.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public ReportConfig getBannerConfig() {
        return bannerConfig;
    }

    public InteractConfig2 getInteractConfig() {
        return interactConfig;
    }

    public AdConfig getNativeConfig() {
        return nativeConfig;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public AdInfo2 getDownloadConfig() {
        return downloadConfig;
    }

    public String getPosId() {
        return posId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getHint() {
        return hint;
    }

    public int getDuration() {
        return duration;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * Types 5 and 6 are both also accepted by isFeedType, so every direct ad is also a feed ad.
     */
    public boolean isDirectType() {
        return (materialType == 5 || materialType == 6);
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public long getReportTime() {
        return reportTime;
    }

    public AdMediaInfo getEndCardConfig() {
        return endCardConfig;
    }

    public ResourceInfo getFeedbackConfig() {
        return feedbackConfig;
    }

    public OptionItem getMaterialMeta() {
        return optionItem;
    }

    public StatusItem getVideoConfig() {
        return videoConfig;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public AdItem getRewardConfig() {
        return rewardConfig;
    }

    /** The ad's video, when it has one: cached under its URL, with the ad's image as its cover. */
    public VideoInfo getVideoInfo() {
        // Builds a new VideoInfo on each call rather than caching one.
        return TextUtils.isEmpty(videoUrl) ? null : new VideoInfo(videoUrl, imageUrl, videoUrl);
    }

    public int getLayoutType() {
        return layoutType;
    }

    public String getAdId() {
        return adId;
    }

    public int getAdSource() {
        return adSource;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public int getAdCount() {
        return adCount;
    }

    public long getLoadDelay() {
        return loadDelay;
    }

    public void setLoadDelay(long loadDelay) {
        this.loadDelay = loadDelay;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public LandingConfig getLandingConfig() {
        return landingConfig;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public boolean isPreloadType() {
        return (materialType == 9);
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getMaxShowCount() {
        return maxShowCount;
    }

    public SplashConfig getSplashConfig() {
        return splashConfig;
    }

    /**
     * Because cacheConfig is set at declaration, this normally returns its key; the empty string
     * is returned only when the field is null.
     */
    public String getCacheKey() {
        if(cacheConfig != null) {
            return cacheConfig.getKey();
        }

        return "";
    }

    /**
     * Null when the payload had no preload array or an empty one.
     */
    public int[] getPreloadIndexes() {
        return preloadIndexes;
    }

    /**
     * Accepts types 2, 5, 6 and 12, so a type-5 ad answers true here and in isDirectType.
     */
    public boolean isFeedType() {
        return materialType == 2 || materialType == 5 || materialType == 6 || materialType == 12;
    }

    public PrioritizedValue getVideoOptions() {
        return videoOptions;
    }

    public int getPriority() {
        return priority;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public ArrayList<AdNode> getExtraList() {
        return extraList;
    }

    public void setExtraList(ArrayList<AdNode> extraList) {
        this.extraList = extraList;
    }

    /**
     * Returns the live map, so changes a caller makes show up in this instance; it may be null.
     */
    public LinkedHashMap<Integer, LinkedList<AdPolicy>> getGroupedItems() {
        return groupedItems;
    }

    public ArrayList<String> getTagList() {
        return tagList;
    }

    public AdSourceInfo getReportConfig() {
        return reportConfig;
    }

    public int getMaterialType() {
        return materialType;
    }

    /**
     * Only the exact value 1 counts as true. A missing key, 0 or 2 all give false.
     */
    public boolean isAutoPlay() {
        return autoPlay == 1;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * Depends on adStyle, which setAdStyle can change after parsing, so the answer can change
     * during the ad's life.
     */
    public boolean isCoupon() {
        return getAdStyle() == 20;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public boolean isClicked() {
        return clicked;
    }

    /**
     * Accepts types 1, 10 and 11, and 11 also passes isHtmlType.
     */
    public boolean isImageType() {
        return materialType == 1 || materialType == 10 || materialType == 11;
    }

    /**
     * False when no interact section was parsed, so callers need no null check.
     */
    public boolean isInteractStatusOn() {
        return interactConfig != null && interactConfig.getStatus() == 1;
    }

    /**
     * Only the first permission is checked. For example, ["", "x"] gives false and ["x", ""] gives
     * true.
     */
    public boolean hasTag() {
        return getEndCardConfig() != null && getEndCardConfig().getPermissions() != null &&
                getEndCardConfig().getPermissions().size() > 0 && !TextUtils.isEmpty(getEndCardConfig().getPermissions().get(0));
    }

    /**
     * Passes the native config's position map, or null when there is no native section. The
     * text-info lookup runs in AdDisplayUtils, and the result is logged only when it is non-null.
     */
    public AdLayout buildAdObject() {
        AdLayout selectTextInfo = AdDisplayUtils.selectTextInfo(this,
                nativeConfig != null ? nativeConfig.getPosMap() : null);
        if (selectTextInfo != null) {
            String msg = selectTextInfo.toString();
            LogUtil.logVerbose(EncryptedStringDecoder.decryptString(new byte[]{}, 118),msg);
        }
        return selectTextInfo;
    }

    /**
     * Null when the payload had no native section; otherwise it returns whatever
     * AdConfig.getExtraInfo yields.
     */
    public AdLayout getNativeModel() {
        if (nativeConfig != null) {
            return nativeConfig.getExtraInfo();
        } else {
            return null;
        }
    }

    /**
     * Returns the native config's click mode, or 0 when no native section was parsed.
     */
    public int getNativeTemplateId() {
        if (getNativeConfig() != null) {
            return getNativeConfig().getClickMode();
        } else {
            return 0;
        }
    }

    /**
     * Returns the native config's ttl value, or 0 when no native section was parsed.
     */
    public int getNativeStyle() {
        if (getNativeConfig() != null) {
            return getNativeConfig().getTtl();
        } else {
            return 0;
        }
    }

    /**
     * Covers only part of the fields: ids, type codes, texts, several config objects and counters.
     * The URLs, lists and runtime flags such as clicked, mute and the start and end times are left
     * out, and each nested config prints through its own toString.
     */
    @Override
    public String toString() {
        return EncryptedStringDecoder.decryptString(new byte[]{}, 0) + adId + '\'' +
                StringDecoder.decode(new byte[]{}, 182) + adSource +
                StringDecoder.decode(new byte[]{}, 71) + packageName + '\'' +
                StringDecoder.decode(new byte[]{}, 69) + adType +
                EncryptedStringDecoder.decryptString(new byte[]{}, 57) + materialType +
                EncryptedStringDecoder.decryptString(new byte[]{}, 61) + adStyle +
                StringDecoder.decode(new byte[]{}, 73) + interactType +
                StringDecoder.decode(new byte[]{}, 207) + title + '\'' +
                EncryptedStringDecoder.decryptString(new byte[]{}, 152) + desc + '\'' +
                StringDecoder.decode(new byte[]{}, 105) + subtitle + '\'' +
                EncryptedStringDecoder.decryptString(new byte[]{}, 249) + bannerConfig +
                EncryptedStringDecoder.decryptString(new byte[]{}, 58) + duration +
                EncryptedStringDecoder.decryptString(new byte[]{}, 141) + interactConfig +
                EncryptedStringDecoder.decryptString(new byte[]{}, 38) + downloadConfig +
                EncryptedStringDecoder.decryptString(new byte[]{}, 90) + loadDelay +
                EncryptedStringDecoder.decryptString(new byte[]{}, 55) + cacheConfig +
                StringDecoder.decode(new byte[]{}, 246) + retryCount +
                StringDecoder.decode(new byte[]{}, 53) + maxShowCount +
                EncryptedStringDecoder.decryptString(new byte[]{}, 166) + cacheTime +
                StringDecoder.decode(new byte[]{}, 38) + preloadIndexes +
                EncryptedStringDecoder.decryptString(new byte[]{}, 60) + priority +
                EncryptedStringDecoder.decryptString(new byte[]{}, 33) + layoutType +
                StringDecoder.decode(new byte[]{}, 85) + reportConfig +
                '}';
    }
}
