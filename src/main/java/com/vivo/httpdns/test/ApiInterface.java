package com.vivo.httpdns.test;

import com.vivo.httpdns.config.Config;

/** A debug hook that sees the config each resolve runs with. */
public interface ApiInterface {
    void doRequestIpsByHostSync(Config config);

    void doRequestIpsByHostAsync(Config config);
}
