/*
 * Singleton front for logging. It passes each call unchanged to an optional extra Printer, then
 * sends non-empty messages to its own LogcatPrinter in chunks of 3000 characters. Debug and tag
 * settings are passed on to LogcatPrinter.
 */
package app.log.logger;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class provide api  for any log event
 */
public class Logger {
    public static volatile Logger instance = null;
    public LogcatPrinter printer;
    public static ReentrantLock lock = new ReentrantLock();
    public Printer handler;

    /**
     * Double-checked locking: the volatile field plus the second null check under the lock ensure
     * that only one Logger is built.
     */
    public static Logger getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new Logger();
            }
            lock.unlock();
        }
        return instance;
    }

    public Logger() {
        printer = new LogcatPrinter();
    }

    public void setDebug(boolean isDebug) {
        if (printer != null) {
            printer.setDebug(isDebug);
        }
    }

    public void log(int level, String tag, String msg, Throwable throwable) {
        // The extra printer gets the whole message, even an empty one, before any chunking.
        if (handler != null) {
            handler.println(level, tag, msg, throwable);

        }
        if (printer != null && !TextUtils.isEmpty(msg)) {
            // For 7000 characters the count is 2, giving chunks 0–3000 and 3000–7000, so the last
            // chunk can reach 5999 characters; for 2999 characters the count is 0 and one call is
            // made.
            int segmentSize = 3000;
            int segmentCount = msg.length() / segmentSize;
            if (segmentCount >= 1) {
                for (int i = 0; i < segmentCount; i++) {
                    // the last segment also takes the remainder
                    String logContent = i == segmentCount - 1
                            ? msg.substring(segmentSize * i)
                            : msg.substring(segmentSize * i, (i + 1) * segmentSize);
                    printer.println(level, tag, logContent, throwable);
                }
            } else {
                printer.println(level, tag, msg, throwable);
            }
        }
    }

    public void addTags(List<String> tags) {
        // Adds to the static whitelist shared by every LogcatPrinter.
        LogcatPrinter.addTags(tags);
    }
}
