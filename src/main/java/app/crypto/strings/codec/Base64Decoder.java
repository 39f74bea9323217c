/*
 * Decodes Base64 bytes through Android's Base64, using the caller's flags.
 */
package app.crypto.strings.codec;

import android.util.Base64;

public final class Base64Decoder {

    public static byte[] decode(byte[] src, int flags) {
        return Base64.decode(src, flags);
    }
}
