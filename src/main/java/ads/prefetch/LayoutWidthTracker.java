/*
 * Adds a layout listener to the ad view that, after each layout pass, copies the view's width into
 * its parent's layout params. A parent sized before the ad settles then follows the ad's final
 * width.
 */
package ads.prefetch;

import android.view.View;
import android.view.ViewGroup;

/** Keeps an ad view's frame as wide as the ad view once that is laid out. */
public class LayoutWidthTracker {

    public static void attachWidthListener(final View adView) {
        adView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (v.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) v.getParent();
                    ViewGroup.LayoutParams params = parent.getLayoutParams();
                    // Setting params requests another layout; this inequality check ends that
                    // cycle, because the next pass finds the widths equal. A parent without layout
                    // params is left alone.
                    if (params != null && params.width != v.getWidth()) {
                        params.width = v.getWidth();
                        parent.setLayoutParams(params);
                    }
                }
            }
        });
    }
}
