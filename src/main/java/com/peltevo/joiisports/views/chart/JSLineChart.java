/*
 * A LineChart subclass whose only constructor is protected and passes a null context to the
 * parent.
 */
package com.peltevo.joiisports.views.chart;

import com.github.mikephil.charting.charts.LineChart;

public class JSLineChart extends LineChart {
    protected JSLineChart() {
        super(null);
    }
}
