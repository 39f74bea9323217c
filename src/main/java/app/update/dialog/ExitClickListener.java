package app.update.dialog;

import android.view.View;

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
        AppUtils2.exitApp(task.activity);
    }
}
