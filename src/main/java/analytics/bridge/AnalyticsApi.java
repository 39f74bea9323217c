/*
 * Declares the calls an analytics service must take: app and activity lifecycle hooks, named
 * events with a label, string map or integer value, and economy, level, page, account and error
 * reports. Apart from init's boolean, every method pushes a report or a setting and returns
 * nothing. The app-level hooks mirror Application's attachBaseContext and onCreate, which Android
 * calls in that order.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/** An analytics service that AnalyticsHub loads by class name and hands each report to. */
public interface AnalyticsApi {
    /**
     * The only method with a result; the boolean is the service's own answer to being started with
     * this context.
     */
    boolean init(Context context);

    void applicationAttachBaseContext(Application application);

    void applicationOnCreate(Application application);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void event(Context context, String eventId);

    void event(Context context, String eventId, String label);

    /**
     * Map values are strings here, while crashUpload and realTimeUpload take maps of objects.
     */
    void event(Context context, String eventId, HashMap<String, String> map);

    void eventValue(Context context, String eventId, HashMap<String, String> map, int value);

    void bonus(double coin, int trigger);

    void bonus(String item, int number, double price, int trigger);

    void buy(String item, int number, double price);

    void use(String item, int number, double price);

    /**
     * There are two pay overloads: one for money against a coin amount, the other for money
     * against a number of an item at a unit price; both carry an int source.
     */
    void pay(double money, double coin, int source);

    void pay(double money, String item, int number, double price, int source);

    void setPlayerLevel(int level);

    void startLevel(String level);

    void finishLevel(String level, String score);

    void failLevel(String level, String reason);

    void onPageStart(String page);

    void onPageEnd(String page);

    void profileSignIn(String userId);

    void profileSignIn(String provider, String userId);

    void profileSignOff();

    /**
     * Takes a list of event names rather than a single event.
     */
    void setFirstLaunchEvent(Context context, List<String> events);

    void setOpenGLContext(GL10 gl);

    void crashUpload(String errorId, HashMap<String, Object> info);

    void realTimeUpload(String errorId, HashMap<String, Object> info);

    void setAccountId(String accountId);

    void trackCommonParameter(Map<String, Object> params);

    void trackCustomParameter(String customUid);

    void setDebugMode(boolean debug);
}
