package com.vivo.httpdns;

import com.vivo.httpdns.source.AppDnsRouter;
import com.vivo.httpdns.stats.ReflectiveInitCollector;

import app.config.ApplicationHolder;

/** The HTTP DNS entry the ad SDK's network layer resolves its hosts through. */
public final class HttpDnsSDKService {
    static AppDnsRouter router = new AppDnsRouter();
    static boolean started;

    public static String[] getIpsByHostSync(String appKey, String host) {
        start();
        return router.resolveIps(appKey, host);
    }

    // HTTP DNS starts for the running app the first time a host is asked for
    private static synchronized void start() {
        if (!started) {
            started = true;
            router.init(ApplicationHolder.INSTANCE.application, new ConfigOptions.Builder()
                    .setSensitiveFlag(0).setCollector(new ReflectiveInitCollector()).build());
        }
    }
}
