// Stand-in for AChartEngine (not served): the members the old app calls; GraphicalView draws the
// given series as lines, with their fills, point markers, axes and text labels.
package org.achartengine.renderer;

import android.graphics.Color;
import org.achartengine.chart.PointStyle;
import java.util.ArrayList;
import java.util.List;

public class XYSeriesRenderer {
    int color = Color.BLUE;
    float lineWidth = 1;
    PointStyle pointStyle = PointStyle.POINT;
    boolean fillPoints;
    final List<FillOutsideLine> fills = new ArrayList<FillOutsideLine>();

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setPointStyle(PointStyle style) {
        this.pointStyle = style;
    }

    public void setFillPoints(boolean fill) {
        this.fillPoints = fill;
    }

    public void addFillOutsideLine(FillOutsideLine fill) {
        fills.add(fill);
    }

    public int getColor() { return color; }
    public float getLineWidth() { return lineWidth; }
    public PointStyle getPointStyle() { return pointStyle; }
    public boolean isFillPoints() { return fillPoints; }
    public List<FillOutsideLine> getFillOutsideLines() { return fills; }

    public static class FillOutsideLine {
        /**
         * GraphicalView here sets only ABOVE apart: every other type, NONE included, is filled
         * down to the bottom edge, though AChartEngine draws no fill for NONE.
         */
        public enum Type { NONE, BOUNDS_ALL, BOUNDS_BELOW, BOUNDS_ABOVE, BELOW, ABOVE }

        final Type type;
        int color = Color.argb(125, 0, 0, 200);

        public FillOutsideLine(Type type) {
            this.type = type;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public Type getType() { return type; }
        public int getColor() { return color; }
    }
}
