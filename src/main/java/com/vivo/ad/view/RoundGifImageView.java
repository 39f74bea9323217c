/*
 * Clips the drawn image to a rounded rectangle the size of the view, painting the overlay colour
 * over the whole canvas first so that the cut corners show that colour.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/** An ad's image (GIF or still) with rounded corners: one radius, or eight (x, y for each corner). */
public class RoundGifImageView extends GifImageView {
    private final float[] radii;
    private final Path clip = new Path();

    public RoundGifImageView(Context context, float[] radii) {
        super(context);
        this.radii = radii;
    }

    public RoundGifImageView(Context context, int radius) {
        // One radius becomes eight equal values, as addRoundRect takes an x and a y radius for
        // each corner; 12 gives eight 12s.
        this(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gifOverlayColor != 0) {
            canvas.drawColor(gifOverlayColor);
        }
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
