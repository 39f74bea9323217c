package app.crypto.strings;

import java.nio.charset.StandardCharsets;

/**
 * Decoder of the project's hidden strings. Their bytes are gone from this copy, so a call gives the
 * bytes back as text, with no key applied: the hidden strings come out blank.
 */
public final class StringDecoder {

    public static String decode(byte[] src, int key) {
        return new String(src, StandardCharsets.UTF_8);
    }

    public static String decryptString(byte[] src, int key) {
        return decode(src, key);
    }
}
