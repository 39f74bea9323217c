package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/** What a click on an ad view is: its area, the kind its marker names (0 for an unmarked view), and whether it jumps. */
public class NativeManager {
    private static final NativeManager instance = new NativeManager();
    private static final Class<?>[] AREAS = {null, S1View.class, S2View.class, S3View.class, S4View.class,
            S5View.class, S6View.class, S7View.class, S8View.class, S9View.class, null, null, null, null, S14View.class};

    public static NativeManager getInstance() {
        return instance;
    }

    public int getArea(View view) {
        for (int area = AREAS.length - 1; area > 0; area--) {
            if (AREAS[area] != null && AREAS[area].isInstance(view)) {
                return area;
            }
        }
        return 0;
    }

    /** A click on a marked ad view opens the ad. */
    public boolean handlerJump(View view) {
        return getArea(view) != 0;
    }
}
