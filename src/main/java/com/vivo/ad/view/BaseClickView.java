package com.vivo.ad.view;

import android.content.Context;

/** An ad view that reports its clicks with where it was touched. */
public class BaseClickView extends TouchClickView {

    public BaseClickView(Context context) {
        super(context);
    }
}
