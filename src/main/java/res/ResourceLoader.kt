/*
 * Loads the app's resources for views that draw them (MaskEditText, MaskTextView).
 */
package res

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object ResourceLoader {
    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
}
