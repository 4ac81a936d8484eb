/*
 * Binding of StressViewActivity's layout activity_stress_root, written by hand (a plain layout,
 * which the data-binding generator does not cover): the two tabs, the flipper between the day and
 * the trend pages, and those two included pages' bindings.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import androidx.viewbinding.ViewBinding;

import com.peltevo.joiisports.R;

public class ActivityStressRootBinding implements ViewBinding {
    private final View root;
    public final Button detailTab;
    public final Button trendTab;
    public final ViewFlipper viewFlipper;
    public final ActivityStressBinding hrvType;
    public final IncludeTrendChartBinding hrvTrend;

    protected ActivityStressRootBinding(View root) {
        this.root = root;
        detailTab = root.findViewById(R.id.detail_tab);
        trendTab = root.findViewById(R.id.trend_tab);
        viewFlipper = root.findViewById(R.id.view_flipper);
        hrvType = new ActivityStressBinding(root.findViewById(R.id.hrv_type));
        hrvTrend = new IncludeTrendChartBinding(root.findViewById(R.id.hrv_trend));
    }

    public static ActivityStressRootBinding inflate(LayoutInflater inflater) {
        return new ActivityStressRootBinding(inflater.inflate(R.layout.activity_stress_root, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
