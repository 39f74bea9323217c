package com.vivo.ad.view;

import android.content.Context;

/** An ad view that reports its clicks with where it was touched. */
public class CoordinateClickView extends TouchClickView {

    public CoordinateClickView(Context context) {
        super(context);
    }
}
