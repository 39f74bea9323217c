/*
 * Static helpers for screen size and for filling a LinearLayout with styled text lines.
 * getScreenSize uses the window bounds on API 30 and later and the display's real size on API 21
 * to 29. Below API 21 it returns 0 by 0. addTextLines may first rewrite the text. It then adds the
 * text as one line or splits it and adds one JustifiedTextView per part, each built by
 * createTextView with black 16 sp text at full width.
 */
package ui.util;

import app.assets.loader.Logger;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.widget.JustifiedTextView;

public class LayoutUtils {
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Size getRealScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(EncryptedStringDecoder.decryptString(new byte[]{}, 126));
        if (wm != null) {
            Point size = new Point();
            wm.getDefaultDisplay().getRealSize(size);
            return new Size(size.x, size.y);
        }
        // A missing WindowManager gives 0 by 0, which getScreenSize passes through unchanged.
        return new Size(0,0);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public static Size getWindowBoundsSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(EncryptedStringDecoder.decryptString(new byte[]{}, 231));
        if (wm != null) {
            Rect bounds = wm.getCurrentWindowMetrics().getBounds();
            return new Size(bounds.width(), bounds.height());
        }
        return new Size(0,0);
    }


    public static void addTextLine(String text, View parent) {
        // Parents that are not a LinearLayout are ignored and nothing is added.
        if (parent instanceof LinearLayout) {
            LinearLayout mainLayout = (LinearLayout) parent;

            TextView textView = createTextView(mainLayout.getContext());
            textView.setText(text);

            mainLayout.addView(textView);
        }
    }

    public static void addTextLines(String text, View parent) {
        if (parent == null) {
            return;

        }

        if (!TextUtils.isEmpty(text)) {
            if (text.contains(StringDecoder.decode(new byte[]{}, 172))) {
                text = text.replace(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 91));
            }
        }

        // When the separator substring is absent, the whole text becomes a single line.
        if (!text.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 52))) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 128), EncryptedStringDecoder.decryptString(new byte[]{}, 254));

            addTextLine(text, parent);
        }
        else {
            // One text line per split part
            String[] parts = text.split(StringDecoder.decode(new byte[]{}, 117));
            // split can return an empty array when every part is empty, for example text made only
            // of separators; that case falls back to adding the whole text.
            if (parts != null && parts.length > 0) {
                for (int i = 0; i < parts.length; i++) {
                    addTextLine(parts[i], parent);
                }
            } else {
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 229));
                addTextLine(text, parent);
            }
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, for example
        // 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);

        // Adds 10 dp of extra space between lines, keeping the normal spacing multiplier.
        textView.setLineSpacing(dpToPx(context, 10), 1f);
        textView.setTextColor(Color.BLACK);
        // This overload takes scaled pixels (sp), so the size follows the user's font scale.
        textView.setTextSize(16f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These top margins are raw pixels, not dp.
        layoutParams.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(layoutParams);

        return textView;
    }

    public static Pair<Integer,Integer> getScreenSize(Context context) {
        int screenWidth = -1;
        int screenHeight = -1;

        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.R) {
            Size size = LayoutUtils.getWindowBoundsSize(context);
            screenWidth = size.getWidth();
            screenHeight = size.getHeight();
        }
        else if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Size size = LayoutUtils.getRealScreenSize(context);
            screenWidth = size.getWidth();
            screenHeight = size.getHeight();
        }

        // -1 remains only below API 21, where neither helper is called, so that case also yields 0
        // by 0.
        if (screenWidth == -1 || screenHeight == -1) {
            return new Pair<>(0, 0);
        }

        return new Pair<>(screenWidth, screenHeight);
    }

}
