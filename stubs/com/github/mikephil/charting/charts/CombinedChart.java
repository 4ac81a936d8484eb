// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: bars and lines
// in one chart, drawn in the order set by setDrawOrder.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    public enum DrawOrder { BAR, LINE }

    private DrawOrder[] mDrawOrder = {DrawOrder.BAR, DrawOrder.LINE};

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The kinds of series in the order they are drawn, the last on top. */
    public void setDrawOrder(DrawOrder[] order) {
        mDrawOrder = order;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    @Override
    protected BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    @Override
    protected void drawData(Canvas c) {
        for (DrawOrder order : mDrawOrder) {
            if (order == DrawOrder.BAR) drawBars(c, mData.getBarData());
            else drawLines(c, mData.getLineData());
        }
    }

    @Override
    protected void drawValues(Canvas c) {
        for (DataSet<? extends Entry> set : mData.getDataSets()) drawSetValues(c, set, !(set instanceof LineDataSet));
    }
}
