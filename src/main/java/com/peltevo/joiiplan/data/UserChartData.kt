/*
 * Bundles chart titles, x-axis date labels, line entries, two bar entry lists and stored history
 * for one chart.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore

/**
 * Only isLineChart has a default, so callers must supply every list and the label array.
 */
@Keep
data class UserChartData(
    var title: ArrayList<String>,
    var isLineChart : Boolean = true,
    var xAxisForDateTextList : Array<String>,
    var lineChartDataEntries : ArrayList<Entry>,
    var barChartDataEntries1 : ArrayList<BarEntry>,
    var barChartDataEntries2 : ArrayList<BarEntry>,
    var historyDataList : ArrayList<MeasureManualDataToStore<*>>
    )
