// Stand-in for Umeng's analytics SDK entry (MobclickAgent), which no registry serves. It sends
// nothing: it keeps each call it is given, as a line in `sent`, so a run can show what was reported.
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    public static final List<String> sent = new CopyOnWriteArrayList<>();

    public static void onEvent(Context context, String eventId) {
        sent.add("onEvent " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        sent.add("onEventObject " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        sent.add("onEventValue " + eventId + " " + map + " " + value);
    }

    public static void onResume(Context context) {
        sent.add("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        sent.add("onPause " + context.getClass().getName());
    }

    public static void onKillProcess(Context context) {
        sent.add("onKillProcess");
    }

    public static void onPageStart(String page) {
        sent.add("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        sent.add("onPageEnd " + page);
    }

    public static void onProfileSignIn(String id) {
        sent.add("onProfileSignIn " + id);
    }

    public static void onProfileSignIn(String provider, String id) {
        sent.add("onProfileSignIn " + provider + " " + id);
    }

    public static void onProfileSignOff() {
        sent.add("onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        sent.add("setFirstLaunchEvent " + events);
    }
}
