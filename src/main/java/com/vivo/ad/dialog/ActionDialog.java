/*
 * Builds and shows a one-view dialog for an ad. The Builder collects the ad data, a source tag and
 * two listeners. show() creates the dialog, fills a white text view with the ad's title, places
 * and dims the window, and shows it right away. A click hands the ad to AdActionRouter with an
 * AdInfo carrying the source tag, then dismisses the dialog.
 */
package com.vivo.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.util.AdActionRouter;

/** A dialog that shows the ad where the template puts it (gravity, dimming); a click on it opens the ad. */
public class ActionDialog {

    public static class Builder {
        private final Context context;
        private AdData adData;
        private String sourceAppend;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdData(AdData adData) {
            this.adData = adData;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            showListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public Dialog show(int gravity, float dimAmount) {
            final Dialog dialog = new Dialog(context);
            TextView ad = new TextView(context);
            ad.setBackgroundColor(Color.WHITE);
            // setAdData must be called before show, because the title is read here when the dialog
            // is built.
            ad.setText(adData.getTitle());
            ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The router call comes before dismiss, so the dismiss listener runs only
                    // after the click has been handed on.
                    AdActionRouter.handleClick(context, adData, new AdInfo().setSourceAppend(sourceAppend));
                    dialog.dismiss();
                }
            });
            dialog.setContentView(ad);
            Window window = dialog.getWindow();
            window.setGravity(gravity);
            window.setDimAmount(dimAmount);
            // Null listeners just leave the slot empty, so listeners that were never set have no
            // effect.
            dialog.setOnShowListener(showListener);
            dialog.setOnDismissListener(dismissListener);
            dialog.show();
            return dialog;
        }
    }
}
