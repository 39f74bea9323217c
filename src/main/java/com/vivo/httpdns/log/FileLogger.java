/*
 * Buffers log entries in memory and appends them in batches to one file, doing all list and file
 * work on a single worker thread. Each public logging call wraps its arguments in a WriteTask
 * queued on the executor. That task checks or creates the file, adds the entry, and then either
 * schedules a delayed flush through a main-looper Handler or flushes at once when the buffer
 * reaches maxEntries. The Handler only queues a FlushTask back on the executor, so the entry list
 * is touched only by executor tasks, in submission order.
 */
package com.vivo.httpdns.log;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FileLogger {

    /**
     * Default size limit of 5 * 1024 * 1024 = 5,242,880 bytes. Once the file reaches maxFileSize,
     * the next flush overwrites it instead of appending.
     */
    private final static long MAX_LOG_SIZE = 5 * 1024 * 1024L;
    private String tag;
    private File logFile;
    /**
     * A one-thread pool with an unbounded queue, so tasks run strictly in submission order and
     * never at the same time. The entries list relies on this instead of locking.
     */
    private ExecutorService executor; // 只需要一个线程就行
    private long maxFileSize = MAX_LOG_SIZE;
    /**
     * Buffer count that triggers an immediate flush; with the default of 32, the 32nd buffered
     * entry is written at once.
     */
    private int maxEntries = 32;
    /**
     * Delay in milliseconds before a scheduled flush, one minute by default.
     */
    private long flushDelay = 60 * 1000L;
    /**
     * WriteTask sets this to false when the file can't be used. Nothing here sets it back, so from
     * then on enqueue drops every entry.
     */
    private boolean enabled = true; // 是否允许写文件
    /**
     * Pending entries, read and changed only by tasks running on the executor thread.
     */
    private LinkedList<LogEntry> entries = new LinkedList<>();
    /**
     * Created on first need by WriteTask and bound to the main looper, not the worker thread.
     */
    private Handler handler;

    private static final int MSG_WRITE = 1;

    private final static String logPrefix = EncryptedStringDecoder.decryptString(new byte[]{}, 108);
    private final static String logSeparator = StringDecoder.decode(new byte[]{}, 108);
    private final static String fileNameHint = EncryptedStringDecoder.decryptString(new byte[]{}, 17);
    private final static String extraTag = EncryptedStringDecoder.decryptString(new byte[]{}, 246);
    private final static String extraSuffix = EncryptedStringDecoder.decryptString(new byte[]{}, 247);

    /**
     * One logged call; the timestamp is taken when the entry is built, which happens on the
     * caller's thread inside WriteTask's constructor, so it reflects call time rather than flush
     * time.
     */
    public static class LogEntry {
        private String tag;
        private String message;
        private String detail;
        private Throwable throwable;
        private long timestamp;

        public LogEntry(String tag, String message, String detail, Throwable t) {
            this.timestamp = System.currentTimeMillis();
            this.tag = tag;
            this.message = message;
            this.detail = detail;
            this.throwable = t;
        }
    }

    /**
     * The file is not checked here; each WriteTask checks it on the worker thread.
     */
    public FileLogger(File file, String tag) {
        this.logFile = file;
        this.tag = tag;
        executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Queued behind any earlier writes and flushes. Buffered entries are kept, so a later flush
     * writes them into a new file.
     */
    public void deleteLogFile() {
        DeleteFileTask deleteFileTask = new DeleteFileTask();
        executor.execute(deleteFileTask);
    }

    /**
     * Because it is queued after earlier WriteTasks, entries logged before this call are included;
     * with an empty buffer the FlushTask does nothing.
     */
    public void flush() {
        FlushTask flushTask = new FlushTask();
        executor.execute(flushTask);
    }

    /**
     * Each level method passes its own decoded string as the level. The WithThrowable variants
     * also keep the Throwable so its stack trace is written after the line.
     */
    public void info(String tag, String detail) {
        enqueue(EncryptedStringDecoder.decryptString(new byte[]{}, 93), tag, detail, null);
    }

    public void debug(String tag, String detail) {
        enqueue(StringDecoder.decode(new byte[]{}, 124), tag, detail, null);
    }

    public void verbose(String tag, String detail) {
        enqueue(EncryptedStringDecoder.decryptString(new byte[]{}, 112), tag, detail, null);
    }

    public void warn(String tag, String detail) {
        enqueue(EncryptedStringDecoder.decryptString(new byte[]{}, 252), tag, detail, null);
    }

    public void error(String tag, String detail) {
        enqueue(EncryptedStringDecoder.decryptString(new byte[]{}, 131), tag, detail, null);
    }

    public void infoWithThrowable(String tag, String detail, Throwable t) {
        enqueue(StringDecoder.decode(new byte[]{}, 9), tag, detail, t);
    }

    public void debugWithThrowable(String tag, String detail, Throwable t) {
        enqueue(StringDecoder.decode(new byte[]{}, 7), tag, detail, t);
    }

    public void verboseWithThrowable(String tag, String detail, Throwable t) {
        enqueue(EncryptedStringDecoder.decryptString(new byte[]{}, 227), tag, detail, t);
    }

    public void warnWithThrowable(String tag, String detail, Throwable t) {
        enqueue(StringDecoder.decode(new byte[]{}, 89), tag, detail, t);
    }

    public void errorWithThrowable(String tag, String detail, Throwable t) {
        enqueue(EncryptedStringDecoder.decryptString(new byte[]{}, 100), tag, detail, t);
    }

    /**
     * Read by the next FlushTask when it chooses between appending and overwriting.
     */
    public void setMaxFileSize(long size) {
        this.maxFileSize = size;
    }

    /**
     * Compared with the buffer size after each add, so a value of 1 or less makes every entry
     * flush immediately.
     */
    public void setMaxEntries(int entries) {
        this.maxEntries = entries;
    }

    /**
     * Used only when a new delayed message is sent; an already pending message keeps its old
     * delay.
     */
    public void setFlushDelay(long flushDelay) {
        this.flushDelay = flushDelay;
    }

    /**
     * Runs on the caller's thread and does nothing but the enabled check and the hand-off to the
     * worker.
     */
    private void enqueue(String level, String tag, String detail, Throwable t) {
        if (!enabled) {
            return;
        }
        WriteTask writeTask = new WriteTask(level, tag, detail, t);
        executor.execute(writeTask);
    }

    public class WriteTask implements Runnable {
        private LogEntry entry;

        /**
         * LogEntry's constructor takes (tag, message, detail, t), so the level lands in entry.tag
         * and the caller's tag in entry.message. FlushTask writes them in that order.
         */
        public WriteTask(String level, String tag, String detail, Throwable t) {
            entry = new LogEntry(level, tag, detail, t);
        }

        @Override
        public void run() {
            // 先判断文件是否有效，如果无效，则在这里停止写
            if (logFile == null ||
                    (logFile.exists() && !logFile.isFile())) {
                enabled = false;
            } else {
                try {
                    // A missing file is created here; if creation returns false or throws, logging
                    // is disabled.
                    if (!logFile.exists() && !logFile.createNewFile()) {
                        enabled = false;
                    }
                } catch (Exception e) {
                    enabled = false;
                }
            }

            if (!enabled) {
                return;
            }

            entries.add(entry);

            final int size = entries.size();

            // Below the limit only one delayed flush is kept pending. Because hasMessages skips
            // sending another, a burst of writes within flushDelay shares a single flush.
            if (size < maxEntries) {
                if (handler == null) {
                    handler = new LogHandler(FileLogger.this);
                }
                if (!handler.hasMessages(MSG_WRITE)) {
                    Message msg = handler.obtainMessage(MSG_WRITE);
                    handler.sendMessageDelayed(msg, flushDelay);
                }
            } else {
                // At the limit the pending timer is cancelled and the buffer is written right
                // away. For example, with maxEntries 32 the 32nd entry triggers the write.
                if (handler != null) {
                    handler.removeMessages(MSG_WRITE);
                }
                FlushTask flushTask = new FlushTask();
                // run() is called directly instead of being queued, so the write completes before
                // any later task starts.
                flushTask.run();
            }
        }
    }

    public class DeleteFileTask implements Runnable {

        private DeleteFileTask() {
        }

        @Override
        public void run() {
            // 先判断文件是否有效，如果无效，则在这里停止读写
            if (logFile == null ||
                    (!logFile.exists() || !logFile.isFile())) {
                return;
            }
            try {
                // A failed delete only prints a decoded message to standard output; exceptions are
                // swallowed.
                if (!logFile.delete()) {
                    System.out.println(StringDecoder.decode(new byte[]{}, 84));
                }
            } catch (Exception e) {
            }
        }
    }


    public class FlushTask implements Runnable {

        private FlushTask() {
        }

        @Override
        public void run() {
            // The count is taken once. No entry can be added while this runs, because WriteTask
            // shares the single worker thread.
            final int size = entries.size();
            if (size > 0) {
                PrintWriter writer = null;
                try {
                    // Appends while the file is under maxFileSize and otherwise opens it
                    // truncated. With the default limit, a file of 5,242,880 bytes or more is
                    // restarted with just this batch.
                    boolean append = logFile.length() < maxFileSize;
                    writer = new PrintWriter(new FileOutputStream(logFile, append));

                    String pattern = EncryptedStringDecoder.decryptString(new byte[]{}, 97);
                    // Built per flush and used only on the worker thread; its pattern is a decoded
                    // string.
                    SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
                    for (int i = 0; i < size; i++) {
                        LogEntry entry = entries.get(i);
                        long ts = entry.timestamp;
                        // Each line joins the formatted timestamp, this process's id, the logger's
                        // own tag, entry.tag, entry.message and entry.detail with decoded
                        // separators.
                        writer.write(sdf.format(new Date(ts)) + EncryptedStringDecoder.decryptString(new byte[]{}, 62) + android.os.Process.myPid() + EncryptedStringDecoder.decryptString(new byte[]{}, 108) + tag
                                + StringDecoder.decode(new byte[]{}, 197) + entry.tag + EncryptedStringDecoder.decryptString(new byte[]{}, 92) + entry.message
                                + StringDecoder.decode(new byte[]{}, 85) + entry.detail);
                        // A decoded string follows each line, then the stack trace when the entry
                        // holds a Throwable.
                        writer.write(EncryptedStringDecoder.decryptString(new byte[]{}, 26));
                        if (entry.throwable != null) {
                            entry.throwable.printStackTrace(writer);
                        }
                        writer.flush();
                    }
                    // Cleared only after every entry was written. If anything throws, the buffer
                    // is kept, and the whole list goes out again at the next flush, including
                    // entries already written.
                    entries.clear();
                } catch (Exception e) {

                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }
            }
        }
    }

    /**
     * Runs on the main looper and only forwards MSG_WRITE to flush(), which queues the real work
     * back on the executor.
     */
    public static class LogHandler extends Handler {

        /**
         * Weak, so a pending delayed message doesn't keep the logger reachable; if it was
         * collected, the message is dropped.
         */
        private WeakReference<FileLogger> logger;

        public LogHandler(FileLogger fileLogger) {
            super(Looper.getMainLooper());
            this.logger = new WeakReference<FileLogger>(fileLogger);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FileLogger.MSG_WRITE) {
                FileLogger fileLogger = logger.get();
                if (fileLogger != null) {
                    fileLogger.flush();
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }

}
