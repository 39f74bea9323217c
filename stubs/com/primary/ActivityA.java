package com.primary;

import android.app.Activity;

/**
 * Stand-in for the vivo channel's own agreement page, which the agreement popup (PopupManager)
 * routes to on that channel; the channel's page is not in this copy. A plain, empty activity.
 */
public class ActivityA extends Activity {
}
