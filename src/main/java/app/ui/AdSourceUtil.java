package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

/** View helpers of the ad views: take a view off the screen, and the screen's kind and orientation. */
public class AdSourceUtil {

    public static void dismiss(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // a released ad view leaves its parent
    public static void releaseView(View view) {
        dismiss(view);
    }

    public static void removeView(View view) {
        dismiss(view);
    }

    public static boolean isPortrait(Activity activity) {
        return checkFallback(activity);
    }

    public static boolean isTablet(Activity activity) {
        return activity != null && (activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // whether an unsized ad takes the screen's width (portrait) rather than its height
    public static boolean checkFallback(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
