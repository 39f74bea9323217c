/*
 * Turns download requests into WorkManager jobs run by DownloadWorker2 and routes the workers'
 * progress events back to per-job listeners. enqueue records the task's flags by url, fills in a
 * missing file name and hands off to startWork. startWork derives a target path from the url,
 * computes a numeric id from the url's hash, keeps the task under that id and enqueues unique work
 * named and tagged with it. Progress arrives through EventBus as DownloadProgress and goes to the
 * listener registered for its task id with addListener. cancelWork and cancelTask stop the work by
 * tag and drop the per-id and per-url state.
 */
package app.download;

import app.assets.loader.Logger;
import app.assets.loader.PreferenceStore;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.notify.NotificationHelper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {

    public Context context;
    /**
     * Tasks by work id. An entry is replaced when the same url is started again, and only
     * cancelTask removes one.
     */
    public HashMap<Long, DownloadTask> tasks;
    /**
     * Listeners by work id, filled by addListener and read by onMessageEvent. Both cancel paths
     * drop the entry.
     */
    public HashMap<Long, DownloadListener2> listeners;
    /**
     * Both maps are keyed by url: completedFlags holds the task's wifi-only setting and
     * activeFlags its resumable setting. enqueue writes them and cancelTask clears them.
     */
    public HashMap<String, Boolean> completedFlags, activeFlags;
    public static DownloadManager2 instance;

    public DownloadManager2(Context context) {
        this.context = context;
        tasks = new HashMap<>();
        completedFlags = new HashMap<>();
        activeFlags = new HashMap<>();
        listeners = new HashMap<>();
        // Registering here means this object receives onMessageEvent for every posted
        // DownloadProgress. This class never unregisters it.
        EventBus.getDefault().register(this);
    }

    public static DownloadManager2 getInstance(Context context) {
        // The first call fixes the context. Later calls return the same object, whatever context
        // they pass.
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    public long enqueue(DownloadTask task) {
        // A null task enqueues nothing and returns 0.
        if (task == null) {
            return 0;
        }
        String key = DownloadTask.getUrl(task);
        completedFlags.put(key, DownloadTask.isWifiOnly(task));
        activeFlags.put(key, DownloadTask.isResumable(task));
        // A missing file name becomes the current time in milliseconds as text, so the worker
        // always receives a non-empty name.
        if (TextUtils.isEmpty(DownloadTask.getFileName(task))) {
            task.setFileName(String.valueOf(System.currentTimeMillis()));
        }

        return startWork(task);
    }

    public final long startWork(DownloadTask o) {

        String filePath;
        File file;
        String fileName = DownloadTask.getFileName(o);
        String dir = DownloadTask.getDir(o);

        String url = DownloadTask.getUrl(o);

        // the local file name is taken from the last part of the url
        String urlFileName = "";
        // When the url contains the first marker, the name is the text after the last occurrence
        // of the second. If lastIndexOf returns -1, the start is 0, which is the whole url, and
        // Math.min caps the start at url.length().
        if (url.indexOf(EncryptedStringDecoder.decryptString(new byte[]{}, 50)) != -1) {
            urlFileName = url.substring(Math.min(url.lastIndexOf(EncryptedStringDecoder.decryptString(new byte[]{}, 13)) + 1, url.length()));
        }

        // replaceAll treats its first argument as a regular expression and strips every match from
        // the name.
        if (urlFileName.contains(StringDecoder.decode(new byte[]{}, 95))) {
            urlFileName = urlFileName.replaceAll(StringDecoder.decode(new byte[]{}, 72), "");
        }

        // name is used only for the debug log below.
        String name = EncryptedStringDecoder.decryptString(new byte[]{}, 29) + urlFileName;

        Logger.logDebug(StringDecoder.decode(new byte[]{}, 143), name);

        if (!TextUtils.isEmpty(dir)) {
            // An empty or null dir falls back to getDownloadDir. The url-derived name, not the
            // task's fileName, becomes the last path part, and fileName goes to the worker
            // separately.
            file = new File(dir, urlFileName);
        } else {
            file = new File(getDownloadDir(context), urlFileName);
        }

        // mkdirs creates every missing part of the path, including the last one.
        if (!file.exists()) {
            file.mkdirs();
        }

        filePath = file.getPath();

        // the work id is the url's hash, as used for the notification
        long id = (int) (NotificationHelper.getInstance(context).hashBytes(url.getBytes()) & 0xffffffffL);

        // Restarting a url that is already held cancels its work and drops its listener before the
        // task is replaced. The caller must call addListener again with the returned id.
        if (tasks.containsKey(id)) {
            cancelWork(id);
        }

        tasks.put(id, o);

        // The input data carries the url, the target path, the id and each task setting for
        // DownloadWorker2 to read.
        Data data = new Data.Builder()
                .putString(EncryptedStringDecoder.decryptString(new byte[]{}, 138), url)
                .putString(StringDecoder.decode(new byte[]{}, 65), filePath)
                .putLong(EncryptedStringDecoder.decryptString(new byte[]{}, 83), id)
                .putBoolean(StringDecoder.decode(new byte[]{}, 59), DownloadTask.isResumable(o))
                .putInt(EncryptedStringDecoder.decryptString(new byte[]{}, 211), DownloadTask.getParallelCount(o))
                .putInt(StringDecoder.decode(new byte[]{}, 107), DownloadTask.getChunkCount(o))
                .putBoolean(EncryptedStringDecoder.decryptString(new byte[]{}, 158), DownloadTask.isWifiOnly(o))
                .putString(StringDecoder.decode(new byte[]{}, 223), fileName)
                .putString(StringDecoder.decode(new byte[]{}, 20), DownloadTask.getTag(o))
                .build();

        OneTimeWorkRequest uploadWorkRequest = new OneTimeWorkRequest.Builder(DownloadWorker2.class)
                .addTag(String.valueOf(id))
                .setInputData(data)
                .build();

        // The id is both the unique work name and the tag, so cancel-by-tag reaches this work.
        // With KEEP, the new request is dropped while unfinished work of the same name exists.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(id), ExistingWorkPolicy.KEEP, uploadWorkRequest);

        // Saves the newest id as a preference string, overwriting the previous one.
        PreferenceStore.putStringPref(EncryptedStringDecoder.decryptString(new byte[]{}, 82), EncryptedStringDecoder.decryptString(new byte[]{}, 115), String.valueOf(id));

        return id;
    }

    public final void cancelWork(long id) {
        // The task stays in tasks. Only a later startWork for the same url or cancelTask replaces
        // or removes it.
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));
        if (listeners != null && listeners.containsKey(id)) {
            listeners.remove(id);
        }
    }

    public void cancelTask(String url) {

        long id = 0;
        try {
            // find the work id of the task with this url
            if (tasks != null) {
                // Linear search, where the first match wins. With no match, id stays 0 and the tag
                // "0" is cancelled.
                for (Long key : tasks.keySet()) {
                    String urlTask = DownloadTask.getUrl(tasks.get(key));
                    if (!TextUtils.isEmpty(urlTask)) {
                        if (url.equals(urlTask)) {
                            id = key;
                            break;
                        }
                    }
                }
            }

            // The notification is cancelled only for resumable tasks. It is looked up by the url
            // string, which matches only when NotificationHelper.show was given the url as its
            // path.
            if (activeFlags != null && activeFlags.containsKey(url) && activeFlags.get(url)) {
                NotificationHelper.getInstance(context).cancel(url);
            }

            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));
            if (listeners != null && listeners.containsKey(id)) {
                listeners.remove(id);
            }
            if (tasks != null && tasks.containsKey(id)) {
                tasks.remove(id);
            }
            if (completedFlags != null && completedFlags.containsKey(url)) {
                completedFlags.remove(url);
            }
            if (activeFlags != null && activeFlags.containsKey(url)) {
                activeFlags.remove(url);
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    public interface DownloadListener2 {
        void onDownloadEvent(DownloadProgress r);
    }

    /**
     * Replaces any listener already registered for the id.
     */
    public void addListener(long id, DownloadListener2 listener) {
        listeners.put(id, listener);
    }

    /**
     * Uses the external cache directory when there is one, else the internal cache directory, then
     * appends a fixed suffix. startWork calls it only when the task has no dir.
     */
    public final String getDownloadDir(@NonNull Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        return ((externalCacheDir == null ? context.getCacheDir().getPath() :
                externalCacheDir.getPath())) + EncryptedStringDecoder.decryptString(new byte[]{}, 227);
    }

    /**
     * Settings holder whose setters return the task for chaining, with static getters that read
     * the fields. dir and tag default to empty and both counts to 1. fileName stays null until it
     * is set or enqueue fills it.
     */
    public static class DownloadTask {
        public String fileName;
        public String url;
        public boolean wifiOnly;
        public boolean resumable;
        public String dir = "";
        public int parallelCount = 1;
        public int chunkCount = 1;
        public String tag = "";

        public DownloadTask(String url) {
            this.url = url;
        }

        public static String getDir(DownloadTask o) {
            return o.dir;
        }

        public static int getParallelCount(DownloadTask o) {
            return o.parallelCount;
        }

        public DownloadTask setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public static String getTag(DownloadTask o) {
            return o.tag;
        }

        public DownloadTask setParallelCount(int parallelCount) {
            this.parallelCount = parallelCount;
            return this;
        }

        public DownloadTask setWifiOnly(boolean plugged) {
            this.wifiOnly = plugged;
            return this;
        }

        public static boolean isWifiOnly(DownloadTask o) {
            return o.wifiOnly;
        }

        public DownloadTask setChunkCount(int chunkCount) {
            this.chunkCount = chunkCount;
            return this;
        }

        public static int getChunkCount(DownloadTask o) {
            return o.chunkCount;
        }

        public DownloadTask setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadTask setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public static boolean isResumable(DownloadTask o) {
            return o.resumable;
        }

        public static String getUrl(DownloadTask o) {
            return o.url;
        }

        public static String getFileName(DownloadTask o) {
            return o.fileName;
        }
    }

    /**
     * Runs on the main thread. Events for ids with no listener, including cancelled ones, are
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadProgress result) {
        if (result != null) {
            DownloadListener2 listener = listeners.get(result.getTaskId());
            if (listener != null) {
                listener.onDownloadEvent(result);
            }
        }
    }

}
