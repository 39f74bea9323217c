/*
 * Collects identifiers and a list of pending entries, and attaches them to analytics events sent
 * through EventTracker. All state lives in static fields. loadState fills those fields from
 * MmkvStore, and handleCallback and applyConfig update them from callback maps, writing non-empty
 * values back to the store. reportEvents builds a parameter map from the event code, the non-empty
 * identifiers, the pending entries that survive removeExpiredEvents (as JSON text) and
 * ConfigStore's cached parameters. Until loadState runs, the identifiers are empty strings and
 * pendingEvents is null.
 */
package app.analytics2;

import app.assets.loader.NtpClock;
import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.executor.ConfigStore;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is static, so each instance reads and writes the same identifiers and pending list.
 */
public class EventReporter {



    public static EventReporter instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * Builds a fresh map for each call, so nothing from an earlier report carries over, then hands
     * it to EventTracker under one event name.
     */
    public void reportEvents(int event) {
        Logger.logMessage(
                EncryptedStringDecoder.decode(new byte[]{}, 82),
                StringDecoder.decode(new byte[]{}, 14)
                );

        HashMap eventParams = new HashMap<>();
        eventParams.put(EncryptedStringDecoder.decode(new byte[]{}, 227)
                , "" + event);

        // An identifier is added only when it is non-empty, so the empty-string defaults never
        // reach the event.
        if (!TextUtils.isEmpty(userId)) {
            eventParams.put(StringDecoder.decode(new byte[]{}, 247), userId);
        }
        if (!TextUtils.isEmpty(adId)) {

            eventParams.put(EncryptedStringDecoder.decode(new byte[]{}, 141)
                    , adId);
        }
        if (!TextUtils.isEmpty(gaid)) {

            eventParams.put(StringDecoder.decode(new byte[]{}, 97), gaid);
        }
        if (!TextUtils.isEmpty(oaid)) {

            eventParams.put(EncryptedStringDecoder.decode(new byte[]{}, 128)
                    , oaid);
        }




        // Pruning runs first so expired entries are not sent. If pruning empties the list, the key
        // is left out.
        if (pendingEvents != null && pendingEvents.length() > 0) {
            removeExpiredEvents();
            if (pendingEvents.length() > 0) {

                eventParams.put(EncryptedStringDecoder.decode(new byte[]{}, 158)
                        , pendingEvents.toString());
            }

        }
        // These are added last, so a cached key equal to an earlier key overwrites that earlier
        // value.
        HashMap<String, Object> cachedParams = ConfigStore.getInstance().paramCache;
        if (cachedParams != null && cachedParams.size() > 0) {

            eventParams.putAll(cachedParams);


            Logger.logMessage(EncryptedStringDecoder.decode(new byte[]{}, 16)
                    , StringDecoder.decode(new byte[]{}, 88)
                            + cachedParams.size());
        }

        EventTracker.getInstance().trackEvent(
                StringDecoder.decode(new byte[]{}, 100), eventParams);
    }

    /**
     * The first action sets userId directly. The other two actions pass the whole map to
     * applyConfig, which may also set userId.
     */
    public void handleCallback(String action, Map<String, Object> params) {
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 101), action)) {
            if (params.containsKey(StringDecoder.decode(new byte[]{}, 186))) {
                userId = (String) params.get(EncryptedStringDecoder.decode(new byte[]{}, 32));
                saveIfNotEmpty(EncryptedStringDecoder.decode(new byte[]{}, 241)
                        , userId);
            }
        }

        if (TextUtils.equals(EncryptedStringDecoder.decode(new byte[]{}, 202)
                , action) || TextUtils.equals(EncryptedStringDecoder.decode(new byte[]{}, 3), action)) {
            applyConfig(params);
        }
    }

    /**
     * Has three independent sections keyed on the presence of decoded keys. Everything runs inside
     * one try, so a failed cast or JSONException stops the remaining sections and is only printed,
     * never thrown to the caller.
     */
    public static void applyConfig(Map<String, Object> params) {
        try {
            if (params.containsKey(StringDecoder.decode(new byte[]{}, 155))) {
                userId = (String) params.get(StringDecoder.decode(new byte[]{}, 86)
                );
                saveIfNotEmpty(EncryptedStringDecoder.decode(new byte[]{}, 172)
                        , userId);
            }
            // k chooses which of adId, gaid or oaid takes v. An unmatched k changes nothing.
            if (params.containsKey(EncryptedStringDecoder.decode(new byte[]{}, 72))) {
                String k = (String) params.get(EncryptedStringDecoder.decode(new byte[]{}, 62));
                String v = (String) params.get(StringDecoder.decode(new byte[]{}, 255)
                );

                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 53), k)) {
                    adId = v;
                    saveIfNotEmpty(StringDecoder.decode(new byte[]{}, 200), adId);
                } else if (TextUtils.equals(EncryptedStringDecoder.decode(new byte[]{}, 141), k)) {
                    gaid = v;
                    saveIfNotEmpty(EncryptedStringDecoder.decode(new byte[]{}, 219)
                            , gaid);
                } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 113), k)) {
                    oaid = v;
                    saveIfNotEmpty(EncryptedStringDecoder.decode(new byte[]{}, 158)
                            , oaid);
                }
            }

            // Upserts one pending entry keyed on et. ti, pi and ei stay empty strings when their
            // keys are absent.
            if (params.containsKey(StringDecoder.decode(new byte[]{}, 117))) {
                String et = (String) params.get(StringDecoder.decode(new byte[]{}, 175));
                String ti = ""
                        ;
                String pi = "";
                String ei = ""
                        ;
                if (params.containsKey(EncryptedStringDecoder.decode(new byte[]{}, 144))) {
                    ti = (String) params.get(EncryptedStringDecoder.decode(new byte[]{}, 74)
                    );
                }
                if (params.containsKey(StringDecoder.decode(new byte[]{}, 208)
                )) {
                    pi = (String) params.get(StringDecoder.decode(new byte[]{}, 25));
                }
                if (params.containsKey(EncryptedStringDecoder.decode(new byte[]{}, 75))) {
                    ei = (String) params.get(EncryptedStringDecoder.decode(new byte[]{}, 126));
                }
                boolean add = true;
                // The first item whose stored value equals et is rewritten in place, and the break
                // stops the search there, so a later item with the same value is never touched.
                if (pendingEvents != null && pendingEvents.length() > 0) {
                    for (int i = 0; i < pendingEvents.length(); ++i) {
                        JSONObject item = (JSONObject) pendingEvents.get(i);
                        if (item.has(EncryptedStringDecoder.decode(new byte[]{}, 63))) {
                            if (TextUtils.equals(item.getString(EncryptedStringDecoder.decode(new byte[]{}, 123)
                            ), et)) {
                                item.put(StringDecoder.decode(new byte[]{}, 191)
                                        , et);
                                item.put(StringDecoder.decode(new byte[]{}, 164), ti);
                                item.put(StringDecoder.decode(new byte[]{}, 27), pi);
                                item.put(EncryptedStringDecoder.decode(new byte[]{}, 161)
                                        , ei);
                                add = false;
                                break;
                            }
                        }

                    }
                } else if (pendingEvents == null) {
                    pendingEvents = new JSONArray();
                }
                if (add) {
                    JSONObject item = new JSONObject();
                    item.put(EncryptedStringDecoder.decode(new byte[]{}, 181), et);
                    item.put(EncryptedStringDecoder.decode(new byte[]{}, 146)
                            , ti);
                    item.put(EncryptedStringDecoder.decode(new byte[]{}, 39), pi);
                    item.put(EncryptedStringDecoder.decode(new byte[]{}, 81)
                            , ei);
                    pendingEvents.put(item);
                }

                // The whole array is stored again as text after every upsert, so loadState can
                // rebuild it later.
                saveIfNotEmpty(EncryptedStringDecoder.decode(new byte[]{}, 79), pendingEvents.toString());
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when the clock reads 0 ms or when the uploading flag is already set. The flag
     * is held for the whole pass, so a nested call made during that pass does nothing.
     */
    public static void removeExpiredEvents() {
        if (NtpClock.getInstance().currentDate().getTime() == 0) {
            return;
        }
        if (uploading) {
            return;
        }
        uploading = true;

        if (pendingEvents != null && pendingEvents.length() > 0) {
            for (int i = 0; i < pendingEvents.length(); ++i) {
                try {
                    JSONObject item = (JSONObject) pendingEvents.get(i);
                    if (item.has(EncryptedStringDecoder.decode(new byte[]{}, 28))) {
                        String expDate = item.getString(EncryptedStringDecoder.decode(new byte[]{}, 236));
                        // The stored date string is split into parts, and the first three parts
                        // are compared as integers.
                        String[] dataArray = expDate.split(StringDecoder.decode(new byte[]{}, 24));

                        Date curDate = new Date(NtpClock.getInstance().currentDate().getTime());

                        // The current clock time is formatted with a decoded pattern and split the
                        // same way, so the two part arrays line up position by position.
                        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 229));
                        String curData = formatter.format(curDate);

                        String[] curDataArray = curData.split(StringDecoder.decode(new byte[]{}, 51)
                        );

                        //判断日期是否过期
                        if ((Integer.parseInt(curDataArray[0]) > Integer.parseInt(dataArray[0])
                                || (Integer.parseInt(curDataArray[0]) == Integer.parseInt(dataArray[0])
                                && Integer.parseInt(curDataArray[1]) > Integer.parseInt(dataArray[1]))
                                || (Integer.parseInt(curDataArray[0]) == Integer.parseInt(dataArray[0])
                                && Integer.parseInt(curDataArray[1]) == Integer.parseInt(dataArray[1])
                                && Integer.parseInt(curDataArray[2]) > Integer.parseInt(dataArray[2])))) {


                            // JSONArray.remove exists only from API 19, so below that level
                            // expired items stay in the list. The decrement makes the loop recheck
                            // the element that shifted into index i.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                pendingEvents.remove(i);
                                --i;
                            }
                        }

                    }
                } catch (Throwable e) {
                    // A parse or cast failure on one item skips only that item, and the loop moves
                    // on.
                    e.printStackTrace();

                }
            }
        }
        uploading = false;
    }

    /**
     * Reads each value with "" as the default. pendingEvents is replaced only when the stored text
     * is non-empty and parses; otherwise it keeps its current value.
     */
    public void loadState() {
        userId = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 152)
                , "");
        adId = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 139)
                , "");
        gaid = MmkvStore.getString(EncryptedStringDecoder.decode(new byte[]{}, 106)
                , "");
        oaid = MmkvStore.getString(EncryptedStringDecoder.decode(new byte[]{}, 159)
                , "");


        String peStr = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 113)
                , "");
        if (peStr.length() > 0) {
            try {
                pendingEvents = new JSONArray(peStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null or empty values are never written, so a stored value cannot be cleared through this
     * method and keeps its last non-empty content.
     */
    public static void saveIfNotEmpty(String key, String values) {
        if (!TextUtils.isEmpty(values)) {
            MmkvStore.putString(key, values);
        }
    }

    /**
     * Returns a three-entry map with stage boxed as an Integer. This method neither sends nor
     * stores the map.
     */
    public HashMap<String, Object> buildEvent(int stage, String step, String desc) {

        HashMap<String, Object> event = new HashMap<>();

        event.put(EncryptedStringDecoder.decode(new byte[]{}, 206), stage);


        event.put(StringDecoder.decode(new byte[]{}, 34)
                , step);


        event.put(EncryptedStringDecoder.decode(new byte[]{}, 174), desc);
        return event;
    }


    /**
     * Stays an empty string until loadState or a callback sets it, and is sent only when
     * non-empty.
     */
    public static String userId = "";


    /**
     * Set by applyConfig when k matches its decoded key.
     */
    public static String adId = "";


    /**
     * Set by applyConfig when k matches its decoded key.
     */
    public static String oaid = "";


    /**
     * Set by applyConfig when k matches its decoded key.
     */
    public static String gaid = "";


    /**
     * Holds JSONObjects that applyConfig upserts and removeExpiredEvents prunes. It is null until
     * loadState parses stored text or applyConfig creates it.
     */
    public static JSONArray pendingEvents;


    /**
     * Guard flag for removeExpiredEvents. It is set at the start of a pass and cleared at the end.
     */
    public static boolean uploading;

}
