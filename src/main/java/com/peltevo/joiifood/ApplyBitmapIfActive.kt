/*
 * Sets the food image only while the fragment's view still exists.
 */
package com.peltevo.joiifood

import android.graphics.Bitmap

internal suspend fun ApplyBitmapIfActive(fragment: FoodDetailFragment, bitmap: Bitmap) {

    if (!fragment.isViewDestroyed()) {
        fragment.binding.foodImage.setImageBitmap(bitmap)
    }
}
