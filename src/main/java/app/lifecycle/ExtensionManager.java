/*
 * Loads a list of extension class names from asset-based JSON configs, builds those classes by
 * reflection in two once-only passes, and relays app and activity lifecycle callbacks to
 * registered listeners. applicationAttachBaseContext fills extNames and runs the reInit pass
 * before notifying listeners, and init later runs the init pass over the same names. Both passes
 * share the extensions map, so a module created by one pass is reused by the other. Its isExecInit
 * and isExecReInit flags record which calls it has already had. A single pay-result listener is
 * held apart and receives forwarded results.
 */
package app.lifecycle;

import app.assets.loader.AssetLoader;
import app.assets.loader.Logger;
import app.core.Singleton;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.bootstrap.AppSdkManager;
import app.settings.AppSettings;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class ExtensionManager extends Singleton {

    /**
     * Kept in registration order; nulls and duplicates are accepted here, and nulls are skipped
     * when dispatching.
     */
    private final ArrayList<LifecycleListener> listeners = new ArrayList<>();
    /**
     * Class names in config order; may repeat, and every loadExtensionNames call refills it.
     */
    private final ArrayList<String> extNames = new ArrayList<>();

    /**
     * Lets the init loop run at most once, even if extNames is reloaded later.
     */
    private boolean initialized = false;
    private boolean reInitialized = false;

    private OnPayResult payResultListener = null;

    /**
     * Keyed by class name and holding only ExtensionModule instances whose init or reInit returned
     * without throwing, so other loaded classes are rebuilt on every pass that names them.
     */
    private HashMap<String, ExtensionModule> extensions = new HashMap<>();

    public static ExtensionManager getInstance() {
        return getInstance(ExtensionManager.class);
    }

    /**
     * Called from applicationAttachBaseContext
     */
    public void loadExtensionNames(Context application) {
        // Clearing first makes a repeated call replace the earlier list rather than append to it.
        extNames.clear();
        try {

            // Each returned string is parsed as one JSON object; the asset location comes from a
            // decoded settings key.
            List<String> configs = AssetLoader.loadAssetFiles(application, AppSettings.getDefault().getValue(StringDecoder.decode(new byte[]{}, 182)));

            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 230), EncryptedStringDecoder.decryptString(new byte[]{}, 162) + configs.size());
            for (int i = 0; i < configs.size(); i++) {
                String jsonArrayString = configs.get(i);
                // Empty entries are skipped, but a parse error or a missing name key throws out of
                // the loop. Configs after the bad one are dropped, while names already added stay.
                if (!TextUtils.isEmpty(jsonArrayString)) {
                    JSONObject jsonObject = new JSONObject(jsonArrayString);
                    // The presence of one decoded key decides inclusion; the name itself is read
                    // from a second decoded key.
                    if (jsonObject.has(StringDecoder.decode(new byte[]{}, 181))) {
                        String enabledExtName = jsonObject.getString(StringDecoder.decode(new byte[]{}, 8));

                        extNames.add(enabledExtName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logTagged(StringDecoder.decode(new byte[]{}, 107), EncryptedStringDecoder.decryptString(new byte[]{}, 118) + extNames.size());
    }

    public void activityOnCreate(Activity activity) {
        // Listeners run in registration order, and a null entry is skipped rather than throwing.
        for (LifecycleListener lifecycleListener : listeners) {
            if (lifecycleListener != null)
                lifecycleListener.onActivityCreate(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (LifecycleListener lifecycleListener : listeners) {
            if (lifecycleListener != null)
                lifecycleListener.onActivityPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (LifecycleListener lifecycleListener : listeners) {
            if (lifecycleListener != null)
                lifecycleListener.onActivityResume(activity);
        }
    }

    public void addLifeCycleListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    public void applicationAttachBaseContext(Application application) {
        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 40), EncryptedStringDecoder.decryptString(new byte[]{}, 103));

        // Names must be loaded first because reInit iterates extNames. Listeners hear about attach
        // only after the reInit pass, which is a no-op on later calls.
        loadExtensionNames(application);
        reInit();
        for (LifecycleListener lifecycleListener : listeners) {
            if (lifecycleListener != null)
                lifecycleListener.onAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 68), EncryptedStringDecoder.decryptString(new byte[]{}, 100));
        for (LifecycleListener lifecycleListener : listeners) {
            if (lifecycleListener != null)
                lifecycleListener.onApplicationCreate(application);
        }
    }

    public void init() {
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 41), EncryptedStringDecoder.decryptString(new byte[]{}, 56) + extNames.toString());
        // If this runs before names are loaded, the flag is still set while the list is empty, so
        // names loaded later never get the init pass through this method.
        if (!initialized) {
            initialized = true;
            for (String extName : extNames) {
                initExts(extName);
            }
        }
    }

    /**
     * Not guarded by initialized, so it can run for one name at any time; for a stored module it
     * does nothing once isExecInit is true.
     */
    public void initExts(String extName) {
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 208) + extName);
        ClassLoader classLoader = ExtensionManager.class.getClassLoader();
        try {
            if (!extensions.containsKey(extName)) {
                // Uses this class's loader, and newInstance needs an accessible no-argument
                // constructor; any failure is caught below and skips this name.
                Class<?> clazz = classLoader.loadClass(extName);
                Object object = clazz.newInstance();
                if (object == null) {
                    return;
                }
                if (object instanceof ExtensionModule) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 107), EncryptedStringDecoder.decryptString(new byte[]{}, 150));

                    ExtensionModule extensionModule = (ExtensionModule) object;
                    // The flag is set before init runs, and put comes after it. If init throws,
                    // this instance is therefore not stored, and the next call builds a fresh one.
                    extensionModule.isExecInit = true;
                    extensionModule.init(AppSdkManager.getSharedInstance().getApplication());
                    extensions.put(extName, extensionModule);

                } else {
                    // Other classes get a method of a decoded name taking a Context, found only
                    // among that class's own declared methods and invoked with the SDK context.
                    // They are never stored, so each pass and each repeated name invokes it again.
                    String initMethodName = StringDecoder.decode(new byte[]{}, 91);
                    Method initMethod = clazz.getDeclaredMethod(initMethodName, Context.class);
                    if (initMethod != null) {
                        initMethod.invoke(object, AppSdkManager.getSharedInstance().getContext());
                    }
                }
            } else {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 111) + extName);
                // Example: attach runs reInit, which stores module A with isExecReInit true and
                // isExecInit false; a later init() reaches here for A, sees isExecInit false, and
                // calls init on that same instance, so A gets reInit then init.
                ExtensionModule extensionModule = extensions.get(extName);
                if (extensionModule != null) {
                    if (!extensionModule.isExecInit) {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 44));
                        extensionModule.isExecInit = true;
                        extensionModule.init(AppSdkManager.getSharedInstance().getApplication());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Silently dropped when no listener is set.
     */
    public void onPayResult(int status, long coin) {
        if (payResultListener != null) {
            payResultListener.onResult(status, coin);
        }
    }

    public void reInit() {
        // Runs the loop at most once per manager, even though applicationAttachBaseContext may
        // call it again after reloading names.
        if (!reInitialized) {
            reInitialized = true;
            for (String extName : extNames) {
                ClassLoader classLoader = ExtensionManager.class.getClassLoader();
                // The try sits inside the loop, so one failing name is skipped and the rest still
                // run, unlike loadExtensionNames, where one failure ends the loop.
                try {
                    if (!extensions.containsKey(extName)) {
                        Class<?> clazz = classLoader.loadClass(extName);
                        Object object = clazz.newInstance();
                        if (object == null) {
                            continue;
                        }
                        if (object instanceof ExtensionModule) {
                            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 88), EncryptedStringDecoder.decryptString(new byte[]{}, 112));

                            ExtensionModule extensionModule = (ExtensionModule) object;
                            // Mirrors initExts but calls reInit and sets isExecReInit; initExts
                            // later finds this instance in the map and gives it init too.
                            extensionModule.isExecReInit = true;
                            extensionModule.reInit(AppSdkManager.getSharedInstance().getApplication());
                            extensions.put(extName, extensionModule);

                        } else {
                            String initMethodName = EncryptedStringDecoder.decryptString(new byte[]{}, 141);
                            Method initMethod = clazz.getDeclaredMethod(initMethodName, Context.class);
                            if (initMethod != null) {
                                initMethod.invoke(object, AppSdkManager.getSharedInstance().getContext());
                            }
                        }
                    } else {
                        Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 232), EncryptedStringDecoder.decryptString(new byte[]{}, 25) + extName);
                        ExtensionModule extensionModule = extensions.get(extName);
                        if (extensionModule != null) {
                            // Reached for a module built earlier by initExts or for a repeated
                            // name; reInit is called only if this module has not had it yet.
                            if (!extensionModule.isExecReInit) {
                                Logger.logDebug(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 111));
                                extensionModule.reInit(AppSdkManager.getSharedInstance().getApplication());
                            }
                        }
                        continue;
                    }
                } catch (Exception ignored) {
                    // failures while re-initialising an extension are ignored
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns forwarding off.
     */
    public void setOnPayResult(OnPayResult listener) {
        payResultListener = listener;
    }

    public interface OnPayResult {
        void onResult(int status, long coin);
    }

    /**
     * Each callback is dispatched by the matching ExtensionManager method; onAttachBaseContext
     * arrives only after the reInit pass.
     */
    public interface LifecycleListener {
        void onActivityCreate(Activity activity);

        void onActivityPause(Activity activity);

        void onActivityResume(Activity activity);

        void onAttachBaseContext(Application application);

        void onApplicationCreate(Application application);
    }
}
