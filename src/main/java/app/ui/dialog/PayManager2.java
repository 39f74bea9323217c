package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import com.O.O.pay.VivoPayChannel;
import com.jh.qhdzz.vivo.R;
import com.pay.agent.BasePayAgent;

import app.bootstrap.AppSdkManager;
import app.lifecycle.ExtensionManager;
import app.model.records.Details;
import app.model.records.Options;
import app.sdk.core.common.util.CommonUtils;
import app.util.AppUtils2;

/**
 * The pay host: starts this build's pay agent (the channel's), takes the game's pay through the
 * minors' monthly limit to it, and hands results to the game's pay listener and the extensions.
 * It keeps the channel's hooks: the exit, the close of the process and the channel's privilege
 * entry; and the SDK settings (the manifest's meta-data).
 */
public class PayManager2 {
    public static PayManager2 instance;
    public final BasePayAgent payAgent = new VivoPayChannel();
    public PayListener payListener;
    private Runnable vivoReadyCallback;
    private Runnable openExitGameCallback;
    private Runnable closeCallback;

    /** The game's side of the pay: an agent is ready, a pay (or an order paid earlier) has its result. */
    public interface PayListener {
        void onInitFinish(BasePayAgent agent);

        void onPayResult(PayParams result);
    }

    public static synchronized PayManager2 requireInstance() {
        if (instance == null) {
            instance = new PayManager2();
        }
        return instance;
    }

    public Application getApplication() {
        return AppSdkManager.getSharedInstance().getApplication();
    }

    public void setPayListener(PayListener listener) {
        payListener = listener;
    }

    // Starts the agent with the game's activity, its pay record (the minors' limit) with it.
    public void init(Context context) {
        if (payAgent.mPayAgentRecord == null) {
            payAgent.mPayAgentRecord = new QuotaManager();
            payAgent.mPayAgentRecord.loadPrefs("pay_quota_" + payAgent.getPayType());
        }
        payAgent.init(context);
    }

    // The game's pay: over the month's limit it fails (the limit's dialog tells why), else the agent pays.
    public void pay(Activity activity, PayParams params) {
        params.applyPayResult(payAgent);
        if (payAgent.mPayAgentRecord != null && payAgent.mPayAgentRecord.checkLimit((int) params.getAmount())) {
            params.setResultCode(1);
            payAgent.onPayFinish(params);
            return;
        }
        payAgent.pay(activity, params);
    }

    public void notifyPayListener(BasePayAgent agent) {
        if (payListener != null) {
            payListener.onInitFinish(agent);
        }
    }

    public void handlePayResult(PayParams params) {
        ExtensionManager.getInstance().onPayResult(params.getResultCode(), (long) params.getAmount());
        if (payListener != null) {
            payListener.onPayResult(params);
        }
    }

    // An order paid in an earlier run and not consumed: the game gets it as a paid result.
    public void onSdkEvent(Options options, Details details) {
        if (options.isEnabled()) {
            PayParams params = new PayParams();
            params.setBody(details.getKey());
            params.applyPayResult(payAgent);
            params.setResultCode(0);
            handlePayResult(params);
        }
    }

    public String getSdkConfigValue(String key) {
        return CommonUtils.readValue(getApplication(), key);
    }

    public void setVivoReadyCallback(Runnable callback) {
        vivoReadyCallback = callback;
    }

    // The channel's privilege entry (the game opened from the channel's app) runs the channel's ready callback.
    public void runVivoPrivilegeCallback() {
        if (vivoReadyCallback != null) {
            vivoReadyCallback.run();
        }
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    public void setCloseCallback(Runnable callback) {
        closeCallback = callback;
    }

    public void runCloseCallback() {
        if (closeCallback != null) {
            closeCallback.run();
        }
    }

    // The game asks to leave: the channel's exit when it has one, else the shell's exit dialog.
    public void exitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        } else {
            showExitDialog();
        }
    }

    public void showExitDialog() {
        final Activity activity = AppSdkManager.getSharedInstance().getActivityOrTop();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.exit_message)
                        .setNegativeButton(R.string.exit_cancel, null)
                        .setPositiveButton(R.string.exit_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                runCloseCallback();
                                AppUtils2.exitApp(activity);
                            }
                        })
                        .show();
            }
        });
    }
}
