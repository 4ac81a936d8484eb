/*
 * Binding of SleepViewActivity's layout activity_sleep_view (a plain layout that
 * DataBinderMapperImpl doesn't map), written by hand: the day and trend tabs, the flipper between
 * the two pages, the day page's stage rows and advice panel (layout_sleep_daily, which includes
 * layout_stress_advice) and the trend page's chart container.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.peltevo.joiisports.R;

/**
 * Each view is looked up once, when the binding is built, and kept in a final field. The nested
 * classes mirror the included pages, and each looks up its ids inside its own page.
 */
public class ActivitySleepViewBinding implements ViewBinding {
    private final View root;
    public final Button dailyTab;
    public final Button trendTab;
    public final ViewFlipper viewFlipper;
    public final DailyLayout dailyLayout;
    public final TrendLayout trendLayout;

    /** The day page's stage times, layout_sleep_daily. */
    public static class DailyLayout {
        public final TextView totalSleepText;
        public final TextView sleepStartText;
        public final TextView sleepEndText;
        public final TextView awakeLabelText;
        public final TextView awakeValueText;
        public final LinearLayout lightRow;
        public final TextView lightLabelText;
        public final TextView lightValueText;
        public final LinearLayout deepRow;
        public final TextView deepLabelText;
        public final TextView deepValueText;
        public final LinearLayout remRow;
        public final TextView remLabelText;
        public final TextView remValueText;
        public final LinearLayout nremRow;
        public final TextView nremLabelText;
        public final TextView nremValueText;
        public final AdviceLayout adviceLayout;

        /**
         * Every lookup searches only under the daily page view, so a view with the same id
         * elsewhere in the layout isn't picked up here.
         */
        DailyLayout(View page) {
            totalSleepText = page.findViewById(R.id.total_sleep_text);
            sleepStartText = page.findViewById(R.id.sleep_start_text);
            sleepEndText = page.findViewById(R.id.sleep_end_text);
            awakeLabelText = page.findViewById(R.id.awake_label_text);
            awakeValueText = page.findViewById(R.id.awake_value_text);
            lightRow = page.findViewById(R.id.light_row);
            lightLabelText = page.findViewById(R.id.light_label_text);
            lightValueText = page.findViewById(R.id.light_value_text);
            deepRow = page.findViewById(R.id.deep_row);
            deepLabelText = page.findViewById(R.id.deep_label_text);
            deepValueText = page.findViewById(R.id.deep_value_text);
            remRow = page.findViewById(R.id.rem_row);
            remLabelText = page.findViewById(R.id.rem_label_text);
            remValueText = page.findViewById(R.id.rem_value_text);
            nremRow = page.findViewById(R.id.nrem_row);
            nremLabelText = page.findViewById(R.id.nrem_label_text);
            nremValueText = page.findViewById(R.id.nrem_value_text);
            // The advice panel is found inside the daily page first, and its own views are then
            // looked up inside that panel.
            adviceLayout = new AdviceLayout(page.findViewById(R.id.advice_layout));
        }
    }

    /** The included advice panel, layout_stress_advice. */
    public static class AdviceLayout {
        /**
         * The panel's root is kept so it can be reached as a whole, not only through its title bar
         * and text.
         */
        private final View root;
        public final Toolbar adviceTitleBar;
        public final TextView adviceText;

        AdviceLayout(View panel) {
            root = panel;
            adviceTitleBar = panel.findViewById(R.id.title_bar);
            adviceText = panel.findViewById(R.id.advice_text);
        }

        public View getRoot() {
            return root;
        }
    }

    /** The trend page: the container of the trend line chart. */
    public static class TrendLayout {
        public final FrameLayout chartContainer;

        TrendLayout(View page) {
            chartContainer = page.findViewById(R.id.chart_container);
        }
    }

    /**
     * The constructor is private, so inflate is the only way to build a binding, and every binding
     * wraps a freshly inflated tree.
     */
    private ActivitySleepViewBinding(View root) {
        this.root = root;
        dailyTab = root.findViewById(R.id.daily_tab);
        trendTab = root.findViewById(R.id.trend_tab);
        viewFlipper = root.findViewById(R.id.view_flipper);
        // Both pages are found by id under the root, and each page wrapper then looks up its own
        // views; both pages exist from inflation on, whichever one the flipper shows.
        dailyLayout = new DailyLayout(root.findViewById(R.id.daily_layout));
        trendLayout = new TrendLayout(root.findViewById(R.id.trend_layout));
    }

    public static ActivitySleepViewBinding inflate(LayoutInflater inflater) {
        // The tree is inflated with no parent and not attached, so the caller must attach
        // getRoot() itself; without a parent, the root's own layout_ attributes are not turned
        // into layout params here.
        return new ActivitySleepViewBinding(inflater.inflate(R.layout.activity_sleep_view, null, false));
    }

    @Override
    public View getRoot() {
        // This returns the whole inflated tree, the ancestor of every view held in this binding.
        return root;
    }
}
