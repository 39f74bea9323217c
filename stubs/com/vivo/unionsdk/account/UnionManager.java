// Stand-in for the SDK's link to the game-centre app, which does sign-in and billing for the service and
// is not on this device. It keeps the game's callbacks and the last role it reports (told), and answers
// as a device without the app would: sign-in is cancelled, orders stay unpaid (-1, a cancelled payment),
// real-name info is not available, and no missed orders come. Results that reach it from the app's
// service or commands go on to the waiting callback, a pay result as unpaid.
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.sdkplugin.callback.CommandCallbackHolder;
import com.vivo.sdkplugin.callback.PayCallback;
import com.vivo.sdkplugin.data.PluginInfo;
import com.vivo.sdkplugin.request.ParamsRequest;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.lifecycle.ActivityStateManager;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance holds all the state. The six pay methods that take a VivoPayInfo go through
 * startPay, which stores the order and the callback, and each notify method answers -1 through
 * answerPay. rechargePay answers its callback directly, and signPay does nothing. The command
 * holder and pay-info callback set by the send methods are the ones that onCommandResult and
 * onPayInfo reach, until clearCallbacks drops them.
 */
public class UnionManager {
    private static final UnionManager INSTANCE = new UnionManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VivoAccountCallback> accountCallbacks = new ArrayList<>();
    private String packageName;
    private int appType = 1;
    private OrderResultInfo payOrder;
    private VivoPayCallback payCallback;
    private CommandCallbackHolder commandHolder;
    private PayCallback payInfoCallback;
    // the last role the game reported
    public static VivoRoleInfo told;

    public static UnionManager getInstance() {
        return INSTANCE;
    }

    // The app type the game gave for its package (1, a game, unless it said otherwise).
    public static int getAppTypeFor(Context context, String pkg) {
        return pkg != null && pkg.equals(INSTANCE.packageName) ? INSTANCE.appType : 1;
    }

    public void init2(Context context, String appKey, boolean debug, VivoConfigInfo configInfo) {
        packageName = context.getPackageName();
        appType = configInfo.getAppType();
    }

    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallbacks.add(callback);
    }

    public void registerLogin(Activity activity, String androidId, String token, String privateKey, String pkg) {
    }

    // Sign-in would show the app's login; without the app it is cancelled.
    public void showProgress(Activity activity) {
        for (VivoAccountCallback callback : new ArrayList<>(accountCallbacks)) {
            callback.onVivoAccountLoginCancel();
        }
    }

    public void loginAccount(PluginInfo account) {
        for (VivoAccountCallback callback : new ArrayList<>(accountCallbacks)) {
            callback.onVivoAccountLogin(account.getUid(), account.getAccount(), account.getSessionToken());
        }
    }

    private void startPay(VivoPayInfo payInfo, VivoPayCallback callback) {
        payOrder = OrderResultInfo.fromOrderResultInfo(payInfo);
        payCallback = callback;
        // The answer is posted to the main looper instead of being given at once, so the callback
        // runs after the pay call returns. answerPay then takes and clears payCallback, so a later
        // notify finds no callback and dispatchPayResult skips it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyPayFinished(payOrder, false, false);
            }
        });
    }

    public void payNow(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        startPay(payInfo, callback);
    }

    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        startPay(payInfo, callback);
    }

    public void payWithHoldPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        startPay(payInfo, callback);
    }

    public void payByInfo(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        startPay(payInfo, callback);
    }

    public void payByInfoWithFlag(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int flag) {
        startPay(payInfo, callback);
    }

    public void payWithPushBySdk(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int pushSwitch) {
        startPay(payInfo, callback);
    }

    public void rechargePay(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        callback.onVivoPayResult(-1, null);
    }

    public void signPay(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {
    }

    public void dispatchPayResult(int code, OrderResultInfo order, VivoPayCallback callback) {
        if (callback != null) {
            callback.onVivoPayResult(code, order);
        }
    }

    private void answerPay(int code, OrderResultInfo order) {
        VivoPayCallback callback = payCallback;
        payCallback = null;
        dispatchPayResult(code, order != null ? order : payOrder, callback);
    }

    // a billing stand-in: whatever the game-centre app's service says, the order stays unpaid
    public void notifyPayResult(OrderResultInfo order, boolean fromCommand) {
        answerPay(-1, order);
    }

    public void notifyPayFinished(OrderResultInfo order, boolean fromCommand, boolean cancelled) {
        answerPay(-1, order);
    }

    public void notifyPayResultWithCode(OrderResultInfo order, String code, boolean fromCommand) {
        answerPay(-1, order);
    }

    public void sendCommandWithCallback(ParamsRequest request, CommandCallbackHolder holder, String pkg) {
        commandHolder = holder;
        CommandClient.getInstance().sendCommandToServer(pkg, request);
    }

    public void sendCommandWithHolder(PayRequest request, PayCallback callback, String pkg) {
        payInfoCallback = callback;
        CommandClient.getInstance().sendCommandToServer(pkg, request);
    }

    public void onCommandResult(int code) {
        if (commandHolder != null) {
            commandHolder.onResult(code);
        }
    }

    public void onPayInfo(VivoPayInfo payInfo) {
        if (payInfoCallback != null) {
            payInfoCallback.onPayInfo(payInfo);
        }
    }

    public void sendQuickSignTrace(String trace) {
    }

    public void onNetworkCheck() {
    }

    public void setConnectionState(int state) {
    }

    // The connection to the app's service; there is none.
    public Object getPayState() {
        return null;
    }

    public Activity getCurrentActivity() {
        return ActivityStateManager.getInstance().getCurrentActivity();
    }

    public String getCommunityToken() {
        return "";
    }

    public void clearCallbacks() {
        commandHolder = null;
        payInfoCallback = null;
    }

    public void clearState() {
    }

    public void checkStatusPayState() {
    }

    public boolean isSelfCheckEnabled() {
        return false;
    }

    public void reportOrderComplete(List<String> transNos) {
    }

    public void exitWithCallback(Activity activity, VivoExitCallback callback) {
        callback.onExitConfirm();
    }

    public void exitGame(String transNo) {
    }

    public void releaseContext() {
    }

    public void jumpByType(VivoConstants.JumpType jumpType) {
    }

    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        told = roleInfo;
    }

    public void callVivoUnion(Context context, String commandId, String data, VivoCallback callback) {
    }

    public void requestCommunityInfo(VivoCommunityCallback callback) {
        callback.onCommunityResult(false, "", "");
    }

    public void showCoolLight(int showType) {
    }

    public void queryRealName(Activity activity, VivoRealNameInfoCallback callback) {
        callback.onGetRealNameInfoFailed();
    }

    public void setVibrateEffect(int flag) {
    }

    public void cancelVibrate() {
    }

    public void queryVibrateStatus(VibrateStatusCallback callback) {
        callback.onReceivedVibrateStatus(3);
    }

    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        handler.onSecretaryEnable(false, 4);
    }

    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
    }
}
