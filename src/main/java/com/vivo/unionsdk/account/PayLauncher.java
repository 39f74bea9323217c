/*
 * Gates and launches payment for a host app, choosing for each request between a jump command to
 * an installed client app, a direct pay call, a plugin pay call or sending the user to the client
 * app. Entry points such as launchPay, startPayWithCallback and launchClientPayPage first clear
 * the previous request, compare the client's version code with fixed thresholds and config values,
 * and then either store the request (mode, activity, order, callback) or redirect. The stored
 * request is later consumed by dispatchPay or reportCancelled, driven by onActivityStateChanged,
 * onResumed and navigateOnResult. Both consumers end with resetState, so each stored request is
 * used at most once.
 */
package com.vivo.unionsdk.account;

import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.plugin2.PluginConnection;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class PayLauncher {

    private static final int PAY_MODE_COMMAND = 0;
    private static final int PAY_MODE_DIRECT = 1;
    private static final int PAY_MODE_PLUGIN = 2;
    private static final int PAY_MODE_NONE = -1;

    private final Context appContext;

    /**
     * Set by launchPay and cleared by resetFlags or a cancelled command, so a second launchPay
     * returns early while a command is outstanding.
     */
    private boolean commandInProgress;
    /**
     * The same guard for startPayWithCallback; only resetFlags or a cancelled direct pay clear it.
     */
    private boolean payInProgress;
    /**
     * Set when onActivityStateChanged reports a resume, then consumed by onResumed, which
     * dispatches the stored request once and clears the flag.
     */
    private boolean pendingResume;

    /**
     * Decides which branch dispatchPay and reportCancelled take; PAY_MODE_NONE makes both do
     * nothing but reset.
     */
    private int payMode = PAY_MODE_NONE;
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    private Activity currentActivity;
    private int payRequestCode = -1;

    public PayLauncher(Context context) {
        payMode = PAY_MODE_NONE;
        payInProgress = false;
        pendingResume = false;
        payRequestCode = -1;
        appContext = context.getApplicationContext();
    }

    public void resetFlags() {
        commandInProgress = false;
        payInProgress = false;
    }

    /**
     * The flag is cleared after dispatch whether or not it was set, so a later resume without a
     * new state change does not pay again.
     */
    public void onResumed() {
        LOG.i(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 229) + payMode + StringDecoder.decode(new byte[]{}, 153) + pendingResume);
        if (pendingResume) {
            dispatchPay();
        }
        pendingResume = false;
    }

    /**
     * Stores the activity first so navigateOnResult has a target; a client below 3370 is
     * redirected and false is returned.
     */
    public boolean checkPayVersion(Activity activity) {
        int appVersionCode;
        currentActivity = activity;
        appVersionCode = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 43));
        if (appVersionCode < 3370) {
            navigateOnResult(0, true);
            return false;
        }
        return true;
    }

    public boolean hasAbilityForPayJump() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 242));
    }

    public boolean hasAbilityForPayVerify() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 183));
    }

    public boolean hasAbilityForWithhold() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 107));
    }

    /**
     * Returns true when it does nothing: a command is already running, the client is older than
     * 600 on a device where Helpers.isVivoMobile() is true, or the version check passes below 600.
     * It returns false after sending a jump command or redirecting to the client.
     */
    public boolean launchPay(Activity activity, int payType) {
        LOG.i(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 1) + payType + StringDecoder.decode(new byte[]{}, 248) + activity);
        // resetState runs before the guard, so the previous request is dropped even when this call
        // then returns early; the in-progress flag survives unless the client is missing.
        resetState();
        pendingResume = false;
        if (commandInProgress || isOldVivoVersion()) {
            return true;
        }
        commandInProgress = true;
        payMode = PAY_MODE_COMMAND;
        currentActivity = activity;
        int appVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 104));
        String value = ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 94), "");
        String isCheckVivoSpecial = ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 17), "");
        boolean parseBoolean = Boolean.parseBoolean(isCheckVivoSpecial);
        int specialAllowVersionCode = -1;
        // An empty or unparsable config value leaves the threshold at -1, which any installed
        // client version passes.
        if (!TextUtils.isEmpty(value)) {

            try {
                specialAllowVersionCode = Integer.parseInt(value);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 0), e);
            }
        }
        // The client must be installed and new enough for the pay type; non-vivo devices need a newer client
        if (appVersionCode >= 0 && (payType != 0 || appVersionCode >= 9) && (payType != 2 || appVersionCode >= 600)
                && (Helpers.isVivoMobile() || appVersionCode >= 600)
                && (Helpers.isVivoMobile() || appVersionCode >= specialAllowVersionCode || !parseBoolean)) {
            if (appVersionCode < 600) {
                LOG.i(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 238));
                return true;
            }
            if (appVersionCode >= 600) {
                LOG.i(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 44));
                sendJumpCommand(activity);
            }
        } else {
            navigateOnResult(0, true);
            LOG.i(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 229));
        }
        return false;
    }

    /**
     * Payment goes ahead through the client page only when payResult is 0 or 101 and the activity
     * is still alive. Otherwise isJumpToClient picks between reporting a cancel and dispatching
     * the stored request. A null activity means nothing is stored, so the call does nothing.
     */
    public void navigateOnResult(int payResult, boolean isJumpToClient) {
        if (currentActivity == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 41));
            return;
        }
        boolean finishing;
        finishing = currentActivity.isFinishing();
        LOG.i(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 57) + payResult + StringDecoder.decode(new byte[]{}, 35) + isJumpToClient + StringDecoder.decode(new byte[]{}, 200) + payMode + StringDecoder.decode(new byte[]{}, 42) + finishing);
        if (finishing || (payResult != 0 && payResult != 101)) {
            if (isJumpToClient) {
                reportCancelled();
            } else {
                dispatchPay();
            }
        } else {
            // The client page receives a fixed code 26 and the isJumpToClient flag as URL
            // parameters.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decode(new byte[]{}, 242), String.valueOf(26));
            hashMap.put(StringDecoder.decode(new byte[]{}, 184), String.valueOf(isJumpToClient));
            JumpUtils.jumpToClientActivity(currentActivity, UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 46), hashMap), appContext.getPackageName(), null);
        }
    }

    /**
     * On a non-resume state change the stored request is cancelled or dispatched right away, and
     * only a dispatch records the last check time. On a resume it is dispatched at once only for a
     * PluginConnection pay state, and in every resume case it is also marked for onResumed.
     */
    public void onActivityStateChanged(boolean isResumed, boolean hasCanceledResult, int verifyStatus) {
        LOG.i(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 151) + isResumed + StringDecoder.decode(new byte[]{}, 98) + hasCanceledResult + StringDecoder.decode(new byte[]{}, 132) + verifyStatus);
        if (!isResumed) {
            if (hasCanceledResult) {
                reportCancelled();
            } else {
                dispatchPay();
            }
            if (!hasCanceledResult) {
                ConfigStore.getInstance(appContext).setLastCheckTime(System.currentTimeMillis());
            }
        } else {
            if (UnionManager.getInstance().getPayState() instanceof PluginConnection) {
                dispatchPay();
            }
            pendingResume = true;
        }
    }

    /**
     * Each mode reports the cancel differently. A command sends a trace and frees launchPay's
     * guard, and a direct pay reports result -1 and frees startPayWithCallback's guard. A plugin
     * pay reports -1 with no guard to free. The toast duration 0 is Toast.LENGTH_SHORT.
     */
    private void reportCancelled() {
        switch (payMode) {
            case PAY_MODE_COMMAND:
                UnionManager.getInstance().sendQuickSignTrace(StringDecoder.decode(new byte[]{}, 242));
                commandInProgress = false;
                Toast.makeText(appContext, StringDecoder.decode(new byte[]{}, 211), 0).show();
                break;
            case PAY_MODE_DIRECT:
                UnionManager.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                payInProgress = false;
                Toast.makeText(appContext, StringDecoder.decode(new byte[]{}, 10), 0).show();
                break;
            case PAY_MODE_PLUGIN:
                UnionManager.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                Toast.makeText(appContext, StringDecoder.decode(new byte[]{}, 3), 0).show();
                break;
            case PAY_MODE_NONE:
            default:
                break;
        }
        resetState();
    }

    /**
     * True only for client version 5320 or later; nothing here stores state.
     */
    public boolean isSupportedVersion(Context context) {
        return Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 199)) >= 5320;
    }

    /**
     * Same pattern as checkPayVersion with a 4200 threshold.
     */
    public boolean checkOrderVersion(Activity activity) {
        currentActivity = activity;
        int appVersionCode3 = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 115));
        if (appVersionCode3 < 4200) {
            navigateOnResult(0, true);
            return false;
        }
        return true;
    }

    /**
     * Redirects only when the client is too old for this order. For example, version 1200 with a
     * CP order number redirects, and so do version 1400 with isUpgradeDialog, below 21, or below
     * 600 on a device where Helpers.isVivoMobile() is false. Otherwise, or with no current
     * activity from UnionManager, it returns true and stores nothing.
     */
    public boolean launchClientPayPage(Activity activity, VivoPayInfo orderInfo, VivoPayCallback callback, int payRequestCode, int currentCommandCode, boolean isUpgradeDialog) {
        resetState();
        pendingResume = false;
        int appVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 0));
        LOG.i(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 235) + appVersionCode);
        boolean needJumpToClient;
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getCpOrderNo()) && appVersionCode < 1800) {
            needJumpToClient = true;
        } else {
            needJumpToClient = false;
        }
        if (appVersionCode < 21) {
            needJumpToClient = true;
        }
        if (appVersionCode < 600 && !Helpers.isVivoMobile()) {
            needJumpToClient = true;
        }
        if (isUpgradeDialog && appVersionCode < 1500) {
            needJumpToClient = true;
        }
        Activity topActivity = UnionManager.getInstance().getCurrentActivity();
        if (!needJumpToClient || topActivity == null) {
            LOG.w(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 209) + needJumpToClient + StringDecoder.decode(new byte[]{}, 104) + topActivity);
            return true;
        }
        // The request is stored only on the redirect path, so dispatchPay can replay it through
        // payByInfoWithFlag after the user returns.
        payMode = PAY_MODE_PLUGIN;
        currentActivity = activity;
        payInfo = orderInfo;
        payCallback = callback;
        this.payRequestCode = payRequestCode;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(new byte[]{}, 106), String.valueOf(26));
        hashMap.put(StringDecoder.decode(new byte[]{}, 241), String.valueOf(true));
        // The jump starts from UnionManager's current activity, not from the activity passed in,
        // which is kept only for the later dispatch.
        JumpUtils.jumpToClientActivity(topActivity, UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 198), hashMap), appContext.getPackageName(), null);
        return false;
    }

    private void sendJumpCommand(Activity activity) {
        // Command code 25 with no extra data; the server side decides what follows.
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), new JumpCommand(activity, 25, null));
    }

    // Clears the pending request; the in-progress flags are also cleared when the client is not installed
    private void resetState() {
        payMode = PAY_MODE_NONE;
        payInfo = null;
        payCallback = null;
        payRequestCode = -1;
        currentActivity = null;
        if (Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 76)) <= 0) {
            resetFlags();
        }
    }

    /**
     * Replays the stored request for its mode. The command mode only shows progress, because the
     * command was already sent. resetState afterwards makes it one-shot.
     */
    private void dispatchPay() {
        LOG.i(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 49) + payMode);
        if (currentActivity == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 14));
            return;
        }
        switch (payMode) {
            case PAY_MODE_COMMAND:
                UnionManager.getInstance().showProgress(currentActivity);
                break;
            case PAY_MODE_DIRECT:
                UnionManager.getInstance().payByInfo(currentActivity, payInfo, payCallback);
                break;
            case PAY_MODE_PLUGIN:
                UnionManager.getInstance().payByInfoWithFlag(currentActivity, payInfo, payCallback, payRequestCode);
            case PAY_MODE_NONE:
            default:
                break;
        }
        resetState();
    }

    /**
     * True only for pay type 0 on a device where Helpers.isVivoMobile() is true with client
     * version in 9..599; startPayWithCallback then returns true without acting.
     */
    private boolean isPreV600Mode(int payType) {
        int appVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 75));
        return appVersionCode >= 0 && payType == 0 && appVersionCode < 600 && appVersionCode >= 9 && Helpers.isVivoMobile();
    }

    /**
     * A missing client (negative version) counts as not old, so launchPay goes on to its version
     * check and redirects.
     */
    private boolean isOldVivoVersion() {
        int appVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 4));
        if (appVersionCode < 0) {
            return false;
        }
        return appVersionCode < 600 && Helpers.isVivoMobile();
    }

    /**
     * The last parameter is used as the pay type, as in launchPay. The request is stored as a
     * direct pay before any version check, so a redirect can later replay it through payByInfo.
     */
    public boolean startPayWithCallback(Activity activity, VivoPayInfo orderInfo, VivoPayCallback callback, int versionCode600) {
        resetState();
        pendingResume = false;
        if (payInProgress || isPreV600Mode(versionCode600)) {
            return true;
        }
        payInProgress = true;
        payMode = PAY_MODE_DIRECT;
        currentActivity = activity;
        payInfo = orderInfo;
        payCallback = callback;
        int currentVersion = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 232));
        String value = ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 216), "");
        String s = ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 57), "");
        boolean parseBoolean = Boolean.parseBoolean(s);
        int specialAllowVersionCode = -1;
        if (!TextUtils.isEmpty(value)) {
            try {
                specialAllowVersionCode = Integer.parseInt(value);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 250), e);
            }
        }
        // Orders with a CP order number or withhold payment need a newer client
        if (orderInfo != null && ((!TextUtils.isEmpty(orderInfo.getCpOrderNo()) && currentVersion < 1800) || (orderInfo.isWithHoldPay() && currentVersion < 2110))) {
            navigateOnResult(0, true);
        } else if (currentVersion >= 0 && (versionCode600 != 0 || currentVersion >= 9) && (versionCode600 != 2 || currentVersion >= 600)
                && (Helpers.isVivoMobile() || currentVersion >= 600)
                && (Helpers.isVivoMobile() || currentVersion >= specialAllowVersionCode || !parseBoolean)) {
            // Can only be below 600 on a device where Helpers.isVivoMobile() is true; the request
            // stays stored and payInProgress stays set.
            if (currentVersion < 600) {
                LOG.i(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 153));
                return true;
            }
            if (currentVersion >= 600) {
                LOG.i(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 41));
                sendJumpCommand(activity);
            }
        } else {
            navigateOnResult(0, true);
            LOG.i(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 24));
        }
        return false;
    }
}
