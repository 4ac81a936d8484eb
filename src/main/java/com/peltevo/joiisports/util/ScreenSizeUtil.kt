/*
 * Sizes on this screen: density-independent pixels in pixels.
 */
package com.peltevo.joiisports.util

import android.content.Context
import android.util.TypedValue

class ScreenSizeUtil(private val context: Context) {

    fun dpToPx(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
