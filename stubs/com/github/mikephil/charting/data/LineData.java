// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the line
// series of a chart.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}
