/*
 * Finds a view in the current activity's layout that matches one of up to three class names and
 * makes room below it for an ad. The class names and every log and config key come from
 * StringDecoder or EncryptedStringDecoder. initialize records which of those classes can be
 * loaded, then posts a scan to the main thread. The scan walks the content view tree depth-first
 * until the first match. The matched group then gets a bottom margin, and a placeholder of that
 * height is added to its parent. When this succeeds, CallbackHolder is asked to open the ad. All
 * state lives in static fields, so one placement happens per process.
 */
package OOo0oO.O0Ooo0.O0OOo0o0.adplacement;

import analytics.core.CallbackHolder;

import app.ads.config.AppConfig;
import app.assets.loader.Logger;
import app.bootstrap.AppSdkManager;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Static helper with no instances; every field below is shared by all callers and is never reset
 * by the shown code.
 */
public class AdPlacer {
    /**
     * Main-looper handler, so initialize can be called from any thread and still touch views on
     * the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by initialize; each flag gates one of the three class-name checks in visitViewTree.
     */
    public static boolean hasFirstAdGroupClass = false;
    public static boolean hasSecondAdClass = false;
    public static boolean hasThirdAdClass = false;
    /**
     * Set true before the visitor runs, so a scan stops at the first match even if attaching then
     * fails, and later scans stop at once.
     */
    public static boolean adInserted = false;
    public static boolean initialized = false;
    /**
     * Bottom margin in dp, converted to pixels only when the margin is applied.
     */
    public static int bottomMarginDp = 0;

    // Decoder calls whose results are discarded
    static {
        StringDecoder.decode(new byte[]{}, 152);
        StringDecoder.decode(new byte[]{}, 117);
        EncryptedStringDecoder.decryptString(new byte[]{}, 101);
        StringDecoder.decode(new byte[]{}, 136);
        EncryptedStringDecoder.decryptString(new byte[]{}, 178);
    }

    /**
     * Rounds to the nearest pixel for positive input: 10 dp at density 1.5 gives 15 + 0.5 = 15.5,
     * which truncates to 15; 50 dp at density 2.75 gives 137.5 + 0.5 = 138.
     */
    public static int dpToPx(Context context, float f) {
        return (int)(f * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @NonNull
    public static TextView createPlaceholderView(Activity activity, int width, int height) {
        // An empty or missing config value keeps the light grey default below.
        String colorValue = AppConfig.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 143));
        int bgColor = 0xffe6e4e4;
        
        if (!TextUtils.isEmpty(colorValue)) {
            // The value gets a decoded prefix unless it already begins with one, then goes to
            // Color.parseColor.
            String hexColor = colorValue.startsWith(StringDecoder.decode(new byte[]{}, 140))
                ? colorValue : StringDecoder.decode(new byte[]{}, 64) + colorValue;
            try {
                // Color.parseColor throws IllegalArgumentException on an unknown format; the catch
                // logs it and keeps the default colour.
                bgColor = Color.parseColor(hexColor);
            } catch (Exception e) {
                Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 53), EncryptedStringDecoder.decryptString(new byte[]{}, 142) + e);
            }
        }

        TextView adView = new TextView(activity);
        adView.setBackgroundColor(bgColor);
        // setWidth and setHeight fix the size in pixels, so the view keeps this size even though
        // addPlaceholderToParent gives it WRAP_CONTENT params.
        adView.setWidth(width);
        adView.setHeight(height);
        return adView;
    }

    /**
     * The target's layout params must be MarginLayoutParams, or the cast below throws.
     */
    public static boolean applyBottomMarginAndAttach(View targetView, Activity activity) {
        if (targetView == null) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 85));
            return false;
        }

        // Convert dp to px
        int pxMargin = dpToPx(activity, bottomMarginDp);
        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 150) + pxMargin);

        // Any existing bottom margin is overwritten, not added to; setLayoutParams requests a new
        // layout.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
        params.bottomMargin = pxMargin;
        targetView.setLayoutParams(params);
        targetView.invalidate(); // refresh layout

        // Placeholder as wide as the target view and as high as the bottom margin
        TextView placeholder = createPlaceholderView(activity, targetView.getWidth(), pxMargin);

        // Attach placeholder to parent
        boolean added = addPlaceholderToParent(targetView.getParent(), placeholder);

        return added;
    }

    /**
     * Class.forName also initialises the class when it is found; only ClassNotFoundException is
     * caught.
     */
    public static boolean isClassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 233) + e);
            return false;
        }
    }

    public static boolean attachAd(View targetView, Activity activity) {
        return applyBottomMarginAndAttach(targetView, activity);
    }

    public static void scanViewTreeForAd(final Activity activity) {
        // android.R.id.content is the root of the layout the activity set; it is null if no
        // content view exists yet.
        final View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 47), EncryptedStringDecoder.decryptString(new byte[]{}, 176));
            return;
        }

        Logger.logTagged(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 140) + String.valueOf(content.getClass()));
        // Posting to the content view delays the walk until the view's message queue runs, so
        // children added in the same frame are included.
        content.post(new Runnable() {
            @Override
            public void run() {
                traverseViews(content, new ViewGroupVisitor() {
                    @Override
                    public void onGroupVisited(ViewGroup group, boolean isProtected) {
                        if (group == null) {
                            return;
                        }
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 236) + String.valueOf(group.getClass()));
                        boolean inserted = attachAd(group, activity);
                        Logger.logTagged(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 4) + inserted);

                        if (inserted) {
                            // Runs only when the placeholder was actually added, not merely when a
                            // match was found.
                            CallbackHolder.getInstance().openAd(StringDecoder.decode(new byte[]{}, 89));
                        }
                    }
                });
            }
        });
    }

    public static void traverseViews(View root, ViewGroupVisitor visitor) {
        visitViewTree(root, visitor);
    }

    /**
     * A second call after a successful initialize does nothing, even with a different margin.
     */
    public static void initAdPlacement(int bottomMargin) {
        if (initialized) return;
        Activity activity = AppSdkManager.getSharedInstance().getActivityOrTop();
        initialize(activity, bottomMargin);
    }

    public static void scheduleAdScan(final Activity activity) {
        scanViewTreeForAd(activity);
    }

    public static void initialize(final Activity activity, int bottomMargin) {
        if (activity == null || activity.getResources() == null) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 131));
            return;
        }

        // Set only after the activity check passes, so a call with a null activity can be retried.
        initialized = true;
        bottomMarginDp = bottomMargin;

        // Class availability is checked once here; visitViewTree reads only these cached flags.
        hasFirstAdGroupClass = isClassPresent(StringDecoder.decode(new byte[]{}, 163));
        hasSecondAdClass   = isClassPresent(StringDecoder.decode(new byte[]{}, 59));
        hasThirdAdClass    = isClassPresent(EncryptedStringDecoder.decryptString(new byte[]{}, 135));

        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 116), EncryptedStringDecoder.decryptString(new byte[]{}, 22) + hasFirstAdGroupClass + StringDecoder.decode(new byte[]{}, 45) + hasSecondAdClass + StringDecoder.decode(new byte[]{}, 232) + hasThirdAdClass);

        // This post plus the post in scanViewTreeForAd gives two hops through the main queue
        // before the walk starts.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                scheduleAdScan(activity);
            }
        });
    }

    /**
     * Returns true only when the placeholder was added to a ViewGroup parent with matching params;
     * any other parent type yields false.
     */
    public static boolean addPlaceholderToParent(ViewParent parent, TextView placeholder) {
        if (parent == null) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 10), EncryptedStringDecoder.decryptString(new byte[]{}, 77));
            return false;
        }

        StringDecoder.decode(new byte[]{}, 81);
        ViewGroup.LayoutParams rawParams = null;

        String clazz = parent.getClass().getName();
        // An exact class-name match is checked first and takes FrameLayout params whether or not
        // the parent is a FrameLayout.
        if (StringDecoder.decode(new byte[]{}, 46).equals(clazz)) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 62));
            rawParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) rawParams).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else if (parent instanceof FrameLayout) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 204), EncryptedStringDecoder.decryptString(new byte[]{}, 160));
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            );
            flp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            rawParams = flp;
        } else if (parent instanceof ConstraintLayout) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 57));
            ConstraintLayout.LayoutParams clp = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Only the bottom edge is constrained, so the placeholder sits at the parent's bottom
            // with no horizontal constraint.
            clp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            rawParams = clp;
        } else if (parent instanceof LinearLayout) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 171), EncryptedStringDecoder.decryptString(new byte[]{}, 213));
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // In a LinearLayout the placeholder is appended after existing children; gravity
            // affects only its cross-axis alignment.
            llp.gravity = Gravity.BOTTOM;
            rawParams = llp;
        } else {
            // Parents of any other type, such as RelativeLayout, leave params null and the method
            // returns false.
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 178));
        }
        ViewGroup.LayoutParams params = rawParams;

        if (params == null) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 147));
            return false;
        }

        if (parent instanceof ViewGroup) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 1));
            ((ViewGroup) parent).addView(placeholder, params);
            return true;
        } else {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 101));
            return false;
        }
    }

    /**
     * Pre-order depth-first walk; the adInserted check at every entry makes the remaining siblings
     * and ancestors' later children return immediately after the first match.
     */
    public static void visitViewTree(View node, ViewGroupVisitor visitor) {
        if (node == null) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 118), EncryptedStringDecoder.decryptString(new byte[]{}, 234));
            return;
        }

        if (adInserted) return;

        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 5), EncryptedStringDecoder.decryptString(new byte[]{}, 31) + adInserted);

        if (node instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) node;
            int childCount = group.getChildCount();
            String className = group.getClass().getName();

            Logger.logTagged(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 109) + className + EncryptedStringDecoder.decryptString(new byte[]{}, 142) + childCount);

            // Step 1: 判断是否是目标 ViewGroup
            if (hasFirstAdGroupClass && StringDecoder.decode(new byte[]{}, 31).equals(className)) {
                Logger.logTagged(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 123));
                adInserted = true;
                visitor.onGroupVisited(group, true);
                return;
            }

            // Step 2: 遍历子节点
            for (int i = 0; i < childCount; i++) {
                visitViewTree(group.getChildAt(i), visitor);
            }
        } else {
            String className = node.getClass().getName();
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 62), EncryptedStringDecoder.decryptString(new byte[]{}, 43) + className);
            // These checks are exclusive: when the second class is present, the third name is
            // never checked, even if that class is present too.
            if (hasSecondAdClass) {
                if (EncryptedStringDecoder.decryptString(new byte[]{}, 56).equals(className)) {
                    Logger.logTagged(StringDecoder.decode(new byte[]{}, 189), EncryptedStringDecoder.decryptString(new byte[]{}, 152));
                    adInserted = true;
                    // For a leaf match, the leaf's parent gets the margin, and the placeholder
                    // goes into that parent's own parent.
                    visitor.onGroupVisited((ViewGroup) node.getParent(), false);
                }
            } else if (hasThirdAdClass) {
                if (StringDecoder.decode(new byte[]{}, 252).equals(className)) {
                    Logger.logTagged(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 83));
                    adInserted = true;
                    visitor.onGroupVisited((ViewGroup) node.getParent(), false);
                }
            }
        }
    }

    /**
     * Receives the group chosen by visitViewTree; isTargetClass is true for a direct ViewGroup
     * match and false when the group is a matched leaf's parent.
     */
    public interface ViewGroupVisitor {
        void onGroupVisited(ViewGroup viewGroup, boolean isTargetClass);
    }
}
