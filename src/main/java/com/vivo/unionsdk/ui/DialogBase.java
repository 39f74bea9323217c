package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

// A page of the SDK (web page, pay or force-exit popup) run inside DialogHostActivity, which hands it the
// Activity's lifecycle. The params come from the Intent that opened the host.
public class DialogBase {
    protected Activity activity;
    protected Map<String, String> params;
    protected String appPackage;

    public DialogBase(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.appPackage = activity.getPackageName();
    }

    // 1 for a popup shown over the game, 0 for a full page.
    public int getType() {
        return 0;
    }

    public void onCreate() {
        forcePortrait();
        showDialog();
    }

    // Called each time the page comes to the front.
    public void onInit() {
    }

    public void showDialog() {
    }

    public void onDismiss() {
    }

    public void onDestroy() {
    }

    // Whether the page takes the back key for itself (before onBackPressed).
    public boolean onBackKey() {
        return false;
    }

    // Whether the page handled back; if not, the host closes.
    public boolean onBackPressed() {
        return false;
    }

    public void forcePortrait() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void dismissPopup() {
        onDismiss();
        activity.finish();
    }

    public void dismiss() {
        dismissPopup();
    }

    public Window getWindow() {
        return activity.getWindow();
    }
}
