/*
 * A plain FrameLayout that also carries the S14View type, so code that expects an S14View can hold
 * an ordinary frame container; it adds no layout, drawing or touch behavior of its own.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S14View;

/**
 * 自定义FrameLayout, 除此之外, 没有额外的功能
 */
public class AdFrameView extends FrameLayout implements S14View {
    private String firstText = StringDecoder.decode(new byte[]{67}, 114);
    private String secondText = EncryptedStringDecoder.decryptString(new byte[]{}, 112);
    private String thirdText = EncryptedStringDecoder.decryptString(new byte[]{}, 164);

    /**
     * This is the only constructor, and it takes no AttributeSet, so the view is built in code
     * rather than inflated from XML.
     */
    public AdFrameView(@NonNull Context context) {
        super(context);
    }

}
