/*
 * An AdClickControl under the S8View type that forwards clicks with their coordinates. Each click
 * packs the inherited raw and local positions and the clicked view into an AdInfo for the widget
 * listener. When no listener is registered, the click is simply dropped.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdClickControl;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.viewcallback.S8View;

/**
 * 同样实现了S8View, 可以获取坐标
 */
public class ClickableAdTextView extends AdClickControl implements S8View {
    private String firstText = EncryptedStringDecoder.decryptString(new byte[]{}, 56);
    private String secondText = EncryptedStringDecoder.decryptString(new byte[]{}, 38);
    private String thirdText = StringDecoder.decode(new byte[]{56}, 13);

    public ClickableAdTextView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The coordinates come from fields filled in by AdClickControl before the click, so their
        // values depend on that superclass having recorded the touch.
        AdInfo adInfo = AdInfo.create(clickRawX, clickRawY, clickX, clickY, false, AdRequestListener.DEFAULT)
                .withView(view);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, adInfo);
        }
    }
}
