/*
 * Builds resolve and config-fetch calls for one app from its Config and ParamProvider. newRequest
 * creates the request, and newCall adds common then provider parameters and wraps the request with
 * the resolve steps. newConfigCall does the same for the config fetch, with common parameters
 * only. The dispatcher's reporter is passed as each call's cache.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.call.Call;
import com.vivo.httpdns.chain.Request2;
import com.vivo.httpdns.chain.RequestListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.f.config.ConfigFetchTask;
import com.vivo.httpdns.f.config.ConfigRetryHandler;
import com.vivo.httpdns.f.resolve.CachedIpHandler;
import com.vivo.httpdns.f.resolve.GuaranteedIpHandler;
import com.vivo.httpdns.f.resolve.PrefetchRequest;
import com.vivo.httpdns.f.resolve.RetryRecordRequest;
import com.vivo.httpdns.f.resolve.SystemResolveRequest;
import com.vivo.httpdns.params.ParamProvider;
import com.vivo.httpdns.parser.DefaultResponseParser;
import com.vivo.httpdns.parser.ErrorAwareParser;
import com.vivo.httpdns.parser.MapResponseParser;
import com.vivo.httpdns.parser.PlainTextParser;
import com.vivo.httpdns.parser.ResponseParser;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.source.Dispatcher;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Makes the requests and calls of one app's HTTP DNS. */
public class HttpClient {
    private final Config config;
    private final ParamProvider paramProvider;

    public HttpClient(Config config, ParamProvider paramProvider) {
        this.config = config;
        this.paramProvider = paramProvider;
    }

    public BaseHttpRequest newRequest(String host) {
        // The object is an HttpRequest aimed at the config's current server list, even though the
        // declared type is BaseHttpRequest.
        return new HttpRequest(host, config);
    }

    /**
     * A resolve: the cache first, then (retried on each server) HTTP DNS, the system DNS and the
     * config's guaranteed IPs, each allowed by the request's type.
     */
    public Call<DnsResponse> newCall(Dispatcher dispatcher, BaseHttpRequest request, RequestListener<DnsResponse> listener) {
        // Because of this cast, only HttpRequest objects such as those from newRequest can be
        // passed; a plain BaseHttpRequest throws ClassCastException.
        HttpRequest httpRequest = (HttpRequest) request;
        addParams(httpRequest, paramProvider.getCommonParams());
        // Provider parameters are added after the common ones, so for a shared key the provider's
        // value is the one kept.
        addParams(httpRequest, paramProvider.getProviderParams(httpRequest));
        List<Request2<DnsResponse>> steps = Arrays.asList(new CachedIpHandler(), new RetryRecordRequest(),
                new PrefetchRequest(parserFor(config.getProvider())), new SystemResolveRequest(), new GuaranteedIpHandler());
        return new Call<>(dispatcher, httpRequest, config, dispatcher.getReporter(), steps, listener);
    }

    /** The fetch of the app's config, moving on to the next server while it fails. */
    public Call<Config> newConfigCall(Dispatcher dispatcher) {
        ConfigHttpRequest request = new ConfigHttpRequest(config);
        addParams(request, paramProvider.getCommonParams());
        List<Request2<Config>> steps = Arrays.asList(new ConfigRetryHandler(), new ConfigFetchTask());
        // No listener is given, so the config-fetch steps run without start, success or finish
        // notifications.
        return new Call<>(dispatcher, request, config, dispatcher.getReporter(), steps, null);
    }

    private static void addParams(HttpRequest request, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            request.addParam(param.getKey(), param.getValue());
        }
    }

    // Each DNS provider answers in its own form
    private static ResponseParser parserFor(int provider) {
        // Providers 2, 3 and 4 get their own parsers; any other value, including 0, uses the
        // default parser.
        switch (provider) {
            case 2:
                return new ErrorAwareParser();
            case 3:
                return new MapResponseParser();
            case 4:
                return new PlainTextParser();
            default:
                return new DefaultResponseParser();
        }
    }
}
