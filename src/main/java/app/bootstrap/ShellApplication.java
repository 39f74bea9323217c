/*
 * Application subclass that forwards base-context attachment and creation to SdkBootstrap, each
 * after the framework's own handling.
 */
package app.bootstrap;

import android.app.Application;
import android.content.Context;

public class ShellApplication extends Application {
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        SdkBootstrap.attachBaseContext(this, context);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SdkBootstrap.dispatchApplicationCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
