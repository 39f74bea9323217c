/*
 * Drives AdActionRouter and AdJumpHelper under Robolectric and checks what each asks Android to
 * start. A click on the web ad opens VivoADSDKWebView, and deeplinks with no scheme or no taker
 * return failure codes without starting anything. Launching an installed package starts its
 * launcher intent. Started activities are read back from the shadow of the application or the
 * activity.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.web.VivoADSDKWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import celb.work.SKUPlayerAcitvity;

public class ClickRoutingTest extends AdSdkTest {

    // the answer's keys are blank: every number reads 1 and every text "1", so this is a
    // web ad (material type 1) opened in the SDK's own web view (jump type 1)
    private static AdData webAd() throws Exception {
        return new AdData(new JSONObject("{\"\": 1}"));
    }

    @Test
    public void aClickOnAWebAdOpensTheLandingPage() throws Exception {
        // handleClick returns 0 and starts the page from the application context, so the intent is
        // read from the application's shadow.
        assertEquals(0, AdActionRouter.handleClick(context, webAd(), new AdInfo()));
        Intent started = Shadows.shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(VivoADSDKWebView.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theLandingPageClosesWithoutAnAd() {
        // Started with an intent that carries no ad, the page finishes during setup.
        Activity page = Robolectric.buildActivity(VivoADSDKWebView.class, new Intent(context, VivoADSDKWebView.class)).setup().get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aDeeplinkThatNoAppTakesIsReportedAsSuch() throws Exception {
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        // The bare text "1" has no scheme and yields code 6 with success false.
        JumpResult noScheme = AdJumpHelper.openUrlWithParams(activity, "1", webAd(), null, 1);
        assertFalse(noScheme.success);
        assertEquals(6, noScheme.code);
        // A market URL that no installed app resolves yields code 3.
        JumpResult notInstalled = AdJumpHelper.openUrlWithParams(activity, "market://details?id=x", webAd(), null, 1);
        assertEquals(3, notInstalled.code);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anInstalledAppIsLaunched() throws Exception {
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        // The test's own package counts as installed, so it serves as the app to launch.
        assertTrue(AdJumpHelper.isPackageInstalled(activity, context.getPackageName()));
        assertFalse(AdJumpHelper.isPackageInstalled(activity, "not.installed"));
        AdJumpHelper.launchApp(activity, context.getPackageName(), webAd(), "r", "1", "1");
        // the config's launch mode (blank here) may ask for a chooser around the launch
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        // When the launch is wrapped in a chooser, the real intent is its EXTRA_INTENT.
        Intent launch = Intent.ACTION_CHOOSER.equals(started.getAction()) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        // The target package may be set on the intent or only on its component, so both are
        // checked.
        assertEquals(context.getPackageName(), launch.getPackage() != null ? launch.getPackage() : launch.getComponent().getPackageName());
    }
}
