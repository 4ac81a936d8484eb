/*
 * DialogCallback whose finish override does nothing with the view it is given.
 */
package com.peltevo.joiisports.activity

import android.view.View

import com.peltevo.joiisports.util.DialogCallback

class NoOpClickListener2 internal constructor() : DialogCallback {

    override fun finish(responsor: View) {}

}
