/*
 * Toggles the extra text of the given CustomizeTextView every time the dialog finishes.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.view.View

import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.util.uielement.CustomizeTextView

class CustomTextClickHandler (private val view: CustomizeTextView) : DialogCallback {
    override fun finish(responsor: View) {
        view.toggleExtraText()
    }

}
