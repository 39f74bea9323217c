package com.sztz.agh.xxy.wqe;

import android.content.Context;
import android.util.Pair;

import app.assets.loader.IntPair;
import ui.util.LayoutUtils;

/** The device's screen. */
public class DeviceUtil {

    public static IntPair getScreenSize(Context context) {
        Pair<Integer, Integer> size = LayoutUtils.getScreenSize(context);
        return new IntPair(size.first, size.second);
    }
}
