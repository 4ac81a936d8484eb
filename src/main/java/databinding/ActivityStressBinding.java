/*
 * Binding of the stress screen's day page, activity_stress (included by activity_stress_root),
 * written by hand: the day picker, the stress ring's container, the hourly bar chart, the total
 * time, delete, and the advice panel it includes.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.peltevo.joiisports.R;

/**
 * Holds direct references to the day page's views so callers skip repeated lookups.
 * ActivityStressRootBinding builds it from the hrv_type view, and every lookup here is scoped to
 * that view's subtree.
 */
public class ActivityStressBinding implements ViewBinding {
    private final View root;
    public final SwipeRefreshLayout swipeRefresh;
    public final Button previousButton;
    public final Button nextButton;
    public final TextView dateText;
    public final TextView stressTypeText;
    public final RelativeLayout stressRingLayout;
    public final TextView totalTimeText;
    public final Button deleteButton;
    public final FrameLayout chartLayout;
    public final BarChart detailBarChart;
    public final AdviceLayout adviceLayout;

    /** The included advice panel, layout_stress_advice. */
    public static class AdviceLayout {
        public final View root;
        public final Toolbar titleBar;
        public final TextView adviceText;

        /**
         * Searches only inside the panel, so title_bar and advice_text resolve to the panel's own
         * views. A null panel fails on the first lookup with a NullPointerException.
         */
        AdviceLayout(View panel) {
            root = panel;
            titleBar = panel.findViewById(R.id.title_bar);
            adviceText = panel.findViewById(R.id.advice_text);
        }
    }

    ActivityStressBinding(View root) {
        this.root = root;
        // The page's root is itself the pull-to-refresh container, so root and swipeRefresh are
        // the same object. A root of any other type throws ClassCastException here.
        swipeRefresh = (SwipeRefreshLayout) root;
        previousButton = root.findViewById(R.id.previous_button);
        nextButton = root.findViewById(R.id.next_button);
        dateText = root.findViewById(R.id.date_text);
        stressTypeText = root.findViewById(R.id.stress_type_text);
        stressRingLayout = root.findViewById(R.id.stress_ring_layout);
        totalTimeText = root.findViewById(R.id.total_time_text);
        deleteButton = root.findViewById(R.id.delete_button);
        chartLayout = root.findViewById(R.id.chart_layout);
        detailBarChart = root.findViewById(R.id.detail_bar_chart);
        // The advice panel is wrapped in its own holder rather than flattened into these fields,
        // so its views are reached as adviceLayout.titleBar and adviceLayout.adviceText.
        adviceLayout = new AdviceLayout(root.findViewById(R.id.advice_layout));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
