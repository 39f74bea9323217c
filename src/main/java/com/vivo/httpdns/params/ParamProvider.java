package com.vivo.httpdns.params;

import com.vivo.httpdns.http.HttpRequest2;

import java.util.Map;

/** The query parameters of the requests to the DNS service. */
public interface ParamProvider {
    String getDeviceId();

    String getUuid();

    String getAppId();

    String getSdkVersion();

    Map<String, String> getBaseParams();

    Map<String, String> getCommonParams();

    Map<String, String> getProviderParams(HttpRequest2 request);

    void putParam(Map<String, String> map, String key, String value);
}
