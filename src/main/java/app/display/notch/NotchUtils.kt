/*
 * Computes the part of an activity's window that content can use without overlapping a notch, and
 * reports whether the screen has one. getSafeDisplayRect starts from the window's visible frame
 * and shrinks each edge by an inset. On API 28 and later that inset comes from the platform
 * DisplayCutout; on API 26–27 it comes from a checker chosen by brand; older releases get no
 * inset. isNotchScreen follows the same API split.
 */
package app.display.notch

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.crypto.strings.EncryptedStringDecoder
import app.crypto.strings.StringDecoder
import java.util.Locale

object NotchUtils {

    /**
     * 获取全面屏的安全区域Rect
     * @param activity Activity
     * @return Rect
     */
    @JvmStatic
    fun getSafeDisplayRect(activity: Activity): Rect {
        val rect = getWindowVisibleRect(activity)
        //获取安全区域区域
        val safeInset = when {
            // SDK_INT above O_MR1 means API 28 or higher. This branch must come before the O
            // branch, which would also match those releases.
            Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 -> {
                getCutoutRect(activity)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                getCheckerInsetsRect(activity)
            }
            else -> Rect(0, 0, 0, 0)
        }
        // Left and top move inward and right and bottom move back, e.g. frame (0,0,1080,2340) with
        // a top inset of 80 gives (0,80,1080,2340).
        rect.left += safeInset.left
        rect.top += safeInset.top
        rect.right -= safeInset.right
        rect.bottom -= safeInset.bottom
        return rect
    }

    /**
     * 是否为刘海屏
     * @param activity Activity
     * @return Boolean
     */
    @JvmStatic
    fun isNotchScreen(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return getDisplayCutout(activity) != null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return brandChecker.hasNotch(activity)
        }
        return false
    }

    /**
     * 屏幕可视区域Rect
     * @param activity Activity
     * @return Rect
     */
    fun getWindowVisibleRect(activity: Activity): Rect {
        val outRect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(outRect)
        return outRect
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutoutRect(activity: Activity): Rect {
        with(getDisplayCutout(activity)) {
            // With no cutout, all insets are zero, so the visible frame is returned unchanged.
            return if (this == null) Rect()
            else Rect(this.safeInsetLeft, this.safeInsetTop, this.safeInsetRight, this.safeInsetBottom)
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        // rootWindowInsets is null while the decor view is not attached, so early calls report no
        // cutout.
        return (activity.window.decorView.rootWindowInsets
                ?: return null).displayCutout
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    fun getCheckerInsetsRect(activity: Activity): Rect {
        return with(brandChecker) {
            if (this.hasNotch(activity)) this.getStatusBarInset(activity) else Rect()
        }
    }

    // 按品牌选择刘海屏检测实现
    @get:RequiresApi(Build.VERSION_CODES.O)
    val brandChecker
        get() = when (brand.toUpperCase(Locale.ROOT)) {
            // The brand is upper-cased with Locale.ROOT so the match does not depend on the device
            // locale. A new checker is built on each read, and an unmatched brand falls back to
            // NotchHelper.
            EncryptedStringDecoder.decryptString(byteArrayOf(), 175) -> ResourceNotchChecker()
            StringDecoder.decode(byteArrayOf(), 254) -> FeatureNotchHelper()
            EncryptedStringDecoder.decryptString(byteArrayOf(), 11) -> SystemFlagNotchChecker()
            EncryptedStringDecoder.decryptString(byteArrayOf(), 40) -> ReflectNotchHelper()
            else -> NotchHelper()
        }

    val brand: String
        get() = Build.BRAND
}
