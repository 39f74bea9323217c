/*
 * Shows a rounded white panel with a fixed message, the ad's line and quit/continue buttons, and
 * turns each user choice into an action code for one OverlayActionListener. A touch on the ad's
 * line records its point and the click that follows reports 505 or 503 with that point. Each
 * button dismisses the dialog and reports its own code. Cancelling (back or an outside touch)
 * reports 502. Every report goes through act, which does nothing until setActionListener has given
 * a listener.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.qhdzz.vivo.R;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.unified.base.view.overlay.event.OverlayEvent;
import com.vivo.mobilead.unified.base.view.overlay.listener.OverlayActionListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * A dialog over an ad's screen that asks before the user leaves it: it shows the ad (a click on it is 503,
 * or 505 for an app ad), and keeping on (502, also by going back) or leaving (501).
 */
public abstract class AdOverlay<T> extends Dialog {
    protected final LinearLayout panel;
    protected final TextView adView;
    protected OverlayActionListener actionListener;
    protected T adData;
    /**
     * Last touch point inside adView, in that view's px; the touch listener writes it and the
     * click listener reads it, so a click carries where it was touched.
     */
    private int touchX, touchY;

    @SuppressLint("ClickableViewAccessibility")
    public AdOverlay(Context context) {
        super(context);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // One 16dp value sets the panel's padding, its corner radius and adView's top and bottom
        // padding.
        int padding = DensityUtils.dp2px(context, 16);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(padding);
        panel.setBackground(background);
        TextView message = new TextView(context);
        message.setText(R.string.ad_overlay_message);
        message.setTextColor(Color.BLACK);
        panel.addView(message);
        adView = new TextView(context);
        adView.setTextColor(Color.DKGRAY);
        adView.setPadding(0, padding, 0, padding);
        adView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch event overwrites the point, so by the time the click fires it holds
                // the lifting finger's position.
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                // Returning false leaves the event to the view's own handling, which is what makes
                // the click listener below fire at all.
                return false;
            }
        });
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass's isAppAd picks the code: 505 for an app ad, else 503.
                act(isAppAd() ? 505 : 503, new OverlayEvent(touchX, touchY));
            }
        });
        panel.addView(adView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // Quit is added before continue, and Gravity.END pushes both to the end of the row.
        buttons.addView(button(context, R.string.ad_overlay_quit, 501));
        buttons.addView(button(context, R.string.ad_overlay_continue, 502));
        panel.addView(buttons);
        setContentView(panel);
        // Only cancelling reaches here; the buttons call dismiss, which does not run the cancel
        // listener, so a button never also reports 502.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                act(502, null);
            }
        });
    }

    private Button button(Context context, int text, final int action) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener hears the button's code.
                dismiss();
                act(action, null);
            }
        });
        return button;
    }

    /**
     * Every action goes out with AdRequestListener.CLICK as its trigger; with no listener set, the
     * action is dropped.
     */
    protected void act(int action, OverlayEvent event) {
        if (actionListener != null) {
            actionListener.onAction(action, event, AdRequestListener.CLICK);
        }
    }

    /** The ad is an app to get: a click on it is the app's click. */
    protected abstract boolean isAppAd();

    public void setAdData(T adData) {
        this.adData = adData;
    }

    public void setActionListener(OverlayActionListener listener) {
        actionListener = listener;
    }
}
