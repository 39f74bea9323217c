/*
 * Static entry point that exposes stored analytics values to outside code and forwards listener
 * registration, tracked-event lists and event dispatch to the EventRouter singleton. Each getter
 * reads MmkvStore under a key formed from a decoded prefix followed by the event name, and returns
 * a fixed default when nothing is stored there.
 */
package app.analytics;

import app.assets.loader.MmkvStore;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

/*
   全局统计入口, 主要用来向外界提供可以读取的统计信息
 */
public class AnalyticsFacade {
    public static AnalyticsFacade instance;

    /**
     * Created on the first call; later calls return that same instance.
     */
    public static AnalyticsFacade getInstance() {
        if (instance == null) {
            instance = new AnalyticsFacade();
        }
        return instance;
    }

    /**
     * 获取之前的计数
     */
    public int getCount(String event) {
        return MmkvStore.getInt(EncryptedStringDecoder.decode(new byte[]{}, 105) + event, 0);
    }

    /**
     * 注册一个监听, 如果埋点在监听列表中, 会回调给用户
     */
    public void setListener(EventCallback listener) {
        EventRouter.getInstance().setListener(listener);
    }

    /**
     * 获取之前记录的值
     * long
     */
    public long getLongValue(String event) {
        // Defaults to -1 rather than 0, so callers can tell a value that was never recorded apart
        // from a stored zero.
        return MmkvStore.getLong(EncryptedStringDecoder.decode(new byte[]{}, 55) + event, -1L);
    }

    /**
     * 设置追踪的自定义事件
     */
    public void setTrackedEvents(ArrayList<String> events) {
        EventRouter.getInstance().setTrackedEvents(events);
    }

    /**
     * 获取之前记录的值
     * boolean
     */
    public boolean getBoolValue(String event) {
        // Returns false when the key has never been written.
        return MmkvStore.getBoolean(EncryptedStringDecoder.decode(new byte[]{}, 90) + event, false);
    }

    /**
     * 广播一个事件
     */
    public void dispatch(String event, HashMap<String, String> value) {
        EventRouter.getInstance().dispatch(event, value);
    }

    /**
     * 获取之前记录的值
     * <p>
     * int
     */
    public int getCountValue(String event) {
        return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 152) + event, 0);
    }


    //定义监听器的接口
    public interface EventCallback {
        void onEvent(String event, HashMap<String, String> value);
    }

}
