package com.vivo.httpdns.source;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.device.ProcessInfoHelper;
import com.vivo.httpdns.http.BaseHttpRequest;
import com.vivo.httpdns.http.HttpClient;

/** What the tasks, the cache and the calls of one app's HTTP DNS share. */
public interface Dispatcher {
    ConfigManager getConfigManager();

    ProcessInfoHelper getStorage();

    void onTaskFinished(NamedTask task);

    BaseCollector getCollector();

    HttpClient getHttpClient();

    void enqueueTask(NamedTask task);

    DnsCache getReporter();

    void prefetch(String host);

    void onNetworkEvent(BaseHttpRequest request);
}
