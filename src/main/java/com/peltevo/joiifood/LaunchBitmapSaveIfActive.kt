/*
 * Runs SaveBitmapIfActive on the main thread, so its view check and the reveal happen together
 * there.
 */
package com.peltevo.joiifood

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LaunchBitmapSaveIfActive(fragment: FoodDetailFragment, bitmap: Bitmap) {

    withContext(Dispatchers.Main) {
        SaveBitmapIfActive(fragment, bitmap)
    }
}
