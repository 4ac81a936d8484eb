/*
 * After the first layout pass, copies the view's width and height into the activity's maximum
 * image size, then stops listening.
 */
package com.peltevo.joiifood

import android.view.View
import android.view.ViewTreeObserver

class LayoutSizeListener(
    private val view: View,
    private val activity: StillImageActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.imageMaxWidth = view.width
        activity.imageMaxHeight = view.height
        if (activity.selectedSize == "w:screen") {

        }
    }
}
