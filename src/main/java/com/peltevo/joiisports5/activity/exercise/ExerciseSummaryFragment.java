/*
 * The record detail's summary page: duration, distance, calories and average heart rate, and the
 * number of HIIT rounds when the record has a plan.
 */
package com.peltevo.joiisports5.activity.exercise;

import java.util.ArrayList;

public class ExerciseSummaryFragment extends ExerciseRecordPage {
    private ArrayList hiitData;

    public void setHiitData(ArrayList hiitData) {
        this.hiitData = hiitData;
        // The text is rebuilt at once if the view exists and a record is set; otherwise it appears
        // when the view is made.
        refresh();
    }

    @Override
    protected String buildText() {
        StringBuilder text = new StringBuilder();
        Integer duration = exerciseInfo.getDuration();
        if (duration != null) {
            // Duration is split into hours, minutes and seconds, e.g. 3725 gives 3725 / 3600 = 1,
            // 3725 / 60 % 60 = 2 and 3725 % 60 = 5, shown as 1:02:05.
            text.append(String.format("%d:%02d:%02d", duration / 3600, duration / 60 % 60, duration % 60)).append('\n');
        }
        if (exerciseInfo.getDistance() != null) {
            text.append(String.format("%.2f km", exerciseInfo.getDistance())).append('\n');
        }
        if (exerciseInfo.getCalorie() != null) {
            text.append(exerciseInfo.getCalorie()).append(" kcal\n");
        }
        if (exerciseInfo.getAvgHR() != null) {
            text.append(exerciseInfo.getAvgHR()).append(" bpm\n");
        }
        if (hiitData != null && !hiitData.isEmpty()) {
            text.append("HIIT x").append(hiitData.size());
        }
        // Trimming drops the last line's newline; a record with none of these values gives an
        // empty page.
        return text.toString().trim();
    }
}
