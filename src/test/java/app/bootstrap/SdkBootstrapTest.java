/*
 * Checks the shell's start-up under Robolectric. The application object made from the manifest
 * runs the bootstrap's creation step. Building the game activity then completes initialization and
 * makes that activity the tracked top activity. Other tests cover the activity exclusion filter
 * and how service start waits on the configured app module. Tests that swap the static app module
 * rely on the after-hook to put the original back.
 */
package app.bootstrap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ShellTest;
import app.callback2.DoneListener;
import app.config.AdConfigHolder;
import app.module.AppModule;
import celb.work.SKUPlayerAcitvity;

public class SdkBootstrapTest extends ShellTest {
    /**
     * Captured when the test instance is built, before any test replaces the static module.
     */
    private final AppModule appModule = AdConfigHolder.appModule;

    @After
    public void reset() {
        AdConfigHolder.appModule = appModule;
    }

    @Test
    public void appStartsThroughTheGameActivity() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ShellApplication);
        assertSame(app, AppSdkManager.getSharedInstance().getApplication());
        assertTrue(SdkBootstrap.created);

        // setup() drives the activity through create, start and resume, and this is what finishes
        // initialization and notifies the manager.
        SKUPlayerAcitvity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();

        assertSame(activity, SKUPlayerAcitvity.sInstance);
        assertTrue(SdkBootstrap.initialized);
        assertTrue(AppSdkManager.getSharedInstance().isNotified());
        assertSame(activity, AppSdkManager.getSharedInstance().getTopActivity());
    }

    @Test
    public void activitiesNamedInTheExcludedListAreNotTracked() throws Exception {
        assertTrue(SdkBootstrap.shouldTrackActivity("MainActivity"));
        SdkBootstrap.excludedActivities = new JSONArray("[\"\", \"splash\"]");
        // Expected matching: a name that contains "splash" in any case, or one contained in it
        // such as "Spl", is not tracked.
        assertFalse(SdkBootstrap.shouldTrackActivity("com.game.SplashActivity"));
        assertFalse(SdkBootstrap.shouldTrackActivity("Spl"));
        assertTrue(SdkBootstrap.shouldTrackActivity("MainActivity"));
        assertTrue(SdkBootstrap.shouldTrackActivity(""));
    }

    @Test
    public void servicesStartAtOnceWithoutAnAppModule() {
        AdConfigHolder.appModule = null;
        SdkBootstrap.initSdk(RuntimeEnvironment.getApplication(), new RequestOptions.Builder().build());
        assertTrue(AppSdkManager.getSharedInstance().isNotified());
    }

    @Test
    public void servicesWaitForTheAppModuleToFinish() {
        // A one-slot array lets the anonymous module hand the finish listener back to the test.
        final DoneListener[] done = new DoneListener[1];
        AdConfigHolder.appModule = new AppModule() {
            @Override
            public void init(Context context) {
            }

            @Override
            public void onAppCreate(Application application) {
            }

            @Override
            public void addFinishCallback(DoneListener listener) {
                done[0] = listener;
            }
        };
        SdkBootstrap.initSdk(RuntimeEnvironment.getApplication(), new RequestOptions.Builder().build());
        // With a module present, notification is held until the listener it received reports
        // completion.
        assertFalse(AppSdkManager.getSharedInstance().isNotified());
        done[0].onFinish();
        assertTrue(AppSdkManager.getSharedInstance().isNotified());
    }
}
