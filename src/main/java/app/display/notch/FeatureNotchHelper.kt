/*
 * Reports a notch whenever the package manager lists one particular system feature, named by a
 * decoded string.
 */
package app.display.notch

import android.content.Context
import app.crypto.strings.EncryptedStringDecoder

class FeatureNotchHelper: NotchHelper() {

    override fun hasNotch(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(EncryptedStringDecoder.decode(byteArrayOf(), 237))
    }
}
