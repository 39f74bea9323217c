/*
 * Forwards an activity's lifecycle callbacks to a LifecycleRegistry built for a given
 * LifecycleOwner and to SdkBootstrap hooks, adding logging, a stats report and fullscreen setup on
 * create. onResume and onNewIntent both hand an intent to parseDeeplink, which turns extras and
 * URI query parameters of intents aimed at the main activity into a string map stored in
 * CallbackHolder. onBackgroundChange reads a flag from the same CallbackHolder to decide whether
 * NativeAdManager checks ads on return to the foreground. getRegistry exposes the registry typed
 * as Lifecycle.
 */
package analytics.core;

import app.bootstrap.SdkBootstrap;
import app.bootstrap.StatsReporter;
import app.ads.config.AppConfig;
import ad.core.manager.NativeAdManager;
import app.assets.loader.Logger;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

public class LifecycleDispatcher {
    /**
     * Driven only through handleLifecycleEvent in the on* methods, so its state follows the order
     * in which the host activity calls them.
     */
    public LifecycleRegistry registry;

    public LifecycleDispatcher(LifecycleOwner lifecycleOwner) {
        registry = new LifecycleRegistry(lifecycleOwner);
    }

    /**
     * The registry moves to CREATED before the SDK hook, stats report and fullscreen setup run.
     */
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        SdkBootstrap.onActivityDestroyedHook(activity);
        StatsReporter.reportLevel(4);

        AppConfig
                .getInstance().applyFullscreen(activity);
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);

        Logger.logTagged(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 130));
    }


    /**
     * Deeplink parsing runs on every resume, so the current intent's parameters are stored again
     * each time the activity resumes.
     */
    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        SdkBootstrap.onActivityStopped2(activity);

        Logger
                .logTagged(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 30));

        parseDeeplink(activity.getIntent());
    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);

        SdkBootstrap.onActivityStarted2(activity);
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void release() {
    }

    /**
     * Only a move to the foreground with a hide flag other than 1 triggers the ad check: flag 0
     * checks, flag 1 skips, and going to the background never checks.
     */
    public void onBackgroundChange(boolean isFront) {
        int hideAdFlag = CallbackHolder.getInstance().getHideAdFlag();
        if (isFront && hideAdFlag != 1) {
            NativeAdManager.sharedInstance().checkAdOnForeground();
        }
    }

    /**
     * The SDK receives the intent first; parsing then uses this new intent directly, not
     * activity.getIntent().
     */
    public void onNewIntent(Activity activity, Intent intent) {
        SdkBootstrap.dispatchNewIntent(activity, intent);

        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 92), EncryptedStringDecoder.decryptString(new byte[]{}, 137) + intent);

        parseDeeplink(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkBootstrap.dispatchActivityResult(activity, requestCode, resultCode, data);
    }

    public Lifecycle getRegistry() {
        return registry;
    }

    // Collects extras and query parameters of intents aimed at the entry activity
    public final void parseDeeplink(Intent intent) {
        if (intent == null) return;

        // Intents without an explicit component are ignored, so implicit intents never reach the
        // parameter map.
        ComponentName componentName = intent.getComponent();
        if (componentName == null) return;

        // Matches by substring, so any class name containing the main activity name qualifies.
        if (componentName.getClassName().contains(AppConfig.getInstance().getMainActivityName())) {
            Bundle bundle = intent.getExtras();
            // Without extras the method returns before reading URI query parameters too.
            if (bundle == null) return;

            HashMap<String, String> deeplinkParams = new HashMap<String, String>();

            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 25), EncryptedStringDecoder.decryptString(new byte[]{}, 217) + key + EncryptedStringDecoder.decryptString(new byte[]{}, 132) + bundle.get(key));

                // Typed getters are used for String, Long, Integer and Boolean, other types go
                // through String.valueOf, and null values are skipped; an Integer extra 5 becomes
                // the string 5.
                Object value = bundle.get(key);
                if (value == null) {
                    continue;
                } else if (value instanceof String) {
                    deeplinkParams.put(key, bundle.getString(key));
                } else if (value instanceof Long) {
                    deeplinkParams.put(key, String.valueOf(bundle.getLong(key)));
                } else if (value instanceof Integer) {
                    deeplinkParams.put(key, String.valueOf(bundle.getInt(key)));
                } else if (value instanceof Boolean) {
                    deeplinkParams.put(key, String.valueOf(bundle.getBoolean(key)));
                } else {
                    deeplinkParams.put(key, String.valueOf(bundle.get(key)));
                }
            }


            // Query parameters are added after extras, so a query key overwrites an extra of the
            // same name: extra id=5 and ?id=7 leave id as 7; getQueryParameter yields the first
            // value of a repeated key.
            Uri data = intent.getData();
            if (data != null) {
                Set<String> queryKey = data.getQueryParameterNames();
                for (String key : queryKey) {
                    String value = data.getQueryParameter(key);
                    deeplinkParams.put(key, value);

                    Logger
                            .logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 119) + key + EncryptedStringDecoder.decryptString(new byte[]{}, 21) + value);
                }
            }

            // An empty map is not stored, so setDeeplinkParams is only called when at least one
            // value was collected.
            if (deeplinkParams.size() > 0) {
                CallbackHolder.getInstance().setDeeplinkParams(deeplinkParams);
            }
        }
    }
}
