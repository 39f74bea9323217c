/*
 * Posts one ongoing progress notification for app downloads under a fixed id, so each showProgress
 * call replaces the last and cancel removes it; both use the SDK's app context, so AdManager2.init
 * must have run first.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.manager.AdManager2;

/** The notification that shows an app download's progress. */
public class DownloadNotifier {
    /**
     * With this single id, progress of two downloads at once shares one notification, the later
     * update overwriting the earlier.
     */
    private static final int ID = 0x6164;
    private static final String CHANNEL = "ad_download";
    private static final DownloadNotifier instance = new DownloadNotifier();

    public static DownloadNotifier getInstance() {
        return instance;
    }

    private NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showProgress(long percent, String title) {
        Context context = AdManager2.getInstance().getContext();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later need a channel; creating the same channel id again does not
            // add another, so doing it on every call is harmless.
            manager(context).createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // Progress is out of a max of 100, so percent is expected as 0 to 100, e.g. 42 shows a bar
        // 42% full.
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title)
                .setProgress(100, (int) percent, false).setOngoing(true);
        manager(context).notify(ID, builder.build());
    }

    public void cancel() {
        manager(AdManager2.getInstance().getContext()).cancel(ID);
    }
}
