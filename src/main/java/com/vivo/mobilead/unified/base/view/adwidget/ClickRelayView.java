/*
 * Reports taps on a base click view as an S6View. When a listener is set, onClick builds a click
 * AdInfo from the parent's coordinates with the flag true and the view attached, then forwards it.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseClickView;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.viewcallback.S6View;

public class ClickRelayView extends BaseClickView implements S6View {

    private String firstText = EncryptedStringDecoder.decode(new byte[]{}, 105);
    private String secondText = EncryptedStringDecoder.decode(new byte[]{}, 217);
    private String thirdText = StringDecoder.decode(new byte[]{-5}, 206);

    public ClickRelayView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Nothing is built when no listener is set.
        if (clickListener != null) {
            // No try block is used here, so an exception from create or setView propagates to the
            // caller.
            AdInfo info = AdInfo.create(clickRawX, clickRawY, clickX, clickY, true, AdRequestListener.CLICK).setView(view);
            clickListener.onClick(view, info);
        }
    }
}
