/*
 * Shows a blocking dialog whose only button ends the app process. showDialog reads a message from
 * the popup's params map and shows a ForceExitDialog on the host activity. The popup's back-key
 * handler logs and returns true, and the dialog's onBackPressed is empty. Leaving is possible only
 * through that right button.
 */
package com.vivo.sdkplugin.dialog;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.DialogBase;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ForceExitPopup extends DialogBase {
    public ForceExitPopup(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onInit() {
        super.onInit();
        LOG.d(StringDecoder.decode(new byte[]{}, 46), EncryptedStringDecoder.decryptString(new byte[]{}, 159));
    }

    @Override
    public boolean onBackKey() {
        // Logs and returns true for every back press; PayPopup instead returns whatever its
        // superclass gives.
        LOG.d(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 88));
        return true;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    @Override
    public void showDialog() {
        super.showDialog();
        // A missing key yields null, which setupViews replaces with a fixed default text.
        String message = this.params.get(EncryptedStringDecoder.decryptString(new byte[]{}, 106));
        (new ForceExitDialog(this.activity, message)).show();
    }

    public static class ForceExitDialog extends BaseDialog {
        public String message;

        public ForceExitDialog(Context context, String message) {
            super(context);
            this.message = message;
            setupViews();
        }

        /**
         * Does the same steps as the base version but with the DEFAULT layout style. Assigning
         * layout here matters because bindViews reads it once this method returns.
         */
        @Override
        public void createLayout() {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            DialogLayout dialogLayout = new DialogLayout(this.context, DialogLayout.Style.DEFAULT);
            setContentView(dialogLayout, dialogLayout.getDefaultLayoutParams());
            this.layout = dialogLayout;
        }

        /**
         * Left empty so that the system back button neither cancels nor dismisses the dialog.
         */
        @Override
        public void onBackPressed() {}

        public void setupViews() {
            setTitleText(StringDecoder.decode(new byte[]{}, 34));
            // TextUtils.isEmpty treats both null and the empty string as missing, so either case
            // gets the default text.
            if (TextUtils.isEmpty(this.message))
                this.message = EncryptedStringDecoder.decryptString(new byte[]{}, 12);
            setContentText(this.message);
            View view = getContentView();
            // Adds a 16 dp left inset, converted to pixels with the display density and truncated
            // to int; at density 2.75, for example, 44.0 gives 44 px. Top, right and bottom
            // padding are set to 0.
            if (view instanceof TextView) {
                view.setPadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, (this.context.getResources()).getDisplayMetrics()), 0, 0, 0);
            }
            setRightButtonText(EncryptedStringDecoder.decryptString(new byte[]{}, 208)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Ends the process on click, so no dismiss or verification callback
                            // follows.
                            Helpers.killCurrentProcess();
                        }
                    });
        }
    }
}
