/*
 * Shared singleton that waits for the SDK to report a ready configuration, then either shows an
 * agreement dialog or opens an activity chosen by the current channel. loadAndShow registers a
 * config listener unless a stored done-flag is already true. On a READY/DEFAULT callback it marks
 * adLoaded and posts handleResult after a configured delay, 20000 ms by default. handleResult
 * checks a flag and a channel property, then calls routeToActivity when direct, otherwise
 * showDialog. routeToActivity maps the lowercase channel name to a route group and then launches
 * an activity, starts a polling thread, or does neither. showDialog sizes the window through
 * resizeDialog, buildLayoutParams and computeWidth, which caches widths per dialog class name.
 */
package app.dialog.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import app.ads.config.AppConfig;
import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.assets.loader.MmkvStore;
import app.assets.loader.PreferenceStore;
import app.bootstrap.AppSdkManager;
import app.bootstrap.ByteStringDecoderType;
import app.bootstrap.ConfigState;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.dialog.AgreementDialog;
import app.log.handler.MessageDispatcher;
import app.ui.DensityUtils;
import app.ui.ToastUtils;
import app.util.AppUtils2;

import com.dialog.AuthDialogActivity;
import com.jh.qhdzz.vivo.R;
import app.bootstrap.StatsReporter;
import com.config.ConfigUtils;
import com.secondary.ActivityB;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.primary.ActivityA;

import java.util.HashMap;
import java.util.Map;

public class PopupManager {
    /**
     * Eagerly created instance returned by getInstance; every field below lives on it.
     */
    private static PopupManager instance = new PopupManager();

    /**
     * Set true by the config listener before scheduling handleResult, so later READY callbacks are
     * ignored; nothing in this class resets it.
     */
    private boolean adLoaded;
    /**
     * Last dialog built by showDialog; resizeDialog returns null until one exists.
     */
    private AgreementDialog dialog;
    private final static String tag = StringDecoder.decode(new byte[]{}, 137);

    public static String prefKey = EncryptedStringDecoder.decryptString(new byte[]{}, 5);
    /**
     * Keyed by dialog class name, holds the smallest width computed so far, so a key's width never
     * grows once cached.
     */
    private Map<String, Integer> widthCache = new HashMap<>();

    /**
     * While the dialog is showing, writes computeWidth(class name, k) into its window width and
     * returns the applied params; otherwise returns the window's current params unchanged, or null
     * when there is no dialog.
     */
    private WindowManager.LayoutParams buildLayoutParams(Dialog dialog, float k) {
        if (dialog != null && dialog.isShowing()) {
            Window window = dialog.getWindow();
            if (window == null) {
                return null;
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = computeWidth(dialog.getClass().getName(), k);
            window.setAttributes(lp);
            return lp;
        }
        return dialog != null ? dialog.getWindow().getAttributes() : null;
    }

    /**
     * An empty config value, or one Integer.parseInt rejects such as "20s", falls back to 20000
     * ms.
     */
    private int getConfigTimeout() {
        AppConfig appConfig = AppConfig.getInstance();
        String value = appConfig.getConfigValue(StringDecoder.decode(new byte[]{}, 156));
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return 20000;
            }
        }
        return 20000;
    }

    /**
     * Returns without polling when there is no top activity; the captured activity is later used
     * for the toast.
     */
    private void startPolling() {
        Activity topActivity = AppSdkManager.getSharedInstance().getTopActivity();
        if (topActivity == null) {
            return;
        }
        // Checks once a second until the stored flag is set
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stored flag set and both AppUtils2 flags off: posts the success steps and stops.
                // Stored flag set but either flag on: stops silently. Otherwise it sleeps 1000 ms
                // and retries, so the thread lives until the flag appears.
                while (true) {
                    boolean ready = MmkvStore.getBoolean(prefKey, false);
                    boolean flag = !AppUtils2.isThirdFlagEnabled() && !AppUtils2.isFourthFlagEnabled();
                    Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 40) + ready + StringDecoder.decode(new byte[]{}, 55) + flag);
                    if (ready && flag) {
                        // The success steps, a preference write, a stats event and a toast, are
                        // handed to MessageDispatcher instead of running on this polling thread.
                        MessageDispatcher.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.logMessage(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 163));
                                PreferenceStore.putBooleanPref(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 92), true);
                                StatsReporter.reportEvent(EncryptedStringDecoder.decryptString(new byte[]{}, 28));
                                ToastUtils.showToast(topActivity, topActivity.getResources().getString(R.string.iky));
                            }
                        });
                        return;
                    } else if (ready && !flag) {
                        return;
                    } else {
                        AppUtils2.sleep(1000);
                    }
                }
            }
        }).start();
    }
    /**
     * Static accessor used by the anonymous listener; returns the value it just stored.
     */
    public static boolean setAdLoaded(PopupManager popupManager, boolean adLoaded) {
        popupManager.adLoaded = adLoaded;
        return adLoaded;
    }

    /**
     * Base is the shorter screen side. For 1080x2340 with k=0.8 the result is 864. If that exceeds
     * 750dp in pixels, the width becomes 750dp times k, so k also applies to the cap. The result
     * is then capped by any cached width.
     */
    private int computeWidth(String key, float k) {
        Activity topActivity = AppSdkManager.getSharedInstance().getTopActivity();
        int screenWidth = topActivity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = topActivity.getResources().getDisplayMetrics().heightPixels;
        int baseWidth = screenWidth;
        if (screenHeight <= screenWidth) {
            baseWidth = screenHeight;
        }
        int adjusted = (int) (baseWidth * k);
        int maxWidth = DensityUtils.dpToPx(topActivity, 750.0f);
        if (adjusted > maxWidth) {
            adjusted = (int) (maxWidth * k);
        }
        Integer cached = widthCache.get(key);
        // A missing or zero entry counts as empty and is replaced by the new width.
        if (cached == null || cached == 0) {
            widthCache.put(key, adjusted);
            return adjusted;
        }
        // For example, cached 864 then a new 700 stores 700; a later 900 still returns 700.
        int finalWidth = Math.min(cached, adjusted);
        widthCache.put(key, finalWidth);
        return finalWidth;
    }
    public static int getTimeout(PopupManager popupManager) {
        return popupManager.getConfigTimeout();
    }

    public static boolean isAdLoaded(PopupManager param) {
        return param.adLoaded;
    }
    public static PopupManager getInstance() {
         return instance;
    }

    /**
     * Acts only when the third flag is off and the channel property is non-empty and equals the
     * expected value; otherwise it only logs. The dialog path needs API 17 because showDialog
     * calls Activity.isDestroyed.
     */
    public void handleResult(boolean direct) {
        String channel = ConfigUtils.getProperty(EncryptedStringDecoder.decryptString(new byte[]{}, 22));
        boolean thirdFlagEnabled = AppUtils2.isThirdFlagEnabled();
        boolean channelMatches = !TextUtils.isEmpty(channel) && channel.equals(StringDecoder.decode(new byte[]{}, 209));
        String tag2 = StringDecoder.decode(new byte[]{}, 50);
        StringBuilder sb = new StringBuilder();
        sb.append(EncryptedStringDecoder.decryptString(new byte[]{}, 103));
        sb.append(thirdFlagEnabled);
        sb.append(EncryptedStringDecoder.decryptString(new byte[]{}, 95));
        sb.append(channelMatches);
        sb.append(StringDecoder.decode(new byte[]{}, 249));
        sb.append(direct);
        Logger.logDebug(tag2, sb.toString());
        if (!thirdFlagEnabled && channelMatches) {
            if (direct) {
                routeToActivity();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                showDialog();
            }
        }
    }

    /**
     * Returns at once when the stored done-preference is true; otherwise registers a listener that
     * acts on a later state change.
     */
    public void loadAndShow(boolean direct) {
        Logger.logTagged(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 95));
        boolean loaded = PreferenceStore.getBooleanPref(EncryptedStringDecoder.decryptString(new byte[]{}, 231), EncryptedStringDecoder.decryptString(new byte[]{}, 138), false);
        Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 72) + loaded);
        if (loaded) {
            return;
        }
        AppSdkManager.getSharedInstance().addConfigListener(new AppSdkManager.ConfigListener() {
            @Override
            public void onStateChanged(ConfigState configState, ByteStringDecoderType byteStringDecoderType) {
                if (configState != null && configState == ConfigState.READY && byteStringDecoderType != null && byteStringDecoderType == ByteStringDecoderType.DEFAULT && !isAdLoaded(PopupManager.this)) {
                    String tag2 = StringDecoder.decode(new byte[]{}, 58);
                    Logger.logDebug(tag2, StringDecoder.decode(new byte[]{}, 49) + configState + StringDecoder.decode(new byte[]{}, 128) + byteStringDecoderType);
                    // Set before scheduling so a second READY/DEFAULT callback cannot schedule
                    // handleResult twice.
                    setAdLoaded(PopupManager.this, true);
                    int timeoutVal = getTimeout(PopupManager.this);
                    // Delay is the configured timeout in milliseconds; direct is the value passed
                    // to loadAndShow.
                    MainThread.postDelayed2(new Runnable() {
                        @Override
                        public void run() {
                            handleResult(direct);
                        }
                    }, timeoutVal);
                }
            }
        });
}


    /**
     * Width becomes 0.8 of the shorter screen side (see computeWidth); height is set to wrap
     * content.
     */
    public WindowManager.LayoutParams resizeDialog() {
        if (dialog == null) {
            return null;
        }
        WindowManager.LayoutParams attrs = buildLayoutParams(dialog, 0.8f);
        // buildLayoutParams changes only the width, so the height is set here.
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attrs);
        return attrs;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showDialog() {
        Activity topActivity = AppSdkManager.getSharedInstance().getTopActivity();
        // Skips when there is no top activity or it is finishing or destroyed.
        if (topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
            dialog = new AgreementDialog(topActivity, R.style.ypq);
            dialog.show();
            StatsReporter.reportEvent(EncryptedStringDecoder.decryptString(new byte[]{}, 72));
            // Must follow show(): buildLayoutParams only applies the width while the dialog is
            // showing.
            WindowManager.LayoutParams attrs = resizeDialog();
            Window window = dialog.getWindow();
            // Gravity and height are applied to the same params object returned by resizeDialog.
            window.setGravity(Gravity.CENTER);
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attrs);
        }
    }

    /**
     * Set on the first call that passes the early checks; while it stays true, later calls return
     * early.
     */
    public boolean handling = false;

    public void routeToActivity() {
        String channel = Utils.getChannelName().toLowerCase();
        Activity topActivity = AppSdkManager.getSharedInstance().getTopActivity();
        Logger.logTagged(StringDecoder.decode(new byte[]{}, 253), EncryptedStringDecoder.decryptString(new byte[]{}, 3) + channel + EncryptedStringDecoder.decryptString(new byte[]{}, 49) + topActivity + EncryptedStringDecoder.decryptString(new byte[]{}, 0) + handling);
        // Returns without setting handling when the channel is empty or there is no top activity.
        if (TextUtils.isEmpty(channel) || topActivity == null || handling) {
            return;
        }
        handling = true;
        boolean fourthFlag = AppUtils2.isFourthFlagEnabled();
        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 103) + fourthFlag);
        // Map the channel name to one of the route groups below
        int route;
        // The hashCode picks a case and equals confirms the match, so a hash collision with
        // another name yields route -1.
        switch (channel.hashCode()) {
            case -1320380160:
                route = channel.equals(StringDecoder.decode(new byte[]{}, 52)) ? 5 : -1;
                break;
            case -1206476313:
                route = channel.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 191)) ? 1 : -1;
                break;
            case -934971466:
                route = channel.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 38)) ? 6 : -1;
                break;
            case -759499589:
                route = channel.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 164)) ? 7 : -1;
                break;
            case 3484:
                route = channel.equals(StringDecoder.decode(new byte[]{}, 204)) ? 9 : -1;
                break;
            case 3387436:
                route = channel.equals(StringDecoder.decode(new byte[]{}, 168)) ? 3 : -1;
                break;
            case 3418016:
                route = channel.equals(StringDecoder.decode(new byte[]{}, 1)) ? 4 : -1;
                break;
            case 3620012:
                route = channel.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 17)) ? 0 : -1;
                break;
            case 99462250:
                route = channel.equals(StringDecoder.decode(new byte[]{}, 107)) ? 2 : -1;
                break;
            case 108389869:
                route = channel.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 143)) ? 8 : -1;
                break;
            default:
                route = -1;
                break;
        }
        // Routes 0, 1-3 and 7-9 report an event and launch an activity unless the fourth flag is
        // on, in which case return also skips the final preference write. Routes 4-6 start polling
        // regardless of that flag, and -1 does nothing.
        switch (route) {
            case 0:
                if (!fourthFlag) {
                    StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 94));
                    topActivity.startActivity(new Intent(topActivity, ActivityA.class));
                    break;
                } else {
                    return;
                }
            case 1:
            case 2:
            case 3:
                if (!fourthFlag) {
                    StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 31));
                    topActivity.startActivity(new Intent(topActivity, AuthDialogActivity.class));
                    break;
                } else {
                    return;
                }
            case 4:
            case 5:
            case 6:
                startPolling();
                break;
            case 7:
            case 8:
            case 9:
                if (!fourthFlag) {
                    StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 111));
                    topActivity.startActivity(new Intent(topActivity, ActivityB.class));
                    break;
                } else {
                    return;
                }
            default:
                break;
        }
        // Reached after a launch, after polling starts, or for an unmatched channel.
        PreferenceStore.putBooleanPref(EncryptedStringDecoder.decryptString(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 174), true);
    }
}
