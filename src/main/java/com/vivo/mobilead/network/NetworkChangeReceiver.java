/*
 * Forwards package broadcasts to the shared NetworkMonitor, passing only the package name; all
 * caching and popup decisions are made there.
 */
package com.vivo.mobilead.network;

import app.crypto.strings.StringDecoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals(StringDecoder.decode(new byte[]{}, 1)) && intent.getData() != null) {
            // For a data URI such as "scheme:com.example.app" the scheme-specific part is
            // "com.example.app", which is the key that NetworkMonitor's page cache uses.
            String packageName = intent.getData().getSchemeSpecificPart();
            NetworkMonitor.getInstance().onPackageAdded(packageName);
        }
    }
}
