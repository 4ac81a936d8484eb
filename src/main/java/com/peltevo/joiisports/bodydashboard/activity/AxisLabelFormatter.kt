/*
 * Turns chart axis values into text labels by using each value as an index into the label list
 * given at construction.
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.github.mikephil.charting.formatter.ValueFormatter

class AxisLabelFormatter(labels: ArrayList<String>) : ValueFormatter() {
    private val labels: ArrayList<String>

    override fun getFormattedValue(value: Float): String {
        val index = value.toInt()
        // The float is checked before it is truncated: with three labels, 2.7 shows labels[2],
        // while -0.5 or 3 show an empty label.
        return if (value >= 0 && value < labels.size) {
            labels[index]
        } else ""
    }

    init {
        this.labels = labels
    }
}
