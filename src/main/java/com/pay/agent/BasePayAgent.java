package com.pay.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.bootstrap.AppSdkManager;
import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.assets.loader.MainThreadUtils;
import app.ui.ToastUtils;
import app.ui.dialog.ClientInfo;
import app.ui.dialog.ConfigXmlReader;
import app.ui.dialog.PayManager2;
import app.ui.dialog.PayParams;
import app.ui.dialog.PromoPopup;
import app.ui.dialog.QuotaManager;
import app.model.records.Details;
import app.model.records.Options;

public abstract class BasePayAgent {
    private PayFinishListener onBasePayFinish;

    public ConfigXmlReader mFeeInfo = null;
    public boolean mIsInited = false;
    private boolean mInitFinished = false;

    public QuotaManager mPayAgentRecord = null;
    private volatile PromoPopup.LaunchConsumeListener mLaunchConsumeListener = new PromoPopup.LaunchConsumeListener() {
        @Override
        public void onLaunchConsume(Options resolvedOptions, Details details) {
            PayManager2.requireInstance().onSdkEvent(resolvedOptions, details);
        }
    };

    public String getMarketPackage() {
        return "";
    }

    public abstract String getFeeInfoFileName();

    public abstract int getPayType();

    public abstract int getPayAttribute();

    /* ===============================================
     * LifeCycle
     * =============================================== */

    /**
     * Initializes the agent.
     *
     * @param context the context to initialize with
     */
    public abstract boolean init(Context context);


    public void onInitFinish() {
        mIsInited = true;
        mInitFinished = true;
        PayManager2.requireInstance().notifyPayListener(this);
    }

    public boolean isInited() {
        return mIsInited;
    }

    public boolean isInitFinished() {
        return mInitFinished;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onRestart(Activity activity) {

    }

    public void onNewIntent(Intent data) {

    }

    public void onPause(Activity activity) {

    }

    public void onStart(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    public void onDestroy(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    /* ===============================================
     * PayFlows
     * =============================================== */

    public boolean isSupportLogin() {
        return false;
    }

    public abstract void pay(Activity activity, PayParams payParams);

    /**
     * After PayAgent had finish pay process.
     * Call this function to handle result.
     *
     * @param payParams
     */
    public void onPayFinish(PayParams payParams) {
        if (mPayAgentRecord != null) {
            mPayAgentRecord.recordResult(payParams);
        }

        String body = payParams.getBody();
        int payType = payParams.getPayType();
        String payTypeLabel = EncryptedStringDecoder.decode(new byte[]{}, 171)
                + payType;


        Logger.logTagged(
                EncryptedStringDecoder.decode(new byte[]{}, 157), payTypeLabel);

        if (payParams.getResultCode() == 0) {
            processPaySuccess(body, payType);
        }
        PayManager2.requireInstance().handlePayResult(payParams);
        if (onBasePayFinish != null) {
            onBasePayFinish.onPayResult(payParams);
        }
    }

    /**
     * Stores the order under a key chosen by the pay type and, when enabled,
     * schedules a delayed follow-up task.
     */
    private void processPaySuccess(String encodedOrder, int payType) {
        PromoPopup launchConsume = PromoPopup.getDefault();
        if (launchConsume.isBlocked()) {
            return;
        }

        switch (payType) {
            case 10:
            case 11:
                launchConsume.appendStored(StringDecoder.decode(new byte[]{}, 6),
                        encodedOrder);
                break;

            case 104:
            case 106:
            case 107:
                launchConsume.appendStored(EncryptedStringDecoder.decode(new byte[]{}, 13),
                        encodedOrder);
                break;
        }

        if (launchConsume.containsStored(EncryptedStringDecoder.decode(new byte[]{}, 213),
                encodedOrder)) {
            launchConsume.removeStoredValue(EncryptedStringDecoder.decode(new byte[]{}, 133),
                    encodedOrder);
            return;
        }

        if (!ClientInfo.isOptedOut()) {
            return;
        }
        Runnable delayTimer = new DelayedConsumeTask(this, encodedOrder);
        MainThread.postDelayed2(delayTimer, 2000L);
    }




    public interface PayFinishListener {
        void onPayResult(PayParams result);
    }

    public void setOnBasePayFinish(PayFinishListener listener) {
        onBasePayFinish = listener;
    }

    public PayFinishListener getOnBasePayFinish() {
        return onBasePayFinish;
    }

    /* ===============================================
     * User Profiles
     * =============================================== */
    public void reportUserGameInfo(String userId, String userName,
                                   int level, String server,
                                   String serverId, String vipLevel,
                                   int balance, int spent, String serverExtra) {

    }

    /* ===============================================
     * Fee Info
     * =============================================== */

    public boolean initFeeInfo(Context context) {
        return initFeeInfo(context, getFeeInfoFileName());
    }

    public boolean initFeeInfo(Context context, String filename) {
        if (context == null) {
            return false;
        }

        PromoPopup launchConsume = PromoPopup.getDefault();
        launchConsume.setListener(mLaunchConsumeListener);

        mFeeInfo = new ConfigXmlReader();
        mFeeInfo.parse(context, filename);
        mFeeInfo.getItemCount();
        return true;
    }


    public String getFeeInfoString() {
        return mFeeInfo.getXmlContent();
    }

    public ConfigXmlReader getFeeInfo() {
        return mFeeInfo;
    }

    public boolean haveFeeItem(String name) {
        return mFeeInfo.findAllByName(name) != null;
    }

    public boolean haveFeeItem(String name, int level) {
        if (mFeeInfo == null) {
            return false;
        }
        return mFeeInfo.findByNameAndLevel(name, level) != null;
    }

    /* ===============================================
     * Text Display
     * =============================================== */

    public void showText(final String text) {
        Runnable target = new Runnable() {
            public void run() {
                ToastUtils
                        .showToast(AppSdkManager.getSharedInstance().getContext(), text);
            }
        };

        MainThreadUtils.runOnMainThread(target);
    }
}
