package app.update.dialog;

/** Tries the update prompt again, for when the game's activity was not in front. */
public class RetryRunnable implements Runnable {
    private final UpdateDialogTask task;

    public RetryRunnable(UpdateDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.outerRef.show(task.activity);
    }
}
