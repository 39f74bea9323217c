/*
 * A RelativeLayout that also has the S8View type, with no behavior of its own. Its constructors
 * chain from context only, to context plus attributes, to the full form that reaches
 * RelativeLayout.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

/**
 * 继承RelativeLayout, 同样实现了S8View
 */
public class RelativeAdLayout extends RelativeLayout implements S8View {
    private String firstText = EncryptedStringDecoder.decryptString(new byte[]{}, 17);
    private String secondText = EncryptedStringDecoder.decryptString(new byte[]{}, 164);
    private String thirdText = EncryptedStringDecoder.decryptString(new byte[]{}, 170);

    public RelativeAdLayout(Context context) {
        // Passing null means the view is built without XML attributes.
        this(context, null);
    }

    public RelativeAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here with a defStyleAttr of 0, so no theme default style is
     * applied.
     */
    public RelativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
