/*
 * Splits a LoggingResult that is too large for one binder transaction into parts of at most
 * MAX_PART_SIZE estimated bytes: every data list is cut into the same number of slices, and part i
 * holds slice i of each list (a list that was null stays null in every part).
 */
package com.garmin.health;

import com.garmin.health.customlog.LoggingResult;

import java.util.ArrayList;
import java.util.List;

public final class LoggingResultSplitter {
    static final int MAX_PART_SIZE = 400_000;

    private LoggingResultSplitter() {}

    public static List<LoggingResult> split(LoggingResult result) {
        int partCount = Math.max(1, (result.estimateSize() + MAX_PART_SIZE - 1) / MAX_PART_SIZE);
        List<LoggingResult> parts = new ArrayList<>(partCount);
        if (partCount == 1) {
            parts.add(result);
            return parts;
        }
        for (int i = 0; i < partCount; i++) {
            LoggingResult.LoggingResultBuilder builder = new LoggingResult.LoggingResultBuilder();
            builder.setBbiData(slice(result.getBbiData(), i, partCount));
            builder.setHeartRateData(slice(result.getHeartRateData(), i, partCount));
            builder.setZeroCrossingData(slice(result.getZeroCrossingData(), i, partCount));
            builder.setStressData(slice(result.getStressData(), i, partCount));
            builder.setStepData(slice(result.getStepData(), i, partCount));
            builder.setSpo2Data(slice(result.getSpo2Data(), i, partCount));
            builder.setRespirationData(slice(result.getRespirationData(), i, partCount));
            builder.setAccelerometerData(slice(result.getAccelerometerData(), i, partCount));
            builder.setGyroscopeData(slice(result.getGyroscopeData(), i, partCount));
            builder.setActigraphyData(slice(result.getActigraphyData(), i, partCount));
            builder.setEnhancedBbiData(slice(result.getEnhancedBbiData(), i, partCount));
            builder.setSkinTemperatureData(slice(result.getSkinTemperatureData(), i, partCount));
            builder.setWristStatusData(slice(result.getWristStatusData(), i, partCount));
            builder.setLoggingEventData(slice(result.getLoggingEventData(), i, partCount));
            parts.add(builder.build());
        }
        return parts;
    }

    private static <T> List<T> slice(List<T> list, int index, int count) {
        if (list == null) {
            return null;
        }
        int size = list.size();
        return new ArrayList<>(list.subList(size * index / count, size * (index + 1) / count));
    }
}
