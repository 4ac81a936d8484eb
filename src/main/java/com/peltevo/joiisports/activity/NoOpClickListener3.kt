/*
 * DialogCallback with an empty finish, so invoking it has no effect at all.
 */
package com.peltevo.joiisports.activity

import android.view.View

import com.peltevo.joiisports.util.DialogCallback

class NoOpClickListener3 internal constructor() : DialogCallback {

    override fun finish(responsor: View) {}

}
