// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a chart with
// an x axis and two y axes: ranges from the data or the axes, zoom and scroll, touch, and the
// drawing of bar and line series, their values, limit lines and the highlighted entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    protected boolean mDrawBarShadow;
    /**
     * This is true here by default, but MPAndroidChart's BarChart starts with false. There a tap
     * on a stacked bar highlights only the part under it until setHighlightFullBarEnabled(true) is
     * called.
     */
    protected boolean mHighlightFullBarEnabled = true;
    private boolean mPinchZoom;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mDrawGridBackground;
    private float[] mCustomOffsets;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
        mChartTouchListener = new ChartTouchListener(this);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChartTouchListener = new ChartTouchListener(this);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public XAxisRenderer getXAxisRenderer() {
        return mXAxisRenderer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoom;
    }

    /** With pinch zoom both axes scale together, otherwise along the pinch's main direction. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Fixes the content's distance from the view's edges, in pixels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    /** The widest and narrowest x ranges zoom may show. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        setVisibleXRangeMinimum(minXRange);
        calcMinMax();
        mViewPortHandler.setMinimumScaleX(xRange() / maxXRange);
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        calcMinMax();
        mViewPortHandler.setMaximumScaleX(xRange() / minXRange);
    }

    /** Zooms by the factors around the pixel (x, y). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        mViewPortHandler.zoom(scaleX, scaleY, x, y);
        invalidate();
    }

    public void resetZoom() {
        mViewPortHandler.resetZoom();
        invalidate();
    }

    /** Scrolls so that the x value is at the left edge of the content. */
    public void moveViewToX(float xValue) {
        calcMinMax();
        mViewPortHandler.moveToOffsetX((xValue - mXAxis.getAxisMinimum()) / xRange());
        invalidate();
    }

    public float getLowestVisibleX() {
        calcMinMax();
        return mXAxis.getAxisMinimum() + mViewPortHandler.getOffsetX() * xRange();
    }

    public float getHighestVisibleX() {
        return getLowestVisibleX() + xRange() / mViewPortHandler.getScaleX();
    }

    private float xRange() {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return range == 0f ? 1f : range;
    }

    /** The bar data of the chart, if it has bars. */
    protected BarData getBarData() {
        return null;
    }

    /** Sets the axes' ranges from the data where they are not fixed. */
    protected void calcMinMax() {
        if (mData == null || mData.getEntryCount() == 0) return;
        BarData bars = getBarData();
        float half = bars == null ? 0f : bars.getBarWidth() / 2f;
        // The x range is always widened by half a bar width on each side. The library does this
        // only after setFitBars(true); by default it uses the data's x minimum and maximum as they
        // are.
        mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half, 0f, false);
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            float min = mData.getYMin(axis.getAxisDependency());
            float max = mData.getYMax(axis.getAxisDependency());
            if (min > max) {
                min = mData.getYMin();
                max = mData.getYMax();
            }
            if (bars != null) {
                for (BarDataSet set : bars.getDataSets()) {
                    if (set.getAxisDependency() != axis.getAxisDependency()) continue;
                    for (BarEntry e : set.getValues()) {
                        if (!e.isStacked()) continue;
                        for (int k = 0; k < e.getYVals().length; k++) {
                            float[] part = barPart(e, k);
                            min = Math.min(min, Math.min(part[0], part[1]));
                            max = Math.max(max, Math.max(part[0], part[1]));
                        }
                    }
                }
            }
            axis.calculate(min, max, 0.1f, bars != null);
        }
    }

    @Override
    protected void drawChart(Canvas c) {
        calcMinMax();
        float lowX = getLowestVisibleX();
        float highX = getHighestVisibleX();
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            float range = axis.getAxisMaximum() - axis.getAxisMinimum();
            float low = axis.getAxisMinimum() + mViewPortHandler.getOffsetY() * range;
            axis.computeEntries(low, low + range / mViewPortHandler.getScaleY());
        }
        mXAxis.computeEntries(lowX, highX);
        calculateOffsets();
        mLeftAxisTransformer.setValueRange(mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum(),
                mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum());
        mRightAxisTransformer.setValueRange(mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum(),
                mAxisRight.getAxisMinimum(), mAxisRight.getAxisMaximum());

        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(content, mPaint);
        }
        mXAxisRenderer.renderGridLines(c);
        drawYAxisLines(c, mAxisLeft, mLeftAxisTransformer, true);
        drawYAxisLines(c, mAxisRight, mRightAxisTransformer, true);

        int saved = c.save();
        c.clipRect(content);
        drawData(c);
        if (mHighlight != null) drawHighlight(c, mHighlight);
        c.restoreToCount(saved);

        drawLimitLines(c, mAxisLeft, mLeftAxisTransformer);
        drawLimitLines(c, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer.renderAxisLine(c);
        drawYAxisLines(c, mAxisLeft, mLeftAxisTransformer, false);
        drawYAxisLines(c, mAxisRight, mRightAxisTransformer, false);
        mXAxisRenderer.renderAxisLabels(c);
        drawYAxisLabels(c, mAxisLeft, mLeftAxisTransformer);
        drawYAxisLabels(c, mAxisRight, mRightAxisTransformer);

        saved = c.save();
        c.clipRect(content.left - 2f, 0f, content.right + 2f, content.bottom);
        drawValues(c);
        c.restoreToCount(saved);
    }

    /** Draws the series. */
    protected abstract void drawData(Canvas c);

    /** Draws the value texts of the series. */
    protected abstract void drawValues(Canvas c);

    private void calculateOffsets() {
        if (mCustomOffsets != null) {
            mViewPortHandler.restrainViewPort(mCustomOffsets[0], mCustomOffsets[1], mCustomOffsets[2], mCustomOffsets[3]);
            return;
        }
        // Here 8 dp is added to every side. The library instead keeps each side's offset at no
        // less than its minimum offset, which is 15 dp by default.
        float min = Utils.convertDpToPixel(8f);
        float left = min + yAxisWidth(mAxisLeft);
        float right = min + yAxisWidth(mAxisRight);
        float top = min + Utils.convertDpToPixel(getExtraTopOffset());
        float bottom = min + Utils.convertDpToPixel(getExtraBottomOffset()) + getLegendHeight();
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float height = Utils.calcTextHeight(mXAxisRenderer.getLabelPaint()) + Utils.convertDpToPixel(4f);
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) bottom += height;
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) top += height;
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    /** The width the axis's labels take outside the content. */
    private float yAxisWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()
                || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) return 0f;
        setUpAxisPaint(axis);
        float width = 0f;
        for (int i = 0; i < axis.getEntries().length; i++) {
            width = Math.max(width, mAxisPaint.measureText(axis.getFormattedLabel(i)));
        }
        return Math.max(Utils.convertDpToPixel(axis.getMinWidth()), width + Utils.convertDpToPixel(8f));
    }

    private void setUpAxisPaint(YAxis axis) {
        mAxisPaint.setTextSize(Utils.convertDpToPixel(axis.getTextSize()));
        mAxisPaint.setColor(axis.getTextColor());
    }

    /** Draws the axis's grid lines and zero line (grid) or its axis line. */
    private void drawYAxisLines(Canvas c, YAxis axis, Transformer trans, boolean grid) {
        if (!axis.isEnabled()) return;
        RectF content = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(0f);
        if (grid) {
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(axis.getGridColor());
                for (float v : axis.getEntries()) {
                    float y = trans.getPixelY(v);
                    if (y >= content.top - 1f && y <= content.bottom + 1f) c.drawLine(content.left, y, content.right, y, mPaint);
                }
            }
            if (axis.isDrawZeroLineEnabled()) {
                float y = trans.getPixelY(0f);
                mPaint.setColor(axis.getZeroLineColor());
                if (y >= content.top && y <= content.bottom) c.drawLine(content.left, y, content.right, y, mPaint);
            }
        } else if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(axis.getAxisLineColor());
            float x = axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? content.left : content.right;
            c.drawLine(x, content.top, x, content.bottom, mPaint);
        }
    }

    private void drawYAxisLabels(Canvas c, YAxis axis, Transformer trans) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return;
        RectF content = mViewPortHandler.getContentRect();
        setUpAxisPaint(axis);
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float gap = Utils.convertDpToPixel(4f);
        float x;
        if (left) {
            mAxisPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = outside ? content.left - gap : content.left + gap;
        } else {
            mAxisPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = outside ? content.right + gap : content.right - gap;
        }
        Paint.FontMetrics fm = mAxisPaint.getFontMetrics();
        float[] entries = axis.getEntries();
        for (int i = 0; i < entries.length; i++) {
            float y = trans.getPixelY(entries[i]);
            if (y < content.top - 1f || y > content.bottom + 1f) continue;
            c.drawText(axis.getFormattedLabel(i), x, y - (fm.ascent + fm.descent) / 2f, mAxisPaint);
        }
        mAxisPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawLimitLines(Canvas c, YAxis axis, Transformer trans) {
        RectF content = mViewPortHandler.getContentRect();
        for (LimitLine line : axis.getLimitLines()) {
            float y = trans.getPixelY(line.getLimit());
            if (y < content.top || y > content.bottom) continue;
            mPaint.setStyle(Paint.Style.STROKE);
            // The width is always 1 dp here. The limit line's own width, which defaults to 2 dp in
            // the library, is not read.
            mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            mPaint.setColor(line.getLineColor());
            c.drawLine(content.left, y, content.right, y, mPaint);
            if (line.getLabel() != null && !line.getLabel().isEmpty()) {
                mAxisPaint.setTextSize(Utils.convertDpToPixel(line.getTextSize()));
                mAxisPaint.setColor(line.getTextColor());
                mAxisPaint.setTextAlign(Paint.Align.RIGHT);
                c.drawText(line.getLabel(), content.right - Utils.convertDpToPixel(4f), y - Utils.convertDpToPixel(3f), mAxisPaint);
                mAxisPaint.setTextAlign(Paint.Align.LEFT);
            }
        }
    }

    /** The values a part of a bar runs from and to: parts stack up from 0, negatives down. */
    protected static float[] barPart(BarEntry e, int stackIndex) {
        if (stackIndex < 0 || !e.isStacked()) return new float[]{0f, e.getY()};
        float pos = 0f;
        float neg = 0f;
        float[] vals = e.getYVals();
        for (int k = 0; k < vals.length; k++) {
            float from = vals[k] >= 0 ? pos : neg;
            float to = from + vals[k];
            if (vals[k] >= 0) pos = to;
            else neg = to;
            if (k == stackIndex) return new float[]{from, to};
        }
        return new float[]{0f, 0f};
    }

    private RectF barRect(BarEntry e, int stackIndex, float barWidth, Transformer trans) {
        float[] part = barPart(e, stackIndex);
        return new RectF(trans.getPixelX(e.getX() - barWidth / 2f), trans.getPixelY(Math.max(part[0], part[1])),
                trans.getPixelX(e.getX() + barWidth / 2f), trans.getPixelY(Math.min(part[0], part[1])));
    }

    /** Draws the bars of each set, a stacked bar part by part in the set's colours. */
    protected void drawBars(Canvas c, BarData data) {
        if (data == null) return;
        RectF content = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : data.getDataSets()) {
            Transformer trans = getTransformer(set.getAxisDependency());
            int[] gradient = set.getGradientColor();
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                RectF full = barRect(e, -1, data.getBarWidth(), trans);
                if (full.right < content.left || full.left > content.right) continue;
                if (mDrawBarShadow) {
                    mPaint.setShader(null);
                    // This is a fixed grey. The library's default bar shadow colour is rgb(215,
                    // 215, 215), and a data set can set its own.
                    mPaint.setColor(Color.rgb(225, 225, 225));
                    c.drawRect(full.left, content.top, full.right, content.bottom, mPaint);
                }
                int parts = e.isStacked() ? e.getYVals().length : 1;
                for (int k = 0; k < parts; k++) {
                    RectF r = e.isStacked() ? barRect(e, k, data.getBarWidth(), trans) : full;
                    mPaint.setColor(set.getColor(e.isStacked() ? k : j));
                    mPaint.setShader(gradient == null ? null : new LinearGradient(0f, r.bottom, 0f, r.top,
                            gradient[0], gradient[1], Shader.TileMode.CLAMP));
                    c.drawRect(r, mPaint);
                }
            }
        }
        mPaint.setShader(null);
    }

    /** Draws each line set: its fill down to the axis minimum, its line and its circles. */
    protected void drawLines(Canvas c, LineData data) {
        if (data == null) return;
        for (LineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            Transformer trans = getTransformer(set.getAxisDependency());
            YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
            Path line = new Path();
            List<Entry> values = set.getValues();
            for (int j = 0; j < values.size(); j++) {
                float x = trans.getPixelX(values.get(j).getX());
                float y = trans.getPixelY(values.get(j).getY());
                if (j == 0) line.moveTo(x, y);
                else line.lineTo(x, y);
            }
            if (set.isDrawFilledEnabled()) {
                // The fill always reaches the axis minimum. The library's default fill formatter
                // fills a set whose values cross zero down to 0 instead.
                float base = trans.getPixelY(axis.getAxisMinimum());
                Path fill = new Path(line);
                fill.lineTo(trans.getPixelX(values.get(values.size() - 1).getX()), base);
                fill.lineTo(trans.getPixelX(values.get(0).getX()), base);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                c.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            c.drawPath(line, mPaint);
            mPaint.setStrokeWidth(0f);
            // Circles are solid here, while the library draws a hole in each circle by default.
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                float radius = Utils.convertDpToPixel(set.getCircleRadius());
                for (Entry e : values) c.drawCircle(trans.getPixelX(e.getX()), trans.getPixelY(e.getY()), radius, mPaint);
            }
        }
    }

    /** Writes each shown set's values above its points, or above (below, if negative) its bars. */
    protected void drawSetValues(Canvas c, DataSet<? extends Entry> set, boolean bars) {
        if (!set.isDrawValuesEnabled()) return;
        Transformer trans = getTransformer(set.getAxisDependency());
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
        mValuePaint.setColor(set.getValueTextColor());
        // The library puts bar values 4.5 dp from the bar's end and line values 1.75 circle radii
        // above the point, or half that without circles. These gaps are smaller.
        float gap = Utils.convertDpToPixel(set instanceof LineDataSet ? ((LineDataSet) set).getCircleRadius() + 3f : 3f);
        float descent = mValuePaint.getFontMetrics().descent;
        for (Entry e : set.getValues()) {
            float x = trans.getPixelX(e.getX());
            if (x < mViewPortHandler.contentLeft() || x > mViewPortHandler.contentRight()) continue;
            if (bars && e instanceof BarEntry && ((BarEntry) e).isStacked()) {
                float[] vals = ((BarEntry) e).getYVals();
                for (int k = 0; k < vals.length; k++) {
                    float[] part = barPart((BarEntry) e, k);
                    // Each part's value is centred in the part here. The library writes it past
                    // the part's outer end, offset like a plain bar's value.
                    float y = trans.getPixelY((part[0] + part[1]) / 2f) + descent;
                    c.drawText(set.getValueFormatter().getFormattedValue(vals[k]), x, y, mValuePaint);
                }
                continue;
            }
            float y = trans.getPixelY(e.getY());
            y = bars && e.getY() < 0 ? y + gap - mValuePaint.getFontMetrics().ascent : y - gap - descent;
            c.drawText(set.getValueFormatter().getFormattedValue(e.getY()), x, y, mValuePaint);
        }
    }

    /** A bar or its part shaded, or a cross of lines through a point. */
    private void drawHighlight(Canvas c, Highlight h) {
        Entry e = getEntryForHighlight(h);
        if (e == null) return;
        DataSet<? extends Entry> set = mData.getDataSets().get(h.getDataSetIndex());
        Transformer trans = getTransformer(set.getAxisDependency());
        BarData bars = getBarData();
        if (e instanceof BarEntry && bars != null) {
            mPaint.setStyle(Paint.Style.FILL);
            // This is a fixed translucent black. The library uses the data set's highlight colour
            // and alpha, which for bars default to black at alpha 120.
            mPaint.setColor(Color.argb(100, 0, 0, 0));
            c.drawRect(barRect((BarEntry) e, h.getStackIndex(), bars.getBarWidth(), trans), mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            // The library draws this cross in the set's highlight colour, which for lines defaults
            // to a light orange, not dark grey.
            mPaint.setColor(Color.DKGRAY);
            RectF content = mViewPortHandler.getContentRect();
            float x = trans.getPixelX(e.getX());
            float y = trans.getPixelY(e.getY());
            c.drawLine(x, content.top, x, content.bottom, mPaint);
            c.drawLine(content.left, y, content.right, y, mPaint);
        }
    }

    @Override
    protected MPPointF getMarkerPosition(Highlight h, Entry e) {
        DataSet<? extends Entry> set = mData.getDataSets().get(h.getDataSetIndex());
        Transformer trans = getTransformer(set.getAxisDependency());
        float y = e.getY();
        if (e instanceof BarEntry && h.getStackIndex() >= 0) y = barPart((BarEntry) e, h.getStackIndex())[1];
        return new MPPointF(trans.getPixelX(e.getX()), trans.getPixelY(y));
    }

    /**
     * The entry nearest the pixel: nearest in x, then in y; for a stacked bar whose parts are
     * highlighted on their own, the part under the pixel.
     */
    public Highlight getHighlightByTouchPoint(float px, float py) {
        if (mData == null) return null;
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        List<? extends DataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            Transformer trans = getTransformer(sets.get(i).getAxisDependency());
            for (Entry e : sets.get(i).getValues()) {
                float dx = Math.abs(trans.getPixelX(e.getX()) - px);
                float dy = Math.abs(trans.getPixelY(e.getY()) - py);
                // The nearest entry is returned however far away the touch is. The library returns
                // no highlight when the nearest entry lies beyond its maximum highlight distance,
                // 500 dp by default.
                if (dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    int stack = -1;
                    if (e instanceof BarEntry && ((BarEntry) e).isStacked() && !mHighlightFullBarEnabled) {
                        float value = trans.getValuesByTouchPoint(px, py).y;
                        float[] vals = ((BarEntry) e).getYVals();
                        stack = value < 0 ? 0 : vals.length - 1;
                        for (int k = 0; k < vals.length; k++) {
                            float[] part = barPart((BarEntry) e, k);
                            if (value >= Math.min(part[0], part[1]) && value <= Math.max(part[0], part[1])) stack = k;
                        }
                    }
                    best = new Highlight(e.getX(), e.getY(), i, stack);
                }
            }
        }
        return best;
    }
}
