/*
 * Ignores the dialog's finish callback, so finishing triggers no action.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.view.View

import com.peltevo.joiisports.util.DialogCallback

class EmptyClickHandlerOne : DialogCallback {
    override fun finish(responsor: View) {

    }
}
