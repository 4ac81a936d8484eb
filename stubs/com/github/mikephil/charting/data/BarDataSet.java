// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a series of
// bars; a stacked bar takes its parts' colours and legend labels in stack order.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private String[] mStackLabels = new String[0];
    private int[] mGradient;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public String[] getStackLabels() {
        return mStackLabels;
    }

    public void setStackLabels(String[] labels) {
        mStackLabels = labels == null ? new String[0] : labels;
    }

    /** Fills each bar from startColor at its base to endColor at its end. */
    public void setGradientColor(int startColor, int endColor) {
        mGradient = new int[]{startColor, endColor};
    }

    /** The start and end colour, or null for plain bars. */
    public int[] getGradientColor() {
        return mGradient;
    }

    public boolean isStacked() {
        for (BarEntry e : mValues) if (e.isStacked()) return true;
        return false;
    }
}
