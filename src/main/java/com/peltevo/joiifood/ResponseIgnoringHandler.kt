/*
 * Dialog callback whose finish step ignores the response and does nothing.
 */
package com.peltevo.joiifood

import android.view.View

class ResponseIgnoringHandler : com.peltevo.joiisports.util.DialogCallback {
    override fun finish(responsor: View) {
        // 什麼都不做
    }
}
