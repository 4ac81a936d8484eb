/*
 * Dialog callback whose finish ignores the pressed view and does nothing.
 */
package com.peltevo.joiisports5.activity

import android.view.View
import com.peltevo.joiisports.util.DialogCallback

class NoOpClickListener : DialogCallback {
    override fun finish(responsor: View) {
        // No operation needed.
    }
}
