package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import app.ads.config.AppConfig;
import app.assets.loader.FileOpener;
import app.assets.loader.MainThread;
import app.download.DownloadManager2;

import com.jh.qhdzz.vivo.R;

/**
 * The update prompt for an update (UpdateConfig) that the update check hands over: shown on the
 * game's activity by UpdateDialogTask once the activity is in front (has the window focus, so
 * no other dialog covers it), retried every 2 s until then.
 */
public class UpdateDialog {
    private final UpdateConfig info;

    public UpdateDialog(UpdateConfig info) {
        this.info = info;
    }

    public static UpdateConfig getInfo(UpdateDialog updateDialog) {
        return updateDialog.info;
    }

    public void show(Activity activity) {
        MainThread.post(new UpdateDialogTask(this, activity.hasWindowFocus(), activity, info));
    }

    // The developer's own update layout, as it is.
    public static void showDialog(UpdateDialog updateDialog, Activity activity, int layoutId, UpdateConfig config, int type) {
        Dialog dialog = new Dialog(activity, R.style.dialog_update_style);
        dialog.setContentView(layoutId);
        dialog.setCancelable(!config.isForced());
        dialog.setOnDismissListener(d -> AppConfig.getInstance().setUpdateShown(true));
        dialog.show();
    }

    /**
     * The update's button: installs the downloaded file (kept in the button's tag), else downloads
     * the update's link, showing the progress, and makes the button install it when done.
     */
    static void downloadOrInstall(UpdateDialogTask task, TextView button, TextView title, ProgressBar bar) {
        if (task.config.isFileReady()) {
            FileOpener.openFile(task.activity, new File((String) button.getTag()));
            return;
        }
        button.setEnabled(false);
        DownloadManager2 manager = DownloadManager2.getInstance(task.activity.getApplicationContext());
        long id = manager.enqueue(new DownloadManager2.DownloadTask(task.config.getLink()).setFileName(task.config.getFileName()));
        manager.addListener(id, progress -> {
            if (progress.getState() == 1) {
                bar.setProgress(progress.getProgress());
            } else if (progress.getState() == 2) {
                bar.setProgress(100);
                button.setTag(progress.getMessage());
                task.config.setFileReady(true);
                button.setText(R.string.update_install);
                button.setEnabled(true);
            } else if (progress.getState() == 3) {
                title.setText(R.string.update_failed);
                button.setEnabled(true);
            }
        });
    }
}
