package app.assets.loader;

import android.util.Base64;

/** Base64 text, as the app's stored config files are written. */
public final class Base64Codec {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
