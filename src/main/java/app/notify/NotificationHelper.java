/*
 * Creates and updates one notification per download, keyed by its path or url string. show hashes
 * the path into a notification id, stores the id and the builder under the path and posts the
 * notification. updateProgress and onDownloadComplete look up the builder and id by the same
 * string and repost it, and cancel removes it. All state lives in the single instance: the maps,
 * the last builder and the last custom RemoteViews, which updates write to instead of the builder
 * once any custom-style notification has been built. Tapping a notification sends a broadcast to
 * NotificationReceiver carrying its id, path and icon visibility.
 */
package app.notify;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.jh.qhdzz.vivo.R;
import com.receiver.NotificationReceiver;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {

    /**
     * Small and large icon resource that show passes to both builders.
     */
    public int icon = R.drawable.fou;
    public static NotificationHelper instance;

    /**
     * Finished files by url, filled by onDownloadComplete and read by getFile.
     */
    public HashMap<String, File> files;
    /**
     * Notification ids as decimal strings, keyed by path. show writes them, and the update methods
     * parse them back to int.
     */
    public HashMap<String, String> notificationIds;
    /**
     * Builders keyed by path. Style 3 can store one builder object under several paths.
     */
    public HashMap<String, NotificationCompat.Builder> builders;
    public NotificationManager manager;
    public NotificationCompat.Builder builder;
    /**
     * The view from the latest buildRemoteNotification. It stays set, so every later update for
     * any path writes to it.
     */
    public RemoteViews remoteViews;
    public Notification notification;
    public Context context;

    public NotificationHelper(Context context) {
        // If the service lookup gives null, manager stays null, and every method that posts or
        // cancels returns early or skips that step.
        manager = (NotificationManager) context.getSystemService(EncryptedStringDecoder.decryptString(new byte[]{}, 35));
        this.context = context;
        notificationIds = new HashMap<>();
        builders = new HashMap<>();
        files = new HashMap<>();
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public void onDownloadComplete(File file, String url) {
        NotificationCompat.Builder builder = builders.get(url);
        // Without a builder for the url nothing happens, and the file is not recorded either.
        if (manager == null || builder == null) {
            return;
        }

        if (remoteViews != null) {
            // Hides the progress bar, sets the finished text and shows the message view. The bar
            // is still set to 100 of 100.
            remoteViews.setViewVisibility(R.id.cvg, View.GONE);
            remoteViews.setTextViewText(R.id.vce, StringDecoder.decode(new byte[]{}, 121));
            remoteViews.setViewVisibility(R.id.szp, View.VISIBLE);
            remoteViews.setProgressBar(R.id.cvg, 100, 100, false);
        } else {
            builder.setContentText(StringDecoder.decode(new byte[]{}, 138));
            builder.setProgress(100, 100, false);
        }

        // A fixed fallback id is used when none is stored for the url. Integer.parseInt throws
        // NumberFormatException if the text is not a decimal integer.
        String notificationId = StringDecoder.decode(new byte[]{}, 23);
        if (notificationIds != null && !TextUtils.isEmpty(url) && notificationIds.containsKey(url)) {
            notificationId = notificationIds.get(url);
        }

        if (!TextUtils.isEmpty(notificationId)) {
            manager.notify(Integer.parseInt(notificationId), builder.build());
        }

        // The file is recorded even when no id is found and nothing is posted.
        files.put(url, file);

    }

    public File getFile(String url) {
        // Returns null until onDownloadComplete has run for the url, and again after cancel.
        return files.get(url);
    }

    /**
     * progress is a percentage against a maximum of 100. path must be the same string that was
     * given to show.
     */
    public void updateProgress(int progress, String path) {
        NotificationCompat.Builder builder = builders.get(path);
        if (manager == null || builder == null) {
            return;
        }

        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.cvg, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.szp, View.GONE);
            remoteViews.setProgressBar(R.id.cvg, 100, progress, false);
        } else {
            // The plain style shows the number plus a suffix, and a finished text replaces it at
            // 100 or more.
            builder.setContentText(progress + StringDecoder.decode(new byte[]{}, 53));
            builder.setProgress(100, progress, false);
            if (progress >= 100) {
                builder.setContentText(EncryptedStringDecoder.decryptString(new byte[]{}, 75));
            }
        }

        String id = notificationIds.get(path);

        // The builder changes even when no id is stored, but nothing is posted then.
        if (!TextUtils.isEmpty(id)) {
            manager.notify(Integer.parseInt(id), builder.build());
        }

    }

    // PJW-style hash: bits above the low 28 are folded back in and cleared
    public long hashBytes(byte[] bytes) {
        // Each step shifts in one byte; the bits from 28 up are XORed back into the low bits and
        // then cleared, so the result always lies between 0 and 2^28 - 1. For the single byte 65
        // the result is 65; for "ab" it is 1650.
        long h = 0;
        for (byte b : bytes) {
            h = (h << 4) + (b & 0xff);
            long g = h & ~0xfffffffL;
            if (g != 0) {
                h ^= g >> 24;
                h ^= g;
            }
        }
        return h;
    }

    public void cancel(String id) {
        if (manager != null) {
            // id here is the path or url key, not the numeric notification id.
            String notificationId = notificationIds.get(id);
            if (!TextUtils.isEmpty(notificationId)) {
                manager.cancel(Integer.parseInt(notificationId));
                notificationIds.remove(id);
            }
            // The finished file is forgotten even when no notification id was stored. builders
            // keeps its entry.
            files.remove(id);
        }
    }

    public final int idFor(String path) {
        // Same formula as the work id in DownloadManager2, so a url used for both gets the same
        // number.
        return (int) (hashBytes(path.getBytes()) & 0xffffffffL);
    }

    public final NotificationCompat.Builder buildNotification(Context context, int id, String title, String message,
                                                              String path, int icon, int iconVisibility) {

        // The request code id keeps each notification's PendingIntent separate.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same id.
        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        notificationIntent.setAction(StringDecoder.decode(new byte[]{}, 207));
        notificationIntent.putExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 44), iconVisibility);
        notificationIntent.putExtra(StringDecoder.decode(new byte[]{}, 223), id);
        notificationIntent.putExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 206), path);

        PendingIntent pi = PendingIntent.getBroadcast(context, id, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // From Android O on, each notification gets its own channel, named by title, with minimum
        // importance and no sound or vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), title,
                    NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(message);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            manager.createNotificationChannel(notificationChannel);
        }

        // setOnlyAlertOnce keeps repeated progress reposts under this builder from alerting again.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(pi)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);

        return notification;
    }

    public void show(String packageName, String title, String path, int iconVisibility, int notificationStyle) {

        // An empty path is ignored, since the path is the key for every later update.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // For "ab" the id is 1650, stored as the text "1650" under the path.
        int id = idFor(path);
        notificationIds.put(path, String.valueOf(id));

        // Style 2 builds the custom-view notification, style 3 reuses the previous builder, and
        // any other value builds the plain one.
        switch (notificationStyle) {
            case 2:
                builder = buildRemoteNotification(context, id, packageName, title, path, icon, iconVisibility);
                break;

            case 3:
                // keeps the builder made by the previous call; with none yet, makes the plain one
                if (builder != null) {
                    break;
                }

            default:
                // packageName fills the title parameter and title fills the message.
                builder = buildNotification(context, id, packageName, title, path, icon, iconVisibility);
                break;
        }
        builders.put(path, builder);
        notification = builder.build();
        // notificationIds is keyed by path, so this remove affects only an entry whose key is the
        // id's decimal text, and the mapping just stored stays. The manager cancel clears any
        // notification already showing under the id before it is posted again.
        cancelNotification(id);
        if (manager != null) {
            manager.notify(id, notification);
        }
    }

    public void cancelNotification(int id) {
        if (manager != null) {
            manager.cancel(id);
            notificationIds.remove(String.valueOf(id));
        }

    }

    public final NotificationCompat.Builder buildRemoteNotification(Context context, int id, String title, String message,
                                                                    String path, int icon, int visibility) {
        // Replaces the shared remoteViews, so later progress and completion updates for every path
        // write to this view.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.eb4, icon);
        remoteViews.setTextViewText(R.id.vce, title);
        remoteViews.setTextViewText(R.id.szp, message);

        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        notificationIntent.setAction(StringDecoder.decode(new byte[]{}, 195));
        notificationIntent.putExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 171), visibility);
        notificationIntent.putExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 132), id);
        notificationIntent.putExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 92), path);

        // Same PendingIntent rules as the plain builder: one per id, with the extras refreshed on
        // reuse.
        PendingIntent pi = PendingIntent.getBroadcast(context, id, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), title,
                    NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(message);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            manager.createNotificationChannel(notificationChannel);
        }

        // setCustomContentView and setContent both install the same view. Unlike the plain
        // builder, this one does not set setOnlyAlertOnce.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(id))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(pi)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);

        return notification;
    }

}
