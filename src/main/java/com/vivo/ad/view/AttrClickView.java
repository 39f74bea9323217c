/*
 * Fills a TouchClickView with one image stretched to its bounds and, from an AdLayout, sets that
 * image from the file cache and sizes the view.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.ad.model.AdLayout;
import com.vivo.mobilead.cache.FileCache;

/** A clickable widget the server lays over an ad: its image, at its size. */
public class AttrClickView extends TouchClickView {
    private final ImageView imageView;

    public AttrClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDataToView(AdLayout layout) {
        Bitmap bitmap = FileCache.getInstance().getBitmap(layout.getIconUrl());
        // setImageBitmap with a null bitmap clears the image, so a missing bitmap leaves the
        // widget blank but still sized.
        imageView.setImageBitmap(bitmap);
        // -2 is the value of WRAP_CONTENT; the new params replace any the view held, margins
        // included.
        setLayoutParams(new ViewGroup.LayoutParams(layout.widthPxOr(getContext(), -2), layout.heightPxOr(getContext(), -2)));
    }
}
