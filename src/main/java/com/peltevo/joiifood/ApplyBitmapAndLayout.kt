/*
 * Shows the bitmap in the food image, then forces a redraw and a new layout pass.
 */
package com.peltevo.joiifood

import android.graphics.Bitmap

internal suspend fun ApplyBitmapAndLayout(fragment: FoodDetailFragment, bitmap: Bitmap) {

    if (fragment.isViewDestroyed()) {

        return

    }

    fragment.binding.foodImage.setImageBitmap(bitmap)

    fragment.binding.foodImage.invalidate()

    fragment.binding.foodImage.requestLayout()

    if (fragment.isViewDestroyed()) {

        return

    }
}
