/*
 * Forwards each AppLifecycleService hook to the shared ExtensionManager with one call per hook, so
 * the manager's ordering rules apply. attachBaseContext must come before init for init to see any
 * extension names.
 */
package app.lifecycle;

import app.sdk.base.common.service.hooks.AppLifecycleService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class ExtensionServiceImpl implements AppLifecycleService {
    /**
     * On its first run, the manager reads extension configs through the application here and
     * reInits every listed extension before telling listeners.
     */
    @Override
    public void attachBaseContext(Application application, Context context) {
        ExtensionManager.getInstance().applicationAttachBaseContext(application);
    }

    @Override
    public void init(Context context) {
        ExtensionManager.getInstance().init();
    }

    @Override
    public void onApplicationCreate(Application application) {
        ExtensionManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        ExtensionManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        ExtensionManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        ExtensionManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void preload() {
        ExtensionManager.getInstance();
    }
}
