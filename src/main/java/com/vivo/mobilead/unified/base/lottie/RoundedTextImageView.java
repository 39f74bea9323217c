/*
 * Stacks an image view and a transparent TextView in a FrameLayout, both filling the frame and
 * centered, so the text is drawn over the picture. The view is exposed to the virtual view engine
 * through IView, whose com* methods forward to the standard View measure and layout calls. The
 * four corner setters only store radii. draw reads them on every pass, and when any radius is
 * non-zero it clips the canvas to a rounded rectangle of the measured size before the children are
 * drawn. The remaining setters forward to either the TextView or the image view.
 */
package com.vivo.mobilead.unified.base.lottie;

import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.LogUtil;

import java.io.File;

public class RoundedTextImageView extends FrameLayout implements IView {
    private NativeImageImp image;
    private TextView text;
    /**
     * Corner radii in canvas units, handed to Path.addRoundRect. If all four are zero, clipping is
     * skipped entirely.
     */
    private int topLeftRadius = 0;
    private int topRightRadius = 0;
    private int bottomLeftRadius = 0;
    private int bottomRightRadius = 0;
    /*绘制圆角矩形的路径*/
    private Path clipPath = new Path();
    /*圆角矩形*/
    private RectF clipRect = new RectF();

    public RoundedTextImageView(Context context) {
        super(context);
        image = new NativeImageImp(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // The image is added first so it sits beneath the text, which is added second and
        // therefore drawn on top.
        this.addView(image, layoutParams);
        // FIT_XY stretches the picture to fill the frame, ignoring its aspect ratio, until
        // setScaleType changes it.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        text = new TextView(context);
        // The transparent background lets the image show through behind the text.
        text.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams1.gravity = Gravity.CENTER;
        this.addView(text, layoutParams1);
        // A ViewGroup with no background is normally flagged to skip drawing, and the framework
        // can then dispatch straight to its children, bypassing the draw override below. Clearing
        // the flag makes the rounded clip run.
        this.setWillNotDraw(false);
    }

    /**
     * Forwards the bytes and the file to the image view's decode2Src.
     */
    public void decodeImage(byte[] bytes, File appendixFile) {
        image.decode2Src(bytes, appendixFile);
    }

    @Override
    public void comLayout(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // With no rounding, the view is drawn normally with no clip path built.
            if (topLeftRadius == 0 && topRightRadius == 0 && bottomLeftRadius == 0 && bottomRightRadius == 0) {
                super.draw(canvas);
                return;
            }
            // Uses the measured size, not the laid-out size; for example, a 300x200 measurement
            // gives a clip rectangle from (0,0) to (300,200).
            clipRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            clipPath.reset();
            // addRoundRect reads x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. For example, only topLeft=16 gives {16,16,0,0,0,0,0,0}.
            float[] radii = new float[8];
            radii[0] = radii[1] = topLeftRadius;
            radii[2] = radii[3] = topRightRadius;
            radii[4] = radii[5] = bottomRightRadius;
            radii[6] = radii[7] = bottomLeftRadius;
            clipPath.addRoundRect(clipRect, radii, Path.Direction.CCW);
            canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
        } catch (Exception e) {
            // Concatenating with an empty string turns a null message into the text "null" rather
            // than passing null to the logger.
            String sb = "" + e.getMessage();
            // The exception is logged and swallowed, so a drawing failure does not propagate up
            // the view hierarchy.
            LogUtil.logWarning(StringDecoder.decode(new byte[]{}, 250), sb);
        }
    }


    /**
     * Reports the View's own measured size, so it reads zero until measureComponent has run.
     */
    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Calls FrameLayout's own onLayout, so both children are positioned by the standard frame
     * rules.
     */
    @Override
    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 圆角
     */
    public void setBorderBottomLeftRadius(int bottomLeftRadius) {
        // Only stores the value; nothing is invalidated, so the new radius appears on the next
        // draw pass.
        this.bottomLeftRadius = bottomLeftRadius;
    }

    public void setBorderBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
    }

    public void setBorderTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
    }

    public void setBorderTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
    }

    public void setEllipsize(TextUtils.TruncateAt truncateAt) {
        text.setEllipsize(truncateAt);
    }

    public void setGravity(int gravity) {
        text.setGravity(gravity);
    }

    public void setLines(int lines) {
        text.setLines(lines);
    }

    public void setMaxEms(int em) {
        text.setMaxEms(em);
    }

    public void setMaxHeight(int maxHeight) {
        text.setMaxHeight(maxHeight);
    }

    public void setMaxLines(int maxLines) {
        text.setMaxLines(maxLines);
    }

    public void setMaxWidth(int maxWidth) {
        text.setMaxWidth(maxWidth);
    }

    public void setPaintFlags(int flags) {
        text.setPaintFlags(flags);
    }

    /**
     * Sets the bitmap on the image view that lies beneath the text.
     */
    public void setPicBg(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        image.setScaleType(scaleType);
    }

    public void setText(CharSequence charSequence) {
        text.setText(charSequence);
    }

    public void setTextColor(int textColor) {
        text.setTextColor(textColor);
    }

    /**
     * The text view spans the whole frame, so an opaque color here hides the image completely.
     */
    public void setTvBg(int color) {
        text.setBackgroundColor(color);
    }

    /**
     * unit is a TypedValue complex unit, passed straight to TextView.setTextSize.
     */
    public void applyTextSize(int unit, float textSize) {
        text.setTextSize(unit, textSize);
    }

    public void applyTypeface(Typeface typeface, int style) {
        text.setTypeface(typeface, style);
    }

    public void applyLineSpacing(float add, float mult) {
        text.setLineSpacing(add, mult);
    }

}
