/*
 * Resolves a host through an HTTP request as one handler in a chain of DnsResponse handlers.
 * handle() first checks the request's flag bits. When flags are enabled and bit 4 is absent, it
 * hands off to the next handler, or ends with code -45 if none remains. Otherwise it runs an
 * HttpRequestTask built from the chain request's HTTP request, config, socket factory and hostname
 * verifier. A non-empty success body is parsed with the injected ResponseParser, and the response
 * returns at once when filterRecordIps accepts its record. Every other outcome becomes a coded
 * failure response, which the next handler's response replaces when one exists.
 */
package com.vivo.httpdns.f.resolve;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.httpdns.chain.Request2.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.DnsUtils;
import com.vivo.httpdns.handler.RequestHandler;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.http.HttpRequestTask;
import com.vivo.httpdns.http.HttpResult;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.response.DnsResponse.ResultBuilder;
import com.vivo.httpdns.parser.ResponseParser;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class PrefetchRequest extends RequestHandler<DnsResponse> {
    private static final String TAG = null;

    /**
     * Parser supplied through the constructor; it turns a successful HTTP body into the response's
     * DnsRecord and is never replaced afterwards.
     */
    private ResponseParser parser;

    public PrefetchRequest(ResponseParser parser) {
        super(StringDecoder.decode(new byte[]{}, 95));
        this.parser = parser;
    }

    @Override
    public DnsResponse handle(Chain<DnsResponse> chain) throws IOException {
        final HttpRequest2 httpRequest = chain.request().getHttpRequest();
        Config config = chain.request().getConfig();
        SSLSocketFactory sslSocketFactory = chain.request().getSslSocketFactory();
        HostnameVerifier hostnameVerifier = chain.request().getHostnameVerifier();
        // The task is built before the flag and config checks, so it is created even on paths that
        // return without executing it.
        HttpRequestTask httpRequestTask = new HttpRequestTask(httpRequest, config, sslSocketFactory, hostnameVerifier);


        DnsResponse response;
        String s;
        String errMsg;
        // Flag gating applies only when flags are enabled on the request; with flags disabled this
        // handler always attempts its own request.
        if (httpRequest.isFlagEnabled()) {
            if (!httpRequest.hasFlag(4)) {
                if (chain.next() != null) {
                    if (HttpDnsLogger.debugEnabled) {
                        s = StringDecoder.decode(new byte[]{}, 234) + chain.next().getName()
                                + EncryptedStringDecoder.decode(new byte[]{}, 78);
                        HttpDnsLogger.logWarn(StringDecoder.decode(new byte[]{}, 244), s);
                    }
                    return chain.proceed();
                }
                errMsg = EncryptedStringDecoder.decode(new byte[]{}, 210);
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 135), errMsg);
                }
                // Code -45 means this handler was skipped and no handler followed it; the response
                // carries no HTTP source.
                return new ResultBuilder(chain, this).setCode(-45).setMessage(errMsg).build();
            }
            // Reached only when bit 4 is already present, and setFlag(4) is called before any
            // network work starts.
            httpRequest.setFlag(4);
        }

        // A forbidden config yields code -2 without any network call, but it still falls through
        // to the next handler below.
        if (config.isForbiden()) {
            errMsg = EncryptedStringDecoder.decode(new byte[]{}, 64);
            response = new ResultBuilder(chain, this)
                    .setCode(-2)
                    .setMessage(errMsg)
                    .build();
        } else {
            try {
                //通过httpRequestTask的execute去发起请求
                HttpResult httpResult = httpRequestTask.execute();

                // Outcome codes are 1 for an error result, 3 for parsed records the filter
                // rejects, 4 for a non-success or empty body, and 2 for an HttpException. Only the
                // accepted case returns without consulting later handlers.
                if (httpResult.isError()) {
                    errMsg = StringDecoder.decode(new byte[]{}, 105) + httpResult.errorMessage;
                    response = new ResultBuilder(chain, this)
                            .setCode(1)
                            .setSource(httpResult.code)
                            .setMessage(errMsg)
                            .build();
                } else if (httpResult.isSuccess() && !TextUtils.isEmpty(httpResult.body)) {
                    // parseWith passes the body to the injected parser to fill the response's
                    // record, and the HTTP code is kept as the source.
                    response = new ResultBuilder(chain, this)
                            .setSource(httpResult.code)
                            .parseWith(httpResult.body, parser)
                            .build();

                    // A true result from filterRecordIps for the parsed record, checked against
                    // the configured error IPs or patterns, means the answer is accepted.
                    if (DnsUtils.filterRecordIps(response.getRecord(), chain.request().getConfig().getErrorIpsOrRegexs())) {
                        s = StringDecoder.decode(new byte[]{}, 162) + httpResult.body;
                        if (HttpDnsLogger.debugEnabled) {
                            HttpDnsLogger.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 49), s);
                        }

                        // The accepted response is marked fromCache with flag 4 and code 0. These
                        // setters end in commit() rather than build() because the response object
                        // already exists.
                        response.setFromCache(true)
                                .setFlags(4)
                                .setCode(0)
                                .setSource(httpResult.code)
                                .setMessage(s)
                                .commit();
                        return response;
                    } else {
                        errMsg = StringDecoder.decode(new byte[]{}, 209) + httpResult.body;
                        // Records the filter rejects keep the parsed response but overwrite its
                        // code with 3 and put the body in the message.
                        response.setCode(3)
                                .setSource(httpResult.code)
                                .setMessage(errMsg)
                                .commit();
                    }
                } else {
                    // For example, a result with isError() false and isSuccess() true but an empty
                    // body still lands here, as code 4 with the HTTP code as source and both code
                    // and body in the message.
                    int respCode = httpResult.code;
                    errMsg = StringDecoder.decode(new byte[]{}, 202) + respCode + EncryptedStringDecoder.decode(new byte[]{}, 199) + httpResult.body;
                    response = new ResultBuilder(chain, this)
                            .setCode(4)
                            .setSource(respCode)
                            .setMessage(errMsg)
                            .build();
                }
            } catch (HttpException httpException) {
                // Code 2 with source -1 marks that no HTTP status was obtained because the task
                // threw.
                errMsg = StringDecoder.decode(new byte[]{}, 119) + String.valueOf(httpException);
                response = new ResultBuilder(chain, this)
                        .setCode(2)
                        .setSource(-1)
                        .setMessage(errMsg)
                        .build();
            }
        }
        boolean debug = HttpDnsLogger.debugEnabled;
        if (debug) {
            HttpDnsLogger.logError(EncryptedStringDecoder.decode(new byte[]{}, 210), errMsg);
        }


        // Any failure is superseded when a next handler exists, since its response replaces this
        // one. The coded failure is returned only when this handler is last in the chain.
        if (chain.next() != null) {
            if (debug) {
                s = StringDecoder.decode(new byte[]{}, 25) + chain.next().getName()
                        + StringDecoder.decode(new byte[]{}, 100);
                HttpDnsLogger.logWarn(StringDecoder.decode(new byte[]{}, 135), s);
            }
            response = chain.proceed();
        }
        return response;
    }
}
