/*
 * Turns chart x-axis positions into labels that show the measure dates of stored manual entries,
 * in the app's date format.
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.github.mikephil.charting.formatter.ValueFormatter
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.util.AppUtils

import java.util.ArrayList

class DateAxisValueFormatter(private val list: ArrayList<MeasureManualDataToStore<*>>?) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // The list must be non-null. The index is truncated, so 2.7 shows entry 2, and
        // out-of-range values give an empty label.
        return if (value >= 0 && value < list!!.size) {
            AppUtils.getDateFormat().format(list!![value.toInt()].measureDate)
        } else ""
    }

}
