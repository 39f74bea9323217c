/*
 * A LinearLayout that also has the S3View type and keeps LinearLayout's own behavior. It is built
 * only from a Context, so its orientation and other settings come from code.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.nnative.viewcallback.S3View;

/**
 * 继承LinearLayout, 同样实现了S3View
 */
public class LinearAdLayout extends LinearLayout implements S3View {
    private String firstText = EncryptedStringDecoder.decryptString(new byte[]{}, 241);
    private String secondText = EncryptedStringDecoder.decryptString(new byte[]{}, 232);
    private String thirdText = StringDecoder.decode(new byte[]{54}, 3);

    /**
     * There is no AttributeSet constructor, so this view cannot be inflated directly from an XML
     * layout.
     */
    public LinearAdLayout(Context context) {
        super(context);
    }

}
