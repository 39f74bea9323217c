/*
 * Draws outlined text by keeping a private second TextView that renders the same text with a
 * stroke-only paint, drawn beneath this view's normal fill. Each constructor builds that inner
 * view from its own arguments and then calls init, which styles the stroke. Measuring copies the
 * current text into the inner view, and layout and layout params are mirrored so the stroke and
 * fill line up.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.qhdzz.vivo.R;

public class OutlineTextView extends TextView {
    private TextView outlineTextView;
    /** 描边颜色 */
    private int mOutlineTextColor = Color.BLACK;
    /** 描边宽度 */
    private int mOutLineStrokeWidth = 10;

    public OutlineTextView(Context context) {
        super(context);
        outlineTextView = new TextView(
                context);
        init(null);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineTextView = new TextView(
                context, attrs);
        init(attrs);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineTextView = new TextView(
                context, attrs, defStyle);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        // Index 0 (pxe) is read as the stroke width and index 1 (vjt) as the colour, so this array
        // order must match the indices below. A missing width gives 2, replacing the field's
        // initial 10.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.pxe, R.attr.vjt});
        if (null != typedArray) {
            mOutlineTextColor = typedArray.getColor(1, Color.BLACK);
            mOutLineStrokeWidth = typedArray.getInt(0, 2);

            // 注意，一定要进行这个recycle调用
            typedArray.recycle();
        }

        TextPaint tp = outlineTextView.getPaint();
        tp.setStrokeWidth(mOutLineStrokeWidth); // 描边宽度
        tp.setStyle(Paint.Style.STROKE); // 对文字只描边
        outlineTextView.setTextColor(mOutlineTextColor); // 描边颜色
        // Gravity is copied only here, so it reflects this view's gravity at construction time.
        outlineTextView.setGravity(getGravity());
    }

    // 先绘制描边文字，再在上面覆盖原文字
    @Override
    public void onDraw(Canvas canvas) {
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 保证2个view的layout位置相同
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence measureStr = outlineTextView.getText();
        // The text is copied and a redraw posted only when it differs, so an unchanged text
        // triggers no extra invalidation.
        if (null == measureStr || !measureStr.equals(getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measuring the inner view with the same specs gives it the same size before the mirrored
        // layout call.
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }
}
