/*
 * Dialog callback whose finish does nothing, for buttons that need no action.
 */
package com.peltevo.joiisports.activity

import android.view.View
import com.peltevo.joiisports.util.DialogCallback

class EmptyConfirmListener internal constructor() : DialogCallback {
    override fun finish(responsor: View) {
    }
}
