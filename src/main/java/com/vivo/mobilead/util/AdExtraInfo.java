package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.ad.model.AdData;

/** An ad's title on its view: the given one, else the ad's own. */
public final class AdExtraInfo {

    public static void setTitle(Context context, AdData adData, TextView view, String title) {
        view.setText(TextUtils.isEmpty(title) ? adData.getTitle() : title);
    }
}
