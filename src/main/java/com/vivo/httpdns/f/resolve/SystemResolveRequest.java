/*
 * Resolves the request's host with the platform resolver through InetAddress.getByName, as one
 * handler in the DnsResponse chain. It uses the same flag gating as the HTTP prefetch handler, but
 * on bit 2, and returns code -44 when it is skipped with no next handler. A resolved address is
 * wrapped into a single-address DnsRecord. If DnsUtils.isHostAllowed accepts it against the
 * configured error IPs or patterns, the chain stops with code 20. Otherwise the failure code, -21
 * for a rejected address or -22 for none, is kept only when no next handler exists.
 */
package com.vivo.httpdns.f.resolve;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.Request2.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.DnsUtils;
import com.vivo.httpdns.handler.RequestHandler;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.response.DnsResponse.ResultBuilder;
import com.vivo.httpdns.parser.ResponseParser;

import java.io.IOException;
import java.net.InetAddress;

public class SystemResolveRequest extends RequestHandler<DnsResponse> {
    private static final String TAG = null;

    public SystemResolveRequest() {
        super(StringDecoder.decode(new byte[]{}, 17));
    }

    @Override
    public DnsResponse handle(Chain<DnsResponse> chain) throws IOException {
        HttpRequest2 httpRequest = chain.request().getHttpRequest();
        final String originalHost = httpRequest.getHost();

        DnsResponse response;
        String s;
        // sysIp stays empty and ex holds the exception text when the lookup throws; when the
        // lookup succeeds, ex stays empty.
        String sysIp = "";
        String ex = "";
        String errMsg;
        // When flags are enabled and bit 2 is absent, the system lookup is skipped and the request
        // goes to the next handler.
        if (httpRequest.isFlagEnabled()) {
            if (!httpRequest.hasFlag(2)) {
                if (chain.next() != null) {
                    if (HttpDnsLogger.debugEnabled) {
                        s = StringDecoder.decode(new byte[]{}, 14) + chain.next().getName()
                                + EncryptedStringDecoder.decode(new byte[]{}, 187);
                        HttpDnsLogger.logWarn(StringDecoder.decode(new byte[]{}, 170), s);
                    }
                    return chain.proceed();
                }
                errMsg = StringDecoder.decode(new byte[]{}, 159);
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 225), errMsg);
                }
                // Code -44 means this handler was skipped and nothing followed it in the chain.
                return new ResultBuilder(chain, this).setCode(-44).setMessage(errMsg).build();
            }
            httpRequest.setFlag(2);
        }
        try {
            //关键代码 获取系统返回的ip
            InetAddress inetAddress = InetAddress.getByName(originalHost);
            if (inetAddress != null) {
                sysIp = inetAddress.getHostAddress();
            }
        } catch (Exception e) {
            // Any exception is caught, not only an unknown host, so the handler can still report
            // code -22 and defer to the next handler.
            ex = "" + e;
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logError(EncryptedStringDecoder.decode(new byte[]{}, 93), String.valueOf(e));
            }
        }

        //前面系统返回ip不为空
        if (!TextUtils.isEmpty(sysIp)) {
            // The anonymous parser ignores the response and config and builds a record from the
            // request's host and the single IP string it receives, so the record holds exactly one
            // address.
            ResultBuilder result = new ResultBuilder(chain, this).parseWith(sysIp, new ResponseParser() {
                @Override
                public DnsRecord parse(DnsResponse response, HttpRequest2 httpRequest, Config config, String result) {
                    return DnsRecord.create(httpRequest.getHost(), new String[] { result });
                }
            });
            ////检验系统ip是否合法
            if (DnsUtils.isHostAllowed(sysIp, chain.request().getConfig().getErrorIpsOrRegexs())) {
                //系统ip返回成功，并且合法，此链耶停止，拦截器链断掉
                errMsg = EncryptedStringDecoder.decode(new byte[]{}, 196) + sysIp;
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 249), errMsg);
                }
                // Code 20 with fromCache and flag 2 marks a system-resolved answer, and returning
                // here skips every later handler.
                return result.setCode(20)
                        .setFromCache(true)
                        .setFlags(2)
                        .setMessage(errMsg)
                        .build();
            }
            errMsg = StringDecoder.decode(new byte[]{}, 214) + sysIp;
            // A rejected address keeps its one-address record but gets code -21, so a caller can
            // still see which IP was refused.
            response = result.setCode(-21).setMessage(errMsg).build();
        } else {
            ////前面的sysIp获取为空
            errMsg = EncryptedStringDecoder.decode(new byte[]{}, 143) + ex;
            // Code -22 covers both a thrown lookup and an empty address, with any exception text
            // appended to the message.
            response = new ResultBuilder(chain, this).setCode(-22).setMessage(errMsg).build();
        }

        boolean debug = HttpDnsLogger.debugEnabled;
        if (debug) {
            HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 56), errMsg);
        }
        // Both failure codes are replaced by the next handler's response when one exists, so this
        // handler's own failure is returned only when it is last.
        if (chain.next() != null) {
            if (debug) {
                s = EncryptedStringDecoder.decode(new byte[]{}, 255) + chain.next().getName()
                        + StringDecoder.decode(new byte[]{}, 191);
                HttpDnsLogger.logWarn(EncryptedStringDecoder.decode(new byte[]{}, 105), s);
            }
            response = chain.proceed();
        }
        return response;
    }
}
