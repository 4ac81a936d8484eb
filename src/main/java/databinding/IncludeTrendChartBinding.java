/*
 * Binding of the stress screen's trend page, include_trend_chart (included by
 * activity_stress_root), written by hand: the container of the trend line chart.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.peltevo.joiisports.R;

public class IncludeTrendChartBinding implements ViewBinding {
    private final View root;
    public final FrameLayout trendChartLayout;

    IncludeTrendChartBinding(View root) {
        this.root = root;
        trendChartLayout = (FrameLayout) root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
