// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the entry a
// touch picked: its x and y, the index of its data set and, for a part of a stacked bar, the part.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;
    private final int stackIndex;

    public Highlight(float x, float y, int dataSetIndex, int stackIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
        this.stackIndex = stackIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    /** -1 unless a single part of a stacked bar is meant. */
    public int getStackIndex() {
        return stackIndex;
    }

    public boolean equalTo(Highlight h) {
        return h != null && h.x == x && h.dataSetIndex == dataSetIndex && h.stackIndex == stackIndex;
    }
}
