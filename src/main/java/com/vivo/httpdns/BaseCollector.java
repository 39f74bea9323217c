/*
 * Subclasses supply init(Context) and onEvent(String). The three-argument init ignores the config
 * and param provider and calls init(Context). dealEvent turns a result into JSON for onEvent.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamProvider;
import com.vivo.httpdns.stats.DnsResult2;

/** Receives the stats of each resolve as JSON. */
public abstract class BaseCollector {

    public abstract void init(Context context);

    public abstract void onEvent(String event);

    public void init(Context context, Config config, ParamProvider paramProvider) {
        init(context);
    }

    public void dealEvent(DnsResult2 result) {
        onEvent(result.toJson());
    }
}
