package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;

/** The request for the app's HTTP DNS config, to the config's back-end domains in turn. */
public class ConfigHttpRequest extends HttpRequest {

    public ConfigHttpRequest(Config config) {
        super("", config, config.getBackDomains());
    }
}
