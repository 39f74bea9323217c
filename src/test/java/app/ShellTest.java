package app;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bootstrap.SdkBootstrap;

/**
 * Base of the Robolectric tests. Robolectric creates the manifest's Application anew for each test
 * but keeps static state, so the start's once-only flags are reset after each test: the next one
 * starts the program whole.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {

    @After
    public void resetStart() {
        SdkBootstrap.baseContextAttached = false;
        SdkBootstrap.created = false;
        SdkBootstrap.initialized = false;
        SdkBootstrap.pendingActivity = null;
        SdkBootstrap.excludedActivities = null;
    }
}
