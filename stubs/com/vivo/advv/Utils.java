// Stand-in for the VirtualView template engine bundled in the ad SDK (com.vivo.advv): unit and expression helpers.
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /** Whether a template value is a data expression, "${...}". */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }
}
