/*
 * Finds the installed app that handles a deeplink, remembers its package, and opens resources
 * pinned to it. isSupported must run before isReady or open, since both read the package it sets;
 * each getInstance call makes a new instance, so targets are not shared.
 */
package com.vivo.mobilead.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ResourceInfo;

/** Opens an ad's resource in the app its deeplink names. */
public class DeepLinkManager {
    private final Context context;
    private String targetPackage;

    private DeepLinkManager(Context context) {
        this.context = context;
    }

    public static DeepLinkManager getInstance(Context context) {
        return new DeepLinkManager(context);
    }

    /** An installed app handles the deeplink; it becomes the target. */
    public boolean isSupported(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        ComponentName component = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).resolveActivity(context.getPackageManager());
        // A failed check clears any earlier target, so isReady then returns false.
        targetPackage = component == null ? null : component.getPackageName();
        return targetPackage != null;
    }

    /** The target app can still be started. */
    public boolean isReady() {
        return targetPackage != null && context.getPackageManager().getLaunchIntentForPackage(targetPackage) != null;
    }

    public boolean open(ResourceInfo resource) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resource.url));
            // If isSupported never succeeded, the package is null and the system picks the
            // handler.
            intent.setPackage(targetPackage);
            // Needed because the context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
