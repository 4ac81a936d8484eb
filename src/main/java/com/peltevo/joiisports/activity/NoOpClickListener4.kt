/*
 * DialogCallback whose finish override ignores the passed view and does nothing.
 */
package com.peltevo.joiisports.activity

import android.view.View

import com.peltevo.joiisports.util.DialogCallback

class NoOpClickListener4 internal constructor() : DialogCallback {

    override fun finish(responsor: View) {}

}
