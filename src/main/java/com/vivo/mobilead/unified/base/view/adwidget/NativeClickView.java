/*
 * Same click flow as the frame variant, typed as an S1View. onClick builds a click AdInfo from the
 * parent's coordinates, with the flag false, plus NativeManager jump and area data. It uses an
 * empty AdInfo if anything fails and forwards it to the listener held in clickListener.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.TypedClickView;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;

public class NativeClickView extends TypedClickView implements S1View {

    private String firstText = EncryptedStringDecoder.decode(new byte[]{}, 242);
    private String secondText = EncryptedStringDecoder.decode(new byte[]{}, 114);
    private String thirdText = EncryptedStringDecoder.decode(new byte[]{}, 178);

    public NativeClickView(Context context, int sourceType) {
        // sourceType goes straight to TypedClickView and is not kept here.
        super(context, sourceType);
    }

    @Override
    public void onClick(View view) {
        // Default result, used when the enrichment below throws.
        AdInfo info = new AdInfo();
        try {
            // The catch covers any Throwable, so even an Error from NativeManager leaves onClick
            // with the empty fallback instead of propagating.
            info = AdInfo.create(clickRawX, clickRawY, clickX, clickY, false, AdRequestListener.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable th) {
            //ignore
        }
        // The AdInfo is prepared even without a listener; only the callback is skipped.
        DownloadListener2 listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, info);
        }
    }
}
