/*
 * Fans out the app's analytics and lifecycle calls to a list of AnalyticsApi listeners, and
 * mirrors some events to AnalyticsManager as key behavior events. Listeners are set up by
 * applicationAttachBaseContext: asset XML files named through AppSettings each give a class name,
 * and each class that implements AnalyticsApi is built by reflection; calls made before that reach
 * no listener. Events that carry an attribute map go into pendingEvents and are sent by a worker
 * thread started in init, which adds session-timer values before calling every listener. Most
 * other calls go to the listeners at once, on the caller's thread.
 */
package com.talmetec.hub;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.analytics.AnalyticsManager;
import analytics.bridge.AnalyticsApi;
import app.bootstrap.AppSdkManager;
import app.settings.AppSettings;
import app.core.Singleton;
import app.assets.loader.AssetLoader;
import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.assets.loader.SessionTimer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AnalyticsHub extends Singleton {
    public static final String TAG = null;

    /**
     * Queue of events waiting for the worker thread, each entry an event id paired with its own
     * attribute map. It is guarded by its own monitor, filled by event(Context, String, HashMap)
     * and drained by eventThread.
     */
    private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents = new ArrayList<Map.Entry<String, HashMap<String, String>>>();
    /**
     * Filled only by registerListener, and only during loadListeners; every fan-out method walks
     * it in the order the listeners were registered.
     */
    private final List<AnalyticsApi> listeners = new ArrayList<AnalyticsApi>();

    /**
     * Three states: -1 means not yet probed, 0 means AnalyticsManager is unavailable, 1 means key
     * events are sent to it. The first logKeyEvent call sets it.
     */
    private int backendState = -1;

    /**
     * Keeps init to one pass, so the worker is started once; starting the same Thread twice would
     * throw IllegalThreadStateException.
     */
    private boolean initialized = false;

    /**
     * Worker loop: moves the queue into a local list under the queue lock, so that dispatch runs
     * without holding it, then waits on its own monitor until event() calls notify.
     */
    private Thread eventThread = new Thread() {
        /**
         * 初始化发送事件的线程
         */
        @Override
        public void run() {
            super.run();

            ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEventsTmp = new ArrayList<Map.Entry<String, HashMap<String, String>>>();
            while (true) {
                try {
                    synchronized (pendingEvents) {
                        // Copying and clearing under one lock means an event added by another
                        // thread is either in this batch or left for the next one, never both.
                        pendingEventsTmp.addAll(pendingEvents);
                        pendingEvents.clear();
                    }
                    if (pendingEventsTmp.size() > 0) {
                        dispatchEvents(AppSdkManager.getSharedInstance().getApplication(), pendingEventsTmp);
                        pendingEventsTmp.clear();
                    }

                    // Inside this anonymous Thread, this is eventThread, so the wait uses the same
                    // monitor that event() holds when it calls notify. Because the empty check
                    // runs while that monitor is held, a notify sent after the check cannot arrive
                    // before the wait begins.
                    synchronized (eventThread) {
                        if (pendingEvents.isEmpty()) this.wait();
                    }
                    // Pauses the worker for 200 ms after each wake-up, so events that arrive in a
                    // burst are gathered into the next batch.
                    this.sleep(200);

                } catch (Throwable t) {
                    // Logs any throwable and keeps looping, so a failed pass does not end the
                    // worker.
                    t.printStackTrace();
                    String format = EncryptedStringDecoder.decryptString(new byte[]{}, 219) + t;
                    Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 226), format);
                }
            }
        }
    };

    /**
     * 分发事件
     *
     * @param context
     * @param pendingEventsTmp
     */
    private void dispatchEvents(Application context, ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEventsTmp) {
        // For each queued entry, adds the timing parameters, logs the name, passes a copy of the
        // map to every listener and then to logKeyEvent. The catch is outside the loop, so a throw
        // from one listener skips the rest of this batch.
        try {
            if (pendingEventsTmp.isEmpty()) {
                return;
            }
            Iterator<Map.Entry<String, HashMap<String, String>>> iterator = pendingEventsTmp.iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, HashMap<String, String>> stringHashMapEntry = iterator.next();
                String name = stringHashMapEntry.getKey();
                HashMap<String, String> properties = stringHashMapEntry.getValue();

                // Runs before the copy is made, so both the listeners and the key-event backend
                // see the timing entries added to the queued map.
                sdkExtendParameters(name, properties);

                // All listeners share this one copy, not the queued map itself.
                properties = new HashMap<String, String>(properties);

                String format = EncryptedStringDecoder.decryptString(new byte[]{}, 82);
                Logger.logTagged(format, StringDecoder.decode(new byte[]{}, 129) + name);

                for (final AnalyticsApi listener : listeners) {
                    listener.event(context.getApplicationContext(), name, properties);
                }

                logKeyEvent(name, properties);
            }

        } catch (Throwable t) {
            t.printStackTrace();
            String format = StringDecoder.decode(new byte[]{}, 160) + t;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 22), format);
        }
    }


    /**
     * The names of the files to load come from an AppSettings value, and AssetLoader returns each
     * file's contents as a string. Each string is parsed as XML, and the text of the first element
     * with a given tag is taken as a class name. Repeated names are kept once. An IO, parser or
     * SAX failure stops parsing the remaining files, but the names already collected are still
     * registered.
     */
    private void loadListeners(Context context) {
        List<String> listenerClassNameList = new ArrayList<String>();
        try {
            String fileList = AppSettings.getDefault().getValue(EncryptedStringDecoder.decryptString(new byte[]{}, 166));
            List<String> fileListArray = AssetLoader.loadAssetFiles(context, fileList);
            // A null or empty result leaves the listener list empty.
            if (fileListArray == null || fileListArray.size() == 0) {
                return;
            }
            for (String file : fileListArray) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // 禁止解析外部实体
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                    // 当前解析器不支持这些特性
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                // The loaded strings are parsed as document text, not opened as paths; getBytes
                // uses the platform default charset.
                Document document = builder.parse(new ByteArrayInputStream(file.getBytes()));
                Element root = document.getDocumentElement();
                if (root != null) {
                    final NodeList listenerList = root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 18));
                    // Only the first matching element in each file counts; item(0) returns null
                    // when the tag is absent, which the null check covers.
                    final Element listenerNode = (Element) listenerList.item(0);
                    if (listenerNode != null && !listenerClassNameList.contains(listenerNode.getTextContent())) {
                        listenerClassNameList.add(listenerNode.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        for (String listenerName : listenerClassNameList) {
            registerListener(listenerName, context);
        }

    }

    /**
     * 反射加载类
     *
     * @param className
     */
    private void registerListener(String className, Context context) {
        // Loads the class through the hub's own class loader. Classes that do not implement
        // AnalyticsApi are skipped. newInstance needs an accessible no-argument constructor, and
        // any failure is ignored, which leaves that listener out.
        if (className == null) {
            return;
        }

        final ClassLoader loader = this.getClass().getClassLoader();
        try {
            final Class<AnalyticsApi> listenerBaseClass = AnalyticsApi.class;
            final Class<?> listenerClass = loader.loadClass(className);
            if (listenerBaseClass.isAssignableFrom(listenerClass)) {
                final AnalyticsApi listenerInstance = (AnalyticsApi) listenerClass.newInstance();
                listeners.add(listenerInstance);
            }
        } catch (final Exception ignored) {
        }
    }

    public static AnalyticsHub getInstance() {
        return Singleton.getInstance(AnalyticsHub.class);
    }


    public void logKeyEvent(String eventid, HashMap<String, String> paramsMap) {
        // The state is set to 0 before the probe, so a probe that throws turns key events off for
        // every later call. paramsMap may be null, since several callers pass null.
        if (backendState == -1) {
            backendState = 0;
            try {
                AnalyticsManager.getInstance();
                backendState = 1;
            } catch (final Throwable t) {
                t.printStackTrace();
            }
        }
        if (backendState == 1) {
            final AnalyticsManager manager = AnalyticsManager.getInstance();
            manager.keyBehaviorEvent(eventid, paramsMap);
        }
    }

    /**
     * This and the other lifecycle forwarders call each listener in turn; an exception from one
     * listener propagates and the later listeners are skipped.
     */
    public void activityOnActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        for (final AnalyticsApi listener : listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(final Activity activity) {
        for (final AnalyticsApi listener : listeners) {
            listener.onCreate(activity);
        }
    }

    public void activityOnDestroy(final Activity activity) {
        for (final AnalyticsApi listener : listeners) {
            listener.onDestroy(activity);
        }
    }

    public void activityOnPause(final Activity activity) {
        for (final AnalyticsApi listener : listeners) {
            listener.onPause(activity);
        }
    }

    public void activityOnResume(final Activity activity) {
        for (final AnalyticsApi listener : listeners) {
            listener.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(final Application application, final Context base) {
        // The list is appended to on every call, so calling this twice would register a second
        // instance of each listener.
        loadListeners(application);
        for (final AnalyticsApi listener : listeners) {
            listener.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(final Application application) {
        for (final AnalyticsApi listener : listeners) {
            listener.applicationOnCreate(application);
        }
    }

    public void bonus(final double coin, final int source) {
        for (final AnalyticsApi listener : listeners) {
            listener.bonus(coin, source);
        }
    }

    public void bonus(final String orderId, final int item, final double amount, final int source) {
        for (final AnalyticsApi listener : listeners) {
            listener.bonus(orderId, item, amount, source);
        }
    }

    public void buy(final String item, final int itemNumber, final double priceInVirtualCurrency) {
        for (final AnalyticsApi listener : listeners) {
            listener.buy(item, itemNumber, priceInVirtualCurrency);
        }
    }

    public void crashUpload(String errorID, HashMap<String, Object> infoMap) {
        // Unlike most forwarders, this one catches a throw, although listeners after the failing
        // one still receive nothing.
        try {
            for (final AnalyticsApi listener : listeners) {
                listener.crashUpload(errorID, infoMap);
            }
        } catch (final Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public void event(Context context, String id) {
        // An id that is empty or lacks the prefix goes straight to the listeners' one-argument
        // event and to logKeyEvent with null parameters. An id with the prefix takes the queued
        // path with an empty map, so it is sent later by the worker.
        if (TextUtils.isEmpty(id) || !id.startsWith(StringDecoder.decode(new byte[]{}, 101))) {
            for (final AnalyticsApi listener : listeners) {
                listener.event(context, id);
            }

            logKeyEvent(id, null);
        } else {
            event(context, id, new HashMap<String, String>());
        }

    }

    public void event(Context context, String eventid, String label) {
        // A null label falls back to the id-only overload. Otherwise the label is stored under the
        // event id itself: event(ctx, "a", "b") sends the key event "a" with {a=b}.
        if (label == null) {
            event(context, eventid);
        } else {
            for (final AnalyticsApi listener : listeners) {
                listener.event(context, eventid, label);
            }

            HashMap<String, String> parameters = new HashMap<String, String>(1);
            parameters.put(eventid, label);
            logKeyEvent(eventid, parameters);
        }

    }

    public void event(Context context, String eventid, HashMap<String, String> attributes) {
        try {
            // The attributes are copied here, so later changes by the caller do not reach the
            // queued event. A null map makes the copy throw NullPointerException, which is logged,
            // and the event is dropped.
            synchronized (pendingEvents) {
                pendingEvents.add(new AbstractMap.SimpleEntry<String, HashMap<String, String>>(eventid, (new HashMap<String, String>(attributes))));
            }
            // notify must be called while holding the thread's monitor. Events queued before init
            // starts the worker stay in the queue and are sent on its first pass.
            synchronized (eventThread) {
                eventThread.notify();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            String format = StringDecoder.decode(new byte[]{}, 159) + throwable;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 85), format);
        }
    }

    /**
     * Sent straight to the listeners with no queueing, no timing values and no key event.
     */
    public void eventValue(Context context, String eventid, HashMap<String, String> attributes, int duration) {
        for (final AnalyticsApi listener : listeners) {
            listener.eventValue(context, eventid, attributes, duration);
        }
    }

    public void failLevel(final String level, final String item) {
        for (final AnalyticsApi listener : listeners) {
            listener.failLevel(level, item);
        }
        // The key-event id is a fixed prefix joined with the level, for example prefix + "3", sent
        // with null parameters.
        logKeyEvent(StringDecoder.decode(new byte[]{}, 154) + level, null);
    }

    public void finishLevel(final String level, final String score) {
        for (final AnalyticsApi listener : listeners) {
            listener.finishLevel(level, score);
        }
        logKeyEvent(EncryptedStringDecoder.decryptString(new byte[]{}, 42) + level, null);
    }

    public void init(Context context) {
        // After starting the worker and calling init on each listener, reads a stored int that
        // defaults to 0. On 0 it stores 1 and sends the first-launch event; the per-launch event
        // is sent on every pass.
        if (!initialized) {
            initialized = true;
            if (eventThread != null) {
                eventThread.start();
            }
            for (final AnalyticsApi listener : listeners) {
                listener.init(context);
            }
            if (MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 226), 0) == 0) { //判断是否是第一次打开游戏
                MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 169), 1);
                //首次打开游戏时才发送的事件
                event(context, EncryptedStringDecoder.decryptString(new byte[]{}, 115));

            }
            //每次打开游戏都发送的事件
            event(context, EncryptedStringDecoder.decryptString(new byte[]{}, 171));
        }
    }

    public void limitedEvent(Context context, String eventid, HashMap<String, String> attributes) {
        // A non-null map passed in is changed in place, since the four values are put into the
        // caller's own map.
        if (attributes == null) {
            attributes = new HashMap<String, String>();
        }

        String label = Utils.getLabel();
        attributes.put(EncryptedStringDecoder.decryptString(new byte[]{}, 149), label);
        // Each number is turned into a string by concatenation, so a value of 5 is stored as "5".
        String primaryStat = "" + Utils.getPrimaryStat();
        attributes.put(StringDecoder.decode(new byte[]{}, 186), primaryStat);
        String secondaryStat = "" + Utils.getSecondaryStat();
        attributes.put(EncryptedStringDecoder.decryptString(new byte[]{}, 166), secondaryStat);
        String extraStat = "" + Utils.getExtraStat();
        attributes.put(EncryptedStringDecoder.decryptString(new byte[]{}, 9), extraStat);
        // Sent straight to the listeners: not queued, with no timing values and no key event.
        for (final AnalyticsApi listener : listeners) {
            listener.event(context, eventid, attributes);
        }
    }

    public void onPageEnd(final String name) {
        for (final AnalyticsApi listener : listeners) {
            listener.onPageEnd(name);
        }
    }

    public void onPageStart(final String name) {
        for (final AnalyticsApi listener : listeners) {
            listener.onPageStart(name);
        }
    }

    public void pay(final double money, final double coin, final int source) {
        for (final AnalyticsApi listener : listeners) {
            listener.pay(money, coin, source);
        }
    }

    public void pay(final double money, final String item, final int amount, final double price, final int source) {
        for (final AnalyticsApi listener : listeners) {
            listener.pay(money, item, amount, price, source);
        }
    }

    public void profileSignIn(final String userId) {
        for (final AnalyticsApi listener : listeners) {
            listener.profileSignIn(userId);
        }
    }

    public void profileSignIn(final String provider, final String userId) {
        for (final AnalyticsApi listener : listeners) {
            listener.profileSignIn(provider, userId);
        }
    }

    public void profileSignOff() {
        for (final AnalyticsApi listener : listeners) {
            listener.profileSignOff();
        }
    }

    public void realTimeUpload(String errorID, HashMap<String, Object> infoMap) {
        try {
            for (final AnalyticsApi listener : listeners) {
                listener.realTimeUpload(errorID, infoMap);
            }
        } catch (final Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public void sdkExtendParameters(String eventid, HashMap<String, String> params) {
        try {
            // Only ids with this prefix get timing values. Any throw, such as one from a null map,
            // is caught and printed.
            if (!TextUtils.isEmpty(eventid)
                    && eventid.startsWith(EncryptedStringDecoder.decryptString(new byte[]{}, 227))) {
                int seconds = SessionTimer.current().elapsedSeconds();
                // Elapsed time above 40 seconds is reported as the cap of "40" together with an
                // extra flag entry. For example, 75 seconds gives "40" and the flag, while 12
                // seconds gives "12".
                if (seconds > 40) {
                    String maxGameDuration = EncryptedStringDecoder.decryptString(new byte[]{}, 158);
                    params.put(maxGameDuration, 40 + "");
                    params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 34));
                } else {
                    params.put(StringDecoder.decode(new byte[]{}, 70), seconds + "");
                }

                // The millisecond entry is not capped: 75 seconds gives "75000" even though the
                // seconds entry above says "40".
                params.put(StringDecoder.decode(new byte[]{}, 30), (1000 * seconds) + "");
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public void setAccountId(String accountId) {
        for (final AnalyticsApi listener : listeners) {
            listener.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(final Context context, final List<String> ontTimeEvents) {
        for (final AnalyticsApi listener : listeners) {
            listener.setFirstLaunchEvent(context, ontTimeEvents);
        }
    }

    public void setOpenGLContext(final GL10 gl10) {
        for (final AnalyticsApi listener : listeners) {
            listener.setOpenGLContext(gl10);
        }
    }

    public void setPlayerLevel(final int level) {
        for (final AnalyticsApi listener : listeners) {
            listener.setPlayerLevel(level);
        }
        // The key-event id is a fixed prefix joined with the numeric level, sent with null
        // parameters.
        logKeyEvent(EncryptedStringDecoder.decryptString(new byte[]{}, 54) + level, null);
    }

    public void startLevel(final String level) {
        for (final AnalyticsApi listener : listeners) {
            listener.startLevel(level);
        }
        // Built like the other level events: a prefix joined with the level name, with no
        // parameters.
        logKeyEvent(StringDecoder.decode(new byte[]{}, 21) + level, null);
    }

    public void trackCommonParameter(final Map<String, Object> commonParams) {
        // Every listener gets the same map object; it is not copied.
        for (final AnalyticsApi listener : listeners) {
            listener.trackCommonParameter(commonParams);
        }
    }

    public void trackCustomParameter(final String customUid) {
        for (final AnalyticsApi listener : listeners) {
            listener.trackCustomParameter(customUid);
        }
    }

    public void use(final String item, final int number, final double priceInVirtualCurrency) {
        // Like buy and pay, forwarded only to the listeners, with no key event mirrored to
        // AnalyticsManager.
        for (final AnalyticsApi listener : listeners) {
            listener.use(item, number, priceInVirtualCurrency);
        }
    }
}
