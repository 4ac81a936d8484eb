/*
 * Stand-in for the HN watch vendor's protocol decoder (hnprotocol.ApiBase and its records: the
 * watch's device library, not in the tree and not served). The vendor's decoder turns the watch's
 * sport, HRV, sleep and version packets into records handed to a Callback; its packet format is
 * not known here, so this stand-in keeps the callback and decodes nothing. HNViewModel's own code
 * (the all-day summary, steps, heart rate and SpO2 packets, and what it does with the records a
 * Callback receives) runs as written.
 */
package hnprotocol;

import android.content.Context;

import java.util.List;

import sleepdata.SleepData;
import workoutdata.WorkoutRecord;

public class ApiBase {
    /** What the decoder reports, one method a record kind. */
    public interface Callback {
        void onDisconnected();
        void onDataSent(List<?> sendList);
        void onError();
        void onVersionInfo(String versionInfo);
        void onConnected();
        void onStateChanged(int state);
        void onBloodPressureData(BloodPressureData sysData, BloodPressureData diaData, BloodPressureData diagnosticData);
        void onHistoryData(HistoryData data);
        void onMeasurementData(MeasurementData data);
        void onReportData(ReportData data);
        void onSummaryData(SummaryData data);
        void onStatusData(StatusData data);
        void onHrvData(HrvRawData hrvRawData, HrvIndexData mentalStressData, HrvIndexData fatigueData,
                       HrvIndexData antiStressData, HrvIndexData adjustmentData);
        void onSleepData(SleepData sleepData);
        void onWorkoutData(WorkoutRecord data);
    }

    private final Context context;
    private final Callback callback;

    public ApiBase(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** A packet of the watch for the vendor's decoder: the stand-in decodes none. */
    public void handleData(byte[] data) {
    }

    /** The records the callback takes, as types only (the stand-in makes none). */
    public static class BloodPressureData {}
    public static class HistoryData {}
    public static class MeasurementData {}
    public static class ReportData {}
    public static class SummaryData {}
    public static class StatusData {}
    public static class HrvRawData {}
    public static class HrvIndexData {}
}
