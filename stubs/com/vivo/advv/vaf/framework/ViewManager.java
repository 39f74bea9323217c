// Stand-in for the VirtualView template engine bundled in the ad SDK: template units ("rp": 750 to the screen's width).
package com.vivo.advv.vaf.framework;

import android.content.Context;

public class ViewManager {
    private final Context context;

    public ViewManager(Context context) {
        this.context = context;
    }

    public int rp2px(double value) {
        return (int) (value * context.getResources().getDisplayMetrics().widthPixels / 750);
    }
}
