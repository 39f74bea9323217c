package com.vivo.ad.view;

import android.content.Context;

/** A clickable ad image with one corner radius or its own radii. */
public class AdSizedClickView extends AdTypedClickView {

    public AdSizedClickView(Context context, int radius) {
        super(context, radius);
    }

    public AdSizedClickView(Context context, float[] radii) {
        super(context, radii);
    }
}
