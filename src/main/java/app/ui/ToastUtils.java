/*
 * Shows the text as a short toast; call it from a thread with a Looper.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

/** A short toast. */
public final class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
