package com.vivo.ad.view;

import android.content.Context;

/** An ad view that reports its clicks with where it was touched. */
public class AdClickElement extends TouchClickView {

    public AdClickElement(Context context) {
        super(context);
    }
}
