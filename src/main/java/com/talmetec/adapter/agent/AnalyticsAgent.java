/*
 * Bridges the app's analytics callback hub to the Umeng SDK by forwarding lifecycle, page, level,
 * payment, reward, custom event and profile calls to MobclickAgent or UMGameAgent.
 * applicationOnCreate pre-initializes Umeng. init starts the shared EventTracker and sets the flag
 * that onResume, onPause and onDestroy check before they report sessions. Custom events pass
 * through EventTracker, which supplies common parameters and cleans the event id, before they are
 * sent with or without attributes. Payment sources are remapped into Umeng's numeric range before
 * they are reported.
 */
package com.talmetec.adapter.agent;

import app.sdk.analytics.CallbackHub;
import app.analytics.core.EventTracker;
import app.assets.loader.Logger;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.sdk.core.common.util.CommonUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsAgent extends CallbackHub{
    /**
     * Becomes true on the first init call. Until then, session reporting in onResume, onPause and
     * onDestroy is skipped.
     */
    private boolean inited = false;
    public static final String TAG = null;

    /**
     * Returns a two-slot array holding the device id and the MAC address. A slot stays null when
     * the context is null or when its lookup throws. If only the MAC lookup fails, the device id
     * is still returned.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] info = new String[2];
        if (context != null) {
            try {
                info[0] = DeviceConfig.getDeviceIdForGeneral(context);
                info[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }

        return info;
    }



    @Override
    public void setOpenGLContext(GL10 gl) {

    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public void applicationOnCreate(Application application) {
        // UMConfigure.preInit takes an app key and a channel. Here the key is read through
        // CommonUtils.readValue under a decoded name, and the channel comes from
        // Utils.getChannelName.
        UMConfigure.preInit(application, CommonUtils.readValue(application, StringDecoder.decode(new byte[]{}, 90)), Utils.getChannelName());
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Session start is reported only after init has run, and onPause and onDestroy use the
        // same guard. Page start and end are not guarded.
        if (!inited)
            return;
        MobclickAgent.onResume(activity);

    }

    @Override
    public void onPageStart(String page) {
        MobclickAgent.onPageStart(page);

    }

    @Override
    public void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);

    }

    @Override
    public void onPause(Activity activity) {
        if (!inited)
            return;
        MobclickAgent.onPause(activity);

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean init(Context context) {
        // The tracker is initialized only while the flag is false. The flag is then set on every
        // call, and the method always returns true.
        if (!inited)
            EventTracker.init(context);

            inited = true;
        return true;
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) return;
        MobclickAgent.onKillProcess(activity);

    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);

    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);

    }

    @Override
    public void finishLevel(String level, String action) {
        UMGameAgent.finishLevel(level);

    }

    @Override
    public void failLevel(String level, String action) {
        UMGameAgent.failLevel(level);

    }

    @Override
    public void pay(double money, double coin, int source) {
        // The source passes through convertPayType; the bonus methods pass their trigger
        // unchanged.
        UMGameAgent.pay(money, coin, convertPayType(source));

    }

    @Override
    public void pay(double money, String item, int number, double price, int source) {
        UMGameAgent.pay(money, item, number, price, convertPayType(source));

    }

    @Override
    public void buy(String item, int number, double price) {
        UMGameAgent.buy(item, number, price);

    }

    @Override
    public void use(String item, int number, double price) {
        UMGameAgent.use(item, number, price);

    }

    @Override
    public void bonus(double coin, int trigger) {
        UMGameAgent.bonus(coin, trigger);

    }

    @Override
    public void bonus(String item, int number, double price, int trigger) {
        UMGameAgent.bonus(item, number, price, trigger);

    }

    @Override
    public void event(Context context, String eventId) {
        // The cast selects the HashMap overload, because a bare null would match both the String
        // and the HashMap versions.
        event(context, eventId, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String eventId, String value) {
        // The single value is stored under the event id itself as its key.
        HashMap<String, String> map = new HashMap<>();
        map.put(eventId, value);
        event(context, eventId, map);
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
        MobclickAgent.onEventValue(context, eventId, map, value);

    }

    // Maps the caller's pay type into Umeng's source range, falling back to 1
    private static int convertPayType(int type) {
        // Types 1 to 29 shift up by 20, so 5 becomes 25. Types 100 to 149 shift down by 50, so 120
        // becomes 70. Anything else, such as 0 or 150, becomes 1.
        int converted = type >= 1 && type <= 29 ? type + 20 : (type >= 100 && type < 150 ? type + 50 - 100 : 1);
        // The results of the branches above fall in 1 and 21 to 99, so the range check returns
        // them unchanged.
        return converted > 0 && converted < 100 ? converted : 1;
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> map) {
        // All attributes sent to Umeng come from this map built by EventTracker, not from the
        // caller's map directly.
        HashMap<String, Object> params = EventTracker.buildCommonParams(map);
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 246) + eventId + StringDecoder.decode(new byte[]{}, 25) + params);
        // This special case compares the raw event id, before the cleanup further down.
        if (TextUtils.equals(eventId, EncryptedStringDecoder.decryptString(new byte[]{}, 91)) && params.containsKey(StringDecoder.decode(new byte[]{}, 51))){
            try {
                String price = (String) params.get(EncryptedStringDecoder.decryptString(new byte[]{}, 18));
                params.remove(EncryptedStringDecoder.decryptString(new byte[]{}, 176));
                // The price is read and an entry removed before parsing. If the cast or parseInt
                // throws, the error is only printed, and the removal has already happened.
                params.put(StringDecoder.decode(new byte[]{}, 117), Integer.parseInt(price));
            }catch (Throwable e){
                e.printStackTrace();
            }

        }
        // Characters that EventTracker rejects are stripped from the id after the special case but
        // before the id is logged and sent.
        eventId = EventTracker.filterValidChars(eventId);
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 108), EncryptedStringDecoder.decryptString(new byte[]{}, 58) + eventId);
        // An empty attribute map sends a plain event, and a non-empty map sends the attributes as
        // objects.
        if (params.size() == 0)
            MobclickAgent.onEvent(context, eventId);
        else
            MobclickAgent.onEventObject(context, eventId, params);
    }

    @Override
    public void profileSignIn(String ids) {
        MobclickAgent.onProfileSignIn(ids);

    }

    @Override
    public void profileSignIn(String provider, String id) {
        MobclickAgent.onProfileSignIn(provider, id);

    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();

    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> events) {
        MobclickAgent.setFirstLaunchEvent(context, events);

    }
}
