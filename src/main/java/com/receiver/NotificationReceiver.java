package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import app.assets.loader.FileOpener;
import app.notify.NotificationHelper;

/**
 * A tap on a download notification: opens the downloaded file. NotificationHelper puts the
 * download's key (its url) as the intent's one text extra, beside the notification's numbers.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            File file = value instanceof String ? NotificationHelper.getInstance(context).getFile((String) value) : null;
            if (file != null && file.isFile()) {
                FileOpener.openFile(context, file);
            }
        }
    }
}
