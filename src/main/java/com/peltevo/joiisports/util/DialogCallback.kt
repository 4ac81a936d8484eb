/*
 * What a dialog button does; finish gets the pressed button (part garminhealth-screens).
 */
package com.peltevo.joiisports.util

import android.view.View

fun interface DialogCallback {
    fun finish(responsor: View)
}
