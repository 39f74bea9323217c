/*
 * Tracks one ad-driven app download from the first click to install, keeping a Downloads.Impl
 * status code and an install stage (0 not handed over, 1 installer opened, 2 finished). User
 * clicks go through onUserClick, which starts, resumes, pauses or installs according to the
 * current status. Download and progress callbacks come in through setStatusAndRefresh,
 * updateProgress, abortDownload and changeStatus. Every button refresh is posted to the main
 * thread and loops over the registered InstallButton listeners. A failed download is retried after
 * 15 seconds, up to four times. An opened installer is resolved by an install callback, by a
 * 15-minute timeout, or by restoreState.
 */
package com.vivo.mobilead.download;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.provider.AdFileProvider;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AdPlaybackManager;
import com.vivo.mobilead.unified.base.view.InstallButton;
import com.vivo.mobilead.util.AdJumpHelper;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.IdGenerator;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.task.ThreadUtils2;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AppDownloadTask {

    /**
     * Copy-on-write lets main-thread loops iterate while other threads add, remove or clear
     * listeners.
     */
    private final CopyOnWriteArrayList<InstallButton> listeners = new CopyOnWriteArrayList<>();
    /**
     * Counted up by retryTask and reset to 0 by cancelTask.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Written from IO, worker and main-thread paths. Each branch of getStatusCode and onUserClick
     * reads it.
     */
    private int status = Downloads.Impl.STATUS_PENDING;
    private long downloadId;
    /**
     * These guards stop onUserClick from issuing the same action twice. setStatusAndRefresh clears
     * the resume, pause and start guards. The install guard is set and cleared around a single
     * startInstall call.
     */
    private final AtomicBoolean installStarted = new AtomicBoolean(false);
    private final AtomicBoolean resumeStarted = new AtomicBoolean(false);
    private final AtomicBoolean pauseStarted = new AtomicBoolean(false);
    private final AtomicBoolean startRequested = new AtomicBoolean(false);

    private String appIconUrl;
    private AdData adModel;
    /**
     * Set to 1 by startInstall, 2 by finishInstall and 0 by resetDownload. getStatusCode and
     * restoreState read it.
     */
    private int installState = 0;
    /**
     * Passed to reportStart and resume2's report. It defaults to 9 and is replaced by the
     * actionType of a start or resume click.
     */
    private int pendingType = 9;
    /**
     * Passed to reportStart. onUserClick sets it only after startDownload has queued its
     * background work.
     */
    private int mode = 1;
    private String packageName;
    private String downloadUrl;
    private String appTitle;
    /**
     * Each of the three report methods checks and sets its own flag, so each report is sent at
     * most once per task.
     */
    private volatile boolean startReported = false;
    private volatile boolean progressReported = false;
    private volatile boolean installReported = false;
    /**
     * Trace id created once in the constructor and attached to every report of this task. It stays
     * null if the constructor received null.
     */
    private String sessionId;

    /**
     * Null and duplicate listeners are ignored, so a button gets each text update once.
     */
    public void addListener(InstallButton listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(InstallButton listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * True for pending, paused or successful status. It is false while running and on error.
     */
    public boolean isFinished() {
        return status == Downloads.Impl.STATUS_PENDING || Downloads.Impl.isStatusPause(status) || Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Uses the status passed in, not the field. The result is true only if that status is success
     * and DownloadUtils.isApkValid accepts the file for the config's expire time. It is false when
     * there is no ad model or config.
     */
    public boolean isInstalled(int status) {
        boolean installed = false;
        if (adModel != null && adModel.getDownloadConfig() != null) {
            installed = DownloadUtils.isApkValid(AdManager2.getInstance().getContext(), downloadUrl, adModel.getDownloadConfig().getExpireTime());
        }
        return installed && Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Maps to a code: success gives 4, 6 or 7 for install stage 0, 1 or 2, error gives 5, pause
     * gives 2, and downloading gives 3. For example, success with installState 1 returns 6.
     * Pending and any other status return 1.
     */
    public int getStatusCode() {
        int result = 1;
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (installState == 2) {
                result = 7;
            } else if (installState == 1) {
                result = 6;
            } else if (installState == 0) {
                result = 4;
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            result = 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            result = 2;
        } else if (status != Downloads.Impl.STATUS_PENDING && Downloads.Impl.isDownloading(status)) {
            result = 3;
        }
        return result;
    }

    /**
     * A null adData returns early, leaving adModel, the app fields and sessionId null.
     */
    public AppDownloadTask(AdData adData) {
        if (adData == null) {
            return;
        }
        adModel = adData;
        AdInfo2 adInfo = adData.getDownloadConfig();
        if (adInfo != null) {
            packageName = adInfo.getAppName();
            appTitle = adInfo.getTitle();
            appIconUrl = adInfo.getTitle();
            downloadUrl = adInfo.getPackageName();
        }
        sessionId = IdGenerator.generateTraceId();
    }

    public void reportStart() {
        if (startReported) return;
        startReported = true;
        AdReportUtils.reportAdStatus(adModel, pendingType, mode, sessionId);
    }

    /**
     * Only the first call reports; later percentages are dropped.
     */
    public void reportProgress(int percent) {
        if (progressReported) return;
        progressReported = true;
        AdReportUtils.reportAdEvent(adModel, 0, percent, sessionId);
    }

    public void reportInstall() {
        if (installReported) return;
        installReported = true;
        AdReportUtils.reportAdEvent(adModel, 1, -1, sessionId);
    }

    private void scheduleTimeout() {
        // 15 * 60 * 1000 = 900000 ms. installReceiver, timeoutTask and restoreState cancel this
        // post.
        ThreadUtils2.postMainDelayed(timeoutTask, 15 * 60 * 1000);
    }

    /**
     * Runs on an IO thread. An id other than -1 from findDownloadId means an existing entry, which
     * is resumed and refreshed with status 192. Otherwise a new entry is enqueued.
     */
    public void startDownload() {
        ThreadUtils2.executeIo(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = DownloadUtils.findDownloadId(packageName, downloadUrl);
                if (downloadId != -1) {
                    resume2();
                    setStatusAndRefresh(192);
                } else {
                    enqueueDownload();
                    // Toast must be shown from the main thread, so the message is posted there.
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(appIconUrl);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fills ContentValues with the package name, the save path derived from downloadUrl, the
     * integer 3 and downloadUrl. It hands them to DownloadManager.start, whose return value
     * becomes downloadId. Any exception is swallowed, so downloadId keeps the -1 set by
     * startDownload.
     */
    private void enqueueDownload() {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(
                    StringDecoder.decode(new byte[]{}, 110),
                    packageName
            );
            contentValues.put(
                    EncryptedStringDecoder.decryptString(new byte[]{}, 9),
                    EncryptedStringDecoder.decryptString(new byte[]{}, 132)
            );
            contentValues.put(
                    StringDecoder.decode(new byte[]{}, 140),
                    DownloadUtils.getSavePath(downloadUrl)
            );
            contentValues.put(
                    StringDecoder.decode(new byte[]{}, 54),
                    3
            );
            contentValues.put(
                    StringDecoder.decode(new byte[]{}, 27),
                    downloadUrl
            );
            downloadId = DownloadManager.getInstance().start(contentValues);
        } catch (Exception unused) {

        }
    }

    /**
     * Does nothing if the file already counts as installed. The resume runs on IO, but the detail
     * report is sent right away on the calling thread.
     */
    public void resume2() {
        if (isInstalled(status)) {
            return;
        }
        ThreadUtils2.executeIo(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        AdReportUtils.reportAdDetail(adModel, pendingType, sessionId);
    }

    /**
     * Same installed guard as resume2. pauseStarted stays set until setStatusAndRefresh clears it.
     */
    public void pauseDownload() {
        if (isInstalled(status)) {
            return;
        }
        ThreadUtils2.executeIo(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    public void cancelTask() {
        // Zeroing the counter gives the next failure sequence a full four retries.
        retryCount.set(0);
        ThreadUtils2.executeIo(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadNotifier.getInstance().cancel();
            }
        });
    }

    /**
     * Records the error status, updates buttons and cancels the notification on the main thread.
     * It cancels the download and deletes the APK on the calling thread, then schedules retryTask
     * after 15 * 1000 = 15000 ms.
     */
    public void abortDownload(int statusCode) {
        status = statusCode;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton listener : listeners) {
                    listener.setInstallText(EncryptedStringDecoder
                            .decryptString(new byte[]{}, 20));
                }
                DownloadNotifier.getInstance().cancel();
            }
        });
        DownloadManager.getInstance().cancel(downloadId);
        DownloadUtils.deleteApk(downloadUrl);
        ThreadUtils2.postWorkerDelayed(retryTask, 15 * 1000);
    }

    // Retries the download up to four times, then resets the task.
    private SafeRunnable retryTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Calls one to four restart the download. For example, after a fourth abort the count
            // becomes 4 and startDownload runs; a fifth gives 5, so the task gives up.
            if (retryCount.incrementAndGet() <= 4) {
                startDownload();
            } else {
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (InstallButton listener : listeners) {
                            listener.setInstallText(StringDecoder
                                    .decode(new byte[]{}, 207));
                        }
                        showMessage(appIconUrl);
                    }
                });
                // Pending status lets the next click start fresh, and cancelTask also zeroes the
                // counter. Cleared listeners must re-register to get further updates.
                status = Downloads.Impl.STATUS_PENDING;
                cancelTask();
                listeners.clear();
                AdConfig.getInstance().clearInstallCallback(downloadUrl);
            }
        }
    };

    /**
     * Runs startInstall off the main thread.
     */
    public void reinstall() {
        ThreadUtils2.executeIo(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startInstall();
            }
        });
    }

    /**
     * Builds a content URI through AdFileProvider, using the app's package name plus a suffix as
     * authority. It grants read permission so the installer can open the file. NEW_TASK is
     * required because the context may not be an activity.
     */
    public void openInstallerWithUri(Context context, String apkPath) {
        Uri uri = AdFileProvider.getUriForFile(
                context,
                context.getPackageName() + StringDecoder.decode(new byte[]{}, 12),
                new File(apkPath)
        );
        Intent intent = new Intent(
                StringDecoder.decode(new byte[]{}, 200)
        );
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, EncryptedStringDecoder
                .decryptString(new byte[]{}, 93));
        context.startActivity(intent);
    }

    /**
     * Sets the status, relabels every button on the main thread and sends a click report.
     */
    public void updateStatus(int statusCode) {
        status = statusCode;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton listener : listeners) {
                    listener.setInstallText(EncryptedStringDecoder
                            .decryptString(new byte[]{}, 217));
                }
            }
        });
        AdReportUtils.reportAdClick(adModel, sessionId);
    }

    /**
     * Relabels only buttons whose text differs from one fixed string. It then shows the percent in
     * the notification, for example cur 512 of total 2048 gives 25.
     */
    public void updateProgress(final long cur, final long total) {
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton listener : listeners) {
                    String currentText = listener.getText().toString();
                    if (!EncryptedStringDecoder
                            .decryptString(new byte[]{}, 187)
                            .equals(currentText)) {
                        listener.setInstallText(EncryptedStringDecoder
                                .decryptString(new byte[]{}, 3));
                    }
                }
                // A non-positive total would divide by zero, so the notification is skipped.
                if (total <= 0) {
                    return;
                }
                long percent = cur * 100 / total;
                DownloadNotifier.getInstance().showProgress(percent, appTitle);
            }
        });
    }

    /**
     * Marks the task successful and resolves the APK path. It relabels buttons and reports, then
     * sets installState to 1 before launching the installer. Only after a successful launch does
     * it register the install callback and start the timeout. Any exception is swallowed, leaving
     * the later steps undone.
     */
    public void startInstall() {
        try {
            status = Downloads.Impl.STATUS_SUCCESS;
            final String path = DownloadUtils.getApkPath(AdManager2.getInstance().getContext(), downloadUrl);
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (InstallButton listener : listeners) {
                        listener.setInstallText(EncryptedStringDecoder
                                .decryptString(new byte[]{}, 190));
                    }
                }
            });
            AdReportUtils.reportAdInfo(adModel);

            installState = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                openInstallerWithUri(AdManager2.getInstance().getContext(), path);
            } else {
                openInstaller(AdManager2.getInstance().getContext(), path);
            }
            AdConfig.getInstance().register();
            // The callback is keyed by downloadUrl. Whichever comes first, this callback or the
            // timeout, settles the install.
            AdConfig.getInstance().addInstallCallback(downloadUrl, installReceiver);
            scheduleTimeout();
        } catch (Exception e) {

        }
    }

    /**
     * For releases before API 24, passes a URI made by prefixing the APK path directly.
     */
    private void openInstaller(Context context, String apkPath) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 208));
        Uri apkUri = Uri.parse(EncryptedStringDecoder
                .decryptString(new byte[]{}, 181) + apkPath);
        intent.setDataAndType(
                apkUri,
                StringDecoder.decode(new byte[]{}, 202)
        );
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private AdConfig.InstallCallback installReceiver = new AdConfig.InstallCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Cancelling the timeout keeps it from settling the same install a second time.
            status = Downloads.Impl.STATUS_PENDING;
            ThreadUtils2.cancelMainRunnable(timeoutTask);
            finishInstall();
        }
    };

    // Runs when no install callback arrived in time after the installer was opened.
    private Runnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Fires 900000 ms after the installer opened. It drops the callback, then finishes or
            // resets depending on whether isPackageInstalled accepts downloadUrl.
            status = Downloads.Impl.STATUS_PENDING;
            ThreadUtils2.cancelMainRunnable(timeoutTask);
            AdConfig.getInstance().removeInstallCallback(downloadUrl);
            Context context = AdManager2.getInstance().getContext();
            boolean installedNow = AdJumpHelper.isPackageInstalled(context, downloadUrl);
            if (installedNow) {
                finishInstall();
            } else {
                resetDownload();
            }
        }
    };

    /**
     * With a config present and an APK that fails isApkValid, it aborts with 495, which starts the
     * retry path. A null model or config skips that check. Otherwise it stores the status,
     * installs if auto-install is on, and calls cancelTask, which also zeroes retries.
     */
    public void changeStatus(int statusCode) {
        if (adModel != null) {
            AdInfo2 adInfo = adModel.getDownloadConfig();
            if (adInfo != null && !DownloadUtils.isApkValid(
                    AdManager2.getInstance().getContext(),
                    downloadUrl,
                    adInfo.getExpireTime())) {
                abortDownload(495);
                return;
            }
        }
        DownloadUtils.cleanUp();
        status = statusCode;
        if (AdPlaybackManager.getInstance().isAutoInstallEnabled()) {
            startInstall();
        }
        cancelTask();
    }

    public long getDownloadId() {
        return downloadId;
    }

    /**
     * Only the pending status counts as idle.
     */
    public boolean isIdle() {
        return status == Downloads.Impl.STATUS_PENDING;
    }

    /**
     * Stage 2 makes getStatusCode return 7 while status is success. It deletes the APK on IO,
     * reports exposure 1, and drops listeners and the callback.
     */
    private void finishInstall() {
        installState = 2;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton listener : listeners) {
                    listener.setInstallText(EncryptedStringDecoder.decryptString(new byte[]{}, 31));
                }
            }
        });

        ThreadUtils2.executeIo(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadUtils.deleteApk(downloadUrl);
            }
        });

        AdReportUtils.reportAdExposure(adModel, 1);
        listeners.clear();
        AdConfig.getInstance().clearInstallCallback(downloadUrl);
    }

    /**
     * Stage 0 with pending status makes getStatusCode return 1. It reports exposure 0 and drops
     * listeners and the callback.
     */
    private void resetDownload() {
        installState = 0;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton listener : listeners) {
                    listener.setInstallText(EncryptedStringDecoder.decryptString(new byte[]{}, 173));
                }
            }
        });

        AdReportUtils.reportAdExposure(adModel, 0);
        listeners.clear();
        AdConfig.getInstance().clearInstallCallback(downloadUrl);
    }

    /**
     * Puts a fixed prefix before msg. It is skipped for an empty msg or a missing context, and it
     * must run on the main thread.
     */
    public void showToast(String msg) {
        Context context = AdManager2.getInstance().getContext();
        if (!TextUtils.isEmpty(msg) && context != null) {
            Toast toast = Toast.makeText(
                    context,
                    EncryptedStringDecoder
                            .decryptString(new byte[]{}, 247) + msg,
                    Toast.LENGTH_SHORT
            );
            toast.show();
        }
    }

    /**
     * Same as showToast but appends a fixed suffix instead.
     */
    public void showMessage(String msg) {
        Context context = AdManager2.getInstance().getContext();
        if (!TextUtils.isEmpty(msg) && context != null) {
            Toast toast = Toast.makeText(
                    context,
                    msg + StringDecoder.decode(new byte[]{}, 113),
                    Toast.LENGTH_SHORT
            );
            toast.show();
        }
    }

    /**
     * A valid finished file not yet handed over is sent to the installer. An opened installer is
     * settled at once, as timeoutTask would, after cancelling the pending timeout. Any other state
     * does nothing.
     */
    public void restoreState() {
        if (isInstalled(status) && installState == 0) {
            startInstall();
        } else if (installState == 1) {
            status = Downloads.Impl.STATUS_PENDING;
            ThreadUtils2.cancelMainRunnable(timeoutTask);
            AdConfig.getInstance().removeInstallCallback(downloadUrl);
            Context context = AdManager2.getInstance().getContext();
            boolean installedNow = AdJumpHelper.isPackageInstalled(context, downloadUrl);
            if (installedNow) {
                finishInstall();
            } else {
                resetDownload();
            }
        }
    }

    public void onUserClick(int actionType, int modeArg) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            // startInstall runs synchronously, so this guard only blocks a reentrant click made
            // during that call.
            if (!installStarted.get()) {
                installStarted.set(true);
                startInstall();
                installStarted.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(status)) {
            if (!resumeStarted.get()) {
                resumeStarted.set(true);
                pendingType = actionType;
                resume2();
            }
        } else if (status != Downloads.Impl.STATUS_PENDING && Downloads.Impl.isDownloading(status)) {
            // Action type 14 never pauses a running download.
            if (actionType != 14) {
                if (!pauseStarted.get()) {
                    pauseStarted.set(true);
                    pauseDownload();
                }
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (InstallButton listener : listeners) {
                        listener.setInstallText(EncryptedStringDecoder.decryptString(new byte[]{}, 36));
                    }
                }
            });
        } else {
            // mode is set after startDownload returns, while the download work may still be
            // running on IO.
            if (!startRequested.get()) {
                startRequested.set(true);
                pendingType = actionType;
                startDownload();
                mode = modeArg;
            }
        }
    }

    /**
     * Clears the three click guards so the next click is accepted. The running check uses the
     * argument, but the pause check reads the field when the post runs, which another update may
     * have changed.
     */
    public void setStatusAndRefresh(final int status) {
        startRequested.set(false);
        resumeStarted.set(false);
        pauseStarted.set(false);
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (status == Downloads.Impl.STATUS_RUNNING) {
                    for (InstallButton listener : listeners) {
                        listener.setInstallText(EncryptedStringDecoder.decryptString(new byte[]{}, 226));
                    }
                } else if (Downloads.Impl.isStatusPause(AppDownloadTask.this.status)) {
                    for (InstallButton listener : listeners) {
                        listener.setInstallText(EncryptedStringDecoder.decryptString(new byte[]{}, 241));
                    }
                }
            }
        });
    }

    /**
     * Has an empty body; listeners, callbacks and scheduled tasks stay in place.
     */
    public void release() {

    }
}
