package app.update.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The update's button (prompt type 2): download, then install; the prompt closes with the install
 * unless the update is forced.
 */
public class InstallClickListener implements View.OnClickListener {
    private final UpdateDialogTask task;
    private final Dialog dialog;
    private final TextView button;
    private final ProgressBar bar;

    public InstallClickListener(UpdateDialogTask task, Dialog dialog, TextView button, ProgressBar bar, int type) {
        this.task = task;
        this.dialog = dialog;
        this.button = button;
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        boolean install = task.config.isFileReady();
        UpdateDialog.downloadOrInstall(task, button, button, bar);
        if (install && !task.config.isForced()) {
            dialog.dismiss();
        }
    }
}
