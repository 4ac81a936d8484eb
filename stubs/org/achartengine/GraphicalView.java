// Stand-in for AChartEngine (not served): the members the old app calls; GraphicalView draws the
// given series as lines, with their fills, point markers, axes and text labels.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import java.util.Map;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Unlike AChartEngine's GraphicalView, which wraps a chart object and handles touch, pan and
     * zoom, this one takes the dataset and renderer directly and only draws.
     */
    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] m = renderer.getMargins();
        RectF area = new RectF(m[1], m[0], getWidth() - m[3], getHeight() - m[2]);
        if (area.width() <= 0 || area.height() <= 0) return;
        canvas.drawColor(renderer.getMarginsColor());
        double xMin = renderer.getXMin(), xMax = renderer.getXMax();
        if (Double.isNaN(xMin) || Double.isNaN(xMax) || xMax <= xMin) {
            xMin = Double.MAX_VALUE;
            xMax = -Double.MAX_VALUE;
            for (int i = 0; i < dataset.getSeriesCount(); i++) {
                XYSeries s = dataset.getSeriesAt(i);
                for (int k = 0; k < s.getItemCount(); k++) {
                    xMin = Math.min(xMin, s.getX(k));
                    xMax = Math.max(xMax, s.getX(k));
                }
            }
            if (xMax <= xMin) xMax = xMin + 1;
        }
        for (int i = 0; i < dataset.getSeriesCount() && i < renderer.getSeriesRendererCount(); i++) {
            XYSeries s = dataset.getSeriesAt(i);
            int scale = Math.min(s.getScaleNumber(), renderer.getScaleCount() - 1);
            double yMin = renderer.getYMin(scale), yMax = renderer.getYMax(scale);
            // AChartEngine works an unset y range out from the series data, but here an unset
            // minimum becomes 0 and an unset or inverted maximum becomes the minimum plus one.
            if (Double.isNaN(yMin)) yMin = 0;
            if (Double.isNaN(yMax) || yMax <= yMin) yMax = yMin + 1;
            drawSeries(canvas, area, s, renderer.getSeriesRendererAt(i), xMin, xMax, yMin, yMax);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
        canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setColor(renderer.getXLabelsColor());
        // Only the text labels are drawn here. There are no numeric axis labels, grid, titles or
        // legend, which AChartEngine draws from the renderer's settings.
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            float x = (float) (area.left + (label.getKey() - xMin) / (xMax - xMin) * area.width());
            canvas.save();
            canvas.rotate(renderer.getXLabelsAngle(), x, area.bottom + paint.getTextSize());
            canvas.drawText(label.getValue(), x, area.bottom + paint.getTextSize(), paint);
            canvas.restore();
        }
    }

    private void drawSeries(Canvas canvas, RectF area, XYSeries s, XYSeriesRenderer r,
            double xMin, double xMax, double yMin, double yMax) {
        int n = s.getItemCount();
        if (n == 0) return;
        float[] px = new float[n], py = new float[n];
        for (int k = 0; k < n; k++) {
            px[k] = (float) (area.left + (s.getX(k) - xMin) / (xMax - xMin) * area.width());
            py[k] = (float) (area.bottom - (s.getY(k) - yMin) / (yMax - yMin) * area.height());
        }
        for (XYSeriesRenderer.FillOutsideLine fill : r.getFillOutsideLines()) {
            float edge = fill.getType() == XYSeriesRenderer.FillOutsideLine.Type.ABOVE ? area.top : area.bottom;
            Path path = new Path();
            path.moveTo(px[0], edge);
            for (int k = 0; k < n; k++) path.lineTo(px[k], py[k]);
            path.lineTo(px[n - 1], edge);
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fill.getColor());
            canvas.drawPath(path, paint);
        }
        paint.setColor(r.getColor());
        if (r.getLineWidth() > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r.getLineWidth());
            for (int k = 1; k < n; k++) canvas.drawLine(px[k - 1], py[k - 1], px[k], py[k], paint);
        }
        if (r.getPointStyle() != PointStyle.POINT) {
            paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
            float size = renderer.getPointSize();
            for (int k = 0; k < n; k++) {
                // Every style other than CIRCLE, such as X, TRIANGLE or DIAMOND, is drawn here as
                // a square.
                if (r.getPointStyle() == PointStyle.CIRCLE) canvas.drawCircle(px[k], py[k], size, paint);
                else canvas.drawRect(px[k] - size, py[k] - size, px[k] + size, py[k] + size, paint);
            }
        }
    }
}
