/*
 * Formats chart values as text using the app's shared number format from AppUtils.
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.github.mikephil.charting.formatter.ValueFormatter
import com.peltevo.joiisports.util.AppUtils

class FloatLabelFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return AppUtils.getNumberFormat().format(value)
    }
}
