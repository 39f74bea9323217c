/*
 * Decides, for each kind of device datum, whether the SDK may read it and what value to report. It
 * combines the media's VCustomController answers with four pairs of config-driven bit masks. Each
 * query picks one pair from isPrivacyAgreed() and whether the SDK mode is 1. If that pair's state
 * value has the type's bit set, the matching allow-mask bit decides; otherwise a fallback flag
 * from the caller decides. The pairs are written and persisted by the set*Values methods and
 * reloaded from AdConfigManager by setCustomController. Allowed values come from DeviceInfoCache,
 * and refused ones become a default supplied by the caller.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

/**
 * 隐私权限提供
 */
public class PrivacyInfoProvider {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile PrivacyInfoProvider instance = null;
    /**
     * Null until setCustomController is called; while it is null, every proxy query returns its
     * built-in default.
     */
    private VCustomController customController;
    /**
     * Bit n-1 of each mask or state value governs type n. Of the defaults, 0xf3f sets bits 0-5 and
     * 8-11, 0xd17 sets bits 0-2, 4, 8, 10 and 11, and 0xd1f sets bits 0-4, 8, 10 and 11. Every
     * state value starts at 0, so no allow mask is consulted until a state bit is set.
     */
    private volatile int wifiAllowMask = 0xf3f;
    private volatile int wifiStateValue = 0;
    private volatile int mobileAllowMask = 0xd17;
    private volatile int mobileStateValue = 0;
    private volatile int foregroundAllowMask = 0xf3f;
    private volatile int foregroundStateValue = 0;
    private volatile int offlineAllowMask = 0xd1f;
    private volatile int offlineStateValue = 0;

    /**
     * Returns a default when customController is missing or any of its calls throws. The defaults
     * are: true for phone state, external write, personal recommendation and app list; false for
     * IMSI and MAC; isPrivacyAgreed() for location and Android ID; SDK mode not equal to 1 for IP;
     * and VCustomController's own getImei and getLocation.
     */
    private VCustomController customControllerProxy = new VCustomController() {
        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (customController != null) {
                    return customController.isCanUsePhoneState();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public String getImei() {
            try {
                if (customController != null) {
                    return customController.getImei();
                }
            } catch (Exception e) {
            }
            return super.getImei();
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (customController != null) {
                    return customController.isCanUseLocation();
                }
            } catch (Exception e) {
            }
            return AdManager2.getInstance().isPrivacyAgreed();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (customController != null) {
                    return customController.getLocation();
                }
            } catch (Exception e) {
            }
            return super.getLocation();
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (customController != null) {
                    return customController.isCanUseWriteExternal();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (customController != null) {
                    return customController.isCanPersonalRecommend();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (customController != null) {
                    return customController.isCanUseImsi();
                }
            } catch (Exception e) {
            }
            return false;
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (customController != null) {
                    return customController.isCanUseMac();
                }
            } catch (Exception e) {
            }
            return false;
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (customController != null) {
                    return customController.isCanUseAndroidId();
                }
            } catch (Exception e) {
            }
            return AdManager2.getInstance().isPrivacyAgreed();
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (customController != null) {
                    return customController.isCanUseApplist();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (customController != null) {
                    return customController.isCanUseIp();
                }
            } catch (Exception e) {
            }
            return AdManager2.getInstance().getSdkMode() != 1;
        }
    };

    private PrivacyInfoProvider() {
    }

    /**
     * Each setter updates its pair in memory and persists both ints through AdConfigManager under
     * keys decoded at call time, so the next query already uses the new values.
     */
    public void setWifiValues(int allowMask, int stateValue) {
        wifiAllowMask = allowMask;
        wifiStateValue = stateValue;
        AdConfigManager.getInstance().putInt(EncryptedStringDecoder.decryptString(new byte[]{}, 4), allowMask);
        AdConfigManager.getInstance().putInt(EncryptedStringDecoder.decryptString(new byte[]{}, 192), stateValue);
    }

    public void setMobileValues(int allowMask, int stateValue) {
        mobileAllowMask = allowMask;
        mobileStateValue = stateValue;
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 73), allowMask);
        AdConfigManager.getInstance().putInt(EncryptedStringDecoder.decryptString(new byte[]{}, 48), stateValue);
    }

    public void setForegroundValues(int allowMask, int stateValue) {
        foregroundAllowMask = allowMask;
        foregroundStateValue = stateValue;
        AdConfigManager.getInstance().putInt(EncryptedStringDecoder.decryptString(new byte[]{}, 76), allowMask);
        AdConfigManager.getInstance().putInt(EncryptedStringDecoder.decryptString(new byte[]{}, 99), stateValue);
    }

    public void setOfflineValues(int allowMask, int stateValue) {
        offlineAllowMask = allowMask;
        offlineStateValue = stateValue;
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 66), allowMask);
        AdConfigManager.getInstance().putInt(EncryptedStringDecoder.decryptString(new byte[]{}, 171), stateValue);
    }

    public VLocation getLocation() {
        return customControllerProxy.getLocation();
    }

    public String getImei() {
        return customControllerProxy.getImei();
    }

    /** The SIM's subscriber id, where the media lets the SDK read it and the phone gives it. */
    public String getImsi() {
        // The gate runs first, so no telephony call is made when the media refuses. A missing
        // service, a null id or any exception, such as a refused permission, all give "".
        if (!customControllerProxy.isCanUseImsi()) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) AdManager2.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = manager == null ? null : manager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    // the SDK reads no AAID nor UDID: the id SDKs it uses give only the OAID and the VAID
    public String getAaid() {
        return "";
    }

    public String getUdid() {
        return "";
    }


    /**
     * Besides storing the controller, hands DeviceInfoCache the SDK context and overwrites all
     * eight mask fields with values read from AdConfigManager. When nothing is stored, the
     * defaults match the field initializers.
     */
    public void setCustomController(VCustomController vCustomController) {
        customController = vCustomController;
        DeviceInfoCache.getInstance().setContext(AdManager2.getInstance().getContext());
        wifiAllowMask = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 153), 0xf3f);
        wifiStateValue = AdConfigManager.getInstance().getInt(EncryptedStringDecoder.decryptString(new byte[]{}, 185), 0);
        mobileAllowMask = AdConfigManager.getInstance().getInt(EncryptedStringDecoder.decryptString(new byte[]{}, 6), 0xd17);
        mobileStateValue = AdConfigManager.getInstance().getInt(EncryptedStringDecoder.decryptString(new byte[]{}, 47), 0);
        foregroundAllowMask = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 222), 0xf3f);
        foregroundStateValue = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 49), 0);
        offlineAllowMask = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 184), 0xd1f);
        offlineStateValue = AdConfigManager.getInstance().getInt(EncryptedStringDecoder.decryptString(new byte[]{}, 109), 0);
    }

    /**
     * The four flags are fallbacks, one per pair: b for privacy agreed in mode 1 (wifi), b2 for
     * agreed in other modes (foreground), b1 for not agreed in mode 1 (mobile), and b3 for not
     * agreed in other modes (offline). Only the chosen flag matters, but the caller evaluates all
     * four.
     */
    private String resolveInfo(int i, String s, boolean b, boolean b1, boolean b2, boolean b3) {
        if (AdManager2.getInstance().isPrivacyAgreed()) {
            if (AdManager2.getInstance().getSdkMode() == 1) {
                return resolveByMask(wifiStateValue, wifiAllowMask, i, s, b);
            } else {
                return resolveByMask(foregroundStateValue, foregroundAllowMask, i, s, b2);
            }
        } else {
            if (AdManager2.getInstance().getSdkMode() == 1) {
                return resolveByMask(mobileStateValue, mobileAllowMask, i, s, b1);
            } else {
                return resolveByMask(offlineStateValue, offlineAllowMask, i, s, b3);
            }
        }
    }

    /**
     * A set state bit hands the decision to the allow mask and ignores b; a clear state bit leaves
     * the decision to b. A refusal returns the caller's default s. Example: stateValue 0x10,
     * allowMask 0xf3f, type 5 reads bit 4, which is set in both, so the cached location is
     * returned.
     */
    private String resolveByMask(int stateValue, int allowMask, int type, String s, boolean b) {
        if (isBitSet(stateValue, type)) {
            if (isBitSet(allowMask, type)) {
                return getInfoByType(type);
            } else {
                return s;
            }
        } else if (b) {
            return getInfoByType(type);
        } else {
            return s;
        }
    }

    /**
     * Type -101 yields the network type as a decimal string. Types with no case, such as 2, 3 and
     * 6, which only the boolean checks use here, return "".
     */
    private String getInfoByType(int i) {
        String s = "";
        switch (i) {
            case 1: {
                s = DeviceInfoCache.getInstance().getDeviceId();
                break;
            }
            case -101: {
                s = String.valueOf(DeviceInfoCache.getInstance().getNetworkType());
                break;
            }
            case 4: {
                s = DeviceInfoCache.getInstance().getImei();
                break;
            }
            case 5: {
                s = DeviceInfoCache.getInstance().getLocation();
                break;
            }
            case 9: {
                s = DeviceInfoCache.getInstance().getAndroidId();
                break;
            }
            case 10: {
                s = DeviceInfoCache.getInstance().getAdConfig();
                break;
            }
            case 11: {
                s = DeviceInfoCache.getInstance().getOaid();
                break;
            }
            case 12: {
                s = DeviceInfoCache.getInstance().getSimInfo();
                break;
            }
            case 13: {
                s = DeviceInfoCache.getInstance().getCarrier();
                break;
            }
            case 14: {
                s = DeviceInfoCache.getInstance().getUserAgent();
                break;
            }
        }
        return s;
    }

    public boolean isLocationAllowed() {
        // Each argument is a separate call, so the media's isCanUseLocation runs four times per
        // check even though only one result is used; the other checks work the same way.
        return isAllowedByType(5, customControllerProxy.isCanUseLocation(), customControllerProxy.isCanUseLocation(), customControllerProxy.isCanUseLocation(), customControllerProxy.isCanUseLocation());
    }

    public boolean isPersonalRecommend() {
        return customControllerProxy.isCanPersonalRecommend();
    }

    /**
     * 1 when personal recommendation is allowed, else 0. Unlike the mask-based checks, this reads
     * the controller alone.
     */
    public int getPersonalRecommendFlag() {
        return customControllerProxy.isCanPersonalRecommend() ? 1 : 0;
    }

    public boolean isApplistAllowed() {
        return isAllowedByType(3, customControllerProxy.isCanUseApplist(), customControllerProxy.isCanUseApplist(), customControllerProxy.isCanUseApplist(), customControllerProxy.isCanUseApplist());
    }

    public boolean isPhoneStateAllowed() {
        return isAllowedByType(4, customControllerProxy.isCanUsePhoneState(), customControllerProxy.isCanUsePhoneState(), customControllerProxy.isCanUsePhoneState(), customControllerProxy.isCanUsePhoneState());
    }

    public boolean isWriteExternalAllowed() {
        return isAllowedByType(6, customControllerProxy.isCanUseWriteExternal(), customControllerProxy.isCanUseWriteExternal(), customControllerProxy.isCanUseWriteExternal(), customControllerProxy.isCanUseWriteExternal());
    }

    public String getImeiInfo() {
        return resolveInfo(4, getImei(), customControllerProxy.isCanUsePhoneState(), customControllerProxy.isCanUsePhoneState(), customControllerProxy.isCanUsePhoneState(), customControllerProxy.isCanUsePhoneState());
    }

    public String getLocationInfo() {
        VLocation location2 = getLocation();
        // The default returned on refusal is longitude and latitude joined by a decoded separator,
        // or "" when there is no location.
        return resolveInfo(5, location2 != null ? location2.getLng() + StringDecoder.decode(new byte[]{}, 56) + location2.getLat() : "", customControllerProxy.isCanUseLocation(), customControllerProxy.isCanUseLocation(), customControllerProxy.isCanUseLocation(), customControllerProxy.isCanUseLocation());
    }

    public String getMacInfo() {
        return resolveInfo(1, "", customControllerProxy.isCanUseMac(), customControllerProxy.isCanUseMac(), customControllerProxy.isCanUseMac(), customControllerProxy.isCanUseMac());
    }

    public String getAndroidIdInfo() {
        return resolveInfo(9, "", customControllerProxy.isCanUseAndroidId(), customControllerProxy.isCanUseAndroidId(), customControllerProxy.isCanUseAndroidId(), customControllerProxy.isCanUseAndroidId());
    }

    /**
     * Types 14, 13, 12, 10 and -101 pass true for all four fallbacks, so the cached value comes
     * back unless a set state bit meets a clear allow bit.
     */
    public String getInfo14() {
        return resolveInfo(14, "", true, true, true, true);
    }

    public String getInfo13() {
        return resolveInfo(13, "", true, true, true, true);
    }

    public String getInfo12() {
        return resolveInfo(12, "", true, true, true, true);
    }

    /**
     * Differs from the other plain getters only in b1. Without privacy agreement in mode 1, and
     * with bit 10 of mobileStateValue clear, type 11 returns "".
     */
    public String getInfo11() {
        return resolveInfo(11, "", true, false, true, true);
    }

    public String getInfo10() {
        return resolveInfo(10, "", true, true, true, true);
    }

    public String getInfoMinus101() {
        // "-1" is what callers get when the network type is refused.
        return resolveInfo(-101, String.valueOf(-1), true, true, true, true);
    }

    public boolean isInfo10Allowed() {
        return isAllowedByType(10, true, true, true, true);
    }

    public boolean isIpAllowed() {
        return isAllowedByType(2, customControllerProxy.isCanUseIp(), customControllerProxy.isCanUseIp(), customControllerProxy.isCanUseIp(), customControllerProxy.isCanUseIp());
    }

    public boolean isMacAllowed() {
        return isAllowedByType(1, customControllerProxy.isCanUseMac(), customControllerProxy.isCanUseMac(), customControllerProxy.isCanUseMac(), customControllerProxy.isCanUseMac());
    }

    public boolean isIpAndMacAllowed() {
        // && short-circuits, so once IP is refused the MAC check and its controller calls are
        // skipped.
        return isIpAllowed() && isMacAllowed();
    }

    /**
     * Runs each info getter once and discards the results, so any work the allowed DeviceInfoCache
     * getters do happens now rather than at their first real use.
     */
    public void prefetchAll() {
        getMacInfo();
        getImeiInfo();
        getLocationInfo();
        getAndroidIdInfo();
        getInfo10();
        getInfo11();
        getInfoMinus101();
        getInfo14();
        getInfo13();
        getInfo12();
    }

    // type -101 is controlled by the same bit as type 10
    private boolean isBitSet(int flags, int bit) {
        if (bit == -101) {
            bit = 10;
        }
        // Example: type 5 reads bit 4, and type -101 reads bit 9.
        return extractBit(flags, bit) != 0;
    }

    private int extractBit(int flags, int bit) {
        // The shift binds tighter than &, so this is (flags >> (bit - 1)) & 1. Java masks shift
        // distances to five bits, so only types 1 to 32 map to distinct bits.
        return flags >> (bit - 1) & 1;
    }

    public static PrivacyInfoProvider getInstance() {
        // The unsynchronized check is the fast path once the instance exists; the lock is taken
        // only around first creation.
        if (instance == null) {
            synchronized (PrivacyInfoProvider.class) {
                if (instance == null) {
                    instance = new PrivacyInfoProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Falls back twice. IMEI info that is empty or equals one decoded value is replaced by the
     * IMEI stored in AdConfigManager. If that is empty or equals a second decoded value, a third
     * decoded string is returned.
     */
    public String getDeviceIdentifier() {
        String s = getImeiInfo();
        if (TextUtils.isEmpty(s) || EncryptedStringDecoder.decryptString(new byte[]{}, 170).equals(s)) {
            s = AdConfigManager.getInstance().getStoredImei();
        }
        if (TextUtils.isEmpty(s) || TextUtils.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 133), s)) {
            s = StringDecoder.decode(new byte[]{}, 64);
        }
        return s;
    }

    /**
     * Routes like resolveInfo but returns the decision itself. The parameter order b, b1, b2, b3
     * maps to the wifi, mobile, foreground and offline pairs. Example: privacy agreed, mode 2 and
     * foregroundStateValue 0 return b2 unchanged.
     */
    public boolean isAllowedByType(int i, boolean b, boolean b1, boolean b2, boolean b3) {
        boolean b4 = false;
        if (AdManager2.getInstance().isPrivacyAgreed()) {
            if (AdManager2.getInstance().getSdkMode() == 1) {
                if (isBitSet(wifiStateValue, i)) {
                    b4 = isBitSet(wifiAllowMask, i);
                } else {
                    b4 = b;
                }
            } else if (isBitSet(foregroundStateValue, i)) {
                b4 = isBitSet(foregroundAllowMask, i);
            } else {
                b4 = b2;
            }
        } else {
            if (AdManager2.getInstance().getSdkMode() == 1) {
                if (isBitSet(mobileStateValue, i)) {
                    b4 = isBitSet(mobileAllowMask, i);
                } else {
                    b4 = b1;
                }
            } else if (isBitSet(offlineStateValue, i)) {
                b4 = isBitSet(offlineAllowMask, i);
            } else {
                b4 = b3;
            }
        }
        return b4;
    }
}
