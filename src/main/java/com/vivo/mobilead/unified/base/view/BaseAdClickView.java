/*
 * Builds the action button as a TextView centred in the click view, with 12 dp text, 12 dp side
 * padding and half that vertically. setText stores the ad, shows AdDisplayUtils' action text and
 * recolours; resetStyle gives the rounded blue background that updateStyle later recolours.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.view.TouchClickView;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * An ad's action button ("download", "open", ...): its text follows the ad, its colour the app's install
 * state (blue to get it, green when installed); a click marks the ad clicked.
 */
public class BaseAdClickView extends TouchClickView {
    private final TextView textView;
    /**
     * The ad that updateStyle checks; both bindAdData and setText set it.
     */
    protected AdData clickRecord;

    public BaseAdClickView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        int padding = DensityUtils.dp2px(context, 12);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnAWClickListener(DownloadListener2 listener) {
        clickListener = listener;
    }

    public void bindAdData(AdData adData, int source) {
        clickRecord = adData;
    }

    /**
     * With no ad, nothing is marked.
     */
    protected void recordClick(AdData adData) {
        if (adData != null) {
            adData.setClicked(true);
        }
    }

    public void resetStyle() {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dp2px(getContext(), 14));
        // A fresh drawable on each call, so calling this again undoes any green set by
        // updateStyle.
        background.setColor(Color.rgb(0x41, 0x6f, 0xf9));
        textView.setBackground(background);
        textView.setTextColor(Color.WHITE);
    }

    public void updateStyle() {
        // Recolours only when AdDisplayUtils.getButtonText returns 2 for the stored ad; the cast
        // needs resetStyle to have set a GradientDrawable background first.
        if (clickRecord != null && AdDisplayUtils.getButtonText(getContext(), clickRecord) == 2) {
            ((GradientDrawable) textView.getBackground()).setColor(Color.rgb(0x2e, 0x9d, 0x4f));
        }
    }

    public void setText(AdData adData) {
        clickRecord = adData;
        textView.setText(AdDisplayUtils.getActionText(getContext(), adData));
        updateStyle();
    }
}
