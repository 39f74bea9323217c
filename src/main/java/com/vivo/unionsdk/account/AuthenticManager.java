/*
 * Runs one authentication round for a calling activity and routes commands and ability checks
 * either to a bound AIDL service or to CommandClient. login stores the callback, activity and app
 * key, and looks up the package's identifier and openId in PluginManager. It copies those and the
 * token into params and reports the start. It then either starts a PluginConnection whose onResult
 * runs the StrategySelector, or runs the StrategySelector at once when DynamicClientManager is
 * disabled. onVerifyOk and onVerifyFailed pass the outcome to the stored callback, report it and
 * clear per-round state, and setToken must come before login for the token to be used.
 */
package com.vivo.unionsdk.account;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.StrategySelector;
import com.vivo.sdkplugin.data.PluginInfo;
import com.vivo.sdkplugin.data.PluginManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.plugin2.ConnectStrategy;
import com.vivo.unionsdk.plugin2.PluginConnection;
import com.vivo.unionsdk.report.Reporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AuthenticManager implements ConnectStrategy.StrategyListener {
    private Activity activity;
    private AuthenticCallback authCallback;
    private String accountName;
    private String openId;
    private String token;
    private String appKey;
    private PluginConnection serviceClient;
    private boolean loginInProgress = false;
    /**
     * Built with the singleton, so it is tied to the Looper of the thread that first calls
     * getInstance, and the delayed release of loginInProgress runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * getParams returns this map itself, not a copy, and reset never clears it, so an earlier
     * round's values stay until fillParams overwrites them.
     */
    private HashMap<String, String> params = new HashMap<>();

    public static class InstanceHolder {
        public static AuthenticManager instance = new AuthenticManager();
    }

    private AuthenticManager() { }

    public static AuthenticManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns null before any login, after reset, after onResult drops a failed connection, or
     * while the connection has no AIDL service bound.
     */
    private ExecuteServiceAIDL getRemoteService() {
        if (serviceClient != null && serviceClient.getAidlService() != null) {
            return serviceClient.getAidlService();
        } else {
            return null;
        }
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * If no plugin matches pkgName, accountName and openId keep the values an earlier login set,
     * and fillParams still runs with them.
     */
    private void loadAccount(String pkgName) {
        PluginInfo pkgAccountInfo;
        PluginManager pm = PluginManager.getInstance();
        pkgAccountInfo = pm.findPlugin(pkgName);
        if (pkgAccountInfo != null) {
            accountName = pkgAccountInfo.getIdentifier();
            openId = pkgAccountInfo.getOpenId();
        }
        fillParams();
    }

    /**
     * Stores the token, account identifier and openId under fixed keys; any of them may be null
     * here, which a HashMap accepts.
     */
    private void fillParams() {
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 126), token);
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 183), accountName);
        params.put(StringDecoder.decode(new byte[]{}, 229), openId);
    }

    /**
     * When no AIDL service is bound, the command is dropped without error; a RemoteException is
     * only logged.
     */
    private void sendCommandViaService(String serviceName, BaseCommand cmd) {
        try {
            if (getRemoteService() != null) {
                int versionCode = 4771;
                getRemoteService().doCommand(cmd.getCommandKey(), cmd.getJsonArg(), serviceName, versionCode);
            }
        } catch (RemoteException remoteException) {
            LOG.i(EncryptedStringDecoder.decryptString(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 145), remoteException);
        }
    }

    /**
     * The path depends only on DynamicClientManager being enabled, so when it is enabled but no
     * service is bound yet, the command is not handed to CommandClient.
     */
    public void sendCommand(String serviceName, BaseCommand cmd) {
        if (isServiceAvailable()) {
            sendCommandViaService(serviceName, cmd);
        } else {
            CommandClient.getInstance().sendCommandToServer(serviceName, cmd);
        }
    }

    /**
     * False covers both no bound service and a failed remote call, so callers cannot tell these
     * apart.
     */
    private boolean checkApkAbilityViaService(String pkgName) {
        if (getRemoteService() != null) {
            try {
                boolean b = getRemoteService().checkApkAbility(pkgName, null, null);
                return b;
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    public boolean checkApkAbility2(String pkgName) {
        if (isServiceAvailable()) {
            return checkApkAbilityViaService(pkgName);
        }
        return CommandClient.getInstance().checkApkAbility(pkgName);
    }

    /**
     * Passing this as the listener is what makes onResult run later; a null serviceClient is the
     * signal login uses to run the strategy itself.
     */
    private void initServiceClient(Context cxt) {
        if (isServiceAvailable()) {
            String className = EncryptedStringDecoder.decryptString(new byte[]{}, 158);
            int serviceVersion = 1;
            int appVersionCode = Helpers.getAppVersionCode(cxt, EncryptedStringDecoder.decryptString(new byte[]{}, 3));
            serviceClient = new PluginConnection(cxt, appKey, serviceVersion, appVersionCode, this);
            serviceClient.start();
            CommandClient.getInstance().init(cxt);
        } else {
            serviceClient = null;
        }
    }

    /**
     * Only per-round references and UnionManager state are cleared; token, appKey, accountName,
     * openId and params persist.
     */
    private void reset() {
        activity = null;
        serviceClient = null;
        authCallback = null;
        UnionManager.getInstance().clearCallbacks();
        UnionManager.getInstance().clearState();
    }

    public boolean isServiceAvailable() {
        return DynamicClientManager.getInstance().isEnabled();
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void login(AuthenticCallback cb, Activity actv, String appKey) {
        // Calls made while the guard is set return without notifying cb.
        if (loginInProgress) {
            return;
        }
        String msg = EncryptedStringDecoder.decryptString(new byte[]{}, 82) + actv.getPackageName();
        LOG.d(StringDecoder.decode(new byte[]{}, 126), msg);
        // Releases the guard against repeated login calls after one second
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginInProgress = false;
            }
        }, 1000);
        loginInProgress = true;
        authCallback = cb;
        activity = actv;
        this.appKey = appKey;
        loadAccount(activity.getPackageName());
        String key = StringDecoder.decode(new byte[]{}, 226);
        String[] pkgs = new String[]{};
        Reporter.reportParams(activity, key, pkgs);

        // From here serviceClient is null only when the dynamic client is disabled; otherwise the
        // strategy waits for onResult.
        initServiceClient(actv);
        if (serviceClient == null) {
            StrategySelector.create(cb, actv, appKey, token, accountName, openId).execute();
        }
    }

    @Override
    public void onResult(int resultCode) {
        if (resultCode != 0) {
            serviceClient = null;
        }
        StrategySelector.create(authCallback, activity, appKey, token, accountName, openId).execute();
    }

    public void onVerifyOk() {
        LOG.d(
                EncryptedStringDecoder.decryptString(new byte[]{}, 176),
                EncryptedStringDecoder.decryptString(new byte[]{}, 43));

        // The check covers a call after reset or before any login, when the callback is null; the
        // activity reported below is then null too.
        if (null != authCallback) {
            authCallback.verifyOk();
        }

        String[] pkgs = new String[]{};
        Reporter.reportParams(activity, EncryptedStringDecoder.decryptString(new byte[]{}, 204), pkgs);
        reset();
    }

    public void onVerifyFailed(int errorCode) {
        String msg = EncryptedStringDecoder.decryptString(new byte[]{}, 60) + errorCode;
        LOG.d(EncryptedStringDecoder.decryptString(new byte[]{}, 15), msg);

        if (null != authCallback) {
            authCallback.verifyFailed(errorCode);
        }
        // The error code is reported as its decimal string after reaching the callback.
        String[] messages = new String[]{String.valueOf(errorCode)};
        Reporter.reportParams(activity, StringDecoder.decode(new byte[]{}, 76), messages);
        reset();
    }
}
