// Stand-in for AChartEngine (not served): the members the old app calls; GraphicalView draws the
// given series as lines, with their fills, point markers, axes and text labels.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
    final int scales;
    final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    String chartTitle = "", xTitle = "";
    final String[] yTitles;
    double xMin = Double.NaN, xMax = Double.NaN;
    final double[] yMin, yMax;
    final int[] yLabelsColor;
    final Align[] yAxisAlign;
    int axesColor = Color.LTGRAY, labelsColor = Color.LTGRAY, xLabelsColor = Color.LTGRAY;
    int marginsColor = Color.TRANSPARENT;
    int xLabels = 5, yLabels = 5;
    float xLabelsAngle;
    boolean showGrid;
    float axisTitleTextSize = 12, chartTitleTextSize = 15, labelsTextSize = 10, legendTextSize = 12, pointSize = 3;
    int[] margins = { 20, 30, 10, 20 };
    double[] panLimits, zoomLimits;
    float zoomRate = 1.5f;
    boolean zoomButtonsVisible, zoomX = true, zoomY = true;

    public XYMultipleSeriesRenderer(int scaleNumber) {
        scales = scaleNumber;
        yTitles = new String[scaleNumber];
        yMin = new double[scaleNumber];
        yMax = new double[scaleNumber];
        yLabelsColor = new int[scaleNumber];
        yAxisAlign = new Align[scaleNumber];
        for (int i = 0; i < scaleNumber; i++) {
            yTitles[i] = "";
            yMin[i] = Double.NaN;
            yMax[i] = Double.NaN;
            yLabelsColor[i] = Color.LTGRAY;
            yAxisAlign[i] = Align.LEFT;
        }
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setChartTitle(String title) { chartTitle = title; }
    public void setXTitle(String title) { xTitle = title; }
    public void setYTitle(String title) { setYTitle(title, 0); }
    public void setYTitle(String title, int scale) { yTitles[scale] = title; }
    public void setXAxisMin(double min) { xMin = min; }
    public void setXAxisMax(double max) { xMax = max; }
    public void setYAxisMin(double min) { setYAxisMin(min, 0); }
    public void setYAxisMin(double min, int scale) { yMin[scale] = min; }
    public void setYAxisMax(double max) { setYAxisMax(max, 0); }
    public void setYAxisMax(double max, int scale) { yMax[scale] = max; }
    public void setAxesColor(int color) { axesColor = color; }
    public void setLabelsColor(int color) { labelsColor = color; }
    public void setXLabelsColor(int color) { xLabelsColor = color; }
    public void setYLabelsColor(int scale, int color) { yLabelsColor[scale] = color; }
    public void setMarginsColor(int color) { marginsColor = color; }
    public void setXLabels(int count) { xLabels = count; }
    public void setYLabels(int count) { yLabels = count; }
    public void setXLabelsAngle(float angle) { xLabelsAngle = angle; }
    /**
     * These three align setters ignore their argument, whereas AChartEngine stores the alignment.
     */
    public void setXLabelsAlign(Align align) { }
    public void setYLabelsAlign(Align align) { }
    public void setYLabelsAlign(Align align, int scale) { }
    public void setYAxisAlign(Align align, int scale) { yAxisAlign[scale] = align; }
    /**
     * The grid, titles, y label colors, label counts, legend size and the pan and zoom settings
     * are stored but never read when drawing here, unlike in AChartEngine.
     */
    public void setShowGrid(boolean show) { showGrid = show; }
    public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
    public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public void setLegendTextSize(float size) { legendTextSize = size; }
    public void setPointSize(float size) { pointSize = size; }
    public void setMargins(int[] margins) { this.margins = margins; }
    public void setPanLimits(double[] limits) { panLimits = limits; }
    public void setZoomLimits(double[] limits) { zoomLimits = limits; }
    public void setZoomRate(float rate) { zoomRate = rate; }
    public void setZoomButtonsVisible(boolean visible) { zoomButtonsVisible = visible; }
    public void setZoomEnabled(boolean x, boolean y) { zoomX = x; zoomY = y; }
    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }

    public int getScaleCount() { return scales; }
    public int[] getMargins() { return margins; }
    public int getMarginsColor() { return marginsColor; }
    public double getXMin() { return xMin; }
    public double getXMax() { return xMax; }
    public double getYMin(int scale) { return yMin[scale]; }
    public double getYMax(int scale) { return yMax[scale]; }
    public int getAxesColor() { return axesColor; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public int getXLabelsColor() { return xLabelsColor; }
    public float getXLabelsAngle() { return xLabelsAngle; }
    public float getPointSize() { return pointSize; }
    public Map<Double, String> getXTextLabels() { return xTextLabels; }
}
