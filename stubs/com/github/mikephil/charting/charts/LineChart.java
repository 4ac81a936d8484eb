// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a chart of
// lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws its line data and each data set's values through the base chart's helpers.
 */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas c) {
        drawLines(c, mData);
    }

    @Override
    protected void drawValues(Canvas c) {
        for (LineDataSet set : mData.getDataSets()) drawSetValues(c, set, false);
    }
}
