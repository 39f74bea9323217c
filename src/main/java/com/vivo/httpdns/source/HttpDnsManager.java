/*
 * Resolves host names to IP addresses over HTTP. init stores the options and context, moves state
 * from NOT_INITIALIZED to INITIALIZING and hands an InitTask to the executor; that task builds the
 * config, parameter provider, HTTP client and reporter, then sets INITIALIZED. Each resolve and
 * prefetch entry point first checks that state, screens the host with isRequestBlocked and the
 * configured white list, then builds an HttpRequest and runs its call either on the caller's
 * thread (requestSync) or through enqueue (requestAsync). As the Dispatcher, it also limits
 * running NamedTasks to maxConcurrent and parks the rest in a queue that onTaskFinished drains.
 */
package com.vivo.httpdns.source;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.call.ResponseCallback;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.device.DnsUtils;
import com.vivo.httpdns.device.NetworkState;
import com.vivo.httpdns.device.ProcessInfoHelper;
import com.vivo.httpdns.http.BaseHttpRequest;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.params.ParamProvider;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.stats.collect.StatCollector;
import com.vivo.httpdns.test.ApiInterface;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class HttpDnsManager implements Dispatcher {
    private static final String logTag = null;
    private String appKey;
    private BaseCollector collector;
    /**
     * Holds a ManagerState value. It is volatile because InitTask sets INITIALIZED on an executor
     * thread while callers read it from their own threads.
     */
    private volatile int state;
    private ConfigOptions options;
    private Context context;
    private final ConfigManager configManager;
    /**
     * Filled in by InitTask, so it stays null until background initialization has run. It is
     * handed to the collector and to the HTTP client.
     */
    private ParamProvider cache;
    private HttpClient httpClient;
    private final ExecutorService executor;
    /**
     * Tasks given to the executor that have not yet been reported through onTaskFinished; its size
     * is kept at or below maxConcurrent. Both deques are only touched under the instance lock in
     * enqueueTask and onTaskFinished.
     */
    private final Deque<NamedTask> runningTasks;
    /**
     * Tasks that arrived while runningTasks was full, started later in arrival order.
     */
    private final Deque<NamedTask> waitingTasks;
    private DnsCache reporter;
    private int maxConcurrent;
    private ApiInterface apiInterface;
    private DegradationFilter degradationFilter;
    private ProcessInfoHelper storage;

    /**
     * Sets the concurrency cap to 16 and builds configManager with a reference back to this
     * manager.
     */
    public HttpDnsManager() {
        this.maxConcurrent = 16;
        this.executor = ThreadPools.newCachedPool();
        this.runningTasks = new ArrayDeque<>();
        this.waitingTasks = new ArrayDeque<>();
        this.configManager = new ConfigManager(this);
    }

    /**
     * The static accessors and setters let InitTask read and write this manager's private fields;
     * each setter returns the value it stored.
     */
    public static Context getContext(HttpDnsManager manager) {
        return manager.context;
    }

    public static String getAppKey(HttpDnsManager manager) {
        return manager.appKey;
    }

    public static ConfigManager getConfigManager(HttpDnsManager manager) {
        return manager.configManager;
    }

    public static ParamProvider getCache(HttpDnsManager manager) {
        return manager.cache;
    }

    public static BaseCollector getCollector(HttpDnsManager manager) {
        return manager.collector;
    }

    public static ConfigOptions getOptions(HttpDnsManager manager) {
        return manager.options;
    }

    public static ParamProvider setCache(HttpDnsManager manager, ParamProvider cache) {
        manager.cache = cache;
        return cache;
    }

    public static HttpClient setHttpClient(HttpDnsManager manager, HttpClient httpClient) {
        manager.httpClient = httpClient;
        return httpClient;
    }

    public static DnsCache setReporter(HttpDnsManager manager, DnsCache reporter) {
        manager.reporter = reporter;
        return reporter;
    }

    public static int setState(HttpDnsManager manager, int state) {
        manager.state = state;
        return state;
    }

    /**
     * Lifecycle states of a HttpDnsManager instance.
     */
    public interface ManagerState {
        /**
         * Stays here until init gets a non-null context; every request made in this state is
         * refused.
         */
        int NOT_INITIALIZED = 0;

        int INITIALIZING = 1;

        /**
         * Set only by InitTask after all components exist; requestSync, requestAsync and prefetch
         * proceed only in this state.
         */
        int INITIALIZED = 2;
    }

    /**
     * Blocking lookup with request type 14. It returns the record's IPs, or an empty array when
     * requestSync gives null (not initialized, blocked host, failed call) or the record is null or
     * empty. Because 14 & 2 = 2, hosts outside the white list are still resolved.
     */
    public String[] resolveIps(String host) {
        DnsResponse response = requestSync(host, 14, false, null);
        if (response != null && response.getRecord() != null && !response.getRecord().isEmpty()) {
            return response.getRecord().getIps();
        } else {
            return new String[]{};
        }
    }

    /**
     * Returns the IP addresses as a DnsResult object associated with the given host.
     * @param host The host name for which to fetch the IP addresses.
     * @return A DnsResult object which contains the resolved addresses, the code and the message.
     */
    public DnsResult resolve(String host) {
        DnsResponse response = requestSync(host, 14, false, null);
        // A null response means requestSync refused the host or the call failed; that case falls
        // through to DnsResult.empty.
        if (response != null) {
            DnsResult result;
            // Checking if response carries a usable record
            if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                // Converting DnsResponse to DnsResult
                result = new DnsResult(response.getRecord());
                // Code 0 marks a usable record.
                result.setCode(0);
                result.setMsg(StringDecoder.decode(new byte[]{}, 143));
            } else {
                // Creating new DnsResult with error code and message
                result = new DnsResult(host, new String[0]);
                // The record is missing or empty, so the result carries no IPs but keeps the
                // server response's own code and message.
                result.setCode(response.getCode());
                result.setMsg(response.getMessage());
            }
            return result;
        }
        // Return empty DnsResult
        return DnsResult.empty(host);
    }

    @Override
    public ConfigManager getConfigManager() {
        return this.configManager;
    }

    @Override
    public ProcessInfoHelper getStorage() {
        return this.storage;
    }

    @Override
    public synchronized void onTaskFinished(NamedTask task) {
        runningTasks.remove(task);
        if (runningTasks.size() >= maxConcurrent) {
            return;
        }
        if (waitingTasks.isEmpty()) {
            return;
        }
        Iterator<NamedTask> iterator = waitingTasks.iterator();
        while (iterator.hasNext()) {
            NamedTask next = iterator.next();
            // The task is removed before it runs, so it is never in both deques at once.
            iterator.remove();
            runningTasks.add(next);
            executor.execute(next);
            if (runningTasks.size() >= maxConcurrent) {
                return;
            }
        }
    }

    /**
     * Initializes the manager.
     * 初始化管理器。
     *
     * @param context The context of the caller.  调用方的上下文。
     * @param options The configuration options.  配置选项。
     */
    public boolean init(Context context, ConfigOptions options) {
        // Set default options if none are provided  如果未提供选项，则设置默认选项
        if (options == null) {
            // Without options, defaults are built and appKey keeps whatever value it already had.
            this.options = new ConfigOptions.Builder().setSensitiveFlag(0).build();
            collector = this.options.getCollector();
        } else {
            // Store the provided options
            this.options = options;
            appKey = this.options.getAppKey();
            collector = this.options.getCollector();
        }
        // Check if the context is valid
        if (context == null) {
            // The context is checked only after options and collector have been stored, so a
            // failing call still replaces them. This is the only path that returns false.
            HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 66), EncryptedStringDecoder.decryptString(new byte[]{}, 199));
            return false;
        }
        // Set the application context
        if (context.getApplicationContext() != null) {
            // Prefers the application context, which lives as long as the process, over the
            // caller's context.
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        // Repeat calls return true without starting a second initialization, including calls made
        // while InitTask is still running.
        if (state != ManagerState.NOT_INITIALIZED) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 4), EncryptedStringDecoder.decryptString(new byte[]{}, 186));
            }
            return true;
        }
        // Requests made between here and the end of InitTask fail the INITIALIZED check.
        state = ManagerState.INITIALIZING;
        // Initialize the logger
        HttpDnsLogger.init(this.context, false);
        // Create a new ProcessInfoHelper, which holds the context
        storage = new ProcessInfoHelper(this.context);
        // Execute InitTask on the executor
        this.executor.execute(new InitTask(this, EncryptedStringDecoder.decryptString(new byte[]{}, 109), new Object[0], context));
        return true;
    }

    @Override
    public BaseCollector getCollector() {
        return this.collector;
    }

    /**
     * 获取HttpClient的实例
     * @return 返回一个HttpClient实例
     */
    @Override
    public HttpClient getHttpClient() {
        return this.httpClient;
    }

    /**
     * Screens a host before any request is built. It returns true for an invalid domain or an IPv4
     * literal (callback code 3), or when the degradation filter asks to skip HTTP DNS (code 4).
     * Checks run in that order, so an invalid host never reaches the filter. With a null callback
     * the rejection is only logged.
     */
    private boolean isRequestBlocked(String host, Callback callback) {
        // 主机地址无效
        if (!DnsUtils.isValidDomain(host)) {
            if (HttpDnsLogger.debugEnabled) HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 172) + host);
            if (callback != null) {
                callback.failed(3, EncryptedStringDecoder.decryptString(new byte[]{}, 156));
            }
            return true;
        }
        // 是ipv4主机地址
        if (DnsUtils.isIpv4Address(host)) {
            if (HttpDnsLogger.debugEnabled) HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 173), EncryptedStringDecoder.decryptString(new byte[]{}, 84) + host);
            if (callback != null) {
                callback.failed(3, StringDecoder.decode(new byte[]{}, 22));
            }
            return true;
        } else {
            // 降级
            DegradationFilter degradationFilter = this.degradationFilter;
            if (degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(host)) {
                if (HttpDnsLogger.debugEnabled) HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 235), EncryptedStringDecoder.decryptString(new byte[]{}, 245) + host);
                if (callback != null) {
                    callback.failed(4, StringDecoder.decode(new byte[]{}, 45));
                }
                return true;
            }
            // 正常继续
            return false;
        }
    }

    /**
     * Stores the collector and, once init has set a context, initializes it right away with the
     * current config and cache. Before that it only stores the collector, and InitTask later
     * initializes whatever collector is set. The cache may still be null if InitTask hasn't run
     * yet.
     */
    public void setCollector(BaseCollector collector) {
        this.collector = collector;
        Context context = this.context;
        if (context == null) {
            if (HttpDnsLogger.debugEnabled) HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 166), EncryptedStringDecoder.decryptString(new byte[]{}, 0));
            return;
        }
        if (collector == null) {
            if (HttpDnsLogger.debugEnabled) HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 38));
            return;
        }
        collector.init(context, configManager.getConfig(), cache);
    }

    /**
     * Same as resolveIps, but the caller's flags become the request type. For example, flags
     * without bit 2 get no result for hosts outside the white list, and exactly 4 asks for an
     * http-only request.
     */
    public String[] resolveIpsWithFlags(String host, int flags) {
        DnsResponse response = requestSync(host, flags, false, null);
        if (response != null && response.getRecord() != null && !response.getRecord().isEmpty()) {
            return response.getRecord().getIps();
        } else {
            return new String[]{};
        }
    }

    /**
     * Uses request type 14 with the caller's white list attached to the request. The result is
     * mapped the same way as in resolve.
     */
    public DnsResult resolveWithWhitelist(String host, String[] whiteList) {
        // Initiate a synchronous request with the provided host
        DnsResponse resolve = requestSync(host, 14, true, whiteList);
        // If the request fails, we return an empty DnsResult
        if (resolve != null) {
            DnsResult result = null;
            // If response is successful, create a new DnsResult from the DnsResponse
            if (resolve.getRecord() != null && !resolve.getRecord().isEmpty()) {
                result = new DnsResult(resolve.getRecord());
                result.setCode(0);
                result.setMsg(EncryptedStringDecoder.decryptString(new byte[]{}, 225));
            } else {
                result = new DnsResult(host, new String[]{});
                result.setCode(resolve.getCode());
                result.setMsg(resolve.getMessage());
            }
            return result;
        } else {
            return DnsResult.empty(host);
        }
    }

    /**
     * 同步解析主机
     * @param host 主机Host
     * @param requestType 请求类型
     * @return DnsResponse, or null on failure
     */
    private DnsResponse requestSync(String host, int requestType, boolean useCustomWhiteList, String[] customWhiteList) {
        if (this.state != ManagerState.INITIALIZED) {
            if (HttpDnsLogger.debugEnabled) {
                String message = StringDecoder.decode(new byte[]{}, 126) + host + EncryptedStringDecoder.decryptString(new byte[]{}, 235);
                HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 179), message);
            }
            return null;
        } else {
            Config c = this.configManager.getConfig();
            ApiInterface apiInterface = this.apiInterface;
            if (apiInterface != null) {
                // The hook exists only if setApiInterface was called while debug logging was on.
                apiInterface.doRequestIpsByHostSync(c);
            }
            // The refresh happens after c was read, so this request still uses the config fetched
            // above.
            if (this.configManager.isExpired()) {
                this.configManager.refresh();
            }

            // No callback is passed, so a blocked host only produces a null return.
            if (isRequestBlocked(host, (Callback) null)) {
                if (HttpDnsLogger.debugEnabled) {
                    String message = EncryptedStringDecoder.decryptString(new byte[]{}, 133) + host + StringDecoder.decode(new byte[]{}, 199);
                    HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 3), message);
                }
                return null;
            } else {
                // Create the request
                HttpRequest httpRequest = (HttpRequest) this.httpClient.newRequest(host);
                if (useCustomWhiteList) {
                    httpRequest.enableCustomWhiteList(true);
                    httpRequest.setCustomWhiteList(customWhiteList);
                }
                // 如果访问域名未在设置的域名白名单中
                if (!isInWhiteList(host, c)) {
                    boolean debug = HttpDnsLogger.debugEnabled;
                    if (debug) HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 143) + host + StringDecoder.decode(new byte[]{}, 242));
                    httpRequest.setNotInWhiteList(true);
                    if ((requestType & 2) == 0) {
                        if (debug) {
                            HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 38));
                        }
                        return null;
                    }
                }
                // Only a request type of exactly 4 is treated as http-only, and it needs the
                // config to allow it. When the config's provider is 1, an extra query parameter is
                // added.
                if (requestType == 4) {
                    if (!c.isAllowHttpOnly()) {
                        if (HttpDnsLogger.debugEnabled) {
                            HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 88), EncryptedStringDecoder.decryptString(new byte[]{}, 245));
                        }
                        return null;
                    } else {
                        httpRequest.setHttpOnly(true);
                        if (c.getProvider() == 1) {
                            httpRequest.addParam(EncryptedStringDecoder.decryptString(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 165));
                        }
                    }
                }

                // Masks the type to bits 2, 4 and 8. Example: 15 becomes 14 and 1 becomes 0.
                httpRequest.setRequestType(requestType & 14);
                try {
                    // Each call gets a new StatCollector wrapping the collector as it is at this
                    // moment.
                    DnsResponse execute = this.httpClient.newCall(this, httpRequest, new StatCollector(this.collector)).execute();
                    if (HttpDnsLogger.debugEnabled) {
                        if (execute == null || execute.getRecord() == null) {
                            HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 180) + host + StringDecoder.decode(new byte[]{}, 88));
                        } else if (execute.getRecord().isEmpty()) {
                            HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 115), EncryptedStringDecoder.decryptString(new byte[]{}, 195) + host + EncryptedStringDecoder.decryptString(new byte[]{}, 203));
                        } else {
                            HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 139) + host + EncryptedStringDecoder.decryptString(new byte[]{}, 222));
                        }
                    }
                    return execute;
                } catch (IOException e2) {
                    if (HttpDnsLogger.debugEnabled) {
                        HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 212), EncryptedStringDecoder.decryptString(new byte[]{}, 5) + host + StringDecoder.decode(new byte[]{}, 54) + e2.toString());
                    }
                    return null;
                }
            }
        }
    }

    /**
     * Handler mapping: a null response gives code 6, a non-empty record gives its IP array, and
     * anything else gives code 5. Early rejections in requestAsync call the callback directly
     * instead.
     */
    public void resolveAsync(String host, Callback callback) {
        requestAsync(host, 14, false, null, callback, new ResponseHandler<DnsResponse>() {
            @Override
            public void onResponse(DnsResponse response) {
                if (response == null) {
                    callback.failed(6, StringDecoder.decode(new byte[]{}, 127) + host);
                } else if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                    String[] ips = response.getRecord().getIps();
                    callback.succeed(ips);
                } else {
                    callback.failed(5, StringDecoder.decode(new byte[]{}, 179) + host);
                }
            }
        });
    }

    /**
     * Same mapping as resolveAsync, with the caller's flags as the request type.
     */
    public void resolveAsyncWithFlags(String host, int flags, Callback callback) {
        requestAsync(host, flags, false, null, callback, new ResponseHandler<DnsResponse>() {
            @Override
            public void onResponse(DnsResponse response) {
                if (response == null) {
                    callback.failed(6, EncryptedStringDecoder.decryptString(new byte[]{}, 130) + host);
                } else if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                    String[] ips = response.getRecord().getIps();
                    callback.succeed(ips);
                } else {
                    callback.failed(5, StringDecoder.decode(new byte[]{}, 204) + host);
                }
            }
        });
    }

    /**
     * Unlike the IP-array variants, an empty record forwards the server response's own code and
     * message instead of code 5.
     */
    public void resolveAsyncResult(String host, DnsCallback<DnsResult> dnsCallback) {
        requestAsync(host, 14, false, null, dnsCallback, new ResponseHandler<DnsResponse>() {
            @Override
            public void onResponse(DnsResponse response) {
                if (response == null) {
                    dnsCallback.failed(6, EncryptedStringDecoder.decryptString(new byte[]{}, 80) + host);
                } else if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                    DnsResult result = new DnsResult(response.getRecord());
                    result.setCode(0)
                            .setMsg(StringDecoder.decode(new byte[]{}, 140));
                    dnsCallback.succeed(result);
                } else {
                    dnsCallback.failed(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * Attaches the caller's white list and maps the response the same way as resolveAsyncResult.
     */
    public void resolveAsyncWithWhitelist(String host, String[] whiteList, DnsCallback<DnsResult> dnsCallback) {
        requestAsync(host, 14, true, whiteList, dnsCallback, new ResponseHandler<DnsResponse>() {
            @Override
            public void onResponse(DnsResponse response) {
                if (response == null) {
                    dnsCallback.failed(6, EncryptedStringDecoder.decryptString(new byte[]{}, 128) + host);
                } else if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                    DnsResult result = new DnsResult(response.getRecord());
                    result.setCode(0)
                            .setMsg(EncryptedStringDecoder.decryptString(new byte[]{}, 16));
                    dnsCallback.succeed(result);
                } else {
                    dnsCallback.failed(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * Does the same screening as requestSync, but reports rejections through callback.failed: 0
     * when not initialized, 3 or 4 from isRequestBlocked, 7 for a white-list or http-only refusal,
     * and 6 when the queued call fails. These early failures are delivered on the caller's thread
     * before the method returns. Only responses from a successful call reach handler.
     */
    private void requestAsync(String host, int requestType, boolean wl, String[] arrWl, Callback callback, ResponseHandler<DnsResponse> handler) {
        if (callback == null) { // 回调不能为空
            if (HttpDnsLogger.debugEnabled) {
                String m = EncryptedStringDecoder.decryptString(new byte[]{}, 165) + host + StringDecoder.decode(new byte[]{}, 29);
                HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 68), m);
            }
            // With a null callback there is nowhere to report, so the request is dropped after
            // logging.
            return;
        } else if (this.state != ManagerState.INITIALIZED) {
            if (HttpDnsLogger.debugEnabled) {
                String m2 = EncryptedStringDecoder.decryptString(new byte[]{}, 51) + host + StringDecoder.decode(new byte[]{}, 20);
                HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 25), m2);
            }

            // Code 0 reports that the manager isn't initialized.
            callback.failed(0, EncryptedStringDecoder.decryptString(new byte[]{}, 153) + host);
        } else {
            // 获取拉取的应用配置
            Config config = this.configManager.getConfig();
            ApiInterface apiInterface = this.apiInterface;
            if (apiInterface != null) {
                apiInterface.doRequestIpsByHostAsync(config);
            }

            // 判断应用配置是否过期
            if (this.configManager.isExpired()) {
                this.configManager.refresh();
            } else {
                if (HttpDnsLogger.debugEnabled)
                    HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 193), EncryptedStringDecoder.decryptString(new byte[]{}, 161));
            }

            // 判断主机地址/设置
            if (isRequestBlocked(host, callback)) {
                if (HttpDnsLogger.debugEnabled) {
                    String m2 = StringDecoder.decode(new byte[]{}, 42) + host + EncryptedStringDecoder.decryptString(new byte[]{}, 47);
                    HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 0), m2);
                }
                // isRequestBlocked has already reported the failure to the callback.
                return;
            } else {
                // Create the request
                HttpRequest a = (HttpRequest) this.httpClient.newRequest(host);
                if (wl) {
                    a.enableCustomWhiteList(true);
                    a.setCustomWhiteList(arrWl);
                }
                // 如果访问域名未在设置的域名白名单中
                if (!isInWhiteList(host, config)) {
                    boolean debug = HttpDnsLogger.debugEnabled;
                    if (debug) {
                        String m3 = EncryptedStringDecoder.decryptString(new byte[]{}, 136) + host + StringDecoder.decode(new byte[]{}, 172);
                        HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 18), m3);
                    }
                    a.setNotInWhiteList(true);
                    if ((requestType & 2) == 0) {
                        if (debug) {
                            HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 201));
                        }
                        // Code 7 means refused by local policy here, both for a host outside the
                        // white list and for a disallowed http-only request.
                        callback.failed(7, EncryptedStringDecoder.decryptString(new byte[]{}, 232));
                        return;
                    }
                }
                if (requestType == 4) {
                    if (!config.isAllowHttpOnly()) {
                        if (HttpDnsLogger.debugEnabled) {
                            HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 145), EncryptedStringDecoder.decryptString(new byte[]{}, 78));
                        }
                        callback.failed(7, EncryptedStringDecoder.decryptString(new byte[]{}, 162));
                        return;
                    } else {
                        a.setHttpOnly(true);
                        if (config.getProvider() == 1) {
                            a.addParam(StringDecoder.decode(new byte[]{}, 22), EncryptedStringDecoder.decryptString(new byte[]{}, 40));
                        }
                    }
                }

                a.setRequestType(requestType & 14);
                // enqueue returns at once; succeed or failed runs later with the call's outcome.
                this.httpClient.newCall(this, a, new StatCollector(this.collector)).enqueue(new ResponseCallback<DnsResponse>() {
                    @Override
                    public void succeed(DnsResponse response) {
                        if (HttpDnsLogger.debugEnabled) {
                            if (response == null) {
                                String s = EncryptedStringDecoder.decryptString(new byte[]{}, 131) + host
                                        + EncryptedStringDecoder.decryptString(new byte[]{}, 75);
                                HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 9), s);
                            } else if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                                String s = EncryptedStringDecoder.decryptString(new byte[]{}, 193) + host
                                        + EncryptedStringDecoder.decryptString(new byte[]{}, 135);
                                HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 120), s);
                            } else {
                                String s = EncryptedStringDecoder.decryptString(new byte[]{}, 85) + host
                                        + EncryptedStringDecoder.decryptString(new byte[]{}, 186);
                                HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 157), s);
                            }
                        }
                        ResponseHandler<DnsResponse> h = handler;
                        if (h != null) {
                            // Success is forwarded only through the handler; the caller's callback
                            // is reached through it.
                            h.onResponse(response);
                        }
                    }

                    @Override
                    public void failed(int code, String message) {
                        if (HttpDnsLogger.debugEnabled) {
                            String s3 = EncryptedStringDecoder.decryptString(new byte[]{}, 145) + host
                                    + StringDecoder.decode(new byte[]{}, 179) + code
                                    + EncryptedStringDecoder.decryptString(new byte[]{}, 91) + message;
                            HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 134), s3);
                        }
                        // The transport's own code and message are only logged; the caller always
                        // gets code 6, the same code the handlers use for a null response.
                        callback.failed(6, StringDecoder.decode(new byte[]{}, 57) + host);
                    }
                });
            }
        }
    }

    /**
     * Passing null turns off the degradation check in isRequestBlocked.
     */
    public void setDegradationFilter(DegradationFilter degradationFilter) {
        this.degradationFilter = degradationFilter;
    }

    public void setOptions(ConfigOptions options) {
        // options must be non-null. The saved network option uses this.context, which is set only
        // once init has succeeded.
        this.options = options;
        NetworkState.save(this.context, options.getNetworkOption());
    }

    @Override
    public synchronized void enqueueTask(NamedTask task) {
        if (this.runningTasks.size() < this.maxConcurrent) {
            this.runningTasks.add(task);
            this.executor.execute(task);
        } else {
            this.waitingTasks.add(task);
        }
    }

    @Override
    public DnsCache getReporter() {
        return this.reporter;
    }

    @Override
    public void prefetch(String host) {
        if (this.state != ManagerState.INITIALIZED) {
            if (HttpDnsLogger.debugEnabled) {
                String message = EncryptedStringDecoder.decryptString(new byte[]{}, 43) + host + EncryptedStringDecoder.decryptString(new byte[]{}, 248);
                HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 145), message);
            }
            return;
        }
        // Checked before isRequestBlocked; both branches return without a request.
        if (TextUtils.isEmpty(host)) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 87));
                return;
            }
            return;
        }
        if (isRequestBlocked(host, null)) {
            if (HttpDnsLogger.debugEnabled) {
                String message = StringDecoder.decode(new byte[]{}, 200) + host;
                HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 24), message);
            }
            return;
        }
        BaseHttpRequest a = this.httpClient.newRequest(host);
        if (!isInWhiteList(host, this.configManager.getConfig())) {
            if (HttpDnsLogger.debugEnabled) {
                String message = EncryptedStringDecoder.decryptString(new byte[]{}, 102) + host + EncryptedStringDecoder.decryptString(new byte[]{}, 122);
                HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 215), message);
            }
            // The flagged request is still sent.
            a.setNotInWhiteList(true);
        }
        try {
            DnsResponse dnsResponse = this.httpClient.newCall(this, a, new StatCollector(this.collector)).execute();
            if (dnsResponse == null || dnsResponse.getRecord() == null) {
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 77) + host);
                }
            } else if (dnsResponse.getRecord().isEmpty()) {
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 115) + host);
                }
            } else if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 44) + host);
            }
        } catch (IOException e2) {
            // An IOException is logged even when debug logging is off, unlike the other outcomes.
            String tag = StringDecoder.decode(new byte[]{}, 10);
            StringBuilder sb = new StringBuilder();
            sb.append(EncryptedStringDecoder.decryptString(new byte[]{}, 16));
            sb.append(host);
            sb.append(EncryptedStringDecoder.decryptString(new byte[]{}, 124));
            sb.append(e2.toString());
            HttpDnsLogger.logError(tag, sb.toString());
        }
    }

    /**
     * The hook is kept only while debug logging is enabled; otherwise the call is ignored and any
     * earlier hook stays in place.
     */
    public void setApiInterface(ApiInterface apiInterface) {
        if (HttpDnsLogger.debugEnabled) {
            this.apiInterface = apiInterface;
        }
    }

    // Matches the host exactly or as a pattern against the configured white list
    private boolean isInWhiteList(String host, Config config) {
        // An empty list matches nothing, so every host counts as outside it.
        List<String> whiteList = config.getWhiteList();
        if (whiteList.isEmpty()) {
            return false;
        }
        for (String entry : whiteList) {
            if (TextUtils.isEmpty(entry)) {
                continue;
            }
            // An entry that starts with a fixed marker gets a fixed prefix added before it is
            // compared.
            if (entry.startsWith(EncryptedStringDecoder.decryptString(new byte[]{}, 236))) {
                entry = StringDecoder.decode(new byte[]{}, 32) + entry;
            }
            // An entry matches if, trimmed, it equals the host, or if it works as a regular
            // expression that String.matches applies to the whole untrimmed host. An entry that
            // isn't a valid pattern makes matches throw PatternSyntaxException.
            if (!entry.trim().equals(host) && !host.matches(entry)) {
                continue;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onNetworkEvent(BaseHttpRequest request) {
    }
}
