package com.peltevo.joiisports.bodydashboard.activity

import com.github.mikephil.charting.formatter.ValueFormatter
import format.ChartNumberFormats

/**
 * Formats chart values with the app's shared number format, so axis labels match the rest of the
 * app.
 */
class NumberValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = ChartNumberFormats.getNumberFormat().format(value)
}
