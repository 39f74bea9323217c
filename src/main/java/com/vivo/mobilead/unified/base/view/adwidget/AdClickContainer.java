/*
 * Turns a tap on this touch-tracking view into a click report. onClick packs the coordinates held
 * by the parent class into an AdInfo tagged as a click, attaches the tapped view, and hands both
 * to the DownloadListener2 stored in clickListener.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.TouchClickView;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;

public class AdClickContainer extends TouchClickView implements S1View {

    private String firstText = StringDecoder.decode(new byte[]{30}, 47);
    private String secondText = EncryptedStringDecoder.decode(new byte[]{}, 189);
    private String thirdText = StringDecoder.decode(new byte[]{106}, 94);

    public AdClickContainer(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The AdInfo is built before the listener check, so it is created even when nobody
        // listens.
        AdInfo info = AdInfo.create(clickRawX, clickRawY, clickX, clickY, false, AdRequestListener.CLICK).setView(v);
        // Reading the field once means the null check and the call below use the same reference.
        DownloadListener2 listener = this.clickListener;
        if (listener != null) {
            listener.onClick(v, info);
        }
    }
}
