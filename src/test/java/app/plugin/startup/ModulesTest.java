/*
 * Checks the startup path from SdkBootstrap.initSdk to the done signal on AppSdkManager's shared
 * instance. With no plugins listed, the signal arrives once the main looper runs. With class names
 * added to PluginLoader's static list, it arrives five seconds later. The @After step empties that
 * list, zeroes the counter and clears the signal, since all three are static and would otherwise
 * carry into the next test.
 */
package app.plugin.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ShellTest;
import app.bootstrap.AppSdkManager;
import app.bootstrap.RequestOptions;
import app.bootstrap.SdkBootstrap;
import app.config.AdConfigHolder;
import app.lifecycle.ExtensionManager;

public class ModulesTest extends ShellTest {
    /**
     * Static so the loader-created RecordingPlugin instances can count into it; each init call
     * adds one.
     */
    public static int created;

    /** A plugin the loader is told to load. */
    public static class RecordingPlugin extends PluginModule {
        @Override
        public boolean init(Context appContext) {
            created++;
            return true;
        }
    }

    @After
    public void reset() {
        PluginLoader.pluginClassNames.clear();
        created = 0;
        AppSdkManager.getSharedInstance().setNotified(false);
    }

    @Test
    public void theServicesStartWhenThePluginModuleIsDone() {
        assertTrue(AdConfigHolder.appModule instanceof PluginModuleImpl);
        SdkBootstrap.initSdk(RuntimeEnvironment.getApplication(), new RequestOptions.Builder().build());
        // the done signal is posted to the main thread
        assertFalse(AppSdkManager.getSharedInstance().isNotified());
        ShadowLooper.idleMainLooper();
        assertTrue(AppSdkManager.getSharedInstance().isNotified());
        assertTrue(ExtensionManager.getInstance() != null);
    }

    @Test
    public void withPluginsTheSignalWaitsFiveSeconds() {
        PluginLoader.pluginClassNames.add(RecordingPlugin.class.getName());
        // A name with no class behind it: the asserts below show it is skipped, so one plugin is
        // created and kept.
        PluginLoader.pluginClassNames.add("app.plugin.startup.Absent");
        SdkBootstrap.initSdk(RuntimeEnvironment.getApplication(), new RequestOptions.Builder().build());
        assertEquals(1, created);
        assertEquals(1, PluginLoader.getShared().plugins.size());
        // Four seconds of simulated time leave the signal unset; the fifth second sets it.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(AppSdkManager.getSharedInstance().isNotified());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppSdkManager.getSharedInstance().isNotified());
    }
}
