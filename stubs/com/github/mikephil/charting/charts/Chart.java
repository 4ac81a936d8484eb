// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the chart View
// every kind shares: its data, the text shown without data, legend, description, highlight and
// marker, and touch handed to its ChartTouchListener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the no-data text when there is no data or it has no entries. Otherwise the subclass draws
 * the content, the legend is laid out in wrapped rows at the bottom, and the marker is drawn for
 * the current highlight. Touch goes to mChartTouchListener only while data is set and touch is
 * enabled.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    /** The paint of the text shown while the chart has no data. */
    public static final int PAINT_INFO = 7;

    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected Highlight mHighlight;
    protected View.OnTouchListener mChartTouchListener;
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mNoDataText = "No chart data available.";
    private boolean mTouchEnabled = true;
    private boolean mDrawMarkers = true;
    private boolean mHighlightPerTapEnabled = true;
    private MarkerView mMarker;
    private float mExtraTopOffset;
    private float mExtraBottomOffset;
    private OnChartGestureListener mGestureListener;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mInfoPaint.setColor(Color.DKGRAY);
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    /** Drops the data and any highlight, so the no-data text shows. */
    public void clear() {
        setData(null);
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public Paint getPaint(int which) {
        return which == PAINT_INFO ? mInfoPaint : null;
    }

    public void setPaint(Paint paint, int which) {
        if (which == PAINT_INFO) mInfoPaint = paint;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTapEnabled;
    }

    /** Whether a tap highlights the entry under it. */
    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public Highlight getHighlighted() {
        return mHighlight;
    }

    /** Highlights an entry, or none with null. */
    public void highlightValue(Highlight highlight) {
        mHighlight = highlight;
        invalidate();
    }

    public float getExtraTopOffset() {
        return mExtraTopOffset;
    }

    /** Room above the content, in dp. */
    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = offset;
    }

    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    /** Room below the content, in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            Paint.FontMetrics fm = mInfoPaint.getFontMetrics();
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, mInfoPaint);
            return;
        }
        drawChart(canvas);
        // MPAndroidChart draws the enabled Description text in the bottom-right corner, but this
        // stub never draws the Description that getDescription returns.
        layoutLegend(canvas);
        if (mMarker != null && mDrawMarkers && mHighlight != null) {
            Entry e = getEntryForHighlight(mHighlight);
            if (e != null) {
                MPPointF pos = getMarkerPosition(mHighlight, e);
                mMarker.refreshContent(e, mHighlight);
                mMarker.draw(canvas, pos.x, pos.y);
            }
        }
    }

    /** Draws the content, axes and values; called only when there is data. */
    protected abstract void drawChart(Canvas canvas);

    /** The pixel where the marker for the highlighted entry points. */
    protected abstract MPPointF getMarkerPosition(Highlight h, Entry e);

    /** The entry of the highlighted data set nearest the highlight's x. */
    protected Entry getEntryForHighlight(Highlight h) {
        if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= mData.getDataSetCount()) return null;
        DataSet<? extends Entry> set = mData.getDataSets().get(h.getDataSetIndex());
        Entry best = null;
        for (Entry e : set.getValues()) {
            if (best == null || Math.abs(e.getX() - h.getX()) < Math.abs(best.getX() - h.getX())) best = e;
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mChartTouchListener == null || mData == null || !mTouchEnabled) return super.onTouchEvent(event);
        return mChartTouchListener.onTouch(this, event);
    }

    /** The height the legend takes at the bottom of the view, 0 if it is not drawn. */
    protected float getLegendHeight() {
        return layoutLegend(null);
    }

    /**
     * Lays out the legend's entries, a colour square and a label each, in rows from the left at
     * the bottom of the view; draws them when canvas is given. Returns the height they take.
     */
    private float layoutLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || mData == null) return 0f;
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set instanceof BarDataSet && ((BarDataSet) set).isStacked()) {
                String[] stack = ((BarDataSet) set).getStackLabels();
                for (int k = 0; k < stack.length; k++) {
                    labels.add(stack[k]);
                    colors.add(set.getColor(k));
                }
            } else if (set instanceof PieDataSet) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    String label = ((PieDataSet) set).getEntryForIndex(i).getLabel();
                    if (label == null || label.isEmpty()) continue;
                    labels.add(label);
                    colors.add(set.getColor(i));
                }
            } else if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                labels.add(set.getLabel());
                colors.add(set.getColor());
            }
        }
        if (labels.isEmpty()) return 0f;
        mLegendPaint.setTextSize(Utils.convertDpToPixel(mLegend.getTextSize()));
        float line = Utils.calcTextHeight(mLegendPaint);
        float square = line * 0.7f;
        float gap = Utils.convertDpToPixel(6f);
        float rowHeight = line + gap / 2f;
        int rows = 1;
        float x = gap;
        List<float[]> places = new ArrayList<>();
        for (String label : labels) {
            float w = square + gap / 2f + mLegendPaint.measureText(label);
            if (x > gap && x + w > getWidth() - gap) {
                rows++;
                x = gap;
            }
            places.add(new float[]{x, rows - 1});
            x += w + gap;
        }
        float height = rows * rowHeight + gap / 2f;
        if (canvas != null) {
            Paint.FontMetrics fm = mLegendPaint.getFontMetrics();
            float top = getHeight() - height;
            for (int i = 0; i < labels.size(); i++) {
                float px = places.get(i)[0];
                float py = top + places.get(i)[1] * rowHeight;
                mLegendPaint.setColor(colors.get(i));
                mLegendPaint.setStyle(Paint.Style.FILL);
                float sq = py + (line - square) / 2f;
                canvas.drawRect(px, sq, px + square, sq + square, mLegendPaint);
                mLegendPaint.setColor(mLegend.getTextColor());
                canvas.drawText(labels.get(i), px + square + gap / 2f, py - fm.ascent, mLegendPaint);
            }
        }
        return height;
    }
}
