/*
 * Handles the dialog's finish callback by doing nothing with the view.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.view.View

import com.peltevo.joiisports.util.DialogCallback

class EmptyClickHandlerFour : DialogCallback {
    override fun finish(responsor: View) {

    }
}
