/*
 * Shows one page of an app ad's details at a time in a standard AlertDialog, taking the page's
 * title from TITLES and its text from AdDisplayUtils.
 */
package com.vivo.ad.view;

import android.app.AlertDialog;
import android.content.Context;

import com.jh.qhdzz.vivo.R;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.util.AdDisplayUtils;

/** The app ad's details, one page at a time: 0 its privacy policy, 1 its permissions, 2 its developer. */
public class AppDetailDialog {
    private static final int[] TITLES = {R.string.ad_detail_privacy, R.string.ad_detail_permissions, R.string.ad_detail_developer};
    private final Context context;
    private final AdData adData;
    private AlertDialog dialog;

    public AppDetailDialog(Context context, AdData adData, String sourceAppend) {
        this.context = context;
        this.adData = adData;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * page must be 0, 1 or 2, since it indexes TITLES; each call builds a new dialog, and
     * isShowing looks only at the latest one.
     */
    public void showPage(int page) {
        String text = page == 0 ? AdDisplayUtils.getPrivacyUrl(adData)
                : page == 1 ? AdDisplayUtils.getPermissionInfo(adData) : AdDisplayUtils.getDeveloperName(adData);
        // A null listener on the positive button still lets the button dismiss the dialog.
        dialog = new AlertDialog.Builder(context).setTitle(TITLES[page]).setMessage(text)
                .setPositiveButton(R.string.ad_dialog_close, null).show();
    }
}
