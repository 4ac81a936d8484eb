// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: turns touches
// on a chart with axes into highlights, drags, zooms, and calls to its OnChartGestureListener.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Concrete here, handling an axis chart's touches itself; in MPAndroidChart this class is
 * abstract, and its subclass BarLineChartTouchListener does that work.
 */
public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Fewer values than the library's enum, which also has X_ZOOM, Y_ZOOM and ROTATE, so this stub
     * never reports a zoom on one axis as a gesture of its own.
     */
    public enum ChartGesture { NONE, DRAG, PINCH_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }

    private final BarLineChartBase<?> mChart;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private ChartGesture mLastGesture = ChartGesture.NONE;
    private MotionEvent mEvent;

    public ChartTouchListener(BarLineChartBase<?> chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
        mScaleDetector = new ScaleGestureDetector(chart.getContext(), this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        mEvent = event;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastGesture = ChartGesture.NONE;
            if (l != null) l.onChartGestureStart(event, mLastGesture);
        }
        if (mChart.isScaleXEnabled() || mChart.isScaleYEnabled()) mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (l != null) l.onChartGestureEnd(event, mLastGesture);
            keepTouch(false);
        }
        return true;
    }

    /** While dragging or pinching, the chart's parents must not take the touch away. */
    private void keepTouch(boolean keep) {
        if (mChart.getParent() != null) mChart.getParent().requestDisallowInterceptTouchEvent(keep);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartSingleTapped(e);
        if (mChart.isHighlightPerTapEnabled()) {
            Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
            mChart.highlightValue(h != null && h.equalTo(mChart.getHighlighted()) ? null : h);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartDoubleTapped(e);
        if (mChart.isDoubleTapToZoomEnabled()) {
            float sx = mChart.isScaleXEnabled() ? 1.4f : 1f;
            float sy = mChart.isScaleYEnabled() ? 1.4f : 1f;
            mChart.zoom(sx, sy, e.getX(), e.getY());
            if (l != null) l.onChartScale(e, sx, sy);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartLongPressed(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!mChart.isDragEnabled() || mScaleDetector.isInProgress()) return false;
        mLastGesture = ChartGesture.DRAG;
        keepTouch(true);
        mChart.getViewPortHandler().translate(distanceX, -distanceY);
        mChart.invalidate();
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartTranslate(e2, -distanceX, -distanceY);
        return true;
    }

    /**
     * Only reports the fling: in the library, drag deceleration can keep the chart scrolling after
     * the finger lifts, but nothing moves here.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartFling(e1, e2, velocityX, velocityY);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mLastGesture = ChartGesture.PINCH_ZOOM;
        keepTouch(true);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        boolean both = mChart.isPinchZoomEnabled();
        boolean horizontal = Math.abs(detector.getCurrentSpanX()) >= Math.abs(detector.getCurrentSpanY());
        float sx = mChart.isScaleXEnabled() && (both || horizontal) ? factor : 1f;
        float sy = mChart.isScaleYEnabled() && (both || !horizontal) ? factor : 1f;
        mChart.zoom(sx, sy, detector.getFocusX(), detector.getFocusY());
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartScale(mEvent, sx, sy);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
