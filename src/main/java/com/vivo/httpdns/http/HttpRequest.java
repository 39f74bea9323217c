package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;

/** A DNS query for one host, to the servers the config names. */
public class HttpRequest extends BaseHttpRequest {

    public HttpRequest(String host, Config config) {
        this(host, config, config.getServerIps());
    }

    protected HttpRequest(String host, Config config, String[] servers) {
        super(host, config, servers);
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The server the request went to. */
    public String getSourceIp() {
        return getServer();
    }

    /** Not answered by HTTP DNS because of the white list. */
    public boolean isDegraded() {
        return notInWhiteList;
    }

    public boolean isDualStack() {
        return (getIpType() & 6) == 6;
    }

    /** The system DNS was tried. */
    public boolean isFallback() {
        return hasTried(2);
    }

    public void enableCustomWhiteList(boolean enabled) {
        this.customWhiteListEnabled = enabled;
    }

    public void setCustomWhiteList(String[] whiteList) {
        this.customWhiteList = whiteList;
    }

    public void setHttpOnly(boolean httpOnly) {
        this.httpOnly = httpOnly;
    }

    public void addParam(String key, String value) {
        getParams().put(key, value);
    }

    public void setRequestType(int type) {
        this.type = type;
    }
}
