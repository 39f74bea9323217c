/*
 * Runs the one-time background setup that HttpDnsManager.init hands to its executor. It
 * initializes the config manager, builds the parameter provider and HTTP client from that config,
 * initializes any collector, registers a connectivity listener, creates the reporter and loads the
 * config. Each step uses the config or cache made before it.
 */
package com.vivo.httpdns.source;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.device.AppInfoHelper;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.network.ConnectivityChecker;
import com.vivo.httpdns.params.DnsParamProvider;

public class InitTask extends NamedTask {
    public final HttpDnsManager manager;
    public final Context context;

    public InitTask(HttpDnsManager manager, String name, Object[] args, Context context) {
        super(name, args);
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void runTask() {
        manager.getConfigManager().init(HttpDnsManager.getContext(manager), HttpDnsManager.getAppKey(manager));
        HttpDnsManager.setCache(manager, new DnsParamProvider(HttpDnsManager.getContext(manager), HttpDnsManager.getAppKey(manager), manager.getConfigManager().getConfig()));
        HttpDnsManager.setHttpClient(manager, new HttpClient(manager.getConfigManager().getConfig(), HttpDnsManager.getCache(manager)));
        if (manager.getCollector() != null) {
            manager.getCollector().init(HttpDnsManager.getContext(manager), manager.getConfigManager().getConfig(), HttpDnsManager.getCache(manager));
        }
        ConnectivityChecker cc = new ConnectivityChecker(
                HttpDnsManager.getContext(manager));
        cc.register(new InitTaskListener(this));

        HttpDnsManager.setReporter(manager, new DnsCache(HttpDnsManager.getContext(manager), HttpDnsManager.getAppKey(manager), manager));
        manager.getConfigManager().load();
        // Set last, so no resolve call sees a null HTTP client, cache or reporter; until then
        // every request is refused.
        HttpDnsManager.setState(manager, HttpDnsManager.ManagerState.INITIALIZED);

        HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 78), EncryptedStringDecoder.decryptString(new byte[]{}, 234) + AppInfoHelper.getAppInfo(this.context, HttpDnsManager.getAppKey(manager)));
    }
}
