package com.vivo.mobilead.util.media.adcache.listener;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/** Gets a cached material: an image, or a video's bytes or file; or the error. */
public interface AdListener {
    void onError(VivoAdError error);

    void onBitmap(String url, Bitmap bitmap);

    void onFile(String url, byte[] bytes, File file);
}
