/*
 * Enforces a spending limit with several tiers before a charge and records successful charges
 * afterwards, keeping running totals in private SharedPreferences and in memory. loadPrefs must
 * run first, because every other method reads or writes the prefs field it sets. checkLimit
 * compares the in-memory total, which an optional UsageTracker can replace, against limits chosen
 * by a level read from MmkvStore, and shows a modal message when the charge is refused.
 * recordResult and resetIfNewMonth keep the totals current, adding each successful amount and
 * zeroing the monthly total when the calendar month changes.
 */
package app.ui.dialog;

import app.assets.loader.Logger;
import app.assets.loader.MainThreadUtils;
import app.assets.loader.MmkvStore;
import app.assets.usage.UsageRegistry;
import app.assets.usage.tracker.UsageTracker;
import app.ads.config.AppConfig;
import app.bootstrap.AppSdkManager;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.ConfigUtils;
import com.jh.qhdzz.vivo.R;
import com.sztz.agh.xxy.wqe.DeviceUtil;

import java.text.DecimalFormat;
import java.util.Calendar;

public class QuotaManager {

    /**
     * Null until loadPrefs runs, so any other call made before it fails with a
     * NullPointerException.
     */
    public SharedPreferences prefs = null;
    /**
     * -1 means no level has been loaded, and the same value also marks an empty stored level, so
     * an empty value is looked up again on every check.
     */
    public int cachedLevel = -1;
    /**
     * In-memory total that checkLimit compares against, and which UsageTracker can overwrite.
     */
    public int usedAmount = 0;

    // ==================== Initialization ====================

    public void loadPrefs(String name) {
        prefs = PayManager2.requireInstance().getApplication().
                getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        usedAmount = (int) read(EncryptedStringDecoder.decryptString(new byte[]{}, 134), 0);
        // Runs after the total is loaded so that a total from an earlier month is zeroed at once.
        resetIfNewMonth();
    }

    // A stored number whatever its type (the blank keys fall together on one int or long), or the default.
    private long read(String key, long defaultValue) {
        // Looking the value up in getAll instead of calling getInt or getLong accepts either
        // stored width, and a missing or non-numeric entry gives the default.
        Object value = prefs.getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public int getUsedAmount() {
        return usedAmount;
    }

    public int getStoredUsage() {
        return (int) read(StringDecoder.decode(new byte[]{}, 223), 0);
    }

    public void addUsage(int amount) {
        // The field is raised before monthTotal is computed, so monthTotal starts from the value
        // already raised here.
        usedAmount += amount;
        SharedPreferences.Editor editor = prefs.edit();
        int monthTotal = getUsedAmount() + amount;
        editor.putInt(EncryptedStringDecoder.decryptString(new byte[]{}, 104), monthTotal).apply();
        editor = prefs.edit();
        // The lifetime figure builds on the stored value, not on the field, so resetIfNewMonth
        // never clears it.
        int lifetimeTotal = getStoredUsage() + amount;
        editor.putInt(StringDecoder.decode(new byte[]{}, 103), lifetimeTotal).apply();
    }

    // ==================== Quota Checking ====================

    public boolean checkLimit(int amount) {
        String val = ConfigUtils.getProperty(StringDecoder.decode(new byte[]{}, 203));
        if ((val != null && !val.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 219)))
                || AppConfig.getInstance().isLimitEnabled()) {
            try {
                UsageTracker tracker = UsageRegistry.tracker;
                if (tracker != null) {
                    usedAmount = tracker.getUsedAmount();
                }
            } catch (Throwable t) {}
            // The level is read from the store only once
            if (cachedLevel == -1) {
                String levelKey;
                String levelDefault;
                // Whether a separate MmkvStore entry is empty decides which key and default the
                // level is read from.
                if (TextUtils.isEmpty(MmkvStore.getString(StringDecoder.decode(new byte[]{}, 162), ""))) {
                    levelKey = EncryptedStringDecoder.decryptString(new byte[]{}, 106);
                    levelDefault = EncryptedStringDecoder.decryptString(new byte[]{}, 68);
                } else {
                    levelKey = EncryptedStringDecoder.decryptString(new byte[]{}, 171);
                    levelDefault = StringDecoder.decode(new byte[]{}, 176);
                }
                String level = MmkvStore.getString(levelKey, levelDefault);
                // A level that is not numeric makes parseInt throw out of checkLimit.
                cachedLevel = TextUtils.isEmpty(level) ? -1 : Integer.parseInt(level);
            }
            String logMsg = EncryptedStringDecoder.decryptString(new byte[]{}, 155) + usedAmount
                          + EncryptedStringDecoder.decryptString(new byte[]{}, 151) + cachedLevel
                          + StringDecoder.decode(new byte[]{}, 143) + (usedAmount + amount);
            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 218), logMsg);
            int requiredLevel = cachedLevel;
            String tierMsg;
            // A negative or unloaded level, and any level below 8, is always refused with no check
            // of the amount.
            if (requiredLevel < 0) {
                tierMsg = EncryptedStringDecoder.decryptString(new byte[]{}, 36);
            } else if (requiredLevel < 8) {
                tierMsg = EncryptedStringDecoder.decryptString(new byte[]{}, 62);
            } else if (requiredLevel < 16) {
                // A single amount up to 5000 and a total up to 20000 pass
                if (amount <= 5000 && usedAmount + amount <= 20000) {
                    return false;
                }
                int remaining = 20000 - usedAmount;
                // Clamped so that a total already over the cap shows zero rather than a negative
                // figure.
                if (remaining < 0) remaining = 0;
                DecimalFormat fmt = new DecimalFormat(EncryptedStringDecoder.decryptString(new byte[]{}, 197));
                // Amounts are divided by 100 for display, so the 2000 remaining in the example
                // above is formatted from 20.0.
                tierMsg = StringDecoder.decode(new byte[]{}, 168) + fmt.format(remaining / 100.0f) + EncryptedStringDecoder.decryptString(new byte[]{}, 196);
            } else {
                // Levels from 18 up have no limit; below that a single amount up to 10000 and a total up to 40000 pass
                if (requiredLevel >= 18 || amount <= 10000 && usedAmount + amount <= 40000) {
                    return false;
                }
                int remaining = 40000 - usedAmount;
                if (remaining < 0) remaining = 0;
                DecimalFormat fmt = new DecimalFormat(EncryptedStringDecoder.decryptString(new byte[]{}, 43));
                tierMsg = StringDecoder.decode(new byte[]{}, 246) + fmt.format(remaining / 100.0f) + EncryptedStringDecoder.decryptString(new byte[]{}, 64);
            }
            showDialog(tierMsg);
            return true;
        }
        return false;
    }

    /**
     * Callable from any thread, because the dialog is built inside a Runnable posted to the main
     * thread.
     */
    public final void showDialog(final String message) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(AppSdkManager.getSharedInstance().getContext(), R.style.rw2);
                dialog.setCancelable(true);
                // Back can dismiss the dialog, but touching outside it cannot, so it is closed
                // either with Back or with the OK button.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    if (wlp != null) {
                        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        wlp.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(wlp);
                }
                LayoutInflater inflater = LayoutInflater.from(AppSdkManager.getSharedInstance().getContext());
                LinearLayout root = (LinearLayout) inflater.inflate(R.layout.o62, null);
                TextView tvContent_ = (TextView) root.findViewById(R.id.tv_content);
                TextView tvOk_ = (TextView) root.findViewById(R.id.tv_OK);
                int screenWidth = DeviceUtil.getInstance(AppSdkManager.getSharedInstance().getContext()).getScreenWidth();
                // The content width is four fifths of the screen, for example 864 pixels on a
                // screen 1080 pixels wide.
                dialog.setContentView(root, new LinearLayout.LayoutParams(screenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
                tvOk_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                tvContent_.setText(message);
                dialog.show();
            }
        });
    }

    // ==================== Usage Recording ====================

    public void recordResult(PayParams params) {
        // Runs the month check first, so an amount recorded at the start of a new month is added
        // to a zeroed total.
        resetIfNewMonth();
        // Only result code 0 is recorded, and every other result leaves all totals and the
        // timestamp unchanged.
        if (params.getResultCode() == 0) {
            // The amount is narrowed to int here, while the tracker receives the full getAmount
            // value.
            addUsage((int) params.getAmount());
            SharedPreferences.Editor editor = prefs.edit();
            long now = System.currentTimeMillis();
            editor.putLong(EncryptedStringDecoder.decryptString(new byte[]{}, 119), now).apply();
            try {
                UsageTracker tracker = UsageRegistry.tracker;
                if (tracker != null) {
                    tracker.addUsage(params.getAmount());
                    // Reads the tracker back so that the field matches the tracker's own total
                    // rather than the local sum.
                    usedAmount = UsageRegistry.tracker.getUsedAmount();
                }
            } catch (Throwable t) {}
        }
    }

    public void resetIfNewMonth() {
        Calendar cal = Calendar.getInstance();
        long now = System.currentTimeMillis();
        cal.setTimeInMillis(now);
        int currentMonth = cal.get(Calendar.MONTH);
        // When no time is stored, the current time is used as the default, so the months match and
        // nothing is reset.
        long savedTime = read(EncryptedStringDecoder.decryptString(new byte[]{}, 14), now);
        cal.setTimeInMillis(savedTime);
        // Only the month fields are compared, and the stored time is not updated here;
        // recordResult writes the time.
        if (currentMonth != cal.get(Calendar.MONTH)) {
            SharedPreferences.Editor editor = prefs.edit();
            // Only the monthly value and the field are zeroed, and the lifetime total stays as it
            // is.
            editor.putInt(EncryptedStringDecoder.decryptString(new byte[]{}, 175), 0).apply();
            usedAmount = 0;
        }
    }
}
