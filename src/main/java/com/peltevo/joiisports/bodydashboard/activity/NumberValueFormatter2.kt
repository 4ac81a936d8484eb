package com.peltevo.joiisports.bodydashboard.activity

import com.github.mikephil.charting.formatter.ValueFormatter
import format.ChartNumberFormats

/**
 * Formats chart values with the app's shared number format, so labels match its other numbers.
 */
class NumberValueFormatter2 : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = ChartNumberFormats.getNumberFormat().format(value)
}
