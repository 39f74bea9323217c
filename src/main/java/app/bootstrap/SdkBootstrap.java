/*
 * Routes the host application's lifecycle into AppSdkManager and a set of optional modules kept as
 * static fields of AdConfigHolder, calling each present module in a fixed order. attachBaseContext
 * and dispatchApplicationCreate each act only once; the second also loads an activity exclusion
 * list from a bundled asset and registers lifecycle callbacks that feed the dispatch methods.
 * initSdk stores the options, sets the initialized flag and starts the modules, running
 * initServices either at once or when the app module reports completion. Until initSdk runs,
 * activity events are dropped, except that the resumed activity is stashed and later replayed as
 * created plus resumed. All state lives in static fields shared by every method.
 */
package app.bootstrap;

import app.assets.loader.AssetUtils;
import app.assets.loader.Logger;
import app.assets.loader.ProcessUtils;
import app.callback2.DoneListener;
import app.assets.service.api.ApproveDialog;
import app.config.AdConfigHolder;
import app.config.ApplicationHolder;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.tracker.EventReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkBootstrap {
    /**
     * Set before any forwarding, so a second or re-entrant call to attachBaseContext returns at
     * once.
     */
    public static boolean baseContextAttached;
    /**
     * Same once-only guard for dispatchApplicationCreate, which also keeps the lifecycle callbacks
     * from being registered twice.
     */
    public static boolean created;
    /**
     * Set by initSdk. While false, created, paused and destroyed events are ignored, and resumed
     * events only overwrite pendingActivity.
     */
    public static boolean initialized;
    /**
     * Holds only the latest activity resumed before initSdk, because each early resume overwrites
     * it. initSdk hands it to the manager, replays it and then clears it.
     */
    public static Activity pendingActivity;
    /**
     * Stays null when the config asset lacks the key or fails to parse, and in that case
     * shouldTrackActivity lets every activity through.
     */
    public static JSONArray excludedActivities;
    /**
     * Kept for initServices, which reads it to decide whether the secondary module is initialised.
     */
    public static RequestOptions sdkConfig;

    public static void attachBaseContext(Application app, Context base) {
        if (baseContextAttached) {
            return;
        }
        baseContextAttached = true;
        // MultiDex is installed before any module class is touched, so classes in secondary dex
        // files can be loaded by the calls below.
        MultiDex.install(base);
        AppSdkManager.getSharedInstance().applicationAttachBaseContext(app, base);
        ApplicationHolder.INSTANCE.attach(app);
        // Module setup runs before any module's attachBaseContext, so each present module has its
        // service prepared before it receives the context.
        initModules();
        if (AdConfigHolder.primaryModule != null) {
            AdConfigHolder.primaryModule.attachBaseContext(app, base);
        }
        if (AdConfigHolder.secondaryModule != null) {
            AdConfigHolder.secondaryModule.attachBaseContext(app, base);
        }
        if (AdConfigHolder.reportMap != null) {
            AdConfigHolder.reportMap.attach(app, base);
        }
        // The view holder is attached only in the main process, and process type 0 is recorded
        // there. dispatchApplicationCreate later overwrites it with 1.
        if (ProcessUtils.isMainProcess(app)) {
            if (AdConfigHolder.viewHolder != null) {
                AdConfigHolder.viewHolder.applicationAttachBaseContext(app, base);
            }
            AppPrefs.setProcessType(0);
        }
        if (AdConfigHolder.tertiaryModule != null) {
            AdConfigHolder.tertiaryModule.attachBaseContext(app, base);
        }
        if (AdConfigHolder.quinaryModule != null) {
            AdConfigHolder.quinaryModule.attachBaseContext(app, base);
        }
    }

    /**
     * Calls each present module's setup hook with no guard, so a second call repeats the setup.
     * The app module and view holder have no setup hook here.
     */
    public static void initModules() {
        if (AdConfigHolder.primaryModule != null) {
            AdConfigHolder.primaryModule.initService();
        }
        if (AdConfigHolder.secondaryModule != null) {
            AdConfigHolder.secondaryModule.initService();
        }
        if (AdConfigHolder.reportMap != null) {
            AdConfigHolder.reportMap.initModule();
        }
        if (AdConfigHolder.tertiaryModule != null) {
            AdConfigHolder.tertiaryModule.initModule();
        }
        if (AdConfigHolder.quaternaryModule != null) {
            AdConfigHolder.quaternaryModule.preload();
        }
        if (AdConfigHolder.quinaryModule != null) {
            AdConfigHolder.quinaryModule.preload();
        }
    }

    public static void dispatchApplicationCreate(Application app) {
        if (created) {
            return;
        }
        created = true;
        Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 229) + app);
        AppSdkManager.getSharedInstance().applicationOnCreate(app);
        if (AdConfigHolder.primaryModule != null) {
            AdConfigHolder.primaryModule.onAppCreate(app);
        }
        if (AdConfigHolder.secondaryModule != null) {
            AdConfigHolder.secondaryModule.onAppCreate(app);
        }
        if (AdConfigHolder.reportMap != null) {
            AdConfigHolder.reportMap.onCreate(app);
        }
        // Overwrites the 0 written in attachBaseContext for the main process.
        if (ProcessUtils.isMainProcess(app)) {
            AppPrefs.setProcessType(1);
        }
        // Unlike in attachBaseContext, the view holder receives onCreate in every process.
        if (AdConfigHolder.viewHolder != null) {
            AdConfigHolder.viewHolder.applicationOnCreate(app);
        }
        if (AdConfigHolder.tertiaryModule != null) {
            AdConfigHolder.tertiaryModule.onCreate(app);
        }
        if (AdConfigHolder.quinaryModule != null) {
            AdConfigHolder.quinaryModule.onApplicationCreate(app);
        }
        if (AdConfigHolder.appModule != null) {
            AdConfigHolder.appModule.onAppCreate(app);
        }
        // The exclusion list is loaded before the callbacks are registered, so the first activity
        // event already sees it.
        loadRemoteConfig(app);
        // Only the created, resumed, paused and destroyed callbacks forward anything; the started,
        // stopped and save-state callbacks are empty.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                dispatchActivityCreated(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                dispatchActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                dispatchActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                dispatchActivityDestroyed(activity);
            }
        });
    }

    public static void loadRemoteConfig(Context context) {
        String config = AssetUtils.readAsset(EncryptedStringDecoder.decryptString(new byte[]{}, 34), context);
        try {
            JSONObject configJson = new JSONObject(config);
            // The presence check and the array read use separately decoded keys. A JSONException
            // from either, or from parsing, is caught below and leaves excludedActivities
            // unchanged.
            if (configJson.has(EncryptedStringDecoder.decryptString(new byte[]{}, 179))) {
                excludedActivities = configJson.getJSONArray(StringDecoder.decode(new byte[]{}, 21));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // An activity is skipped when its name and an entry of the excluded list contain one another, ignoring case.
    public static boolean shouldTrackActivity(String name) {
        String activityName = name;
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 130), EncryptedStringDecoder.decryptString(new byte[]{}, 58) + name);
        // With an empty name or no list, the activity is tracked.
        if (TextUtils.isEmpty(name) || excludedActivities == null) {
            String message = StringDecoder.decode(new byte[]{}, 130) + activityName;
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 55), message);
            return true;
        }
        for (int i = 0; i < excludedActivities.length(); i++) {
            try {
                // The name is lowercased inside the loop, so after the first pass it is already
                // lowercase, and the logs below show the lowercased form. Example: name
                // "ui.SplashActivity" and entry "Splash" become "ui.splashactivity" and "splash";
                // the first contains the second, so the method returns false.
                name = name.toLowerCase();
                String entry = excludedActivities.getString(i).toLowerCase();
                // Every string contains the empty string, so an empty entry would exclude every
                // activity if it were not skipped here.
                if (TextUtils.isEmpty(entry)) {
                    continue;
                }
                if (!name.contains(entry) && !entry.contains(name)) {
                    continue;
                }
                Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 62) + name);
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached when no entry matches, so the activity is tracked.
        String message = StringDecoder.decode(new byte[]{}, 130) + name;
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 55), message);
        return true;
    }

    /**
     * Deferred entry point called from the app module's finish callback in initSdk.
     */
    public static void startSdk(Context context) {
        initServices(context);
    }

    public static void onActivityStarted2(Activity activity) {
    }

    public static void onActivityStopped2(Activity activity) {
    }

    public static void onActivityDestroyedHook(Activity activity) {
    }

    public static void logSdkStart(Context context) {
        String tag = EncryptedStringDecoder.decryptString(new byte[]{}, 221);
        String value = StringDecoder.decode(new byte[]{}, 92);
        Logger.logMessage(tag, value);
        // Runs on every initServices call, immediate or deferred.
        EventReporter.initialize();
    }

    public static void initServices(Context context) {
        // Marks the manager as notified before any service below starts.
        AppSdkManager.getSharedInstance().setNotified(true);
        logSdkStart(context);
        // The secondary module's init runs only when initSdk has stored options with flag F set.
        // It still receives lifecycle events either way.
        if (sdkConfig != null && sdkConfig.isEnabledFlagF()) {
            if (AdConfigHolder.secondaryModule != null) {
                AdConfigHolder.secondaryModule.init(context);
            }
        }
        if (AdConfigHolder.reportMap != null) {
            AdConfigHolder.reportMap.init(context);
        }
        // the agreement popup service: it shows once the config listener has fired
        ApproveDialog approveDialog = AdConfigHolder.getService(ApproveDialog.class);
        if (approveDialog != null) {
            approveDialog.loadAndShow(false);
        }
    }

    /**
     * Runs once. sdkConfig is stored before the flag is set, so initServices can read it even when
     * it is reached synchronously from here.
     */
    public static void initSdk(final Context context, @NonNull RequestOptions options) {
        if (initialized) {
            return;
        }
        sdkConfig = options;
        initialized = true;
        if (options != null) {
            // Flag A switches debug logging on both the logger singleton and the manager.
            app.log.logger.Logger.getInstance().setDebug(options.isEnabledFlagA());
        }
        AppSdkManager.getSharedInstance().setLogEnabled(options.isEnabledFlagA());
        // The activity resumed before initialisation becomes the manager's top activity before the
        // manager's init runs.
        if (pendingActivity != null) {
            AppSdkManager.getSharedInstance().setTopActivity(pendingActivity);
        }
        AppSdkManager.getSharedInstance().init();
        // The primary module is initialised before the app module, so it is running whether
        // initServices follows at once or later.
        if (AdConfigHolder.primaryModule != null) {
            AdConfigHolder.primaryModule.init(context);
        }
        // With an app module present, the remaining services start once it reports completion.
        if (AdConfigHolder.appModule != null) {
            // Registering the callback before init means a finish reported during init itself
            // still reaches startSdk.
            AdConfigHolder.appModule.addFinishCallback(new DoneListener() {
                @Override
                public void onFinish() {
                    SdkBootstrap.startSdk(context);
                }
            });
            AdConfigHolder.appModule.init(context);
        } else {
            initServices(context);
        }
        // These modules are initialised at once, even when initServices is still waiting on the
        // app module.
        if (AdConfigHolder.viewHolder != null) {
            AdConfigHolder.viewHolder.init();
        }
        if (AdConfigHolder.quaternaryModule != null) {
            AdConfigHolder.quaternaryModule.init(context);
        }
        if (AdConfigHolder.quinaryModule != null) {
            AdConfigHolder.quinaryModule.init(context);
        }
        if (AdConfigHolder.tertiaryModule != null) {
            AdConfigHolder.tertiaryModule.init(context);
        }
        // Replay the activity resumed before initialization.
        if (pendingActivity != null) {
            // The replay runs with initialized already true, so the resumed call dispatches
            // instead of stashing again. Clearing the field afterwards stops a second replay.
            dispatchActivityCreated(pendingActivity);
            dispatchActivityResumed(pendingActivity);
            pendingActivity = null;
        }
    }

    /**
     * Only the tertiary module receives new intents and activity results, and neither the
     * initialized flag nor the exclusion list is checked.
     */
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        if (AdConfigHolder.tertiaryModule != null) {
            AdConfigHolder.tertiaryModule.onNewIntent(intent);
        }
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (AdConfigHolder.tertiaryModule != null) {
            AdConfigHolder.tertiaryModule.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * The manager is notified first, then each present module in the same order used across this
     * class.
     */
    public static void dispatchActivityCreated(Activity activity) {
        if (!initialized || activity == null || !shouldTrackActivity(activity.getLocalClassName())) {
            return;
        }
        AppSdkManager.getSharedInstance().activityOnCreate(activity);
        if (AdConfigHolder.primaryModule != null) {
            AdConfigHolder.primaryModule.onActivityCreate(activity);
        }
        if (AdConfigHolder.secondaryModule != null) {
            AdConfigHolder.secondaryModule.onActivityCreate(activity);
        }
        if (AdConfigHolder.reportMap != null) {
            AdConfigHolder.reportMap.onCreated(activity);
        }
        if (AdConfigHolder.viewHolder != null) {
            AdConfigHolder.viewHolder.activityOnCreate(activity);
        }
        if (AdConfigHolder.tertiaryModule != null) {
            AdConfigHolder.tertiaryModule.onCreated(activity);
        }
        if (AdConfigHolder.quaternaryModule != null) {
            AdConfigHolder.quaternaryModule.onActivityCreate(activity);
        }
        if (AdConfigHolder.quinaryModule != null) {
            AdConfigHolder.quinaryModule.onActivityCreate(activity);
        }
    }

    public static void dispatchActivityResumed(Activity activity) {
        if (!initialized) {
            // Any activity is stashed, null included, replacing an earlier one; only the last
            // activity resumed before initialisation is replayed.
            pendingActivity = activity;
            return;
        }
        // From here on, an activity the exclusion list matches gets no resume call, even though
        // its created call may already have been filtered the same way.
        if (!initialized || activity == null || !shouldTrackActivity(activity.getLocalClassName())) {
            return;
        }
        AppSdkManager.getSharedInstance().activityOnResume(activity);
        if (AdConfigHolder.primaryModule != null) {
            AdConfigHolder.primaryModule.onActivityResume(activity);
        }
        if (AdConfigHolder.secondaryModule != null) {
            AdConfigHolder.secondaryModule.onActivityResume(activity);
        }
        if (AdConfigHolder.reportMap != null) {
            AdConfigHolder.reportMap.onResumed(activity);
        }
        if (AdConfigHolder.viewHolder != null) {
            AdConfigHolder.viewHolder.activityOnResume(activity);
        }
        if (AdConfigHolder.tertiaryModule != null) {
            AdConfigHolder.tertiaryModule.onResumed(activity);
        }
        if (AdConfigHolder.quaternaryModule != null) {
            AdConfigHolder.quaternaryModule.onActivityResume(activity);
        }
        if (AdConfigHolder.quinaryModule != null) {
            AdConfigHolder.quinaryModule.onActivityResume(activity);
        }
    }

    /**
     * Mirrors the resume path for pauses, with the same gate and the same module order.
     */
    public static void dispatchActivityPaused(Activity activity) {
        if (!initialized || activity == null || !shouldTrackActivity(activity.getLocalClassName())) {
            return;
        }
        AppSdkManager.getSharedInstance().activityOnPause(activity);
        if (AdConfigHolder.primaryModule != null) {
            AdConfigHolder.primaryModule.onActivityPause(activity);
        }
        if (AdConfigHolder.secondaryModule != null) {
            AdConfigHolder.secondaryModule.onActivityPause(activity);
        }
        if (AdConfigHolder.reportMap != null) {
            AdConfigHolder.reportMap.onPaused(activity);
        }
        if (AdConfigHolder.viewHolder != null) {
            AdConfigHolder.viewHolder.activityOnPause(activity);
        }
        if (AdConfigHolder.tertiaryModule != null) {
            AdConfigHolder.tertiaryModule.onPaused(activity);
        }
        if (AdConfigHolder.quaternaryModule != null) {
            AdConfigHolder.quaternaryModule.onActivityPause(activity);
        }
        if (AdConfigHolder.quinaryModule != null) {
            AdConfigHolder.quinaryModule.onActivityPause(activity);
        }
    }

    /**
     * Destruction reaches only the primary and secondary modules; the manager and the other
     * modules get no call.
     */
    public static void dispatchActivityDestroyed(Activity activity) {
        if (!initialized || activity == null || !shouldTrackActivity(activity.getLocalClassName())) {
            return;
        }
        if (AdConfigHolder.primaryModule != null) {
            AdConfigHolder.primaryModule.onActivityDestroy(activity);
        }
        if (AdConfigHolder.secondaryModule != null) {
            AdConfigHolder.secondaryModule.onActivityDestroy(activity);
        }
    }
}
