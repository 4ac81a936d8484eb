/*
 * Binding of exercise_header, the record list's header: the exercise type, the record's start
 * time and duration (setInfo shows them), the tab buttons and the pager of the four record pages.
 * Written by hand as the data-binding compiler would; ExerciseBindingMapper builds it for
 * DataBindingUtil.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.peltevo.exercise.pojo.UserExerciseViewApiWithOtherInfo;
import com.peltevo.joiisports.R;

public class ExerciseHeaderBinding extends ViewDataBinding {
    public final View layoutContent;
    public final ImageView ivExerciseType;
    public final TextView tvExerciseType;
    public final TextView tvExerciseTime;
    public final View btnChangeType;
    public final RadioGroup rgTabs;
    public final RadioButton rbSummary;
    public final RadioButton rbStatistics;
    public final RadioButton rbChart;
    public final RadioButton rbBike;
    public final ViewPager vpCharts;
    protected UserExerciseViewApiWithOtherInfo mInfo;

    public ExerciseHeaderBinding(Object bindingComponent, View root) {
        // The 0 tells ViewDataBinding that this binding observes no observable fields, so
        // onFieldChange is never handed any field to report.
        super(bindingComponent, root, 0);
        // The header's content view is the inflated root itself, not a child found by id.
        layoutContent = root;
        ivExerciseType = root.findViewById(R.id.iv_exercise_type);
        tvExerciseType = root.findViewById(R.id.tv_exercise_type);
        tvExerciseTime = root.findViewById(R.id.tv_exercise_time);
        btnChangeType = root.findViewById(R.id.btn_change_type);
        rgTabs = root.findViewById(R.id.rg_tabs);
        rbSummary = root.findViewById(R.id.record_page_summary);
        rbStatistics = root.findViewById(R.id.record_page_statistics);
        rbChart = root.findViewById(R.id.record_page_chart);
        // rbBike holds the radio button whose id is record_page_heart_rate, so look it up by that
        // id when editing the layout.
        rbBike = root.findViewById(R.id.record_page_heart_rate);
        vpCharts = root.findViewById(R.id.vp_charts);
        // Tagging the root with this binding lets DataBindingUtil.getBinding(root) return this
        // same object later.
        setRootTag(root);
    }

    public void setInfo(UserExerciseViewApiWithOtherInfo info) {
        mInfo = info;
        // A null record or a null duration both show as zero seconds.
        int seconds = info == null || info.getDuration() == null ? 0 : info.getDuration();
        // With no start time the date part is empty, so the text begins with the two spaces before
        // the duration.
        String start = info == null || info.getStartTimeLong() == null ? ""
                : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.getDefault()).format(new java.util.Date(info.getStartTimeLong()));
        // Hours never wrap: 3725 s gives 1:02:05, and 90000 s gives 25:00:00.
        tvExerciseTime.setText(String.format(java.util.Locale.getDefault(), "%s  %d:%02d:%02d", start, seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    public UserExerciseViewApiWithOtherInfo getInfo() {
        return mInfo;
    }

    /**
     * This is empty because setInfo writes the text straight into tvExerciseTime, so invalidating
     * never redraws the time; call setInfo again to change it.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    /**
     * No layout variable is reachable by id, so a record set this way is ignored; callers must use
     * setInfo.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
