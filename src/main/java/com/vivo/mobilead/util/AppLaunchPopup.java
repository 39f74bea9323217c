/*
 * Shows a short-lived tip bar near the bottom of an activity that names an app and, when tapped,
 * starts that app's launch activity. The constructor builds the views and the PopupWindow once.
 * showTip stores the package, fills both text views, shows the window and queues a Handler message
 * that closes it after 3000 ms. openApp and dismiss both close the window, and dismiss also drops
 * any queued message.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class AppLaunchPopup {
    private Activity activity;
    private PopupWindow popupWindow;
    private LinearLayout rootLayout;
    private TextView messageView;
    private TextView titleView;
    private String packageName;

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that constructs
     * this object, which must have one; the delayed dismiss runs on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            popupWindow.dismiss();
            return false;
        }
    });

    public AppLaunchPopup(Activity act) {
        this.activity = act;
        rootLayout = new LinearLayout(act);
        // a colour with no name (blank here) leaves the view's own
        String background = EncryptedStringDecoder.decryptString(new byte[]{}, 218);
        if (!background.isEmpty()) {
            rootLayout.setBackgroundColor(Color.parseColor(background));
        }
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);

        int padding = DensityUtils.dpToPx(activity, 10);
        rootLayout.setPadding(padding, padding, padding, padding);

        titleView = new TextView(act);
        LinearLayout.LayoutParams titleViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleViewLP);
        titleView.setGravity(Gravity.CENTER);
        String titleColor = EncryptedStringDecoder.decryptString(new byte[]{}, 196);
        if (!titleColor.isEmpty()) {
            titleView.setTextColor(Color.parseColor(titleColor));
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        messageView = new TextView(act);
        LinearLayout.LayoutParams messageViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageView.setTop(DensityUtils.dpToPx(act, 4));
        String messageColor = EncryptedStringDecoder.decryptString(new byte[]{}, 225);
        if (!messageColor.isEmpty()) {
            messageView.setTextColor(Color.parseColor(messageColor));
        }
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setLayoutParams(messageViewLP);

        // The listener reads the packageName field when the tap happens, so it opens whichever
        // package the most recent showTip call stored.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openApp(packageName);
            }
        });

        rootLayout.addView(titleView);
        rootLayout.addView(messageView);

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int margin = DensityUtils.dpToPx(activity, 16);
        // The bar spans the screen width less a 16-dp margin on each side; for example, if dpToPx
        // returns 48 on a 1080-px-wide screen, the width is 1080 - 96 = 984 px.
        int width = metrics.widthPixels - margin * 2;

        popupWindow = new PopupWindow(rootLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The window is neither focusable nor outside-touchable, so the activity underneath keeps
        // key focus and a touch outside the bar does not close it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    public void showTip(String packageName, String appName) {
        this.packageName = packageName;
        // Clearing queued messages first means a tip shown while an earlier one is still up gets
        // its full delay, instead of being closed by the earlier timer.
        mHandler.removeCallbacksAndMessages(null);

        titleView.setText(StringDecoder.decode(new byte[]{}, 219) + appName + StringDecoder.decode(new byte[]{}, 92));
        messageView.setText(StringDecoder.decode(new byte[]{}, 68));

        int offset = DensityUtils.dpToPx(activity, 45);
        // With BOTTOM gravity the y offset counts upward from the bottom edge, so the bar sits the
        // dpToPx(45) distance above it, centred horizontally.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER, 0, offset);

        mHandler.sendEmptyMessageDelayed(0, 3000); // 3秒后自动消失
    }

    private void openApp(String packageName) {
        PackageManager pm = activity.getPackageManager();
        // Null when the package is not installed or has no launcher activity; the popup is
        // dismissed in either case.
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
        dismiss();
    }

    /**
     * Closing the window here also cancels the queued auto-dismiss message, so nothing is left
     * waiting on the handler.
     */
    public void dismiss() {
        popupWindow.dismiss();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
