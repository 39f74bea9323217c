/*
 * Reports taps on a coordinate-tracking view. onClick fills a fresh AdInfo field by field from the
 * parent's recorded raw and local coordinates, marks it as a click, attaches the view, and passes
 * it to the listener in clickListener.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.CoordinateClickView;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;

public class CallbackClickView extends CoordinateClickView implements S9View {


    private String firstText = EncryptedStringDecoder.decode(new byte[]{}, 215);
    private String secondText = StringDecoder.decode(new byte[]{-26}, 210);
    private String thirdText = EncryptedStringDecoder.decode(new byte[]{}, 191);

    public CallbackClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Uses setters instead of AdInfo.create. The flag is true, and no NativeManager jump or
        // area data is added.
        AdInfo info = new AdInfo().setRawX(clickRawX).setRawY(clickRawY).setX(clickX).setY(clickY).setFlag(true)
                .setRequestListener(AdRequestListener.CLICK).setView(view);
        // The field is read once, so the check and the call see the same listener.
        DownloadListener2 listener = clickListener;
        if (listener != null) {
            listener.onClick(view, info);
        }
    }
}
