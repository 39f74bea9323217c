/*
 * Lifecycle callback, registered through the ServiceImpl annotation, that forwards each
 * application and activity event unchanged to the AnalyticsManager singleton. It keeps no state of
 * its own. The order of the analytics work follows the order in which the host invokes these
 * callbacks.
 */
package app.analytics;

import app.sdk.base.common.service.lifecycle.LifecycleCallback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class AppLifecycleService implements LifecycleCallback
{
    /**
     * @param application APP application
     * @param base        app base
     */
    @Override
    public void attachBaseContext(Application application, Context base)
    {
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onActivityPause(Activity activity)
    {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity)
    {
        AnalyticsManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityResume(Activity activity)
    {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity)
    {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void init(Context context)
    {
        // The Context argument is ignored; only the manager's no-argument init runs.
        AnalyticsManager.getInstance().init();
    }

    /**
     * @param application APP application
     */
    @Override
    public void onAppCreate(Application application)
    {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }


    /**
     * 如果希望通过 {@link ServiceImpl} 更简单地创建对象，你可以在这里初始化需要用到的模块实现
     */
    @Override
    public void initService()
    {
        // Calls getInstance only for its side effect, so the manager is obtained before any later
        // callback; the returned object is discarded.
        AnalyticsManager.getInstance();
    }
}
