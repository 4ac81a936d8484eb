/*
 * Formats chart values as text using the app's shared number format from AppUtils.
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.github.mikephil.charting.formatter.ValueFormatter
import format.ChartNumberFormats

class FloatLabelFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return ChartNumberFormats.getNumberFormat().format(value)
    }
}
