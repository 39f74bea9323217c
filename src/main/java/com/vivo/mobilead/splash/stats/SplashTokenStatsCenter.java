/*
 * One shared instance logs each step of a splash request at verbose level, as the slot tag and the
 * event joined by a space.
 */
package com.vivo.mobilead.splash.stats;

import com.vivo.mobilead.util.LogUtil;

/** Follows a splash request's steps by its slot. */
public class SplashTokenStatsCenter {
    private static final SplashTokenStatsCenter instance = new SplashTokenStatsCenter();

    public static SplashTokenStatsCenter getInstance() {
        return instance;
    }

    public void track(String slotTag, String event) {
        LogUtil.logVerbose("SplashTokenStats", slotTag + " " + event);
    }
}
