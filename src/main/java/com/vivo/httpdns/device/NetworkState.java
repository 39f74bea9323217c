/*
 * Tracks the device's current network in process-wide atomic holders: a numeric type code and a
 * text description. updateNetworkType reads the active NetworkInfo from ConnectivityManager and
 * stores a NET_* code from classifyNetworkType. updateNetworkDetail, and save through it, stores a
 * description built by describeNetwork, which can hold the Wi-Fi SSID or the mobile extra info.
 * The boolean queries and getNetworkType only read the stored code. They therefore report whatever
 * the last update found, or NET_NONE before any update.
 */
package com.vivo.httpdns.device;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;
import com.vivo.httpdns.log.HttpDnsLogger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class NetworkState {
    private static final int SUBTYPE_CODE_10 = 10;
    private static final int SUBTYPE_CODE_16 = 16;
    private static final int SUBTYPE_CODE_17 = 17;
    private static final int SUBTYPE_CODE_18 = 18;
    private static final int SUBTYPE_CODE_20 = 20;
    private static final String LOG_TAG;
    public static final int NET_NONE = -1;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    public static final int NET_OTHER = 5;
    public static final int NET_UNKNOWN = 6;
    /**
     * Disconnected and unavailable codes sit below NET_NONE, so isConnected and isMobileConnected
     * treat them as not connected.
     */
    private static final int ERR_DISCONNECTED = -4;
    private static final int ERR_UNAVAILABLE = -5;
    /**
     * Starts at NET_NONE and changes only through updateNetworkType or setOtherNetwork.
     */
    private static AtomicInteger networkType = new AtomicInteger(-1);
    private static AtomicReference<String> cachedOperator = new AtomicReference<>(null);
    /**
     * Null until updateNetworkDetail first runs; after that, "" means there is no active network
     * or it is not connected.
     */
    private static AtomicReference<String> networkDetail = new AtomicReference<>(null);

    public NetworkState() {
    }

    public static int getNetworkType() {
        return networkType.get();
    }

    public static void onNetworkChanged(Context context, boolean detailed) {
    }

    public static int getPhoneType(Context context) {
        TelephonyManager manager = (TelephonyManager)context.getSystemService(EncryptedStringDecoder.decryptString(new byte[]{}, 209));
        // Returns -1 when the telephony service is unavailable.
        return manager != null ? manager.getPhoneType() : -1;
    }

    public static void updateNetworkType(Context context) {
        NetworkInfo activeNetworkInfo = fetchActiveNetworkInfo(context);
        // A failed lookup and a missing active network both record NET_NONE.
        if (activeNetworkInfo == null) {
            networkType.set(-1);
        } else {
            networkType.set(classifyNetworkType(activeNetworkInfo));
        }

    }

    public static void updateNetworkDetail(Context context, boolean detailed) {
        NetworkInfo ni = fetchActiveNetworkInfo(context);
        if (ni == null) {
            networkDetail.set("");
        } else {
            networkDetail.set(describeNetwork(ni, context, detailed));
        }

    }

    // Applies the caller's network option: a non-zero flag lets the detail name the Wi-Fi or APN
    public static void save(Context context, int networkOption) {
        // Any non-zero option, for example 1 or -1, turns on the detailed description.
        updateNetworkDetail(context, networkOption != 0);
    }

    public static boolean is4G() {
        return networkType.get() == 4;
    }

    public static boolean isUnknownNetwork() {
        return networkType.get() == 6;
    }

    public static boolean isConnected() {
        return networkType.get() > -1;
    }

    public static boolean isMobileConnected() {
        // True for codes 2 through 6, which covers every connected type except Wi-Fi.
        return networkType.get() > -1 && networkType.get() != 1;
    }

    private static boolean isWifiType() {
        return networkType.get() == 1;
    }

    public static boolean isWifi() {
        return networkType.get() == 1;
    }

    public static void setOtherNetwork() {
        networkType.set(5);
    }

    private static NetworkInfo fetchActiveNetworkInfo(Context context) {
        ConnectivityManager manager = null;

        try {
            // Both the service lookup and the NetworkInfo query are guarded. Any failure returns
            // null, and callers treat that as having no network.
            manager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, 120));
        } catch (Throwable e) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 242), EncryptedStringDecoder.decryptString(new byte[]{}, 36), e);
            }
        }

        if (manager == null) {
            return null;
        } else {
            NetworkInfo info = null;

            try {
                info = manager.getActiveNetworkInfo();
            } catch (Exception e) {
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logDebug(StringDecoder.decode(new byte[]{}, 210), EncryptedStringDecoder.decryptString(new byte[]{}, 133), e);
                }
            }

            return info;
        }
    }

    public static int getNetworkTypeCode() {
        return networkType.get();
    }

    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager)context.getSystemService(StringDecoder.decode(new byte[]{}, 180));
        return manager == null ? null : manager.getNetworkOperatorName();
    }

    public static String getNetworkDetail() {
        return networkDetail.get();
    }

    /**
     * Not connected gives -4 and not available gives -5. Wi-Fi and WiMAX both map to NET_WIFI. For
     * mobile, the switch uses the standard TelephonyManager subtype numbers: GPRS, EDGE, CDMA,
     * 1xRTT, iDEN and GSM become 2G, the UMTS, EVDO and HSPA families plus eHRPD and TD-SCDMA
     * become 3G, and LTE and IWLAN become 4G.
     */
    public static int classifyNetworkType(NetworkInfo ni) {
        byte result = 6;
        if(!ni.isConnected()) {
            result = -4;
        } else if(!ni.isAvailable()) {
            result = -5;
        } else if(ni.getType() != ConnectivityManager.TYPE_WIFI && ni.getType() != ConnectivityManager.TYPE_WIMAX) {
            if(ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch(ni.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        result = 2;
                        return result;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        result = 3;
                        return result;
                    case 13:
                    case 18:
                        result = 4;
                        return result;
                    // Subtype 20 (NR) returns the initial value 6, NET_UNKNOWN.
                    case 20:
                        return result;
                    default:
                        String nt = ni.getSubtypeName();
                        // Any other subtype becomes 3G only if its subtype name matches one of
                        // three names. Otherwise it falls through to NET_OTHER, as does any
                        // connected type that is neither Wi-Fi nor mobile.
                        if(nt.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 90)) || nt.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{}, 49)) || nt.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{}, 74))) {
                            result = 3;
                            return result;
                        }
                }
            }

            result = 5;
        } else {
            result = 1;
        }

        return result;
    }

    public static String getCachedOperator() {
        return cachedOperator.get();
    }

    public static String ipToString(int paramInt) {
        // Reads the int as little-endian octets, lowest byte first. For example, 0x0100A8C0 yields
        // 192, 168, 0, 1 joined by the separators between them.
        return (paramInt & 255) + EncryptedStringDecoder.decryptString(new byte[]{}, 131) + (paramInt >> 8 & 255) + StringDecoder.decode(new byte[]{}, 129) + (paramInt >> 16 & 255) + StringDecoder.decode(new byte[]{}, 181) + (paramInt >> 24 & 255);
    }

    private static String describeNetwork(NetworkInfo info, Context context, boolean detailed) {
        // Any state other than CONNECTED, including CONNECTING, gives "".
        if (info.getState() != NetworkInfo.State.CONNECTED) {
            return "";
        } else {
            String description;
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                description = EncryptedStringDecoder.decryptString(new byte[]{}, 239);
                // When detailed, the SSID replaces the base label. A missing WifiManager or
                // WifiInfo returns the base label, and an exception also leaves the base label in
                // place.
                if(detailed) {
                    try {
                        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, 188));
                        if(wifiManager == null) {
                            return description;
                        }

                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        if(wifiInfo == null) {
                            return description;
                        }
                        description = wifiInfo.getSSID();
                    } catch (Exception e) {
                        if(HttpDnsLogger.debugEnabled) {
                            String msg = EncryptedStringDecoder.decryptString(new byte[]{}, 158) + e;
                            HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 168), msg);
                        }
                    }
                }
            } else if(info.getType() == ConnectivityManager.TYPE_MOBILE) {
                description = StringDecoder.decode(new byte[]{}, 234);
                if(detailed) {
                    // The extra info and the subtype name are joined as they are, so a null extra
                    // info appears in the text.
                    description = info.getExtraInfo() + EncryptedStringDecoder.decryptString(new byte[]{}, 169) + info.getSubtypeName();
                }
            } else {
                description = EncryptedStringDecoder.decryptString(new byte[]{}, 117);
            }

            if(HttpDnsLogger.debugEnabled) {
                String msg1 = EncryptedStringDecoder.decryptString(new byte[]{}, 26) + description;
                HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 31), msg1);
            }

            return description;
        }
    }

    public static String typeToName(int type) {
        switch(type) {
        case -1:
            return EncryptedStringDecoder.decryptString(new byte[]{}, 240);
        case 1:
            return EncryptedStringDecoder.decryptString(new byte[]{}, 100);
        case 2:
            return StringDecoder.decode(new byte[]{}, 111);
        case 3:
            return StringDecoder.decode(new byte[]{}, 26);
        case 4:
            return EncryptedStringDecoder.decryptString(new byte[]{}, 177);
        case 6:
            return EncryptedStringDecoder.decryptString(new byte[]{}, 94);
        // NET_OTHER (5) and any unlisted code share the default name.
        default:
            return StringDecoder.decode(new byte[]{}, 220);
        }
    }

    static {
        LOG_TAG = EncryptedStringDecoder.decryptString(new byte[]{}, 68);
    }
}
