/*
 * Hands Runnables to one process-wide cached thread pool, which starts threads as needed and
 * reuses idle ones, so tasks run at once rather than queueing.
 */
package app.core.lib.base.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The shell's background pool. */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
