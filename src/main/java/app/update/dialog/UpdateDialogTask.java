/*
 * Shows an update prompt on an activity when run, either through a layout the host app provides or
 * through a built-in dialog. When it is not yet allowed to show, it reschedules itself through a
 * retry runnable two seconds later. Otherwise it reads the update type from the owning
 * UpdateDialog. Type 0 only records the prompt as shown. Types 1 and 2 build the dialog, look up a
 * saved installer path keyed by the config's link, and attach click listeners that receive this
 * task and the type. Closing the built-in dialog records the update as shown.
 */
package app.update.dialog;

import app.ads.config.AppConfig;
import app.assets.loader.MainThread;
import app.assets.loader.PreferenceStore;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.ui.DensityUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jh.qhdzz.vivo.R;
import app.analytics2.EventTracker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateDialogTask implements Runnable {
    public final boolean showNow;
    public final Activity activity;
    public final UpdateDialog outerRef;
    public final UpdateConfig config;
    public UpdateDialogTask(UpdateDialog updateDialog, boolean showNow, Activity activity, UpdateConfig config) {
        this.outerRef = updateDialog;
        this.showNow = showNow;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void run() {
        if (!showNow) {
            // This defers by 2000 ms through RetryRunnable, which is given this task; nothing is
            // displayed on this pass.
            MainThread.postDelayed2(new RetryRunnable(this), 2000);
            return;
        }

        // With no info or no type there is nothing to display, so the task ends without marking
        // the update as shown.
        if (UpdateDialog.getInfo(outerRef) == null || UpdateDialog.getInfo(outerRef).getUpdateType() == null) {
            return;
        }

        // The type is stored as a numeric string; a non-numeric value makes parseInt throw
        // NumberFormatException and aborts run.
        int type = Integer.parseInt(UpdateDialog.getInfo(outerRef).getUpdateType());
        // Type 0 means no prompt, so the update is flagged as shown and treated as handled without
        // any dialog.
        if (type == 0) {
            AppConfig.getInstance().setUpdateShown(true);
            return;
        }

        // 1、检测开发商开发的弹框
        Resources resources = activity.getResources();
        String pkgName = activity.getPackageName();
        // getIdentifier returns 0 when the app package has no resource of that name. A positive id
        // therefore means the host supplies its own dialog layout, and the built-in dialog below
        // is skipped.
        int layoutId = resources.getIdentifier(EncryptedStringDecoder.decryptString(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 75), pkgName);
        if (layoutId > 0) {
            // 开发商自己的弹框
            UpdateDialog.showDialog(outerRef, activity, layoutId, config, type);
        }
        // 2、系统弹框
        else {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
            // 以下是定位View
            ImageView imgIcon = (ImageView) layout.findViewById(R.id.iv_icon);
            TextView tvTittle = (TextView) layout.findViewById(R.id.tv_tittle);
            TextView tvDesc = (TextView) layout.findViewById(R.id.tv_desc);
            TextView tvRight = (TextView) layout.findViewById(R.id.tv_left_btn);
            TextView tvLeft = (TextView) layout.findViewById(R.id.tv_right_btn);
            ProgressBar pb = (ProgressBar) layout.findViewById(R.id.tv_bar);
            final Dialog dialog = new Dialog(activity, R.style.dialog_update_style);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is not cancelable, the back key cannot close it; it closes only
            // when dismissed from code.
            dialog.setCancelable(false);

            float mininumValue = 300;
            // The target width is 300 dp in pixels, falling back to 90% of the screen width when
            // that is wider than the screen. For example, at density 3, 300 dp is 900 px, so on a
            // 720 px wide screen the width becomes 720 * 9 / 10 = 648 px.
            int DIALOG_WIDTH = DensityUtils.dpToPx(activity, mininumValue);
            if (dialog.getWindow() != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                dialog.getWindow().getWindowManager().getDefaultDisplay()
                        .getMetrics(metrics);
                if (DIALOG_WIDTH > metrics.widthPixels) {
                    DIALOG_WIDTH = metrics.widthPixels * 9 / 10;
                }
            }
            android.widget.LinearLayout.LayoutParams para = new android.widget.LinearLayout.LayoutParams(DIALOG_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
            para.gravity = Gravity.CENTER;
            dialog.setContentView(layout, para);
            ApplicationInfo appInfo = activity.getApplicationInfo();
            Drawable icon = activity.getPackageManager().getApplicationIcon(appInfo);
            imgIcon.setImageDrawable(icon);
            tvTittle.setText(StringDecoder.decode(new byte[]{}, 75));
            tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvDesc.setText(UpdateDialog.getInfo(outerRef).getDescription());
            if (type == 1){
                String fileName = config.getLink();
                // A saved path for this link counts as a ready download only if it is non-empty
                // and the file still exists. In that case the button is tagged with the path for
                // its listener and the bar shows 100. Otherwise fileReady is reset to false and
                // the button text depends on whether the update is forced.
                final String drt = PreferenceStore.getStringPref(EncryptedStringDecoder.decryptString(new byte[]{}, 14), fileName, "");
                if (!TextUtils.isEmpty(drt) && new File(drt).exists()) {
                    config.setFileReady(true);
                    tvRight.setText(StringDecoder.decode(new byte[]{}, 154));
                    tvRight.setTag(drt);
                    pb.setProgress(100);
                }else {
                    if (config.isForced()) {
                        config.setFileReady(false);
                        tvRight.setText(EncryptedStringDecoder.decryptString(new byte[]{}, 77));
                    } else {
                        config.setFileReady(false);
                        tvRight.setText(EncryptedStringDecoder.decryptString(new byte[]{}, 165));
                    }
                }

                tvRight.setOnClickListener(new StartClickListener(this, tvRight, tvTittle, pb, type));
                tvLeft.setText(EncryptedStringDecoder.decryptString(new byte[]{}, 201));
                tvLeft.setOnClickListener(new ExitClickListener(this, type));
            }else if (type == 2){
                String fileName = config.getLink();
                final String drt = PreferenceStore.getStringPref(StringDecoder.decode(new byte[]{}, 196),
                        fileName, "");
                if (!TextUtils.isEmpty(drt) && new File(drt).exists()) {
                    pb.setProgress(100);
                    tvRight.setText(EncryptedStringDecoder.decryptString(new byte[]{}, 221));
                    config.setFileReady(true);
                    tvRight.setTag(drt);
                }else {
                    if (config.isForced()){
                        tvRight.setText(StringDecoder.decode(new byte[]{}, 100));
                        config.setFileReady(false);
                    }else {
                        tvRight.setText(EncryptedStringDecoder.decryptString(new byte[]{}, 19));
                        config.setFileReady(false);
                    }
                }
                tvRight.setOnClickListener(new InstallClickListener(this, dialog, tvRight, pb, type));
                tvLeft.setText(StringDecoder.decode(new byte[]{}, 133));
                tvLeft.setOnClickListener(new ReportDismissClickListener(this, type, dialog));
            }else {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 130), type);
            // This records the display of the built-in dialog, with the update type as a
            // parameter.
            EventTracker.getInstance().trackEvent(StringDecoder.decode(new byte[]{}, 228), params);
            dialog.show();
            // The listener is attached after show() and fires on any later dismissal, flagging the
            // update as shown just as type 0 does at once.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppConfig.getInstance().setUpdateShown(true);
                }
            });
        }
    }
}
