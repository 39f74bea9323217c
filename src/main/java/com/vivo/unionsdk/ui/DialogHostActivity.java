/*
 * Creates one WebPageDialog in onCreate and forwards the Activity's resume, back key, permission
 * results and destroy to it.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.unionsdk.url.WebPageDialog;

import java.util.HashMap;
import java.util.Map;

// Hosts the SDK's web page (WebPageDialog), opened by JumpUtils.jumpToClientActivity with its params.
public class DialogHostActivity extends Activity {
    public static final String EXTRA_PARAMS = "params";
    private DialogBase page;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the Intent's params extra; a missing extra becomes an empty map, so the page never
        // gets null.
        Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_PARAMS);
        page = new WebPageDialog(this, params == null ? new HashMap<String, String>() : params);
        page.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        page.onInit();
    }

    @Override
    public void onBackPressed() {
        // onBackKey is asked first; onBackPressed runs only if it declines, and the Activity
        // closes only when both return false.
        if (page.onBackKey() || page.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        page.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The page is torn down before the Activity's own onDestroy runs.
        page.onDestroy();
        super.onDestroy();
    }
}
