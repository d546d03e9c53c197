package com.android.sdk.lib.common.util

import android.content.res.Resources

/**
 * The screen's size in pixels, and dp to px and back.
 */
object ScreenUtils {
    private val metrics get() = Resources.getSystem().displayMetrics

    fun getScreenWidth(): Int = metrics.widthPixels

    fun getScreenHeight(): Int = metrics.heightPixels

    fun dpToPx(dp: Float): Float = dp * metrics.density

    fun pxToDp(px: Float): Float = px / metrics.density
}
