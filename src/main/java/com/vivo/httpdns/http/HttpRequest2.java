package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.DnsUtils;
import com.vivo.httpdns.source.DnsSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** A request to the DNS service about one host, sent to the service's servers in turn. */
public class HttpRequest2 {
    private final String host;
    private final boolean https;
    private final String[] servers;
    private final String[] ipFilter;
    private final Map<String, String> params = new HashMap<>();
    private int server;
    private int ipType;
    private int triedFlags;
    protected int errorCode;
    // the kinds of answer allowed: 2 system DNS, 4 HTTP DNS, 8 guaranteed IPs; 0 for any
    protected int type;
    protected boolean notInWhiteList;
    protected boolean customWhiteListEnabled;
    protected String[] customWhiteList;
    protected boolean httpOnly;

    public HttpRequest2(String host, Config config, String[] servers) {
        this.host = host;
        this.https = config.isHttps();
        this.servers = servers;
        this.ipFilter = config.getErrorIpsOrRegexs();
    }

    public String getHost() {
        return host;
    }

    public String getServer() {
        return server < servers.length ? servers[server] : "";
    }

    public String getUrl() {
        return (https ? "https://" : "http://") + getServer();
    }

    public boolean switchToNextServer() {
        if (server + 1 >= servers.length) {
            return false;
        }
        server++;
        return true;
    }

    public boolean hasNextRetry() {
        return server + 1 < servers.length;
    }

    public void nextRetry() {
        switchToNextServer();
    }

    /** Moves to the next server when one is left. */
    public boolean hasRetries() {
        return switchToNextServer();
    }

    public String getCacheKey() {
        return DnsUtils.buildCacheKey(host, getSource());
    }

    public int getType() {
        return type;
    }

    /** Only IPv4 addresses are asked for. */
    public DnsSource getSource() {
        return DnsSource.PRIMARY;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** The server answered with content. */
    public void markResponseReceived() {
        errorCode = 0;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isFlagEnabled() {
        return type != 0 || notInWhiteList || customWhiteListEnabled;
    }

    public boolean hasFlag(int flag) {
        if (flag == 4 && !isHttpDnsAllowed()) {
            return false;
        }
        return type == 0 || (type & flag) != 0;
    }

    // HTTP DNS answers white-listed hosts only: the config's list, or the caller's own one
    private boolean isHttpDnsAllowed() {
        if (customWhiteListEnabled) {
            return customWhiteList != null && Arrays.asList(customWhiteList).contains(host);
        }
        return !notInWhiteList;
    }

    /** Records the kind of answer tried. */
    public void setFlag(int flag) {
        triedFlags |= flag;
    }

    protected boolean hasTried(int flag) {
        return (triedFlags & flag) != 0;
    }

    public int getMode() {
        return httpOnly ? 1 : 0;
    }

    public boolean isExtended() {
        return customWhiteListEnabled;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }

    public int getIpType() {
        return ipType;
    }

    public boolean isValid() {
        return DnsUtils.isValidDomain(host);
    }

    /** The addresses this request must not answer with: the config's error IPs. */
    public String[] getIpFilter() {
        return ipFilter;
    }
}
