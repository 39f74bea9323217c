/*
 * Resolves a host through the handler chain, using the DNS cache only as a gate and a store. It
 * first checks the cached entry for the request host: a missing, invalid or expired entry still
 * lets the request go on to the next handler, while a valid entry sets the request's IP type. It
 * then calls the next handler up to maxAttempts times until a valid record comes back. It caches
 * the record, or a copy with some flags, and returns the record's IPs filtered against the
 * request. Negative result codes mark each way the lookup can stop.
 */
package com.vivo.httpdns.intercept;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.httpdns.chain.Request2;
import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.DnsUtils;
import com.vivo.httpdns.handler.RequestHandler;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.io.IOException;
import java.util.Arrays;

/**
 * 验证缓存的合法性
 */
public class CacheInterceptor extends RequestHandler<DnsResponse> {

    private static final String TAG = null;

    /**
     * 允许整个流程的最大尝试次数
     */
    private final int maxAttempts = 2;

    /**
     * Hands the base handler its name; other handlers read names like this through getName, as in
     * the log below.
     */
    public CacheInterceptor() {
        super(EncryptedStringDecoder.decryptString(new byte[]{}, 101));
    }

    /**
     * 验证DNS缓存的合法性，并通过后续的分发器进行调用
     * @param chain 链
     * @return DnsResponse
     */
    @Override
    public DnsResponse handle(final Request2.Chain<DnsResponse> chain) throws IOException {
        // Stays null unless the -42 or -41 branch fills it; that early result only matters if the
        // dispatch loop never runs.
        DnsResponse dnsResponse = null;

        HttpRequest2 request = chain.request().getHttpRequest();

        // 通过缓存获取DNS信息
        DnsCache dnsCache = chain.request().getCache();
        // Keyed by request host, the same key the put calls below use, so a successful dispatch
        // replaces this entry.
        DnsRecord cacheRecord = dnsCache.getEntry(request.getHost());

        // 检查缓存信息的合法性
        Config config = chain.request().getConfig();
        // A cache miss is not returned: the -42 response is only kept, and the flow still goes on
        // to a fresh lookup by the next handler.
        if (cacheRecord == null || cacheRecord.isInvalid()) {
            String errorMsg = EncryptedStringDecoder.decryptString(new byte[]{}, 25);
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logWarn(EncryptedStringDecoder.decryptString(new byte[]{}, 234), errorMsg);
            }
            dnsResponse = new DnsResponse.ResultBuilder(chain, this)
                    .setCode(-42)
                    .setMessage(errorMsg)
                    .build();
        } else if (cacheRecord.isCacheExpired(config)) {
            // An expired entry is treated like a miss: the -41 response is kept and the next
            // handler is still called.
            String errorMsg = StringDecoder.decode(new byte[]{}, 247);
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logWarn(EncryptedStringDecoder.decryptString(new byte[]{}, 119), errorMsg);
            }
            dnsResponse = new DnsResponse.ResultBuilder(chain, this)
                    .setCode(-41)
                    .setMessage(errorMsg)
                    .build();
        } else {
            // 记录缓存时使用的IP类型
            int cacheIpType = cacheRecord.getFlags();
            // The cached flags become the request's IP type before isValid runs, so validity is
            // judged with the cached type.
            request.setIpType(cacheIpType);
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 237),
                                      EncryptedStringDecoder.decryptString(new byte[]{}, 23) + cacheIpType + EncryptedStringDecoder.decryptString(new byte[]{}, 242) + request.getIpType());
            }

            // 识别当前请求的IP族别
            if (!request.isValid()) {
                final String errorMsg = StringDecoder.decode(new byte[]{}, 209);
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 173), errorMsg);
                }
                // Returns before any later handler is consulted.
                return new DnsResponse.ResultBuilder(chain, this)
                        .setCode(-5)
                        .setMessage(errorMsg)
                        .build();
            }
        }

        // With no next handler there is nothing to resolve through, so this stops with -43.
        if (chain.next() == null) {
            final String errorMsg = StringDecoder.decode(new byte[]{}, 209);
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 194), errorMsg);
            }
            return new DnsResponse.ResultBuilder(chain, this)
                    .setCode(-43)
                    .setMessage(errorMsg)
                    .build();
        }

        // 调用后续拦截器进行分发
        if (HttpDnsLogger.debugEnabled) {
            final String logContent = StringDecoder.decode(new byte[]{}, 145) + chain.next().getName() + StringDecoder.decode(new byte[]{}, 40);
            HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 249), logContent);
        }

        String[] requestHitList = null;
        // At most two proceed calls are made. A valid record returns within the same pass, so a
        // retry happens only when the record is null or invalid. Example: invalid, then valid
        // returns on pass two; invalid twice falls through to the -7 check.
        for (int i = 0; request.isValid() && i < maxAttempts; i++) {
            dnsResponse = chain.proceed();
            final DnsRecord httpDnsRecord = dnsResponse.getRecord();

            // response有效时,需要校验分发结果的有效性
            if (httpDnsRecord != null && !httpDnsRecord.isInvalid()) {
                final String[] ipsInRecord = httpDnsRecord.getIps();
                // A null or empty result here takes the -6 branch below instead of returning IPs.
                requestHitList = DnsUtils.excludeItems(ipsInRecord, request.getIpFilter());

                // Cached flags are merged even when the cached entry was expired or invalid; with
                // no cache entry 0 is added.
                httpDnsRecord.addFlag(cacheRecord != null ? cacheRecord.getFlags() : 0);
                // The record first gets the excludeItemsChecked list, and that is what gets
                // cached. It is then given the hit list before returning, so the cache and the
                // caller can hold different IP lists.
                if (requestHitList != null && requestHitList.length > 0) {
                    // 1. 修改服务端下发的值
                    httpDnsRecord.setIps(DnsUtils.excludeItemsChecked(ipsInRecord, requestHitList));

                    // A failed record is not cached but is still returned to the caller.
                    if (!httpDnsRecord.isFailed()) {
                        // 打印当前的记录
                        if (HttpDnsLogger.debugEnabled) {
                            final String logContent = EncryptedStringDecoder.decryptString(new byte[]{}, 169) + Arrays.toString(httpDnsRecord.getIps());
                            HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 181), logContent);
                        }

                        // 存储ip数据（另存一份，下面修改的是返回给调用方的记录）
                        final String statisticsDomain = request.getHost();
                        // A separate record is stored because httpDnsRecord is changed again after
                        // this put.
                        final DnsRecord saveRecord = DnsRecord.create(httpDnsRecord.getHost(), httpDnsRecord.getIps(), httpDnsRecord.getTtl(), httpDnsRecord.getCreateTime());
                        saveRecord.setSource(httpDnsRecord.getSource());
                        saveRecord.setCacheKey(httpDnsRecord.getCacheKey());
                        saveRecord.setAlias(httpDnsRecord.getAlias());
                        saveRecord.setType(httpDnsRecord.getType());
                        // Only bits 2 and 4 carry over. Example: flags 7 (1|2|4) give the saved
                        // record 2 and 4, together 6, dropping bit 1.
                        saveRecord.addFlag(httpDnsRecord.getFlags() & 2);
                        saveRecord.addFlag(httpDnsRecord.getFlags() & 4);
                        // Stored under the request host, not the record's own host.
                        dnsCache.put(statisticsDomain, saveRecord);
                    }

                    // 2. 修改返回给调用方的值
                    httpDnsRecord.setIps(requestHitList);
                    return dnsResponse;
                } else {
                    // The cached IPs are still stored even though the caller gets no usable IPs.
                    if (!httpDnsRecord.isFailed()) {
                        if (HttpDnsLogger.debugEnabled) {
                            final String logContent = StringDecoder.decode(new byte[]{}, 209) + Arrays.toString(httpDnsRecord.getIps());
                            HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 230), logContent);
                        }

                        // 存储ip数据
                        final String statisticsDomain = request.getHost();
                        // No copy is made here since this record's IPs are not changed afterwards.
                        final DnsRecord saveRecord = httpDnsRecord;
                        dnsCache.put(statisticsDomain, saveRecord);
                    }

                    final String errorMsg = EncryptedStringDecoder.decryptString(new byte[]{}, 105);
                    if (HttpDnsLogger.debugEnabled) {
                        HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 164), errorMsg);
                    }
                    return new DnsResponse.ResultBuilder(chain, this)
                            .setCode(-6)
                            .setMessage(errorMsg)
                            .build();

                }

            }
        }

        // Reached when every attempt gave a null or invalid record, or when the loop never ran, so
        // the -42 or -41 response is checked here too.
        if (dnsResponse == null || dnsResponse.getRecord() == null || dnsResponse.getRecord().isInvalid()) {
            final String errorMsg = StringDecoder.decode(new byte[]{}, 82);
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 80), errorMsg);
            }
            dnsResponse = new DnsResponse.ResultBuilder(chain, this)
                    .setCode(-7)
                    .setMessage(errorMsg)
                    .build();
        }
        // Only a response with a valid record gets past the check above.
        return dnsResponse;
    }
}
