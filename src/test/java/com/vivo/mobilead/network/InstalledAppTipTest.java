/*
 * Checks, under Robolectric, the popup that offers to open an app. One test records a package in
 * NetworkMonitor's cache and installs it on the shadow package manager. It then hands the package
 * intent straight to NetworkChangeReceiver and waits until a popup window is showing. The other
 * test shows, dismisses and shows again one AppLaunchPopup. Both read the shadow application's
 * latest popup window, so each sees only the popup opened last.
 */
package com.vivo.mobilead.network;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.PopupWindow;

import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.util.AppLaunchPopup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import celb.work.SKUPlayerAcitvity;

public class InstalledAppTipTest extends AdSdkTest {

    @Test
    public void anAppInstalledFromAnAdIsOfferedToOpen() throws Exception {
        // The game activity goes through its setup lifecycle before the broadcast, so an activity
        // exists when the receiver reacts.
        Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        // The package is put in the cache before it is installed, which marks this install as one
        // that followed an ad.
        NetworkMonitor.getInstance().addCacheEntry("com.example.game");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        installed.applicationInfo.nonLocalizedLabel = "Example";
        // nonLocalizedLabel gives the installed app a name without any resources.
        Shadows.shadowOf(context.getPackageManager()).installPackage(installed);
        // the package-added broadcast, as the receiver reads it (its action is hidden, blank here)
        new NetworkChangeReceiver().onReceive(context, new Intent("", Uri.parse("package:com.example.game")));
        // await comes from AdSdkTest and takes the condition to wait for, since the popup may not
        // be there yet when onReceive returns.
        await(() -> Shadows.shadowOf((android.app.Application) context).getLatestPopupWindow() != null);
        PopupWindow tip = Shadows.shadowOf((android.app.Application) context).getLatestPopupWindow();
        assertNotNull(tip.getContentView());
        assertTrue(tip.isShowing());
    }

    @Test
    public void aDismissedTipCanBeShownAgain() {
        AppLaunchPopup popup = new AppLaunchPopup(Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get());
        popup.showTip("com.example.game", "Example");
        // Dismissing between two showTip calls on one instance checks that a dismissed popup can
        // be shown again.
        popup.dismiss();
        popup.showTip("com.example.game", "Example");
        assertTrue(Shadows.shadowOf((android.app.Application) context).getLatestPopupWindow().isShowing());
    }
}
