/*
 * Asks a class loaded by reflection whether the display is cropped and for a size array, and uses
 * the array's second entry as the top inset. The class and method names are decoded at call time.
 * Each method is invoked with the Class object as receiver, which suits static methods.
 * getStatusBarInset logs and swallows any failure, while hasNotch lets some failures reach the
 * caller.
 */
package app.display.notch

import android.content.Context
import android.graphics.Rect
import app.crypto.strings.EncryptedStringDecoder
import app.crypto.strings.StringDecoder
import java.lang.reflect.InvocationTargetException

class ReflectNotchHelper : NotchHelper() {

    override fun getStatusBarInset(context: Context): Rect {
        var topInset = 0
        try {
            val idxClass = context.classLoader.loadClass(StringDecoder.decode(byteArrayOf(), 208))
            // crop gates the inset: when it is false, topInset stays 0 even though the size array
            // was read.
            val crop = idxClass.getMethod(EncryptedStringDecoder.decode(byteArrayOf(), 63)).invoke(idxClass) as Boolean
            val displaySize = idxClass.getMethod(StringDecoder.decode(byteArrayOf(), 125)).invoke(idxClass) as IntArray
            if (crop) {
                // Index 1 becomes the inset, so [1080, 80] gives 80. An array shorter than two
                // throws, which is caught below.
                topInset = displaySize[1].toString().toInt()
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return buildInsetRect(context, topInset)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasNotch(context: Context): Boolean {
        return readReflectNotch(context)
    }

    // Asks a class loaded by reflection whether the display has a notch
    @Suppress("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun readReflectNotch(context: Context): Boolean {
        // Stays false when the class or method cannot be found.
        var result = false
        try {
            val idxClass = context.classLoader.loadClass(StringDecoder.decode(byteArrayOf(), 49))
            // Only a missing class or method is caught. An exception inside the invoked method
            // arrives as InvocationTargetException, and a non-Boolean result throws on the cast;
            // both reach the caller.
            result = idxClass.getMethod(StringDecoder.decode(byteArrayOf(), 236)).invoke(idxClass) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return result
    }
}
