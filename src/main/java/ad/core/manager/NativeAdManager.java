/*
 * Coordinates ad loading, display and event routing between the app's lifecycle, the SDK bridge
 * AdSdkBridge and the managers AdManager2 and NativeAdManager2. loadAdInternal builds a parameter
 * string for an ad location, either from stored configuration or from defaults. It parses that
 * string into AdParam sources and hands the first one to AdManager2 for showing. Status, click,
 * open and close callbacks come back through this class, which passes them to registered native
 * and interstitial listeners and to matching AdSlot entries in adItems. Activity lifecycle
 * callbacks count started activities, so a return from the background arms pendingCheck, which
 * checkAdOnForeground consumes to request a resume ad once 15 seconds have passed since init.
 * applicationOnCreate must run for lifecycle tracking to happen, and loadConfig fills
 * blockKeywords, which decides which activities are counted.
 */
package ad.core.manager;

import ads.nativead.builder.AdConstants;
import ads.prefetch.AdImagePreloader;
import app.assets.loader.AssetUtils;
import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.assets.loader.StringCodec;
import app.bootstrap.AppSdkManager;
import app.core.Singleton;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.config.AdConfigHolder;
import app.log.handler.config.store.AdConfigStore;
import app.sdk.core.runtime.config.SignedRequestBuilder;
import app.settings.AppSettings;
import app.ui.AdSourceUtil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.qhdzz.vivo.R;
import com.adbridge.AdSdkBridge;
import com.sdk.util.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through sharedInstance; its public fields are changed from lifecycle callbacks, ad
 * callbacks and runnables posted to the main thread.
 */
public class NativeAdManager
        extends Singleton {
    /**
     * Minimum gap in milliseconds between startTimeMillis and a foreground check before timedOut
     * is latched; 15_000 is 15 seconds.
     */
    private static final int CHECK_TIMEOUT_MS = 15_000;

    /**
     * Ad placements that callbacks search, matching either by adSource.matches(item.getAd()) or by
     * slot index; most searches stop at the first match. Inside this class entries are only
     * removed, through removeAdItem.
     */
    public final ArrayList<AdSlot> adItems = new ArrayList<>();
    /**
     * Receivers of native ad events, called in registration order; duplicates are not filtered, so
     * a listener added twice is called twice.
     */
    public List<NativeAdListener2> nativeListeners = new ArrayList<>();
    /**
     * Receivers for notifyInterstitialStatus; like nativeListeners it accepts duplicates.
     */
    public List<InterstitialListener> interstitialListeners = new ArrayList<>();
    /**
     * Full-screen ads shown and not yet closed: showTipView increments it and onAdStatusChanged
     * decrements it on STATUS_CLOSED behind a greater-than-zero guard. While it is above zero,
     * going to the background does not arm pendingCheck.
     */
    public int pendingAdCount;
    /**
     * Armed when the last counted activity stops with no full-screen ad pending and adShowing
     * false. Cleared by checkAdOnForeground, by creation of a blocked activity, or by an activity
     * being destroyed while none are started.
     */
    public boolean pendingCheck;
    /**
     * Keyword array read by loadConfig; while it is null, isAllowed accepts every activity.
     */
    public JSONArray blockKeywords = null;
    /**
     * Latches true once the timeout window has elapsed; nothing in this class sets it back to
     * false, so later checks skip the time test.
     */
    public boolean timedOut = false;
    /**
     * Start of the timeout window, set by init or, if still 0, by the first checkAdOnForeground.
     */
    public long startTimeMillis = 0;
    /**
     * Allowed activities currently started; a drop to 0 on stop is treated as the app going to the
     * background.
     */
    public int startedActivityCount = 0;
    /**
     * Only read here, as one of the conditions for arming pendingCheck; this class does not assign
     * it.
     */
    public boolean adShowing;
    /**
     * Most recent tip overlay from showTipView; handleCommand dismisses whatever this holds, so
     * earlier overlays are no longer referenced.
     */
    public View adView;

    public NativeAdManager() {
        new HashMap<>();
    }

    public static NativeAdManager sharedInstance() {
        return Singleton.getInstance(NativeAdManager.class);
    }

    /**
     * The start time is recorded before the bridge is initialized, so the 15 second window in
     * checkAdOnForeground is counted from this call.
     */
    public void init() {
        startTimeMillis = System.currentTimeMillis();
        AdSdkBridge.initialize();
    }

    /**
     * Dismisses the current overlay when the command equals either of two decoded strings and
     * ignores any other command; a null command throws because equals is called on it.
     */
    public void handleCommand(String command) {
        if (command.equals(StringDecoder.decode(new byte[]{}, 238))
                || command.equals(StringDecoder.decode(new byte[]{}, 134))) {
            AdSourceUtil.dismiss(adView);
        }
    }

    /**
     * checkAdOnForeground calls this right after it requests the resume ad.
     */
    public void releaseSdk() {
        AdSdkBridge.release();
    }

    /**
     * Stores the target view id on the ad parameters, then asks AdManager2 to show the ad through
     * a host. The host places views with attachView, uses a layout looked up by a decoded key as
     * the parent, and supplies the current activity. Without a native object or parameters, the
     * method only logs.
     */
    public void showAdInContainer(AdConstants nativeObj, String viewId) {
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 119));
        if (nativeObj != null && nativeObj.getADParam() != null) {
            AdParam adSource = nativeObj.getADParam();
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 184), EncryptedStringDecoder.decryptString(new byte[]{}, 98) + adSource);
            adSource.putValue(StringDecoder.decode(new byte[]{}, 192), viewId);
            AdManager2.getManager().showNativeAd(nativeObj, new AdActivityHost() {
                @Override
                public void addADView(View adView, String associatedKey) {
                    AdManager2.getManager().attachView(adView, associatedKey);
                }

                @Override
                public ViewGroup getParent() {
                    return AdManager2.getManager().findLayout(StringDecoder.decode(new byte[]{}, 6));
                }

                @Override
                public Activity getActivity() {
                    return AdManager2.getManager().getCurrentActivity();
                }
            });
        } else {
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 127), EncryptedStringDecoder.decryptString(new byte[]{}, 11));
        }
    }

    /**
     * Only forwards to AdManager2.isAdReady; the result is not returned to the caller.
     */
    public void reportAdEvent(AdParam adSource) {
        AdManager2.getManager().isAdReady(adSource);
    }

    /**
     * Returns true when the location was handed to the bridge as a special ad, or when a parsed
     * source was passed to tryShowAd. Returns false when ads are switched off, the location is
     * restricted, or no parameters or source could be produced. The call arguments are merged into
     * the stored config when one exists; otherwise they go to AdSdkBridge.buildDefaultParams.
     */
    public boolean loadAdInternal(String adLocation, int adType, int webWidth, int webHeight, int webPos) {
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 105), EncryptedStringDecoder.decryptString(new byte[]{}, 11) + adLocation);
        // A global switch value of 0 refuses every location before any config is read.
        if (Utils.getAdSwitch() == 0) {
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 83), EncryptedStringDecoder.decryptString(new byte[]{}, 57));
            return false;
        }
        // In restrict mode two specific locations are refused, and all others continue.
        if (Utils.getRestrictMode() != 0) {
            if (TextUtils.equals(adLocation, EncryptedStringDecoder.decryptString(new byte[]{}, 34)) || TextUtils.equals(adLocation, EncryptedStringDecoder.decryptString(new byte[]{}, 135))) {
                Logger.logMessage(StringDecoder.decode(new byte[]{}, 5), EncryptedStringDecoder.decryptString(new byte[]{}, 202));
                return false;
            }
        }
        // Locations containing a decoded marker skip the config path entirely and count as success
        // once the bridge handles them.
        if (adLocation.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 27))) {
            AdSdkBridge.handleSpecialAd(adLocation);
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 108), EncryptedStringDecoder.decryptString(new byte[]{}, 1) + adLocation);
            return true;
        }
        String jsonParams = "";
        boolean isSupportPlayerSdk = false;
        boolean isThirdSdkLoaded = false;
        JSONObject customModel = null;
        // Without a config store, customModel stays null and both SDK flags stay false, so the
        // default-parameter branch below is taken.
        AdConfigStore jSharedPreferencesUtil = AdConfigHolder.configStore;
        if (jSharedPreferencesUtil != null) {
            // The between flag and the bridge-derived ad type together select which stored config
            // is returned.
            boolean betweenAdt = jSharedPreferencesUtil.isBetweenAdt(adLocation);
            String adType1 = AdSdkBridge.getAdType(adLocation);
            customModel = AdConfigHolder.configStore.getAdConfig(adType1, betweenAdt);
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 106), customModel != null ? customModel.toString() : "");
            isSupportPlayerSdk = AdSdkBridge.isPlayerSdkSupported(adLocation, customModel != null ? customModel.toString() : "");
            // When the config is present but has an empty or missing value for one decoded key,
            // third-party availability is checked per location and type. In every other case,
            // including a null config, the store's global flag is used.
            if (customModel != null && TextUtils.isEmpty(customModel.optString(EncryptedStringDecoder.decryptString(new byte[]{}, 249), ""))) {
                isThirdSdkLoaded = AdConfigHolder.configStore.checkThirdSdk(betweenAdt, adLocation, adType1);
            } else {
                isThirdSdkLoaded = AdConfigHolder.configStore.isThirdSdkEnabled();
            }
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 146) + isSupportPlayerSdk + EncryptedStringDecoder.decryptString(new byte[]{}, 225) + isThirdSdkLoaded);
        }
        // Becomes true only after a source reaches tryShowAd, and it alone decides the return
        // value below.
        boolean showFallback = false;
        // The call arguments are written into the config object itself before it is converted. Any
        // exception here, including JSONException from put or a failure in the bridge, leaves
        // jsonParams empty so the method returns false.
        if (customModel != null) {
            try {
                customModel.put(StringDecoder.decode(new byte[]{}, 48), adLocation);
                customModel.put(StringDecoder.decode(new byte[]{}, 206), adType);
                customModel.put(StringDecoder.decode(new byte[]{}, 35), webWidth);
                customModel.put(StringDecoder.decode(new byte[]{}, 7), webHeight);
                customModel.put(EncryptedStringDecoder.decryptString(new byte[]{}, 115), webPos);
                // One fixed location gets a constant under one key. Other locations get a value
                // that depends on player-SDK support and third-party availability both being true.
                if (adLocation.equals(StringDecoder.decode(new byte[]{-39, -67, -42, -119, -28, -105, -16, -81, -41, -28, -69, -44, -95, -43}, 170))) {
                    customModel.put(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 0));
                } else {
                    customModel.put(EncryptedStringDecoder.decryptString(new byte[]{}, 74), (isSupportPlayerSdk && isThirdSdkLoaded) ? EncryptedStringDecoder.decryptString(new byte[]{}, 238) : StringDecoder.decode(new byte[]{}, 183));
                }
                jsonParams = AdSdkBridge.buildParamsFromConfig(customModel.toString());
            } catch (Exception e) {
                jsonParams = "";
            }
        } else {
            try {
                jsonParams = AdSdkBridge.buildDefaultParams(adLocation, adType, webWidth, webHeight, webPos, 0);
            } catch (Exception e) {
                jsonParams = "";
            }
        }
        // Only the first parsed source is used; a null or empty list leaves adSource null, which
        // leads to a false return.
        if (jsonParams != null && jsonParams.length() > 0) {
            List<AdParam> sourceList = AdManager2.getManager().parseAdParams(jsonParams);
            AdParam adSource = null;
            if (sourceList != null && sourceList.size() >= 1) {
                adSource = sourceList.get(0);
                // The full parameter string is kept on the source under a decoded key.
                adSource.putValue(StringDecoder.decode(new byte[]{}, 240), jsonParams);
            }

            if (adSource != null) {
                Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 67) + adSource.getId());
                String adSourceStr = adSource.getPlatform();
                // For two platforms, or for one specific location, the location is also opened
                // through the bridge, and the type, size and position arguments are stored on the
                // source as strings.
                if (StringDecoder.decode(new byte[]{}, 233).equals(adSourceStr) || StringDecoder.decode(new byte[]{}, 61).equals(adSource.getPlatform()) || adLocation.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 87))) {
                    forwardToSdk(adLocation);
                    Log.i(StringDecoder.decode(new byte[]{}, 52), EncryptedStringDecoder.decryptString(new byte[]{}, 239));

                    adSource.putValue(StringDecoder.decode(new byte[]{}, 53), "" + adType);
                    adSource.putValue(EncryptedStringDecoder.decryptString(new byte[]{}, 169), "" + webWidth);
                    adSource.putValue(StringDecoder.decode(new byte[]{}, 216), "" + webHeight);
                    adSource.putValue(EncryptedStringDecoder.decryptString(new byte[]{}, 153), "" + webPos);
                }

                adSource.update();
                // getType must be non-null here because equalsIgnoreCase is called on it; sources
                // of the matching type get the arguments stored under a second set of keys.
                if (adSource.getType().equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{}, 130))) {
                    adSource.putValue(StringDecoder.decode(new byte[]{}, 50), String.valueOf(adType));
                    adSource.putValue(EncryptedStringDecoder.decryptString(new byte[]{}, 181), String.valueOf(webWidth));
                    adSource.putValue(StringDecoder.decode(new byte[]{}, 18), String.valueOf(webHeight));
                    adSource.putValue(EncryptedStringDecoder.decryptString(new byte[]{}, 76), String.valueOf(webPos));
                }
                // AdManager2 builds the view callback from the same source that it is asked to
                // show.
                AdManager2.getManager().tryShowAd(adSource, AdManager2.getManager().createViewCallback(adSource));
                showFallback = true;
            }
        }

        if (!showFallback) {
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 219) + adLocation + StringDecoder.decode(new byte[]{}, 203));
            return false;
        }

        return true;
    }

    /**
     * Same as loadAdInternal with adType, width, height and position all 0.
     */
    public boolean loadAdDefault(String adLocation) {
        return loadAdInternal(adLocation, 0, 0, 0, 0);
    }

    /**
     * Arguments map by position: relationid becomes adType, width is fixed at 0, and x becomes
     * webPos. Example: loadAd("a", 2, 300, 10) calls loadAdInternal("a", 2, 0, 300, 10).
     */
    public boolean loadAd(String adid, int relationid, int height, int x) {
        return loadAdInternal(adid, relationid, 0, height, x);
    }

    /**
     * loadConfig runs before the callbacks are registered, so the first isAllowed calls already
     * see blockKeywords.
     */
    public void applicationOnCreate(Application application) {
        AdManager2.getManager().applicationOnCreate(application);
        loadConfig(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Creating a blocked activity drops any armed check, so no resume ad is tried
                // after that activity appears.
                if (!isAllowed(activity.getLocalClassName())) {
                    if (pendingCheck) {
                        pendingCheck = false;
                    }
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Only allowed activities are counted, so blocked ones neither keep the app in the
                // foreground nor cause the background transition.
                if (isAllowed(activity.getLocalClassName())) {
                    startedActivityCount++;
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // The guard keeps the count from going negative when a stop arrives without a
                // matching counted start, for example for an activity started before these
                // callbacks were registered.
                if (startedActivityCount > 0) {
                    if (isAllowed(activity.getLocalClassName())) {
                        startedActivityCount--;
                        // The app went to the background: check for an ad when it comes back
                        if (startedActivityCount == 0) {
                            // Example: two allowed activities started gives a count of 2. Stopping
                            // both brings it to 0, and with pendingAdCount 0 and adShowing false,
                            // pendingCheck becomes true for the next checkAdOnForeground.
                            if (pendingAdCount == 0 && !adShowing) {
                                pendingCheck = true;
                            }
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // A destroy while nothing is started clears the flag, so an app whose activities
                // are all closed after going to the background does not keep the armed check.
                if (startedActivityCount == 0) {
                    pendingCheck = false;
                }
            }
        });
    }

    /**
     * This and the following lifecycle and touch methods forward straight to AdManager2 without
     * changing any state here.
     */
    public void applicationAttachBaseContext(Application b, Context c) {
        AdManager2.getManager().applicationAttachBaseContext(b, c);
    }

    public void activityOnCreate(Activity a) {
        AdManager2.getManager().activityOnCreate(a);
    }

    public void activityOnPause(Activity a) {
        AdManager2.getManager().activityOnPause(a);
    }

    public void activityOnResume(Activity a) {
        AdManager2.getManager().activityOnResume(a);
    }

    public void dispatchTouch(MotionEvent e) {
        AdManager2.getManager().dispatchTouch(e);
    }

    /**
     * Each listener gets the source, and loadAdImage runs after each listener's callback. So it
     * runs once per registered listener, and not at all when the list is empty.
     */
    public void notifyNativeLoaded(AdParam adSource) {
        if (nativeListeners.size() > 0) {
            Iterator<NativeAdListener2> it = nativeListeners.iterator();
            while (it.hasNext()) {
                NativeAdListener2 listener = it.next();
                listener.onNativeLoaded(adSource);
                if (adSource != null && adSource != null) {
                    AdImagePreloader.loadAdImage(adSource);
                }
            }
        }
    }

    /**
     * Reports the shown ad to NativeAdManager2, marks the first matching slot as shown, and counts
     * full-screen ads in pendingAdCount. For two platforms, when a decoded value on the source is
     * non-empty, it also overlays a tip view on the top activity.
     */
    public void showTipView(AdParam adSource) {
        NativeAdManager2.sharedInstance().notifyAdShown(adSource);
        {
            Iterator<AdSlot> it = adItems.iterator();
            while (true) {
                if (it.hasNext()) {
                    AdSlot item = it.next();
                    if (item != null && adSource.matches(item.getAd())) {
                        item.notifyShown();
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        if (adSource != null && adSource.isFullScreen()) {
            pendingAdCount++;
        }
        if (adSource != null && !TextUtils.isEmpty(adSource.getValue(EncryptedStringDecoder.decryptString(new byte[]{}, 208)))) {
            String adSourceTag = adSource.getPlatform();
            if (adSourceTag.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 55))
                    || adSourceTag.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 230))) {
                // The reflective lookup is tried first, and AppSdkManager's top activity is the
                // fallback; if both are null, no overlay is added.
                Activity topActivity = findTopActivity();
                if (topActivity == null) {
                    topActivity = AppSdkManager.getSharedInstance().getTopActivity();
                }
                Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 28), EncryptedStringDecoder.decryptString(new byte[]{}, 171) + topActivity);
                if (topActivity == null) {
                    return;
                }
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The overlay is inflated without a parent and added to the activity content at
                // match-parent size, then its text is taken from a value on the source; the new
                // view replaces the one in adView.
                adView = topActivity.getLayoutInflater().inflate(R.layout.g3w, null);
                TextView view = (TextView) adView.findViewById(R.id.tv_tip);
                topActivity.addContentView(adView, rl);
                view.setText(adSource.getValue(StringDecoder.decode(new byte[]{}, 48)));
            }
        }
    }

    /**
     * Runs on the main thread after 10 ms. It attaches the source to every slot whose index
     * matches, not just the first, and only then reports load end for the location.
     */
    public void onAdLoaded(int index, String adLocation, AdParam adSource) {
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                synchronized (adItems) {
                    for (AdSlot item : adItems) {
                        if (item != null && item.getIndex() == index) {
                            item.attachAd(adSource);
                        }
                    }
                }
                NativeAdManager2.sharedInstance().notifyLoadEnd(adLocation);
            }
        }, 10L);
    }

    public final void addInterstitialListener(InterstitialListener interstitialListener) {
        interstitialListeners.add(interstitialListener);
    }

    /**
     * Same as addInterstitialListener, which it calls.
     */
    public void registerInterstitialListener(InterstitialListener interstitialListener) {
        addInterstitialListener(interstitialListener);
    }

    /**
     * The flag is cleared before any other test, so each background trip gives at most one
     * attempt. Example: with init at t=0, a check at t=20000 latches timedOut because 20000 >=
     * 15000, while a check at t=9000 leaves it false and nothing loads.
     */
    public void checkAdOnForeground() {
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 89), EncryptedStringDecoder.decryptString(new byte[]{}, 162) + pendingCheck);
        if (pendingCheck) {
            pendingCheck = false;
            if (!timedOut) {
                if (startTimeMillis == 0) {
                    startTimeMillis = System.currentTimeMillis();
                }
                // A clock set back before the start time also counts as elapsed
                if (System.currentTimeMillis() - startTimeMillis >= CHECK_TIMEOUT_MS || startTimeMillis > System.currentTimeMillis()) {
                    timedOut = true;
                }
            }
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 66) + timedOut);
            if (timedOut) {
                String url = StringDecoder.decode(new byte[]{}, 56);
                // The load needs the URL from a decoded string to pass checkUrlValid, meaning the
                // switch is on and the bridge can open it, and needs the bridge to enable resume
                // ads.
                if (checkUrlValid(url) && AdSdkBridge.isResumeAdEnabled()) {
                    loadAdDefault(EncryptedStringDecoder.decryptString(new byte[]{}, 45));
                    releaseSdk();
                }
            }
        }
    }

    /**
     * Listeners always receive the status first. A closed source then lowers pendingAdCount if it
     * is full-screen, triggers a reload in NativeAdManager2 and closes the first matching slot. A
     * loaded source is reported and attached to the first slot whose index equals the source's
     * slot index. Any other status only reaches the listeners.
     */
    public void onAdStatusChanged(AdParam adSource) {
        if (nativeListeners.size() > 0) {
            Iterator<NativeAdListener2> it = nativeListeners.iterator();
            while (it.hasNext()) {
                NativeAdListener2 listener = it.next();
                listener.onStatusChanged(adSource, adSource.getStatus());
            }
        }
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 29) + adSource.getStatus());
        if (adSource.getStatus() == AdParam.STATUS_CLOSED) {
            if (adSource.isFullScreen() && pendingAdCount > 0) {
                pendingAdCount--;
            }
            NativeAdManager2.sharedInstance().loadAd(adSource);
            {
                Iterator<AdSlot> it2 = adItems.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        AdSlot item = it2.next();
                        if (item != null && adSource.matches(item.getAd())) {
                            item.close();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        } else if (adSource.getStatus() == AdParam.STATUS_LOADED) {
            NativeAdManager2.sharedInstance().notifyAdLoaded(adSource);
            Iterator<AdSlot> it3 = adItems.iterator();
            while (true) {
                if (it3.hasNext()) {
                    AdSlot item2 = it3.next();
                    if (item2 != null && adSource.getSlotIndex() == item2.getIndex()) {
                        item2.attachAd(adSource);
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Tells every native listener the source is opened, without touching slots or counters.
     */
    public void notifyAdOpened(AdParam adSource) {
        for (NativeAdListener2 listener : nativeListeners) {
            listener.onStatusChanged(adSource, AdParam.STATUS_OPENED);
        }
    }

    public void addNativeListener(NativeAdListener2 nativeListener) {
        nativeListeners.add(nativeListener);
    }

    /**
     * Same as addNativeListener, which it calls.
     */
    public void registerNativeListener(NativeAdListener2 nativeListener) {
        addNativeListener(nativeListener);
    }

    /**
     * The first matching slot receives the result before NativeAdManager2 dispatches it.
     */
    public void onAdResultDelivered(AdParam adSource, AdOpenResult openResult) {
        {
            Iterator<AdSlot> it = adItems.iterator();
            while (true) {
                if (it.hasNext()) {
                    AdSlot item = it.next();
                    if (item != null && adSource.matches(item.getAd())) {
                        item.forwardEvent(openResult);
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        NativeAdManager2.sharedInstance().dispatchAdEvent(adSource, openResult);
    }

    /**
     * ArrayList.remove(Object) removes only the first entry equal to the argument.
     */
    public void removeAdItem(AdSlot adItem) {
        adItems.remove(adItem);
    }

    /**
     * A null source is ignored. Otherwise the order is: click reported to the bridge by id,
     * listeners told, first matching slot detached, NativeAdManager2 notified, and openLandingPage
     * last.
     */
    public void onAdClicked(AdParam adSource) {
        if (adSource != null) {
            AdSdkBridge.reportClick(adSource.getId());
            if (nativeListeners.size() > 0) {
                Iterator<NativeAdListener2> it = nativeListeners.iterator();
                while (it.hasNext()) {
                    NativeAdListener2 listener = it.next();
                    listener.onClicked(adSource);
                }
            }
            {
                Iterator<AdSlot> it4 = adItems.iterator();
                while (true) {
                    if (it4.hasNext()) {
                        AdSlot item3 = it4.next();
                        if (item3 != null && adSource.matches(item3.getAd())) {
                            item3.notifyDetached();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            NativeAdManager2.sharedInstance().notifyAdClicked(adSource);
            openLandingPage(adSource);
        }
    }

    /**
     * Reports the opened phase by ordinal. Then, only when the URL is non-empty, it passes the
     * result to NativeAdManager2, to the first matching slot and to every native listener.
     */
    public void onAdOpened(AdParam adSource, AdOpenResult openResult) {
        AdSdkBridge.reportOpenPhase(adSource.getId(), AdOpenPhase.OPENED.ordinal());
        if (adSource != null && !TextUtils.isEmpty(adSource.getUrl())) {
            NativeAdManager2.sharedInstance().handleAdEvent(adSource, openResult);
            for (AdSlot item : adItems) {
                if (item != null && adSource.matches(item.getAd())) {
                    item.forwardEvent(openResult);
                    break;
                }
            }
            for (NativeAdListener2 listener : nativeListeners) {
                listener.onOpenResult(adSource, AdOpenPhase.OPENED, openResult);
            }
        }
    }

    /**
     * Reports the closed phase, notifies NativeAdManager2, closes the first matching slot and
     * gives listeners a null result. For two platforms it also calls SignedRequestBuilder.prepare,
     * and getPlatform must be non-null at that point.
     */
    public void onAdClosed(AdParam adSource) {
        AdSdkBridge.reportOpenPhase(adSource.getId(), AdOpenPhase.CLOSED.ordinal());
        NativeAdManager2.sharedInstance().notifyAdClosed(adSource);
        {
            Iterator<AdSlot> it3 = adItems.iterator();
            while (true) {
                if (it3.hasNext()) {
                    AdSlot item2 = it3.next();
                    if (item2 != null && adSource.matches(item2.getAd())) {
                        item2.close();
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        for (NativeAdListener2 listener : nativeListeners) {
            listener.onOpenResult(adSource, AdOpenPhase.CLOSED, null);
        }
        String adSourceStr = adSource.getPlatform();
        if (adSourceStr.equals(StringDecoder.decode(new byte[]{}, 139))
                || adSourceStr.equals(StringDecoder.decode(new byte[]{}, 174))) {
            SignedRequestBuilder.prepare();
        }
    }

    /**
     * Acts only for one source type and skips one platform. If the suffixed URL passes
     * checkUrlValid, the unsuffixed URL goes to the bridge, and the suffixed one is loaded as an
     * ad location 1.5 seconds later on the main thread.
     */
    public final void openLandingPage(AdParam adSource) {
        if (TextUtils.equals(adSource.getType(), StringDecoder.decode(new byte[]{}, 96))) {
            if (!TextUtils.equals(adSource.getPlatform(), EncryptedStringDecoder.decryptString(new byte[]{}, 69))) {
                String url = adSource.getUrl();
                Logger.logMessage(StringDecoder.decode(new byte[]{}, 200) + adSource.getTag(), StringDecoder.decode(new byte[]{}, 3) + url);
                StringBuilder realUrl = new StringBuilder(url);
                // Example: a non-empty URL without the marker gets the decoded suffix appended to
                // form finalUrl; an empty URL stays empty and is checked as is.
                if (!TextUtils.isEmpty(url) && !url.contains(StringDecoder.decode(new byte[]{}, 143))) {
                    realUrl.append(StringDecoder.decode(new byte[]{}, 120));
                }
                final String finalUrl = realUrl.toString();
                Logger.logMessage(StringDecoder.decode(new byte[]{}, 152) + adSource.getTag(), StringDecoder.decode(new byte[]{}, 108) + finalUrl);
                if (checkUrlValid(realUrl.toString())) {
                    Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 199) + adSource.getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 238) + url + EncryptedStringDecoder.decryptString(new byte[]{}, 237));
                    forwardToSdk(url);
                    MainThread.postDelayed2(new Runnable() {
                        @Override
                        public void run() {
                            Logger.logMessage(StringDecoder.decode(new byte[]{}, 236) + adSource.getTag(), StringDecoder.decode(new byte[]{}, 96) + finalUrl + StringDecoder.decode(new byte[]{}, 113));
                            loadAdDefault(finalUrl);
                        }
                    }, 1500L);
                } else {
                    Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 56) + adSource.getTag(), EncryptedStringDecoder.decryptString(new byte[]{}, 52) + finalUrl + EncryptedStringDecoder.decryptString(new byte[]{}, 67));
                }
            }
        }
    }

    /**
     * Shares the global switch with loadAdInternal: at 0, every URL is rejected before the bridge
     * is asked.
     */
    public boolean checkUrlValid(String url) {
        if (Utils.getAdSwitch() == 0) {
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 69), EncryptedStringDecoder.decryptString(new byte[]{}, 38));
            return false;
        }
        return AdSdkBridge.canOpen(url);
    }

    /**
     * Receives ad locations from loadAdInternal and landing URLs from openLandingPage.
     */
    public void forwardToSdk(String adLocation) {
        AdSdkBridge.openAd(adLocation);
    }

    public void destroyActivity(Activity a) {
        AdManager2.getManager().activityOnDestroy(a);
    }

    /**
     * Status 0 to 3 map to loading, show, open success and open failure; errorCode is passed on
     * only for 3, and any other status reaches no callback.
     */
    public void notifyInterstitialStatus(int status, int errorCode) {
        if (interstitialListeners != null) {
            Iterator<InterstitialListener> it5 = interstitialListeners.iterator();
            while (it5.hasNext()) {
                InterstitialListener listener = it5.next();
                switch (status) {
                    case 0:
                        listener.onAdLoading();
                        break;
                    case 1:
                        listener.onAdShow();
                        break;
                    case 2:
                        listener.onAdOpenSuccess();
                        break;
                    case 3:
                        listener.onAdOpenFail(errorCode);
                        break;
                }
            }
        }
    }

    /**
     * The asset path is two settings values joined by a decoded string. Its content is decoded
     * with StringCodec and parsed as JSON, and the keyword array is kept if present. An empty
     * asset, or a JSONException that is printed, leaves blockKeywords unchanged.
     */
    public final void loadConfig(Context context) {
        try {
            String url = AppSettings.getDefault().getValue(StringDecoder.decode(new byte[]{}, 248)) + EncryptedStringDecoder.decryptString(new byte[]{}, 21) + AppSettings.getDefault().getValue(EncryptedStringDecoder.decryptString(new byte[]{}, 229));
            String config = AssetUtils.readAsset(url, context);
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 187) + config);
            if (!TextUtils.isEmpty(config)) {
                config = StringCodec.decode(config);
                Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 39) + config);
                JSONObject obj = new JSONObject(config);
                if (obj.has(StringDecoder.decode(new byte[]{}, 103))) {
                    blockKeywords = obj.getJSONArray(EncryptedStringDecoder.decryptString(new byte[]{}, 95));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the lowercased name contains a keyword or a keyword contains the name;
     * empty keywords are skipped, and unreadable entries are printed and skipped. Example: keyword
     * "splash" blocks "ui.SplashActivity" because "ui.splashactivity" contains it. An empty name
     * or a null list allows everything.
     */
    public final boolean isAllowed(String activityName) {
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 144) + activityName);
        if (!TextUtils.isEmpty(activityName) && blockKeywords != null) {
            for (int i = 0; i < blockKeywords.length(); i++) {
                try {
                    String name = activityName.toLowerCase();
                    String keyword = blockKeywords.getString(i).toLowerCase();
                    if (!TextUtils.isEmpty(keyword) && (name.contains(keyword) || keyword.contains(name))) {
                        return false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    // Finds the first activity that is not paused through the ActivityThread internals
    public Activity findTopActivity() {
        Class activityThreadClass;
        Object activityThread;
        try {
            activityThreadClass = Class.forName(StringDecoder.decode(new byte[]{}, 164));
            activityThread = activityThreadClass.getMethod(EncryptedStringDecoder.decryptString(new byte[]{}, 214)).invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 251));
            // getDeclaredField also returns non-public fields, and setAccessible is needed before
            // their values can be read; the same is done for each record's fields below.
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            Iterator it = activities.values().iterator();
            while (true) {
                if (it.hasNext()) {
                    Object activityRecord = it.next();
                    Class activityRecordClass = activityRecord.getClass();
                    Field pausedField = activityRecordClass.getDeclaredField(EncryptedStringDecoder.decryptString(new byte[]{}, 191));
                    pausedField.setAccessible(true);
                    if (!pausedField.getBoolean(activityRecord)) {
                        Field activityField = activityRecordClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 227));
                        activityField.setAccessible(true);
                        return (Activity) activityField.get(activityRecord);
                    }
                } else {
                    return null;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * notifyInterstitialStatus picks one method per status code, and onAdOpenFail receives its
     * errorCode.
     */
    public interface InterstitialListener {
        void onAdLoading();

        void onAdShow();

        void onAdOpenSuccess();

        void onAdOpenFail(int i);
    }

    /**
     * onNativeLoaded is called from notifyNativeLoaded, onStatusChanged from onAdStatusChanged and
     * notifyAdOpened, onOpenResult from onAdOpened and onAdClosed (with a null result on close),
     * and onClicked from onAdClicked.
     */
    public interface NativeAdListener2 {
        void onNativeLoaded(AdParam adParam);

        void onStatusChanged(AdParam adParam, int i);

        void onOpenResult(AdParam adParam, AdOpenPhase adOpenPhase, AdOpenResult adOpenResult);

        void onClicked(AdParam adParam);
    }

}
