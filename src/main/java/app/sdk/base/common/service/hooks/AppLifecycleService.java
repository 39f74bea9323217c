/*
 * Lifecycle hooks that a service implements: the Application's attachBaseContext and creation, a
 * preload step and an init step, and an activity's create, resume and pause.
 */
package app.sdk.base.common.service.hooks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface AppLifecycleService {
    void attachBaseContext(Application application, Context context);

    void preload();

    void onApplicationCreate(Application application);

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);
}
