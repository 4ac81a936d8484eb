// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a point in
// pixels or values, such as a marker's offset.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
