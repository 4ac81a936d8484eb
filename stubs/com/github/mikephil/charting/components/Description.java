// Stands for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the chart's
// description; the app sets no text for it, only hides or colours it, so it draws nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
