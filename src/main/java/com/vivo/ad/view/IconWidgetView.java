package com.vivo.ad.view;

import android.content.Context;

/** The server's widget laid over an ad's close button. */
public class IconWidgetView extends AttrClickView {

    public IconWidgetView(Context context) {
        super(context, null, 0);
    }
}
