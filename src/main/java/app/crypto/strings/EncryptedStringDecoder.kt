package app.crypto.strings

import app.crypto.strings.codec.Base64Decoder

object EncryptedStringDecoder {
    // Base64-decodes the source bytes, then decrypts them with the given key.
    @JvmStatic
    fun decryptString(src : ByteArray, key : Int) : String {
        return StringDecoder.decode(Base64Decoder.decode(src, 0), key)
    }

    // The bytes as text, with no key applied (see StringDecoder).
    @JvmStatic
    fun decode(src : ByteArray, key : Int) : String {
        return StringDecoder.decode(src, key)
    }
}
