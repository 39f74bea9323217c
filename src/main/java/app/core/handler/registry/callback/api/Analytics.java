package app.core.handler.registry.callback.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/** The report module: analytics that follows the app's lifecycle and takes the shell's reported events. */
public interface Analytics {
    void attach(Application application, Context base);

    void initModule();

    void onCreate(Application application);

    void init(Context context);

    void onCreated(Activity activity);

    void onResumed(Activity activity);

    void onPaused(Activity activity);

    void reportEvent(Context context, String event, HashMap<String, String> params);
}
