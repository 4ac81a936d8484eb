/*
 * Holds one data series for ChartView: paired horizontal and vertical values, a draw style, a
 * colour and a choice of vertical axis.
 */
package com.peltevo.chart;

import java.util.Vector;

public class ChartData {
    public static final int CHART_TYPE_LINE = 1;
    public static final int CHART_TYPE_BAR = 1<<1;

    public Vector<Number> verticalData;
    public Vector<Number> horizontalData;
    public int chartType;
    public int color;
    public boolean primaryAxisFlag = true;
}
