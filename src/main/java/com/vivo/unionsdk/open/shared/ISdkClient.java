/*
 * Declares what a client must offer: init, account, several payment forms, order follow-up,
 * navigation, vibration, real-name, community and crash calls. Results come back through the
 * callback objects passed in; getVersion and getUserInfo are the only methods that return a value.
 * doCall takes an SdkCall, a call named by a string, for operations that have no method of their
 * own.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.PluginInfo;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

// The contract between the SDK's host side and its client. The host calls it through a proxy that
// queues the calls until a client is ready, so every method returns void or an object.
public interface ISdkClient {
    String getVersion();

    /**
     * initInfo is a string map of settings; sdkInitCallback reports that init finished, and
     * initCallback is the one the game supplied.
     */
    void initSdk(Context context, String appId, Map<String, String> initInfo, SdkInitCallback sdkInitCallback, InitCallback initCallback);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void registerLoginInfo(Activity activity, String authCode, String androidAppId, String appKey, String appSecret);

    void doAuthentication(AuthenticCallback callback, Activity activity, String appKey);

    void login(Activity activity);

    /**
     * The pay methods all take a VivoPayInfo and report through a VivoPayCallback; payNowV2 adds
     * an int payPushSwitch.
     */
    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payPushSwitch);

    /**
     * Signed payments use their own order type and callback instead of VivoPayInfo and
     * VivoPayCallback.
     */
    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    /**
     * Reports a batch of transaction numbers that share one success flag.
     */
    void reportOrderComplete(List<String> transNos, boolean success);

    /**
     * Asks about one transaction number; VivoUnionSDK reaches this through queryMissOrderResult.
     */
    void queryOrderResult(String transNo);

    /**
     * VivoUnionSDK.registerMissOrderEventHandler forwards to this method.
     */
    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void exit(Activity activity, VivoExitCallback callback);

    void reset();

    /**
     * The target page is a value of VivoConstants.JumpType.
     */
    void jumpTo(VivoConstants.JumpType jumpType);

    void jumpGameCenter(Activity activity);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void sendCommand(Context context, String commandId, String data, VivoCallback callback);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void showCoolLight(int showType);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    PluginInfo getUserInfo(String openId);

    /**
     * gameVibrate takes an int flag; cancelVibrate and queryVibrateStatus sit beside it, and the
     * status comes back through a VibrateStatusCallback.
     */
    void gameVibrate(int flag);

    void cancelVibrate();

    void queryVibrateStatus(VibrateStatusCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void onCrash(Throwable throwable);

    void onPrivacyAgreed(Context context);

    void getChannelInfo(ChannelInfoCallback callback);

    /**
     * SdkCall.call routes the call object here through the proxy client; the answer goes to the
     * call's SdkCallback as a string map.
     */
    void doCall(SdkCall call);
}
