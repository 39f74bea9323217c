/*
 * Routes each DNS call to an HttpDnsManager chosen by app key, so several configurations can run
 * side by side in one process. init creates one manager per package name and stores it only if
 * that manager's own init succeeds. Every resolve and setter call goes through getManager. When a
 * key has no manager, getManager falls back to a shared default manager that init never
 * initializes. init must run first, because until it sets the context every call is routed to the
 * default manager.
 */
package com.vivo.httpdns.source;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import com.vivo.httpdns.log.HttpDnsLogger;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppDnsRouter implements HttpDnsService {
    private static final String TAG = null;

    /**
     * Fallback target for unknown keys and for calls made before init. No init call is made on it
     * anywhere in this class.
     */
    private final HttpDnsManager defaultManager = new HttpDnsManager();

    /**
     * Maps a package name (the config's, if given, otherwise the context's) to its manager. Each
     * entry is added only after a successful init.
     */
    private final Map<String, HttpDnsManager> managers = new ConcurrentHashMap<>();

    private Context context;

    /**
     * Looks up the manager registered for the key, falling back to the default manager.
     */
    private HttpDnsManager getManager(String appKey) {
        HttpDnsManager httpDnsManager;
        // A null context means init has not run yet.
        if (this.context == null) {
            HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 205));
            return this.defaultManager;
        }
        // An empty or null key picks the host app's own package name. If init stored its manager
        // under a different config package name, say "b" while the app is "a", this lookup misses
        // and falls back to the default.
        if (TextUtils.isEmpty(appKey)) {
            httpDnsManager = this.managers.get(this.context.getPackageName());
        } else if (this.managers.containsKey(appKey)) {
            httpDnsManager = this.managers.get(appKey);
        } else {
            httpDnsManager = null;
        }
        if (httpDnsManager == null) {
            HttpDnsManager fallbackManager = this.defaultManager;
            HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 18), EncryptedStringDecoder.decryptString(new byte[]{}, 210) + appKey);
            httpDnsManager = fallbackManager;
        }
        return httpDnsManager;
    }

    @Override
    public boolean init(Context context, ConfigOptions configOptions) {
        this.context = context;
        String packageName = context.getPackageName();
        // The config's package name overrides the context's only when the config is non-null and
        // the name is non-empty.
        if (!(configOptions == null || TextUtils.isEmpty(configOptions.getPackageName()))) {
            packageName = configOptions.getPackageName();
        }
        // A second init for the same package leaves the existing manager in place and reports
        // false.
        if (this.managers.containsKey(packageName)) {
            HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 12) + packageName);
            return false;
        }
        HttpDnsManager httpDnsManager = new HttpDnsManager();
        boolean init = httpDnsManager.init(context, configOptions);
        // A failed manager init is not stored, so the same package can call init again later.
        if (init) {
            this.managers.put(packageName, httpDnsManager);
        }
        return init;
    }

    @Override
    public DnsResult resolve(String appKey, String host) {
        return getManager(appKey).resolve(host);
    }

    @Override
    public void setCollector(String appKey, BaseCollector baseCollector) {
        getManager(appKey).setCollector(baseCollector);
    }

    @Override
    public String[] resolveIps(String appKey, String host) {
        return getManager(appKey).resolveIps(host);
    }

    @Override
    public void resolveAsync(String appKey, String host, Callback callback) {
        getManager(appKey).resolveAsync(host, callback);
    }

    @Override
    public String[] resolveIpsWithFlags(String appKey, String host, int flags) {
        return getManager(appKey).resolveIpsWithFlags(host, flags);
    }

    @Override
    public void resolveAsyncWithFlags(String appKey, String host, int flags, Callback callback) {
        getManager(appKey).resolveAsyncWithFlags(host, flags, callback);
    }

    @Override
    public void resolveAsyncResult(String appKey, String host, DnsCallback<DnsResult> dnsCallback) {
        getManager(appKey).resolveAsyncResult(host, dnsCallback);
    }

    @Override
    public DnsResult resolveWithWhitelist(String appKey, String host, String[] strArr) {
        return getManager(appKey).resolveWithWhitelist(host, strArr);
    }

    @Override
    public void resolveAsyncWithWhitelist(String appKey, String host, String[] strArr, DnsCallback<DnsResult> dnsCallback) {
        getManager(appKey).resolveAsyncWithWhitelist(host, strArr, dnsCallback);
    }

    @Override
    public void setDegradationFilter(String appKey, DegradationFilter degradationFilter) {
        getManager(appKey).setDegradationFilter(degradationFilter);
    }

    @Override
    public void setOptions(String appKey, ConfigOptions configOptions) {
        getManager(appKey).setOptions(configOptions);
    }

    @Override
    public void setApiInterface(String appKey, ApiInterface apiInterface) {
        getManager(appKey).setApiInterface(apiInterface);
    }
}
