/*
 * Gives the Robolectric tests a shared @After reset of static state and two ways to wait for
 * asynchronous work. waitUntil only sleeps and polls, while await also runs the main looper's
 * queued tasks and fails on timeout.
 */
package app;

import com.adbridge.AdSdkBridge;
import com.O.Oo.agent.SocialAgentManager;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.vivo.unionsdk.clientloader.SdkManager;
import com.vivo.unionsdk.account.UnionManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import ad.core.manager.AdManager2;
import ads.GameApi;
import analytics.core.CallbackHolder;
import app.ad.helper.VivoAdInitializer;
import celb.BackgroundMusic;
import ad.core.manager.NativeAdBridge;
import ad.core.manager.NativeAdManager;
import app.ads.config.AppConfig;
import app.analytics2.EventTracker;
import app.assets.loader.ConfigReader;
import app.assets.loader.MmkvStore;
import app.assets.loader.PreferenceStore;
import app.bootstrap.AppSdkManager;
import app.bootstrap.SdkBootstrap;
import app.bootstrap.StatsReporter;
import app.config.AdConfigHolder;
import app.core.Singleton;
import app.database.EventQueue;
import app.sdk.plugin.loader.module.ModuleInitializer;
import app.ui.dialog.ConfigNotifier;
import app.ui.dialog.PayManager2;
import app.ui.dialog.PromoPopup;
import app.vivo.sdk.login.VivoSdkManager;
import app.dialog.popup.PopupManager;
import app.sdk.core.runtime.config.AppStorageConfig;

/**
 * Base of the Robolectric tests. Robolectric creates the manifest's Application anew for each test
 * but keeps static state, so the start's once-only flags are reset after each test: the next one
 * starts the program whole. So are the core services' stores, settings and shared objects, and
 * the analytics' trackers, the agreement popup's state, the pay channel's hosts, the ad
 * layer's managers and the ad bridge stand-in, and the game bridge's and the vivo bridge's state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {

    @After
    public void resetStart() {
        // Clearing these flags makes the next test's Application run the full bootstrap instead of
        // skipping steps already marked done.
        SdkBootstrap.baseContextAttached = false;
        SdkBootstrap.created = false;
        SdkBootstrap.initialized = false;
        SdkBootstrap.pendingActivity = null;
        SdkBootstrap.excludedActivities = null;
        // Reflection reaches fields the test cannot set directly; the field names must match the
        // classes exactly or the reset fails at run time.
        ReflectionHelpers.setStaticField(MmkvStore.class, "inited", false);
        // With no root directory and no cached stores, the next init binds MMKV to the new
        // Application's files directory, as StorageTest checks.
        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(MMKV.class, "stores").clear();
        PreferenceStore.prefs = null;
        Singleton.instances.clear();
        ConfigReader.instance = null;
        AppConfig.instance = null;
        AppStorageConfig.instance = null;
        // The shared manager object is kept and only its fields are cleared, so listeners and
        // callbacks from one test are not told in the next; RemoteConfigTest counts those calls.
        AppSdkManager manager = AppSdkManager.getSharedInstance();
        manager.config = null;
        manager.secondaryConfig = null;
        manager.configState = null;
        manager.configListeners.clear();
        manager.userId = null;
        manager.setNotified(false);
        manager.startCallback = null;
        manager.setTopActivity(null);
        PayManager2.instance = null;
        PromoPopup.instance = null;
        ConfigNotifier.getInstance().listeners.clear();
        ConfigNotifier.getInstance().latest = null;
        ModuleInitializer.getInstance().started = false;
        VivoSdkManager.instance = null;
        UnionManager.told = null;
        ReflectionHelpers.setStaticField(SocialAgentManager.class, "instance", null);
        EventTracker.instance = null;
        EventQueue.instance = null;
        StatsReporter.lastLevel = -1;
        StatsReporter.startTime = 0;
        PopupManager.setAdLoaded(PopupManager.getInstance(), false);
        PopupManager.getInstance().handling = false;
        // The view holder goes back to the shared NativeAdManager rather than to null.
        AdConfigHolder.viewHolder = NativeAdManager.sharedInstance();
        AdManager2 ads = AdManager2.getManager();
        ads.providers.clear();
        ads.adParams.clear();
        ads.hosts.clear();
        ads.layouts.clear();
        NativeAdBridge.instance = null;
        AdSdkBridge.told.clear();
        AdSdkBridge.resumeAdEnabled = false;
        AdSdkBridge.adAvailable = false;
        // Fully qualified because this AdManager2 is a different class from the imported
        // ad.core.manager.AdManager2.
        ReflectionHelpers.setStaticField(ad.sdk.vivo.bridge.AdManager2.class, "mInstance", null);
        ReflectionHelpers.setField(VivoAdInitializer.getInstance(), "initSuccess", false);
        ReflectionHelpers.setStaticField(celb.work.AdManager.class, "instance", null);
        ReflectionHelpers.setStaticField(celb.work.FakeManager.class, "mSignalManagerInstance", null);
        ReflectionHelpers.setStaticField(BackgroundMusic.class, "instance", null);
        GameApi.activity = null;
        GameApi.handler = null;
        GameApi.adsController = null;
        GameApi.rewardCallback = null;
        // These strings are reset to fixed starting values, not to null.
        GameApi.intervalPos = "intervalmainmenu";
        GameApi.currentPlacement = "";
        CallbackHolder.getInstance().deeplinkParams = new HashMap<>();
        // The list of recorded Umeng calls is cleared in place; AnalyticsTest keeps a reference to
        // this same list in a field.
        MobclickAgent.sent.clear();
        SdkManager.getInstance().setInitCallback(null);
    }

    /** Waits up to 5 s for work on other threads (the analytics' event threads, uploads) to show. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Example: 100 rounds of 50 ms give the 5 s. On timeout it returns quietly, so the caller
        // asserts the condition itself afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    /** Runs the main looper until the condition holds, for up to twenty seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Unlike waitUntil, this times out with an AssertionError after 20000 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Tasks posted to the main looper run only when the test idles it, so each round runs
            // them and then sleeps to let other threads progress.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
