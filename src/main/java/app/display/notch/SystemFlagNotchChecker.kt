/*
 * Treats the screen as notched when either of two integer flags, passed to a static method found
 * by reflection on a class loaded by name, reports true.
 */
package app.display.notch

import android.annotation.SuppressLint
import android.content.Context
import app.crypto.strings.EncryptedStringDecoder
import app.crypto.strings.StringDecoder

/**
 * Both flags are always queried, because or is not short-circuiting.
 */
internal class SystemFlagNotchChecker : NotchHelper() {

    // 任一标志位返回 true 即视为刘海屏
    override fun hasNotch(context: Context) =
        hasSystemFlag(32)
                .or(
                        hasSystemFlag(8))

    @SuppressLint("PrivateApi")
    fun hasSystemFlag(flagName: Int): Boolean {
        try {

            val c = Class.forName(
                    EncryptedStringDecoder.decryptString(byteArrayOf(), 192)
            )
            // The result is cast to Boolean.
            return c
                    .getMethod(
                            StringDecoder.decode(byteArrayOf(), 32), Integer.TYPE)
                    .invoke(c, flagName) as Boolean

        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        // A missing class or method is printed and yields false.
        return false
    }

}
