// Stand-in for AChartEngine (not served): the members the old app calls; GraphicalView draws the
// given series as lines, with their fills, point markers, axes and text labels.
package org.achartengine;

import android.content.Context;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
    /** The smoothness is not applied: the stand-in joins the points with straight lines. */
    public static GraphicalView getCubeLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, float smoothness) {
        return new GraphicalView(context, dataset, renderer);
    }
}
