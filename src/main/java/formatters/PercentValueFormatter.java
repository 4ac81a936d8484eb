/*
 * Axis labels for values that are already percentages (0 to 100): the value with up to one
 * decimal and a percent sign, as "85%".
 */
package formatters;

import com.github.mikephil.charting.formatter.ValueFormatter;

import format.ChartNumberFormats;

public class PercentValueFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return ChartNumberFormats.getPercentFormat().format(value);
    }
}
