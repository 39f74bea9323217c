/*
 * Click relay typed as an S4View. When a listener is set, onClick records the click first, then
 * builds a click AdInfo with both metrics at -1.0, mode 1, and NativeManager's area and jump
 * values. It forwards either that AdInfo or an empty fallback.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;

public class NativeRelayClickView extends com.vivo.mobilead.unified.base.view.BaseAdClickView implements S4View {

    private String firstText = StringDecoder.decode(new byte[]{30}, 47);
    private String secondText = EncryptedStringDecoder.decode(new byte[]{}, 237);
    private String thirdText = StringDecoder.decode(new byte[]{-101}, 168);

    public NativeRelayClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            // Called before any AdInfo work, so the record survives a failure in the builder
            // chain.
            recordClick(clickRecord);
            // The listener receives this blank AdInfo if any call below throws.
            AdInfo info = new AdInfo();
            try {
                // Differs from the similar relay views by setting mode to 1 and by asking
                // NativeManager for the area before the jump value.
                info = AdInfo.create(clickRawX, clickRawY, clickX, clickY, true, AdRequestListener.CLICK).setPrimaryMetric(-1.0).setSecondaryMetric(-1.0)
                        .setMode(1).setArea(NativeManager.getInstance().getArea(view)).setHandlerJump(NativeManager.getInstance().handlerJump(view));
            } catch (Throwable e) {
                //ignore
            }
            clickListener.onClick(view, info);
        }
    }
}
