/*
 * Base notch helper whose inset is a status-bar height, looked up as a dimension resource by
 * decoded names and then placed by display rotation. Here hasNotch always returns false, so
 * subclasses override it, and they may also override getStatusBarInset. buildInsetRect is not
 * open, so both subclasses shown pass their inset through the same rotation mapping.
 */
package app.display.notch

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.crypto.strings.EncryptedStringDecoder
import app.crypto.strings.StringDecoder
import java.lang.reflect.InvocationTargetException

open class NotchHelper {

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getStatusBarInset(context: Context): Rect {
        val resources: Resources = context.resources
        val resourceId =
            resources.getIdentifier(EncryptedStringDecoder.decode(byteArrayOf(), 86), EncryptedStringDecoder.decode(byteArrayOf(), 241), StringDecoder.decode(byteArrayOf(), 86))
        // getIdentifier returns 0 when no resource matches, so the inset falls back to 0 and the
        // Rect comes out empty in every rotation.
        val top = if (resourceId > 0) resources.getDimensionPixelOffset(resourceId) else 0
        return buildInsetRect(context, top)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun hasNotch(context: Context): Boolean {
        return false
    }

    fun buildInsetRect(context: Context, topInset: Int): Rect {
        // The service name is decoded at call time, and the result is cast to WindowManager, so
        // any other service type would throw ClassCastException.
        val windowManager = context.getSystemService(StringDecoder.decode(byteArrayOf(), 11)) as WindowManager
        // Rect takes left, top, right, bottom, so with topInset 60, ROTATION_90 gives Rect(60, 0,
        // 0, 0). ROTATION_180 falls to the else branch and gets no inset.
        return when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_0   -> Rect(0, topInset, 0, 0)
            Surface.ROTATION_90  -> Rect(topInset, 0, 0, 0)
            Surface.ROTATION_270 -> Rect(0, 0, topInset, 0)
            else                 -> Rect(0, 0, 0, 0)
        }
    }
}
