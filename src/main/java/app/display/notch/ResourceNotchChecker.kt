/*
 * Decides whether there is a notch by calling a static two-string method, found by reflection on a
 * class loaded by name, and comparing its result with an expected value. It sizes the top inset
 * from a dimension resource looked up by identifier.
 */
package app.display.notch

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.crypto.strings.EncryptedStringDecoder
import app.crypto.strings.StringDecoder

/**
 * 通过反射读取配置值判断是否为刘海屏
 */
internal class ResourceNotchChecker : NotchHelper() {
    @JvmField
    val helperClassName = EncryptedStringDecoder.decryptString(byteArrayOf(), 248)
    override fun getStatusBarInset(context: Context): Rect {
        // getIdentifier returns 0 when the resource is missing, so only a positive id is read.
        val id = context.resources.getIdentifier(StringDecoder.decode(byteArrayOf(), 238),
                EncryptedStringDecoder.decryptString(byteArrayOf(), 69),
                EncryptedStringDecoder.decryptString(byteArrayOf(), 21))
        val sbHeight = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        // A zero height defers to the parent's inset instead of building a zero-height rect.
        return if (sbHeight == 0) super.getStatusBarInset(context) else buildInsetRect(context, sbHeight)
    }

    override fun hasNotch(context: Context): Boolean {
        // This is true only when the reflected call returns exactly the expected string. On
        // failure the default comes back, and its comparison decides the result.
        return invokeStringMethod(StringDecoder.decode(byteArrayOf(), 177),
                StringDecoder.decode(byteArrayOf(), 25)) == StringDecoder.decode(byteArrayOf(), 218)
    }

    @SuppressLint("PrivateApi")
    fun invokeStringMethod(key: String, defValue: String): String {
        try {
            val c = Class.forName(helperClassName)
            // For a static method the receiver argument is ignored, and the result is cast to
            // String.
            return c
                    .getMethod(EncryptedStringDecoder.decryptString(byteArrayOf(), 254),
                            String::class.java, String::class.java).invoke(c, key, defValue) as String
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Throwable) {
            // 其他错误时直接返回默认值
        }
        // This is reached after any caught failure, so callers get defValue instead of an
        // exception.
        return defValue
    }
}
