/*
 * Reveals the bitmap through the fragment only while its view is not destroyed.
 */
package com.peltevo.joiifood

import android.graphics.Bitmap

internal suspend fun SaveBitmapIfActive(fragment: FoodDetailFragment, bitmap: Bitmap) {

    if (!fragment.isViewDestroyed()) {

        fragment.revealImageFor(bitmap)
    }
}
