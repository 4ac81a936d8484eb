/*
 * Reset-confirm callback: on confirm it sends the clear-data command through the activity's view
 * model.
 */
package com.peltevo.joiisports.activity

import android.view.View
import com.peltevo.joiisports.util.DialogCallback

class ConfirmResetListener internal constructor(private val activity: HnWatchActivity) : DialogCallback {
    override fun finish(responsor: View) {
        activity.viewModel.sendClearData()
    }
}
