/*
 * Listens to the request chain and builds one RequestStat for each request whose name is in a
 * fixed list of four tracked names. onRequestStarted pushes the new stat onto a pending stack and
 * appends it to a list kept for the collector's whole life. onRequestSucceeded fills in the top
 * pending stat from the DNS response, and onRequestFinished pops it and sets its wait and cost
 * times. Stats are matched to requests by stack order, so a tracked request that starts while
 * another is open is expected to finish first. When no started request remains and flushOnIdle is
 * true, the whole list is wrapped in a DnsResult2 and handed to the BaseCollector.
 */
package com.vivo.httpdns.stats.collect;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.Request2;
import com.vivo.httpdns.chain.RequestListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.intercept.CacheInterceptor;
import com.vivo.httpdns.f.resolve.PrefetchRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.stats.DnsResult2;
import com.vivo.httpdns.stats.RequestStat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

public class StatCollector implements RequestListener<DnsResponse> {

    private static final String TAG = null;
    private final BaseCollector collector;
    /**
     * Last stat popped in onRequestFinished; its wait time is subtracted from the next popped
     * stat's cost time.
     */
    private RequestStat previousStat;
    /**
     * Number of tracked requests currently open: raised on a tracked start, lowered on a tracked
     * finish.
     */
    private int depth = 0;

    /**
     * Compared with Request2.getName(); only requests with these names produce stats.
     */
    private final List<String> trackedUrls;

    /**
     * Every stat created, in start order; this class never clears it, so each report carries all
     * stats gathered so far.
     */
    private final List<RequestStat> stats = new ArrayList<>();
    /**
     * Stats of tracked requests that have started but not finished; the top belongs to the
     * innermost open request.
     */
    private final Stack<RequestStat> pendingStats = new Stack<>();
    /**
     * Every started request, tracked or not; Stack.remove(Object) removes the first equal element.
     */
    private final Stack<Request2<DnsResponse>> activeRequests = new Stack<>();
    /**
     * Starts true and changes only when a tracked request starts in fallback mode.
     */
    private boolean flushOnIdle = true;

    /**
     * A null collector is accepted; it only makes reportStats do nothing.
     */
    public StatCollector(BaseCollector collector) {
        this.collector = collector;
        this.trackedUrls = new ArrayList<>();
        this.trackedUrls.add(StringDecoder.decode(new byte[0], 116));
        this.trackedUrls.add(StringDecoder.decode(new byte[0], 236));
        this.trackedUrls.add(StringDecoder.decode(new byte[0], 145));
        this.trackedUrls.add(StringDecoder.decode(new byte[0], 101));
    }

    @Override
    public void onRequestFinished(Request2.Chain<DnsResponse> chain, Request2<DnsResponse> request) {
        boolean debug = HttpDnsLogger.isTestServer;
        if (debug) {
            String message =
                    StringDecoder.decode(new byte[0], 248) +
                            request.getName();
            HttpDnsLogger.logInfo(StringDecoder.decode(new byte[0], 54), message);
        }

        // Removed for every request, tracked or not, so the idle check below sees only requests
        // still open.
        activeRequests.remove(request);
        if (trackedUrls.contains(request.getName())) {
            RequestStat pop = pendingStats.pop();
            if (pop != null) {
                // Example: created at 1000 and finished at 1250, with the previous popped stat
                // having waited 100, gives a wait time of 250 and a cost time of 250 - 100 = 150;
                // with no previous stat the cost equals the wait.
                long now = System.currentTimeMillis();
                pop.setWaitTime(now - pop.getCreateTime());
                long connectCost = previousStat != null ? previousStat.getWaitTime() : 0;
                pop.setCostTime(now - pop.getCreateTime() - connectCost);
                if (debug) {
                    String message =
                            EncryptedStringDecoder.decryptString(new byte[0], 101) + request.getName() +
                                    StringDecoder.decode(new byte[0], 112) +
                                    pop.getCostTime();
                    HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[0], 162),
                            message);
                }
            }
            // Kept even when null, so the next finish subtracts either its wait time or 0.
            previousStat = pop;
            --depth;
        }

        // Reports once nothing is open, unless a fallback CacheInterceptor start has switched
        // flushing off.
        if (activeRequests.isEmpty() && flushOnIdle) {
            this.reportStats();
        }
    }

    @Override
    public void onRequestStarted(Request2.Chain<DnsResponse> chain, Request2<DnsResponse> request) {
        if (HttpDnsLogger.isTestServer) {
            String message =
                    EncryptedStringDecoder.decryptString(new byte[0], 208) +
                    request.getName();
            HttpDnsLogger.logInfo(StringDecoder.decode(new byte[0], 161), message);
        }

        // Every request is recorded here, so the idle check in onRequestFinished waits for
        // untracked requests too.
        activeRequests.add(request);
        if (trackedUrls.contains(request.getName())) {
            // Example: with depth 0 the constructor receives 0 and depth becomes 1; the
            // setIndex(depth) at the end of the chain then sets index to 1.
            RequestStat stat = new RequestStat(depth++, request.getName());
            HttpRequest httpRequest = chain.request().getHttpRequest();
            Config config = chain.request().getConfig();
            // Error code, source IP and degraded flag come from the chain's current HttpRequest,
            // and the domain is the request name.
            stat.setErrorCode(httpRequest.getErrorCode())
                    .setDomain(request.getName())
                    .setSourceIp(config.isHttps() ? StringDecoder.decode(new byte[0], 215) :
                            StringDecoder.decode(new byte[0], 88))
                    .setSourceIp(httpRequest.getSourceIp())
                    .setDegraded(httpRequest.isDegraded())
                    .setIndex(depth);
            if (httpRequest.isDualStack()) {
                stat.setDualStack(true);
            }
            // A fallback marks the stat degraded and sets flushOnIdle: a CacheInterceptor request
            // suspends reporting until a fallback start of another request type turns it back on.
            if (httpRequest.isFallback()) {
                stat.setDegraded(true);
                if (request instanceof CacheInterceptor) {
                    flushOnIdle = false;
                } else {
                    flushOnIdle = true;
                }
            }
            // Added to both collections: the stack pairs the stat with later callbacks, and the
            // list is what gets reported.
            pendingStats.add(stat);
            stats.add(stat);
        }
    }

    @Override
    public void onRequestSucceeded(Request2.Chain<DnsResponse> chain, Request2<DnsResponse> request, DnsResponse result) {
        // With no open tracked request the result is logged as a warning and ignored.
        if (pendingStats.isEmpty()) {
            HttpDnsLogger.logWarn(
                    EncryptedStringDecoder.decryptString(new byte[0], 197),
                    StringDecoder.decode(new byte[0], 213));
            return;
        }

        // Peeks rather than pops, so the stat stays pending until onRequestFinished; the name is
        // not checked, so an untracked request's result also lands on the top stat.
        RequestStat stat = pendingStats.peek();
        if (null != result && null != stat) {
            stat.setNetType(result.getNetType());
            stat.setStatusCode(result.getStatusCode());
            String ips = "";
            // For a PrefetchRequest the stat is marked reported, so its toJson also writes source
            // IP, URL and error code, and its cost time is taken from the response.
            if (request instanceof PrefetchRequest) {
                stat.setReported(true);
                stat.setCostTime(result.getCostTime());
            }
            // Server IP and error code change only when the response carries a record; the IP list
            // is rendered by Arrays.toString as a bracketed, comma-separated list.
            DnsRecord record = result.getRecord();
            if (null != record) {
                ips = Arrays.toString(record.getIps());
                stat.setServerIp(ips).setErrorCode(result.getErrorCode());
            }
            // instanceof is false for null, so a null request reaches this point and gets a
            // decoded string as its name in the log.
            String requestUrl = request != null ? request.getName() :
                    EncryptedStringDecoder.decryptString(new byte[0], 20);
            if (HttpDnsLogger.isTestServer) {
                String message =
                        StringDecoder.decode(new byte[0], 44) +
                        requestUrl +
                        StringDecoder.decode(new byte[0], 174) +
                        result.getErrorCode() +
                        StringDecoder.decode(new byte[0], 69) +
                        result.getStatusCode() +
                        EncryptedStringDecoder.decryptString(new byte[0], 194) +
                        result.getCostTime() +
                        StringDecoder.decode(new byte[0], 221) +
                        result.getNetType() +
                        EncryptedStringDecoder.decryptString(new byte[0], 65) +
                        ips;
                HttpDnsLogger.logInfo(StringDecoder.decode(new byte[0], 101), message);
            }
        }
    }

    /**
     * Sends the whole stat list, not just new entries, as a DnsResult2 built with a decoded type
     * string through the collector's dealEvent.
     */
    private void reportStats() {
        if (null != collector) {
            DnsResult2 result =
                    DnsResult2.create(StringDecoder.decode(new byte[0], 102), this.stats);
            collector.dealEvent(result);
        }
    }
}
