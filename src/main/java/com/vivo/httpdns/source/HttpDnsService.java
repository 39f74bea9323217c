/*
 * Declares the public HTTP DNS API: init with a context and options, then resolve hosts per app
 * key either synchronously or through callbacks, with variants that take flags or an IP whitelist.
 * Per-app setters install the collector, the degradation filter, the options and a debug hook that
 * sees the config.
 */
package com.vivo.httpdns.source;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/** HTTP DNS for one or more apps, each under its app key. */
public interface HttpDnsService {
    boolean init(Context context, ConfigOptions options);

    /**
     * Answers with a DnsResult; resolveIps gives only the addresses, as a string array.
     */
    DnsResult resolve(String appKey, String host);

    void setCollector(String appKey, BaseCollector collector);

    String[] resolveIps(String appKey, String host);

    void resolveAsync(String appKey, String host, Callback callback);

    String[] resolveIpsWithFlags(String appKey, String host, int flags);

    void resolveAsyncWithFlags(String appKey, String host, int flags, Callback callback);

    void resolveAsyncResult(String appKey, String host, DnsCallback<DnsResult> callback);

    DnsResult resolveWithWhitelist(String appKey, String host, String[] whiteList);

    void resolveAsyncWithWhitelist(String appKey, String host, String[] whiteList, DnsCallback<DnsResult> callback);

    void setDegradationFilter(String appKey, DegradationFilter filter);

    void setOptions(String appKey, ConfigOptions options);

    void setApiInterface(String appKey, ApiInterface apiInterface);
}
