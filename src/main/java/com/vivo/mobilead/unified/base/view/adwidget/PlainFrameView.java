/*
 * Plain FrameLayout that only marks the container as an S1View and offers the standard three
 * constructors, so it can be created in code or inflated from layouts.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

public class PlainFrameView extends FrameLayout implements S1View {
    private String firstText = StringDecoder.decode(new byte[]{-15}, 192);
    private String secondText = StringDecoder.decode(new byte[]{116}, 70);
    private String thirdText = StringDecoder.decode(new byte[]{29}, 41);

    /**
     * The shorter constructors delegate down the chain, supplying null attributes and then a style
     * attribute of 0, meaning no default style from the theme.
     */
    public PlainFrameView(@NonNull Context context) {
        this(context, null);
    }

    public PlainFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All construction ends here; add any setup in this constructor so every entry path runs it.
     */
    public PlainFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
