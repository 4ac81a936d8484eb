/*
 * Updates the daily records that DailyRecordDbProvider keeps through the content resolver:
 * resolve writes a night's sleep advice onto that night's DailySleep row. Written from its caller
 * UserSleepAdviceViewModel; the other callers' members come with their parts.
 */
package com.peltevo.joiisports.resolver;

import android.content.ContentValues;
import android.content.Context;
import java.util.List;
import java.util.ArrayList;
import com.peltevo.healthcenter.api.user.UserSleepApi;
import android.database.Cursor;
import android.net.Uri;

import com.peltevo.healthcenter.api.user.GetUserDailySleepAdviceApi;
import com.peltevo.joiisports.util.AppConfig;

public class DailyRecordResolver {
    private static final Uri DAILY_SLEEP_URI = Uri.parse("content://" + AppConfig.DAILY_RECORD_AUTHORITY + "/" + AppConfig.DAILY_SLEEP_PATH);

    /** Stores the advice, score, level and language on the sleep of deviceName that began at startTimestamp. */
    public int resolve(Context context, String deviceName, long startTimestamp, GetUserDailySleepAdviceApi advice) {
        ContentValues values = new ContentValues();
        values.put("advice", advice.getAdvice());
        values.put("score", advice.getScore() == null ? null : String.valueOf(advice.getScore()));
        values.put("level", advice.getLevel() == null ? null : String.valueOf(advice.getLevel()));
        values.put("language", advice.getLanguage() == null ? null : advice.getLanguage().name());
        return context.getContentResolver().update(DAILY_SLEEP_URI, values, "start_time_long=? AND device_name=?",
                new String[]{String.valueOf(startTimestamp), deviceName});
    }

    // part bodydashboard
    /** Every stored sleep, the earliest first. */
    public java.util.ArrayList<com.peltevo.healthcenter.api.user.UserSleepApi> getDailySleepListAllByASC(Context context) {
        java.util.ArrayList<com.peltevo.healthcenter.api.user.UserSleepApi> list = new java.util.ArrayList<>();
        try (android.database.Cursor cursor = context.getContentResolver().query(DAILY_SLEEP_URI, null, null, null,
                "CAST(start_time_long AS INTEGER) ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                com.peltevo.healthcenter.api.user.UserSleepApi sleep = new com.peltevo.healthcenter.api.user.UserSleepApi();
                String startText = cursor.getString(cursor.getColumnIndexOrThrow("start_time_long"));
                if (startText != null) sleep.setStartTimestamp(Long.parseLong(startText));
                Integer duration = number(cursor, "duration_in_sec");
                sleep.setDuration(duration == null ? 0 : duration);
                sleep.setRestHeartRate(number(cursor, "rest_heart_rate"));
                sleep.setTimeAwake(number(cursor, "time_awake"));
                sleep.setTimeLight(number(cursor, "time_light"));
                sleep.setTimeDeep(number(cursor, "time_deep"));
                sleep.setTimeLatency(number(cursor, "time_latency"));
                sleep.setTimeSnooze(number(cursor, "time_snooze"));
                sleep.setTimeREM(number(cursor, "time_rem"));
                sleep.setTimeNREM(number(cursor, "time_nrem"));
                sleep.setTimeUnmeasured(number(cursor, "time_unmeasured"));
                sleep.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("device_name")));
                sleep.setScore(number(cursor, "score"));
                sleep.setLevel(number(cursor, "level"));
                list.add(sleep);
            }
        }
        return list;
    }

    private static Integer number(android.database.Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        if (value == null || value.isEmpty() || "null".equals(value)) return null;
        return Math.round(Float.parseFloat(value));
    }

    // part data-vm
    /**
     * The daily step rows of the days from startDate to endDate, both included, oldest first; a
     * row's date_without_time is the local midnight of its day in epoch milliseconds. A null bound
     * leaves that side open.
     */
    public java.util.List<com.peltevo.joiisports.pojo.dailyinfo.DailyRecord> query(Context context, java.util.Date startDate, java.util.Date endDate) {
        java.util.List<com.peltevo.joiisports.pojo.dailyinfo.DailyRecord> records = new java.util.ArrayList<>();
        Uri uri = Uri.parse("content://" + AppConfig.DAILY_RECORD_AUTHORITY + "/" + AppConfig.DAILY_RECORD_PATH);
        String[] range = {String.valueOf(startDate == null ? Long.MIN_VALUE : dayStart(startDate)),
                String.valueOf(endDate == null ? Long.MAX_VALUE : dayStart(endDate))};
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, null,
                "CAST(date_without_time AS INTEGER) BETWEEN ? AND ?", range, "CAST(date_without_time AS INTEGER) ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                com.peltevo.joiisports.pojo.dailyinfo.DailyRecord record = new com.peltevo.joiisports.pojo.dailyinfo.DailyRecord();
                record.setRecordDate(new java.util.Date(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("date_without_time")))));
                String steps = cursor.getString(cursor.getColumnIndexOrThrow("step_num"));
                record.setDailySteps(steps == null ? 0 : Integer.parseInt(steps));
                record.setUpload("true".equals(cursor.getString(cursor.getColumnIndexOrThrow("upload"))));
                record.setSourceName(cursor.getString(cursor.getColumnIndexOrThrow("source_name")));
                records.add(record);
            }
        }
        return records;
    }

    private static long dayStart(java.util.Date date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // part j5-ui
    /** Every stored night's sleep, newest first: start, length, device, sleep stage times, score and level. */
    public List<UserSleepApi> getDailySleepListAll(Context context) {
        List<UserSleepApi> list = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(DAILY_SLEEP_URI, null, null, null, "CAST(start_time_long AS INTEGER) DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                UserSleepApi sleep = new UserSleepApi();
                sleep.setStartTimestamp(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("start_time_long"))));
                sleep.setDuration(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("duration_in_sec"))));
                sleep.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("device_name")));
                sleep.setRestHeartRate(intOrNull(cursor, "rest_heart_rate"));
                sleep.setTimeAwake(intOrNull(cursor, "time_awake"));
                sleep.setTimeLight(intOrNull(cursor, "time_light"));
                sleep.setTimeDeep(intOrNull(cursor, "time_deep"));
                sleep.setTimeREM(intOrNull(cursor, "time_rem"));
                sleep.setScore(intOrNull(cursor, "score"));
                sleep.setLevel(intOrNull(cursor, "level"));
                list.add(sleep);
            }
        }
        return list;
    }

    private static Integer intOrNull(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null || value.isEmpty() ? null : Integer.valueOf(value);
    }
}
