/*
 * Abstract hook that sets up a component with the Application and reports success as a boolean.
 */
package app.analytics;

import android.app.Application;

public abstract class AppInitializer {

    public abstract boolean init(Application application);
}
