package com.vivo.ad.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;
import java.nio.ByteBuffer;

/** An ad's image that may be a GIF: an animated one plays; a GIF's corners are drawn over in a colour. */
public class GifImageView extends ImageView {
    protected int gifOverlayColor;

    public GifImageView(Context context) {
        super(context);
    }

    public void setGifRoundWithOverlayColor(int color) {
        gifOverlayColor = color;
    }

    /** Shows the GIF from its bytes, or from its file; a decoder that can't animate it shows its first frame. */
    public void setGifData(byte[] bytes, File file) {
        try {
            Drawable drawable = ImageDecoder.decodeDrawable(bytes != null
                    ? ImageDecoder.createSource(ByteBuffer.wrap(bytes)) : ImageDecoder.createSource(file));
            setImageDrawable(drawable);
            if (drawable instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) drawable).start();
            }
        } catch (Exception e) {
            setImageBitmap(bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length)
                    : file != null ? BitmapFactory.decodeFile(file.getPath()) : null);
        }
    }
}
