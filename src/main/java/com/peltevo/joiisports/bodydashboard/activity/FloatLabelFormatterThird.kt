/*
 * Formats chart values with AppUtils' common number format, so labels match the app's other
 * formatted numbers.
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.github.mikephil.charting.formatter.ValueFormatter
import format.ChartNumberFormats

class FloatLabelFormatterThird : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return ChartNumberFormats.getNumberFormat().format(value)
    }
}
