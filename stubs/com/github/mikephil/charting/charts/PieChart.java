// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a pie or ring
// of slices, each as large as its share of the total.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

/**
 * Sums the absolute slice values so that each slice's sweep is its share of 360 degrees, starting
 * at mRotationAngle. It then draws the hole and a see-through ring, and writes each slice's text
 * at the ring's middle radius. The highlighted slice is drawn wider by the data set's selection
 * shift.
 */
public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mRotationAngle = 270f;
    private boolean mDrawEntryLabels = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hands the value formatter each slice's share in percent instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    /** The outer edge of the see-through ring around the hole, in percent of the radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    /** The app sets no centre text, so there is nothing to draw there either way. */
    public void setDrawCenterText(boolean enabled) {
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    private float total() {
        float total = 0f;
        for (PieEntry e : mData.getDataSets().get(0).getValues()) total += Math.abs(e.getValue());
        return total == 0f ? 1f : total;
    }

    private float radius() {
        float shift = Utils.convertDpToPixel(mData.getDataSets().get(0).getSelectionShift());
        return Math.max(0f, Math.min(getWidth(), getHeight() - getLegendHeight()) / 2f - shift);
    }

    @Override
    protected void drawChart(Canvas c) {
        PieDataSet set = mData.getDataSets().get(0);
        float cx = getWidth() / 2f;
        float cy = (getHeight() - getLegendHeight()) / 2f;
        float r = radius();
        float inner = mDrawHole ? r * mHoleRadius / 100f : 0f;
        float total = total();
        float gap = set.getEntryCount() > 1 ? (float) Math.toDegrees(Utils.convertDpToPixel(set.getSliceSpace()) / Math.max(r, 1f)) : 0f;
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = 360f * Math.abs(set.getEntryForIndex(i).getValue()) / total;
            float outer = mHighlight != null && (int) mHighlight.getX() == i
                    ? r + Utils.convertDpToPixel(set.getSelectionShift()) : r;
            if (sweep > gap) {
                Path slice = new Path();
                slice.arcTo(new RectF(cx - outer, cy - outer, cx + outer, cy + outer), angle + gap / 2f, sweep - gap);
                if (inner > 0f) {
                    slice.arcTo(new RectF(cx - inner, cy - inner, cx + inner, cy + inner), angle + sweep - gap / 2f, -(sweep - gap));
                } else {
                    slice.lineTo(cx, cy);
                }
                slice.close();
                mPaint.setColor(set.getColor(i));
                c.drawPath(slice, mPaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            if (Color.alpha(mHoleColor) > 0) {
                mPaint.setColor(mHoleColor);
                c.drawCircle(cx, cy, inner, mPaint);
            }
            float ring = r * mTransparentCircleRadius / 100f;
            if (ring > inner) {
                mPaint.setColor(mTransparentCircleColor);
                mPaint.setAlpha(mTransparentCircleAlpha);
                Path path = new Path();
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addCircle(cx, cy, ring, Path.Direction.CW);
                path.addCircle(cx, cy, inner, Path.Direction.CW);
                c.drawPath(path, mPaint);
            }
        }
        drawTexts(c, set, cx, cy, (r + inner) / 2f, total);
    }

    /** Each slice's value (or share) and label, in the middle of the slice. */
    private void drawTexts(Canvas c, PieDataSet set, float cx, float cy, float at, float total) {
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
        float line = Utils.calcTextHeight(mValuePaint);
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = 360f * Math.abs(e.getValue()) / total;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) (at * Math.cos(mid));
            float y = cy + (float) (at * Math.sin(mid));
            angle += sweep;
            mValuePaint.setColor(set.getValueTextColor());
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue();
                c.drawText(set.getValueFormatter().getFormattedValue(value), x, y, mValuePaint);
            }
            // Entry labels here take the data set's value text colour. MPAndroidChart paints them
            // with its own entry label paint, which is white by default.
            if (mDrawEntryLabels && e.getLabel() != null) c.drawText(e.getLabel(), x, y + line, mValuePaint);
        }
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        PieDataSet set = mData.getDataSets().get(0);
        int i = (int) h.getX();
        return i >= 0 && i < set.getEntryCount() ? set.getEntryForIndex(i) : null;
    }

    @Override
    protected MPPointF getMarkerPosition(Highlight h, Entry e) {
        float angle = mRotationAngle;
        float total = total();
        PieDataSet set = mData.getDataSets().get(0);
        for (int i = 0; i < (int) h.getX(); i++) angle += 360f * Math.abs(set.getEntryForIndex(i).getValue()) / total;
        double mid = Math.toRadians(angle + 180f * Math.abs(((PieEntry) e).getValue()) / total);
        // This stub points the marker at the outer rim. MPAndroidChart moves it inward, to the
        // middle of the ring when the hole is drawn.
        float r = radius();
        return new MPPointF(getWidth() / 2f + (float) (r * Math.cos(mid)),
                (getHeight() - getLegendHeight()) / 2f + (float) (r * Math.sin(mid)));
    }
}
