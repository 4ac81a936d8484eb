/*
 * Updates the daily records that DailyRecordDbProvider keeps through the content resolver:
 * resolve writes a night's sleep advice onto that night's DailySleep row. Written from its caller
 * UserSleepAdviceViewModel; the other callers' members come with their parts.
 */
package com.peltevo.joiisports.resolver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.peltevo.healthcenter.api.user.GetUserDailySleepAdviceApi;
import com.peltevo.healthcenter.api.user.UserSleepApi;
import com.peltevo.joiisports.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member reaches the daily record provider through content URIs built from AppConfig. Values
 * come back as text and are parsed here, so any query that orders or bounds by time casts the
 * column to INTEGER; a text sort would put "9" after "10".
 */
public class DailyRecordResolver {
    /**
     * The DailySleep table's address, used by every sleep reader and writer below (resolve, both
     * list readers, saveSleepRecords, insertSleeps, getSleepAdvices and deleteSleep).
     */
    private static final Uri DAILY_SLEEP_URI = Uri.parse("content://" + AppConfig.DAILY_RECORD_AUTHORITY + "/" + AppConfig.DAILY_SLEEP_PATH);

    /** Stores the advice, score, level and language on the sleep of deviceName that began at startTimestamp. */
    public int resolve(Context context, String deviceName, long startTimestamp, GetUserDailySleepAdviceApi advice) {
        // Only the advice columns are put, so the update leaves the night's duration, stage times
        // and upload flag as they are.
        ContentValues values = new ContentValues();
        values.put("advice", advice.getAdvice());
        // Score and level are stored as text. A null getter stores SQL NULL, which intOrNull later
        // reads back as null rather than 0.
        values.put("score", advice.getScore() == null ? null : String.valueOf(advice.getScore()));
        values.put("level", advice.getLevel() == null ? null : String.valueOf(advice.getLevel()));
        // The language is kept as its enum constant's name.
        values.put("language", advice.getLanguage() == null ? null : advice.getLanguage().name());
        // Returns how many rows changed. It is 0 when no night of that device began at exactly
        // startTimestamp, and then nothing is inserted. The key is the long's decimal text, the
        // form saveSleepRecords writes.
        return context.getContentResolver().update(DAILY_SLEEP_URI, values, "start_time_long=? AND device_name=?",
                new String[]{String.valueOf(startTimestamp), deviceName});
    }

    /** Every stored night's sleep, newest first: start, length, device, sleep stage times, score and level. */
    public List<UserSleepApi> getDailySleepListAll(Context context) {
        List<UserSleepApi> list = new ArrayList<>();
        // Newest night first; getSleepAdvices reads in this same order, so the two lists line up
        // index by index.
        try (Cursor cursor = context.getContentResolver().query(DAILY_SLEEP_URI, null, null, null, "CAST(start_time_long AS INTEGER) DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                UserSleepApi sleep = new UserSleepApi();
                // Start and duration are parsed directly, so these two columns must hold
                // whole-number text; null or a decimal throws NumberFormatException.
                sleep.setStartTimestamp(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("start_time_long"))));
                sleep.setDuration(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("duration_in_sec"))));
                sleep.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("device_name")));
                // The stage times, score and level may be missing: intOrNull turns null or empty
                // text into null.
                sleep.setRestHeartRate(intOrNull(cursor, "rest_heart_rate"));
                sleep.setTimeAwake(intOrNull(cursor, "time_awake"));
                sleep.setTimeLight(intOrNull(cursor, "time_light"));
                sleep.setTimeDeep(intOrNull(cursor, "time_deep"));
                sleep.setTimeREM(intOrNull(cursor, "time_rem"));
                sleep.setTimeUnmeasured(intOrNull(cursor, "time_unmeasured")); // the sleep screen adds it to the night's end
                sleep.setScore(intOrNull(cursor, "score"));
                sleep.setLevel(intOrNull(cursor, "level"));
                list.add(sleep);
            }
        }
        return list;
    }

    /**
     * Unlike number(), this accepts only whole-number text: "7" gives 7, while "7.5" or the text
     * "null" throws NumberFormatException.
     */
    private static Integer intOrNull(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null || value.isEmpty() ? null : Integer.valueOf(value);
    }

    // a day's step records, read by StepDetailActivity
    private static final Uri DAILY_RECORD_URI = Uri.parse("content://" + AppConfig.DAILY_RECORD_AUTHORITY + "/" + AppConfig.DAILY_RECORD_PATH);
    private static final Uri STEP_RAW_DATA_URI = Uri.parse("content://" + AppConfig.DAILY_RECORD_AUTHORITY + "/" + AppConfig.STEP_RAW_DATA_PATH);

    /** The form of a day in DailyRecord's date_without_time, as the step screens pass days ("2026-12-16"). */
    public static java.text.SimpleDateFormat getDateFormat() {
        // A fresh formatter on each call, so callers on different threads never share one;
        // SimpleDateFormat keeps parse state and is not thread-safe. Locale.US keeps the digits
        // ASCII whatever the device language.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
    }

    /** The days' DailyRecord rows from one day to another (both included), as query reads them; deviceType null takes all devices. */
    public List<Object> queryDailyRecords(Context context, java.util.Date from, java.util.Date to, String deviceType) {
        // Copies query's DailyRecord list into a new List<Object>; the copy is what lets the
        // element type widen.
        return new ArrayList<>(query(context, from, to, deviceType));
    }

    /** The day's step_raw_data rows from one source, in time order. */
    public List<com.peltevo.healthcenter.api.user.StepInfo.StepDetail> queryStepDetailsBySource(Context context, java.util.Date day, String sourceName) {
        // The extra clause adds a third placeholder, matched by sourceName as the third argument.
        return queryStepRows(context, day, " AND source_name=?", sourceName);
    }

    /** The day's step_raw_data rows of every source, in time order (the day's total is what they add up to). */
    public List<com.peltevo.healthcenter.api.user.StepInfo.StepDetail> queryStepDetails(Context context, java.util.Date day, int totalSteps) {
        // An empty clause with no extra argument puts no source filter on the rows.
        return queryStepRows(context, day, "", null);
    }

    private List<com.peltevo.healthcenter.api.user.StepInfo.StepDetail> queryStepRows(Context context, java.util.Date day, String extra, String extraArg) {
        List<com.peltevo.healthcenter.api.user.StepInfo.StepDetail> details = new ArrayList<>();
        // The window runs from the day's start up to, but not including, start + 86400000 ms (24
        // h). For example, a start of 1000 gives the bounds 1000 and 86401000.
        long start = com.peltevo.joiisports.util.AppUtils.startOfDay(day).getTime();
        // The argument count must match the placeholders: two for the window, plus a third only
        // when extra adds source_name=?.
        String[] args = extraArg == null
                ? new String[]{String.valueOf(start), String.valueOf(start + 86400000L)}
                : new String[]{String.valueOf(start), String.valueOf(start + 86400000L), extraArg};
        // Ordering by the cast start keeps the rows in time order, which refreshDailyRecords
        // relies on when it sums them.
        try (Cursor cursor = context.getContentResolver().query(STEP_RAW_DATA_URI, null,
                "CAST(start_time_long AS INTEGER)>=? AND CAST(start_time_long AS INTEGER)<?" + extra, args,
                "CAST(start_time_long AS INTEGER)")) {
            while (cursor != null && cursor.moveToNext()) {
                com.peltevo.healthcenter.api.user.StepInfo.StepDetail detail = new com.peltevo.healthcenter.api.user.StepInfo.StepDetail();
                detail.setStartTimestamp(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("start_time_long"))));
                detail.setDuration(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("duration_in_sec"))));
                detail.setStep(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("step_num"))));
                detail.setSourceName(cursor.getString(cursor.getColumnIndexOrThrow("source_name")));
                details.add(detail);
            }
        }
        return details;
    }

    /** Every stored sleep, the earliest first. */
    public java.util.ArrayList<com.peltevo.healthcenter.api.user.UserSleepApi> getDailySleepListAllByASC(Context context) {
        // Reads the same table as getDailySleepListAll, but oldest first and more leniently.
        // Values go through number(), and this method also fills latency, snooze and NREM times.
        java.util.ArrayList<com.peltevo.healthcenter.api.user.UserSleepApi> list = new java.util.ArrayList<>();
        try (android.database.Cursor cursor = context.getContentResolver().query(DAILY_SLEEP_URI, null, null, null,
                "CAST(start_time_long AS INTEGER) ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                com.peltevo.healthcenter.api.user.UserSleepApi sleep = new com.peltevo.healthcenter.api.user.UserSleepApi();
                String startText = cursor.getString(cursor.getColumnIndexOrThrow("start_time_long"));
                // A null start leaves the timestamp at whatever UserSleepApi starts with, where
                // getDailySleepListAll would throw.
                if (startText != null) sleep.setStartTimestamp(Long.parseLong(startText));
                Integer duration = number(cursor, "duration_in_sec");
                // A missing duration becomes 0 rather than null.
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

    /** Stores the nights' sleep as the server holds them, each replacing the one of its start and device. */
    public void saveSleepRecords(Context context, List<UserSleepApi> records) {
        // Each record is written as an upsert: first an update keyed on start and device, then an
        // insert if no row matched.
        for (UserSleepApi sleep : records) {
            ContentValues values = new ContentValues();
            values.put("start_time_long", String.valueOf(sleep.getStartTimestamp()));
            values.put("duration_in_sec", String.valueOf(sleep.getDuration()));
            values.put("rest_heart_rate", text(sleep.getRestHeartRate()));
            values.put("time_awake", text(sleep.getTimeAwake()));
            values.put("time_light", text(sleep.getTimeLight()));
            values.put("time_deep", text(sleep.getTimeDeep()));
            values.put("time_latency", text(sleep.getTimeLatency()));
            values.put("time_snooze", text(sleep.getTimeSnooze()));
            values.put("time_rem", text(sleep.getTimeREM()));
            values.put("time_nrem", text(sleep.getTimeNREM()));
            values.put("time_unmeasured", text(sleep.getTimeUnmeasured()));
            values.put("device_name", sleep.getDeviceName());
            values.put("score", text(sleep.getScore()));
            values.put("level", text(sleep.getLevel()));
            // "1" marks the night as held by the server; the sleep table uses "1"/"0", while
            // DailyRecord rows use "true"/"false".
            values.put("upload", "1");
            // Both key parts are text, matching the start_time_long text written just above.
            String[] key = {String.valueOf(sleep.getStartTimestamp()), String.valueOf(sleep.getDeviceName())};
            // update returns the number of rows changed; only 0 leads to the insert, so an
            // existing night is overwritten in place.
            if (context.getContentResolver().update(DAILY_SLEEP_URI, values, "start_time_long=? AND device_name=?", key) == 0) {
                context.getContentResolver().insert(DAILY_SLEEP_URI, values);
            }
        }
    }

    /**
     * Maps null to SQL NULL instead of the text "null".
     */
    private static String text(Integer value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Tolerant reader: null, empty text or the text "null" give null. Decimals are rounded, so
     * "7.5" gives 8 and "7.4" gives 7.
     */
    private static Integer number(android.database.Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        if (value == null || value.isEmpty() || "null".equals(value)) return null;
        return Math.round(Float.parseFloat(value));
    }

    /**
     * The daily step rows of the days from startDate to endDate, both included, oldest first; a
     * row's date_without_time is the local midnight of its day in epoch milliseconds. A null bound
     * leaves that side open.
     */
    public java.util.List<com.peltevo.joiisports.pojo.dailyinfo.DailyRecord> query(Context context, java.util.Date startDate, java.util.Date endDate) {
        // A null device type puts no device filter on the query.
        return query(context, startDate, endDate, null);
    }

    /**
     * Rows store their day as the local midnight in ms, so bounds are cut to midnight too.
     */
    private java.util.List<com.peltevo.joiisports.pojo.dailyinfo.DailyRecord> query(Context context, java.util.Date startDate, java.util.Date endDate, String deviceType) {
        java.util.List<com.peltevo.joiisports.pojo.dailyinfo.DailyRecord> records = new java.util.ArrayList<>();
        Uri uri = Uri.parse("content://" + AppConfig.DAILY_RECORD_AUTHORITY + "/" + AppConfig.DAILY_RECORD_PATH);
        // A null bound becomes Long.MIN_VALUE or Long.MAX_VALUE, leaving BETWEEN open on that
        // side. An end date of a Tuesday at 15:30 becomes Tuesday's midnight, which equals
        // Tuesday's stored value, so the end day is included.
        String[] range = {String.valueOf(startDate == null ? Long.MIN_VALUE : dayStart(startDate)),
                String.valueOf(endDate == null ? Long.MAX_VALUE : dayStart(endDate))};
        // The device type becomes the third argument, matching the " AND device_type=?" added
        // below.
        if (deviceType != null) range = new String[]{range[0], range[1], deviceType};
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, null,
                "CAST(date_without_time AS INTEGER) BETWEEN ? AND ?" + (deviceType == null ? "" : " AND device_type=?"), range, "CAST(date_without_time AS INTEGER) ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                com.peltevo.joiisports.pojo.dailyinfo.DailyRecord record = new com.peltevo.joiisports.pojo.dailyinfo.DailyRecord();
                record.setRecordDate(new java.util.Date(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("date_without_time")))));
                String steps = cursor.getString(cursor.getColumnIndexOrThrow("step_num"));
                // A null step count reads as 0.
                record.setDailySteps(steps == null ? 0 : Integer.parseInt(steps));
                // Only the exact text "true" counts as uploaded; refreshDailyRecords writes
                // "false" and setDailyRecordsUploaded writes "true".
                record.setUpload("true".equals(cursor.getString(cursor.getColumnIndexOrThrow("upload"))));
                record.setSourceName(cursor.getString(cursor.getColumnIndexOrThrow("source_name")));
                records.add(record);
            }
        }
        return records;
    }

    /**
     * The local midnight of the date's day in the default time zone. Every DailyRecord key here is
     * built with it, so reads and writes of a day agree.
     */
    private static long dayStart(java.util.Date date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // the HN watch's steps and sleep (HNViewModel)
    /** The latest stored step row of one source, null when it has none. */
    public com.peltevo.healthcenter.api.user.StepInfo.StepDetail getLatestStepDetail(Context context, String sourceName) {
        // Sorting by the cast start, newest first, makes the first row the latest.
        try (Cursor cursor = context.getContentResolver().query(STEP_RAW_DATA_URI, null, "source_name=?",
                new String[]{sourceName}, "CAST(start_time_long AS INTEGER) DESC")) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            com.peltevo.healthcenter.api.user.StepInfo.StepDetail detail = new com.peltevo.healthcenter.api.user.StepInfo.StepDetail();
            detail.setStartTimestamp(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("start_time_long"))));
            detail.setDuration(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("duration_in_sec"))));
            detail.setStep(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("step_num"))));
            // The source comes from the argument, which the query matched exactly.
            detail.setSourceName(sourceName);
            return detail;
        }
    }

    /** One step_raw_data row: steps counted from startTimeLong (ms) over durationInSec, by one source. */
    public ContentValues buildStepContentValues(long startTimeLong, int durationInSec, String sourceName, int steps) {
        // These values are put as numbers, unlike the text the sleep writers store; the queries
        // cast start_time_long either way.
        ContentValues values = new ContentValues();
        values.put("start_time_long", startTimeLong);
        values.put("duration_in_sec", durationInSec);
        values.put("step_num", steps);
        values.put("source_name", sourceName);
        return values;
    }

    /** Stores step rows, each replacing the one of its start and source. */
    public void insertSteps(Context context, List<ContentValues> rows) {
        // All rows go in one bulk insert; an empty list inserts nothing.
        context.getContentResolver().bulkInsert(STEP_RAW_DATA_URI, rows.toArray(new ContentValues[0]));
    }

    /** Sums again each given day's step rows of every source into its DailyRecord row, one a source, not yet uploaded. */
    public void refreshDailyRecords(Context context, List<Long> dayTimes) {
        List<ContentValues> records = new ArrayList<>();
        for (Long time : dayTimes) {
            // Any time within a day maps to the same midnight, so two times of one day give the
            // same key.
            long start = dayStart(new java.util.Date(time));
            // A LinkedHashMap keeps sources in the order first seen, which is time order because
            // queryStepDetails sorts by start.
            java.util.Map<String, Integer> bySource = new java.util.LinkedHashMap<>();
            for (com.peltevo.healthcenter.api.user.StepInfo.StepDetail detail : queryStepDetails(context, new java.util.Date(start), 0)) {
                Integer sum = bySource.get(detail.getSourceName());
                // Steps are summed per source. For example, rows A 100, B 50 and A 30 give A 130
                // and B 50.
                bySource.put(detail.getSourceName(), (sum == null ? 0 : sum) + detail.getStep());
            }
            for (java.util.Map.Entry<String, Integer> entry : bySource.entrySet()) {
                ContentValues values = new ContentValues();
                // Both date columns hold the local midnight, and device_type and source_name both
                // hold the source, so one row is written for each source and day.
                values.put("date_in_utc", String.valueOf(start));
                values.put("date_without_time", String.valueOf(start));
                values.put("device_type", entry.getKey());
                values.put("source_name", entry.getKey());
                values.put("step_num", String.valueOf(entry.getValue()));
                // "false" marks the fresh sum as not yet sent, so the step upload sends it again
                // even if an earlier sum was sent.
                values.put("upload", "false");
                records.add(values);
            }
        }
        // One bulk insert covers all the days; a day with no step rows contributes nothing.
        context.getContentResolver().bulkInsert(DAILY_RECORD_URI, records.toArray(new ContentValues[0]));
    }

    // the step upload (UserPreferences.updateStepInfoUpload)
    /** Marks the DailyRecord rows of the day of dayTime (every source) as sent to the server. */
    public void setDailyRecordsUploaded(Context context, long dayTime) {
        // Every source's row of that day is marked, since the filter holds only the date.
        ContentValues values = new ContentValues();
        values.put("upload", "true");
        // The key is the midnight's ms as text, the same form refreshDailyRecords writes.
        context.getContentResolver().update(DAILY_RECORD_URI, values, "date_without_time=?",
                new String[]{String.valueOf(dayStart(new java.util.Date(dayTime)))});
    }

    /** One DailySleep row of a night, as saveSleepRecords writes it; uploaded says whether the server has it. */
    public ContentValues buildSleepContentValues(UserSleepApi sleep, boolean uploaded) {
        ContentValues values = new ContentValues();
        values.put("start_time_long", String.valueOf(sleep.getStartTimestamp()));
        values.put("duration_in_sec", String.valueOf(sleep.getDuration()));
        values.put("time_awake", text(sleep.getTimeAwake()));
        values.put("time_light", text(sleep.getTimeLight()));
        values.put("time_deep", text(sleep.getTimeDeep()));
        values.put("time_rem", text(sleep.getTimeREM()));
        // A missing unmeasured time is stored as "0" rather than NULL.
        values.put("time_unmeasured", sleep.getTimeUnmeasured() == null ? "0" : text(sleep.getTimeUnmeasured()));
        // The sleep states are stored as a Gson JSON string; null states store NULL.
        values.put("sleep_detail", sleep.getStates() == null ? null : new com.google.gson.Gson().toJson(sleep.getStates()));
        values.put("device_name", sleep.getDeviceName());
        // Same "1"/"0" flag as saveSleepRecords.
        values.put("upload", uploaded ? "1" : "0");
        return values;
    }

    /** Stores sleep rows, each replacing the one of its start and device. */
    public void insertSleeps(Context context, ContentValues[] rows) {
        // Goes through the provider's bulkInsert with the rows as given.
        context.getContentResolver().bulkInsert(DAILY_SLEEP_URI, rows);
    }

    // the sleep screen
    /** Each stored night's advice, score and level, in getDailySleepListAll's order (newest first). */
    public ArrayList<com.peltevo.joiisports.data.Users.model.GetUserDailySleepAdviceApiWithDate> getSleepAdvices(Context context) {
        ArrayList<com.peltevo.joiisports.data.Users.model.GetUserDailySleepAdviceApiWithDate> list = new ArrayList<>();
        // Ordered like getDailySleepListAll, so the advice at index i belongs to the night at
        // index i there.
        try (Cursor cursor = context.getContentResolver().query(DAILY_SLEEP_URI, null, null, null, "CAST(start_time_long AS INTEGER) DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                com.peltevo.joiisports.data.Users.model.GetUserDailySleepAdviceApiWithDate advice = new com.peltevo.joiisports.data.Users.model.GetUserDailySleepAdviceApiWithDate();
                advice.setAdvice(cursor.getString(cursor.getColumnIndexOrThrow("advice")));
                advice.setScore(intOrNull(cursor, "score"));
                advice.setLevel(intOrNull(cursor, "level"));
                list.add(advice);
            }
        }
        return list;
    }

    /** Deletes the stored night of deviceName that began at startTimestamp. */
    public void deleteSleep(Context context, long startTimestamp, String deviceName) {
        // Both key parts must match exactly; a start that differs by one millisecond deletes
        // nothing.
        context.getContentResolver().delete(DAILY_SLEEP_URI, "start_time_long=? AND device_name=?",
                new String[]{String.valueOf(startTimestamp), deviceName});
    }
}
