/*
 * Watches respiration view states and sends only DeleteResult states to the history screen,
 * passing the state's result with the chart index stored here.
 */
package com.peltevo.joiisports.bodydashboard.activity

import androidx.lifecycle.Observer
import com.peltevo.joiisports.viewmodel.UserRespirationViewState

class DeleteResultObserver(
    private val activity: PhysiologicalInfoHistoryActivity,
    private val index: Int
) : Observer<Any?> {
    /**
     * A null value skips handling through the safe call.
     */
    override fun onChanged(value: Any?) {
        (value as UserRespirationViewState?)?.handleResonse()
    }

    fun UserRespirationViewState.handleResonse() {
        // Any state that is not a DeleteResult falls through this when and is ignored.
        when (this) {
            is UserRespirationViewState.DeleteResult -> alterDeleteResult()
            else -> {}
        }
    }

    private fun UserRespirationViewState.DeleteResult.alterDeleteResult() {
        activity.onDeleteResult(result, index)
    }
}
