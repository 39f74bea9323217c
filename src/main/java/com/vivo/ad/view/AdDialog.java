/*
 * Builds a plain dialog titled with the ad tag string, whose body stacks the ad's title above its
 * brand name in a vertical panel. Each show and dismiss is passed to an optional DialogListener,
 * so the ad screen can pause while the dialog is up and go on after it closes.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.qhdzz.vivo.R;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.util.AdInfoHelper;

/** A dialog over an ad's screen about the ad (its title and advertiser); its listener pauses the screen meanwhile. */
public class AdDialog extends Dialog {
    private DialogListener dialogListener;

    public AdDialog(Context context, AdData adData, String sourceAppend) {
        super(context);
        setTitle(R.string.ad_tag_title);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(adData.getTitle());
        panel.addView(title);
        TextView advertiser = new TextView(context);
        advertiser.setText(AdInfoHelper.getBrandName(adData));
        panel.addView(advertiser);
        setContentView(panel);
        // The listener field is read when the dialog shows, not here, so setDialogListener may be
        // called after construction; with no listener set the show passes silently.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (dialogListener != null) {
                    dialogListener.onShow();
                }
            }
        });
        // Cancelling a dialog also dismisses it, so a back press or outside tap reaches the
        // listener here just as an explicit dismiss does.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogListener != null) {
                    dialogListener.dismiss();
                }
            }
        });
    }

    public void setDialogListener(DialogListener listener) {
        dialogListener = listener;
    }

    /** Shows the dialog; the reason (0 the close button, 1 the feedback button) is the page's. */
    public void show(int reason) {
        show();
    }

    public interface DialogListener {
        void dismiss();

        void onShow();
    }
}
