/*
 * Binding of oximetry_chart (a layout that DataBinderMapperImpl doesn't map), written by hand as
 * the data-binding compiler would: the line chart, and the minimum and maximum panels that show
 * the title, value and unit of the OximetryShowData set on it. OximetryChartMapper builds it for
 * DataBindingUtil.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports5.dialog.UserOximetryDetailDialog;

/**
 * Extends ViewDataBinding so that DataBindingUtil can create it through OximetryChartMapper, and
 * it drives the minimum and maximum panels from two data objects. Each setter stores its value and
 * calls invalidateAll, which marks the binding dirty and requests a rebind. The framework later
 * calls executeBindings, which clears the flag and writes each object's title, value and unit into
 * its three views. The line chart is only exposed; nothing here fills it.
 */
public class OximetryChartBinding extends ViewDataBinding {
    public final LineChart oximetryChart;
    public final TextView minTitle;
    public final TextView minValue;
    public final TextView minUnit;
    public final TextView maxTitle;
    public final TextView maxValue;
    public final TextView maxUnit;
    protected UserOximetryDetailDialog.OximetryShowData mMinData;
    protected UserOximetryDetailDialog.OximetryShowData mMaxData;
    /**
     * Starts true so the first executeBindings fills both panels. It is cleared there, set again
     * by invalidateAll, and reported by hasPendingBindings.
     */
    private boolean dirty = true;

    public OximetryChartBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        oximetryChart = root.findViewById(R.id.oximetry_chart);
        minTitle = root.findViewById(R.id.min_title);
        minValue = root.findViewById(R.id.min_value);
        minUnit = root.findViewById(R.id.min_unit);
        maxTitle = root.findViewById(R.id.max_title);
        maxValue = root.findViewById(R.id.max_value);
        maxUnit = root.findViewById(R.id.max_unit);
        // Tags the root so DataBindingUtil.getBinding can later find this binding from the view.
        setRootTag(root);
    }

    public void setMinData(UserOximetryDetailDialog.OximetryShowData minData) {
        mMinData = minData;
        invalidateAll();
    }

    public UserOximetryDetailDialog.OximetryShowData getMinData() {
        return mMinData;
    }

    public void setMaxData(UserOximetryDetailDialog.OximetryShowData maxData) {
        mMaxData = maxData;
        invalidateAll();
    }

    public UserOximetryDetailDialog.OximetryShowData getMaxData() {
        return mMaxData;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        show(mMinData, minTitle, minValue, minUnit);
        show(mMaxData, maxTitle, maxValue, maxUnit);
    }

    private static void show(UserOximetryDetailDialog.OximetryShowData data, TextView title, TextView value, TextView unit) {
        // A null data object clears all three views rather than leaving old text, so setting null
        // empties that panel.
        title.setText(data == null ? null : data.getTitle());
        value.setText(data == null ? null : data.getValue());
        unit.setText(data == null ? null : data.getUnit());
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so generic variable setting has no effect; data arrives only
        // through setMinData and setMaxData.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
