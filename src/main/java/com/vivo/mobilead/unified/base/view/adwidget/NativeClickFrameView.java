/*
 * Frame-style click view whose parent takes a source type. onClick tries to build a click AdInfo
 * from the parent's coordinates, with the flag false, adding NativeManager's jump and area values
 * for the view. It falls back to an empty AdInfo when that throws, then forwards the result to the
 * listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.TypedClickView;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;

public class NativeClickFrameView extends TypedClickView implements S9View {

    private String firstText = EncryptedStringDecoder.decode(new byte[]{}, 253);
    private String secondText = EncryptedStringDecoder.decode(new byte[]{}, 35);
    private String thirdText = EncryptedStringDecoder.decode(new byte[]{}, 218);

    public NativeClickFrameView(Context context, int sourceType) {
        // sourceType is only passed on to TypedClickView; this class never reads it.
        super(context, sourceType);
    }

    @Override
    public void onClick(View view) {
        // This empty AdInfo is what the listener receives if the chain below throws an Exception.
        AdInfo info = new AdInfo();
        try {
            // Only Exception is caught, so an Error raised during the lookups escapes onClick.
            info = AdInfo.create(clickRawX, clickRawY, clickX, clickY, false, AdRequestListener.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
            //ignore
        }
        DownloadListener2 listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, info);
        }
    }
}
