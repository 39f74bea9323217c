package app.core.lib.base.task;

/** A piece of background work for TaskExecutor: run() calls execute(). */
public abstract class LoadTask implements Runnable {

    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
