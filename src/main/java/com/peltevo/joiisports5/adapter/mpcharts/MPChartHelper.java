/*
 * Sets up MPAndroidChart bar, line and pie charts with the app's colours, axis formatters, value
 * labels and zoom, and attaches a pop-up marker that describes a tapped point. The public show
 * methods set chart-wide flags, or only a no-records text when the input is empty. They then hand
 * off to private update methods, which build the data objects through the generate methods and set
 * the axes. The update entry points skip the chart-wide setup once a chart already holds data.
 * Every method reads resources through the one Context held by the helper and ends with invalidate
 * so the chart redraws.
 */
package com.peltevo.joiisports5.adapter.mpcharts;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.peltevo.joiisports5.R;

import java.util.ArrayList;

import format.ChartNumberFormats;

import formatters.PercentValueFormatter;

/**
 * Holds no chart state of its own apart from the Context, so one instance can configure any number
 * of charts; each call rewrites the data and axes of the chart passed in.
 */
public class MPChartHelper {
    /**
     * Marker x-value modes. With DATA_TYPE_TIME the marker parses the x label as a long and passes
     * it to the date-time format. With DATA_TYPE_FLOAT it parses a float and uses the decimal
     * format. Any other number leaves the label text as it is.
     */
    public static final int DATA_TYPE_TIME = 1;
    public static final int DATA_TYPE_FLOAT = 2;
    /**
     * Source of every colour, string and layout used here. showBarChart and updateChart return
     * without touching the chart when it is null; the other methods read it directly.
     */
    private final Context context;

    public MPChartHelper(Context context) {
        this.context = context;
    }

    /**
     * Builds a RecordMarkerView for a single x title and unit and binds it to the chart.
     * setChartView is needed because the marker reads the chart's data sets each time it
     * refreshes.
     */
    public void setMarkerView(BarLineChartBase chart, String title, String unit, int floatOrTimeType, ArrayList<String> xAxisValueList) {
        MarkerView marker = new RecordMarkerView(context, R.layout.record_marker_view, title, unit, floatOrTimeType, xAxisValueList);
        marker.setChartView(chart);
        chart.setMarker(marker);
    }

    /**
     * Same as the other overload but also passes a y title and unit. The marker text is still
     * built from the data set labels and the x title and unit.
     */
    public void setMarkerView(BarLineChartBase chart, String xAxisTitle, String xAxisUnit, String yAxisTitle, String yAxisUnit, int floatOrTimeType, ArrayList<String> xAxisValueList) {
        MarkerView marker = new RecordMarkerView(context, R.layout.record_marker_view, xAxisTitle, xAxisUnit, yAxisTitle, yAxisUnit, floatOrTimeType, xAxisValueList);
        marker.setChartView(chart);
        chart.setMarker(marker);
    }

//  局部变量生成BarData
    private BarData generateBarData(ArrayList<BarEntry> entries, String barName) {

        // Wraps the entries in one data set painted with a gradient from blueXL to blueX. Value
        // labels use the decimal format, but a zero bar gets an empty label, so empty periods show
        // no 0 above them.
        BarDataSet barDataSet = new BarDataSet(entries, barName);
        barDataSet.setColor(context.getResources().getColor(R.color.blueY));
        barDataSet.setValueTextColor(context.getResources().getColor(R.color.grayJ));
        barDataSet.setGradientColor(context.getResources().getColor(R.color.blueXL), context.getResources().getColor(R.color.blueX));
        barDataSet.setValueTextSize(8f);
        barDataSet.setValueFormatter(new ValueFormatter(){
            @Override
            public String getFormattedValue(float value) {
                if(value != 0) {
                    return ChartNumberFormats.getDecimalFormat().format(value);
                }
                return "";
            }
        });
        BarData barData = new BarData(barDataSet);
        // Bar width is measured in x units, so with one entry per integer x each bar takes 0.3 of
        // its slot and leaves 0.7 as a gap.
        barData.setBarWidth(0.3f);
        return barData;
    }

    /**
     * Produces an area series. The line colour is transparent with width zero, and circles and
     * values are off, so only the blueY fill at alpha 127 (about half of 255) shows under the
     * curve. The set is tied to the left axis, which showLineChart scales.
     */
    private LineData generateLineData(ArrayList<Entry> entries, String lineName) {
        LineDataSet lineDataSet = new LineDataSet(entries, lineName);
        lineDataSet.setColor(context.getResources().getColor(R.color.trans));
        lineDataSet.setLineWidth(0.0f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueTextSize(0.0f);
        lineDataSet.setValueTextColor(context.getResources().getColor(R.color.whiteF));
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(context.getResources().getColor(R.color.blueY));
        lineDataSet.setFillAlpha(127);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setValueFormatter(new ValueFormatter(){
            @Override
            public String getFormattedValue(float value) {
                return ChartNumberFormats.getDecimalFormat().format(value);
            }
        });

        LineData lineData = new LineData();
        lineData.addDataSet(lineDataSet);
        return lineData;
    }

    //  局部变量生成BarData
    private BarData generateMultipleBarData(ArrayList<BarEntry> multipleEntries, String diastolicName
                                        , ArrayList<BarEntry> onlyEntries, String systolicName) {

        // First of two sets for grouped bars. When its entries carry several values they stack,
        // and the segments take the four colours and the Morning, Midday, Evening and Extra labels
        // in that order. Its own label is empty, so the legend lists only the stack labels. The
        // second set draws one blueY bar per x, named by systolicName. Both sets hide zero value
        // labels.
        BarDataSet barDataSet = new BarDataSet(multipleEntries, "");
        barDataSet.setValueTextColor(context.getResources().getColor(R.color.grayJ));
        barDataSet.setValueTextSize(8f);
        barDataSet.setValueFormatter(new ValueFormatter(){
            @Override
            public String getFormattedValue(float value) {
                if(value != 0) {
                    return ChartNumberFormats.getDecimalFormat().format(value);
                }
                return "";
            }
        });
        barDataSet.setColors(context.getResources().getColor(R.color.mealL)
                            , context.getResources().getColor(R.color.mealD)
                            , context.getResources().getColor(R.color.sleepL)
                            , context.getResources().getColor(R.color.sport2));
        barDataSet.setStackLabels(new String[] {context.getString(R.string.Morning), context.getString(R.string.Midday)
                                                ,context.getString(R.string.Evening) ,context.getString(R.string.Extra)});
        BarDataSet barDataSet2 = new BarDataSet(onlyEntries, systolicName);
        barDataSet2.setColor(context.getResources().getColor(R.color.blueY));
        barDataSet2.setValueTextColor(context.getResources().getColor(R.color.grayJ));
        barDataSet2.setValueTextSize(8f);
        barDataSet2.setValueFormatter(new ValueFormatter(){
            @Override
            public String getFormattedValue(float value) {
                if(value != 0) {
                    return ChartNumberFormats.getDecimalFormat().format(value);
                }
                return "";
            }
        });
        BarData barData = new BarData(barDataSet, barDataSet2);
        // 0.315 matches groupBars in updateMultipleChart: two bars of 0.315, plus two bar spaces
        // of 0.03, plus a group space of 0.31, add up to 1.0, so each group fills exactly one x
        // unit.
        barData.setBarWidth(0.315f);
        return barData;
    }

    /**
     * Left entries draw in blueY against the left axis and right entries in heartL against the
     * right axis, so two series with different scales share one x range. Neither set has fill,
     * circles or value labels.
     */
    private LineData generateMultipleLineData(String leftName, String rightName
                                            , ArrayList<Entry> leftEntries, ArrayList<Entry> rightEntries) {
        LineDataSet lineDataSet = new LineDataSet(leftEntries, leftName);
        lineDataSet.setColor(context.getResources().getColor(R.color.blueY));
        lineDataSet.setLineWidth(0.0f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueTextSize(0.0f);
        lineDataSet.setValueTextColor(context.getResources().getColor(R.color.whiteF));
        lineDataSet.setDrawFilled(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setValueFormatter(new ValueFormatter(){
            @Override
            public String getFormattedValue(float value) {
                return ChartNumberFormats.getDecimalFormat().format(value);
            }
        });

        // 第二组数据使用右侧Y轴
        LineDataSet lineDataSet2 = new LineDataSet(rightEntries, rightName);
        lineDataSet2.setColor(context.getResources().getColor(R.color.heartL));
        lineDataSet2.setLineWidth(0f);
        lineDataSet2.setDrawCircles(false);
        lineDataSet2.setDrawValues(false);
        lineDataSet2.setValueTextSize(0f);
        lineDataSet2.setValueTextColor(context.getResources().getColor(R.color.whiteF));
        lineDataSet2.setDrawFilled(false);
        lineDataSet2.setAxisDependency(YAxis.AxisDependency.RIGHT);
        lineDataSet2.setValueFormatter(new ValueFormatter(){
            @Override
            public String getFormattedValue(float value) {
                return ChartNumberFormats.getDecimalFormat().format(value);
            }
        });
        return new LineData(lineDataSet, lineDataSet2);
    }

    /**
     * Colours are applied to slices by position, so the colors list must line up with the entries.
     * Value text is switched off on the set and then switched on or off for the whole data by
     * showValues; that later call decides what is drawn.
     */
    private PieData generatePieData(final ArrayList<PieEntry> entries, String lableName, ArrayList<Integer> colors, boolean showValues) {
        PieDataSet pieDataSet = new PieDataSet(entries, lableName);
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setColors(colors);
        pieDataSet.setDrawValues(false);
        pieDataSet.setValueFormatter(new ValueFormatter(){
            @Override
            public String getFormattedValue(float value) {
                if(value == 0) {
                    return "";
                }
                // showHeartRateZoneChart enables percent values, so the value arrives already as a
                // percentage (for example 25 for a quarter of the ring) and only a % sign is
                // appended.
                return ChartNumberFormats.percentFormat().format(value) + "%";
            }
        });
        PieData pieData = new PieData(pieDataSet);
        pieData.setValueTextSize(14f);
        pieData.setDrawValues(showValues);
        pieData.setValueTextColor(context.getResources().getColor(R.color.white));
        return pieData;
    }

    /**
     * Finds the largest y, starting from 0, so negative values and an empty list give 0. It then
     * rounds that value up to a clean axis top: take its two leading decimal digits, divide by
     * labelCount, add one, multiply back, and restore the power of ten. With labelCount 3, 4567
     * gives digits 45, (15+1)*3 = 48, so 4800. 87 gives (29+1)*3 = 90. The result is always one
     * step above the leading digits, so 4800 itself becomes 5100.
     */
    private float getMaxValue(ArrayList<BarEntry> barEntries, int labelCount) {
        float maxValue = 0f;
        for (BarEntry entry:barEntries) {
            try {
                float value = entry.getY();
                if(entry.getY() > maxValue) {
                    maxValue = value;
                }
            }
            catch (Exception e) {
            }
        }
        // Each decimal place is pulled out of the float with modulo and division. Only the highest
        // non-zero place and the one below it feed the result.
        int millions = (int) (maxValue / 1000000);
        int hundredThousands = (int) (maxValue % 1000000 / 100000);
        int tenThousands = (int) (maxValue % 100000 / 10000);
        int thousands = (int) (maxValue % 10000 / 1000);
        int hundreds = (int) (maxValue % 1000 / 100);
        int tens = (int) (maxValue % 100 / 10);
        int ones = (int) (maxValue % 10);
        // 取最高两位数，向上取整到labelCount的倍数
        if(millions > 0) {
            return ((millions * 10 + hundredThousands) / labelCount + 1) * labelCount * 100000;
        }
        if(hundredThousands > 0) {
            return ((hundredThousands * 10 + tenThousands) / labelCount + 1) * labelCount * 10000;
        }
        if(tenThousands > 0) {
            return ((tenThousands * 10 + thousands) / labelCount + 1) * labelCount * 1000;
        }
        if(thousands > 0) {
            return ((thousands * 10 + hundreds) / labelCount + 1) * labelCount * 100;
        }
        if(hundreds > 0) {
            return ((hundreds * 10 + tens) / labelCount + 1) * labelCount * 10;
        }
        if(tens > 0) {
            return ((tens * 10 + ones) / labelCount + 1) * labelCount;
        }
        // Single-digit maxima round up the same way with no second digit, so 5 gives (1+1)*3 = 6
        // and 1.5 gives 3. A maximum of 1 or less, including 0, is returned unchanged.
        if(maxValue > 1) {
            return (ones / labelCount + 1) * labelCount;
        }
            return maxValue;
    }

    /**
     * Replaces the chart's data and rebuilds both axes on every call. showBarChart calls it after
     * setting chart-wide flags; updateBarChart calls it directly when the chart already has data.
     */
    private void updateChart(final BarChart chart, ArrayList<BarEntry> barEntries, final String barChartName, final ArrayList<String> xAxisTextToShownList, boolean hideLables){
        if(context==null){
            return;
        }
        BarData barData =generateBarData(barEntries, barChartName);
        YAxis yAxis = chart.getAxisLeft();
        Legend legend = chart.getLegend();
        legend.setEnabled(true);
        legend.setTextColor(context.getResources().getColor(R.color.white));
        yAxis.setDrawGridLines(true);
        yAxis.setTextColor(context.getResources().getColor(R.color.whiteF));
        yAxis.setMinWidth(32f);
        // 最大值 = 底数 * 行数
        int labelCount = 3;
        // With 3 steps and 4 forced labels the left axis shows 0, a third, two thirds and the top.
        // Because getMaxValue returns a multiple of 3 times a power of ten, a top of 4800 gives
        // labels 0, 1600, 3200 and 4800.
        float maxValue = getMaxValue(barEntries, labelCount);
        yAxis.setLabelCount(labelCount+1, true); // 数值的格数
        // Setting both ends stops the library from auto-scaling the axis around the data, so the
        // rounded top from getMaxValue is what shows.
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(maxValue);  // 最大数值
        YAxis yAxisR = chart.getAxisRight();
        // Only the left axis carries labels; the right one is disabled.
        yAxisR.setEnabled(false);
        yAxis.setValueFormatter(new ValueFormatter(){

            @Override
            public String getFormattedValue(float value) {
                // The zero label is replaced by the bar name, so the axis origin doubles as the
                // series title.
                if (value==0) {
                    return barChartName;
                }
                // Whole numbers use the integer format and values with a fractional part use the
                // decimal format. This only matters for small tops, such as a top of 1, whose
                // labels fall on thirds.
                if(value - (int)value > 0) {
                    return ChartNumberFormats.getDecimalFormat().format(value);
                }
                else {
                    return ChartNumberFormats.integerFormat().format(value);
                }
            }
        });

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(context.getResources().getColor(R.color.whiteF));
        // 设置X轴的值
        xAxis.setValueFormatter(new ValueFormatter(){
            @Override
            public String getFormattedValue(float value) {
                // The x value is truncated to an index into xAxisTextToShownList, and indexes past
                // the end get an empty label. Granularity 1 keeps labels on whole x values, so
                // they line up with the bars.
                int index = (int) (value);
                if(index < xAxisTextToShownList.size()) {
                    return xAxisTextToShownList.get(index);
                }
                return "";
            }
        });

        chart.setData(barData);

        // resetZoom comes first because zoom scales relative to the current level; without it,
        // each refresh would multiply the previous zoom.
        chart.resetZoom();
        // Seven entries fit the width unzoomed. Any other count is zoomed by count/8 from the left
        // edge with at least 8 x units visible, so about eight bars fill the width and the rest
        // are reached by scrolling. For example, 30 entries give a 3.75 times zoom.
        if(barEntries.size() == 7) {
            chart.setVisibleXRange(7f, 7f);
        } else if(barEntries.size() == 12) {
            // For twelve entries the maximum visible range stays 12 while the minimum drops to 8.
            // After the 1.5 times zoom eight bars show, and zooming out can reach all twelve.
            chart.setVisibleXRange(12f, 12f);
            chart.setVisibleXRangeMinimum(8f);
            chart.zoom((float) barEntries.size() / 8f, 1f,0f ,0f);
        } else {
            chart.setVisibleXRangeMinimum(8f);
            chart.zoom((float) barEntries.size() / 8f, 1f,0f ,0f);
        }
        chart.invalidate();
    }

    /**
     * Grouped-bar counterpart of updateChart. The axis top covers both series, and the zero label
     * keeps its number instead of a name.
     */
    private void updateMultipleChart(final BarChart chart, ArrayList<BarEntry> multipleEntries, String diastolicName
                    , ArrayList<BarEntry> onlyEntries, String systolicName, final ArrayList<String> xAxisTextToShownList, boolean hideLables){
        BarData barData =generateMultipleBarData(multipleEntries, diastolicName, onlyEntries, systolicName);
        YAxis yAxis = chart.getAxisLeft();
        Legend legend = chart.getLegend();
        legend.setEnabled(true);
        legend.setTextColor(context.getResources().getColor(R.color.white));
        yAxis.setDrawGridLines(true);
        yAxis.setTextColor(context.getResources().getColor(R.color.whiteF));
        yAxis.setMinWidth(32f);
        // 最大值 = 底数 * 行数
        int labelCount = 3;
        float maxValue = getMaxValue(multipleEntries, labelCount);
        float maxValueOnly = getMaxValue(onlyEntries, labelCount);
        // getMaxValue rounds each list on its own, and the larger rounded top is kept so neither
        // series is clipped. For example, 4567 and 132 round to 4800 and 150, so the top is 4800.
        if(maxValueOnly > maxValue) {
            maxValue = maxValueOnly;
        }
        yAxis.setLabelCount(labelCount+1, true); // 数值的格数
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(maxValue);  // 最大数值
        YAxis yAxisR = chart.getAxisRight();
        yAxisR.setEnabled(false);
        yAxis.setValueFormatter(new ValueFormatter(){

            @Override
            public String getFormattedValue(float value) {
                if(value - (int)value > 0) {
                    return ChartNumberFormats.getDecimalFormat().format(value);
                }
                else {
                    return ChartNumberFormats.integerFormat().format(value);
                }
            }
        });

        XAxis mXAxis = chart.getXAxis();
        mXAxis.setDrawGridLines(false);
        mXAxis.setGranularity(1f);
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mXAxis.setTextColor(context.getResources().getColor(R.color.whiteF));
        // 设置X轴的值
        mXAxis.setValueFormatter(new ValueFormatter(){
            @Override
            public String getFormattedValue(float value) {
                int index = (int) (value);
                if(index < xAxisTextToShownList.size()) {
                    return xAxisTextToShownList.get(index);
                }
                return "";
            }
        });

        chart.setData(barData);
        // groupBars must follow setData because it repositions the entries already set. With fromX
        // -0.5 each one-unit group starts half a unit before its integer, so group i is centred on
        // x = i, where its label is drawn.
        chart.groupBars(-.5f, .31f, .03f);

        chart.resetZoom();
        // The zoom is chosen from the stacked list's size alone.
        if(multipleEntries.size() == 7) {
            chart.setVisibleXRange(7f, 7f);
        } else if(multipleEntries.size() == 12) {
            chart.setVisibleXRange(12f, 12f);
            chart.setVisibleXRangeMinimum(8f);
            chart.zoom((float) multipleEntries.size() / 8f, 1f,0f ,0f);
        } else {
            chart.setVisibleXRangeMinimum(8f);
            chart.zoom((float) multipleEntries.size() / 8f, 1f,0f ,0f);
        }
        chart.invalidate();
    }

    /**
     * Passing true shows the legend and false hides it; the call only toggles the legend and
     * redraws.
     */
    public void hideLabel(Chart chart, boolean enabled){
        Legend legend = chart.getLegend();
        legend.setEnabled(enabled);
        chart.invalidate();
    }

    /**
     * Null or empty entries leave any existing data in place and only set the text shown when the
     * chart has no data. Otherwise the description, pinch zoom, bar shadow, grid background and
     * vertical scaling are turned off, and taps highlight single stack segments instead of whole
     * bars. updateChart then fills in the data and axes.
     */
    public void showBarChart(BarChart chart, ArrayList<BarEntry> barEntries, String barName, final ArrayList<String> xAxisTextToShownList) {
        if(context==null){
            return;
        }
        if (barEntries==null || barEntries.size()==0) {
            chart.setNoDataText(context.getString(R.string.noRecords));
        } else {
            chart.getDescription().setEnabled(false);
            chart.setPinchZoom(false);
            chart.setDrawBarShadow(false);
            chart.setDrawGridBackground(false);
            chart.setScaleYEnabled(false);
            chart.setHighlightFullBarEnabled(false);
            updateChart(chart, barEntries, barName, xAxisTextToShownList,false);
        }
        chart.invalidate();
    }

    public void showMultipleBarChart(BarChart chart, ArrayList<BarEntry> multipleEntries, ArrayList<BarEntry> onlyEntries
                                    , String diastolicName, String systolicName, final ArrayList<String> xAxisTextToShownList) {
        // Both lists must be non-empty to draw; if either is null or empty, only the no-records
        // text is set.
        if (multipleEntries==null || multipleEntries.size()==0 || onlyEntries==null || onlyEntries.size()==0) {
            chart.setNoDataText(context.getString(R.string.noRecords));
        } else {
            chart.getDescription().setEnabled(false);
            chart.setPinchZoom(false);
            chart.setDrawBarShadow(false);
            chart.setDrawGridBackground(false);
            chart.setScaleYEnabled(false);
            chart.setHighlightFullBarEnabled(false);
            updateMultipleChart(chart, multipleEntries, diastolicName, onlyEntries, systolicName, xAxisTextToShownList,false);
        }
        chart.invalidate();
    }

    /**
     * Sets up a single area series. Only horizontal scaling and tap highlighting stay on, the left
     * axis is padded around the data, the right axis is hidden, and the x axis is bounded to the
     * first and last entry. The info paint, transparent background and hidden legend are applied
     * whether or not there is data.
     */
    public void showLineChart(final LineChart chart, final ArrayList<String> xAxisForDateText, String lineName, ArrayList<Entry> entries){
        if (entries ==null || entries.size()==0) {
            chart.setNoDataText(context.getString(R.string.noRecords));
        } else {
            chart.setPinchZoom(false);
            chart.getDescription().setEnabled(false);
            chart.setScaleYEnabled(false);
            chart.setScaleXEnabled(true);
            chart.setHighlightPerTapEnabled(true);
            final LineData lineData = generateLineData(entries, lineName);
            chart.setData(lineData);

            //Y 轴
            YAxis yAxis = chart.getAxisLeft();
            yAxis.setDrawGridLines(true);
            yAxis.setGridColor(context.getResources().getColor(R.color.white));
            yAxis.setDrawLabels(true);
            yAxis.setValueFormatter(new ValueFormatter(){
                @Override
                public String getFormattedValue(float value) {
                    return ChartNumberFormats.getDecimalFormat().format(value);
                }
            });
            yAxis.setTextColor(context.getResources().getColor(R.color.white));
            yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            // Padding is 10 below 1000 and 100 from 1000 up, decided separately for each end. A
            // range of 60 to 85 becomes 50 to 95, and 950 to 1200 becomes 940 to 1300.
            yAxis.setAxisMaximum(lineData.getYMax()<1000?lineData.getYMax()+10: lineData.getYMax()+100);
            yAxis.setAxisMinimum(lineData.getYMin()<1000?lineData.getYMin()-10: lineData.getYMin()-100);

            //Y 轴右侧
            YAxis yAxisRight = chart.getAxisRight();
            yAxisRight.setEnabled(false);

            //X 轴
            XAxis xAxis = chart.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setGridColor(context.getResources().getColor(R.color.whiteF));
            xAxis.setGranularity(1f);
            // Bounding the x axis to the data's own x range leaves no empty space before the first
            // point or after the last.
            xAxis.setAxisMinimum(lineData.getXMin());
            xAxis.setAxisMaximum(lineData.getXMax());
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextColor(context.getResources().getColor(R.color.white));
            xAxis.setValueFormatter(new ValueFormatter(){
                @Override
                public String getFormattedValue(float value) {
                    // After the range check, x is used as an index into xAxisForDateText, so entry
                    // x values need to be positions in that list.
                    if (value < 0 || value >= xAxisForDateText.size()) {
                        return "";//当在xAxisDate数组中没有保存数据时，返回"":表示不显示
                    } else {
                        return xAxisForDateText.get((int)value);
                    }
                }
            });
            // MultipleLineForXAxis replaces the default x-axis renderer. It is built from the
            // chart's viewport, its x axis and the left-axis transformer.
            chart.setXAxisRenderer(new MultipleLineForXAxis(chart.getViewPortHandler(), chart.getXAxis(),
                    chart.getTransformer(YAxis.AxisDependency.LEFT), true));
        }
        chart.setBackgroundColor(context.getResources().getColor(R.color.trans));
        // PAINT_INFO draws the no-data text, so making it white matches the other white text on
        // this chart.
        Paint paint = chart.getPaint(Chart.PAINT_INFO);
        paint.setColor(context.getResources().getColor(R.color.white));
        chart.setPaint(paint, Chart.PAINT_INFO);

        Legend mLegend = chart.getLegend();
        mLegend.setEnabled(false);
        chart.invalidate();
    }

    /**
     * Only leftEntries is checked for emptiness; right entries go straight into the second data
     * set. The left axis runs from 0 to the highest y of either series plus 5, the right axis from
     * 0 to 100, and both use percent labels. X labels appear above and below the plot.
     */
    public void showMultipleLineChart(final LineChart chart, final ArrayList<String> xAxisForDateText
            , String leftLineName, String rightLineName, ArrayList<Entry> leftEntries, ArrayList<Entry> rightEntries){

        if (leftEntries ==null || leftEntries.size()==0) {
            chart.setNoDataText(context.getString(R.string.noRecords));
        }
        else {
            chart.setPinchZoom(false);
            chart.getDescription().setEnabled(false);
            chart.setScaleYEnabled(false);
            chart.setScaleXEnabled(true);
            chart.setHighlightPerTapEnabled(true);
            final LineData lineData = generateMultipleLineData(leftLineName, rightLineName, leftEntries, rightEntries);
            chart.setData(lineData);

            //Y 轴
            YAxis yAxis = chart.getAxisLeft();
            yAxis.setTextSize(10f);
            yAxis.setAxisMaximum(lineData.getYMax() + 5);
            yAxis.setAxisMinimum(0f);
            yAxis.setValueFormatter(new PercentValueFormatter());
            yAxis.setDrawGridLines(false);
            yAxis.setGranularity(1f);

            //Y 轴右侧
            YAxis yAxisRight = chart.getAxisRight();
            yAxisRight.setTextSize(10f);
            yAxisRight.setAxisMaximum(100);
            yAxisRight.setAxisMinimum(0);
            yAxisRight.setValueFormatter(new PercentValueFormatter());
            yAxisRight.setDrawGridLines(false);
            yAxisRight.setGranularity(1f);

            //X 轴
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
            xAxis.setTextSize(9f);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setGranularity(1f);
            xAxis.setValueFormatter(new ValueFormatter(){
                @Override
                public String getFormattedValue(float value) {
                    if (value < 0 || value >= xAxisForDateText.size()) {
                        return "";//当在xAxisDate数组中没有保存数据时，返回"":表示不显示
                    } else {
                        String dateTime = xAxisForDateText.get((int)value);
                        try {
                            // A label that parses as a long is shown through the date-time format;
                            // anything else, or a failed parse, is shown as stored.
                            dateTime = ChartNumberFormats.dateTimeFormat().format(Long.parseLong(dateTime));
                        } catch (Exception ignored) {
                        }
                        return dateTime;
                    }
                }
            });
            // The info paint that draws the no-data text is made transparent here, and only once
            // data has been set.
            Paint paint = chart.getPaint(Chart.PAINT_INFO);
            paint.setColor(context.getResources().getColor(R.color.trans));
            chart.setPaint(paint, Chart.PAINT_INFO);

            chart.getLegend().setTextColor(context.getResources().getColor(R.color.white));
            chart.getXAxis().setTextColor(context.getResources().getColor(R.color.white));
            chart.getAxisLeft().setTextColor(context.getResources().getColor(R.color.white));
            chart.getAxisRight().setTextColor(context.getResources().getColor(R.color.white));
            chart.getDescription().setTextColor(context.getResources().getColor(R.color.white));
            lineData.setValueTextColor(context.getResources().getColor(R.color.white));
            chart.invalidate();
        }
    }

    /**
     * Popup inflated from record_marker_view. The first text view lists every data set's value at
     * the tapped index; the second shows the x title, the formatted x value and the x unit.
     */
    class RecordMarkerView extends MarkerView {

        private final TextView firstLineTextView;
        private final TextView secondLineTextView;
        private String yAxisName;
        private String yAxisUnit;
        private final int xValueDataType;
        private final ArrayList<String> xAxisValueList;
        private final String xAxisName;
        private final String xAxisUnit;

        public RecordMarkerView(Context context, int layoutResource, String xAxisName, String xAxisUnit, int xValueDataType, ArrayList<String> xAxisValueList) {
            super(context, layoutResource);
            firstLineTextView =  findViewById(R.id.chartMarkerText);
            secondLineTextView = findViewById(R.id.chartMarkerTextUnit);
            this.xAxisName = xAxisName;
            this.xAxisUnit = xAxisUnit;
            this.xValueDataType = xValueDataType;
            this.xAxisValueList = xAxisValueList;
        }

        public RecordMarkerView(Context context, int layoutResource, String xAxisName, String xAxisUnit, String yAxisName, String yAxisUnit, int xValueDataType, ArrayList<String> xAxisValueList) {
            super(context, layoutResource);
            firstLineTextView =  findViewById(R.id.chartMarkerText);
            secondLineTextView = findViewById(R.id.chartMarkerTextUnit);
            this.xAxisName = xAxisName;
            this.xAxisUnit = xAxisUnit;
            this.yAxisName = yAxisName;
            this.yAxisUnit = yAxisUnit;
            this.xValueDataType = xValueDataType;
            this.xAxisValueList = xAxisValueList;
        }

        @Override
        public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
            // Offsets by minus half the width and minus the full height, so the popup sits centred
            // above the tapped point.
            return new MPPointF(-(getWidth() / 2) , -getHeight());
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            try {
                // The tapped entry's x, truncated, is used as an index both into each data set's
                // values and into xAxisValueList. Values are correct only when every set and the
                // list share the same positions.
                int pos = (int) e.getX();
                String firstPartString = "";
                for (Object set : getChartView().getData().getDataSets()) {
                    if(!firstPartString.equals("")) {
                        firstPartString += "\n";
                    }
                    String label = ((LineDataSet) set).getLabel();
                    if(pos < ((LineDataSet) set).getValues().size()) {
                        // Each data set adds one line of the form label:value with the value cut
                        // to an int, so 72.8 shows as 72. Sets shorter than the index are skipped,
                        // and a newline is added only before text that follows earlier text.
                        firstPartString += label + ":" + (int) ((LineDataSet) set).getValues().get(pos).getY();
                    }
                }
                firstLineTextView.setText(firstPartString);


                // xValueText starts as the raw label, which any type other than the two constants
                // keeps.
                String xValueText = String.valueOf(xAxisValueList.get((int) e.getX()));
                switch(xValueDataType) {
                    case DATA_TYPE_TIME:
                        xValueText = ChartNumberFormats.dateTimeFormat().format(Long.parseLong(xAxisValueList.get((int) e.getX())));
                        break;
                    case DATA_TYPE_FLOAT:
                        xValueText = ChartNumberFormats.getDecimalFormat().format(Float.parseFloat(xAxisValueList.get((int) e.getX())));
                        break;
                }
                secondLineTextView.setText(xAxisName + ":" + xValueText + xAxisUnit);
            } catch (Exception e1) {
                // Any failure, such as an index out of range or an unparsable label, is printed.
                // The text views then keep their previous or partly set text.
                e1.printStackTrace();
            }
            // super.refreshContent runs last because MarkerView measures and lays itself out
            // there, so the new text sizes are used.
            super.refreshContent(e,highlight);
        }
    }

    public void updateBarChart(BarChart chart, ArrayList<BarEntry> barEntries, String barName
                            , final ArrayList<String> xAxisTextToShownList, boolean hideLables){
        // Routes to showBarChart when the chart has no data yet or the entries are null or empty,
        // so the chart-wide flags are set there. Otherwise updateChart only replaces the data and axes.
        if(chart.getData()==null || barEntries==null || barEntries.size()==0){
            showBarChart(chart, barEntries, barName, xAxisTextToShownList);
        }else{
            updateChart(chart,barEntries,barName, xAxisTextToShownList, hideLables);
        }
    }

    public void updateMultipleBarChart(BarChart chart, ArrayList<BarEntry> multipleEntries, ArrayList<BarEntry> onlyEntries
                            ,String diastolicName ,String systolicName, final ArrayList<String> xAxisTextToShownList, boolean hideLables){
        // Parameter order differs between the two callees: showMultipleBarChart takes both lists
        // first, while updateMultipleChart puts each list next to its name.
        if(chart.getData()==null || multipleEntries==null || multipleEntries.size()==0 || onlyEntries==null || onlyEntries.size()==0){
            showMultipleBarChart(chart, multipleEntries, onlyEntries, diastolicName, systolicName, xAxisTextToShownList);
        }else{
            updateMultipleChart(chart, multipleEntries, diastolicName, onlyEntries, systolicName, xAxisTextToShownList, hideLables);
        }
    }

    /**
     * Draws a thin ring. The hole radius is 80 and the transparent circle 96 percent of the
     * radius, rotation 270 starts the first slice at the top, touch is disabled, and the legend
     * and entry labels are hidden.
     */
    public void showHeartRateZoneChart(PieChart pieChart, final ArrayList<PieEntry> entries, boolean showValues) {
        ArrayList<Integer> colors = new ArrayList<>();
        if (entries==null || entries.size()==0) {
            // When the list is empty, a single slice of 100 in healthL is added to the caller's
            // list, or to a new list when it is null. An empty ring is drawn instead of the
            // no-data text, and that text is cleared.
            ArrayList<PieEntry> ringEntries = entries != null ? entries : new ArrayList<PieEntry>();
            ringEntries.add(new PieEntry(100f, "100%"));
            colors.add(context.getResources().getColor(R.color.healthL));
            pieChart.setUsePercentValues(true);
            pieChart.getDescription().setEnabled(false);
            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleColor(context.getResources().getColor(R.color.trans));
            pieChart.setHoleRadius(80f);
            pieChart.setTransparentCircleRadius(80f + 16f);
            pieChart.setTransparentCircleAlpha(130);
            pieChart.setTransparentCircleColor(context.getResources().getColor(R.color.trans));
            pieChart.setDrawCenterText(true);
            pieChart.setTouchEnabled(false);
            pieChart.setRotationAngle(270);
            pieChart.setData(generatePieData(ringEntries,"",colors, showValues));
            pieChart.setDrawEntryLabels(false);
            // Clears any earlier highlight now that the data has been replaced.
            pieChart.highlightValue(null);
            pieChart.setNoDataText("");
        } else {
            colors.add(context.getResources().getColor(R.color.healthL));
            colors.add(context.getResources().getColor(R.color.healthA));
            // Colours map to slices by position. Four entries take healthL, healthA, healthM and
            // healthR; five insert healthH as the third colour.
            if(entries.size() == 5) {
                colors.add(context.getResources().getColor(R.color.healthH));
            }
            colors.add(context.getResources().getColor(R.color.healthM));
            colors.add(context.getResources().getColor(R.color.healthR));
            pieChart.setUsePercentValues(true);
            pieChart.getDescription().setEnabled(false);
            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleColor(context.getResources().getColor(R.color.trans));
            pieChart.setHoleRadius(80f);
            pieChart.setTransparentCircleRadius(80f + 16f);
            pieChart.setTransparentCircleAlpha(130);
            pieChart.setTransparentCircleColor(context.getResources().getColor(R.color.trans));
            pieChart.setDrawCenterText(true);
            pieChart.setTouchEnabled(false);
            pieChart.setRotationAngle(270);
            pieChart.setData(generatePieData(entries,"",colors, showValues));
            pieChart.setDrawEntryLabels(false);
            pieChart.highlightValue(null);
        }
        Legend l = pieChart.getLegend();
        l.setEnabled(false);
        pieChart.setBackgroundColor(context.getResources().getColor(R.color.trans));
        pieChart.invalidate();
    }


    /**
     * Builds the line chart through showLineChart, then overrides the left axis range and the x
     * formatter. The top offset of 65 leaves room above the plot.
     */
    public void showOximetryChart(final LineChart lineChart, final ArrayList<String> xAxisForDateText, String lineName, ArrayList<Entry> entries){
        showLineChart(lineChart, xAxisForDateText, lineName, entries);
        // These limits replace the padded range computed in showLineChart, so readings below 70
        // fall outside the visible area.
        lineChart.getAxisLeft().setAxisMinimum(70);
        lineChart.getAxisLeft().setAxisMaximum(100);
        XAxis xAxis=lineChart.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter(){
            @Override
            public String getFormattedValue(float value) {
                if (value < 0 || value >= xAxisForDateText.size()) {
                    return "";//当在xAxisDate数组中没有保存数据时，返回"":表示不显示
                } else {
                    String dateTime = xAxisForDateText.get((int)value);
                    try {
                        // Labels that parse as a long go through the date-time format; others are
                        // shown as given.
                        dateTime = ChartNumberFormats.dateTimeFormat().format(Long.parseLong(dateTime));
                    } catch (Exception ignored) {
                    }
                    return dateTime;
                }
            }
        });
        lineChart.setExtraTopOffset(65);
        lineChart.invalidate();
    }

    /**
     * Same pattern as showOximetryChart, with a left axis from 0 to 220 and no extra top offset.
     */
    public void showHeartRateDistributionChart(final LineChart chart, final ArrayList<String> xAxisForDateText, String lineName, ArrayList<Entry> entries){
        showLineChart(chart, xAxisForDateText, lineName, entries);

        chart.getAxisLeft().setAxisMinimum(0);
        chart.getAxisLeft().setAxisMaximum(220);
        XAxis xAxis1=chart.getXAxis();
        xAxis1.setValueFormatter(new ValueFormatter(){
            @Override
            public String getFormattedValue(float value) {
                if (value < 0 || value >= xAxisForDateText.size()) {
                    return "";//当在xAxisDate数组中没有保存数据时，返回"":表示不显示
                } else {
                    String dateTime = xAxisForDateText.get((int)value);
                    try {
                        dateTime = ChartNumberFormats.dateTimeFormat().format(Long.parseLong(dateTime));
                    } catch (Exception ignored) {
                    }
                    return dateTime;
                }
            }
        });

        chart.invalidate();
    }
}
