/*
 * Forwards the bitmap to the fragment's revealImageFor without any view-state check.
 */
package com.peltevo.joiifood

import android.graphics.Bitmap

internal suspend fun SaveBitmapDelegate(fragment: FoodDetailFragment, bitmap: Bitmap) {

    fragment.revealImageFor(bitmap)
}
