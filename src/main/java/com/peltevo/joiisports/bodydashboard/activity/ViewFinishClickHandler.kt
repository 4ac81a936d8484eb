/*
 * A dialog callback that, when the dialog finishes, refreshes the history chart at the index given
 * at construction.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.view.View
import com.peltevo.joiisports.util.DialogCallback

class ViewFinishClickHandler(
    private val activity: PhysiologicalInfoHistoryActivity,
    private val index: Int
) :
    DialogCallback {
    override fun finish(responsor: View) {
        activity.refreshChartAt(index)
    }
}
