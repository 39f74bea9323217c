/*
 * Blurs and crops bitmaps for display. blur shrinks the image by a ratio and runs a two-pass stack
 * blur in plain Java. blurAsync runs that blur through ThreadUtils2.executeIo and reports the
 * outcome to a BlurCallback by posting to TaskExecutor. centerCrop scales and trims a bitmap to
 * fill a target size, and renderScriptBlur uses the RenderScript blur intrinsic instead. The stack
 * blur first averages each row into separate r, g and b arrays, then averages each column of those
 * arrays back into the pixel array, so the row pass must finish before the column pass starts.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.task.ThreadUtils2;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.logging.TaggedLog;

import com.vivo.mobilead.util.task.SafeRunnable;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlur {
    /**
     * Delegates to stackBlur and returns a new mutable bitmap, or null when blurRadius is below 1.
     */
    public static Bitmap blur(Bitmap original, float scaleRatio, int blurRadius) {
        return stackBlur(original, scaleRatio, blurRadius);
    }

    private static Bitmap stackBlur(Bitmap original, float scaleRatio, int blurRadius) {
        // The output size is the input size times scaleRatio, rounded; for example, 200x100 at
        // 0.25 gives 50x25. A smaller image makes both passes cheaper, and a given radius covers
        // more of the picture.
        int w = Math.round(original.getWidth() * scaleRatio);
        int h = Math.round(original.getHeight() * scaleRatio);
        // Scaling with filtering off picks the nearest pixels. The copy made next is mutable, so
        // setPixels at the end can write into it.
        Bitmap scald = Bitmap.createScaledBitmap(original, w, h, false);
        Bitmap bitmap = scald.copy(scald.getConfig(), true);
        // A radius below 1 yields null, which blurAsync turns into onFailed.
        if (blurRadius < 1) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelNum = width * height;
        int[] pix = new int[pixelNum];
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);
        int mWidth = width - 1;
        int mHeight = height - 1;
        // The window size is the center pixel plus blurRadius pixels on each side; for example, 5
        // for radius 2.
        int radiusX2Add1 = blurRadius + blurRadius + 1;
        int[] r = new int[pixelNum];
        int[] g = new int[pixelNum];
        int[] b = new int[pixelNum];

        int[] vmin = new int[Math.max(width, height)];
        // divideLen becomes (blurRadius+1)^2, the total of the triangular weights r+1-|i| over the
        // window; for radius 2 the weights 1,2,3,2,1 sum to 9. dv then turns any weighted sum (at
        // most 255 times that total, which is below the table size) into its average by lookup
        // instead of division.
        int divideLen = (radiusX2Add1 + 1) >> 1;
        divideLen *= divideLen;
        int temp = divideLen * 256;
        int[] dv = new int[temp];
        for (int i = 0; i < temp; i++) {
            dv[i] = (i / divideLen);
        }
        // A circular buffer holds the RGB of every pixel now in the window, and stackIndex marks
        // the center entry.
        int[][] stack = new int[radiusX2Add1][3];
        int radiusAdd1 = blurRadius + 1;
        int stackIndex = 0;
        int yi = 0;
        int yw = 0;
        int[] sir = null;
        int rbs = 0;
        int rSum = 0;
        int gSum = 0;
        int bSum = 0;
        // outSum is the unweighted total of the center and left entries, and inSum is the total of
        // the right entries. Moving one step lowers every left weight by one (sum -= outSum) and
        // raises every right weight by one (sum += inSum).
        int rOutSum = 0;
        int gOutSum = 0;
        int bOutSum = 0;

        int rInSum = 0;
        int gInSum = 0;
        int bInSum = 0;
        for (int y = 0; y < height; y++) {
            rSum = gSum = bSum = rInSum = gInSum = bInSum = rOutSum = gOutSum = bOutSum = 0;
            // Seeds the window for x=0. Offsets before the row start clamp to the first pixel and
            // offsets past the end clamp to the last, so edge pixels repeat.
            for (int i = -blurRadius; i <= blurRadius; i++) {
                int p = pix[yi + Math.min(mWidth, Math.max(i, 0))];
                sir = stack[i + blurRadius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rbs = radiusAdd1 - Math.abs(i);
                rSum += sir[0] * rbs;
                gSum += sir[1] * rbs;
                bSum += sir[2] * rbs;
                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
            }
            stackIndex = blurRadius;
            // Each step writes the current average, then slides the window one pixel. The oldest
            // entry leaves outSum, its slot is refilled with the pixel blurRadius+1 ahead and
            // added to inSum, and the new center moves from inSum to outSum.
            for (int x = 0; x < width; x++) {
                r[yi] = dv[rSum];
                g[yi] = dv[gSum];
                b[yi] = dv[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                // This is the oldest entry, blurRadius behind the center; adding radiusX2Add1
                // before the modulo keeps the index non-negative.
                sir = stack[((stackIndex - blurRadius) + radiusX2Add1) % radiusX2Add1];
                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];
                // The incoming-pixel columns are computed once on the first row and reused for
                // every row, clamped at the last column.
                if (y == 0) {
                    vmin[x] = Math.min(x + blurRadius + 1, mWidth);
                }
                int p = pix[yw + vmin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                ++stackIndex;
                stackIndex = stackIndex % radiusX2Add1;
                sir = stack[(stackIndex) % radiusX2Add1];
                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];
                yi++;
            }
            yw += width;
        }
        // The column pass reads the row-averaged r, g and b arrays one column at a time and writes
        // the results back into pix.
        for (int x = 0; x < width; x++) {
            rSum = gSum = bSum = rInSum = gInSum = bInSum = rOutSum = gOutSum = bOutSum = 0;
            // yp starts blurRadius rows above the top, and Math.max clamps those offsets to row 0,
            // so the top edge repeats.
            int yp = -blurRadius * width;
            for (int i = -blurRadius; i <= blurRadius; i++) {
                yi = Math.max(0, yp) + x;
                sir = stack[i + blurRadius];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                rbs = radiusAdd1 - Math.abs(i);
                rSum += r[yi] * rbs;
                gSum += g[yi] * rbs;
                bSum += b[yi] * rbs;
                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
                if (i < mHeight) {
                    yp += width;
                }
            }
            stackIndex = blurRadius;
            yi = x;
            for (int y = 0; y < height; y++) {
                // Keeps each pixel's original alpha and replaces only the color channels with the
                // column average.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rSum] << 16) | (dv[gSum] << 8) | dv[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                sir = stack[((stackIndex - blurRadius) + radiusX2Add1) % radiusX2Add1];
                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];
                if (x == 0) {
                    // In this pass vmin holds row offsets (row index times width) of the incoming
                    // pixel, clamped at the last row and filled during the first column.
                    vmin[y] = Math.min(y + radiusAdd1, mHeight) * width;
                }
                int p = x + vmin[y];
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                ++stackIndex;
                stackIndex = stackIndex % radiusX2Add1;
                sir = stack[stackIndex];
                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];
                yi += width;
            }
        }
        bitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * onSuccess receives the blurred bitmap. onFailed covers a null or recycled input, a null blur
     * result, or any throwable.
     */
    public interface BlurCallback {
        void onSuccess(Bitmap bp);

        void onFailed();
    }

    /**
     * Blurs off the calling thread through ThreadUtils2.executeIo and delivers the outcome by
     * posting to TaskExecutor. A null callback is allowed, and then nothing is reported.
     */
    public static void blurAsync(final Bitmap bitmap, final float scaleRatio, final int blurRadius,
            final BlurCallback callback) {
        ThreadUtils2.executeIo(new SafeRunnable() {
            @Override public void safelyRun() {
                try {
                    // A recycled bitmap cannot be read, so it goes straight to onFailed without
                    // blurring.
                    if (bitmap != null && !bitmap.isRecycled()) {

                        final Bitmap blured = BitmapBlur.blur(bitmap, scaleRatio, blurRadius);

                        TaskExecutor.getInstance().post(new SafeRunnable() {
                            @Override public void safelyRun() {
                                if (blured != null && callback != null) {
                                    callback.onSuccess(blured);
                                } else if (callback != null) {
                                    callback.onFailed();
                                }
                            }
                        });
                    } else {
                        TaskExecutor.getInstance().post(new SafeRunnable() {
                            @Override public void safelyRun() {
                                if (callback != null) {
                                    callback.onFailed();
                                }
                            }
                        });
                    }

                } catch (Throwable t) {
                    // Any throwable while blurring, including an Error such as a failed
                    // allocation, is logged and reported as onFailed.
                    TaggedLog.d(EncryptedStringDecoder.decryptString(new byte[]{}, 159),
                            StringDecoder.decode(new byte[]{}, 195) + t.getMessage());

                    TaskExecutor.getInstance().post(new SafeRunnable() {
                        @Override public void safelyRun() {
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Scales source uniformly so it covers newWidth x newHeight, centers it, and draws it into a
     * new bitmap of that size, cutting off the overflow on one axis.
     */
    public static Bitmap centerCrop(final Bitmap source, int newWidth, int newHeight) {
        final int sourceWidth = source.getWidth();
        final int sourceHeight = source.getHeight();

        // When the size already matches, this returns the same object rather than a copy, so
        // recycling one also recycles the other.
        if (sourceWidth == newWidth && sourceHeight == newHeight) {
            return source;
        }

        // Determine the scale and the appropriate translation.
        final float scale, dx, dy;
        final Matrix m = new Matrix();
        // Compares aspect ratios by cross-multiplying; true means the source is wider than the
        // target. For 400x200 into 100x100: 40000 > 20000, so scale = 0.5, the scaled width is
        // 200, and dx = (100-200)*0.5 = -50, trimming 50 pixels from each side.
        if (sourceWidth * newHeight > newWidth * sourceHeight) {
            scale = (float) newHeight / (float) sourceHeight;
            dx = (newWidth - sourceWidth * scale) * 0.5f;
            dy = 0;
        } else {
            // The source is relatively taller or equal, so this fits the width and shifts up by
            // half the extra height.
            scale = (float) newWidth / (float) sourceWidth;
            dx = 0;
            dy = (newHeight - sourceHeight * scale) * 0.5f;
        }

        m.setScale(scale, scale);
        // The translation comes after the scale, so dx and dy are in target pixels; rounding keeps
        // the image on whole pixels.
        m.postTranslate(Math.round(dx), Math.round(dy));

        final Bitmap ret = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        final Canvas canvas = new Canvas(ret);
        canvas.drawBitmap(source, m, null);
        canvas.setBitmap(null);

        return ret;
    }

    /**
     * Blurs with the RenderScript blur intrinsic into a new ARGB_8888 bitmap of width x height.
     * Returns null for a null context or bitmap and for any throwable, such as a radius outside
     * the range the intrinsic accepts (above 0, at most 25).
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap renderScriptBlur(Context context, Bitmap bitmap, int radius, int width, int height) {
        if (context == null || bitmap == null) {
            return null;
        }

        try {
            // Works on a mutable copy so the caller's bitmap is not touched; the copy is recycled
            // once the result has been copied out.
            Bitmap inputBitmap = bitmap.copy(bitmap.getConfig(), true);
            Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            RenderScript rs = RenderScript.create(context.getApplicationContext());
            Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setRadius(radius);
            blur.setInput(tmpIn);
            blur.forEach(tmpOut);

            tmpOut.copyTo(outputBitmap);
            inputBitmap.recycle();
            rs.destroy();
            return outputBitmap;

        } catch (Throwable t) {
            return null;
        }
    }

}
