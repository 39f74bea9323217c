package com.vivo.mobilead.unified.base.callback;

import android.graphics.Bitmap;

/** Gets a cached image, or null. */
public interface LoadCallback {
    void onLoaded(String key, Bitmap bitmap);
}
