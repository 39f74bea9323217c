/*
 * Holds app-wide state around the vivo union SDK: a user id, callbacks waiting for it, and a
 * privacy-agreement flag. Callers queue a ResultCallback through addResultCallback, and
 * updateUserId later hands each queued callback the current id, falling back to a value read from
 * MMKV, then drops that callback. Privacy consent is checked through AppSdkManager and forwarded
 * to VivoUnionSDK once, while isPrivacyReady reads remote config. The two register methods attach
 * SDK handlers: missed orders are reported complete by transaction number, and account login,
 * cancel and logout events are relayed to two LoginListener slots.
 */
package app.vivo.sdk.login;

import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.assets.loader.MmkvStore;
import app.bootstrap.AppSdkManager;
import app.vivo.core.common.callback.result.listener.LoginListener;
import app.bootstrap.StatsReporter.ResultCallback;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.net.sign.RemoteConfig;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VivoSdkManager {
    public static VivoSdkManager instance;
    public String userId;
    /**
     * Callbacks waiting for the user id; updateUserId calls each one at most once and then removes
     * it, and addResultCallback never queues the same callback twice.
     */
    public CopyOnWriteArrayList<ResultCallback> pendingCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Second receiver of account events, called after the listener passed to
     * registerAccountCallback; it is read at event time through getLoginListener, so it can be set
     * after registration.
     */
    public LoginListener loginListener;
    public boolean privacyAgreed; // 标记隐私协议是否已同意

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static VivoSdkManager getInstance() {
        if (instance == null) {
            synchronized (VivoSdkManager.class) {
                instance = new VivoSdkManager();
            }
        }
        return instance;
    }

    /**
     * Queues the callback once, then delivers the id. Delivery is immediate when the boolean
     * stored under the decoded MMKV key is true, and happens on the main thread after 2000 ms when
     * that value is false or absent.
     */
    public void addResultCallback(ResultCallback callback) {
        if (!pendingCallbacks.contains(callback)) {
            pendingCallbacks.add(callback);
        }
        
        if (MmkvStore.getBoolean(EncryptedStringDecoder.decryptString(new byte[]{}, 58), false)) {
            updateUserId(userId);
        } else {
            MainThread.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    // The id is read when the runnable runs, not when it is posted, so a value
                    // stored by setUserId during the 2000 ms delay is the one delivered.
                    updateUserId(userId(VivoSdkManager.this));
                }
            }, 2000);
        }
    }

    /**
     * Stores the id and flushes the queue. A null or empty id is replaced by the string saved in
     * MMKV, defaulting to empty, so with nothing saved every callback receives an empty string
     * rather than null.
     */
    public void updateUserId(String id) {
        userId = id;
        if (userId == null || userId.isEmpty()) {
            userId = MmkvStore.getString(EncryptedStringDecoder.decryptString(new byte[]{}, 53), "");
        }
        if (pendingCallbacks == null) {
            return;
        }
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing each entry inside the
        // loop does not throw. Null entries are removed without being called, and callbacks added
        // during the loop wait for the next flush.
        for (ResultCallback callback : pendingCallbacks) {
            if (callback != null) {
                callback.onResult(userId);
            }
            pendingCallbacks.remove(callback);
        }
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    /**
     * Forwards consent to VivoUnionSDK at most once per instance: once privacyAgreed is set, later
     * calls only log. When AppSdkManager reports no consent, the flag stays false, so a later call
     * checks again.
     */
    public void applyPrivacyAgreement(Context context) {
        if (privacyAgreed) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 62));
            return;
        }

        // 获取是否已同意隐私协议
        boolean agreed = AppSdkManager.getSharedInstance().isPrivacyAgreed();
        Logger.logTagged(StringDecoder.decode(new byte[]{}, 160),
                StringDecoder.decode(new byte[]{},
                        28) + agreed);
        if (agreed) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 43),
                    EncryptedStringDecoder.decryptString(new byte[]{}, 95));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);

        }
    }

    /**
     * Returns true only when remote config is present and its poll interval is exactly 1; for
     * example, hasConfig true with interval 2 gives false. Each call re-reads both values through
     * RemoteConfig.obtain().
     */
    public boolean isPrivacyReady() {
        int pollInterval = RemoteConfig.obtain().getPollInterval();
        boolean hasConfig = RemoteConfig.obtain().hasConfig();
        Logger.logTagged(StringDecoder.decode(new byte[]{}, 142),
                StringDecoder.decode(new byte[]{},
                        90) + pollInterval + StringDecoder.decode(new byte[]{},
                        164) + hasConfig);
        if (hasConfig == true && pollInterval == 1)
            return true;
        return false;
    }

    public void registerMissOrderHandler(Context context) {
        try {
            Logger.logTagged(StringDecoder.decode(new byte[]{},
                    216),
                    EncryptedStringDecoder.decryptString(new byte[]{}, 131));
            // The handler receives orders the SDK reports as missed; any Throwable raised while
            // registering is caught and logged at debug level instead of propagating.
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(List list) {
                    Logger.logTagged(StringDecoder.decode(new byte[]{},
                                    83), StringDecoder.decode(new byte[]{},
                                    186) + list);
                    // A null or empty list returns before reportOrderComplete, so nothing is
                    // reported for it.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    List<String> t = new ArrayList<>();
                    // Each non-null entry is cast to OrderResultInfo and contributes its
                    // transaction number; for a list of three entries with one null, two numbers
                    // are reported.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null) {
                            Logger.logTagged(StringDecoder.decode(new byte[]{},
                                            236), StringDecoder.decode(new byte[]{},
                                                    31) + ((OrderResultInfo) list.get(i)).getCpOrderNumber()
                                            + StringDecoder.decode(new byte[]{},
                                                    104) + ((OrderResultInfo) list.get(i)).getTransNo());
                            t.add(((OrderResultInfo) list.get(i)).getTransNo());
                        }
                    }
                    Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{},
                            235),
                            EncryptedStringDecoder.decryptString(new byte[]{},
                                    129) + t.size());
                    // All collected transaction numbers are reported in a single call.
                    VivoUnionSDK.reportOrderComplete(t, true);
                }
            });
        } catch (Throwable t) {
            Logger.logDebug(StringDecoder.decode(new byte[]{},
                            186),
                    EncryptedStringDecoder.decryptString(new byte[]{}, 178) + t);
        }
    }

    public void registerAccountCallback(Activity activity, LoginListener listener) {
        Logger.logTagged(StringDecoder.decode(new byte[]{},
                        162),
                StringDecoder.decode(new byte[]{},
                        140));
        // Each account event goes first to the listener given here, then to the loginListener
        // field, and each is called only when non-null.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {

            @Override
            public void onVivoAccountLogin(String username, String nickname, String accountString) {
                Logger.logTagged(StringDecoder.decode(new byte[]{},
                        76),
                        EncryptedStringDecoder.decryptString(new byte[]{},
                                70) + nickname);
                // Login details are packed as host = nickname, query = accountString and path =
                // username, then passed through retainAddress.
                RpcAddress address = new RpcAddress();
                address.setHost(nickname);
                address.setQuery(accountString);
                address.setPath(username);
                retainAddress(address);
                if (listener != null) {
                    listener.onLogin(username, nickname, accountString);
                }
                if (getLoginListener(VivoSdkManager.this) != null) {
                    getLoginListener(VivoSdkManager.this).onLogin(username, nickname, accountString);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Logger.logMessage(StringDecoder.decode(new byte[]{},
                                124),
                        EncryptedStringDecoder.decryptString(new byte[]{},
                                228));
                if (listener != null) {
                    listener.onLoginCancel();
                }
                if (getLoginListener(VivoSdkManager.this) != null) {
                    getLoginListener(VivoSdkManager.this).onLoginCancel();
                }
            }

            @Override
            public void onVivoAccountLogout(int i) {
                Logger.logMessage(StringDecoder.decode(new byte[]{},
                        107),
                        EncryptedStringDecoder.decryptString(new byte[]{},
                                188) + i);
                if (listener != null) {
                    listener.onLogout(i);
                }
                if (getLoginListener(VivoSdkManager.this) != null) {
                    getLoginListener(VivoSdkManager.this).onLogout(i);
                }
            }
        });
    }

    /**
     * Static readers used from the anonymous classes; they read the field at call time rather than
     * capturing its value.
     */
    public static String userId(VivoSdkManager s) {
        return s.userId;
    }

    /**
     * Returns whatever listener is set at the moment of the event, which may be null, hence the
     * null checks at each call site.
     */
    public static LoginListener getLoginListener(VivoSdkManager c) {
        return c.loginListener;
    }

    // 原样返回传入的登录信息
    public static RpcAddress retainAddress(RpcAddress address) {
        return address;
    }

}
