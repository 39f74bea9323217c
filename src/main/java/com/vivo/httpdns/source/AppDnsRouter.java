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

    private final HttpDnsManager defaultManager = new HttpDnsManager();

    private final Map<String, HttpDnsManager> managers = new ConcurrentHashMap<>();

    private Context context;

    /**
     * Looks up the manager registered for the key, falling back to the default manager.
     */
    private HttpDnsManager getManager(String str) {
        HttpDnsManager httpDnsManager;
        if (this.context == null) {
            HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 205));
            return this.defaultManager;
        }
        if (TextUtils.isEmpty(str)) {
            httpDnsManager = this.managers.get(this.context.getPackageName());
        } else if (this.managers.containsKey(str)) {
            httpDnsManager = this.managers.get(str);
        } else {
            httpDnsManager = null;
        }
        if (httpDnsManager == null) {
            HttpDnsManager fallbackManager = this.defaultManager;
            HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 18), EncryptedStringDecoder.decryptString(new byte[]{}, 210) + str);
            httpDnsManager = fallbackManager;
        }
        return httpDnsManager;
    }

    @Override
    public boolean init(Context context, ConfigOptions configOptions) {
        this.context = context;
        String packageName = context.getPackageName();
        if (!(configOptions == null || TextUtils.isEmpty(configOptions.getPackageName()))) {
            packageName = configOptions.getPackageName();
        }
        if (this.managers.containsKey(packageName)) {
            HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 12) + packageName);
            return false;
        }
        HttpDnsManager httpDnsManager = new HttpDnsManager();
        boolean init = httpDnsManager.init(context, configOptions);
        if (init) {
            this.managers.put(packageName, httpDnsManager);
        }
        return init;
    }

    @Override
    public DnsResult resolve(String str, String str2) {
        return getManager(str).resolve(str2);
    }

    @Override
    public void setCollector(String str, BaseCollector baseCollector) {
        getManager(str).setCollector(baseCollector);
    }

    @Override
    public String[] resolveIps(String str, String str2) {
        return getManager(str).resolveIps(str2);
    }

    @Override
    public void resolveAsync(String str, String str2, Callback callback) {
        getManager(str).resolveAsync(str2, callback);
    }

    @Override
    public String[] resolveIpsWithFlags(String str, String str2, int i) {
        return getManager(str).resolveIpsWithFlags(str2, i);
    }

    @Override
    public void resolveAsyncWithFlags(String str, String str2, int i, Callback callback) {
        getManager(str).resolveAsyncWithFlags(str2, i, callback);
    }

    @Override
    public void resolveAsyncResult(String str, String str2, DnsCallback<DnsResult> dnsCallback) {
        getManager(str).resolveAsyncResult(str2, dnsCallback);
    }

    @Override
    public DnsResult resolveWithWhitelist(String str, String str2, String[] strArr) {
        return getManager(str).resolveWithWhitelist(str2, strArr);
    }

    @Override
    public void resolveAsyncWithWhitelist(String str, String str2, String[] strArr, DnsCallback<DnsResult> dnsCallback) {
        getManager(str).resolveAsyncWithWhitelist(str2, strArr, dnsCallback);
    }

    @Override
    public void setDegradationFilter(String str, DegradationFilter degradationFilter) {
        getManager(str).setDegradationFilter(degradationFilter);
    }

    @Override
    public void setOptions(String str, ConfigOptions configOptions) {
        getManager(str).setOptions(configOptions);
    }

    @Override
    public void setApiInterface(String str, ApiInterface apiInterface) {
        getManager(str).setApiInterface(apiInterface);
    }
}
