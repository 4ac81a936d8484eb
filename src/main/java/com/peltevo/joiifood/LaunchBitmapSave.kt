/*
 * Switches to the main thread before passing the bitmap to SaveBitmapDelegate, so the fragment's
 * reveal runs there.
 */
package com.peltevo.joiifood

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LaunchBitmapSave(fragment: FoodDetailFragment, bitmap: Bitmap) {

    withContext(Dispatchers.Main) {
        SaveBitmapDelegate(fragment, bitmap)
    }
}
