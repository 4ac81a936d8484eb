// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a chart of
// bars, plain, stacked or in groups.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws a grey column behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public boolean isHighlightFullBarEnabled() {
        return mHighlightFullBarEnabled;
    }

    /** With false, a tap on a stacked bar highlights only the part under it. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    /** Lays the sets' bars out side by side in groups from fromX (see BarData.groupBars). */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mData.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    @Override
    protected BarData getBarData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas c) {
        drawBars(c, mData);
    }

    @Override
    protected void drawValues(Canvas c) {
        for (BarDataSet set : mData.getDataSets()) drawSetValues(c, set, true);
    }
}
