/*
 * Collects named analytics events, stamps each with common fields and routes it to a local queue
 * for batched upload. trackEvent is the entry point: interceptEvent may drop or divert the event,
 * addCommonParams fills shared fields, events arriving before initialize succeeds are cached in
 * ConfigStore, and later events go either to EventQueue.postEvent or into the main record table.
 * initialize must run with a Context, and initialized becomes true only after every setup step
 * completes. Page timing is shared state: resume sets pageStartTime only when it is zero, and
 * onPagePause turns it into a duration and resets it.
 */
package app.analytics2;

import app.assets.loader.MmkvStore;
import app.assets.loader.Logger;
import app.assets.loader.NtpClock;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.database.EventQueue;
import app.device.DeviceInfo;
import app.executor.ConfigStore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.android.hgj.ui.IBase;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class EventTracker {
    public Context context;
    /**
     * Start of the current page visit in NtpClock milliseconds; 0 means nothing is being timed,
     * which is why the start is only set while it is 0.
     */
    public long pageStartTime = 0;
    public static EventTracker instance;
    /**
     * Read by trackEvent to choose between caching an event and queueing it.
     */
    public boolean initialized = false;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void saveUserId(String userId) {
        MmkvStore.putString(StringDecoder.decode(new byte[]{}, 125), userId);
    }

    /**
     * Returns true when the event must stop here. The checks run in order: a sample rate of 0
     * drops every event; a stored value equal to the decoded constant drops the event unless
     * RemoteConfig queues this name; a name found in RemoteConfig's list is handed to
     * RemoteConfig.trackEvent. params may still be null here, because trackEvent replaces null
     * only after this call.
     */
    public boolean interceptEvent(String eventName, Map<String, Object> params) {
        if (ConfigStore.getInstance().getSampleRate() == 0) {
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 111), EncryptedStringDecoder.decryptString(new byte[]{}, 248));
            return true;
        }
        String cachedData = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 92), "");
        if (StringDecoder.decode(new byte[]{}, 60).equals(cachedData) && !RemoteConfig.getInstance().isQueued(eventName)) {
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 2), eventName + EncryptedStringDecoder.decryptString(new byte[]{}, 217) + cachedData + StringDecoder.decode(new byte[]{}, 126));
            return true;
        }
        int eventQueueIndex = RemoteConfig.getInstance().findListIndex(eventName);
        // findListIndex returns -1 for a name that is not listed, so only listed names are
        // diverted.
        if (eventQueueIndex != -1) {
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 51), EncryptedStringDecoder.decryptString(new byte[]{}, 125) + eventName + StringDecoder.decode(new byte[]{}, 225) + params);
            RemoteConfig.getInstance().trackEvent(eventQueueIndex, eventName, params);
            return true;
        }
        return false;
    }

    public void endSession() {
        CallbackHub.getInstance().clear();
    }

    /**
     * Subtracts a stored timestamp (default 0) from the NtpClock time. A gap of at least
     * DAY_IN_MILLIS (86,400,000) picks the first string, otherwise the second. For example, a
     * stored value 23 hours old gives 82,800,000 and the second string, while nothing stored gives
     * a huge gap and the first.
     */
    public String getDayStatus() {
        Date currentTime = NtpClock.getInstance().currentDate();
        long deltaTime = currentTime.getTime() - MmkvStore.getLong(EncryptedStringDecoder.decryptString(new byte[]{}, 163), 0);
        if (deltaTime >= DateUtils.DAY_IN_MILLIS) {
            return EncryptedStringDecoder.decryptString(new byte[]{}, 180);
        } else {
            return StringDecoder.decode(new byte[]{}, 36);
        }
    }

    public void setChannel(String channelId) {
        ConfigStore.getInstance().loadJsonParams(channelId);
    }

    public void onAppStart(Application application) {
        RemoteConfig.getInstance().refreshConfig();
        ConfigStore.getInstance().loadEventCache();
    }

    /**
     * The context is stored before the try block. If any step throws, the error is logged and
     * initialized stays false, so the next call reruns the whole sequence, including steps that
     * had already succeeded.
     */
    public void initialize(Context context) {
        if (initialized) return;
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 126));
        this.context = context;
        try {
            refreshConfig();
            ConfigStore.getInstance().saveInt(StringDecoder.decode(new byte[]{}, 129), 0);
            RemoteConfig.getInstance().uploadDeviceInfo();
            NtpClock.getInstance().syncWithServers();
            // EventQueue receives the context here, before uploadQueued uses it further down.
            EventQueue.getInstance().init(context);
            DeviceInfo.getInstance().refreshDeviceInfo();
            AdOpenResult.getInstance().init();
            CallbackHub.getInstance().flush();
            ConfigStore.getInstance().loadCachedParams();
            ConfigStore.getInstance().loadExtras();
            EventQueue.getInstance().uploadQueued();
            initialized = true;
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 62) + th);
        }
    }

    /**
     * Synchronized on the instance, the same lock onPagePause uses for pageStartTime. Every
     * Throwable is caught and logged, so a failure is never passed to the caller.
     */
    public synchronized void trackEvent(String eventName, Map<String, Object> params) {
        try {
            if (interceptEvent(eventName, params)) return;

            // Trimming comes after interceptEvent, so interception sees the untrimmed name.
            eventName = trimValue(eventName);
            if (params == null) {
                params = new HashMap<>();
            }
            // The common fields are added before the initialized check, so cached events keep the
            // timestamp and counters from the moment they were tracked.
            addCommonParams(eventName, params);

            // Events before initialization are held until the SDK is ready
            if (!initialized) {
                ConfigStore.getInstance().cacheEvent(eventName, params);
                return;
            }

            AdOpenResult.getInstance().recordEvent(eventName, params);
            // Names that RemoteConfig excludes go to postEvent and are not written as main
            // records.
            boolean handled = dispatchSpecialEvent(eventName, params);
            if (!handled) {
                String jsonData = new JSONObject(params).toString();
                EventQueue.getInstance().insertMainRecord(eventName, jsonData);
            }
            // Checked after every event that reaches this point, including those handled by
            // dispatchSpecialEvent, so 30 or more stored main records starts an upload.
            if (EventQueue.getInstance().getMainRecordCount() >= 30) {
                EventQueue.getInstance().uploadPending();
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 252) + th);
        }
    }

    /**
     * Writes to the queue table and then calls uploadQueued at once, unlike trackEvent, which
     * uploads only once 30 main records have built up.
     */
    public void cacheEvent(String eventName, HashMap<String, Object> params) {
        String jsonData = new JSONObject(params).toString();
        EventQueue.getInstance().insertQueueRecord(eventName, jsonData);
        EventQueue.getInstance().uploadQueued();
    }

    /**
     * Writes the current NtpClock time only when the read returns its default of 0.
     */
    public void recordFirstLaunch() {
        long firstInstall = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 20), 0);
        if (firstInstall == 0) {
            MmkvStore.putLong(EncryptedStringDecoder.decryptString(new byte[]{}, 242), NtpClock.getInstance().currentDate().getTime());
        }
    }

    public void markStartTime() {
        NtpClock.getInstance().currentDate().getTime();
        // An existing start time is kept, so repeated calls do not restart the visit.
        if (pageStartTime == 0) {
            pageStartTime = NtpClock.getInstance().currentDate().getTime();
        }
    }

    /**
     * Changes params in place. A later put replaces an earlier one with the same key, and
     * overrideMap is applied last, so its entries replace any common field with a matching key.
     * Each call also increments two ConfigStore counters by 1.
     */
    public void addCommonParams(String eventName, Map<String, Object> params) {
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 238), eventName);
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 218), NtpClock.getInstance().currentDate().getTime());
        params.put(StringDecoder.decode(new byte[]{}, 248), UUID.randomUUID().toString());
        params.put(StringDecoder.decode(new byte[]{}, 47), 
            ConfigStore.getInstance().incrementCounter(StringDecoder.decode(new byte[]{}, 156), 1));
        params.put(StringDecoder.decode(new byte[]{}, 11), 
            ConfigStore.getInstance().incrementCounter(StringDecoder.decode(new byte[]{}, 61), 1));
        // Stored as 1 when NtpClock reports itself synced, else 0.
        params.put(StringDecoder.decode(new byte[]{}, 227), NtpClock.getInstance().synced ? 1 : 0);
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 223), MmkvStore.getString(StringDecoder.decode(new byte[]{}, 9), ""));
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 135), NtpClock.getInstance().elapsedRealtime());
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 31), Utils.getCommonValue());
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 115), Utils.getClientValue());
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 218), Utils.getDeviceValue());
        params.put(StringDecoder.decode(new byte[]{}, 25), Utils.getAppValue());
        params.put(StringDecoder.decode(new byte[]{}, 137), Utils.getExtraValue());
        HashMap<String, Object> overrideParams = ConfigStore.getInstance().overrideMap;
        if (overrideParams != null && overrideParams.size() > 0) {
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 51) + overrideParams);
            params.putAll(overrideParams);
        }
    }

    /**
     * Returns true when the event was sent through postEvent, which tells trackEvent to skip
     * insertMainRecord.
     */
    public final boolean dispatchSpecialEvent(String eventName, Map<String, Object> params) {
        if (RemoteConfig.getInstance().isExcluded(eventName)) {
            EventQueue.getInstance().postEvent(eventName, params);
            return true;
        }
        return false;
    }

    /**
     * Null or empty input is returned unchanged, and any other value is returned trimmed.
     */
    public final String trimValue(String input) {
        try {
            if (!TextUtils.isEmpty(input)) {
                return input.trim();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return input;
    }

    public void onPageResume(Activity activity) {
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 26) + activity.getLocalClassName());
        // Only IBase activities start page timing, and a start that is already set is kept.
        if (activity instanceof IBase) {
            if (pageStartTime == 0) {
                pageStartTime = NtpClock.getInstance().currentDate().getTime();
            }
        }
    }

    public void cacheEventMap(String eventName, HashMap<String, Object> params) {
        EventQueue.getInstance().postEvent(eventName, params);
    }

    public void updateConfig(Map<String, Object> data) {
        ConfigStore.getInstance().updateOverrides(data);
    }

    public void refreshConfig() {
        ConfigStore.getInstance().markLastUpdate();
    }

    public void putConfigParams(String configName, HashMap<String, String> data) {
        ConfigStore.getInstance().reportByType(configName, data);
    }

    /**
     * Builds the ad fields and sends them through trackEvent, so they pass the same interception,
     * common fields and queueing as any other event.
     */
    public void trackWithParams(int adType, String adId, String adValue) {
        HashMap<String, Object> eventParams = AdOpenResult.getInstance().buildParams(adType, adId, adValue);
        trackEvent(StringDecoder.decode(new byte[]{}, 175), eventParams);
    }

    public void onPagePause(Activity activity) {
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 94) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 217) + pageStartTime);
            // Reading and resetting pageStartTime happen under the lock that trackEvent uses, so
            // the two never interleave.
            synchronized (this) {
                if (pageStartTime > 0) {
                    // For example, a start of 10,000 and a current time of 12,500 gives a duration
                    // of 2,500 ms. The start is reset even when the duration is 0 or negative, but
                    // only positive durations are recorded.
                    int duration = (int) (NtpClock.getInstance().currentDate().getTime() - pageStartTime);
                    pageStartTime = 0;
                    if (duration > 0) {
                        AdOpenResult.getInstance().recordDuration(duration);
                    }
                }
            }
            // Runs on every IBase pause, whether or not a duration was recorded.
            EventQueue.getInstance().uploadPending();
        }
    }
}
