/*
 * Collects analytics events and hands them to adapter classes that are named in XML asset
 * configuration. applicationOnCreate stores the Application, parses the config into two class-name
 * lists and loads the deferred list at once. init() later starts the event thread and loads the
 * startup list. event() queues a copy of each event and wakes the thread, which passes every event
 * to each registered adapter, then to EventManager and AnalyticsFacade. Lifecycle and payment
 * calls go straight to the adapters on the caller's thread.
 */
package app.analytics;

import app.assets.loader.AssetLoader;
import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.ads.config.AppConfig;
import app.bootstrap.AppSdkManager;
import app.core.Singleton;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.settings.AppSettings;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tjzczh.Analytics;

import java.io.ByteArrayInputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class AnalyticsManager extends Singleton {
    /**
     * Static, so shared by every instance; loadConfig clears both lists on each run before
     * refilling them.
     */
    private static final List<String> startupClassNames = new ArrayList();
    private static final List<String> deferredClassNames = new ArrayList();
    /**
     * Guarded by its own monitor: event() appends under that lock, and the event thread copies and
     * clears it under the same lock.
     */
    private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents = new ArrayList<>();

    /**
     * Read by getActiveFlag only when reading the configured value throws.
     */
    private int activeFlag = 0;
    /**
     * Holds only adapters whose init returned true, in load order, which is also the order every
     * forwarding method calls them in.
     */
    private final List<AnalyticsAdapter> listeners = new ArrayList<>();
    /**
     * Stops a second init() from calling start() again on the same Thread, which would throw
     * IllegalThreadStateException.
     */
    private boolean initialized = false;
    private Application application = null;

    // Drains the queued events, then waits until event() notifies this thread.
    private Thread eventThread = new Thread() {
        @Override
        public void run() {
            super.run();
            // The local batch is reused on each pass, so the queue lock is held only long enough
            // to copy and clear.
            ArrayList<Map.Entry<String, HashMap<String, String>>> eventList = new ArrayList<>();
            while (true) {
                try {
                    synchronized (AnalyticsManager.this.pendingEvents) {
                        eventList.addAll(AnalyticsManager.this.pendingEvents);
                        AnalyticsManager.this.pendingEvents.clear();
                    }
                    if (eventList.size() > 0) {
                        AnalyticsManager.this.dispatchEvents(AppSdkManager.getSharedInstance().getApplication(), eventList);
                        eventList.clear();
                    }
                    // Inside the anonymous Thread, this is the same object as eventThread, and
                    // event() notifies while holding that monitor. An event added before the
                    // isEmpty check skips the wait. One added after the check can only notify once
                    // wait has released the monitor, so no wake-up is lost.
                    synchronized (AnalyticsManager.this.eventThread) {
                        if (AnalyticsManager.this.pendingEvents.isEmpty()) this.wait();
                    }
                    // The 200 ms pause lets events that arrive in quick succession gather into the
                    // next batch.
                    Thread.sleep(200L);
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.logDebug(StringDecoder.decryptString(new byte[0], 119), StringDecoder.decryptString(new byte[0], 61) + e);
                }
            }
        }
    };

    private void loadStartupClasses() {
        for (String className : startupClassNames) {
            loadClass(className);
        }
    }

    /**
     * Runs on the event thread. An adapter that throws skips the adapters after it for that event
     * only. keyBehaviorEvent and AnalyticsFacade still receive the event because they sit outside
     * the inner try.
     */
    private void dispatchEvents(Application application, ArrayList<Map.Entry<String, HashMap<String, String>>> events) {
        try {
            if (!events.isEmpty()) {
                Iterator<Map.Entry<String, HashMap<String, String>>> it = events.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Map.Entry<String, HashMap<String, String>> entry = it.next();
                    String eventName = entry.getKey();
                    HashMap<String, String> params = entry.getValue();
                    // All adapters and both later receivers share this single copy, so a change
                    // one adapter makes to it is seen by the ones after it.
                    HashMap hashMap = new HashMap();
                    Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[0], 230), EncryptedStringDecoder.decryptString(new byte[0], 1) + eventName);
                    try {
                        if (params.size() > 0) {
                            hashMap.putAll(params);
                        }
                        for (AnalyticsAdapter analyticsAdapter : this.listeners) {
                            analyticsAdapter.event(getApplication(), eventName, hashMap);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    keyBehaviorEvent(eventName, hashMap);
                    AnalyticsFacade.getInstance().dispatch(eventName, hashMap);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(StringDecoder.decryptString(new byte[0], 201), EncryptedStringDecoder.decryptString(new byte[0], 83) + e);
        }
    }


    /**
     * Creates the class through its no-arg constructor. An AnalyticsAdapter is kept only if its
     * init succeeds. An AppInitializer is initialised and then dropped. Returns true for either
     * type even when an adapter's init fails, and false for null, other types or any exception. A
     * class of both types is handled as an adapter only.
     */
    private boolean loadClass(String className) {
        if (className != null) {
            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[0], 240), className);
            try {
                // Instances receive this.application, so it must have been set before this runs.
                Class cls = Class.forName(className);
                if (AnalyticsAdapter.class.isAssignableFrom(cls)) {
                    AnalyticsAdapter analyticsAdapter = (AnalyticsAdapter) cls.newInstance();
                    if (analyticsAdapter.init(this.application)) {
                        this.listeners.add(analyticsAdapter);
                    }
                } else if (AppInitializer.class.isAssignableFrom(cls)) {
                    ((AppInitializer) cls.newInstance()).init(this.application);
                } else {
                    return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The lists are cleared first, so a null application or a failure while loading assets leaves
     * both empty. Each loaded asset is parsed as an XML document. The text of the first element
     * with each of two tag names is added to the matching list unless it is already there. A parse
     * error stops the loop but keeps names added from earlier documents.
     */
    private void loadConfig() {
        List<String> loadAssetFiles;
        String value;
        startupClassNames.clear();
        deferredClassNames.clear();
        if (this.application == null) {
            return;
        }
        try {
            value = AppSettings.getDefault().getValue(EncryptedStringDecoder.decryptString(new byte[0], 123));
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[0], 211), StringDecoder.decryptString(new byte[0], 58) + value);
            loadAssetFiles = AssetLoader.loadAssetFiles(this.application, value);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[0], 123), StringDecoder.decryptString(new byte[0], 58) + loadAssetFiles.size());
            for (int i = 0; i < loadAssetFiles.size(); i++) {
                // getBytes() uses the platform default charset to turn the asset text back into
                // bytes for the parser.
                Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(loadAssetFiles.get(i).getBytes())).getDocumentElement();
                if (documentElement != null) {
                    Element element = (Element) documentElement.getElementsByTagName(StringDecoder.decryptString(new byte[0], 124)).item(0);
                    if (element != null) {
                        List<String> list = startupClassNames;
                        // The contains check removes duplicates, so two documents naming the same
                        // class load it once.
                        if (!list.contains(element.getTextContent())) {
                            list.add(element.getTextContent());
                        }
                    }
                    Element element2 = (Element) documentElement.getElementsByTagName(EncryptedStringDecoder.decryptString(new byte[0], 153)).item(0);
                    if (element2 != null) {
                        List<String> list2 = deferredClassNames;
                        if (!list2.contains(element2.getTextContent())) {
                            list2.add(element2.getTextContent());
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static AnalyticsManager getInstance() {
        return Singleton.getInstance(AnalyticsManager.class);
    }

    /**
     * Forwarded to each adapter on the caller's thread. Nothing happens until classes are loaded.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (AnalyticsAdapter analyticsAdapter : this.listeners) {
            analyticsAdapter.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    /**
     * Adapters see the activity first, and EventManager is notified afterwards.
     */
    public void activityOnCreate(Activity activity) {
        for (AnalyticsAdapter analyticsAdapter : this.listeners) {
            analyticsAdapter.onCreate(activity);
        }
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[0], 245), EncryptedStringDecoder.decryptString(new byte[0], 29));
        EventManager.getInstance2().onActivityStart(activity);
    }

    /**
     * Every activity destroy makes EventManager stop all of its work, not just work tied to this
     * activity.
     */
    public void activityOnDestroy(Activity activity) {
        for (AnalyticsAdapter analyticsAdapter : this.listeners) {
            analyticsAdapter.onDestroy(activity);
        }
        EventManager.getInstance2().stopAll();
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsAdapter analyticsAdapter : this.listeners) {
            analyticsAdapter.onPause(activity);
        }
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[0], 14), EncryptedStringDecoder.decryptString(new byte[0], 49));
        EventManager.getInstance2().pauseAll();
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsAdapter analyticsAdapter : this.listeners) {
            analyticsAdapter.onResume(activity);
        }
        Logger.logMessage(StringDecoder.decryptString(new byte[0], 208), EncryptedStringDecoder.decryptString(new byte[0], 12));
        EventManager.getInstance2().resumeAll();
    }

    /**
     * Only records the Application. Configuration and class loading wait for applicationOnCreate.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[0], 184), StringDecoder.decryptString(new byte[0], 55));
    }

    /**
     * Deferred classes are created here, right after the config is parsed. Startup classes wait
     * for init(), which also starts event delivery.
     */
    public void applicationOnCreate(Application application) {
        this.application = application;
        loadConfig();
        Iterator<String> it = deferredClassNames.iterator();
        while (it.hasNext()) {
            loadClass(it.next());
        }
        Logger.logMessage(StringDecoder.decryptString(new byte[0], 21), StringDecoder.decryptString(new byte[0], 183) + deferredClassNames.size() + StringDecoder.decryptString(new byte[0], 109) + startupClassNames.size());
    }

    /**
     * Goes to adapters synchronously on the caller's thread, skipping the queue, EventManager and
     * AnalyticsFacade.
     */
    public void event(String eventName, String value) {
        for (AnalyticsAdapter analyticsAdapter : this.listeners) {
            analyticsAdapter.event(getApplication(), eventName, value);
        }
    }

    /**
     * A null map becomes empty. The map is copied before queuing, so the caller can change or
     * reuse it after this returns. Events queued before init() stay queued until init starts the
     * thread.
     */
    public void event(String eventName, HashMap<String, String> hashMap) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[0], 85), StringDecoder.decryptString(new byte[0], 66) + eventName + StringDecoder.decryptString(new byte[0], 2) + hashMap);
        try {
            synchronized (this.pendingEvents) {
                this.pendingEvents.add(new AbstractMap.SimpleEntry(eventName, new HashMap(hashMap)));
            }
            synchronized (this.eventThread) {
                this.eventThread.notify();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[0], 94), StringDecoder.decryptString(new byte[0], 172) + e);
        }
    }

    /**
     * A non-empty config value is parsed, pushed into EventManager's counter and returned. For
     * example "3" returns 3 and sets the counter to 3. An empty value falls back to the stored
     * int, defaulting to 0. A non-numeric value such as "abc" throws NumberFormatException, and
     * the last setActiveFlag value (0 at first) is returned instead.
     */
    public int getActiveFlag() {
        try {
            String flagValue = AppConfig.getInstance().getConfigValue(StringDecoder.decryptString(new byte[0], 61));
            if (!TextUtils.isEmpty(flagValue)) {
                int parseInt = Integer.parseInt(flagValue);
                EventManager.getInstance2().setCounter(parseInt);
                return parseInt;
            }
            return MmkvStore.getInt(StringDecoder.decryptString(new byte[0], 173), 0);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[0], 59), StringDecoder.decryptString(new byte[0], 104) + e);
            return this.activeFlag;
        }
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * Safe to call repeatedly, since only the first call runs the rest. The order matters: the
     * thread starts, then Analytics.setup, then startup classes load, then EventManager init.
     */
    public void init() {
        Logger.logMessage(StringDecoder.decryptString(new byte[0], 130), EncryptedStringDecoder.decryptString(new byte[0], 78));
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        Thread thread = this.eventThread;
        if (thread != null) {
            thread.start();
        }
        Analytics.setup();
        // Uses the list that applicationOnCreate filled, so calling init() before it finds no
        // startup classes.
        loadStartupClasses();
        EventManager.getInstance2().init();
    }

    public boolean isQueryEventTrigger(String eventName) {
        return AnalyticsFacade.getInstance().getBoolValue(eventName);
    }

    /**
     * Called for every dispatched event on the event thread, and callable directly on any thread.
     * A null map is replaced with an empty one.
     */
    public void keyBehaviorEvent(String eventName, HashMap<String, String> hashMap) {
        if (hashMap == null) {
            hashMap = new HashMap();
        }
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[0], 213), EncryptedStringDecoder.decryptString(new byte[0], 87) + eventName + EncryptedStringDecoder.decryptString(new byte[0], 71) + hashMap);
        EventManager.getInstance2().event(eventName, hashMap);
    }

    /**
     * Payment reports go straight to each adapter on the caller's thread and are not queued like
     * events.
     */
    public void pay(double amount, double value, int type) {
        for (AnalyticsAdapter analyticsAdapter : this.listeners) {
            analyticsAdapter.pay(amount, value, type);
        }
    }

    public void pay(double amount, String item, int count, double value, int type) {
        for (AnalyticsAdapter analyticsAdapter : this.listeners) {
            analyticsAdapter.pay(amount, item, count, value, type);
        }
    }

    /**
     * This query and the ones below only pass their arguments through to AnalyticsFacade, which
     * keeps the counts, times and flags recorded from dispatched events.
     */
    public int queryAdTypeDisPlayCount(String adType) {
        return AnalyticsFacade.getInstance().getCountValue(adType);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String adType) {
        return AnalyticsFacade.getInstance().getCount(adType);
    }

    public long queryEventTriggerNewTime(String eventName) {
        return AnalyticsFacade.getInstance().getLongValue(eventName);
    }

    public void registerMonitorEvent(ArrayList<String> eventNames) {
        AnalyticsFacade.getInstance().setTrackedEvents(eventNames);
    }

    /**
     * Also pushes the value into EventManager's counter, while the field is kept as
     * getActiveFlag's fallback.
     */
    public void setActiveFlag(int flag) {
        this.activeFlag = flag;
        EventManager.getInstance2().setCounter(this.activeFlag);
    }

    /**
     * The callback is stored by AnalyticsFacade, which receives every dispatched event.
     */
    public void setAppointEventListener(AnalyticsFacade.EventCallback eventCallback) {
        AnalyticsFacade.getInstance().setListener(eventCallback);
    }
}
