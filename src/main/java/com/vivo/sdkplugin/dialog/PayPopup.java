/*
 * Hosts a payment prompt. showDialog reads a type from the params map and shows either a
 * confirm-and-pay dialog or a dialog that opens a link in the browser, keeping it in
 * currentDialog. Outcomes end in a call on the AuthenticManager singleton: onVerifyOk after a zero
 * pay result, and onVerifyFailed with a code otherwise. The cancel listener that showDialog
 * installs makes cancelling either dialog dismiss the whole popup. onInit re-enables the current
 * dialog's button guard and closes the popup when the params carry a matching value.
 */
package com.vivo.sdkplugin.dialog;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callback.PayCallback;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.clientloader.SdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.Reporter;
import com.vivo.unionsdk.ui.DialogBase;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class PayPopup extends DialogBase {
    /**
     * Holds the dialog built by the latest showDialog call; it is null until a type matches one of
     * the two cases.
     */
    private BaseDialog currentDialog;

    public PayPopup(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    /**
     * Wraps the single param in a one-element array for Reporter.
     */
    public static void reportEvent(Context context, String eventId, String param) {
        Reporter.reportParams(context, eventId, new String[]{param});
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onInit() {
        super.onInit();
        LOG.d(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 58));
        // Clearing clicked re-enables the WebLinkDialog's link button, which ignores taps once the
        // flag is set.
        BaseDialog baseDialog = this.currentDialog;
        if (baseDialog != null)
            baseDialog.resetClicked();
        // When the params entry equals the compared value, the popup closes and verification fails
        // with code 102.
        if (TextUtils.equals(this.params.get(EncryptedStringDecoder.decryptString(new byte[]{}, 114)), StringDecoder.decode(new byte[]{}, 195))) {
            dismissPopup();
            AuthenticManager.getInstance().onVerifyFailed(102);
        }
    }

    @Override
    public void showDialog() {
        super.showDialog();
        String dialogType = this.params.get(StringDecoder.decode(new byte[]{}, 44));
        String logMessage = StringDecoder.decode(new byte[]{}, 232) + dialogType;
        LOG.d(StringDecoder.decode(new byte[]{}, 253), logMessage);
        // String.valueOf turns a missing entry into the text "null", so hashCode below cannot
        // throw and that case reaches the default branch.
        String typeKey = String.valueOf(dialogType);
        // Pick the dialog to show for the requested type
        byte index = -1;
        // Matches in two steps: the hash picks a candidate and equals confirms it, so a colliding
        // string cannot select the wrong case. Index stays -1 when neither check passes.
        switch (typeKey.hashCode()) {
            default:
                break;
            case 50:
                if (typeKey.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 195)))
                    index = 1;
                break;
            case 49:
                if (typeKey.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 114)))
                    index = 0;
                break;
        }
        // Index 1 builds a PayConfirmDialog and index 0 a WebLinkDialog, each after reporting an
        // event. Any other value dismisses the popup and fails verification with 107.
        switch (index) {
            default:
                dismissPopup();
                AuthenticManager.getInstance().onVerifyFailed(107);
                break;
            case 1:
                Reporter.reportParams(this.activity, EncryptedStringDecoder.decryptString(new byte[]{}, 185), new String[0]);
                this.currentDialog = new PayConfirmDialog(this.activity);
                break;
            case 0:
                Reporter.reportParams(this.activity, EncryptedStringDecoder.decryptString(new byte[]{}, 249), new String[0]);
                this.currentDialog = new WebLinkDialog(this.activity);
                break;
        }
        Dialog dialog = this.currentDialog;
        if (dialog != null) {
            // Fires on cancel, whether from a button, the payment callback or back press, and
            // closes the popup too. A plain dismiss does not fire it.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            PayPopup.this.dismissPopup();
                        }
                    });
            this.currentDialog.show();
        }
    }

    @Override
    public boolean onBackKey() {
        LOG.d(EncryptedStringDecoder.decryptString(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 168));
        // Logs, then returns the superclass result, unlike ForceExitPopup, which always returns
        // true.
        return super.onBackKey();
    }

    public static class PayConfirmDialog extends BaseDialog {
        public PayConfirmDialog(Context context) {
            super(context);
            setupViews();
        }

        @Override
        public void onBackPressed() {
            // super.onBackPressed cancels the dialog, which closes the popup through the listener
            // from showDialog. The back press is then reported and verification fails with 106,
            // the same code the left button uses.
            super.onBackPressed();
            PayPopup.reportEvent(getContext(), EncryptedStringDecoder.decryptString(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 218));
            AuthenticManager.getInstance().onVerifyFailed(106);
        }

        public void setupViews() {
            setTitleText(EncryptedStringDecoder.decryptString(new byte[]{}, 162));
            setContentText(StringDecoder.decode(new byte[]{}, 138));
            setRightButtonText(StringDecoder.decode(new byte[]{}, 160)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PayPopup.reportEvent(PayPopup.PayConfirmDialog.this.getContext(), StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 33));
                            // dismiss instead of cancel, so the popup's cancel listener does not
                            // fire and the popup stays while the pay request runs.
                            PayPopup.PayConfirmDialog.this.dismiss();
                            PayRequest payRequest = new PayRequest();
                            // The request carries the params held by AuthenticManager; the app's
                            // package name goes along with the callback.
                            payRequest.setParams(AuthenticManager.getInstance().getParams());
                            UnionManager.getInstance().sendCommandWithHolder(payRequest, new PayCallback() {
                                        @Override
                                        public void onPayInfo(VivoPayInfo info) {
                                            // No pay info fails verification with 105, and cancel
                                            // then closes the popup. Cancel still fires the
                                            // listener after the earlier dismiss, because the
                                            // dialog was not cancelled before.
                                            if (info == null) {
                                                AuthenticManager.getInstance().onVerifyFailed(105);
                                                PayPopup.PayConfirmDialog.this.cancel();
                                                return;
                                            }
                                            // getHostContext returns the constructor's context,
                                            // which is an Activity when the dialog is built from
                                            // showDialog, so the cast holds on that path.
                                            Activity activity = (Activity)PayPopup.PayConfirmDialog.this.getHostContext();
                                            LOG.d(StringDecoder.decode(new byte[]{}, 218), EncryptedStringDecoder.decryptString(new byte[]{}, 181));
                                            SdkManager.getInstance().getProxyClient().payV2(activity, info, new VivoPayCallback() {
                                                        @Override
                                                        public void onVivoPayResult(int resultCode, OrderResultInfo resultInfo) {
                                                            // A result of 0 counts as success; any other code is
                                                            // passed to onVerifyFailed unchanged. For example, a
                                                            // result of 3 becomes onVerifyFailed(3). The dialog
                                                            // is cancelled either way so that the popup closes.
                                                            if (resultCode == 0) {
                                                                AuthenticManager.getInstance().onVerifyOk();
                                                            } else {
                                                                AuthenticManager.getInstance().onVerifyFailed(resultCode);
                                                            }
                                                            PayPopup.PayConfirmDialog.this.cancel();
                                                        }
                                                    });
                                        }
                                    }, PayPopup.PayConfirmDialog.this.getContext().getPackageName());
                        }
                    });
            setLeftButtonText(EncryptedStringDecoder.decryptString(new byte[]{}, 157)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PayPopup.reportEvent(PayPopup.PayConfirmDialog.this.getContext(), StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 224));
                            // Cancels first, which also closes the popup, then fails verification
                            // with 106.
                            PayPopup.PayConfirmDialog.this.cancel();
                            AuthenticManager.getInstance().onVerifyFailed(106);
                        }
                    });
            LOG.d(StringDecoder.decode(new byte[]{}, 17), EncryptedStringDecoder.decryptString(new byte[]{}, 58));
        }
    }

    public static class WebLinkDialog extends BaseDialog {
        public WebLinkDialog(Context context) {
            super(context);
            setupViews();
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            PayPopup.reportEvent(getContext(), EncryptedStringDecoder.decryptString(new byte[]{}, 168), EncryptedStringDecoder.decryptString(new byte[]{}, 197));
            // Reports the back press and fails verification with 101, the same code the left
            // button uses.
            AuthenticManager.getInstance().onVerifyFailed(101);
        }

        public void setupViews() {
            setTitleText(EncryptedStringDecoder.decryptString(new byte[]{}, 50));
            setContentText(StringDecoder.decode(new byte[]{}, 15));
            setRightButtonText(StringDecoder.decode(new byte[]{}, 73)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the first tap opens the browser until PayPopup.onInit calls
                            // resetClicked. The dialog stays open meanwhile, and no verification
                            // result is sent from this button.
                            if (PayPopup.WebLinkDialog.this.clicked)
                                return;
                            PayPopup.WebLinkDialog.this.clicked = true;
                            PayPopup.reportEvent(PayPopup.WebLinkDialog.this.getContext(), EncryptedStringDecoder.decryptString(new byte[]{}, 213), EncryptedStringDecoder.decryptString(new byte[]{}, 93));
                            Helpers.openByBrowser((Activity)PayPopup.WebLinkDialog.this.getHostContext(), EncryptedStringDecoder.decryptString(new byte[]{}, 224));
                        }
                    });
            setLeftButtonText(StringDecoder.decode(new byte[]{}, 217)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PayPopup.reportEvent(PayPopup.WebLinkDialog.this.getContext(), StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 254));
                            // Fails verification with 101, then cancels so the popup closes
                            // through the cancel listener.
                            AuthenticManager.getInstance().onVerifyFailed(101);
                            PayPopup.WebLinkDialog.this.cancel();
                        }
                    });
            LOG.d(StringDecoder.decode(new byte[]{}, 105), EncryptedStringDecoder.decryptString(new byte[]{}, 228));
        }
    }
}
