/*
 * Plain FrameLayout that adds no behaviour and only marks the container as an S9View.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S9View;

public class BareFrameView extends FrameLayout implements S9View {

    private String firstText = EncryptedStringDecoder.decode(new byte[]{}, 111);
    private String secondText = StringDecoder.decode(new byte[]{-27}, 209);
    private String thirdText = EncryptedStringDecoder.decode(new byte[]{}, 128);

    /**
     * Only the single-argument constructor exists, so layout inflation, which needs the (Context,
     * AttributeSet) form, cannot create this view.
     */
    public BareFrameView(@NonNull Context context) {
        super(context);
    }
}
