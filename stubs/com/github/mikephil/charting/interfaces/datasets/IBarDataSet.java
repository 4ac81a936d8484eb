// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the type the
// app holds bar series under; BarDataSet is its implementation.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
