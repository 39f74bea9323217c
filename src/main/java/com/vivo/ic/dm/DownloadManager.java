/*
 * Keeps one engine per process that downloads URLs into files on ThreadManager threads. start()
 * gives each download a new id, stores it in a map and hands transfer() to the pool. pause(),
 * resume() and cancel() only change the download's status under its lock, and a running transfer
 * sees the change between reads. A status moves from pending to running and then to an end status,
 * or to paused or cancelled on request; resume() puts a paused download back to pending for a new
 * run. Status changes and whole-percent progress steps are posted to the listeners on the main
 * thread.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ic.dm.config.ConfigManager;
import com.vivo.ic.dm.config.NetworkProbe;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import app.config.ApplicationHolder;

/**
 * The download engine: downloads a URL into a file on the library's threads. A paused download
 * resumes where its file ends.
 */
public class DownloadManager {
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    static DownloadManager instance;

    /**
     * Ids start at 1 because the counter is incremented before use, so they never clash with
     * findId's -1.
     */
    private final AtomicLong lastId = new AtomicLong();
    private final Map<Long, Download> downloads = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so a listener added while the main thread iterates does not disturb that
     * iteration.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only when getInstance creates the engine and the application is known; otherwise it
     * stays null and isInit returns false.
     */
    private Context context;

    /** Told on the main thread, as a download's row changes, of its status and, while it runs, of its bytes. */
    public interface DownloadListener {
        void onDownloadChanged(long id, int status, long current, long total);
    }

    public void addDownloadListener(DownloadListener listener) {
        listeners.add(listener);
    }

    /** The id of the download into the file, or -1. */
    public long findId(String path) {
        // A linear scan; when several downloads share the path, whichever the map yields first
        // wins, and a null path matches nothing.
        for (Map.Entry<Long, Download> entry : downloads.entrySet()) {
            if (path != null && path.equals(entry.getValue().path)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    // The engine starts with the running app, its config lookup with it
    public static synchronized DownloadManager getInstance() {
        // Synchronized so two first callers cannot create two engines.
        if (instance == null) {
            instance = new DownloadManager();
            Context app = ApplicationHolder.INSTANCE.application;
            if (app != null) {
                instance.context = app.getApplicationContext();
                ConfigManager.getInstance().init(app);
            }
        }
        return instance;
    }

    public boolean isInit() {
        return context != null;
    }

    /** Starts a download of {@link Downloads.Impl#COLUMN_URI} into {@link Downloads.Impl#_DATA}; returns its id. */
    public long start(ContentValues values) {
        long id = lastId.incrementAndGet();
        // Missing URI or path values are accepted here; the transfer then ends at once with
        // STATUS_BAD_REQUEST.
        Download download = new Download(id, values.getAsString(Downloads.Impl.COLUMN_URI), values.getAsString(Downloads.Impl._DATA));
        downloads.put(id, download);
        run(download);
        return id;
    }

    public void pause(long id) {
        Download download = downloads.get(id);
        if (download != null) {
            // Has effect only while pending, running or paused; a download paused before its
            // thread begins is then skipped by begin().
            download.moveTo(Downloads.Impl.STATUS_PAUSED_BY_APP);
        }
    }

    public void resume(long id) {
        Download download = downloads.get(id);
        // Only a paused download is restarted, and it continues from the bytes already in its
        // file.
        if (download != null && download.resume()) {
            run(download);
        }
    }

    /** Stops and forgets the download; a file left unfinished is deleted. */
    public void cancel(long id) {
        // Removed from the map before the status change, so later pause or resume calls with this
        // id do nothing.
        Download download = downloads.remove(id);
        if (download != null) {
            download.moveTo(Downloads.Impl.STATUS_CANCELED);
            // Any status but success deletes the file, including a run that already ended with an
            // error.
            if (download.status != Downloads.Impl.STATUS_SUCCESS && download.path != null) {
                new File(download.path).delete();
            }
        }
    }

    private void run(final Download download) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                download.transfer(context);
            }
        });
    }

    private class Download {
        final long id;
        final String url;
        final String path;
        /**
         * Volatile because the read loop checks it without taking the lock.
         */
        volatile int status = Downloads.Impl.STATUS_PENDING;
        // the thread of the latest run: a paused run's thread, still in its read, no longer writes or ends the download
        Thread runner;

        Download(long id, String url, String path) {
            this.id = id;
            this.url = url;
            this.path = path;
        }

        // after start() has handed the caller its id
        void tell(final long current, final long total) {
            // Read now, so the listener sees the status of this change even if a later change
            // happens before the post runs.
            final int now = status;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listeners) {
                        listener.onDownloadChanged(id, now, current, total);
                    }
                }
            });
        }

        // a download not yet ended is paused or cancelled
        synchronized void moveTo(int next) {
            // STATUS_WAITING_FOR_NETWORK (195) falls in the paused range, so a download stopped by
            // the network probe can also be resumed or cancelled.
            if (Downloads.Impl.isDownloading(status) || Downloads.Impl.isStatusPause(status)) {
                status = next;
                tell(0, 0);
            }
        }

        synchronized boolean resume() {
            if (!Downloads.Impl.isStatusPause(status)) {
                return false;
            }
            status = Downloads.Impl.STATUS_PENDING;
            return true;
        }

        // a running download ends, by its latest run
        synchronized void finish(int end) {
            // After a pause or a newer run, the old run's end status is dropped and no listener
            // hears of it.
            if (status == Downloads.Impl.STATUS_RUNNING && runner == Thread.currentThread()) {
                status = end;
                tell(0, 0);
            }
        }

        private synchronized boolean begin() {
            // Only a pending download starts, so a second run of the same download, or a paused or
            // ended one, returns at once.
            if (status != Downloads.Impl.STATUS_PENDING) {
                return false;
            }
            status = Downloads.Impl.STATUS_RUNNING;
            runner = Thread.currentThread();
            tell(0, 0);
            return true;
        }

        void transfer(Context context) {
            if (!begin()) {
                return;
            }
            if (url == null || path == null) {
                finish(Downloads.Impl.STATUS_BAD_REQUEST);
                return;
            }
            // a captive portal would answer in the server's place
            if (NetworkProbe.getInstance().awaitProbe(context)) {
                // Ends the run before any connection is opened.
                finish(Downloads.Impl.STATUS_WAITING_FOR_NETWORK);
                return;
            }
            File file = new File(path);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) ConnectionFactory.getInstance().openConnection(new URL(url), null, 0);
                // Bytes already on disk; e.g. a 1000-byte file sends "Range: bytes=1000-".
                long done = file.length();
                if (done > 0) {
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    // A 4xx or 5xx is kept as the status itself (404 stays 404); any other code,
                    // such as 304, becomes STATUS_HTTP_DATA_ERROR (495).
                    finish(code >= 400 && code < 600 ? code : Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                    return;
                }
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(file, code == HttpURLConnection.HTTP_PARTIAL)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    if (code != HttpURLConnection.HTTP_PARTIAL) {
                        done = 0;
                    }
                    // E.g. 1000 bytes on disk and a 206 of 3000 bytes gives 4000; an unknown
                    // length (-1) on a 200 gives -1, so no progress is told.
                    long total = done + connection.getContentLengthLong();
                    long percent = -1;
                    // A pause or cancel takes effect when the current read returns.
                    while (status == Downloads.Impl.STATUS_RUNNING && (n = in.read(buffer)) != -1) {
                        synchronized (this) {
                            // Checked under the lock together with the write, so an old run never
                            // writes once a newer run has begun.
                            if (runner != Thread.currentThread()) {
                                break;
                            }
                            out.write(buffer, 0, n);
                        }
                        done += n;
                        // the listeners hear of each whole percent
                        if (total > 0 && done * 100 / total != percent) {
                            percent = done * 100 / total;
                            tell(done, total);
                        }
                    }
                }
                // Also reached after the loop stops for a pause or a newer run; finish() then
                // ignores it.
                finish(Downloads.Impl.STATUS_SUCCESS);
            } catch (IOException e) {
                // Any I/O failure, including a failed file write, ends as STATUS_HTTP_DATA_ERROR.
                finish(Downloads.Impl.STATUS_HTTP_DATA_ERROR);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
