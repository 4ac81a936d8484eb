/*
 * Passes each LiveData emission to the history screen as an API response, tagged with the chart
 * index fixed at construction.
 */
package com.peltevo.joiisports.bodydashboard.activity

import androidx.lifecycle.Observer
import com.peltevo.healthcenter.api.APIResponseWithData

class ApiResponseObserver(
    private val activity: PhysiologicalInfoHistoryActivity,
    private val index: Int
) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        // A null value passes through to onDeleteResult, but a value of any other type throws
        // ClassCastException here.
        onDataResponse(data as APIResponseWithData?)
    }

    fun onDataResponse(data: APIResponseWithData?) {
        activity.onDeleteResult(data, index)
    }
}
