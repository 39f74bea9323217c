/*
 * Carries one download update that the worker posts on EventBus: a task id, a state code, and
 * either a percent or a message. Subscribers read it through the getters.
 */
package app.download;

public class DownloadProgress {
    /**
     * The worker sets 0 when the body starts, 1 for each new percent, 2 when done (with the file
     * path as message) and 3 on error.
     */
    public int state;
    public long taskId;
    public String message;
    public int progress;

    public DownloadProgress(long taskId, int state, String message) {
        this.taskId =taskId;
        this.state = state;
        this.message =message;
    }

    public DownloadProgress(long taskId, int state, int progress, String message) {
        this.taskId = taskId;
        this.state = state;
        this.progress = progress;
        this.message = message;
    }

    public DownloadProgress(long taskId, int state, int progress, int bytes) {
        this.taskId = taskId;
        this.state = state;
        this.progress = progress;
    }

    public DownloadProgress(long taskId, int state, int progress, long bytes) {
        this.taskId = taskId;
        this.state = state;
        this.progress = progress;
    }

    public String getMessage() {
        return message;
    }

    public int getProgress() {
        return progress;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getState() {
        return state;
    }
}
