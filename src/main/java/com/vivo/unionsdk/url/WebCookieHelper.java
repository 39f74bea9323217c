/*
 * Moves session and device data between the app and the WebView CookieManager. For whitelisted
 * URLs, refreshCookies reads the existing cookie string, pulls out a token and a session id, and
 * writes back a signed map built by buildCookieMap. That map gathers device ids, the product name,
 * those two values and a timestamp, and is signed by CookieSigner. reportWebInfo adds platform,
 * package, channel and version fields and writes them all to one fixed URL. parseTokenInfo and
 * parseOrderInfo go the other way, splitting a URL's cookies through readCookies into a PayOrder
 * or a PluginInfo. All state lives in the process-wide CookieManager singleton, so clearCookies
 * affects every URL.
 */
package com.vivo.unionsdk.url;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.data.PluginInfo;
import com.vivo.unionsdk.ApiUrls;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.config.OaidIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.PayOrder;
import com.vivo.unionsdk.u.UrlWhitelist;
import com.vivo.unionsdk.u.CookieSigner;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class WebCookieHelper {
    /**
     * Returns true only when context is non-null, the URL is whitelisted and a cookie string
     * exists for it. In that case cookies are rewritten even if neither name was found, and the
     * token and session then go in as empty strings.
     */
    public static boolean refreshCookies(Context context, String url) {
        boolean refreshed = false;
        if (context != null) {
            if (UrlWhitelist.isWhitelisted(url)) {
                String cookie = CookieManager.getInstance().getCookie(url);
                String token = "";
                String sessionId = "";
                if (TextUtils.isEmpty(cookie)) {
                    return false;
                }
                // The cookie string is split into entries, and each entry into a name and a value.
                // An entry that does not split into exactly two parts is skipped, so a value that
                // itself contains the separator is ignored. When a name appears twice, the later
                // entry wins.
                for (String keySetIndex : cookie.split(EncryptedStringDecoder.decryptString(new byte[0], 237))) {
                    if (!TextUtils.isEmpty(keySetIndex)) {
                        String[] keys = keySetIndex.split(StringDecoder.decode(new byte[0], 74));
                        if (keys.length == 2) {
                            String cookieName = StringDecoder.decode(new byte[0], 173);
                            // Names are compared after trim, but the value is kept exactly as
                            // split, including any surrounding whitespace.
                            if (TextUtils.equals(keys[0].trim(), cookieName)) {
                                token = keys[1];
                            } else {
                                cookieName = EncryptedStringDecoder.decryptString(new byte[0], 160);
                                if (TextUtils.equals(keys[0].trim(), cookieName)) {
                                    sessionId = keys[1];
                                }
                            }
                        }
                    }
                }
                // A URL containing the decoded marker is replaced by a fixed URL, so the cookies
                // are written there instead of on the page URL.
                if (url.contains(StringDecoder.decode(new byte[0], 233))) {
                    url = StringDecoder.decode(new byte[0], 31);
                }
                setCookies(url, buildCookieMap(context, token, sessionId));
                refreshed = true;
            }
        }
        return refreshed;
    }

    /**
     * Does nothing for a null context or a non-whitelisted URL. If refreshCookies wrote nothing, a
     * fresh signed map with null token and session is used. Otherwise the map starts empty and
     * holds only the fields added below. Everything is written to one fixed URL, not to the one
     * passed in.
     */
    public static void reportWebInfo(Context context, String url) {
        if (context == null || !UrlWhitelist.isWhitelisted(url)) {
            return;
        }
        HashMap<String, String> reportInfo = new HashMap();
        if (!refreshCookies(context, url)) {
            reportInfo = buildCookieMap(context, null, null);
        }
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        reportInfo.put(EncryptedStringDecoder.decryptString(new byte[0], 212), sdkVersion);
        String osVersion = Build.VERSION.RELEASE;
        reportInfo.put(EncryptedStringDecoder.decryptString(new byte[0], 5), osVersion);
        String pkgName = context.getPackageName();
        reportInfo.put(StringDecoder.decode(new byte[0], 120), pkgName);
        // The query value is copied only when the URL contains the marker and the parsed query map
        // is non-null and holds the checked key.
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[0], 41))) {
            Map<String, String> queryMap = UrlHelpers.getUriQueryMap(url);
            if (queryMap != null && queryMap.containsKey(EncryptedStringDecoder.decryptString(new byte[0], 135))) {
                reportInfo.put(StringDecoder.decode(new byte[0], 129), queryMap.get(StringDecoder.decode(new byte[0], 156)));
            }
        }
        String osType = String.valueOf(0);
        reportInfo.put(EncryptedStringDecoder.decryptString(new byte[0], 213), osType);
        reportInfo.put(StringDecoder.decode(new byte[0], 215), Helpers.formatPackageVersion(context));
        reportInfo.put(EncryptedStringDecoder.decryptString(new byte[0], 119), ChannelManager.getInstance().getChannelParams());
        String vivoString = Helpers.isVivoMobile() ? EncryptedStringDecoder.decryptString(new byte[0], 217) : EncryptedStringDecoder.decryptString(new byte[0], 246);
        reportInfo.put(StringDecoder.decode(new byte[0], 50), vivoString);
        reportInfo.put(EncryptedStringDecoder.decryptString(new byte[0], 33), StringDecoder.decode(new byte[0], 246));
        setCookies(StringDecoder.decode(new byte[0], 90), reportInfo);
    }

    /**
     * Reads three named cookies for the URL and passes them to the PayOrder constructor. Missing
     * cookies arrive as null, since readCookies returns an empty map when no cookie string exists.
     */
    public static PayOrder parseTokenInfo(String url) {
        Map<String, String> cookies = readCookies(url);
        return new PayOrder(cookies.get(StringDecoder.decode(new byte[0], 80)), cookies.get(StringDecoder.decode(new byte[0], 220)), cookies.get(EncryptedStringDecoder.decryptString(new byte[0], 59)));
    }

    /**
     * Builds a PluginInfo from five cookie values. extra is set only when it differs from the
     * plugin package. TextUtils.equals treats two nulls as equal, so when both are missing, extra
     * stays unset.
     */
    public static PluginInfo parseOrderInfo(String url) {
        Map<String, String> cookies = readCookies(url);
        String appName = cookies.get(EncryptedStringDecoder.decryptString(new byte[0], 187));
        String clientId = cookies.get(EncryptedStringDecoder.decryptString(new byte[0], 196));
        String pluginPackage = cookies.get(StringDecoder.decode(new byte[0], 25));
        String sdkVersion = cookies.get(EncryptedStringDecoder.decryptString(new byte[0], 184));
        String extra = cookies.get(EncryptedStringDecoder.decryptString(new byte[0], 225));
        LOG.d(StringDecoder.decode(new byte[0], 123), EncryptedStringDecoder.decryptString(new byte[0], 177) + pluginPackage + StringDecoder.decode(new byte[0], 234) + clientId + EncryptedStringDecoder.decryptString(new byte[0], 52) + sdkVersion + EncryptedStringDecoder.decryptString(new byte[0], 63) + appName);
        PluginInfo app = new PluginInfo();
        app.setSdkVersion(sdkVersion);
        app.setPluginPackage(pluginPackage);
        app.setClientId(clientId);
        app.setAppName(appName);
        if (!TextUtils.equals(extra, pluginPackage)) {
            app.setExtra(extra);
        }
        return app;
    }

    /**
     * Every value passes through ApiUrls.encodeValue, including the null token and session that
     * reportWebInfo passes. The timestamp is SystemClock.elapsedRealtime, milliseconds since boot,
     * so each call yields a new value. Signing must come last because the signature entry goes
     * into the same map.
     */
    private static HashMap<String, String> buildCookieMap(Context context, String token, String session) {
        HashMap<String, String> cookies = new HashMap();
        putDeviceIds(cookies, context);
        cookies.put(StringDecoder.decode(new byte[0], 245), ApiUrls.encodeValue(Device.getProductName()));
        cookies.put(EncryptedStringDecoder.decryptString(new byte[0], 223), ApiUrls.encodeValue(session));
        cookies.put(EncryptedStringDecoder.decryptString(new byte[0], 231), ApiUrls.encodeValue(token));
        cookies.put(StringDecoder.decode(new byte[0], 225), ApiUrls.encodeValue(String.valueOf(SystemClock.elapsedRealtime())));
        // signature is computed over the entries collected so far
        cookies.put(EncryptedStringDecoder.decryptString(new byte[0], 177), CookieSigner.sign(context, cookies));
        return cookies;
    }

    /**
     * Uses the same splitting as refreshCookies but keeps every two-part entry under its trimmed
     * name, with later duplicates overwriting earlier ones. A null or empty cookie string gives an
     * empty, mutable map.
     */
    private static Map<String, String> readCookies(String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        Map<String, String> map = new HashMap();
        if (TextUtils.isEmpty(cookie)) {
            return map;
        }
        for (String keySetIndex : cookie.split(EncryptedStringDecoder.decryptString(new byte[0], 68))) {
            if (!TextUtils.isEmpty(keySetIndex)) {
                String[] keys = keySetIndex.split(EncryptedStringDecoder.decryptString(new byte[0], 222));
                if (keys.length == 2) {
                    map.put(keys[0].trim(), keys[1]);
                }
            }
        }
        return map;
    }

    private static void putDeviceIds(HashMap<String, String> cookies, Context context) {
        // On API 28 and above, two id entries are always written, blank when unavailable. The OAID
        // is written only when the returned info is an OaidIdInfo, and the VAID whenever info
        // exists. Below 28 no id entries are added here.
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo deviceIdInfo = Device.getDeviceAvalidIds(context);
            if (deviceIdInfo != null) {
                if (deviceIdInfo instanceof OaidIdInfo) {
                    cookies.put(EncryptedStringDecoder.decryptString(new byte[0], 222), ApiUrls.encodeValue(((OaidIdInfo) deviceIdInfo).getOaid()));
                } else {
                    cookies.put(EncryptedStringDecoder.decryptString(new byte[0], 99), "");
                }
                cookies.put(StringDecoder.decode(new byte[0], 183), ApiUrls.encodeValue(deviceIdInfo.getVaid()));
            } else {
                cookies.put(EncryptedStringDecoder.decryptString(new byte[0], 229), "");
                cookies.put(EncryptedStringDecoder.decryptString(new byte[0], 112), "");
            }
        }
        // The IMEI is added only below API 29, and only when a boolean in the default shared
        // preferences, false by default, is set.
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(EncryptedStringDecoder.decryptString(new byte[0], 108), false) && Build.VERSION.SDK_INT < 29) {
            cookies.put(EncryptedStringDecoder.decryptString(new byte[0], 67), ApiUrls.encodeValue(Device.getImei(context)));
        }
    }

    /**
     * Nothing is written for a null URL or a null or empty map. setAcceptCookie(true) first
     * enables cookies for the whole app. Then each entry becomes its own setCookie call, built
     * from the name, a separator, the value and a suffix.
     */
    private static void setCookies(String url, Map<String, String> cookies) {
        if (url != null && cookies != null && cookies.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                String key = entry.getKey();
                cookieManager.setCookie(url, key + StringDecoder.decode(new byte[0], 188) + entry.getValue() + StringDecoder.decode(new byte[0], 79));
            }
        }
    }

    /**
     * Uses removeAllCookies on API 21 and above and the older removeAllCookie below that, then
     * flush persists the change. The removal callback is null, so the caller gets no signal when
     * removal finishes.
     */
    @TargetApi(21)
    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        cookieManager.flush();
    }

    /**
     * Returns the raw cookie string for the URL, or null when CookieManager holds none.
     */
    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
