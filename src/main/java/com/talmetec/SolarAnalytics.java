/*
 * Connects the host app's event and error callbacks to the SolarEngine SDK. init registers two
 * listeners with EventManager: the error listener starts SDK setup through preInit and initSdk,
 * and the app listener sends matching values into handleEvent. Events that arrive before the
 * initialization callback reports code 0 are queued in pendingEvents, replayed in order, then
 * cleared. Attribution results go through handleAttribution, which stores validated ids in
 * MmkvStore, hands the user id to AppSdkManager and fires the static finishListener. Separately,
 * reportEvent forwards each event name through AdConfigHolder.reportMap, with a per-event
 * MmkvStore flag that stops repeats.
 */
package com.talmetec;

import app.analytics.AnalyticsAdapter;
import app.analytics.EventManager;
import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.assets.loader.StringTable;
import app.bootstrap.AppSdkManager;
import app.cache.callback.StringErrorListener;
import app.callback2.DoneListener;
import app.config.AdConfigHolder;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.sdk.analytics.callback.listener.AppCallback;
import app.sdk.core.common.util.CommonUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Analytics adapter whose only working entry points are init and the callbacks it registers; the
 * other AnalyticsAdapter overrides further down are empty.
 */
public class SolarAnalytics extends AnalyticsAdapter {
    public static final String TAG = null;

    /**
     * Static, so every instance shares it and the last setFinishCallback wins. It is notified on
     * attribution success, on attribution failure with no cached data, or at once when the stored
     * flag says attribution was already requested. Each notification is null-checked, so a
     * listener set after that point is never called for it.
     */
    private static DoneListener finishListener;
    /**
     * Holds event names while initialized is false. handleEvent appends to it, and the completion
     * callback in initSdk drains it.
     */
    private List<String> pendingEvents;
    /**
     * Becomes true only when initialization completes with code 0. Any other code leaves it false,
     * so events keep queuing.
     */
    public boolean initialized = false;//sdk是否初始化

    public SolarAnalytics() {
        pendingEvents = new ArrayList<>();
    }

    /**
     * Static forwarders like this one let the anonymous callbacks below reach the private methods
     * and fields of a given instance.
     */
    public static void reportEventFor(SolarAnalytics solarAnalytics, String event) {
        solarAnalytics.reportEvent(event);
    }

    public static List getPendingEvents(SolarAnalytics solarAnalytics) {
        return solarAnalytics.pendingEvents;
    }

    public static void handleEventFor(SolarAnalytics solarAnalytics, String event) {
        solarAnalytics.handleEvent(event);
    }

    public static void trackEventFor(SolarAnalytics solarAnalytics, String event) {
        solarAnalytics.trackSolarEvent(event);
    }

    public static void initSdkFor(SolarAnalytics solarAnalytics, Context ctx, String appId) {
        solarAnalytics.initSdk(ctx, appId);
    }

    /**
     * Sets the channel, builds the engine config, and optionally attaches an attribution listener
     * before calling initialize. The listener must go on the config first, because the config is
     * handed to initialize.
     */
    private void initSdk(Context ctx, String appId) {
        String channel =  Utils.getChannelName();
        SolarEngineManager.getInstance().setChannel(channel);
        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 33) + channel);
        // Only a flag value of 1 enables debug mode; every other value, 0 included, gives false.
        boolean isDebug = Utils.getDebugFlag() == 1 ? true : false;
        Logger.logTagged(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 96) + isDebug);
        SolarEngineConfig enginConfig = new SolarEngineConfig.Builder()
                .logEnabled()
                .enable2GReporting(true)
                .isDebugModel(isDebug)
                .build();
        // The default of false means a fresh store attaches the attribution listener. A stored
        // true skips attribution and fires finishListener before initialize is even called.
        boolean isReqToday = MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 133), false);
        if (!isReqToday) {
            enginConfig.setOnAttributionListener(new OnAttributionListener() {

                @Override
                public void onAttributionFail(int code) {
                    Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 192), EncryptedStringDecoder.decryptString(new byte[]{}, 164) + code);
                    // A failure still reads whatever attribution the SDK holds. If there is data,
                    // it is treated like a success; if not, the finish callback runs so whoever
                    // waits on it is not left hanging.
                    JSONObject json = SolarEngineManager.getInstance().getAttribution();
                    Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 36), EncryptedStringDecoder.decryptString(new byte[]{}, 20) + json);
                    if (json != null) {
                        handleAttributionFor(SolarAnalytics.this, json);
                    } else {
                        if (getFinishCallback() != null) {
                            getFinishCallback().onFinish();
                        }
                    }
                }

                @Override
                public void onAttributionSuccess(JSONObject json) {
                    Logger.logTagged(StringDecoder.decode(new byte[]{}, 33), EncryptedStringDecoder.decryptString(new byte[]{}, 135) + json);
                    handleAttributionFor(SolarAnalytics.this, json);
                }
            });
        } else {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
        // The completion callback decides whether queued events are replayed.
        SolarEngineManager.getInstance().initialize(ctx, appId, enginConfig, new OnInitializationCallback() {

            @Override
            public void onInitializationCompleted(int code) {
                // On success, one fixed event goes to reportEvent directly, so it is never queued
                // or tracked. initialized is set before the replay.
                if (code == 0) {
                    reportEventFor(SolarAnalytics.this, EncryptedStringDecoder.decryptString(new byte[]{}, 28));
                    initialized = true;
                    //run pending events
                    final String distinctId = SolarEngineManager.getInstance().getDistinctId();
                    Logger.logTagged(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 141) + code + StringDecoder.decode(new byte[]{}, 113) + distinctId);
                    if (getPendingEvents(SolarAnalytics.this) != null
                            && getPendingEvents(SolarAnalytics.this).size() > 0) {
                        // Replays in arrival order. Example: if A then B were queued, A is tracked
                        // before B. Both were already passed to reportEvent when they were queued,
                        // so the replay only tracks them.
                        for (String event : (List<String>) getPendingEvents(SolarAnalytics.this)) {
                            trackEventFor(SolarAnalytics.this, event);
                        }
                        // Clearing after the loop stops the same events from being tracked again
                        // on a later call.
                        getPendingEvents(SolarAnalytics.this).clear();
                    }
                } else {
                    Logger.logTagged(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 180) + code);
                }
            }
        });
    }

    /**
     * Routes one incoming event. A specific name is gated by a stored counter. When the counter
     * reads 0, the event is renamed and count+1 (that is, 1) is written. When it reads anything
     * else, the method returns without tracking or reporting.
     */
    private void handleEvent(String event) {
        if (event.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{}, 115))) {
            int count = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 190), 0);
            if (count != 0) {
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 52));
                return;
            } else {
                event = EncryptedStringDecoder.decryptString(new byte[]{}, 102);
                MmkvStore.putInt(EncryptedStringDecoder.decryptString(new byte[]{}, 48), count + 1);
            }
        }

        // Tracks now or queues. reportEvent runs in both cases, so the backend report does not
        // wait for the SDK.
        if (initialized) {//如果sdk初始化完成直接执行
            trackSolarEvent(event);
        } else {
            if (pendingEvents != null) {
                pendingEvents.add(event);
            }
        }

        reportEvent(event);
    }

    /**
     * Matches the event name case-insensitively to one of three shapes: a register event, a
     * purchase event with a fixed price of 1.0 and counts of 1, or a custom event carrying the raw
     * name.
     */
    private void trackSolarEvent(String event) {
        try {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 158), EncryptedStringDecoder.decryptString(new byte[]{}, 227) + event);
            if (event.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{}, 187))) {
                SERegisterEventModel model = new SERegisterEventModel(EncryptedStringDecoder.decryptString(new byte[]{}, 124), EncryptedStringDecoder.decryptString(new byte[]{}, 215), null);
                SolarEngineManager.getInstance().trackAppRegister(model);

            } else if (event.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 51))) {
                //支付Event
                SEPurchaseEventModel model = new SEPurchaseEventModel("", 1.0, EncryptedStringDecoder.decryptString(new byte[]{}, 157), "", "", "", 1, 1, "", null);
                SolarEngineManager.getInstance().trackPurchase(model);
            } else {
                SECustomEventModel model = new SECustomEventModel(event, null, null);
                SolarEngineManager.getInstance().track(model);

            }
        } catch (Throwable e) {
            // Catching Throwable keeps an SDK error from escaping into handleEvent or the replay
            // loop. One failing event does not stop the events after it.
            e.printStackTrace();
        }


    }

    /**
     * Four excluded names return at once. Any other name is sent at most once per stored flag.
     * Example: the first call for name x sends it and sets the flag; a second call only logs.
     */
    private void reportEvent(String event) {
        if (StringDecoder.decode(new byte[]{}, 153).equals(event) || EncryptedStringDecoder.decryptString(new byte[]{}, 194).equals(event) || EncryptedStringDecoder.decryptString(new byte[]{}, 253).equals(event) || StringDecoder.decode(new byte[]{}, 117).equals(event)) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 100));
            return;
        }

        String eventReportKey = EncryptedStringDecoder.decryptString(new byte[]{}, 40) + event;
        boolean isAlreadyReport = MmkvStore.getBoolean(eventReportKey, false);
        if (isAlreadyReport) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 57), event + StringDecoder.decode(new byte[]{}, 39));
        } else {
            // When reportMap is null, nothing is sent and the flag stays unset, so a later call
            // can still report the event.
            if (AdConfigHolder.reportMap != null) {
                // The params carry the event name plus four values taken from Utils.
                HashMap<String, String> params = new HashMap<>();
                params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 6), event);
                params.put(StringDecoder.decode(new byte[]{}, 231), Utils.getPrimaryReportValue());
                params.put(StringDecoder.decode(new byte[]{}, 50), Utils.getSecondaryReportValue());
                params.put(StringDecoder.decode(new byte[]{}, 130), Utils.getTertiaryReportValue());
                params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 64), Utils.getQuaternaryReportValue());
                AdConfigHolder.reportMap.reportEvent(AppSdkManager.getSharedInstance().getContext(), EncryptedStringDecoder.decryptString(new byte[]{}, 41), params);
                MmkvStore.putBoolean(eventReportKey, true);
            }
        }
    }

    public static void handleAttributionFor(SolarAnalytics solarAnalytics, JSONObject json) {
        solarAnalytics.handleAttribution(json);
    }

    /**
     * Parses the attribution JSON. optString gives an empty string for a missing key, and
     * isValidId rejects empty strings, so a missing id is never stored. If any step throws, the
     * steps after it are skipped, including the finish notification and the final flag.
     */
    private void handleAttribution(JSONObject json) {
        String currUserID = null;
        try {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 87), EncryptedStringDecoder.decryptString(new byte[]{}, 222) + json);
            if (json == null) {
                return;
            }
            String userId = json.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 169));
            String campaign_name = json.optString(StringDecoder.decode(new byte[]{}, 51));
            String adgroup_name = json.optString(StringDecoder.decode(new byte[]{}, 4));
            String creative_name = json.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 89));
            String media_source = json.optString(StringDecoder.decode(new byte[]{}, 51));
            // One specific media source value is swapped for another before it is passed on.
            if (TextUtils.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 183), media_source)) {
                media_source = StringDecoder.decode(new byte[]{}, 158);
            }
            currUserID = userId;
            if (isValidId(adgroup_name)) {
                MmkvStore.putString(StringTable.solarAdsetid, adgroup_name);
            }
            if (isValidId(creative_name)) {
                MmkvStore.putString(StringTable.solarCreativeid, creative_name);
            }
            if (isValidId(campaign_name)) {
                MmkvStore.putString(StringTable.solarCampaignid, campaign_name);
            }
            // Set before the user id is handed on. A throw in handleUserId therefore leaves this
            // marker written but the finish callback unfired.
            MmkvStore.putInt(EncryptedStringDecoder.decryptString(new byte[]{}, 122), 1);

            Logger.logTagged(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 95));
            // Hands the media source and user id to AppSdkManager, with a fixed 0 as the last
            // argument.
            AppSdkManager.getSharedInstance().handleUserId(media_source, currUserID, 0);
            if (finishListener != null) {
                finishListener.onFinish();
                Logger.logTagged(StringDecoder.decode(new byte[]{}, 4), EncryptedStringDecoder.decryptString(new byte[]{}, 243));
            }
            MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 118), true);

        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 9) + t);
        }

    }

    /**
     * Null or empty input gives false, since TextUtils.isEmpty treats null as empty. When the
     * input starts with the prefix, the first character is dropped and the rest is matched against
     * one pattern; otherwise the whole string is matched against another. String.matches must
     * match the entire string.
     */
    private boolean isValidId(String adgroup_name) {
        boolean ret = false;
        if (!TextUtils.isEmpty(adgroup_name)) {
            if (adgroup_name.startsWith(StringDecoder.decode(new byte[]{}, 55))) {
                String newName = adgroup_name.substring(1, adgroup_name.length());
                ret = newName.matches(StringDecoder.decode(new byte[]{}, 102));
            } else {
                ret = adgroup_name.matches(StringDecoder.decode(new byte[]{}, 254));
            }

        }
        return ret;
    }

    /**
     * Returns the shared static listener; it may be null.
     */
    public static DoneListener getFinishCallback() {
        return finishListener;
    }

    /**
     * Replaces the shared listener for every instance. Only a listener set before the attribution
     * flow runs gets the notifications described above.
     */
    public static void setFinishCallback(DoneListener listener) {
        SolarAnalytics.finishListener = listener;
    }

    /**
     * The three event overloads do nothing. Events reach this adapter only through the app
     * listener registered in init.
     */
    @Override
    public void event(Context context, String event) {}

    @Override
    public void event(Context context, String event, String value) {}

    @Override
    public void event(Context context, String event, HashMap<String, String> params) {}

    /**
     * Registers both listeners and returns true straight away. SDK setup happens later, inside the
     * error callback, so true does not mean the SDK is ready.
     */
    @Override
    public boolean init(final Context ctx) {
        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 218), EncryptedStringDecoder.decryptString(new byte[]{}, 167));
        Utils.setConfig(EncryptedStringDecoder.decryptString(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 121));
        EventManager.getInstance2().addAdapter(new StringErrorListener() {

            @Override
            public void onError(String error) {
                Logger.logTagged(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 40) + error);
                // Setup runs on an empty error or one specific value. Every such callback repeats
                // preInit and initSdk with the app key read from the app context.
                if (TextUtils.isEmpty(error) || TextUtils.equals(StringDecoder.decode(new byte[]{}, 69), error)) {
                    final String appKey = CommonUtils.readValue(AppSdkManager.getSharedInstance().getContext(), EncryptedStringDecoder.decryptString(new byte[]{}, 218));
                    SolarEngineManager.getInstance().preInit(ctx, appKey);
                    Logger.logTagged(StringDecoder.decode(new byte[]{}, 239), EncryptedStringDecoder.decryptString(new byte[]{}, 137) + appKey);
                    initSdkFor(SolarAnalytics.this, ctx, appKey);
                }
            }
        });

        // Only values under one key go on to handleEvent; values under other keys are just logged.
        EventManager.getInstance2().setAppListener(StringDecoder.decode(new byte[]{}, 110), new AppCallback() {

            @Override
            public void onCallBack(String key, String value) {
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 194) + key + EncryptedStringDecoder.decryptString(new byte[]{}, 70) + value);
                if (key.equals(StringDecoder.decode(new byte[]{}, 40))) {
                    handleEventFor(SolarAnalytics.this, value);
                }
            }
        });
        return true;
    }

    /**
     * The lifecycle and pay overrides are empty, so activity events and payments are not tracked
     * here.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    @Override
    public void onCreate(Activity activity) {}

    @Override
    public void onDestroy(Activity activity) {}

    @Override
    public void onPause(Activity activity) {}

    @Override
    public void onResume(Activity activity) {}

    @Override
    public void pay(double price, double amount, int count) {}

    @Override
    public void pay(double price, String itemId, int quantity, double total, int payType) {}

}
