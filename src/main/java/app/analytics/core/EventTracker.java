package app.analytics.core;

import android.content.Context;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

/** The Umeng adapters' helpers: the SDK's set-up, event params as Umeng takes them, valid event ids. */
public final class EventTracker {
    private static final int MAX_ID_LENGTH = 128;

    // Sets Umeng up with the build's channel; the app key came with its pre-init.
    public static void init(Context context) {
        UMConfigure.init(context, null, Utils.getChannelName(),
                UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    // The event's params as Umeng takes them (a map of objects, a copy); none for null.
    public static HashMap<String, Object> buildCommonParams(HashMap<String, String> params) {
        return params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
    }

    public static HashMap<String, Object> buildCommonParamsObject(HashMap<String, Object> params) {
        return new HashMap<>(params);
    }

    // An event id keeps letters, digits and underscores only, at most 128 of them.
    public static String filterValidChars(String eventId) {
        String id = eventId == null ? "" : eventId.replaceAll("[^A-Za-z0-9_]", "");
        return id.length() > MAX_ID_LENGTH ? id.substring(0, MAX_ID_LENGTH) : id;
    }
}
