package com.vivo.mobilead.util;

import android.os.Handler;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.util.task.ThreadUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * Delayed show reports, keyed by the show's start time: a report runs after its delay, or at once when the ad is
 * clicked first (a click is never reported before its show); a closed ad's pending report is dropped.
 */
public class ReportTimer {
    private static final ReportTimer instance = new ReportTimer();
    private final Handler handler = ThreadUtils2.MainHandlerHolder.getHandler();
    private final Map<Long, Runnable> pending = new HashMap<>();

    public static ReportTimer getInstance() {
        return instance;
    }

    public synchronized void schedule(final long startTime, final Runnable report, long delay, AdData adData) {
        Runnable once = new Runnable() {
            @Override
            public void run() {
                if (take(startTime) != null) {
                    report.run();
                }
            }
        };
        pending.put(startTime, once);
        handler.postDelayed(once, delay);
    }

    public synchronized void notifyClick(long startTime) {
        Runnable report = pending.get(startTime);
        if (report != null) {
            handler.removeCallbacks(report);
            report.run();
        }
    }

    public void cancel(long startTime) {
        Runnable report = take(startTime);
        if (report != null) {
            handler.removeCallbacks(report);
        }
    }

    private synchronized Runnable take(long startTime) {
        return pending.remove(startTime);
    }
}
