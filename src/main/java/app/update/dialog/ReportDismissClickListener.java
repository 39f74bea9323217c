/*
 * Sends an update_later event with the prompt type to the event tracker, then dismisses the
 * prompt's dialog.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.analytics2.EventTracker;

/** The prompt's other button (type 2): the player puts the update off; the prompt closes. */
public class ReportDismissClickListener implements View.OnClickListener {
    private final int type;
    private final Dialog dialog;

    public ReportDismissClickListener(UpdateDialogTask task, int type, Dialog dialog) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The map holds only the prompt type, so both prompt types report under one event name and
        // differ by this value.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        EventTracker.getInstance().trackEvent("update_later", params);
        dialog.dismiss();
    }
}
