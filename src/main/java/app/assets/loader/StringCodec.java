package app.assets.loader;

/**
 * Decoding of the text of stored assets. Their encoding belongs to the project's hidden strings
 * (see app.crypto.strings.StringDecoder): the text is given back as it is.
 */
public final class StringCodec {

    public static String decode(String text) {
        return text;
    }
}
