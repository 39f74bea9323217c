// Stand-in for Umeng's common SDK set-up (UMConfigure), which no registry serves. It keeps the
// app key and channel it is given (in MobclickAgent's `sent` list); nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
        MobclickAgent.sent.add("preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        MobclickAgent.sent.add("init " + appKey + " " + channel);
    }
}
