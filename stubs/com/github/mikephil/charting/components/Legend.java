// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the row of
// colour squares and labels under the chart, one per labelled series, stack part or slice.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
