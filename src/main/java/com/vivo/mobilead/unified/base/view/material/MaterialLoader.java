package com.vivo.mobilead.unified.base.view.material;

import android.graphics.Bitmap;

/** Gets an ad's material image by its URL, or null. */
public interface MaterialLoader {
    Bitmap load(String url);
}
