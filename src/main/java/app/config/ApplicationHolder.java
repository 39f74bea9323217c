/*
 * Holds one shared Application reference, which stays null until attach is called.
 */
package app.config;

import android.app.Application;

public final class ApplicationHolder {
    public static final ApplicationHolder INSTANCE = new ApplicationHolder();
    public Application application;

    public void attach(Application application) {
        this.application = application;
    }
}
