/*
 * Hands each click to UpdateDialog.downloadOrInstall, which opens the downloaded file once the
 * config marks it ready, else starts the download and moves the bar.
 */
package app.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The update's button (prompt type 1): download, then install. */
public class StartClickListener implements View.OnClickListener {
    private final UpdateDialogTask task;
    private final TextView button;
    private final TextView title;
    private final ProgressBar bar;

    public StartClickListener(UpdateDialogTask task, TextView button, TextView title, ProgressBar bar, int type) {
        this.task = task;
        this.button = button;
        this.title = title;
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        // This title view gets the failure text if the download fails, and the dialog stays open
        // after the click.
        UpdateDialog.downloadOrInstall(task, button, title, bar);
    }
}
