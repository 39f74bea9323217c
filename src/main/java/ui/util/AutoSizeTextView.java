/*
 * A TextView that picks its font size at draw time so the text fits the width recorded in
 * onMeasure, less a margin. onMeasure must run before onDraw to set availableWidth. Until then
 * availableWidth is zero, so non-empty text falls to the minimum size. onDraw scales the current
 * size by the ratio of available to measured width, then clamps it between minTextSize and
 * maxTextSize. Those bounds default to 8 dp and 14 dp and can be overridden by layout attributes.
 */
package ui.util;

import app.assets.loader.Logger;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.ui.DensityUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.jh.qhdzz.vivo.R;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    /**
     * These initial values are replaced in initAttributes with density-scaled pixel values.
     */
    private float minTextSize = 4;
    private float maxTextSize = 10;
    private float margin = 6;
    /**
     * Pixel width set in onMeasure after subtracting margin, so it becomes negative when margin
     * exceeds the measured size.
     */
    private int availableWidth;

    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        initAttributes(context, attributeSet);
    }

    public AutoSizeTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttributes(context, attributeSet);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        minTextSize = DensityUtils.dpToPx(context, 8);
        maxTextSize = DensityUtils.dpToPx(context, 14);
        margin = DensityUtils.dpToPx(context, 6);

        if (attrs != null) {
            // The indexes passed to getDimension follow this array's order (0 margin, 1 max, 2
            // min), so reordering the array means changing them too.
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    new int[]{R.attr.textMargin, R.attr.maxTextSize, R.attr.minTextSize});
            minTextSize = typedArray.getDimension(2, minTextSize);
            maxTextSize = typedArray.getDimension(1, maxTextSize);
            margin = typedArray.getDimension(0, margin);
            typedArray.recycle();
        }
    }

    /**
     * Sums each character's width rounded up, so the total is at least the exact width; null or
     * empty content gives 0.
     */
    public int measureTextWidth(Paint textPaint, String content) {
        int width = 0;
        if (content != null && content.length() > 0) {
            int len = content.length();
            float widths[] = new float[len];
            textPaint.getTextWidths(content, widths);
            for (int j = 0; j < len; j++) {
                width += (int) Math.ceil(widths[j]);
            }
        }

        return width;
    }


    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Shrink the text size so the text fits the measured width, kept within the min/max bounds
        float desiredWidth = getTextSize();
        float textlen = measureTextWidth(getPaint(), getText().toString());
        float availableWidth = this.availableWidth;
        // When the text already fits, the current size is kept and only the clamps below apply.
        if (textlen > availableWidth) {
            // Example: size 40 px, text 400 px wide, 200 px available gives f = 10 and a new size
            // of 20 px, assuming width grows linearly with size.
            float f = textlen / desiredWidth;
            desiredWidth = availableWidth / f;
        }
        if (desiredWidth < minTextSize) {
            desiredWidth = minTextSize;
        }
        if (desiredWidth > maxTextSize) {
            desiredWidth = maxTextSize;
        }

        String msg_desiredWidth = EncryptedStringDecoder.decryptString(new byte[]{}, 178) + desiredWidth;
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 170), msg_desiredWidth);

        String msg_maxTextSize = EncryptedStringDecoder.decryptString(new byte[]{}, 151) + maxTextSize;
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 228), msg_maxTextSize);

        // The new size changes the paint, so the next draw measures the text at this size and
        // scales from there.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, desiredWidth);

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec size is used whatever the measure mode, so an unspecified mode with size 0
        // leaves a non-positive width.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    public void setmMargin(float mMargin) {
        this.margin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.maxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.minTextSize = mMinTextSize;
    }
}
