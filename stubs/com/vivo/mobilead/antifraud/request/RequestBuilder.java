// Stand-in for the device-fingerprint SDK's request builder: a request to the module's server.
package com.vivo.mobilead.antifraud.request;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

public final class RequestBuilder {
    final String url;
    final String key;
    final String channel;
    final String appId;

    private RequestBuilder(String url, String key, String channel, String appId) {
        this.url = url;
        this.key = key;
        this.channel = channel;
        this.appId = appId;
    }

    /** A request to the server the module's option names, made with the key, for the channel and app. */
    public static RequestBuilder build(String key, String channel, String appId) {
        return new RequestBuilder(VivoAntiFraud.option.getUrl(), key, channel, appId);
    }
}
