/*
 * Clips every draw to a rounded rectangle the size of the view before ImageView paints the
 * picture. setCornerRadius() stores the radius in pixels and invalidates, so the next draw uses
 * it.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/** An ImageView whose picture is clipped to rounded corners. */
public class RoundedCornerImageView extends ImageView {
    private final Path clip = new Path();
    private int cornerRadius;

    public RoundedCornerImageView(Context context) {
        super(context);
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without reset() each frame would add another rounded rectangle to the path.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
