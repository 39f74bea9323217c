/*
 * Loads images from the app's asset folder and wraps them as drawables. loadBitmap opens the asset
 * through openAsset, which uses one AssetManager cached from the first non-null context's
 * application context. It then decodes the stream with BitmapFactory and closes it on every path.
 * loadDrawable builds on loadBitmap and picks a nine-patch or plain bitmap drawable, depending on
 * whether the decoded bitmap carries a nine-patch chunk. createStateListDrawable does not use the
 * loading path and combines a normal and a pressed drawable into one state list.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.InputStream;

public class AssetImageUtils {

    /**
     * Shared by all calls once set. It is filled lazily and never reset, so contexts passed later
     * do not replace it.
     */
    private static AssetManager assetManager;

    /**
     * Returns null only when nothing is cached yet and the context is null. Otherwise it returns
     * the cached manager taken from the application context.
     */
    private static AssetManager getAssetManager(Context context) {
        if (assetManager == null && context != null) {
            assetManager = context.getApplicationContext().getAssets();
        }
        return assetManager;
    }

    public static Drawable loadDrawable(Context context, String imagePath) {
        Bitmap b = loadBitmap(context, imagePath);
        if (b != null) {
            // A non-empty chunk means the bitmap was decoded as a nine-patch image. A null or
            // zero-length chunk falls through to a plain BitmapDrawable.
            byte[] ninepatchchunk = b.getNinePatchChunk();
            if (ninepatchchunk != null && ninepatchchunk.length > 0) {
                String message = EncryptedStringDecoder.decode(new byte[]{}, 71)
                        + ninepatchchunk.length + EncryptedStringDecoder.decode(new byte[]{}, 15)
                        + imagePath;
                LogUtil.logVerbose(EncryptedStringDecoder.decode(new byte[]{}, 154), message);
                // The new empty Rect is passed as the padding argument, so this drawable reports
                // zero padding.
                return new NinePatchDrawable(b, ninepatchchunk, new Rect(), null);
            } else {
                String message = EncryptedStringDecoder.decode(new byte[]{}, 47)
                        + b.getWidth() + StringDecoder.decode(new byte[]{}, 8) + b.getHeight()
                        + StringDecoder.decode(new byte[]{}, 253)
                        + imagePath;
                LogUtil.logVerbose(EncryptedStringDecoder.decode(new byte[]{}, 89), message);
                return new BitmapDrawable(b);
            }
        }
        // A null context, an empty path, a missing asset or a failed decode all end here as null.
        return null;
    }

    /**
     * Returns null for a null context or an empty path. It logs and swallows any exception thrown
     * while opening, such as a missing asset, so callers only ever see a null stream.
     */
    private static InputStream openAsset(Context context, String assetPath) {
        if (context != null && !TextUtils.isEmpty(assetPath)) {
            try {
                return getAssetManager(context).open(assetPath);
            } catch (Exception e) {
                LogUtil.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 3),
                        StringDecoder.decode(new byte[]{}, 48), e);
            }
        }
        return null;
    }

    public static Bitmap loadBitmap(Context context, String imagePath) {
        if (context != null && !TextUtils.isEmpty(imagePath)) {
            InputStream in = null;
            Bitmap result = null;
            boolean failed = false;
            try {
                // If the path starts with the decoded prefix, its first 8 characters are dropped
                // before opening. Otherwise the path is opened as given.
                try {
                    in = openAsset(context, imagePath.startsWith(EncryptedStringDecoder.decode(new byte[]{}, 109))
                            ? imagePath.substring(8) : imagePath);
                    result = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // Records the failure so the stream is closed below and null is returned, even
                    // if a bitmap was partly assigned.
                    failed = true;
                    LogUtil.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 3),
                            EncryptedStringDecoder.decode(new byte[]{}, 200), e);
                }
            } catch (Throwable t) {
                // Reached only for throwables that are not Exceptions, since the inner handler
                // takes those. The stream is closed and the throwable is rethrown unchanged.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ex) {
                        String message = EncryptedStringDecoder.decode(new byte[]{}, 186) + ex.getMessage();
                        LogUtil.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 8), message);
                    }
                }
                throw t;
            }
            if (failed) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ex) {
                        String message = EncryptedStringDecoder.decode(new byte[]{}, 100) + ex.getMessage();
                        LogUtil.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 107), message);
                    }
                }
                return null;
            }
            // Normal path: close the stream, logging but ignoring any close failure, and return
            // whatever decodeStream produced.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                    String message = StringDecoder.decode(new byte[]{}, 210) + ex.getMessage();
                    LogUtil.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 250), message);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * A StateListDrawable uses the first entry whose states all match. So selected and pressed
     * resolve to the pressed drawable before the enabled entry and the empty-set entry fall back
     * to normal. The empty state set matches any state and must stay last.
     */
    public static StateListDrawable createStateListDrawable(Context context, Drawable normal,
                                                            Drawable pressed) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normal);
        stateListDrawable.addState(new int[]{}, normal);
        return stateListDrawable;
    }
}
