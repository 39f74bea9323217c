package com.secondary;

import android.app.Activity;

/**
 * Stand-in for the Xiaomi channels' own agreement page, which the agreement popup (PopupManager)
 * routes to on those channels; the channel's page is not in this copy. A plain, empty activity.
 */
public class ActivityB extends Activity {
}
