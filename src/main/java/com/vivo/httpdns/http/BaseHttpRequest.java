package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;

/** A request as the HTTP DNS client hands it out. */
public class BaseHttpRequest extends HttpRequest2 {

    public BaseHttpRequest(String host, Config config, String[] servers) {
        super(host, config, servers);
    }

    /** The host is outside the config's white list: HTTP DNS may not answer it. */
    public void setNotInWhiteList(boolean notInWhiteList) {
        this.notInWhiteList = notInWhiteList;
    }
}
