/*
 * Callers fill the title, content and buttons through the getters and attach their own click
 * listeners; this layout sets no text and no listeners. Each button has its own normal and pressed
 * colours.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

// The SDK dialogs' view, built in code: a title, the content and two buttons side by side, on a white card.
public class DialogLayout extends LinearLayout {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public enum Style {
        DEFAULT
    }

    public DialogLayout(Context context) {
        this(context, Style.DEFAULT);
    }

    public DialogLayout(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels by display density and truncated; at density 2.75 this gives
        // 44 px. The same value serves as the outer padding and as the content's vertical gap.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        // A bare number here is in sp, so the title follows the user's font-size setting.
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        // Only top and bottom padding: the content is set apart from the title and the buttons,
        // while its sides stay aligned with the title.
        contentView.setPadding(0, pad, 0, pad);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        leftButton = button(context, Color.BLACK, 0xFFE0E0E0, 0xFFBDBDBD);
        rightButton = button(context, Color.WHITE, 0xFF1E88E5, 0xFF1565C0);
        // A width of 0 with weight 1 on each button splits the row evenly between them, whatever
        // their text length.
        buttons.addView(leftButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Makes a centred, clickable text button at least 44 dp tall, whose background shows
     * pressedColor while it is pressed and color otherwise.
     */
    private static TextView button(Context context, int textColor, int color, int pressedColor) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(textColor);
        button.setMinHeight((int) (44 * context.getResources().getDisplayMetrics().density));
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first state that matches, in the order added. The empty state
        // set matches everything, so it has to come after the pressed state, or the pressed colour
        // would never show.
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        states.addState(new int[0], new ColorDrawable(color));
        button.setBackground(states);
        // Being clickable lets the view take touches, so the pressed colour shows even before a
        // click listener is attached.
        button.setClickable(true);
        return button;
    }

    /**
     * Full width and content height: the params a container can use when adding this layout.
     */
    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
