// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: an axis: its
// range (from the data unless fixed), where its labels fall, how they are written, and its lines.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private ValueFormatter mValueFormatter;
    private boolean mDrawGridLines = true;
    private int mGridColor = Color.LTGRAY;
    private boolean mDrawAxisLine = true;
    private int mAxisLineColor = Color.GRAY;
    private boolean mDrawLabels = true;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled;
    private boolean mCenterAxisLabels;
    private boolean mCustomMin;
    private boolean mCustomMax;
    private final List<LimitLine> mLimitLines = new ArrayList<>();
    /** The range in force, from setAxisMinimum/Maximum or from the data (see calculate). */
    private float mAxisMinimum;
    private float mAxisMaximum;
    /** The positions of the labels (and grid lines) now drawn. */
    private float[] mEntries = new float[0];
    private float mInterval = 1f;

    public ValueFormatter getValueFormatter() {
        return mValueFormatter == null ? ValueFormatter.DEFAULT : mValueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, count);
        mForceLabels = false;
    }

    /** With force, exactly count labels, evenly from the axis minimum to its maximum. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        mForceLabels = force;
    }

    public float getGranularity() {
        return mGranularity;
    }

    /** The least step between two labels. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    /** Puts each label halfway between two label positions, as under grouped bars. */
    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMinimum(float min) {
        mCustomMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        mCustomMax = true;
        mAxisMaximum = max;
    }

    /**
     * Sets the range from the data's where no end is fixed: space (a fraction of the data's range)
     * is added on free ends, except that with fromZero a range on one side of 0 starts at 0.
     */
    public void calculate(float dataMin, float dataMax, float space, boolean fromZero) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) range = Math.max(1f, Math.abs(dataMax));
        if (!mCustomMin) mAxisMinimum = fromZero && dataMin >= 0f ? 0f : dataMin - range * space;
        if (!mCustomMax) mAxisMaximum = fromZero && dataMax <= 0f ? 0f : dataMax + range * space;
        if (mAxisMaximum <= mAxisMinimum) mAxisMaximum = mAxisMinimum + 1f;
    }

    /** Works out the label positions for the visible range from min to max. */
    public void computeEntries(float min, float max) {
        float range = max - min;
        if (range <= 0f || Float.isNaN(range) || Float.isInfinite(range)) {
            mEntries = new float[0];
            return;
        }
        if (mForceLabels) {
            mInterval = range / (mLabelCount - 1);
            mEntries = new float[mLabelCount];
            for (int i = 0; i < mLabelCount; i++) mEntries[i] = min + i * mInterval;
        } else {
            double raw = range / (mLabelCount - 1);
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double normal = raw / magnitude;
            double step = normal <= 1 ? 1 : normal <= 2 ? 2 : normal <= 5 ? 5 : 10;
            double interval = step * magnitude;
            if (mGranularityEnabled && interval < mGranularity) interval = mGranularity;
            mInterval = (float) interval;
            double first = Math.ceil(min / interval) * interval;
            List<Float> list = new ArrayList<>();
            for (double v = first; v <= max + interval * 1e-4 && list.size() < 200; v += interval) {
                list.add((float) (Math.abs(v) < interval * 1e-6 ? 0 : v));
            }
            mEntries = new float[list.size()];
            for (int i = 0; i < mEntries.length; i++) mEntries[i] = list.get(i);
        }
        if (mCenterAxisLabels) {
            for (int i = 0; i < mEntries.length; i++) mEntries[i] += mInterval / 2f;
        }
    }

    public float[] getEntries() {
        return mEntries;
    }

    public String getFormattedLabel(int index) {
        return getValueFormatter().getFormattedValue(mEntries[index]);
    }
}
