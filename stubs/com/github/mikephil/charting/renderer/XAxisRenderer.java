// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: draws the x
// axis of a chart: its labels (through drawLabel, which subclasses replace), grid lines and line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridPaint = new Paint();
    protected final Paint mAxisLinePaint = new Paint();

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** The paint the labels are drawn with, set up from the axis. */
    public Paint getLabelPaint() {
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(mXAxis.getTextSize()));
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        return mAxisLabelPaint;
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        getLabelPaint();
        // A fixed 4 dp gap, unlike the library, which takes the labels' distance from the content
        // from the axis's y offset.
        float gap = Utils.convertDpToPixel(4f);
        XAxisPosition pos = mXAxis.getPosition();
        if (pos == XAxisPosition.TOP || pos == XAxisPosition.BOTH_SIDED) {
            drawLabels(c, mViewPortHandler.contentTop() - gap, new MPPointF(0.5f, 1f));
        }
        if (pos == XAxisPosition.BOTTOM || pos == XAxisPosition.BOTH_SIDED) {
            drawLabels(c, mViewPortHandler.contentBottom() + gap, new MPPointF(0.5f, 0f));
        }
        if (pos == XAxisPosition.TOP_INSIDE) {
            drawLabels(c, mViewPortHandler.contentTop() + gap, new MPPointF(0.5f, 0f));
        }
        if (pos == XAxisPosition.BOTTOM_INSIDE) {
            drawLabels(c, mViewPortHandler.contentBottom() - gap, new MPPointF(0.5f, 1f));
        }
    }

    /** Draws each label that falls inside the content's width at the height y. */
    protected void drawLabels(Canvas c, float y, MPPointF anchor) {
        float[] entries = mXAxis.getEntries();
        float left = mViewPortHandler.contentLeft();
        float right = mViewPortHandler.contentRight();
        for (int i = 0; i < entries.length; i++) {
            float x = mTrans.getPixelX(entries[i]);
            if (x < left - 1f || x > right + 1f) continue;
            String label = mXAxis.getFormattedLabel(i);
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float half = mAxisLabelPaint.measureText(label) / 2f;
                if (i == 0) x = Math.max(x, half);
                if (i == entries.length - 1) x = Math.min(x, mViewPortHandler.getChartWidth() - half);
            }
            // Labels are always drawn level, because the angle is always 0 here; the library
            // passes the axis's label rotation angle, which this stub never reads.
            drawLabel(c, label, x, y, anchor, 0f);
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) return;
        mGridPaint.setColor(mXAxis.getGridColor());
        for (float value : mXAxis.getEntries()) {
            float x = mTrans.getPixelX(value);
            if (x < mViewPortHandler.contentLeft() || x > mViewPortHandler.contentRight()) continue;
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) return;
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        XAxisPosition pos = mXAxis.getPosition();
        float left = mViewPortHandler.contentLeft();
        float right = mViewPortHandler.contentRight();
        if (pos == XAxisPosition.TOP || pos == XAxisPosition.TOP_INSIDE || pos == XAxisPosition.BOTH_SIDED) {
            c.drawLine(left, mViewPortHandler.contentTop(), right, mViewPortHandler.contentTop(), mAxisLinePaint);
        }
        if (pos == XAxisPosition.BOTTOM || pos == XAxisPosition.BOTTOM_INSIDE || pos == XAxisPosition.BOTH_SIDED) {
            c.drawLine(left, mViewPortHandler.contentBottom(), right, mViewPortHandler.contentBottom(), mAxisLinePaint);
        }
    }
}
