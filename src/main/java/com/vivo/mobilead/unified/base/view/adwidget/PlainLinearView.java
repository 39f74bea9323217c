/*
 * Plain LinearLayout that adds no behaviour, only the S1View marker, and provides the usual three
 * constructors for code and layout inflation.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

public class PlainLinearView extends LinearLayout implements S1View {

    private String firstText = StringDecoder.decode(new byte[]{-70}, 139);
    private String secondText = EncryptedStringDecoder.decode(new byte[]{}, 181);
    private String thirdText = EncryptedStringDecoder.decode(new byte[]{}, 30);

    /**
     * Delegates with null attributes, which in turn delegates with a default style attribute of 0.
     */
    public PlainLinearView(Context context) {
        this(context, null);
    }

    public PlainLinearView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor path ends here, so shared setup belongs in this one.
     */
    public PlainLinearView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
