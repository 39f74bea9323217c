/*
 * Keeps an account's cookie string encrypted through CookieEncryptUtil, keyed by account
 * identifier, and later restores it into the WebView CookieManager. getInstance(Context) puts the
 * application context in a static field that every other method reads, so it must be called first,
 * and each call replaces that context. encryptAndSaveCookie also records the account as the last
 * one used. syncCookies takes the account from WebCookieHelper, falls back to that last account,
 * decrypts the stored string, splits it with parseCookieMap and sets each pair on one domain.
 */
package com.vivo.unionsdk.account;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.data.PluginInfo;
import com.vivo.unionsdk.url.WebCookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class CookieSyncer {
    private static Context appContext;

    public static final class InstanceHolder {
        private static final CookieSyncer INSTANCE = new CookieSyncer();

        public static CookieSyncer getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    private CookieSyncer() {
        // 私有构造函数，防止外部实例化
    }

    public static CookieSyncer getInstance(Context context) {
        appContext = context.getApplicationContext();
        return InstanceHolder.getInstance();
    }

    /**
     * 解析Cookie字符串
     */
    private static Map<String, String> parseCookieMap(String cookieString) {
        // Splits into pairs on one separator, then each pair on a second one, and keeps a pair
        // only when it yields exactly two parts. A pair with an empty value, which String.split
        // trims to one part, or with the separator inside its value, is dropped. Keys are trimmed
        // and values are not, a repeated key keeps its last value, and both separators act as
        // regular expressions.
        Map<String, String> cookieMap = new HashMap<>();
        if (TextUtils.isEmpty(cookieString)) {
            return cookieMap;
        }

        String[] cookiePairs = cookieString.split(EncryptedStringDecoder.decryptString(new byte[]{}, 35));
        for (String cookiePair : cookiePairs) {
            if (TextUtils.isEmpty(cookiePair)) {
                continue;
            }
            String[] pair = cookiePair.split(EncryptedStringDecoder.decryptString(new byte[]{}, 226));
            if (pair.length == 2) {
                String key = pair[0].trim();
                String value = pair[1];
                cookieMap.put(key, value);
            }
        }

        return cookieMap;
    }

    /**
     * 加密并保存Cookie
     */
    public boolean encryptAndSaveCookie(PluginInfo packageAccountInfo, String cookie) {
        String accountName = null;
        if (packageAccountInfo != null) {
            accountName = packageAccountInfo.getIdentifier();
        }

        // Returns false without touching storage when the info is null, it has no identifier, or
        // the cookie is empty.
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(cookie)) {
            return false;
        }

        try {
            boolean result = CookieEncryptUtil.encrypt(appContext, accountName, cookie);
            // Runs even when encrypt returns false, so the last account changes whatever that
            // result was; it is skipped only when encrypt throws.
            CookieEncryptUtil.updateLastAccount(appContext, accountName);
            return result;
        } catch (Exception e) {
            String msg = StringDecoder.decode(new byte[]{}, 173) + e.toString();
            LOG.i(StringDecoder.decode(new byte[]{}, 36), msg);
            return false;
        }
    }

    /**
     * 同步Cookie
     */
    public void syncCookies(CookieSyncCallback callback) {
        if (callback == null) {
            return;
        }

        String accountName = null;
        PluginInfo packageAccountInfo = null;
        // The fallback to the last saved account applies only when info comes back with an empty
        // identifier; a null result leaves accountName null and ends the sync below.
        packageAccountInfo = WebCookieHelper.parseOrderInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 20));
        if (packageAccountInfo != null) {
            accountName = packageAccountInfo.getIdentifier();
            if (TextUtils.isEmpty(accountName)) {
                accountName = CookieEncryptUtil.getLastAccount(appContext);
                String msg = StringDecoder.decode(new byte[]{}, 189) + accountName;
                LOG.i(StringDecoder.decode(new byte[]{}, 210), msg);
                AccountManager.getInstance().reportSdkEvent(accountName);
            }
        }

        if (TextUtils.isEmpty(accountName)) {
            LOG.i(EncryptedStringDecoder.decryptString(new byte[]{}, 1), EncryptedStringDecoder.decryptString(new byte[]{}, 5));
            callback.onComplete();
            return;
        }

        try {
            final String decryptedCookie = CookieEncryptUtil.decrypt(appContext, accountName);
            if (TextUtils.isEmpty(decryptedCookie)) {
                // This return still passes through the finally block, so once callback is
                // non-null, onComplete runs exactly once on every path.
                return;
            }

            CookieManager.getInstance().setAcceptCookie(true);
            Map<String, String> cookieMap = parseCookieMap(decryptedCookie);

            for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                String domain = StringDecoder.decode(new byte[]{}, 170);
                CookieManager.getInstance().setCookie(domain,
                        entry.getKey() + EncryptedStringDecoder.decryptString(new byte[]{}, 45) + entry.getValue());
            }

            // CookieManager.flush only exists from API 21, so older levels skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            String msg = StringDecoder.decode(new byte[]{}, 43);
            String msg2 = StringDecoder.decode(new byte[]{}, 119) + e.toString();
            LOG.e(msg, msg2);
        } finally {
            callback.onComplete();
        }
    }

    /**
     * 获取上次登录账号
     */
    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }
}
