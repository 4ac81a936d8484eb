/*
 * Observes LiveData and hands each value to the history screen's updateFromResponse as an API
 * response, together with the chart index this observer was created for.
 */
package com.peltevo.joiisports.bodydashboard.activity

import androidx.lifecycle.Observer
import com.peltevo.healthcenter.api.APIResponseWithData

class ApiResponseObserverAlt(
    private val activity: PhysiologicalInfoHistoryActivity,
    private val index: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The cast keeps null, so onDeleteResult must accept a missing response.
        onDataResponse(value as APIResponseWithData?)
    }

    fun onDataResponse(value: APIResponseWithData?) {
        activity.onDeleteResult(value, index)
    }
}
