package com.vivo.ad.view;

import android.content.Context;

/** An ad view of an ad source that reports its clicks with where it was touched. */
public class TypedClickView extends TouchClickView {
    protected final int sourceType;

    public TypedClickView(Context context, int sourceType) {
        super(context);
        this.sourceType = sourceType;
    }
}
