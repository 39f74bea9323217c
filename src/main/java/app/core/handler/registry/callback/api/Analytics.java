package app.core.handler.registry.callback.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The report module: analytics that follows the app's lifecycle. */
public interface Analytics {
    void attach(Application application, Context base);

    void initModule();

    void onCreate(Application application);

    void init(Context context);

    void onCreated(Activity activity);

    void onResumed(Activity activity);

    void onPaused(Activity activity);
}
