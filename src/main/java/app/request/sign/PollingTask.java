package app.request.sign;

import java.util.concurrent.ScheduledFuture;

/** A task run again and again until it is set running: then it cancels its schedule and stops once. */
public class PollingTask implements Runnable {
    private volatile boolean running;
    private volatile ScheduledFuture<?> future;
    private volatile Stoppable stoppable;
    private boolean stopped;

    public interface Stoppable {
        void stop();
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setStoppable(Stoppable stoppable) {
        this.stoppable = stoppable;
    }

    @Override
    public synchronized void run() {
        // until the schedule and the stop are handed in, the next run decides
        if (!running || stopped || future == null || stoppable == null) {
            return;
        }
        stopped = true;
        future.cancel(false);
        stoppable.stop();
    }
}
