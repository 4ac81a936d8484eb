/*
 * A dialog callback that ignores the view passed to it and shows a toast saying the data could not
 * be loaded.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.view.View
import com.peltevo.joiisports.R
import com.peltevo.joiisports.util.DialogCallback
import helper.ToastHelper

class ViewFinishErrorHandler(private val activity: PhysiologicalInfoHistoryActivity) :
    DialogCallback {
    override fun finish(responsor: View) {
        ToastHelper.showToast(activity, activity.getString(R.string.error_get_data))
    }
}
