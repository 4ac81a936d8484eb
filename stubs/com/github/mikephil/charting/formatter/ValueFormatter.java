// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: turns a value
// (an axis position or a data point) into the text the chart draws.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public abstract class ValueFormatter {
    /** Used where no formatter is set: up to two decimals. */
    public static final ValueFormatter DEFAULT = new ValueFormatter() {
    };

    public String getFormattedValue(float value) {
        return new DecimalFormat("0.##").format(value);
    }
}
