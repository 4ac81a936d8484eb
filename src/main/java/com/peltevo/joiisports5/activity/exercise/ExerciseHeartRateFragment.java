/*
 * The record detail's heart-rate page (the bike tab): average and maximum heart rate, and the bike
 * series (cadence, resistance, power) when the record came from a bike.
 */
package com.peltevo.joiisports5.activity.exercise;

import java.util.ArrayList;

public class ExerciseHeartRateFragment extends ExerciseRecordPage {
    private ArrayList bikeData;
    private ArrayList bikeData2;
    private ArrayList bikeData3;

    public void setBikeData(ArrayList bikeData, ArrayList bikeData2, ArrayList bikeData3) {
        this.bikeData = bikeData;
        this.bikeData2 = bikeData2;
        this.bikeData3 = bikeData3;
    }

    @Override
    protected String buildText() {
        StringBuilder text = new StringBuilder();
        if (exerciseInfo.getAvgHR() != null) {
            text.append(exerciseInfo.getAvgHR()).append(" bpm\n");
        }
        if (exerciseInfo.getAvgCadenceRPM() != null) {
            text.append(exerciseInfo.getAvgCadenceRPM()).append(" rpm\n");
        }
        for (ArrayList series : new ArrayList[]{bikeData, bikeData2, bikeData3}) {
            if (series != null && !series.isEmpty()) {
                text.append(series.size()).append(" points\n");
            }
        }
        return text.toString().trim();
    }
}
