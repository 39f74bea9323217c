/*
 * Binds this app to a remote plugin service over AIDL and passes the service's callbacks on to the
 * SDK's managers. start() may first launch a plugin activity, then binds after 100 ms; a failed
 * bind goes to retryBind, which tries up to three more binds before reporting code 3 to the
 * listener. When the service connects, the plugin version decides how to register: below 600 it
 * registers the account and pay callbacks, and otherwise a command client plus a process-death
 * token. After a disconnect, the next connection restores login state and sends any pending
 * command instead of reporting success again. Callbacks arrive on binder threads and are posted to
 * the main looper before they reach UnionManager.
 */
package com.vivo.unionsdk.plugin2;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.data.PluginInfo;
import com.vivo.sdkplugin.data.PluginManager;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

/**
 * 连接plugin平台
 */
public class PluginConnection extends ConnectStrategy {
    /**
     * Null until onServiceConnected and again after onServiceDisconnected, so callers of
     * getAidlService and registerClient can get null.
     */
    private ExecuteServiceAIDL aidlService;
    /**
     * True once launchActivity has started the activity, so retryBind does not launch it again;
     * reset when a retry sequence ends.
     */
    private boolean launched = false;
    /**
     * Fixed at construction; picks the registration API in onServiceConnected and backs isBelow600
     * and isBelow620.
     */
    private int version = 0;
    /**
     * Set by onServiceDisconnected; decides whether the next connection counts as first-time
     * (report 0) or as a reconnect (restore state).
     */
    private boolean rebinding = false;
    /**
     * Only the reconnect branch of onServiceConnected sends and clears it; a connection with
     * rebinding false leaves it in place.
     */
    private BaseCommand pendingCommand = null; // 等待绑定完成后执行的命令

    /**
     * Counts binds made inside retryBind for the current sequence; both start and retryBind stop
     * at 3.
     */
    private int retryCount;
    /**
     * Main-looper handler, used for the delayed first bind and to move binder-thread callbacks
     * onto the main thread.
     */
    private Handler mainHandler;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            aidlService = ExecuteServiceAIDL.Stub.asInterface(service);
            try {
                // Plugins below version 600 get only the callback-based API, which also receives
                // the current screen orientation.
                if (version < 600) {
                    //600以前版本保留
                    aidlService.registerCallBack(context.getPackageName(), accountCallBack, payCallBack, context.getResources().getConfiguration().orientation, singlePayCallBack);
                } else {
                    // Version 600 and above: one IClient callback carries every server command,
                    // and the fresh Binder is handed over as a token tied to this process.
                    aidlService.registerClient(clientCallback, context.getPackageName(), appKey, clientType, 4771);
                    aidlService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                String log = EncryptedStringDecoder.decode(new byte[]{}, 206) + launched
                        + StringDecoder.decode(new byte[]{}, 240) + retryCount;
                LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 147), log);
                retryBind();
                e.printStackTrace();
                return;
            }
            LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 9) + rebinding);
            // First connection: report success to the strategy listener with code 0.
            if (!rebinding) {
                listener.onResult(0);
            } else {
                // Reconnect: tell the server, then rebuild login state from the plugin info
                // registered under this package, if any.
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                        new ClientReconnectRemoteCommand());
                PluginInfo pluginInfo = PluginManager.getInstance()
                        .findPlugin(context.getPackageName());
                if (pluginInfo != null) {
                    String log = EncryptedStringDecoder.decode(new byte[]{}, 255) + pluginInfo.getName();
                    LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 119), log);
                    RestoreLoginStateCommand command = new RestoreLoginStateCommand();
                    command.setCommandPrams(pluginInfo);
                    // When the plugin names a parent package, the parent's info is attached as
                    // well, but only if it is registered.
                    if (pluginInfo.hasPluginPackage()) {
                        PluginInfo parent = PluginManager.getInstance().getPlugin(pluginInfo.getPluginPackage());
                        if (parent != null) {
                            log = StringDecoder.decode(new byte[]{}, 151) + parent.getName();
                            LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 117), log);
                            command.addParentParam(parent);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }

                // Sends a command queued by sendCommand once, then clears it so it is not sent
                // again.
                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                    pendingCommand = null;
                }
            }
            rebinding = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.i(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 44) + name);
            // Clearing the interface and marking rebinding sends the next onServiceConnected down
            // the reconnect path; no rebind is started here.
            aidlService = null;
            rebinding = true;
            UnionManager.getInstance().onNetworkCheck();
        }
    };

    private IClient clientCallback = new IClient.Stub() {

        @Override
        public void doCommandCallback(int cmd, String json) {
            // Passes each server command to CommandClient directly on the binder thread, without
            // posting to mainHandler.
            CommandClient.getInstance().onReceiveServerCommand(cmd, json, true);
        }
    };

    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {
        @Override
        public void loginResult(String authToken, String openId, String userName) {
            LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 129));
            // Built on the binder thread; registration and login then run in that order on the
            // main thread.
            final PluginInfo info = new PluginInfo();
            info.setUserId(openId);
            info.setToken(authToken);
            info.setNickname(userName);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PluginManager.getInstance().register(context.getPackageName(), info, null);
                    UnionManager.getInstance().loginAccount(info);
                }
            });
        }

        @Override
        public void updateCancel() {
            LOG.i(StringDecoder.decode(new byte[]{}, 103), EncryptedStringDecoder.decode(new byte[]{}, 68));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionManager.getInstance().sendQuickSignTrace(EncryptedStringDecoder.decode(new byte[]{}, 66));
                }
            });
        }

        @Override
        public void loginCancel() {
            LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 97));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionManager.getInstance().sendQuickSignTrace(StringDecoder.decode(new byte[]{}, 87));
                }
            });
        }
    };

    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {

        @Override
        public void payResult(final String transNo, final boolean isSuccess, final String code,
            final String extraData, final String msg) {
            final String log = EncryptedStringDecoder.decode(new byte[]{}, 161) + transNo
                    + EncryptedStringDecoder.decode(new byte[]{}, 141) + code;
            LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 155), log);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The result object carries only the transaction number.
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                    // Success is reported as a result; a failure whose code matches one fixed
                    // value is reported as finished, and any other code is passed on with the
                    // code.
                    if (isSuccess) {
                        UnionManager.getInstance().notifyPayResult(orderResultInfo, false);
                    } else {
                        if (StringDecoder.decode(new byte[]{}, 106).equals(code)) {
                            UnionManager.getInstance().notifyPayFinished(orderResultInfo, false, false);
                        } else {
                            UnionManager.getInstance().notifyPayResultWithCode(orderResultInfo, code, false);
                        }
                    }

                }
            });
        }

        @Override
        public void rechargeResult(String transNo, final boolean isSuccess, final String code, final String extraData, final String msg) {
            LOG.i(StringDecoder.decode(new byte[]{}, 70), EncryptedStringDecoder.decode(new byte[]{}, 95) + code);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess) {
                        // Recharge callbacks build no order info, so every branch passes null.
                        UnionManager.getInstance().notifyPayResult((OrderResultInfo) null, false);
                    } else {
                        if (StringDecoder.decode(new byte[]{}, 100).equals(code)) {
                            UnionManager.getInstance().notifyPayFinished(null, false, false);
                        } else {
                            UnionManager.getInstance().notifyPayResultWithCode(null, code, false);
                        }
                    }
                }
            });
        }
    };

    /**
     * Maps outcomes the same way as payResult in payCallBack, keyed by orderNo, but compares the
     * code against its own constant.
     */
    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {

        @Override
        public void payResult(final String orderNo, final boolean isSuccess, final String code,
            final String extraData, final String msg) {
            final String log = EncryptedStringDecoder.decode(new byte[]{}, 120) + orderNo
                    + StringDecoder.decode(new byte[]{}, 143) + code;
            LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 131), log);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(orderNo).build();
                    if (isSuccess) {
                        UnionManager.getInstance().notifyPayResult(orderResultInfo, false);
                    } else {
                        if (EncryptedStringDecoder.decode(new byte[]{}, 19).equals(code)) {
                            UnionManager.getInstance().notifyPayFinished(orderResultInfo, false, false);
                        } else {
                            UnionManager.getInstance().notifyPayResultWithCode(orderResultInfo, code, false);
                        }
                    }

                }
            });
        }
    };

    /**
     * The version fixes the registration path for this object's lifetime; the handler uses the
     * context's main looper.
     */
    public PluginConnection(Context context, String appKey, int clientType, int pluginVersion, StrategyListener listener) {
        super(context, appKey, clientType, listener);
        this.version = pluginVersion;
        this.mainHandler = new Handler(context.getMainLooper());
    }

    public int getVersion() {
        return version;
    }

    public ExecuteServiceAIDL getAidlService() {
        return aidlService;
    }

    /**
     * 是否低于620版本
     *
     * @return 是否小于620
     */
    public boolean isBelow620() {
        return version < 620;
    }

    public boolean isBelow600() {
        return version < 600;
    }


    /**
     * Binds with BIND_AUTO_CREATE to an explicit package and component; true means only that the
     * bind was accepted, and the interface arrives later in onServiceConnected.
     */
    private boolean bindService() {
        Intent intent = new Intent(EncryptedStringDecoder.decode(new byte[]{}, 36));
        intent.setPackage(StringDecoder.decode(new byte[]{}, 211));
        ComponentName component = new ComponentName(StringDecoder.decode(new byte[]{}, 168),
                StringDecoder.decode(new byte[]{}, 144));
        intent.setComponent(component);
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context. A failure is only logged
     * and leaves launched false, so the next retry tries again.
     */
    private void launchActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 225),
                    StringDecoder.decode(new byte[]{}, 135)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            launched = true;
        } catch (Exception e) {
            LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 181));
        }
    }

    /**
     * Recursive: each call launches the activity if needed, raises retryCount and binds. From
     * start, after a failed first bind: count 1 fails, count 2 fails, count 3 fails, then 3 < 3 is
     * false, so state resets and the listener gets 3. Any successful bind resets both fields.
     */
    private void retryBind() {
        if (!launched) {
            launchActivity();
        }
        retryCount++;
        boolean result = bindService();
        if (result) {
            launched = false;
            retryCount = 0;
        } else {
            if (retryCount < 3) {
                retryBind();
            } else {
                launched = false;
                retryCount = 0;
                // The listener is checked for null only here; onServiceConnected calls it without
                // a check.
                if (listener != null) {
                    listener.onResult(3);
                }
            }
        }
    }

    @Override
    public void start() {
        // The activity is launched up front only when Helpers.isVivoMobile() returns false;
        // otherwise start goes straight to binding.
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        if (!Helpers.isVivoMobile()) {
            launchActivity();
        }
        // The first bind runs on the main thread after 100 ms and does not raise retryCount, so a
        // failure here still leaves retryBind its full three attempts.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean result = bindService();
                LOG.i(StringDecoder.decode(new byte[]{}, 217), EncryptedStringDecoder.decode(new byte[]{}, 252) + version
                        + StringDecoder.decode(new byte[]{}, 141) + result);
                if (!result && retryCount < 3) {
                    retryBind();
                }
            }
        }, 100);
    }

    public void sendCommand(BaseCommand command) {
        LOG.i(StringDecoder.decode(new byte[]{}, 170), EncryptedStringDecoder.decode(new byte[]{}, 234) + command);
        // Replaces any earlier pending command, keeping only the latest, then starts a bind
        // sequence without checking whether aidlService is already set.
        pendingCommand = command;
        retryBind();
    }

    /**
     * Registers again on the current interface with the new client type, which is kept even if the
     * call fails. A null aidlService raises a NullPointerException, which is caught and logged
     * like a remote failure.
     */
    public void registerClient(int clientType) {
        try {
            this.clientType = clientType;
            aidlService.registerClient(clientCallback, context.getPackageName(), appKey,
                    this.clientType, 4771);
        } catch (Exception e) {
            String log = EncryptedStringDecoder.decode(new byte[]{}, 85) + e;
            LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 223), log);
        }
    }
}
