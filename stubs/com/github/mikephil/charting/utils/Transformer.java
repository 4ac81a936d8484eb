// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: turns chart
// values into pixels of the content area and back, for one y axis.
package com.github.mikephil.charting.utils;

public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float mXMin;
    private float mXRange = 1f;
    private float mYMin;
    private float mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Sets the value ranges that fill the content area when it is not zoomed. */
    public void setValueRange(float xMin, float xMax, float yMin, float yMax) {
        mXMin = xMin;
        mXRange = xMax - xMin == 0f ? 1f : xMax - xMin;
        mYMin = yMin;
        mYRange = yMax - yMin == 0f ? 1f : yMax - yMin;
    }

    public float getPixelX(float x) {
        ViewPortHandler v = mViewPortHandler;
        return v.contentLeft() + ((x - mXMin) / mXRange - v.getOffsetX()) * v.contentWidth() * v.getScaleX();
    }

    public float getPixelY(float y) {
        ViewPortHandler v = mViewPortHandler;
        return v.contentBottom() - ((y - mYMin) / mYRange - v.getOffsetY()) * v.contentHeight() * v.getScaleY();
    }

    public MPPointF getValuesByTouchPoint(float px, float py) {
        ViewPortHandler v = mViewPortHandler;
        float fx = v.contentWidth() > 0 ? (px - v.contentLeft()) / (v.contentWidth() * v.getScaleX()) : 0f;
        float fy = v.contentHeight() > 0 ? (v.contentBottom() - py) / (v.contentHeight() * v.getScaleY()) : 0f;
        return new MPPointF(mXMin + (fx + v.getOffsetX()) * mXRange, mYMin + (fy + v.getOffsetY()) * mYRange);
    }
}
