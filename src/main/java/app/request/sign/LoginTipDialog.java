/*
 * An alert dialog with an exit button and a retry button, each forwarding to the Callback2 given
 * to setCallback; back presses and touches outside the dialog do not close it.
 */
package app.request.sign;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jh.qhdzz.vivo.R;

import service.api.Callback2;

/** Shown when the player cancels the sign-in: leave the game (onSuccess) or sign in again (onFailure). */
public class LoginTipDialog extends AlertDialog {
    /**
     * Has to be set before the dialog is shown; a click while it is still null throws a
     * NullPointerException.
     */
    private Callback2 callback;

    public LoginTipDialog(Context context) {
        super(context);
        // Without this the player could close the dialog without choosing, and neither callback
        // would run.
        setCancelable(false);
        setTitle(R.string.login_tip_title);
        setMessage(context.getString(R.string.login_tip_message));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.login_tip_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onSuccess();
            }
        });
        setButton(BUTTON_POSITIVE, context.getString(R.string.login_tip_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onFailure();
            }
        });
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }
}
