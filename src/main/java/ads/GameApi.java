/*
 * Static bridge between the game and its ad layer. Calls either go straight to an AdsController or
 * AdManager, or are queued as Handler messages that run on the activity's main looper after a
 * delay. attachActivity must run first, because it stores the activity and creates the handler;
 * until then most scheduling methods return without doing anything. A rewarded flow keeps its
 * RewardCallback and placement in static fields, and onRewardGranted or onRewardFailed reports the
 * result and clears the callback. A weekly message resets the controller and then re-arms itself.
 */
package ads;

import ads.banner.BannerAgent;
import ads.listener.AdTag;
import ads.listener.AdType;
import ads.listener.AdsController;
import ads.listener.RewardCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import celb.BackgroundMusic;
import celb.utils.Constants;
import celb.utils.MLog;
import celb.work.ADType;
import celb.work.AdManager;
import celb.work.Adpos.AdTypeImpl;
import celb.work.SKUPlayerAcitvity;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class GameApi {
    public static Activity activity;
    public static Handler handler;
    public static AdsController adsController;

    /**
     * Holds the value last given to setAdCtr, which showInterstitial calls with its own adCtr
     * argument.
     */
    public static int adCtr = 1048044;
    
    public static void setAdCtr(int value){
        adCtr = value;
        Log.e("Holo_Debug", "ads_ctr "+adCtr);
    }

    /**
     * Maps an item id's hashCode to the start time of its current week window, stored as a
     * millisecond string; ids with equal hash codes share one entry.
     */
    static final Map<Integer, String> pendingMap = new HashMap<>();

    // 0: first request within a week, 1: repeated within a second, 2: otherwise
    public static int itemId2Type(String itemId) {
        Integer id = itemId.hashCode();
        String pending = pendingMap.get(id);
        // A missing entry gives Long.MAX_VALUE, so it always counts as older than a week. Example:
        // a first call at t=0 stores 0 and returns 0, a call at 400 ms returns 1 and a call at 5 s
        // returns 2. Later calls do not update the stored time, so the next 0 comes only after
        // 604,800,000 ms.
        long elapsed = pending == null ? Long.MAX_VALUE : (System.currentTimeMillis() - Long.parseLong(pending));
        if (elapsed > getWeekMillis()) {
            pendingMap.put(id, System.currentTimeMillis() + "");
            return 0;
        }
        else if (elapsed < 1000) {
            return 1;
        } return 2;
    }

    public static BannerAgent pendingCallback;
    public static AdTag adTag;

    public static long getWeekMillis() {
        // 7*24*60*60*1000 = 604,800,000 is computed in int arithmetic and fits below
        // Integer.MAX_VALUE before it is widened to long.
        return 7 * 24 * 60 * 60 * 1000;
    }

    public static void showBuffAd(RewardCallback cb, String placement){
        // Callback and placement are stored before the ad is shown, so that onRewardGranted or
        // onRewardFailed can find them.
        rewardCallback = cb;
        currentPlacement = placement;
        saveRewardFlag();
        AdManager.instance().showPosAds("buff_mfzs", placement);
    }

    public static void scheduleRefresh() {
        if (handler == null) return;
        // Removing any queued 290 first keeps a single pending refresh, so each call moves the
        // refresh to a full week from now.
        handler.removeMessages(290);
        handler.sendEmptyMessageDelayed(290, getWeekMillis());
    }
    public static void refreshAds() {
        resetAds();
    }
    public static void resetAds() {
        if (adsController != null) {
            adsController.reset();
        }
        // Re-arming here is what makes message 290 repeat every week.
        scheduleRefresh();
    }
    public static void onRewardFailed(String placement) {
        // Needs activity to be set, because runOnMainThread uses it.
        runOnMainThread(placement);

        if (rewardCallback != null) {
            rewardCallback.onReward(false, placement);
            // Clearing the callback stops a later result from reaching the same caller.
            rewardCallback = null;
        }

    }

    public static void showBuyGemDialog(final String itemId){
        // With an AdTag present, the dialog is skipped and the item is recorded directly;
        // itemId2Type's return value is not used.
        if (adTag != null) {
            itemId2Type(itemId);
            return;
        }
        // Needs a non-null activity; cancelling records nothing, and only the positive button
        // calls itemId2Type.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("购买宝石");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                itemId2Type(itemId);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    public static void onBuyGemRequest(String itemId) {
        showBuyGemDialog(itemId);
    }
    public static void showAd(AdType type) {
        showAdInternal(type);
    }
    public static void showAdInternal(AdType type) {
        if (isAdsDisabled()) return;

        if (adsController == null) {
            StringBuilder srcBuilder = new StringBuilder();
            srcBuilder.append("Attemt show Ads ");
            srcBuilder.append(type.toString());
        } else {
            // When the format is not ready, a load starts instead, and a Video request also fails
            // any waiting reward callback at once, passing a notice text as the placement.
            if (canShowAd(type)) {
                adsController.playAd(type);
            }
            else {
                adsController.loadAd(type);

                if (type == AdType.Video) {
                    onRewardFailed("暂无广告，请稍候再试！");
                }
            }
        }
    }
    public static boolean isAdsDisabled() {
        // Always false, so every isAdsDisabled guard in this class lets calls through.
        return false;
    }
    public static boolean canShowAd(AdType type) {
        if (isAdsDisabled()) return false;
        if (adsController == null) return false;
        return adsController.canShow(type);
    }
    public static void forwardAd(AdType type) {
        requestAd(type);
    }
    public static void requestAd(AdType type) {
        if (adsController == null) return;
        // All expands to loads of the four concrete formats in this order; any other type is
        // loaded alone.
        if (type == AdType.All) {
            adsController.loadAd(AdType.Banner);
            adsController.loadAd(AdType.Inter);
            adsController.loadAd(AdType.Video);
            adsController.loadAd(AdType.Native);
        }
        else {
            adsController.loadAd(type);
        }
    }
    public static void scheduleBannerHide() {
        if (handler == null) return;
        // Replacing the pending hide makes rapid calls collapse into one hide, 500 ms after the
        // last call.
        handler.removeMessages(2114);
        handler.sendEmptyMessageDelayed(2114, 500);
    }
    public static void scheduleBannerDelayed(long del) {
        if (handler == null) return;
        if (isAdsDisabled()) return;
        handler.removeMessages(114);
        handler.sendEmptyMessageDelayed(114, del);
    }
    public static void scheduleAd(AdType type, long del) {
        if (handler == null) return;
        if (isAdsDisabled()) return;
        // Each type has its own message code, so a new request replaces only a pending one for the
        // same format; the type is carried in obj.
        Message msg = new Message();
        msg.what = getMessageCodeForType(type);
        msg.obj = type;
        handler.removeMessages(msg.what);
        handler.sendMessageDelayed(msg, del);
    }
    public static int getMessageCodeForType(AdType type) {
        switch (type) {
            case Banner: return 117;
            case Inter: return 118;
            case Native: return 119;
            case Video: return 120;
            // All and any other value share code 121.
            default: return 121;
        }
    }

    /**
     * Set by showBuffAd and consumed by onRewardGranted or onRewardFailed; null means no rewarded
     * flow is waiting.
     */
    public static RewardCallback rewardCallback;
    public static String currentPlacement = "";
    public static void onRewardGranted(String placement) {
        if (rewardCallback != null) {
            // When a BannerAgent is waiting, it is notified with 0 instead of the callback; either
            // way the callback is cleared, so a duplicate grant does nothing.
            if (pendingCallback != null) {
                pendingCallback.notifyReward(new Integer(0));
            }
            else {
                rewardCallback.onReward(true, placement);
            }

        }
        rewardCallback = null;
    }
    public static void initAds(Application ctx) {
        if (adsController != null) adsController.init(ctx);
    }
    public static void attachActivity(Activity ctx) {
        activity = ctx;
        // The handler is bound to the activity's main looper, so every message below runs on the
        // UI thread.
        handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 110:
                        // Expects the item id String in obj.
                        onBuyGemRequest((String) msg.obj);
                        break;
                    case 114:
                        AdManager.instance().showPosAds("banner", "gameapi-" + currentPlacement);
                        break;
                    case 115:
                        // intervalPos and currentPlacement are read when the message fires, not
                        // when it was queued, so the latest showPostInterAd values win.
                        AdManager.instance().showPosAds(intervalPos, "gameapi-" + currentPlacement);
                        break;
                    case 116:
                        // This path does not set rewardCallback, so a grant from it reaches only a
                        // callback stored earlier.
                        AdManager.instance().showPosAds("buff_mfzs", "gameapi-" + currentPlacement);
                        saveRewardFlag();
                        break;
                    case 117:
                    case 118:
                    case 119:
                    case 120:
                    case 121:
                        // These codes only load ads through requestAd; none of them plays one.
                        forwardAd((AdType) msg.obj);
                        break;
                    case 290:
                        refreshAds();
                        break;
                    case 1161:
                        showAd(AdType.Native);
                        break;
                    case 2114:
                        // Nothing is hidden when there is no default SKU or no Banner
                        // implementation.
                        if (AdManager.instance().getDefaultSKU() != null) {
                            AdTypeImpl bimpl = AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner);
                            if (bimpl != null) bimpl.hidden();
                            MLog.info(GameApi.class.getSimpleName(), "banners hidden is call ");
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // AdType.All maps to code 121, so 500 ms after attaching, the handler preloads Banner,
        // Inter, Video and Native.
        scheduleAd(AdType.All, 500);
    }

    public static void saveRewardFlag(){
        // CacheDiskUtils counts saveTime in seconds, so the flag expires 5 seconds after the last
        // write; after that, isRewardCacheEmpty returns true.
        CacheDiskUtils.getInstance().put(Constants.Keys, "1", 5);
    }
    public static boolean isRewardCacheEmpty(){
        return StringUtils.isEmpty(CacheDiskUtils.getInstance().getString(Constants.Keys));
    }

    public static void runOnMainThread(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextUtils.isEmpty(message);
            }
        });
    }

    public static void showPostInterAd(String placement_id, String entry){
        MLog.info("show postInter:",placement_id);
        if (handler == null) return;
        currentPlacement = entry;
        intervalPos = placement_id;
        // A second call within 500 ms replaces both the placement and the queued message, so only
        // the last request shows.
        handler.removeMessages(115);
        handler.sendEmptyMessageDelayed(115, 500);
    }

    public static void showInterstitial(Activity act, int adCtr, boolean isIntervalAd){
        // The parameter shadows the field; setAdCtr copies it into the static one.
        setAdCtr(adCtr);
        if (adsController != null){
            adsController.showAd(act, adCtr, isIntervalAd);
            scheduleRefresh();
        }
        // The banner is queued for 30 seconds later even when no controller is attached.
        scheduleBannerDelayed(30 * 1000);
    }

    public static boolean isBuffVideoReady(){
        final boolean isVideoReady = AdManager.instance().isVideoReady("buff_mfzs");
        MLog.info(GameApi.class.getSimpleName(), "isVideoReady for [buff_mfzs], return: " + isVideoReady);
        return isVideoReady;
    }

    public static void syncBackgroundMusic(){
        if (SKUPlayerAcitvity.sInstance == null){
            return;
        }
        // A missing MUSIC_SW defaults to "1"; only that value resumes the music, and any other
        // value pauses it.
        final String music = CacheDiskUtils.getInstance().getString("MUSIC_SW", "1");
        if (music.equalsIgnoreCase("1")){
            BackgroundMusic.getInstance(SKUPlayerAcitvity.sInstance).resumeBackgroundMusic();
        }else{
            BackgroundMusic.getInstance(SKUPlayerAcitvity.sInstance).pauseBackgroundMusic();
        }
    }

    public static String intervalPos = "intervalmainmenu";
    public static void resetIntervalAd(){
        intervalPos = "intervalmainmenu";
        // 500 is used as milliseconds by showPostInterAdDelayed.
        showPostInterAdDelayed("intervalmainmenu", 500);
    }

    /**
     * delaySec goes straight to sendEmptyMessageDelayed, so it counts milliseconds. The handler is
     * used without a null check, so attachActivity must already have run.
     */
    static public void showPostInterAdDelayed(String placementId, Integer delaySec){
        MLog.info("show postInter:",placementId);
        currentPlacement = placementId;
        intervalPos = placementId;
        handler.removeMessages(115);
        handler.sendEmptyMessageDelayed(115, delaySec);
    }

    public static void onIntervalEvent(String adPos){
        // adPos is not used; every event falls back to the main menu interstitial.
        resetIntervalAd();
    }
}
