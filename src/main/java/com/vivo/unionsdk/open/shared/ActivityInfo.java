package com.vivo.unionsdk.open.shared;

import android.app.Activity;

// An Activity and its last lifecycle state (1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed).
public class ActivityInfo {
    public Activity mActivity;
    public int mState;

    public ActivityInfo(Activity activity, int state) {
        this.mActivity = activity;
        this.mState = state;
    }
}
