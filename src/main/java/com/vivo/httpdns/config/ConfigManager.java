/*
 * Owns one Config for an app: init creates it, load reads the stored values, and refresh fetches a
 * new one on the dispatcher. The fetched config is committed, and pre-parse started, only when the
 * fetch succeeded. init must run before any other method, since they all use the config it
 * creates.
 */
package com.vivo.httpdns.config;

import android.content.Context;

import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.source.Dispatcher;
import com.vivo.httpdns.source.NamedTask;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/** Keeps an app's config: loads the stored one, fetches it again when it expires. */
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    private final Dispatcher dispatcher;
    private final AtomicBoolean refreshing = new AtomicBoolean();
    private Config config;

    public ConfigManager(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void init(Context context, String appKey) {
        config = new Config(context, appKey);
    }

    public Config getConfig() {
        return config;
    }

    public void load() {
        config.readAll();
    }

    public boolean isExpired() {
        return config.isExpired();
    }

    /** Fetches the config in the background; a fetched one is stored and its pre-parse hosts resolved. */
    public void refresh() {
        // Only one fetch runs at a time; a call made while one is running returns at once and is
        // not queued.
        if (!refreshing.compareAndSet(false, true)) {
            return;
        }
        dispatcher.enqueueTask(new NamedTask(TAG) {
            @Override
            public void runTask() {
                try {
                    // Cleared first so that only this fetch's answer can mark the config as
                    // succeeded.
                    config.succeeded = false;
                    dispatcher.getHttpClient().newConfigCall(dispatcher).execute();
                    if (config.succeeded) {
                        config.commit();
                        preParse();
                    }
                } catch (IOException e) {
                    HttpDnsLogger.logError(TAG, "config fetch failed", e);
                } finally {
                    // Released in finally so that a failed or throwing fetch does not block later
                    // refreshes.
                    refreshing.set(false);
                    dispatcher.onTaskFinished(this);
                }
            }
        });
    }

    /** Resolves the config's pre-parse hosts ahead of use, when the config turns that on. */
    public void preParse() {
        if (!config.isPreParseSwitch()) {
            return;
        }
        for (final String host : config.getPreParseDomains()) {
            // One dispatcher task per host, so the hosts are prefetched independently.
            dispatcher.enqueueTask(new NamedTask("%s", host) {
                @Override
                public void runTask() {
                    try {
                        dispatcher.prefetch(host);
                    } finally {
                        dispatcher.onTaskFinished(this);
                    }
                }
            });
        }
    }
}
