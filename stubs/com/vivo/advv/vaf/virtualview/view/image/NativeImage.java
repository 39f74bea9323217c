// Stand-in for the VirtualView template engine bundled in the ad SDK: an image element; its source is the template's.
package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeImage extends NativeViewBase {
    private String src;

    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new NativeImageImp(context.forViewConstruction());
    }

    public String getSrc() {
        return src;
    }

    /** The drawable is shown; with {@code fit} it is stretched to the element. */
    public void setImageDrawable(Drawable drawable, boolean fit) {
        ImageView view = (ImageView) __mNative;
        view.setScaleType(fit ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
        view.setImageDrawable(drawable);
    }

    public void setBitmap(Bitmap bitmap) {
        ((ImageView) __mNative).setImageBitmap(bitmap);
    }
}
