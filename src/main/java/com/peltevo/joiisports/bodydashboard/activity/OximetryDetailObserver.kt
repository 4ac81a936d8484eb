/*
 * Shows an oximetry detail dialog when the detail data arrives, pairing it with the oximetry
 * record from the measurement given at construction. The dialog is created once and kept on the
 * activity's oximetryDetailDialog, so later emissions reuse the same dialog. A null detail shows
 * an error toast instead.
 */
package com.peltevo.joiisports.bodydashboard.activity

import androidx.lifecycle.Observer
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports5.data.users.model.UserOximetry
import com.peltevo.joiisports5.data.users.model.UserOximetryDetail
import com.peltevo.joiisports5.dialog.UserOximetryDetailDialog
import helper.ToastHelper

class OximetryDetailObserver(
    val activity: PhysiologicalInfoHistoryActivity,
    private val measureData: MeasureManualDataToStore<Any>
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val detail = value as UserOximetryDetail?
        showOximetryDetail(detail)
    }

    fun showOximetryDetail(detail: UserOximetryDetail?) {
        if (detail != null) {
            // The first detail creates the dialog and stores it on the activity for reuse.
            if (activity.oximetryDetailDialog == null) {
                activity.oximetryDetailDialog =
                    UserOximetryDetailDialog()
                activity.oximetryDetailDialog!!.showDialog(
                    activity,
                    activity.application,
                    measureData.measureDataValue as UserOximetry,
                    detail.getDetailData()
                )
            } else if (!activity.oximetryDetailDialog!!.isDialogShowing) activity.oximetryDetailDialog!!.showDialog(
                activity,
                activity.application,
                measureData.measureDataValue as UserOximetry,
                detail.getDetailData()
            )
        } else {
            // A null detail means no data came back, so the user sees a health-data error.
            ToastHelper.showToast(
                activity,
                activity.getString(R.string.error_user_health_data)
            )
        }
    }
}
