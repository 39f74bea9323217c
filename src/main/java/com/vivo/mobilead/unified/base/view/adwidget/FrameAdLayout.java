/*
 * A FrameLayout that also has the S8View type, with no behavior added. Its three constructors
 * follow the usual view chain: context only, then context plus attributes, then the full form that
 * reaches FrameLayout.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

/**
 * 继承FrameLayout, 同样实现了S8View
 */
public class FrameAdLayout extends FrameLayout implements S8View {
    private String firstText = EncryptedStringDecoder.decryptString(new byte[]{}, 131);
    private String secondText = EncryptedStringDecoder.decryptString(new byte[]{}, 171);
    private String thirdText = EncryptedStringDecoder.decryptString(new byte[]{}, 120);

    public FrameAdLayout(@NonNull Context context) {
        // A null AttributeSet means no XML attributes are applied.
        this(context, null);
    }

    public FrameAdLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here. A defStyleAttr of 0 means no default style attribute is
     * looked up.
     */
    public FrameAdLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
