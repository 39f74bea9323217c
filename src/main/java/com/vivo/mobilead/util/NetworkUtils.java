/*
 * Classifies the device's active network connection into the integer codes declared below, with 0
 * meaning no usable connection or no context. queryNetworkType reads the active NetworkInfo from
 * ConnectivityManager and maps Wi-Fi, Ethernet and Bluetooth directly. For mobile data it asks
 * TelephonyManager for the radio type to pick 2G through 5G. getNetworkType2 guards against a null
 * context, and the two availability checks compare its result with 0.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    /**
     * Codes returned by the classifier. 0 is not named here and means no connected network. Mobile
     * generations use 2 to 5, while Wi-Fi, Ethernet and Bluetooth use 100 and up.
     */
    public static final int OTHER = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    public static final int NET_5G = 5;
    public static final int WIFI = 100;
    public static final int ETHERNET = 101;
    public static final int BLUETOOTH = 102;

    // context 为空时返回 0
    public static int getNetworkType2(Context context) {
        if (context != null) {
            return queryNetworkType(context);
        }
        return 0;
    }

    /**
     * Any exception thrown while querying is logged and reported as OTHER rather than 0. This
     * includes a null TelephonyManager or a null subtype name. In that case the network still
     * counts as available.
     */
    private static int queryNetworkType(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, 5));
            // No connectivity service is treated the same as no connection.
            if (connMgr == null) return 0;
            NetworkInfo active = connMgr.getActiveNetworkInfo();
            // A network that is present but not connected, or no active network at all, returns 0
            // from the else branch below.
            if (active != null && active.isConnected()) {
                if (active.getType() == ConnectivityManager.TYPE_WIFI) {
                    return WIFI;
                } else if (active.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    return ETHERNET;
                } else if (active.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                    return BLUETOOTH;
                } else if (active.getType() == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager manager = (TelephonyManager) context
                            .getSystemService(EncryptedStringDecoder.decode(new byte[]{}, 98));
                    // Radio types are grouped by generation. The literal 19 sits with LTE and
                    // IWLAN, so it maps to NET_4G.
                    switch (manager.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                        case 19:
                            return NET_4G;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            return NET_3G;
                        case TelephonyManager.NETWORK_TYPE_NR:
                            return NET_5G;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            return NET_2G;
                        default:
                            // Radio types not listed above fall back to a case-insensitive
                            // comparison of the subtype name with three decoded names. A match
                            // counts as NET_3G and anything else as OTHER.
                            String subtypeName = active.getSubtypeName();
                            if (subtypeName.equalsIgnoreCase(EncryptedStringDecoder.decode(new byte[]{}, 19))
                                    || subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 115))
                                    || subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 220))) {
                                return NET_3G;
                            } else {
                                return OTHER;
                            }
                    }
                } else {
                    // Connected transport types other than Wi-Fi, Ethernet, Bluetooth and mobile
                    // are all grouped as OTHER.
                    return OTHER;
                }
            } else {
                return 0;
            }
        } catch (Exception e) {
            String message = "" + e.getMessage();
            LogUtil.logWarning(StringDecoder.decode(new byte[]{}, 61), message);
            return OTHER;
        }
    }

    /**
     * 网络类型是否不可用
     */
    public static boolean isNetworkUnavailable(Context context) {
        // True for a null context or no connected network. A query that threw returns OTHER, so it
        // is not counted as unavailable.
        return getNetworkType2(context) == 0;
    }

    /**
     * 网络类型是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // The exact negation of isNetworkUnavailable, because both compare the same result with 0.
        return getNetworkType2(context) != 0;
    }
}
