package app.update.dialog;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.analytics2.EventTracker;
import app.util.AppUtils2;

/** The prompt's other button (type 1): the player refuses the update and the game exits. */
public class ExitClickListener implements View.OnClickListener {
    private final UpdateDialogTask task;
    private final int type;

    public ExitClickListener(UpdateDialogTask task, int type) {
        this.task = task;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        EventTracker.getInstance().trackEvent("update_exit", params);
        AppUtils2.exitApp(task.activity);
    }
}
