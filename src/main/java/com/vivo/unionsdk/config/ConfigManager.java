/*
 * A singleton that caches server configuration in a PrefStore and refreshes it from
 * ApiUrls.adMapUrl no more often than a stored interval. init must run before any other method,
 * because it creates the store, the callback list and the main-looper Handler. refresh queues the
 * caller's SyncCallback and decides whether a fetch is due. It either notifies at once or calls
 * fetchConfig, whose listener saves the parsed map, records the fetch time in ConfigFlagStore and
 * notifies. Every notification is posted to the main thread and empties the callback list.
 */
package com.vivo.unionsdk.config;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ApiUrls;
import com.vivo.unionsdk.ConfigFlagStore;
import com.vivo.unionsdk.account.CookieSyncer;
import com.vivo.unionsdk.q.DataLoadError;
import com.vivo.unionsdk.q.DataLoadListener;
import com.vivo.unionsdk.q.DataLoader;
import com.vivo.unionsdk.q.LoadResult;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ConfigManager {

    /**
     * The instance is built when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class InstanceHolder {

        private final static ConfigManager instance = new ConfigManager();

        public static ConfigManager getInstance() {
            return instance;
        }
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The interval is counted in minutes: the unit is 60,000 ms, and the default count of 60 gives
     * 3,600,000 ms, one hour.
     */
    private static long intervalUnit = 1000 * 60;
    private static long intervalCount = 60;

    private Context context;
    private Handler handler;

    private PrefStore store;
    private List<SyncCallback> callbacks;

    private boolean isLoading;

    private ConfigManager() {

    }

    public void init(Context ctx) {
        // The application context is kept so that the long-lived singleton does not hold on to an
        // Activity.
        context = ctx.getApplicationContext();
        store = new PrefStore(context);
        // Callbacks are added on the caller's thread and iterated and cleared on the main thread,
        // so a synchronized Vector is used.
        callbacks = new Vector<SyncCallback>();
        handler = new Handler(Looper.getMainLooper());
    }

    public String getString(String key, String defValue) {
        return store.getString(key, defValue);
    }

    /**
     * A null callback is allowed; the refresh check still runs and only queued callbacks are
     * notified.
     */
    public void refresh(String api, SyncCallback callback) {
        LOG.i(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 116) + api);
        if (callback != null) {
            callbacks.add(callback);
        }

        String items = store.getString(StringDecoder.decode(new byte[]{}, 9), "");
        boolean interested;
        // This is a substring test on the stored string, so an api of "ab" also counts as present
        // when that string contains "abc".
        if (TextUtils.isEmpty(api) || !items.contains(api)) {
            interested = false;
        } else {
            interested = true;
            LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 222), EncryptedStringDecoder.decode(new byte[]{}, 204));
        }

        boolean needSync = true;
        long lastFetchTime = ConfigFlagStore.getInstance(context).getLastFetchTime();
        try {
            // The stored count is multiplied by the long unit, so the result does not overflow
            // int: "30" gives 1,800,000 ms. A non-numeric value throws NumberFormatException, and
            // needSync then stays true.
            long interval = Integer.parseInt(store.getString(EncryptedStringDecoder.decode(new byte[]{}, 252), String.valueOf(intervalCount)))
                    * intervalUnit;
            LOG.i(StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 253) + interval);
            LOG.i(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 45) + lastFetchTime);
            LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 204), EncryptedStringDecoder.decode(new byte[]{}, 47) + System.currentTimeMillis());
            // A lastFetchTime of 0 (never fetched) always makes a sync due.
            needSync = lastFetchTime + interval <= System.currentTimeMillis() ? true : false;
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 98) + e);
        }

        if (!needSync || interested) {
            // 未到同步间隔，或api已在同步项中：只通知回调，不再请求
            notifyCallbacks();
            return;
        }
        // These callbacks are answered with the cached values. Because the posted run clears the
        // list, the fetch's own notification reaches only callbacks still queued when it runs.
        if (lastFetchTime != 0) { // 曾经同步过，先通知回调
            notifyCallbacks();
        }
        fetchConfig(api);
    }

    private void notifyCallbacks() {
        handler.post(new Runnable() {
            public void run() {
                for (SyncCallback cb : callbacks) {
                    cb.onFinished();
                }
                callbacks.clear();
            }
        });
    }

    private void fetchConfig(String api) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 44));
        params.put(StringDecoder.decode(new byte[]{}, 193), api);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 34));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and above an extra parameter is read from a newly created PrefStore
            // over the same context.
            params.put(StringDecoder.decode(new byte[]{}, 101), new PrefStore(context).getString(EncryptedStringDecoder.decode(new byte[]{}, 165), ""));
        }
        String lastAccount = CookieSyncer.getInstance(context).getLastAccount();
        params.put(StringDecoder.decode(new byte[]{}, 181), lastAccount);
        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(DataLoadError err) {
                LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 31), EncryptedStringDecoder.decode(new byte[]{}, 68) + err.toString());
                notifyCallbacks();
                isLoading = false;
            }

            @Override
            public void onDataLoadSucceeded(LoadResult res) {
                Map<String, String> result = (Map<String, String>)res.getData();
                if (result != null) {
                    // Null data skips saving, but the callbacks are still notified and the fetch
                    // time is still updated.
                    store.saveAll(result);
                }
                notifyCallbacks();
                // The fetch time is recorded only on success, so a failed fetch is retried on the
                // next refresh.
                ConfigFlagStore.getInstance(context).setLastFetchTime(
                        System.currentTimeMillis());
                isLoading = false;
            }
        };
        DataLoader.requestData(ApiUrls.adMapUrl, params, listener, new ServerConfigParser(context));
    }

    /**
     * onFinished runs on the main thread, after any fetched values have been saved to the store.
     */
    public interface SyncCallback {
        public void onFinished();
    }
}
