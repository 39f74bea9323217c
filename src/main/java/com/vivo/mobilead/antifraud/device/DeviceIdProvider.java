/*
 * Supplies a device identifier by two routes. getDeviceId answers at once from a chain of sources:
 * the token cached in AppContextHolder, the hashed id from DeviceIdManager, a fallback id from
 * DeviceIdHelper, and finally a digest of a generated id or of a crash report, each with its own
 * decoded prefix. triggerPoll starts pollTask, which may re-post itself while a server retry limit
 * applies, then hands the shared Task to a TaskReporter. The Task pulls its token from
 * getDeviceToken and its key from getConfigKey, and the server reply comes back through
 * responseCallback. On success, parseServerResponse stores the id and notifies the server-id
 * callback, and InstanceHolder keeps the single instance.
 */
package com.vivo.mobilead.antifraud.device;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.cellinfo.CellInfoUtils;
import com.vivo.mobilead.antifraud.codec.CodecUtils;
import com.vivo.mobilead.antifraud.codec.DigestUtils;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.ConfigManager;
import com.vivo.mobilead.antifraud.report.CrashReporter;
import com.vivo.mobilead.antifraud.report.ServerConfig;
import com.vivo.mobilead.antifraud.report.config.ConfigUpdater;
import com.vivo.mobilead.antifraud.report.upload.ReportSender;
import com.vivo.mobilead.antifraud.request.RequestSender.ResponseCallback;
import com.vivo.mobilead.antifraud.threads.ScheduledTask;
import com.vivo.mobilead.antifraud.threads.ThreadDispatcher;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 设备ID提供者
 */
public class DeviceIdProvider
{
    /**
     * Negative reason codes that responseCallback passes to the server-id callback's onError.
     */
    private static final int STATUS_SUCCESS = -1;
    private static final int STATUS_FAILED = -2;
    private static final int STATUS_UNKNOWN_ERROR = -3;
    private static int STATUS_DEFAULT = -4;
    private static final String DEFAULT_VALUE = null;

    /** 请求计数器 */
    private AtomicInteger requestCount = new AtomicInteger(0);

    /**
     * 定时任务：未达重试上限时延后重排，否则执行上报任务
     */
    private ScheduledTask pollTask = new ScheduledTask(true, 1)
    {
        // Delays only while a server config with a positive retry limit exists and CellInfoUtils
        // reports no support; each such run increments requestCount and re-posts itself. With a
        // limit of 3, counts 1, 2 and 3 re-post, and count 4 exceeds the limit and falls through
        // to the report.
        @Override
        public final void run()
        {
            try
            {
                ServerConfig config = ConfigManager.getInstance().getServerConfig();
                if (config != null && config.getRetryLimit() > 0 && !CellInfoUtils.isSupported())
                {
                    if (requestCount.incrementAndGet() <= config.getRetryLimit())
                    {
                        ThreadDispatcher.getInstance().postDelayed(this, 1, 1000, false);
                        return;
                    }
                }
                // Reset before reporting so the next triggerPoll counts its delays from zero
                // again.
                requestCount.set(0);

                // The report uses the provider's single Task, so the token and key that
                // TaskReporter writes onto it are shared across polls.
                Task reportTask = getTask(DeviceIdProvider.this);
                boolean reportable = reportTask.reportable;
                // The option flag is read on every run, so turning task reports off stops later
                // polls from sending.
                if (VivoAntiFraud.option.isTaskReportEnabled())
                {
                    // reportable and retryCount come from the Task, whose constructor fixes them
                    // at true and 1.
                    new TaskReporter(reportTask, reportable, reportTask.retryCount, false, 0, false)
                            .start();
                }
            }
            catch (Exception ignore)
            {
            }
        }
    };

    /** 响应回调 */
    private ResponseCallback<?> responseCallback = new ResponseCallback<Object>(true, 2)
    {
        // Only ret code 1100 counts as success; any other code goes to onFailure with that code,
        // so its mapping decides retry and callback. A JSON error is swallowed and nothing is
        // reported.
        @Override
        public void onResponse(String response)
        {
            try
            {
                JSONObject responseJson = new JSONObject(response);
                int retCode = responseJson.getInt(StringDecoder.decode(new byte[]{}, 222));
                if (retCode != 1100)
                {
                    onFailure("", retCode);
                    return;
                }
                // When the handler is marked blocked, the reply is not parsed and the server-id
                // callback receives STATUS_UNKNOWN_ERROR instead.
                if (handler.blocked)
                {
                    VivoAntiFraud.getServerIdCallback().onError(STATUS_UNKNOWN_ERROR);
                    return;
                }
                // A 1100 reply with no usable id is also routed to onFailure, still carrying code
                // 1100.
                if(!parseServerResponse(responseJson)){
                    onFailure("", retCode);
                }
            }
            catch (Exception ignore)
            {
            }
        }

        // For code 1902 with a retry left, the request body is rebuilt from a freshly generated id
        // before the base class decides. For example, attemptCount 0 and maxRetry 2 gives 1 < 2,
        // so the body is replaced, while attemptCount 1 gives 2 < 2, which is false, so it is
        // kept.
        @Override
        public boolean onFailure(String url, int code)
        {
            if (code == 1902)
            {
                boolean canRetry = handler.attemptCount + 1 < handler.maxRetry;
                if (canRetry)
                {
                    int debugMode = VivoAntiFraud.option.isDebugMode() ? 1 : 0;
                    String idByType = DeviceIdHelper.getInstance().getIdByType(debugMode);
                    handler.body = idByType.getBytes();
                }
            }
            // When the base class returns true, the current body goes to ReportSender on the
            // handler's channel and the callback learns the mapped reason.
            boolean gainSuccess = super.onFailure(url, code);
            if (gainSuccess)
            {
                ReportSender.getInstance()
                        .send(new String(handler.body), handler.channel);
                // Codes 0 and 1 map to STATUS_SUCCESS (-1), codes 2 and 3 map to STATUS_FAILED
                // (-2), and any other code, such as 1902, stays STATUS_UNKNOWN_ERROR (-3).
                int reason = STATUS_UNKNOWN_ERROR;
                if (code == 0 || code == 1)
                {
                    reason = STATUS_SUCCESS;
                }
                else if (code == 2
                        || code == 3)
                {
                    reason = STATUS_FAILED;
                }
                // The callback is optional here; without one, the report is still sent.
                if (VivoAntiFraud.getServerIdCallback() != null)
                {
                    VivoAntiFraud.getServerIdCallback().onError(reason);
                }
            }
            return gainSuccess;
        }
    };

    /** 任务 */
    private Task task;

    /**
     * 构造函数
     */
    private DeviceIdProvider()
    {
        // Method references make the Task call getDeviceToken and getConfigKey at each report, so
        // every send uses current values.
        task = new Task(this::getDeviceToken, this::getConfigKey, true, 1, responseCallback, "");
    }

    /**
     * The byte argument only selects this public constructor, which InstanceHolder uses to reach
     * the private one.
     */
    public DeviceIdProvider(byte b)
    {
        this();
    }

    /**
     * 获取实例
     *
     * @return 设备ID提供者实例
     */
    public static DeviceIdProvider getInstance()
    {
        // The holder class is initialised on first use, so the instance is created lazily and
        // once.
        return InstanceHolder.getInstance();
    }

    /**
     * 拼接前缀与路径
     *
     * @param prefix   前缀
     * @param path     路径
     * @param preslash 选择拼接时使用的起始内容
     * @return 拼接结果，路径为空时返回 null
     */
    public static String joinUrlPart(final String prefix, final String path, boolean preslash)
    {
        // Returns null for an empty path. A path starting with one decoded marker is returned
        // unchanged. Otherwise the prefix and path are appended to a start that is empty when pref
        // starts with another marker, or else one of two decoded strings chosen by preslash. An
        // empty prefix is first replaced by a decoded default.
        String rst = null;
        if (!TextUtils.isEmpty(path))
        {
            String pref = prefix;
            if (TextUtils.isEmpty(prefix))
            {
                pref = StringDecoder.decode(new byte[]{}, 75);
            }
            if (path.startsWith(EncryptedStringDecoder.decode(new byte[]{}, 100)))
            {
                rst = path;
            }
            else
            {
                StringBuilder builder;
                if (pref.startsWith(StringDecoder.decode(new byte[]{}, 43)))
                {
                    builder = new StringBuilder();
                }
                else
                {
                    // A prefix equal to the path is swapped for another decoded value, so the
                    // result is not the path written twice.
                    if (pref.equals(path))
                    {
                        pref = EncryptedStringDecoder.decode(new byte[]{}, 24);
                    }
                    builder = preslash ? new StringBuilder(StringDecoder.decode(new byte[]{}, 59))
                            : new StringBuilder(StringDecoder.decode(new byte[]{}, 106));
                }
                rst = builder.append(pref).append(path).toString();
            }
        }
        return rst;
    }

    public static AtomicInteger getRequestCount(DeviceIdProvider $this)
    {
        return $this.requestCount;
    }

    /**
     * Lets pollTask reach the shared Task from inside its anonymous class.
     */
    public static Task getTask(DeviceIdProvider $this)
    {
        return $this.task;
    }

    /**
     * Updates the retry settings only when both keys hold non-negative values. A missing key
     * defaults to -1 and blocks the update, so one value is never applied alone. Note that
     * ConfigUpdater takes the limit first and the interval second.
     */
    private static void applyConfig(JSONObject data)
    {
        int retryInterval = data.optInt(StringDecoder.decode(new byte[]{}, 250), -1);
        int retryLimit = data.optInt(StringDecoder.decode(new byte[]{}, 84), -1);
        if (retryInterval >= 0 && retryLimit >= 0)
        {
            ConfigUpdater.getInstance().updateConfig(retryLimit, retryInterval);
        }
    }

    /**
     * 请求设备ID
     *
     * @param callback 回调
     * @param retry    传给请求任务的标志
     */
    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback callback, boolean retry)
    {
        // Each call starts its own thread running DeviceIdRequest, so the method returns before
        // any id is ready.
        new Thread(new DeviceIdRequest(this, retry, callback)).start();
    }

    /**
     * 解析服务端响应
     *
     * @param data 响应数据
     * @return 是否取得设备ID
     */
    public final boolean parseServerResponse(JSONObject data)
    {
        // Returns false when the nested object is missing or the id is empty. Returns true once an
        // id is found, even if storing or notifying it then fails.
        try
        {
            JSONObject body = data
                    .getJSONObject(CodecUtils.decodeHexString(EncryptedStringDecoder.decode(new byte[]{}, 247)));
            String id = body.optString(
                    CodecUtils.decodeHexString(EncryptedStringDecoder.decode(new byte[]{}, 182)));
            int retryInterval = body.optInt(EncryptedStringDecoder.decode(new byte[]{}, 5),
                    -1);
            int retryLimit = body
                    .optInt(EncryptedStringDecoder.decode(new byte[]{}, 74), -1);
            // Same rule as applyConfig; it runs before the id check, so a reply without an id can
            // still change the retry settings.
            if (retryInterval >= 0 && retryLimit >= 0)
            {
                ConfigUpdater.getInstance().updateConfig(retryLimit, retryInterval);
            }
            if (TextUtils.isEmpty(id))
            {
                return false;
            }
            else
            {
                // 取得ID后的处理失败不影响返回结果
                try
                {
                    // The token is cached in AppContextHolder only when a server-id callback is
                    // set. Only then do later getDeviceId calls return this id from their first
                    // branch.
                    DeviceIdManager.getInstance().saveIdToSources(id);
                    if (VivoAntiFraud.getServerIdCallback() != null)
                    {
                        AppContextHolder.cachedToken = id;
                        VivoAntiFraud.getServerIdCallback().onSuccess(
                                new StringBuilder(EncryptedStringDecoder.decode(new byte[]{}, 156))
                                        .append(id).toString());
                    }

                    // Reached only when saving and notifying raise no exception; an exception
                    // above skips the release.
                    ThreadDispatcher.release();
                }
                catch (Exception ignore)
                {
                }
            }
        }
        catch (Exception ignore)
        {
            return false;
        }
        return true;
    }

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    public final synchronized String getDeviceId()
    {
        // Sources are tried in order and the first non-empty one wins; each branch uses its own
        // decoded prefix, so the prefix shows which source produced the result. The method is
        // synchronized because the second branch writes the shared cachedToken.
        if (!TextUtils.isEmpty(AppContextHolder.cachedToken))
        {
            StringBuilder builder = new StringBuilder(EncryptedStringDecoder.decode(new byte[]{}, 36));
            return builder.append(AppContextHolder.cachedToken).toString();
        }
        // A hashed id found here is cached, so the next call takes the first branch and carries
        // that branch's prefix instead of this one.
        String syncId = DeviceIdManager.getInstance().getHashedId();
        if (!TextUtils.isEmpty(syncId))
        {
            AppContextHolder.cachedToken = syncId;
            StringBuilder builder = new StringBuilder(EncryptedStringDecoder.decode(new byte[]{}, 104));
            return builder.append(AppContextHolder.cachedToken).toString();
        }
        // The fallback id is returned but not cached, so it is looked up again on every call.
        String failId = DeviceIdHelper.getInstance().getFallbackId();
        if (!TextUtils.isEmpty(failId))
        {
            return new StringBuilder(StringDecoder.decode(new byte[]{}, 133))
                    .append(failId).toString();
        }
        // Without an option no id can be generated. The digest of a crash report built from an
        // IllegalAccessException is returned instead, or, if that fails, the Base64 of the message
        // and exception text.
        VivoAntiFraud.VivoOption cfgOpt = VivoAntiFraud.option;
        if (cfgOpt == null)
        {
            String common = CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{}, 31));
            try
            {
                Throwable throwable = new IllegalAccessException(common);
                CrashReporter reporter = CrashReporter.getInstance();
                String crashInfo = reporter.buildReport(throwable);
                String digest = DigestUtils.digest(crashInfo.getBytes());

                StringBuilder builder = new StringBuilder(EncryptedStringDecoder.decode(new byte[]{}, 76));
                return builder.append(digest).toString();
            }
            catch (Exception e)
            {
                StringBuilder ex = new StringBuilder(EncryptedStringDecoder.decode(new byte[]{}, 202));
                String numericSys = Base64.encodeToString(
                        (common + StringDecoder.decode(new byte[]{}, 135) + e).getBytes(),
                        Base64.DEFAULT);
                return ex.append(numericSys).toString();
            }
        }
        // Only bit 0 (debug) is set here, so the type is 0 or 1; getDeviceToken also sets bit 1.
        int debugMode = cfgOpt.isDebugMode() ? 1 : 0;
        final String generated = DeviceIdHelper.getInstance().getIdByType(debugMode);
        if (!TextUtils.isEmpty(generated))
        {
            try
            {
                String digest = DigestUtils.digest(generated.getBytes());
                StringBuilder generatedBuilder = new StringBuilder(
                        StringDecoder.decode(new byte[]{}, 66));
                return generatedBuilder.append(digest).toString();
            }
            catch (Exception e)
            {
                // If hashing fails, the digest of a crash report for that exception is returned.
                // If that also fails, the Base64 of the second exception's text is returned.
                try
                {
                    Throwable throwable = e;
                    CrashReporter reporter = CrashReporter.getInstance();
                    String crashInfo = reporter.buildReport(throwable);
                    String digest = DigestUtils.digest(crashInfo.getBytes());
                    StringBuilder digestBuilder = new StringBuilder(
                            StringDecoder.decode(new byte[]{}, 127));
                    return digestBuilder.append(digest).toString();
                }
                catch (Exception ex)
                {
                    StringBuilder digestSys = new StringBuilder(EncryptedStringDecoder.decode(new byte[]{}, 211));
                    String numericSys = Base64.encodeToString(ex.toString().getBytes(),
                            Base64.DEFAULT);
                    return digestSys.append(numericSys).toString();
                }
            }
        }
        // Reached when the generated id is empty. Only an IOException is turned into a Base64
        // result here; other exceptions propagate to the caller.
        try
        {
            Throwable throwable = new IllegalStateException();
            CrashReporter reporter = CrashReporter.getInstance();
            String crashInfo = reporter.buildReport(throwable);
            String digest = DigestUtils.digest(crashInfo.getBytes());
            StringBuilder digestBuilder = new StringBuilder(
                    EncryptedStringDecoder.decode(new byte[]{}, 10));
            return digestBuilder.append(digest).toString();
        }
        catch (IOException e)
        {
            StringBuilder digestSys = new StringBuilder(EncryptedStringDecoder.decode(new byte[]{}, 162));
            String numericSys = Base64.encodeToString(e.toString().getBytes(),
                    Base64.DEFAULT);
            return digestSys.append(numericSys).toString();
        }

    }

    public String getDeviceToken()
    {
        ServerConfig config = ConfigManager.getInstance()
                .getServerConfig();
        // A missing server config counts as enabled. For example, debug off with no config gives 0
        // | 2 = 2, and debug on with a disabled config gives 1 | 0 = 1.
        boolean isEnabled = true;
        if (config != null)
        {
            isEnabled = config.isEnabled();
        }

        boolean debugMode = VivoAntiFraud.option.isDebugMode();
        // 位0：调试模式；位1：无配置或配置已启用
        int flags = (debugMode ? 1 : 0)
                | (isEnabled ? 2 : 0);
        return DeviceIdHelper.getInstance().getIdByType(flags);
    }

    /**
     * 触发轮询
     */
    public final void triggerPoll()
    {
        // Repeated calls start the same task object, which shares one requestCount.
        pollTask.start();
    }

    public String getConfigKey()
    {
        // Read at each report through the Task's ConfigSource.
        return VivoAntiFraud.option.getConfigKey();
    }

    /**
     * 实例持有者
     */
    public static final class InstanceHolder
    {
        /**
         * Built when the holder class is first initialised, which happens on the first getInstance
         * call.
         */
        private static final DeviceIdProvider instance = new DeviceIdProvider((byte) 0);

        private InstanceHolder()
        {
        }

        public static DeviceIdProvider getInstance()
        {
            return instance;
        }
    }

    /**
     * 任务相关实体类
     */
    public static class Task
    {
        private static String packageName = "com.vivo.mobilead.antifraud";
        private static String buildType = "release";
        private static String buildSuffix = "";
        private static int buildNumber = -1;
        private static String buildTag = "";
        private static boolean buildDebug = false;
        private static boolean buildInit = false;

        /** 令牌 */
        private String token = DEFAULT_VALUE;
        /** 配置键值 */
        private String key = DEFAULT_VALUE;
        /** 令牌源 */
        private TokenSource source;
        /** 配置源 */
        private ConfigSource configSource = null;
        /** 回调 */
        public ResponseCallback<?> callback = null;
        /**
         * Public so that pollTask can pass both values straight to a TaskReporter.
         */
        public boolean reportable;
        public int retryCount;
        private String channel;

        public Task()
        {
        }

        /**
         * @param source
         *            令牌源
         * @param configSource
         *            配置键源
         * @param reportable
         *            未使用，固定为 true
         * @param retryCount
         *            未使用，固定为 1
         * @param callback
         *            回调
         */
        public Task(TokenSource source, ConfigSource configSource, boolean reportable, int retryCount,
                    ResponseCallback<?> callback, String channel)
        {
            this.source = source;
            this.configSource = configSource;
            this.reportable = true;
            this.retryCount = 1;
            this.callback = callback;
            this.channel = channel;
        }

        /**
         * TaskReporter reads the sources and stores the fetched token and key through these static
         * accessors; the setters return the value they stored.
         */
        public static TokenSource getTokenSource(Task $this)
        {
            return $this.source;
        }

        public static String setToken(Task $this, String token)
        {
            return $this.token = token;
        }

        /**
         * Uses the same gate as pollTask: no reporter starts unless the option enables task
         * reports.
         */
        private void runTask(final boolean reportable)
        {
            if (VivoAntiFraud.option.isTaskReportEnabled())
            {
                new TaskReporter(this, reportable, retryCount, false, 0, false).start();
            }
        }

        public static String getKey(Task $this)
        {
            return $this.key;
        }

        public static String getToken(Task $this)
        {
            return $this.token;
        }

        public static ConfigSource getConfigSource(Task $this)
        {
            return $this.configSource;
        }

        public static String setKey(Task $this, String key)
        {
            return $this.key = key;
        }

        /**
         * 执行任务
         */
        public final void execute()
        {
            // Starts a report directly, without pollTask's delay loop or its counter reset.
            this.runTask(this.reportable);
        }

        /** 配置源接口 */
        public interface ConfigSource
        {
            String getConfigKey();
        }

        /** 令牌源接口 */
        public interface TokenSource
        {
            String getDeviceToken();
        }
    }
}
