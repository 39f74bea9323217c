/*
 * Binds an app ad to a centred TextView whose label comes from AdDisplayUtils; a click sends the
 * ad, its source type and the clicked view to AdActionRouter and then reads the label again.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.util.AdActionRouter;
import com.vivo.mobilead.util.AdDisplayUtils;

/** An app ad's button: its text says what a click does (get, open, install); a click does it. */
public class DownloadProgressButton extends TextView implements View.OnClickListener {
    private AdData adData;
    private int source;

    public DownloadProgressButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void setTextStyle(int color, int sizeSp) {
        setTextColor(color);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void bindAdData(AdData adData, int source) {
        this.adData = adData;
        this.source = source;
        setText(AdDisplayUtils.getActionText(getContext(), adData));
    }

    @Override
    public void onClick(View view) {
        // Until bindAdData is called a click does nothing.
        if (adData != null) {
            AdActionRouter.handleClick(getContext(), adData, new AdInfo().setAdSourceType(source).setView(view));
            // The label is read again after the click so that it follows any change the click made
            // to the ad's state.
            setText(AdDisplayUtils.getActionText(getContext(), adData));
        }
    }
}
