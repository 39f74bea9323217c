package com.vivo.mobilead.unified.base.virtualview.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template's sound switch: it shows its first image while the video is muted, its second while it is not. */
public class ShakeView extends NativeViewBase {
    private String firstImage, secondImage;
    private Bitmap[] images;

    public ShakeView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new ImageView(context.forViewConstruction());
    }

    /** The template's asset names of the two images. */
    public String getFirstImage() {
        return firstImage;
    }

    public String getSecondImage() {
        return secondImage;
    }

    public void setImages(Bitmap[] images) {
        this.images = images;
    }

    public void showMuted() {
        show(0);
    }

    public void showUnmuted() {
        show(1);
    }

    private void show(int index) {
        if (images != null) {
            ((ImageView) __mNative).setImageBitmap(images[index]);
        }
    }
}
