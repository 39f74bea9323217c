/*
 * Runs the base initialization and then, only in the configured process, starts UnionManager with
 * the token and the configInfo that the base class prepared. Nearly every other entry point
 * forwards its arguments to the UnionManager singleton, so behavior, threading and callback timing
 * are decided there. getUserInfo returns a PluginManager lookup instead. The inherited
 * isSecondaryProcess controls both initSdk and registerOrderResultEventHandler.
 */
package com.vivo.unionsdk.impl;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.PluginInfo;
import com.vivo.sdkplugin.data.PluginManager;
import com.vivo.unionsdk.account.UnionManager;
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
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

public class DefaultSdkClient extends BaseSdkClient {

    @Override
    public void initSdk(Context context, String token, Map<String, String> sdkInitInfo, SdkInitCallback sdkInitCallback,
                        InitCallback sdkCrashCallback) {
        // super performs the thread and token checks, which may throw, and sets
        // isSecondaryProcess. That flag is therefore read only after this call returns.
        super.initSdk(context, token, sdkInitInfo, sdkInitCallback, sdkCrashCallback);

        // In a process that is not the configured one, this logs and returns, so UnionManager is
        // never initialized there.
        if (isSecondaryProcess) {
            LOG.d(StringDecoder.decode(new byte[]{}, 124), EncryptedStringDecoder.decode(new byte[]{}, 238));
            return;
        }

        //--- initialize
        UnionManager.getInstance().init2(context, token, false, configInfo);
    }

    @Override
    public void registerAccountCallback(Activity context, VivoAccountCallback loginCallback) {
        UnionManager.getInstance().registerAccountCallback(context, loginCallback);
    }

    /**
     * 注册渠道账号信息
     */
    @Override
    public void registerLoginInfo(Activity context, String androidId, String token, String privateKey, String packageName) {
        // This replaces the base version and its state changes completely. Arguments are passed by
        // position, so values reach UnionManager in the caller's order whatever the parameter
        // names say.
        UnionManager.getInstance().registerLogin(context, androidId, token, privateKey, packageName);
    }

    /**
     * 登录
     */
    @Override
    public void login(Activity context) {
        // Login here is just this showProgress call, and this class keeps no login state.
        UnionManager.getInstance().showProgress(context);
    }

    @Override
    public void payForGame(Activity context, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        UnionManager.getInstance().payNow(context, payInfo, payCallback);
    }

    @Override
    public void payWithhold(Activity context, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        UnionManager.getInstance().payWithhold(context, payInfo, payCallback);
    }

    @Override
    public void reportOrderComplete(List<String> orders, boolean success) {
        UnionManager.getInstance().reportOrderComplete(orders);
    }

    /**
     * 退出SDK
     */
    @Override
    public void exit(Activity context, VivoExitCallback exitCallback) {
        UnionManager.getInstance().exitWithCallback(context, exitCallback);
    }

    @Override
    public void reset() {
        // This releases the context held by UnionManager. The base reset is empty, so this is the
        // only cleanup done in these classes.
        UnionManager.getInstance().releaseContext();
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        UnionManager.getInstance().jumpByType(jumpType);
    }

    /**
     * 游戏上报角色信息
     *
     * @param roleInfo 游戏上报的用户数据
     */
    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        UnionManager.getInstance().reportRoleInfo(roleInfo);
   }

    /**
     * sendCommand 接口预留的处理方法
     *
     * @param context
     * @param commandId
     * @param data
     * @param callback
     */
    @Override
    public void sendCommand(Context context, String commandId, String data, VivoCallback callback) {
        // commandId and data are passed through unchanged, while the base version does nothing
        // with them.
        UnionManager.getInstance().callVivoUnion(context, commandId, data, callback);
    }

    /**
     * 请求社区信息
     *
     * @param commCallback
     */
    @Override
    public void requestCommunityInfo(VivoCommunityCallback commCallback) {
        UnionManager.getInstance().requestCommunityInfo(commCallback);
    }

    @Override
    public void showCoolLight(int showType) {
        // showType is forwarded as given, while the base showCoolLight is empty.
        UnionManager.getInstance().showCoolLight(showType);
    }

    /**
     * 查询用户实名信息
     *
     * @param activity
     * @param listener
     */
    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback listener) {
        UnionManager.getInstance().queryRealName(activity, listener);
    }

    /**
     * 获取用户信息
     * @param openId
     * @return
     */
    @Override
    public PluginInfo getUserInfo(String openId) {
       // openId is used as the plugin lookup key, so the result for an unknown id is whatever
       // findPlugin returns.
       return  PluginManager.getInstance().findPlugin(openId);
    }

    /**
     * 游戏震动调用入口
     */
    @Override
    public void gameVibrate(int flag) {
        // The flag value goes unchanged to UnionManager, which applies the vibration effect.
        UnionManager.getInstance().setVibrateEffect(flag);
    }

    @Override
    public void cancelVibrate() {
        UnionManager.getInstance().cancelVibrate();
    }

    @Override
    public void queryOrderResult(String sn) {
        UnionManager.getInstance().exitGame(sn);
    }

    /**
     * 查询震动的开关状态
     *
     * @param flag 查询结果回调
     */
    @Override
    public void queryVibrateStatus(VibrateStatusCallback flag) {
        UnionManager.getInstance().queryVibrateStatus(flag);
    }

    @Override
    public void payV2(Activity context, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        // payV2 goes through the withhold-pay path in UnionManager, not through payNow.
        UnionManager.getInstance().payWithHoldPay(context, payInfo, payCallback);
    }

    @Override
    public void payNowV2(Activity context, VivoPayInfo payInfo, VivoPayCallback payCallback, int payPushSwitch) {
        // payPushSwitch is passed through unchanged, and UnionManager decides what each value
        // means.
        UnionManager.getInstance().payWithPushBySdk(context, payInfo, payCallback, payPushSwitch);
    }

    @Override
    public void recharge(Activity context, VivoRechargeInfo rechargeInfo, VivoPayCallback rechargeCallback) {
        UnionManager.getInstance().rechargePay(context, rechargeInfo, rechargeCallback);
    }

    /**
     * 签约支付
     *
     * @param activity
     * @param callback
     */
    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {
        // Sign payment, which is empty in the base class, is handled here by UnionManager.signPay.
        UnionManager.getInstance().signPay(activity, signPayInfo, callback);
    }

    /**
     * 注册管家事件处理
     */
    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        UnionManager.getInstance().registerSecretaryHandler(context, secretaryHandler);
    }

    /**
     * 填写实名认证信息(已下线)
     *
     * @param context
     * @param cb
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity context, FillRealNameCallback cb) {
    }

    /**
     * 注册订单查询结果的handler回调
     *
     * @param handler
     */
    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // Apart from initSdk this is the only method that checks the flag. In a secondary process
        // the handler is dropped without any callback.
        if (isSecondaryProcess) {
            return ;
        }
        UnionManager.getInstance().registerOrderResultEventHandler(context, handler);
    }

}
