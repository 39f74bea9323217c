/*
 * Runs runTask under a formatted thread name and restores the thread's old name afterwards, even
 * when runTask throws, so a pooled thread does not keep the task's name.
 */
package com.vivo.httpdns.source;

/** A task that runs under its own thread name. */
public abstract class NamedTask implements Runnable {
    protected final String name;

    public NamedTask(String format, Object... args) {
        // Formatted once here, e.g. ("resolve-%s", "a.com") gives "resolve-a.com".
        this.name = String.format(format, args);
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(name);
        try {
            runTask();
        } finally {
            thread.setName(oldName);
        }
    }

    public abstract void runTask();
}
