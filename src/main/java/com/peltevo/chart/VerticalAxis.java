/*
 * Vertical axis contract ChartView uses for labels, their y offsets, and mapping values to y
 * positions.
 */
package com.peltevo.chart;

abstract class VerticalAxis {
    public String title;
    public int color;

    public abstract int getLabelCount();
    public abstract String getLabelText(int i);
    public abstract int getLabelOffsetY(int height, int labelIndex);
    public abstract int getPositionY(int autoSize, Number x);
}
