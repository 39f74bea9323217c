/*
 * Routes custom analytics events. dispatch accepts only one specific event name, bumps two
 * persisted counters keyed by entries of the event's map, and then notifies the registered
 * listener if that name is in the tracked list. The listener and the tracked list are shared
 * state, set through AnalyticsFacade and read on every dispatch. Both must be set before dispatch
 * for the callback to fire.
 */
package app.analytics;

import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EventRouter {
    public ArrayList<String> trackedEvents;
    public AnalyticsFacade.EventCallback listener;

    public static EventRouter instance;

    public static EventRouter getInstance() {
        if (instance == null) {
            instance = new EventRouter();
        }
        return instance;
    }

    /**
     * 可以自己设置本次App想要监听的埋点
     */
    //事件追踪
    public void setTrackedEvents(ArrayList<String> events) {
        String message = EncryptedStringDecoder.decode(new byte[]{}, 158) + events;
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 234), message);
        // A null or empty list is ignored and the previous list is kept, so passing an empty list
        // does not turn tracking off.
        if (events != null && events.size() > 0) {
            this.trackedEvents = events;
        }
    }

    /**
     * 注册事件监听的回调方法
     */
    public void setListener(AnalyticsFacade.EventCallback listener) {
        String message = EncryptedStringDecoder.decode(new byte[]{}, 104) + listener;
        Logger.logMessage(EncryptedStringDecoder.decode(new byte[]{}, 39), message);
        // A null listener is ignored, so once a listener is set it cannot be cleared through this
        // method.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * 可以自己监听发送的自定义事件
     */
    public void dispatch(String eventName, HashMap<String, String> eventValue) {
        String message = StringDecoder.decode(new byte[]{}, 137) + eventName + StringDecoder.decode(new byte[]{}, 255) + eventValue;
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 168), message);
        // Any other event name, or a null map, is logged and then dropped with no counting and no
        // callback.
        if (StringDecoder.decode(new byte[]{}, 7).equals(eventName) && eventValue != null) {
            countEvent(eventValue);
            countEventResult(eventValue);
            ArrayList<String> arrayList = this.trackedEvents;
            // Only one name passes the check above, so the listener fires only when that same name
            // is also in the tracked list.
            if (arrayList != null && arrayList.contains(eventName) && this.listener != null) {
                this.listener.onEvent(eventName, eventValue);
            }
        }
    }

    public final void countEvent(HashMap<String, String> name) {
        String string = EncryptedStringDecoder.decode(new byte[]{}, 230) + name;
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 133), string);
        String string2 = name.get(EncryptedStringDecoder.decode(new byte[]{}, 131));
        // Reads the stored count for the map's entry, defaulting to 0, and adds one; the result is
        // written under a key built from a decoded prefix and the same entry. For example, a
        // stored 4 becomes 5, and a missing count yields 1.
        int record = MmkvStore.getInt(EncryptedStringDecoder.decode(new byte[]{}, 161) + string2, 0) + 1;
        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 220) + string2, record);
    }

    public final void countEventResult(HashMap<String, String> name) {
        String string = StringDecoder.decode(new byte[]{}, 172) + name;
        Logger.logMessage(EncryptedStringDecoder.decode(new byte[]{}, 164), string);
        String string2 = name.get(EncryptedStringDecoder.decode(new byte[]{}, 2));
        String result = name.get(StringDecoder.decode(new byte[]{}, 191));
        // Only a non-empty result that differs from one decoded value is counted; a null or empty
        // result leaves the counter untouched.
        if (!TextUtils.isEmpty(result) && !EncryptedStringDecoder.decode(new byte[]{}, 37).equals(result)) {
            int record = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 31) + string2, 0) + 1;
            MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 93) + string2, record);
        }
    }
}
