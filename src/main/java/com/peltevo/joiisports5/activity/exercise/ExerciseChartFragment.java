/*
 * The record detail's chart page: the record's two chart series, shown as their point counts and
 * ranges.
 */
package com.peltevo.joiisports5.activity.exercise;

import java.util.ArrayList;

public class ExerciseChartFragment extends ExerciseRecordPage {
    private ArrayList chartData;
    private ArrayList chartData2;

    public void setChartData(ArrayList chartData, ArrayList chartData2) {
        this.chartData = chartData;
        this.chartData2 = chartData2;
    }

    @Override
    protected String buildText() {
        int points = chartData2 == null ? 0 : chartData2.size();
        StringBuilder text = new StringBuilder().append(points).append(" points");
        if (chartData != null && !chartData.isEmpty()) {
            text.append('\n').append(chartData.get(0)).append(" - ").append(chartData.get(chartData.size() - 1));
        }
        return text.toString();
    }
}
