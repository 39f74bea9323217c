/*
 * Checks the extension manager. The shell's extension module forwards activity lifecycle events to
 * registered listeners. A manager given a list of class names re-initializes and then initializes
 * each loadable class once, in list order.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ShellTest;
import app.config.AdConfigHolder;
import celb.work.SKUPlayerAcitvity;

public class ExtensionsTest extends ShellTest {
    /**
     * The manager is given class names, not instances, so the modules it creates report into this
     * shared static list, which is cleared after each test.
     */
    public static final List<String> calls = new ArrayList<>();

    public static class First extends ExtensionModule {
        @Override
        public void init(Context context) {
            // getSimpleName is taken from the runtime class, so the inherited methods log "Second"
            // for Second.
            calls.add("init " + getClass().getSimpleName());
        }

        @Override
        public void reInit(Context context) {
            calls.add("reInit " + getClass().getSimpleName());
        }
    }

    public static class Second extends First {
    }

    @After
    public void reset() {
        calls.clear();
    }

    @Test
    public void theExtensionModuleFollowsTheApp() {
        assertTrue(AdConfigHolder.quinaryModule instanceof ExtensionServiceImpl);
        final List<String> seen = new ArrayList<>();
        ExtensionManager.getInstance().addLifeCycleListener(new ExtensionManager.LifecycleListener() {
            public void onActivityCreate(Activity activity) {
                seen.add("create");
            }

            public void onActivityPause(Activity activity) {
            }

            public void onActivityResume(Activity activity) {
                seen.add("resume");
            }

            public void onAttachBaseContext(Application application) {
            }

            public void onApplicationCreate(Application application) {
            }
        });
        Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        // the shell starts before the game's activity is created, so its create and resume are forwarded
        assertEquals(Arrays.asList("create", "resume"), seen);
    }

    @Test
    public void eachNamedExtensionIsReInitedThenInitedOnce() {
        ExtensionManager manager = new ExtensionManager();
        // First is listed twice and one name matches no class; the expected log has each real
        // class once and nothing for the missing one.
        ReflectionHelpers.<List<String>>getField(manager, "extNames").addAll(Arrays.asList(
                First.class.getName(), First.class.getName(), "app.lifecycle.Absent", Second.class.getName()));
        manager.reInit();
        manager.init();
        // Every reInit call comes before any init call.
        assertEquals(Arrays.asList("reInit First", "reInit Second", "init First", "init Second"), calls);
    }
}
