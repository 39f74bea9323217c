/*
 * Wraps LayoutUtils.getScreenSize. getInstance builds a new wrapper around the given context on
 * every call. The static form copies the pair's first and second values into an IntPair.
 */
package com.sztz.agh.xxy.wqe;

import android.content.Context;
import android.util.Pair;

import app.assets.loader.IntPair;
import ui.util.LayoutUtils;

/** The device's screen, for sizing dialogs and ad views. */
public class DeviceUtil {
    private final Context context;

    private DeviceUtil(Context context) {
        this.context = context;
    }

    public static DeviceUtil getInstance(Context context) {
        return new DeviceUtil(context);
    }

    public int getScreenWidth() {
        return LayoutUtils.getScreenSize(context).first;
    }

    public static IntPair getScreenSize(Context context) {
        Pair<Integer, Integer> size = LayoutUtils.getScreenSize(context);
        return new IntPair(size.first, size.second);
    }
}
