/*
 * Lifecycle hooks that a callback implements: the Application's attachBaseContext and creation,
 * initService and init, and an activity's create, resume, pause and destroy; unlike
 * AppLifecycleService it has destroy and no preload.
 */
package app.sdk.base.common.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface LifecycleCallback {
    void attachBaseContext(Application application, Context base);

    void initService();

    void onAppCreate(Application application);

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
