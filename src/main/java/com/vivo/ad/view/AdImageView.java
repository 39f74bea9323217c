package com.vivo.ad.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;

/** An ad's image; a tap on it is handed to its widget click listener. */
public class AdImageView extends ImageView {

    public AdImageView(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(final DownloadListener2 listener) {
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view, new AdInfo());
            }
        });
    }
}
