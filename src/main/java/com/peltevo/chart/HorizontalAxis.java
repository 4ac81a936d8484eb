/*
 * Horizontal axis contract that ChartView calls for label count, label text, x offsets, value
 * positions and bar slot width.
 */
package com.peltevo.chart;

abstract class HorizontalAxis {
    public String title;
    public int color;

    public abstract int getLabelCount();
    public abstract String getLabelText(int i);
    public abstract int getLabelOffsetX(int width, int labelIndex);
    public abstract int getPositionX(int autoSize, Number x);
    public abstract int getMaxBarWidth(int autoSize);
}
