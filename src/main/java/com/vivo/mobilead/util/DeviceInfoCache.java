/*
 * Lazily fetches device and environment values and keeps them in one DeviceInfo owned by a
 * process-wide singleton. Each public getter returns the stored value and triggers a fetch only
 * while that value is empty or unset. Every fetch is bounded by its own AtomicInteger counter,
 * checked outside and re-checked inside its own lock, so at most three attempts ever run per value
 * and one for location, even when the results stay empty. A handler on a HandlerThread can run
 * fetches off the caller's thread. The context comes from AdManager2 at construction and can be
 * replaced through setContext.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.deviceid.DeviceIdHelper;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.DeviceInfo;
import com.vivo.mobilead.model.VLocation;
import androidx.annotation.RequiresApi;

import java.util.concurrent.atomic.AtomicInteger;

public class DeviceInfoCache {
    private Context context;
    private DeviceInfo deviceInfo;
    private Handler handler;
    /**
     * Holds the time in milliseconds of getOaid's last fetch attempt, so that getOaid spaces its
     * attempts more than 260 ms apart.
     */
    private long lastUserAgentTime;
    // Each value is fetched at most three times, the location only once.
    private final AtomicInteger oaidAttempts;
    /**
     * The byte arrays are empty and serve only as monitors; each value has its own, so different
     * values can be fetched at the same time without blocking each other.
     */
    private final byte[] oaidLock;
    private final AtomicInteger networkAttempts;
    private final byte[] networkLock;
    private final byte[] carrierLock;
    /**
     * Counts the attempts of fetchCarrier, which locks on carrierLock.
     */
    private final AtomicInteger simOperatorAttempts;
    private final byte[] adConfigLock;
    /**
     * Counts the attempts of fetchAdConfig, not fetchCarrier.
     */
    private final AtomicInteger carrierAttempts;
    private final AtomicInteger locationAttempts;
    private final byte[] locationLock;
    private final byte[] settingsLock;
    private final AtomicInteger settingsAttempts;
    private final AtomicInteger deviceIdAttempts;
    private final byte[] deviceIdLock;
    private final AtomicInteger userAgentAttempts;
    private final byte[] userAgentLock;
    private final AtomicInteger imeiAttempts;
    private final byte[] imeiLock;
    private final AtomicInteger simInfoAttempts;
    private final byte[] simInfoLock;

    /**
     * The instance is created when the holder class is first initialised, and the JVM makes that
     * initialisation thread-safe. The constructor reads the AdManager2 context at that moment.
     */
    public static class InstanceHolder {
        private static final DeviceInfoCache instance = new DeviceInfoCache();

        public static DeviceInfoCache get() {
            return instance;
        }
    }

    /**
     * These static forwarders let the handler callback and the location callback reach private
     * members of the given instance.
     */
    static void invokeNetworkRefresh(DeviceInfoCache cache) {
        cache.fetchNetworkType();
    }

    static void invokeUserAgentRefresh(DeviceInfoCache cache) {
        cache.fetchUserAgent();
    }

    static DeviceInfo getDeviceInfo(DeviceInfoCache cache) {
        return cache.deviceInfo;
    }

    static void invokeImeiRefresh(DeviceInfoCache cache) {
        cache.fetchImei();
    }

    static void invokeDeviceIdRefresh(DeviceInfoCache cache) {
        cache.fetchDeviceId();
    }

    static void invokeSimInfoRefresh(DeviceInfoCache cache) {
        cache.fetchSimInfo();
    }

    static void invokeCarrierRefresh(DeviceInfoCache cache) {
        cache.fetchCarrier();
    }

    static void invokeLocationRefresh(DeviceInfoCache cache) {
        cache.fetchLocationIfPermitted();
    }

    static void invokeAndroidIdRefresh(DeviceInfoCache cache) {
        cache.fetchAndroidId();
    }

    static void invokeAdConfigRefresh(DeviceInfoCache cache) {
        cache.fetchAdConfig();
    }

    static void invokeOaidRefresh(DeviceInfoCache cache) {
        cache.fetchOaid();
    }

    /**
     * The lock-free get() check lets callers skip locking once the limit is used up.
     * incrementAndGet inside the lock is the real limit, so two callers that both passed the check
     * still cause at most three calls in total. The counter also rises when the result is null or
     * empty, so after three empty results getAndroidId keeps returning "". A null context skips
     * the fetch without using an attempt.
     */
    private void fetchAndroidId() {
        if (this.context != null && this.settingsAttempts.get() < 3) {
            synchronized (this.settingsLock) {
                if (this.settingsAttempts.incrementAndGet() <= 3) {
                    this.deviceInfo.setAndroidId(Settings.System.getString(this.context.getContentResolver(), StringDecoder.decode(new byte[]{}, 184)));
                }
            }
        }
    }

    /**
     * A null TelephonyManager or a swallowed exception, such as a security exception, leaves the
     * stored value unchanged but still uses up one of the three attempts.
     */
    private void fetchSimInfo() {
        if (this.context != null && this.simInfoAttempts.get() < 3) {
            synchronized (this.simInfoLock) {
                if (this.simInfoAttempts.incrementAndGet() <= 3) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(StringDecoder.decode(new byte[]{}, 121));
                        if (telephonyManager != null) {
                            String simOperator = telephonyManager.getSimOperator();
                            // Map the operator code prefix to a value; unmatched codes keep the default.
                            String simInfo = StringDecoder.decode(new byte[]{}, 213);
                            if (TextUtils.isEmpty(simOperator)) {
                                simInfo = EncryptedStringDecoder.decode(new byte[]{}, 116);
                            } else if (simOperator.startsWith(StringDecoder.decode(new byte[]{}, 205)) || simOperator.startsWith(StringDecoder.decode(new byte[]{}, 31))) {
                                simInfo = StringDecoder.decode(new byte[]{}, 43);
                            } else if (simOperator.startsWith(StringDecoder.decode(new byte[]{}, 220))) {
                                simInfo = EncryptedStringDecoder.decode(new byte[]{}, 228);
                            } else if (simOperator.startsWith(StringDecoder.decode(new byte[]{}, 254))) {
                                simInfo = EncryptedStringDecoder.decode(new byte[]{}, 108);
                            }
                            this.deviceInfo.setSimInfo(simInfo);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Never fetches on Android 10 (Q) and above. Below M it skips the permission check. On M and
     * above with a context it proceeds unless checkSelfPermission reports the permission as
     * denied.
     */
    private void fetchImei() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || this.context == null || this.context.checkSelfPermission(EncryptedStringDecoder.decode(new byte[]{}, 47)) != PackageManager.PERMISSION_DENIED) {
            if (this.imeiAttempts.get() < 3) {
                synchronized (this.imeiLock) {
                    if (this.imeiAttempts.incrementAndGet() <= 3) {
                        this.deviceInfo.setImei(SystemUtils.getImei(this.context));
                    }
                }
            }
        }
    }

    /**
     * On M and above, a null context or the absence of both permissions returns without touching
     * the attempt counter, so location can still be requested after permission is granted later.
     * Below M it goes straight to requestLocation.
     */
    private void fetchLocationIfPermitted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.context != null) {
                if (this.context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 34)) == PackageManager.PERMISSION_GRANTED || this.context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 87)) == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                    return;
                }
                return;
            }
            return;
        }
        requestLocation();
    }

    /**
     * Stores whatever DeviceMacUtil.getDeviceMacAddress returns as the device id, under the same
     * three-attempt rule.
     */
    private void fetchDeviceId() {
        if (this.deviceIdAttempts.get() < 3 && this.context != null) {
            synchronized (this.deviceIdLock) {
                if (this.deviceIdAttempts.incrementAndGet() <= 3) {
                    this.deviceInfo.setDeviceId(DeviceMacUtil.getDeviceMacAddress(this.context));
                }
            }
        }
    }

    /**
     * Stores the raw SIM operator code without the prefix mapping that fetchSimInfo applies.
     */
    private void fetchCarrier() {
        if (this.context != null && this.simOperatorAttempts.get() < 3) {
            synchronized (this.carrierLock) {
                if (this.simOperatorAttempts.incrementAndGet() <= 3) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(EncryptedStringDecoder.decode(new byte[]{}, 120));
                        if (telephonyManager != null) {
                            this.deviceInfo.setCarrier(telephonyManager.getSimOperator());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * No context check is made here because the value comes from DeviceIdHelper, which receives
     * its context through setContext. Stores DeviceIdHelper's getOaid result in the ad-config
     * field.
     */
    private void fetchAdConfig() {
        if (this.carrierAttempts.get() < 3) {
            synchronized (this.adConfigLock) {
                if (this.carrierAttempts.incrementAndGet() <= 3) {
                    this.deviceInfo.setAdConfig(DeviceIdHelper.getInstance().getOaid());
                }
            }
        }
    }

    /**
     * getNetworkType treats -1 as unset. Whatever getSupportState returns is stored, including -1,
     * which leaves the value open to another of the three attempts.
     */
    private void fetchNetworkType() {
        if (this.networkAttempts.get() < 3) {
            synchronized (this.networkLock) {
                if (this.networkAttempts.incrementAndGet() <= 3) {
                    this.deviceInfo.setNetworkType(DeviceIdHelper.getInstance().getSupportState());
                }
            }
        }
    }

    /**
     * Reached from the handler thread through message 7, which getUserAgent posts, and through
     * message 1.
     */
    private void fetchUserAgent() {
        if (this.userAgentAttempts.get() < 3 && this.context != null) {
            synchronized (this.userAgentLock) {
                if (this.userAgentAttempts.incrementAndGet() <= 3) {
                    this.deviceInfo.setUserAgent(WebSettings.getDefaultUserAgent(this.context));
                }
            }
        }
    }

    /**
     * Stores DeviceIdHelper's getVaid result in the OAID field.
     */
    private void fetchOaid() {
        if (this.oaidAttempts.get() < 3) {
            synchronized (this.oaidLock) {
                if (this.oaidAttempts.incrementAndGet() <= 3) {
                    this.deviceInfo.setOaid(DeviceIdHelper.getInstance().getVaid());
                }
            }
        }
    }

    /**
     * The single attempt is counted when the request is made, not when a result arrives, so a
     * callback that never fires still uses it up. The location is delivered later through the
     * callback, and getLocation returns "" until then.
     */
    private void requestLocation() {
        if (this.locationAttempts.get() < 1 && this.context != null) {
            synchronized (this.locationLock) {
                if (this.locationAttempts.incrementAndGet() <= 1) {
                    LocationFetcher.getInstance().requestLocation(this.context, new LocationCallback() {
                        @Override
                        public void onLocationResult(VLocation location) {
                            // A null location stores a fallback constant instead of leaving the
                            // value empty. The write happens on whatever thread LocationFetcher
                            // calls back on.
                            DeviceInfoCache.getDeviceInfo(DeviceInfoCache.this).setLocation(location == null ? StringDecoder.decode(new byte[]{}, 190) : location.getLocationInfo());
                        }
                    });
                }
            }
        }
    }

    /**
     * The context from AdManager2 may be null; context-dependent fetches then skip without using
     * attempts until setContext supplies one. Exceptions thrown while starting the thread or
     * building the handler are swallowed.
     */
    private DeviceInfoCache() {
        this.deviceIdAttempts = new AtomicInteger(0);
        this.settingsAttempts = new AtomicInteger(0);
        this.locationAttempts = new AtomicInteger(0);
        this.carrierAttempts = new AtomicInteger(0);
        this.oaidAttempts = new AtomicInteger(0);
        this.networkAttempts = new AtomicInteger(0);
        this.userAgentAttempts = new AtomicInteger(0);
        this.imeiAttempts = new AtomicInteger(0);
        this.simOperatorAttempts = new AtomicInteger(0);
        this.simInfoAttempts = new AtomicInteger(0);
        this.deviceIdLock = new byte[0];
        this.settingsLock = new byte[0];
        this.locationLock = new byte[0];
        this.adConfigLock = new byte[0];
        this.oaidLock = new byte[0];
        this.networkLock = new byte[0];
        this.userAgentLock = new byte[0];
        this.imeiLock = new byte[0];
        this.carrierLock = new byte[0];
        this.simInfoLock = new byte[0];
        this.lastUserAgentTime = 0;
        this.deviceInfo = new DeviceInfo();
        this.context = AdManager2.getInstance().getContext();
        try {
            HandlerThread handlerThread = new HandlerThread(EncryptedStringDecoder.decode(new byte[]{}, 140));
            handlerThread.start();
            // Message 1 refreshes every value, 4 the OAID and 7 the user agent.
            this.handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public boolean handleMessage(Message msg) {
                    // Codes other than 1, 4 and 7 are ignored. Returning false lets Handler's own
                    // handleMessage run as well.
                    switch (msg.what) {
                        // The fetches run one after another on the handler thread, and each still
                        // obeys its own attempt limit.
                        case 1:
                            DeviceInfoCache.invokeImeiRefresh(DeviceInfoCache.this);
                            DeviceInfoCache.invokeDeviceIdRefresh(DeviceInfoCache.this);
                            DeviceInfoCache.invokeSimInfoRefresh(DeviceInfoCache.this);
                            DeviceInfoCache.invokeCarrierRefresh(DeviceInfoCache.this);
                            DeviceInfoCache.invokeLocationRefresh(DeviceInfoCache.this);
                            DeviceInfoCache.invokeAndroidIdRefresh(DeviceInfoCache.this);
                            DeviceInfoCache.invokeAdConfigRefresh(DeviceInfoCache.this);
                            DeviceInfoCache.invokeOaidRefresh(DeviceInfoCache.this);
                            DeviceInfoCache.invokeNetworkRefresh(DeviceInfoCache.this);
                            DeviceInfoCache.invokeUserAgentRefresh(DeviceInfoCache.this);
                            break;
                        case 4:
                            DeviceInfoCache.invokeOaidRefresh(DeviceInfoCache.this);
                            break;
                        case 7:
                            DeviceInfoCache.invokeUserAgentRefresh(DeviceInfoCache.this);
                            break;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
        }
    }

    public static DeviceInfoCache getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Each String getter follows the same pattern: fetch only while the stored value is empty,
     * then return it, or "" in place of null. Once the attempts are used up it returns "" without
     * fetching.
     */
    public String getAndroidId() {
        if (TextUtils.isEmpty(this.deviceInfo.getAndroidId())) {
            fetchAndroidId();
        }
        return this.deviceInfo.getAndroidId() == null ? "" : this.deviceInfo.getAndroidId();
    }

    public String getSimInfo() {
        if (TextUtils.isEmpty(this.deviceInfo.getSimInfo())) {
            fetchSimInfo();
        }
        return this.deviceInfo.getSimInfo() == null ? "" : this.deviceInfo.getSimInfo();
    }

    public String getImei() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        // Unlike the other getters, a stored value equal to one specific constant also counts as
        // missing and is fetched again, within the limit.
        if (isInvalidValue(this.deviceInfo.getImei())) {
            fetchImei();
        }
        return this.deviceInfo.getImei() == null ? "" : this.deviceInfo.getImei();
    }

    public String getLocation() {
        if (TextUtils.isEmpty(this.deviceInfo.getLocation())) {
            fetchLocationIfPermitted();
        }
        return this.deviceInfo.getLocation() == null ? "" : this.deviceInfo.getLocation();
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(this.deviceInfo.getDeviceId())) {
            fetchDeviceId();
        }
        return this.deviceInfo.getDeviceId() == null ? "" : this.deviceInfo.getDeviceId();
    }

    public String getCarrier() {
        if (TextUtils.isEmpty(this.deviceInfo.getCarrier())) {
            fetchCarrier();
        }
        return this.deviceInfo.getCarrier() == null ? "" : this.deviceInfo.getCarrier();
    }

    public String getAdConfig() {
        if (TextUtils.isEmpty(this.deviceInfo.getAdConfig())) {
            fetchAdConfig();
        }
        return this.deviceInfo.getAdConfig() == null ? "" : this.deviceInfo.getAdConfig();
    }

    public int getNetworkType() {
        // A value that is still -1 after three attempts is returned as -1.
        if (this.deviceInfo.getNetworkType() == -1) {
            fetchNetworkType();
        }
        return this.deviceInfo.getNetworkType();
    }

    public String getUserAgent() {
        if (TextUtils.isEmpty(this.deviceInfo.getUserAgent())) {
            // Does not wait: it posts message 7 and returns the current value, so a first call
            // usually gets "" and a later call sees the result. Every call while the value is
            // empty posts another message, but the attempt limit caps the work at three fetches.
            this.handler.sendEmptyMessage(7);
        }
        return this.deviceInfo.getUserAgent() == null ? "" : this.deviceInfo.getUserAgent();
    }

    public String getOaid() {
        // Besides the three-attempt limit, fetches are spaced more than 260 ms apart. With
        // lastUserAgentTime at 0 the first call fetches; a call 100 ms later skips; a call 300 ms
        // after the first may fetch again. The time is updated only when a fetch is attempted.
        if (TextUtils.isEmpty(this.deviceInfo.getOaid()) && System.currentTimeMillis() - this.lastUserAgentTime > 260) {
            fetchOaid();
            this.lastUserAgentTime = System.currentTimeMillis();
        }
        return this.deviceInfo.getOaid() == null ? "" : this.deviceInfo.getOaid();
    }

    /**
     * A null context keeps the current one but is still passed on to DeviceIdHelper. Replacing the
     * context does not reset any attempt counter.
     */
    public void setContext(Context context) {
        if (context != null) {
            this.context = context;
        }
        DeviceIdHelper.getInstance().setContext(context);
    }

    private boolean isInvalidValue(String value) {
        return TextUtils.isEmpty(value) || StringDecoder.decode(new byte[]{}, 54).equals(value);
    }
}
