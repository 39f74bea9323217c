/*
 * Reports taps on a base click view. onClick runs only when a listener is set, builds a click
 * AdInfo with both metrics at -1.0 and NativeManager's jump and area values for the view, and
 * forwards it.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseClickView;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ClickBindingView extends BaseClickView implements S9View {

    private String firstText = EncryptedStringDecoder.decode(new byte[]{}, 129);
    private String secondText = StringDecoder.decode(new byte[]{-88}, 156);
    private String thirdText = StringDecoder.decode(new byte[]{2}, 55);

    public ClickBindingView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // A missing listener skips the whole report, including the NativeManager lookups.
        if (clickListener != null) {
            // Kept as the result if any call in the chain below throws, because the listener is
            // still invoked after the catch.
            AdInfo info = new AdInfo();
            try {
                // Any Throwable is swallowed here, so a failure in NativeManager degrades to an
                // empty AdInfo rather than losing the click.
                info = AdInfo.create(clickRawX, clickRawY, clickX, clickY, true, AdRequestListener.CLICK).setSecondaryMetric(-1.0).setPrimaryMetric(-1.0)
                        .setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
            } catch (Throwable th) {
                //ignore
            }
            clickListener.onClick(view, info);
        }
    }
}
