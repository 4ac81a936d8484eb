/*
 * Collects batches of Accuniq records from a flow and wraps each one as a measurement with its
 * time, its source code and its Gson-parsed payload. The batch is appended to the history screen's
 * measureList, and then the screen refreshes its chart, display and details and hides the loading
 * indicator.
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.peltevo.healthcenter.api.Constants
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.data.accuniq.enitity.AccuniqData
import com.peltevo.joiisports.data.accuniq.enitity.Payload
import kotlinx.coroutines.flow.FlowCollector
import java.util.ArrayList
import java.util.Date

internal class AccuniqRecordCollector(private val activity: PhysiologicalInfoHistoryActivity) :
    FlowCollector<List<AccuniqData>> {
    override suspend fun emit(value: List<AccuniqData>) {
        saveAccuniqRecords(value)
    }

    /**
     * Converts the Accuniq records into chart entries and refreshes the screen.
     */
    suspend fun saveAccuniqRecords(records: List<AccuniqData>) {
        // An empty batch returns early, so nothing is refreshed and dismissLoading is not called.
        if (records.isEmpty()) return
        val list = ArrayList<MeasureManualDataToStore<Payload>>()
        for (data in records) {
            val model = MeasureManualDataToStore<Payload>()
            // A record with no payload JSON is still added, with a null measureDataValue; JSON
            // that Gson cannot parse makes it throw here.
            val payload = data.payload?.let {
                Constants.GSON.fromJson<Payload>(
                    it,
                    Payload::class.java
                )
            }
            // Date reads measureTime as milliseconds since the epoch.
            model.measureDate = Date(data.measureTime)
            model.whereDataFrom = MeasureType.Accuniq.getCode()
            model.measureDataValue = payload
            list.add(model)
        }
        // New entries are added after the existing ones and do not replace them, and the refreshes
        // run only once the whole batch is in.
        activity.measureDataList.addAll(list)
        activity.markYearHeaders(true)
        activity.updateChartView()
        activity.setupList()
        activity.dismissLoading()
    }
}
