/*
 * Checks the shell's custom views on a real activity: each test builds a view, forces measure,
 * layout and draw at a fixed pixel size, then reads back its text, sizes, listener events or
 * pixels. The countdown test steps the main looper's clock to time its listener. The layout test
 * runs at xxhdpi so that dp sizes can be checked against pixels. The last two tests paint into a
 * bitmap or a recording Canvas to see what the view actually draws.
 */
package com.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixletro.CircleCountdownView;
import com.jh.qhdzz.vivo.R;
import com.welvatia.PulseLoadingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ShellTest;
import app.display.notch.NotchUtils;
import celb.work.SKUPlayerAcitvity;
import ui.util.AutoSizeTextView;
import ui.util.LayoutUtils;

/**
 * Native graphics makes Paint and Canvas use real font metrics and real pixels, which the
 * line-break and red-pixel checks rely on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest extends ShellTest {

    /**
     * One full pass at exactly width by height pixels, so onMeasure, onLayout and onDraw all run;
     * the bitmap is thrown away and only the view's state afterwards is checked.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aResumedCountdownRunsForTheTimeLeft() {
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        CircleCountdownView countdown = new CircleCountdownView(activity);
        final List<String> events = new ArrayList<>();
        countdown.setListener(new CircleCountdownView.CountdownListener() {
            public void onCountdownStart() {
                events.add("start");
            }

            public void onCountdownFinished() {
                events.add("finished");
            }
        });
        countdown.setTotalMillis(5000);
        countdown.startTimer(3000);
        // 3000 ms left reads as "3": the text is whole seconds of the time passed to startTimer,
        // not of the 5000 total.
        assertEquals("3", CircleCountdownView.getText(countdown));
        layOut(countdown, 100, 100);
        // At 2500 ms only the start event has fired; at 3100 ms the countdown has also finished,
        // so it ends after the 3000 ms left rather than the 5000 total.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(List.of("start"), events);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(List.of("start", "finished"), events);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void viewsFitTheirSpace() {
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        // xxhdpi gives a density of 3, so the expected label size is 9 × 3 = 27 px, within 1 px.
        float density = activity.getResources().getDisplayMetrics().density;

        PulseLoadingView pulse = new PulseLoadingView(activity);
        layOut(pulse, 300, 90);
        assertEquals(9 * density, pulse.getLabel().getTextSize(), 1);
        // The label height is compared as a raw 60 pixels, with no density factor.
        assertEquals(60, pulse.getLabel().getLayoutParams().height);

        AutoSizeTextView text = new AutoSizeTextView(activity);
        text.setText("a long line of text that is far too wide for the view");
        layOut(text, 100, 40);
        // The text can't fit in 100 px at any allowed size, so the view must stop shrinking at its
        // minimum.
        assertEquals(text.getmMinTextSize(), text.getTextSize(), 0.01);

        LinearLayout lines = new LinearLayout(activity);
        LayoutUtils.addTextLine("first", lines);
        assertTrue(lines.getChildAt(0) instanceof JustifiedTextView);
        layOut(lines.getChildAt(0), 200, 60);

        // the game's screen has no notch: its safe area is the whole visible window
        assertFalse(NotchUtils.isNotchScreen(activity));
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        assertEquals(visible, NotchUtils.getSafeDisplayRect(activity));
    }

    @Test
    public void aScreenNotYetShownHasNoNotch() {
        // create() only: the activity is not yet started or resumed, so its window has not been
        // shown, and the notch check must still answer false.
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).create().get();
        assertFalse(NotchUtils.isNotchScreen(activity));
    }

    // A line indented with two spaces draws all of its text after the indent's (hidden, blank) prefix.
    @Test
    public void anIndentedLineDrawsItsFirstCharacter() {
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        JustifiedTextView text = new JustifiedTextView(activity);
        text.setText("  abcdefgh ijklmnop");
        // wide enough for the first word and its indent only
        int width = (int) Math.ceil(text.getPaint().measureText("  abcdefgh ")) + 2;
        text.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, width, 200);
        // The width fits the indent and the first word plus 2 px, so "ijklmnop" wraps onto a
        // second line.
        assertEquals(2, text.getLayout().getLineCount());
        final StringBuilder drawn = new StringBuilder();
        // Only the drawText(String, float, float, Paint) overload is recorded; text drawn through
        // any other overload would not appear in drawn.
        text.onDraw(new Canvas(Bitmap.createBitmap(width, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String t, float x, float y, Paint paint) {
                drawn.append(t);
            }
        });
        // The drawn text is the failure message; the check means neither indent space is painted
        // and "a" is not dropped.
        assertTrue(drawn.toString(), drawn.toString().startsWith("abcdefgh"));
    }

    @Test
    public void anOutlinedTextDrawsItsStyledOutlineAroundItsText() {
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        // Attributes go through the AttributeSet constructor, as when inflated from XML; vjt is
        // given red and pxe 6.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.textSize, "40sp")
                .addAttribute(R.attr.vjt, "#ff0000").addAttribute(R.attr.pxe, "6").build();
        OutlineTextView text = new OutlineTextView(activity, attrs);
        text.setText("W");
        text.setTextColor(Color.GREEN);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        text.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 200, 100);
        text.draw(new Canvas(bitmap));
        // the outline is a red stroke drawn first: the green text covers its inner half only
        int red = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                red += bitmap.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        assertTrue(red > 0);
    }
}
