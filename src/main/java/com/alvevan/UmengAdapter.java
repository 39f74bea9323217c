/*
 * Forwards the app's analytics calls to the Umeng SDK: init hands the context to EventTracker, the
 * map form of event reshapes and reports data through MobclickAgent, and both pay forms pass
 * straight to UMGameAgent. The map form of event picks a category key from the event name, copies
 * the caller's entries into an Object map with some values turned into integers, and adds fields
 * from Utils. It then runs the result through EventTracker.buildCommonParamsObject before sending.
 * A matched event is sent once or twice under composed names; an unmatched one is sent once under
 * its own name. The lifecycle callbacks and the other two event forms do nothing.
 */
package com.alvevan;

import app.analytics.AnalyticsAdapter;
import app.analytics.core.EventTracker;
import app.assets.loader.Logger;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Iterator;

public class UmengAdapter extends AnalyticsAdapter {
    private static final String emptyTag = null;

    @Override
    public boolean init(Context context) {
        // Logs a fixed message, then passes the context to EventTracker; returns true once both
        // calls finish without throwing.
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 236),
                StringDecoder.decode(new byte[]{}, 211));
        EventTracker.init(context);
        return true;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Events without a data map are accepted and dropped; only the map form below reports
     * anything.
     */
    @Override
    public void event(Context context, String event) {

    }

    @Override
    public void event(Context context, String event, String label) {

    }

    @Override
    public void event(Context context, String event, HashMap<String, String> data) {
        // key stays empty when the event name matches none of the six names below, which selects
        // the single send under the event's own name at the end.
        String key = "";
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Known events get a category key; others are sent under their own name
        if (event.equals(StringDecoder.decode(new byte[]{}, 20))) {
            key = EncryptedStringDecoder.decryptString(new byte[]{}, 85);
        } else if (event.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 247))) {
            key = EncryptedStringDecoder.decryptString(new byte[]{}, 159);
        } else if (event.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 0))) {
            key = StringDecoder.decode(new byte[]{}, 102);
        } else if (event.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 139))) {
            key = StringDecoder.decode(new byte[]{}, 137);
        } else if (event.equals(StringDecoder.decode(new byte[]{}, 33))) {
            key = EncryptedStringDecoder.decryptString(new byte[]{}, 2);
        } else if (event.equals(StringDecoder.decode(new byte[]{}, 96))) {
            key = EncryptedStringDecoder.decryptString(new byte[]{}, 118);
        }
        // data must not be null, since its key set is read directly; one entry, whose key comes
        // from the same decode call as the fourth key choice, is left out of the copy.
        for (Iterator<String> it = data.keySet().iterator(); it.hasNext(); ) {
            String item = it.next();
            if (StringDecoder.decode(new byte[]{}, 137).equals(item)) {
                continue;
            }
            String value = data.get(item);
            // Values under matching keys are sent as integers when they parse as one
            if (item.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 155)) && !TextUtils.isEmpty(value)) {
                try {
                    // Integer.valueOf throws NumberFormatException for text such as "4.2" or
                    // "3000000000" (beyond int range), so those stay strings while "42" becomes
                    // the Integer 42.
                    int l = Integer.valueOf(value);
                    map.put(item, l);
                } catch (Exception e) {
                    map.put(item, value);
                }
            } else {
                map.put(item, value);
            }
        }
        // These three fields are written after the copy, so they replace any caller entry under
        // the same keys.
        map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 105), Utils.getEventSource());
        map.put(StringDecoder.decode(new byte[]{}, 118), Utils.getEventSubject());
        map.put(StringDecoder.decode(new byte[]{}, 168), Utils.getEventContext());
        if (!TextUtils.isEmpty(Utils.getEventTag())) {
            // The tag goes under the same key text the integer check above looks for, and only
            // when non-empty; in that case it overwrites a value copied from data under that key.
            map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 155), Utils.getEventTag());
        }
        if (!TextUtils.isEmpty(Utils.getEventExtra())) {
            map.put(StringDecoder.decode(new byte[]{}, 18), Utils.getEventExtra());
        }
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 73), EncryptedStringDecoder.decryptString(new byte[]{}, 162) + event + StringDecoder.decode(new byte[]{}, 161) + key + EncryptedStringDecoder.decryptString(new byte[]{}, 147) + map);
        // Every send below shares this one map built from the reshaped entries.
        HashMap<String, Object> gameMap = EventTracker.buildCommonParamsObject(map);
        if (key.length() > 0) {
            // For three event names an extra event is sent first, named from fixed text, a value
            // read from data and the category key; a missing data value concatenates as "null".
            if (event.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 161)) || event.equals(StringDecoder.decode(new byte[]{}, 37)) || event.equals(StringDecoder.decode(new byte[]{}, 111))) {
                MobclickAgent.onEventObject(context, EncryptedStringDecoder.decryptString(new byte[]{}, 137) + data.get(EncryptedStringDecoder.decryptString(new byte[]{}, 17)) + StringDecoder.decode(new byte[]{}, 149) + key, gameMap);
            }
            // The second name uses a data value, swapped for fixed text when the key contains a
            // set substring, followed by the key itself.
            String key1 = data.get(StringDecoder.decode(new byte[]{}, 139));
            if (key.contains(StringDecoder.decode(new byte[]{}, 143))) {
                key1 = EncryptedStringDecoder.decryptString(new byte[]{}, 188);
            }
            MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 226) + data.get(EncryptedStringDecoder.decryptString(new byte[]{}, 104)) + StringDecoder.decode(new byte[]{}, 90) + key1 + EncryptedStringDecoder.decryptString(new byte[]{}, 126) + key, gameMap);
        } else {
            // Unmatched events keep their own name but still carry the added Utils fields.
            MobclickAgent.onEventObject(context, event, gameMap);
        }

    }

    @Override
    public void pay(double cash, double coin, int type) {
        // Both pay forms forward their arguments unchanged and in the same order to UMGameAgent.
        UMGameAgent.pay(cash, coin, type);
    }

    @Override
    public void pay(double cash, String item, int amount, double price, int type) {
        UMGameAgent.pay(cash, item, amount, price, type);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }
}
