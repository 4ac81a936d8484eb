/*
 * Collects batches of Tanita body-composition records from a flow and wraps each record, as it is,
 * in a measurement marked with the TANITA source code. It then appends the batch to the history
 * screen's list and refreshes the chart, display and details before hiding the loading indicator.
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.data.tanita.entity.TanitaBodyCompositionRecord
import kotlinx.coroutines.flow.FlowCollector
import java.util.ArrayList
import java.util.Date

internal class TanitaRecordCollector(private val activity: PhysiologicalInfoHistoryActivity) :
    FlowCollector<List<TanitaBodyCompositionRecord>> {

    override suspend fun emit(list: List<TanitaBodyCompositionRecord>) {
        saveTanitaRecords(list)
    }

    suspend fun saveTanitaRecords(records: List<TanitaBodyCompositionRecord>) {
        // An empty batch leaves the screen as it was, including the loading indicator.
        if (records.isEmpty()) return
        val list = ArrayList<MeasureManualDataToStore<TanitaBodyCompositionRecord>>()
        for (data in records) {
            val model = MeasureManualDataToStore<TanitaBodyCompositionRecord>()
            model.measureDate = Date(data.measureTime)
            model.whereDataFrom = MeasureType.TANITA.code
            model.measureDataValue = data
            list.add(model)
        }
        // Appending the whole batch before markYearHeaders means the chart is rebuilt once per
        // emission.
        activity.measureDataList.addAll(list)
        activity.markYearHeaders(true)
        activity.updateChartView()
        activity.setupList()
        activity.dismissLoading()
    }
}
