/*
 * Singleton that starts the SDK. initialize records the config, sets the privacy level, builds a
 * proxy ISdkClient, may install a process-wide hostname verifier, and then asks SdkClientLoader to
 * load the real client. Calls made on the proxy are never run directly; each one becomes a
 * MethodInvoker queued on the SdkInitQueue. When the loader reports a client through
 * ConnectCallback, sdkClient and realClient are set, timings go into a shared StabilityRecord, and
 * an init task is posted to the UI thread. That task's listener forwards onInitFinished to the
 * callback given to setInitCallback.
 */
package com.vivo.unionsdk.clientloader;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.account.InitManager;
import com.vivo.unionsdk.lifecycle.tracker.ActivityRecorder;
import com.vivo.unionsdk.m.b.task.MethodInvoker;
import com.vivo.unionsdk.m.b.task.SdkInitQueue;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.config2.SdkBootstrap;
import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.Reporter;
import com.vivo.unionsdk.ssl.CertHostnameVerifier;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SdkManager {
    /**
     * Method names whose repeated calls through the proxy can be dropped by DoubleCallInterceptor
     * before they are queued.
     */
    private static final Set<String> interceptNames = new HashSet<>();
    /**
     * Superset of interceptNames; a proxy call to any name in it first triggers
     * MiitIds.getDeviceAvalidIds on the app context.
     */
    private static final Set<String> allInterceptNames = new HashSet<>();
    /**
     * Stays 1 until initialize copies the type from VivoConfigInfo; the proxy passes it to
     * InitManager when the enabling method is called.
     */
    private int appType;
    private Context appContext;
    /**
     * Client delivered by the loader; null until onClientReady runs, and getClientClassLoader uses
     * this class's loader while it is null.
     */
    private ISdkClient sdkClient;
    /**
     * Set from the loader's getDegradeClient at the same moment sdkClient is assigned.
     */
    private ISdkClient realClient;
    private SdkInitCallback initCallback;
    /**
     * Created lazily by getProxyClient and reused afterwards.
     */
    private ISdkClient proxyClient;
    /**
     * SDK's own verifier, used first by the default verifier that hookHostnameVerifier installs.
     */
    private final HostnameVerifier hostnameVerifier;
    /**
     * Collects entries from VivoConfigInfo and putConfig; initClient passes the whole map to the
     * init queue.
     */
    private final Map<String, String> configMap;
    private final SdkInitQueue connector;
    /**
     * Registered in initialize and dropped by collectActivityInfo, which sets it to null, so later
     * collections return an empty array.
     */
    private ActivityRecorder activityProvider;

    private SdkManager() {
        this.appType = 1;
        this.hostnameVerifier = new CertHostnameVerifier(false);
        this.configMap = new HashMap<>();
        this.connector = new SdkInitQueue();
        this.activityProvider = new ActivityRecorder();
    }

    static {
        // The first three decoded names go into both sets; the three added after addAll go only
        // into allInterceptNames.
        SdkManager.interceptNames.add(EncryptedStringDecoder.decryptString(new byte[]{}, 184));
        SdkManager.interceptNames.add(StringDecoder.decode(new byte[]{}, 199));
        SdkManager.interceptNames.add(StringDecoder.decode(new byte[]{}, 90));
        SdkManager.allInterceptNames.addAll(SdkManager.interceptNames);
        SdkManager.allInterceptNames.add(EncryptedStringDecoder.decryptString(new byte[]{}, 228));
        SdkManager.allInterceptNames.add(EncryptedStringDecoder.decryptString(new byte[]{}, 9));
        SdkManager.allInterceptNames.add(EncryptedStringDecoder.decryptString(new byte[]{}, 15));
    }

    /**
     * Returns the field itself, so changes made by a caller change what the proxy intercepts.
     */
    public static Set getInterceptWhiteNames() {
        return SdkManager.interceptNames;
    }

    public static Set getAllInterceptNames() {
        return SdkManager.allInterceptNames;
    }

    /**
     * The handler never calls through to a real object and returns null for every method. Work is
     * deferred by queuing the call instead.
     */
    private ISdkClient createProxyClient() {
        final InvocationHandler invocationHandler = new InvocationHandler() {
            @Override
            public Object invoke(final Object o, final Method method, final Object[] array) {
                // Only white-listed names are checked for double calls; when DoubleCallInterceptor
                // reports one, the call is logged and discarded without being queued.
                if (SdkManager.getInterceptWhiteNames().contains(method.getName())) {
                    if (DoubleCallInterceptor.intercept(method.toGenericString())) {
                        final String s = EncryptedStringDecoder.decryptString(new byte[]{}, 207) + method.toGenericString();
                        LOG.e(EncryptedStringDecoder.decryptString(new byte[]{}, 251), s);
                        return null;// 不执行原方法
                    }
                }
                final String s2 = EncryptedStringDecoder.decryptString(new byte[]{}, 65) + method.toGenericString() + StringDecoder.decode(new byte[]{}, 84) + Helpers.isDynamicEnv();
                LOG.d(StringDecoder.decode(new byte[]{}, 67), s2);
                final String name = method.getName();
                // A call to the method with this decoded name enables InitManager at the stored
                // appType, whatever its arguments are.
                if (TextUtils.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 106), name)) {
                    InitManager.getInstance().setEnabledWithLevel(true, SdkManager.this.appType);
                }
                if (SdkManager.getAllInterceptNames().contains(method.getName())) {
                    MiitIds.getDeviceAvalidIds(SdkManager.this.appContext);
                }
                // Each call that gets this far is queued with its Method and arguments, even when
                // sdkClient is already set; the warning below only notes that no client is loaded
                // yet and does not stop the queuing.
                final MethodInvoker methodInvoker = new MethodInvoker(method, array);
                SdkManager.this.connector.enqueue(methodInvoker);
                if (SdkManager.this.sdkClient == null) {
                    final String s3 = StringDecoder.decode(new byte[]{}, 184) + method.toGenericString();
                    LOG.w(EncryptedStringDecoder.decryptString(new byte[]{}, 176), s3);
                }
                return null;
            }
        };
        return (ISdkClient)Proxy.newProxyInstance(SdkManager.class.getClassLoader(), new Class[] { ISdkClient.class }, invocationHandler);
    }

    public static SdkManager getInstance() {
        return Holder.get();
    }

    /**
     * initialize calls this before loading starts, so the proxy exists before any client does.
     */
    public ISdkClient getProxyClient() {
        if (this.proxyClient == null) {
            this.proxyClient = this.createProxyClient();
        }
        return this.proxyClient;
    }

    public ClassLoader getClientClassLoader() {
        return (this.sdkClient == null) ? SdkManager.class.getClassLoader() : this.sdkClient.getClass().getClassLoader();
    }

    /**
     * Replaces the default HostnameVerifier of HttpsURLConnection for the whole process, but only
     * when a config switch does not equal a decoded value and a config string contains the package
     * name. Any exception is logged and leaves the previous default in place.
     */
    private void hookHostnameVerifier(final Context context) {
        try {
            if (TextUtils.equals(ConfigManager.getInstance().getString(EncryptedStringDecoder.decryptString(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 186)), EncryptedStringDecoder.decryptString(new byte[]{}, 55))) {
                return;
            }
            // 判断包名是否在配置中
            if (!ConfigManager.getInstance().getString(EncryptedStringDecoder.decryptString(new byte[]{}, 185), "").contains(context.getPackageName())) {
                return;
            }
            final String blockedHosts = ConfigManager.getInstance().getString(EncryptedStringDecoder.decryptString(new byte[]{75, 85, 89, 49, 81, 81, 78, 118, 68, 109, 48, 71, 83, 105, 78, 81, 74, 65, 61, 61, 10}, 65), "");
            // Captured before the replacement so the new verifier can fall back to the earlier
            // default.
            final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            // 配置中列出的主机一律拒绝，其余交给SDK自带的校验器
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(final String s, final SSLSession sslSession) {
                    // Also a substring test on the whole list string: with the list api.x.com,b.y,
                    // the host x.com is rejected too, because it appears inside api.x.com.
                    if (!TextUtils.isEmpty(blockedHosts) && blockedHosts.contains(s)) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 75));
                        return false;
                    }
                    try {
                        return SdkManager.this.hostnameVerifier.verify(s, sslSession);
                    }
                    catch (Exception e) {
                        return platformVerifier != null && platformVerifier.verify(s, sslSession);
                    }
                }
            });
        }
        catch (Exception e) {
            LOG.e(EncryptedStringDecoder.decryptString(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 200), e);
        }
    }

    /**
     * ConfigManager is initialized before hookHostnameVerifier reads from it, and appType and
     * configMap are filled before the proxy and loader are set up. The record and start time are
     * shared with ConnectCallback, which later fills in clientMillis and initMillis.
     */
    public void initialize(final Context context, final String s, final VivoConfigInfo vivoConfigInfo) {
        SdkBootstrap.verifyInterfaceNames();
        ConfigManager.getInstance().init(context);
        final StabilityReporter.StabilityRecord stabilityRecord = new StabilityReporter.StabilityRecord();
        final long currentTimeMillis = System.currentTimeMillis();
        this.appContext = context.getApplicationContext();
        ExceptionReporter.getInstance().init(context);
        // 判断ActivityRecorder是否为null
        if (this.activityProvider != null) {
            // 注册各种回调
            this.activityProvider.registerCallbacks(context);
        }
        // 将config添加到configMap
        vivoConfigInfo.appendToMap(this.configMap);
        this.appType = vivoConfigInfo.getAppType();
        // Privacy consent and level are applied now; the proxy can later switch InitManager on
        // again through the enabling method.
        InitManager.getInstance().setEnabledWithLevel(vivoConfigInfo.isPassPrivacy(), vivoConfigInfo.getAppType());
        this.getProxyClient();
        this.hookHostnameVerifier(context);
        final SdkClientLoader sdkClientLoader = new SdkClientLoader();
        sdkClientLoader.load(context, new ConnectCallback(this, sdkClientLoader, stabilityRecord, currentTimeMillis, context, s, vivoConfigInfo), vivoConfigInfo.getAppType());
        // totalMillis covers only the time spent inside the load call, measured from the same
        // start time as clientMillis.
        stabilityRecord.totalMillis = System.currentTimeMillis() - currentTimeMillis;
    }

    public void setInitCallback(final SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void putConfig(final String key, final String value) {
        this.configMap.put(key, value);
    }

    /**
     * Merges the config into configMap again, then gives the queue sdkClient (still null if no
     * client has arrived yet), the context, the app id and configMap. The inline callback only
     * logs; the config's own init callback is passed separately.
     */
    public void initClient(final Context context, final String s, final VivoConfigInfo vivoConfigInfo) {
        vivoConfigInfo.appendToMap(this.configMap);
        this.connector.init(this.sdkClient, context, s, this.configMap, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(EncryptedStringDecoder.decryptString(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 81));
            }
        }, vivoConfigInfo.getInitCallback());
    }

    /**
     * Builds a report map with one fixed entry, the two arguments, and a fourth value. That value
     * repeats a decoded constant when s equals it and uses a different decoded value otherwise.
     */
    public void reportInit(final Context context, final String s, final String s2) {
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(EncryptedStringDecoder.decryptString(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 192));
        hashMap.put(EncryptedStringDecoder.decryptString(new byte[]{}, 151), s);
        hashMap.put(StringDecoder.decode(new byte[]{}, 86), s2);
        String s3;
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 3), s)) {
            s3 = StringDecoder.decode(new byte[]{}, 3);
        }
        else {
            s3 = EncryptedStringDecoder.decryptString(new byte[]{}, 212);
        }
        hashMap.put(StringDecoder.decode(new byte[]{}, 130), s3);
        Reporter.reportMap(hashMap, context);
    }

    /**
     * One-shot: the first call unregisters the recorder and returns what it captured, and every
     * later call gets a new empty SparseArray.
     */
    public SparseArray<ActivityInfo> collectActivityInfo(final Context context) {
        if (this.activityProvider == null) {
            return new SparseArray<>();
        }
        this.activityProvider.unregisterCallbacks(context);
        final SparseArray<ActivityInfo> activityInfos = this.activityProvider.getActivityInfos();
        this.activityProvider = null;
        return activityInfos;
    }

    /**
     * Holds everything a single initialize call needs once the loader reports back, including the
     * record that is shared across both timing phases.
     */
    public class ConnectCallback implements SdkClientLoader.ClientReadyCallback {
        public final StabilityReporter.StabilityRecord record;
        public final long startTime;
        public final Context context;
        public final String appId;
        public final VivoConfigInfo info;
        public final SdkClientLoader loader;
        public final SdkManager manager;

        public ConnectCallback(final SdkManager manager, final SdkClientLoader loader, final StabilityReporter.StabilityRecord record, final long startTime, final Context context, final String appId, final VivoConfigInfo info) {
            this.manager = manager;
            this.loader = loader;
            this.record = record;
            this.startTime = startTime;
            this.context = context;
            this.appId = appId;
            this.info = info;
        }

        @Override
        public void onClientReady(final ISdkClient sdkClient, final int n) {
            // n is passed on to StabilityReporter.report together with the record.
            final String s = StringDecoder.decode(new byte[]{}, 13) + sdkClient.getClass().getClassLoader();
            LOG.d(StringDecoder.decode(new byte[]{}, 115), s);
            this.manager.sdkClient = sdkClient;
            this.manager.realClient = this.loader.getDegradeClient();
            // clientMillis is measured from initialize's start, and the new timestamp below starts
            // the init phase that InitFinishListener measures.
            this.record.clientMillis = System.currentTimeMillis() - this.startTime;
            final long currentTimeMillis = System.currentTimeMillis();
            StabilityReporter.report(this.context, n, this.record);
            final InitFinishListener initFinishListener = new InitFinishListener(this, currentTimeMillis);
            // The init work runs on the UI thread through InitUiTask, with the listener reporting
            // when it finishes.
            ThreadUtils.runOnUiThread(new InitUiTask(this, initFinishListener));
        }

        public class InitFinishListener implements SdkInitCallback {
            public final long startTime;
            public final ConnectCallback connectCallback;

            public InitFinishListener(final ConnectCallback connectCallback, final long startTime) {
                this.connectCallback = connectCallback;
                this.startTime = startTime;
            }

            @Override
            public void onInitFinished() {
                // The app callback is skipped if setInitCallback was never called. initMillis is
                // taken after that callback returns, so a callback taking 50 ms adds 50 ms to
                // initMillis.
                if (this.connectCallback.manager.initCallback != null) {
                    this.connectCallback.manager.initCallback.onInitFinished();
                }
                this.connectCallback.record.initMillis = System.currentTimeMillis() - this.startTime;
                final String s = EncryptedStringDecoder.decryptString(new byte[]{}, 147) + String.valueOf(this.connectCallback.record);
                LOG.d(StringDecoder.decode(new byte[]{}, 131), s);
            }
        }
    }

    /**
     * The instance is built when Holder is first loaded, which happens on the first getInstance
     * call. Class initialization in the JVM ensures this happens once.
     */
    public static class Holder {
        private static final SdkManager instance;

        public static SdkManager get() {
            return Holder.instance;
        }

        static {
            instance = new SdkManager();
        }
    }
}
