/*
 * Renders chart values as text through the shared number format that AppUtils returns.
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.github.mikephil.charting.formatter.ValueFormatter
import format.ChartNumberFormats

class FloatLabelFormatterAlt : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return ChartNumberFormats.getNumberFormat().format(value)
    }
}
