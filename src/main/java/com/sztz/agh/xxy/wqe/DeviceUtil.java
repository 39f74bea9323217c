package com.sztz.agh.xxy.wqe;

import android.content.Context;

import ui.util.LayoutUtils;

/** The device's screen, for sizing dialogs. */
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
}
