/*
 * Adapts AdListener's three callbacks to two: a bitmap goes straight to onSuccess, an error goes
 * to onFail, and file data is decoded into a bitmap before onSuccess.
 */
package com.vivo.mobilead.util.imageloader.adcache.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.media.adcache.listener.AdListener;

import java.io.File;

/** Gets an image from the material cache; one handed over as a file is decoded first. */
public abstract class ImageLoadCallback implements AdListener {

    public abstract void onSuccess(String url, Bitmap bitmap);

    public abstract void onFail(VivoAdError error);

    @Override
    public void onBitmap(String url, Bitmap bitmap) {
        onSuccess(url, bitmap);
    }

    @Override
    public void onError(VivoAdError error) {
        onFail(error);
    }

    @Override
    public void onFile(String url, byte[] bytes, File file) {
        // Bytes win over the file when both are given. With neither, or when BitmapFactory cannot
        // decode the data and returns null, onSuccess still runs with a null bitmap.
        onSuccess(url, bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length)
                : file != null ? BitmapFactory.decodeFile(file.getPath()) : null);
    }
}
