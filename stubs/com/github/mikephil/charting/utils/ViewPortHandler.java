// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the chart's
// content area in pixels and its zoom and scroll. The visible part of the x (y) range is given in
// fractions of the whole range: it starts at offsetX and is 1 / scaleX wide, so zoom and scroll
// hold before the view has a size.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF mContentRect = new RectF();
    private float mChartWidth;
    private float mChartHeight;
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private float mOffsetX;
    private float mOffsetY;
    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;
    private float mMaxScaleY = Float.MAX_VALUE;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, mChartWidth - offsetRight),
                Math.max(offsetTop, mChartHeight - offsetBottom));
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public void setMinimumScaleX(float scale) {
        mMinScaleX = Math.max(1f, scale);
        limit();
    }

    public void setMaximumScaleX(float scale) {
        mMaxScaleX = Math.max(1f, scale);
        limit();
    }

    /** Zooms by the factors around the pixel (x, y), which keeps its place on screen. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        float fx = contentWidth() > 0 ? (x - contentLeft()) / contentWidth() : 0f;
        float fy = contentHeight() > 0 ? (contentBottom() - y) / contentHeight() : 0f;
        float anchorX = mOffsetX + fx / mScaleX;
        float anchorY = mOffsetY + fy / mScaleY;
        mScaleX *= scaleX;
        mScaleY *= scaleY;
        limit();
        mOffsetX = anchorX - fx / mScaleX;
        mOffsetY = anchorY - fy / mScaleY;
        limit();
    }

    public void resetZoom() {
        mScaleX = 1f;
        mScaleY = 1f;
        mOffsetX = 0f;
        mOffsetY = 0f;
        limit();
    }

    /** Scrolls by pixels; positive dx shows values further right. */
    public void translate(float dx, float dy) {
        if (contentWidth() > 0) mOffsetX += dx / (contentWidth() * mScaleX);
        if (contentHeight() > 0) mOffsetY += dy / (contentHeight() * mScaleY);
        limit();
    }

    /** Puts the fraction of the x range at the left edge of the content. */
    public void moveToOffsetX(float fraction) {
        mOffsetX = fraction;
        limit();
    }

    private void limit() {
        mScaleX = Math.min(Math.max(mScaleX, mMinScaleX), Math.max(mMinScaleX, mMaxScaleX));
        mScaleY = Math.min(Math.max(mScaleY, 1f), mMaxScaleY);
        mOffsetX = Math.min(Math.max(mOffsetX, 0f), 1f - 1f / mScaleX);
        mOffsetY = Math.min(Math.max(mOffsetY, 0f), 1f - 1f / mScaleY);
    }
}
