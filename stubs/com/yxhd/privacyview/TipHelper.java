/*
 * Stand-in for the publisher's tip view library (not rebuilt here): a tip is a plain dialog with its
 * title, its message and an OK button.
 */
package com.yxhd.privacyview;

import android.app.Activity;
import android.app.AlertDialog;

public class TipHelper {
    private final Activity activity;

    public TipHelper(Activity activity) {
        this.activity = activity;
    }

    public void showTip(final String title, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }
}
