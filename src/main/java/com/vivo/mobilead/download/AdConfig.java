package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.ad.model.AdData;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app downloads that ads started, by the app's package: each is an AppDownloadTask, told of
 * its download by the download engine and of its install by the package-added broadcast.
 */
public class AdConfig implements DownloadManager.DownloadListener {
    private static final AdConfig instance = new AdConfig();

    private final Map<String, AppDownloadTask> tasks = new ConcurrentHashMap<>();
    private final Map<String, InstallCallback> installCallbacks = new ConcurrentHashMap<>();
    private BroadcastReceiver packageReceiver;

    /** Told that an app was installed. */
    public interface InstallCallback {
        void onReceive(Context context, Intent intent);
    }

    private AdConfig() {
        DownloadManager.getInstance().addDownloadListener(this);
    }

    public static AdConfig getInstance() {
        return instance;
    }

    private AppDownloadTask taskOf(AdData adData) {
        String key = adData.getDownloadConfig().getPackageName();
        AppDownloadTask task = tasks.get(key);
        if (task == null) {
            task = new AppDownloadTask(adData);
            tasks.put(key, task);
        }
        return task;
    }

    /** A click on the ad's download: starts, pauses, resumes or installs as the task stands. */
    public void register(AdData adData, int actionType, int mode) {
        taskOf(adData).onUserClick(actionType, mode);
    }

    /** The app is downloaded already: its task goes on to the install. */
    public void register(AdData adData) {
        taskOf(adData).restoreState();
    }

    public boolean isRegistered(String key) {
        return tasks.containsKey(key);
    }

    /** The app's download is under way (not idle). */
    public boolean isActive(String key) {
        AppDownloadTask task = tasks.get(key);
        return task != null && !task.isIdle();
    }

    /** Listens for installed apps, once. */
    public synchronized void register() {
        if (packageReceiver != null) {
            return;
        }
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                InstallCallback callback = packageName == null ? null : installCallbacks.get(packageName);
                if (callback != null) {
                    callback.onReceive(context, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        AdManager2.getInstance().getContext().registerReceiver(packageReceiver, filter);
    }

    public void addInstallCallback(String packageName, InstallCallback callback) {
        installCallbacks.put(packageName, callback);
    }

    public void removeInstallCallback(String packageName) {
        installCallbacks.remove(packageName);
    }

    /** The app's download is over: its task and callback go. */
    public void clearInstallCallback(String packageName) {
        installCallbacks.remove(packageName);
        tasks.remove(packageName);
    }

    @Override
    public void onDownloadChanged(long id, int status, long current, long total) {
        for (AppDownloadTask task : tasks.values()) {
            if (task.getDownloadId() != id) {
                continue;
            }
            if (Downloads.Impl.isStatusSuccess(status)) {
                task.changeStatus(status);
            } else if (Downloads.Impl.isStatusError(status)) {
                task.abortDownload(status);
            } else if (status == Downloads.Impl.STATUS_RUNNING && current > 0) {
                task.updateProgress(current, total);
            } else {
                task.setStatusAndRefresh(status);
            }
        }
    }
}
