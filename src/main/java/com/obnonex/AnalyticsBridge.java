/*
 * Exposes static entry points that forward analytics calls to the AnalyticsHub singleton, fetched
 * afresh on every call. Methods whose hub call needs an Android context take it from
 * AppSdkManager's shared instance, so that instance must already hold one. Two methods reshape
 * input first: reportFirstLaunch keeps only the map's keys, and trackEventJson turns a flat JSON
 * object into a string map through parseJsonToMap before sending. The rest pass their arguments
 * through in the same order.
 */
package com.obnonex;

import app.bootstrap.AppSdkManager;

import android.text.TextUtils;

import com.talmetec.hub.AnalyticsHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsBridge {

    /**
     * Same hub method as signInWithProvider, but without a channel type.
     */
    public static void signIn(String userId) {
        AnalyticsHub.getInstance().profileSignIn(userId);
    }

    public static void trackEvent(String eventName, HashMap<String, String> eventData) {
        AnalyticsHub.getInstance().event(AppSdkManager.getSharedInstance().getContext(), eventName, eventData);
    }

    public static void setPlayerLevel2(int level) {
        AnalyticsHub.getInstance().setPlayerLevel(level);
    }

    public static void finishLevel2(String levelId, String result) {
        AnalyticsHub.getInstance().finishLevel(levelId, result);
    }

    public static void reportLevelFailure(String levelId, String reason) {
        AnalyticsHub.getInstance().failLevel(levelId, reason);
    }

    public static void recordPayment(double amount, double currencyAmount, int virtualAmount) {
        AnalyticsHub.getInstance().pay(amount, currencyAmount, virtualAmount);
    }

    /**
     * Arguments keep their positions, so the hub's pay overload decides what each one means; the
     * parameter names here do not change that.
     */
    public static void recordPaymentDetailed(double amount, String currencyType, int virtualAmount, double itemPrice, int itemCount) {
        AnalyticsHub.getInstance().pay(amount, currencyType, virtualAmount, itemPrice, itemCount);
    }

    public static void trackEventWithLabel(String eventName, String label) {
        AnalyticsHub.getInstance().event(AppSdkManager.getSharedInstance().getContext(), eventName, label);
    }

    public static void pageStart(String pageName) {
        AnalyticsHub.getInstance().onPageStart(pageName);
    }

    /**
     * Only the keys reach the hub and the values are discarded. Their order in the list follows
     * HashMap iteration, which is not defined, so {"a":"1","b":"2"} may arrive as [b, a].
     */
    public static void reportFirstLaunch(HashMap<String, String> eventData) {
        Set<String> keys = eventData.keySet();
        ArrayList<String> keysList = new ArrayList<>();
        keysList.addAll(keys);
        AnalyticsHub.getInstance().setFirstLaunchEvent(AppSdkManager.getSharedInstance().getContext(), keysList);
    }

    public static void signInWithProvider(String channelType, String uid) {
        AnalyticsHub.getInstance().profileSignIn(channelType, uid);
    }

    public static void trackSimpleEvent(String event) {
        AnalyticsHub.getInstance().event(AppSdkManager.getSharedInstance().getContext(), event);
    }

    public static void useItem(String itemName, int eventCount, double amount) {
        AnalyticsHub.getInstance().use(itemName, eventCount, amount);
    }

    public static void signOut() {
        AnalyticsHub.getInstance().profileSignOff();
    }

    public static void endPage(String pageName) {
        AnalyticsHub.getInstance().onPageEnd(pageName);
    }

    public static void trackEventWithValue(String eventName, HashMap<String, String> eventData, int value) {
        AnalyticsHub.getInstance().eventValue(AppSdkManager.getSharedInstance().getContext(), eventName, eventData, value);
    }

    /**
     * Null or empty JSON sends nothing. Malformed JSON still sends the event, with whatever
     * parseJsonToMap collected, possibly an empty map.
     */
    public static void trackEventJson(String event_id, String eventJson) {
        if (TextUtils.isEmpty(eventJson)) {
            return;
        }
        HashMap<String, String> eventData = parseJsonToMap(eventJson);
        AnalyticsHub.getInstance().event(AppSdkManager.getSharedInstance().getContext(), event_id, eventData);
    }

    public static void beginLevel(String levelId) {
        AnalyticsHub.getInstance().startLevel(levelId);
    }

    public static void grantCurrencyBonus(double currencyAmount, int coinType) {
        AnalyticsHub.getInstance().bonus(currencyAmount, coinType);
    }

    public static void grantItemBonus(String itemName, int eventCount, double amount, int type) {
        AnalyticsHub.getInstance().bonus(itemName, eventCount, amount, type);
    }

    public static void buy2(String itemName, int eventCount, double amount) {
        AnalyticsHub.getInstance().buy(itemName, eventCount, amount);
    }

    /**
     * Reads only top-level names; each value is fetched with getString, so the map holds text, and
     * nested objects or arrays are not flattened into separate entries.
     */
    private static HashMap<String, String> parseJsonToMap(String json) {
        HashMap<String, String> eventData = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonNames = jsonObject.names();
                // names() is null for an empty object
                if (jsonNames != null) {
                    for (int i = 0; i < jsonNames.length(); i++) {
                        eventData.put(jsonNames.getString(i), jsonObject.getString(jsonNames.getString(i)));
                    }
                }
            }
        } catch (JSONException e) {
            // The error is printed and swallowed; entries added before the failure remain, so the
            // caller gets a partial or empty map rather than an exception.
            e.printStackTrace();
        }
        return eventData;
    }
}
