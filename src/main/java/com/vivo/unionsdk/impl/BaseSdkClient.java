/*
 * Starts the SDK and serves the client entry points through shared singleton managers. initSdk
 * reads the caller's map into configInfo, then checks the thread and token and decides whether
 * this is the configured process. Only in that process does it start the managers, refresh remote
 * config, store the token and install the hook. The hook's task loads plugins and reports that
 * init has finished. ActivityStateManager states 1 and 2 track that progress, and
 * registerLoginInfo moves the state to 4 once. Payment, vibration and command methods are empty
 * here, and subclasses such as DefaultSdkClient fill them in.
 */
package com.vivo.unionsdk.impl;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigFlagStore;
import com.vivo.unionsdk.SdkInitializer;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.account.InitManager;
import com.vivo.unionsdk.lifecycle.ActivityStateManager;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.callhandler.CallHandlerFactory;
import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSdkClient implements ISdkClient {

    /**
     * checkCurrentProcess sets this to true when the running process name differs from the
     * configured one. Subclasses read it after super.initSdk to skip their own work, and nothing
     * in these classes sets it back to false.
     */
    public boolean isSecondaryProcess;
    /**
     * Created with the object so that initSdk can fill it in place and subclasses can pass the
     * same instance on.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();

    @Override
    public String getVersion() {
        return EncryptedStringDecoder.decode(new byte[]{}, 199);
    }

    /**
     * 游戏上报角色信息
     *
     * @param roleInfo 游戏上报的用户数据
     */
    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
    }

    @Override
    public void showCoolLight(int orientation) {

    }

    /**
     * 初始化SDK
     *
     * @param context          上下文
     * @param token            初始化参数
     * @param sdkInitInfo      SDK初始化配置信息
     * @param sdkInitCallback  初始化完成回调
     * @param sdkCrashCallback 设置到配置信息中的回调
     */
    @Override
    public void initSdk(Context context, String token, Map<String, String> sdkInitInfo, SdkInitCallback sdkInitCallback,
                        InitCallback sdkCrashCallback) {
        // The map is read into configInfo first because the privacy call and checkCurrentProcess
        // below both read from it.
        configInfo.fromMap(sdkInitInfo);
        configInfo.setInitCallback(sdkCrashCallback);
        // set privacy status
        InitManager.getInstance().setEnabledWithLevel(configInfo.isPassPrivacy(), configInfo.getAppType());

        // This throws IllegalArgumentException when called off the main thread or with an empty
        // token. Its result is taken from isSecondaryProcess rather than from the returned
        // boolean, and the privacy level above has already been applied by this point.
        checkCurrentProcess(context, token, configInfo);
        // In a secondary process initialization stops here, so sdkInitCallback is not called for
        // that process.
        if (isSecondaryProcess) {
            // do nothing in secondary process
            return ;
        }

        Wave.init();
        SdkInitializer.init(context);
        ChannelManager.getInstance().init(context);
        ConfigManager.getInstance().init(context);
        // ConfigManager.init runs on the line above, so the refresh that syncLoginFlags issues
        // goes to a manager that has been set up.
        syncLoginFlags(context);
        AuthenticManager.getInstance().setToken(token);

        // State 1 means init is in progress, and it becomes 2 only inside the hook task below.
        ActivityStateManager.getInstance().setState(1);
        // The hook gets the sdkInitInfo value stored under a decoded key, and the SafetyTask
        // carries on with initialization when HookInstaller runs it.
        HookInstaller.install(context, sdkInitInfo.get(StringDecoder.decode(new byte[]{}, 71)), new SafetyTask() {
            @Override
            public void doTask() {
                LOG.d(StringDecoder.decode(new byte[]{}, 218),
                        StringDecoder.decode(new byte[]{}, 191));
                // Inside the task the order is fixed: plugins load, the state becomes 2, and then
                // onInitFinished fires.
                PluginLoader.loadPlugins(context, sdkInitInfo);
                ActivityStateManager.getInstance().setState(2);
                sdkInitCallback.onInitFinished();
            }
        });
    }

    /**
     * 注册渠道账号信息
     */
    @Override
    public void registerLoginInfo(Activity activity, String authCode, String androidAppId, String appKey, String appSecret) {
        // After init the state is 1 or 2, so the first call goes ahead and leaves the state at 4.
        // A second call then sees 4 > 2 and returns without change. DefaultSdkClient overrides
        // this method, so this path does not run for it.
        if (ActivityStateManager.getInstance().getState() > 2) {
            return;
        }
        ActivityStateManager.getInstance().setState(3);
        ActivityStateManager.getInstance().setState(4);
    }

    /**
     * 通知sdk开始授权操作
     *
     * @param callback    登录回调
     * @param activity    activity
     * @param loginSource 登录来源
     */
    @Override
    public void doAuthentication(AuthenticCallback callback, Activity activity, String loginSource) {
        AuthenticManager.getInstance().login(callback, activity, loginSource);
    }

    /**
     * 联运发起支付调用
     *
     * @param context     上下文
     * @param token       支付信息
     * @param payCallback 支付回调
     */
    @Override
    public void payForGame(Activity context, VivoPayInfo token, VivoPayCallback payCallback) {

    }

    @Override
    public void payWithhold(Activity context, VivoPayInfo token, VivoPayCallback payCallback) {

    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {

    }

    /**
     * 启动游戏中心
     *
     * @param context
     */
    @Override
    public void jumpGameCenter(Activity context) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 233));
        // pkgName goes both into the map and in as the separate package argument of
        // jumpToGameCenter.
        String pkgName = context.getPackageName();
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 239), pkgName);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 67), context.getPackageName());
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 181));
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 26));

        JumpUtils.jumpToGameCenter(context, EncryptedStringDecoder.decode(new byte[]{}, 31), pkgName, params);
    }

    @Override
    public void onCrash(Throwable throwable) {
        ExceptionReporter.getInstance().report(throwable, true);
    }

    /**
     * 隐私授权同意回调
     */
    @Override
    public void onPrivacyAgreed(Context context) {
        InitManager.getInstance().reportLaunch(context);
    }

    /**
     * 获取渠道信息
     */
    @Override
    public void getChannelInfo(ChannelInfoCallback channelInfoCallback) {
        ChannelManager.getInstance().register(channelInfoCallback);
    }

    /**
     * sdk调用入口
     *
     * @param call SDK接口调用的参数及回调数据
     */
    @Override
    public void doCall(SdkCall call) {
        // The handler is chosen from the call, and this client is passed in so the handler can use
        // the client's methods, including subclass overrides.
        CallHandlerFactory.create(call).handle(this, call);
    }

    /**
     * 游戏震动调用入口
     */
    @Override
    public void gameVibrate(int flag) {

    }

    @Override
    public void cancelVibrate() {

    }

    @Override
    public void sendCommand(Context context, String commandId, String data, VivoCallback callback) {

    }

    /**
     * 校验调用线程和参数，并判断当前是否为配置的进程；不是时标记为次要进程
     *
     * @param context
     * @param packageId
     * @param configInfo
     * @return 当前进程是否为配置的进程
     */
    private boolean checkCurrentProcess(Context context, String packageId, VivoConfigInfo configInfo) {
        // The current Looper must be the context's main looper. A background call throws before
        // isSecondaryProcess or configInfo's app type are touched.
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(EncryptedStringDecoder.decode(new byte[]{}, 227));
        }
        // packageId is the token argument of initSdk, and both null and "" throw.
        if(TextUtils.isEmpty(packageId)){
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 94));
        }
        // An empty configured name means the main process, which is named after the package.
        String processName = configInfo.getProcessName();
        if (TextUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }
        //兼容处理，没有设置appType时使用默认类型
        if(configInfo.getAppType() == -1){
            // -1 means no app type was set, so a config without one leaves here with type 1.
            // DefaultSdkClient then passes that value on to UnionManager inside configInfo.
            configInfo.setAppType(1);
        }

        // For example, configured "com.example.game" and current "com.example.game:push" differ,
        // so the flag is set and false is returned.
        String currentProcessName = Helpers.getCurrentProcessNameNew(context);
        String logMsg = EncryptedStringDecoder.decode(new byte[]{}, 243) + processName
                + EncryptedStringDecoder.decode(new byte[]{}, 79) + currentProcessName;
        LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 116), logMsg);
        if (!processName.equals(currentProcessName)) {
            isSecondaryProcess = true;
            return false;
        }
        return true;
    }

    private void syncLoginFlags(Context context) {
        // The device check chooses which of two decoded config keys is read and then written.
        final String key = Helpers.isVivoMobile() ?
                EncryptedStringDecoder.decode(new byte[]{}, 18) : StringDecoder.decode(new byte[]{}, 173);
        // The flag is computed only when the refresh reports that it has finished, and until then
        // ConfigFlagStore keeps whatever it held.
        ConfigManager.getInstance().refresh(context.getPackageName(), new ConfigManager.SyncCallback() {
            @Override
            public void onFinished() {
                String value = ConfigManager.getInstance().getString(key, "");
                // A value of "" (the default for a missing key) gives false. A value that contains
                // the decoded marker or Device.getProductName() gives true.
                boolean flag = !TextUtils.isEmpty(value) &&
                        (value.contains(StringDecoder.decode(new byte[]{}, 132)) || value.contains(Device.getProductName()));
                // The flag is stored under the same key that was used for the lookup.
                ConfigFlagStore.getInstance(context).setFlag(key, flag);
            }
        });
    }

    @Override
    public void reset() {
    }
}
