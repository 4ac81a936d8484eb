// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a pop-up from
// a layout that the chart draws at the highlighted entry, after refreshContent has filled it.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {
    private Chart<?> mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    public void setChartView(Chart<?> chart) {
        mChart = chart;
    }

    public Chart<?> getChartView() {
        return mChart;
    }

    /** Where the pop-up's top-left corner goes, relative to the entry's point. */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        return new MPPointF();
    }

    /** Called with the highlighted entry before each drawing; lays the view out for its text. */
    public void refreshContent(Entry e, Highlight highlight) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the pop-up at the point, kept inside the chart. */
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        float left = posX + offset.x;
        float top = posY + offset.y;
        if (mChart != null) {
            left = Math.max(0f, Math.min(left, mChart.getWidth() - getWidth()));
            top = Math.max(0f, Math.min(top, mChart.getHeight() - getHeight()));
        }
        int saved = canvas.save();
        canvas.translate(left, top);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
