package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

/** A row of an ad's widgets whose click goes to the subclass, which hands it to the widget click listener. */
public class AdClickWidget extends AdWidgetLayout implements View.OnClickListener {

    public AdClickWidget(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
    }
}
