/*
 * Renders chart values as text through the shared number format that AppUtils returns.
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.github.mikephil.charting.formatter.ValueFormatter
import com.peltevo.joiisports.util.AppUtils

class FloatLabelFormatterAlt : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return AppUtils.getNumberFormat().format(value)
    }
}
