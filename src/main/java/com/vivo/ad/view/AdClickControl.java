package com.vivo.ad.view;

import android.content.Context;

/** An ad's text control that reports its clicks with where it was touched. */
public class AdClickControl extends TouchClickView {

    public AdClickControl(Context context) {
        super(context);
    }
}
