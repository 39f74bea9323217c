/*
 * Every method except initSdk fetches the proxy client anew and forwards its arguments unchanged.
 * initSdk instead sets the log flag and hands the game's settings to LoginConfig.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.account.LoginConfig;
import com.vivo.unionsdk.clientloader.SdkManager;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;

// The game's entry to the SDK. Every call goes to SdkManager's client proxy, which queues it until the
// client that initSdk loads is ready, then replays it there.
public class VivoUnionSDK {

    /**
     * Looked up on each call instead of being cached, so every call reaches whatever proxy
     * SdkManager holds at that moment.
     */
    private static ISdkClient client() {
        return SdkManager.getInstance().getProxyClient();
    }

    /**
     * Uses a fresh VivoConfigInfo, whose appType is -1, passPrivacy false and processName null.
     */
    public static void initSdk(Context context, String appId, boolean debug) {
        initSdk(context, appId, debug, new VivoConfigInfo());
    }

    // The login config keeps the game's settings and starts SdkManager, which loads the client.
    public static void initSdk(Context context, String appId, boolean debug, VivoConfigInfo configInfo) {
        // The global debug flag is set first, so any logging during init already follows it.
        LOG.DEBUG = debug;
        // The context, appId and settings are stored before startLogin runs on the next line.
        LoginConfig.getInstance().init(context, appId, configInfo);
        LoginConfig.getInstance().startLogin();
    }

    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    /**
     * The game-facing name speaks of missed orders; on the client it is
     * registerOrderResultEventHandler.
     */
    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        client().registerOrderResultEventHandler(context, handler);
    }

    /**
     * Forwards to the client's queryOrderResult with a single transaction number.
     */
    public static void queryMissOrderResult(String transNo) {
        client().queryOrderResult(transNo);
    }

    /**
     * Every transaction number in the list is reported with the same success flag.
     */
    public static void reportOrderComplete(List<String> transNos, boolean success) {
        client().reportOrderComplete(transNos, success);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }
}
