/*
 * The stored heart-rate samples (HeartRateDbProvider): the HeartRate table holds one row a sample
 * (exercise_id, time in epoch milliseconds, value in bpm; all-day samples from a watch have
 * exercise_id -1), and AllDayHrInfo one row a day that has all-day samples (unique_date
 * yyyy-MM-dd, utc_time_long, heart_rate_need_upload "1" until the day's file is uploaded).
 * The watch import (HNViewModel) writes them; the resting-heart-rate history groups a period's
 * all-day samples by day.
 */
package com.peltevo.joiisports.resolver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore;
import com.peltevo.joiisports.pojo.exercise.HeartRateAndDateTime;
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter;
import com.peltevo.joiisports.util.AppConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HrInfoMapProvider {
    static final Uri HEART_RATE_URI = Uri.parse("content://" + AppConfig.heartRateAuthority + "/" + AppConfig.heartRatePath);
    static final Uri ALL_DAY_URI = Uri.parse("content://" + AppConfig.heartRateAuthority + "/" + AppConfig.allDayHrInfoPath);
    /** The exercise_id of samples measured all day rather than during an exercise. */
    static final String ALL_DAY = "-1";

    /** One sample row, as insertHeartRates stores it. */
    public ContentValues getHeartrateRowDataContentValue(long timeLong, int heartRate, Object exerciseId) {
        ContentValues values = new ContentValues();
        values.put("exercise_id", String.valueOf(exerciseId));
        values.put("time", String.valueOf(timeLong));
        values.put("value", String.valueOf(heartRate));
        return values;
    }

    public void insertHeartRates(Context context, List<ContentValues> heartRates) {
        if (heartRates.isEmpty()) return;
        context.getContentResolver().bulkInsert(HEART_RATE_URI, heartRates.toArray(new ContentValues[0]));
    }

    /** Marks each day of the list as holding all-day samples that still need uploading. */
    public void insertRestHeartRates(Context context, List<HeartRateAndDateTime> restHeartRates) {
        for (HeartRateAndDateTime restHeartRate : restHeartRates) {
            String day = PhysiologicalDateFormatter.formatDate(new Date(restHeartRate.getTimeLong()));
            ContentValues values = new ContentValues();
            values.put("unique_date", day);
            values.put("utc_time_long", String.valueOf(restHeartRate.getTimeLong()));
            values.put("heart_rate_need_upload", "1");
            if (context.getContentResolver().update(ALL_DAY_URI, values, "unique_date=?", new String[]{day}) == 0) {
                context.getContentResolver().insert(ALL_DAY_URI, values);
            }
        }
    }

    /**
     * The all-day samples measured from one time to another (inclusive), grouped by their day
     * (yyyy-MM-dd), each day's samples in time order.
     */
    public Map<String, List<MeasureManualDataToStore<?>>> getAllDayHrInfoMapInPeriod(Context context, Date from, Date to) {
        Map<String, List<MeasureManualDataToStore<?>>> byDay = new HashMap<>();
        long start = dayStart(from);
        long end = dayStart(to) + 24L * 60 * 60 * 1000;
        try (Cursor cursor = context.getContentResolver().query(HEART_RATE_URI, new String[]{"time", "value"},
                "exercise_id=? AND CAST(time AS INTEGER)>=? AND CAST(time AS INTEGER)<?",
                new String[]{ALL_DAY, String.valueOf(start), String.valueOf(end)}, "CAST(time AS INTEGER) ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                Date time = new Date(Long.parseLong(cursor.getString(0)));
                MeasureManualDataToStore<Integer> sample = new MeasureManualDataToStore<>(
                        Integer.valueOf(cursor.getString(1)), time, 0, 0, 0f, 0);
                byDay.computeIfAbsent(PhysiologicalDateFormatter.formatDate(time), day -> new ArrayList<>()).add(sample);
            }
        }
        return byDay;
    }

    private static long dayStart(Date date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** An exercise's samples in time order, one "time,value" line each (time in epoch milliseconds, value in bpm). */
    public String[] getHeartRateRecordString(Context context, String exerciseId) {
        List<String> lines = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(HEART_RATE_URI, new String[]{"time", "value"},
                "exercise_id=?", new String[]{exerciseId}, "CAST(time AS INTEGER) ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                lines.add(cursor.getString(0) + "," + cursor.getString(1));
            }
        }
        return lines.toArray(new String[0]);
    }

    /** An exercise's samples in time order, each a map of its columns (time, value). */
    public ArrayList<Map<String, String>> getHeartRateRecords(Context context, String exerciseId) {
        return rows(context, HEART_RATE_URI, exerciseId);
    }

    /** The rows of exercise_id, by time, each a map of column to value. */
    static ArrayList<Map<String, String>> rows(Context context, Uri uri, String exerciseId) {
        ArrayList<Map<String, String>> rows = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri, null, "exercise_id=?", new String[]{exerciseId},
                "CAST(time AS INTEGER) ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    // the all-day heart rate's days (AllDayHeartRateFileUploadWorker)
    /** The days whose all-day samples are still to be fetched from the server. */
    public ArrayList<String> getDateStrings(Context context) {
        return days(context, "heart_rate_need_download");
    }

    /** The days whose all-day samples are still to be uploaded. */
    public ArrayList<String> getPendingDateStrings(Context context) {
        return days(context, "heart_rate_need_upload");
    }

    private static ArrayList<String> days(Context context, String flag) {
        ArrayList<String> days = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(ALL_DAY_URI, new String[]{"unique_date"}, flag + "=?",
                new String[]{"1"}, "unique_date ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                days.add(cursor.getString(0));
            }
        }
        return days;
    }

    /** The day is uploaded: it leaves the days to upload. */
    public void removeDate(Context context, String dateString) {
        setDayFlag(context, dateString, "heart_rate_need_upload", "0");
    }

    public void setDayFlag(Context context, String dateString, String flag, String value) {
        ContentValues values = new ContentValues();
        values.put(flag, value);
        context.getContentResolver().update(ALL_DAY_URI, values, "unique_date=?", new String[]{dateString});
    }

    /** The day's all-day samples in time order. */
    public ArrayList<HeartRateAndDateTime> getHeartRateRecords(Context context, Date day) {
        ArrayList<HeartRateAndDateTime> samples = new ArrayList<>();
        long start = dayStart(day);
        try (Cursor cursor = context.getContentResolver().query(HEART_RATE_URI, new String[]{"time", "value"},
                "exercise_id=? AND CAST(time AS INTEGER)>=? AND CAST(time AS INTEGER)<?",
                new String[]{ALL_DAY, String.valueOf(start), String.valueOf(start + 24L * 60 * 60 * 1000)}, "CAST(time AS INTEGER) ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                samples.add(new HeartRateAndDateTime(Long.parseLong(cursor.getString(0)), Integer.parseInt(cursor.getString(1))));
            }
        }
        return samples;
    }

    /**
     * One sample for each interval of intervalSeconds that has samples, at the interval's first
     * sample: that sample's value, or with average the interval's mean (rounded). Null for null.
     */
    public ArrayList<HeartRateAndDateTime> sampleRecords(List<HeartRateAndDateTime> records, int intervalSeconds, boolean average) {
        if (records == null) {
            return null;
        }
        ArrayList<HeartRateAndDateTime> sampled = new ArrayList<>();
        long interval = intervalSeconds * 1000L;
        int i = 0;
        while (i < records.size()) {
            HeartRateAndDateTime first = records.get(i);
            long bucket = first.getTimeLong() / interval;
            int sum = 0;
            int count = 0;
            for (; i < records.size() && records.get(i).getTimeLong() / interval == bucket; i++) {
                sum += records.get(i).getHeartRate();
                count++;
            }
            sampled.add(new HeartRateAndDateTime(first.getTimeLong(), average ? Math.round((float) sum / count) : first.getHeartRate()));
        }
        return sampled;
    }
}
