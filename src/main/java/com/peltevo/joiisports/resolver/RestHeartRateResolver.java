/*
 * Reads and writes the daily resting heart rates that RestHeartRateDbProvider keeps in its
 * RestHeartRate table, one row a day keyed by the "date" column (yyyy-MM-dd). Rows are written
 * with upload "0"; the sync uploads them later. Written from its callers on the resting heart rate
 * screens; the other callers' members come with their parts.
 */
package com.peltevo.joiisports.resolver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import measure.MeasureType2;

import com.peltevo.healthcenter.api.UserRestHRDailyReptApi;
import com.peltevo.healthcenter.api.user.UserHrrRawDataApi;
import com.peltevo.healthcenter.api.user.UserRestHrRawDataApi;
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore;
import com.peltevo.healthcenter.enums.api.HRMeasureWay;
import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.dailyinfo.DailyRestHeartRate;
import com.peltevo.joiisports.util.AppConfig;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Works on three tables behind one provider authority: daily resting heart rates keyed by a date
 * string, and heart rate variability (HRV) and heart rate recovery (HRR) measurements keyed by
 * measure_time_long, epoch milliseconds stored as text. Every value is written as text, and the
 * read helpers turn the strings back into boxed numbers. Rows that are missing or empty come back
 * as null, never as 0.
 */
public class RestHeartRateResolver {
    private static final Uri REST_HR_URI = Uri.parse("content://" + AppConfig.AUTHORITY + "/" + AppConfig.RESTHR_PATH);
    /**
     * read() takes these columns by position (0 date, 1 resthr, 2 longtime, 3 effecttime, 4 type,
     * 5 is_generate). Reordering the array, or a projection that doesn't start with these six,
     * breaks every reader of the daily table.
     */
    private static final String[] COLUMNS = {"date", "resthr", "longtime", "effecttime", "type", "is_generate"};

    /** The day's record; its rest rate is null when nothing is stored for that day. */
    public UserRestHRDailyReptApi getDailyRestHeartRate(Context context, long time) {
        // The day text comes from the same formatter that saveDailyRestHeartRate uses for the date
        // column, so any time on a stored day matches that day's row exactly.
        String day = GlobalPojoFunction.getPeltevoServerDateFormat().format(new Date(time));
        try (Cursor cursor = context.getContentResolver().query(REST_HR_URI, COLUMNS, "date=?", new String[]{day}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return read(cursor);
            }
        }
        // When there is no row, only the measure date is set, so callers still get a dated object
        // to show.
        UserRestHRDailyReptApi empty = new UserRestHRDailyReptApi();
        empty.setMeasureDate(new Date(time));
        return empty;
    }

    /** Stores the record as its day's resting heart rate, replacing one stored for that day. */
    public void saveDailyRestHeartRate(Context context, DailyRestHeartRate record) {
        // A datelong of 0 counts as unset and the measure date's time is used instead. A record
        // with neither set cannot be stored.
        long time = record.getDatelong() != 0 ? record.getDatelong() : record.getMeasureDate().getTime();
        ContentValues values = new ContentValues();
        values.put("date", GlobalPojoFunction.getPeltevoServerDateFormat().format(new Date(time)));
        // If getRestHR() is null, String.valueOf writes the text "null". toInteger turns that text
        // back into null when the row is read.
        values.put("resthr", String.valueOf(record.getRestHR()));
        // The exact millisecond time is kept beside the day text. read() falls back on it, and
        // getNotUploadedRestHeartRates returns it as datelong.
        values.put("longtime", String.valueOf(time));
        values.put("effecttime", record.getAccumulativeEffectTime() == null ? null : String.valueOf(record.getAccumulativeEffectTime()));
        // Stores the enum's code. read() maps the code back by scanning HRMeasureWay.values().
        values.put("type", record.getMeasureWay() == null ? null : String.valueOf(record.getMeasureWay().getCode()));
        // An upload value other than "1", such as the 0 that saveRestHeartRates sets, leaves the
        // row in getNotUploadedRestHeartRates.
        values.put("upload", String.valueOf(record.getUpload()));
        // A null generated flag is stored as "0", so it reads back as false.
        values.put("is_generate", Boolean.TRUE.equals(record.getIsGeneratedData()) ? "1" : "0");
        values.put("raw_data", record.getRestHeartrateRawData());
        // Writes the single row through the provider's bulkInsert rather than insert.
        context.getContentResolver().bulkInsert(REST_HR_URI, new ContentValues[]{values});
    }

    /** The latest stored resting heart rate, 0 when none is stored. */
    public int getRestHeartRate(Context context) {
        UserRestHRDailyReptApi latest = getLatestDailyRestHr(context);
        // 0 also comes back when the latest day exists but has no rate stored.
        return latest == null || latest.getRestHR() == null ? 0 : latest.getRestHR();
    }

    /** Every stored day, oldest first. */
    public ArrayList<UserRestHRDailyReptApi> getDailyRestHrList(Context context) {
        ArrayList<UserRestHRDailyReptApi> list = new ArrayList<>();
        // The sort is on the date text, not on the longtime column.
        try (Cursor cursor = context.getContentResolver().query(REST_HR_URI, COLUMNS, null, null, "date ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                list.add(read(cursor));
            }
        }
        return list;
    }

    /** The most recent stored day, or null when none is stored. */
    public UserRestHRDailyReptApi getLatestDailyRestHr(Context context) {
        try (Cursor cursor = context.getContentResolver().query(REST_HR_URI, COLUMNS, null, null, "date DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                return read(cursor);
            }
        }
        return null;
    }

    /**
     * Columns are read by position in COLUMNS order, so the cursor's projection must begin with
     * those six columns.
     */
    private static UserRestHRDailyReptApi read(Cursor cursor) {
        UserRestHRDailyReptApi record = new UserRestHRDailyReptApi();
        try {
            record.setMeasureDate(GlobalPojoFunction.getPeltevoServerDateFormat().parse(cursor.getString(0)));
        } catch (ParseException e) {
            // Used when the date text doesn't parse. If longtime is also null, Long.parseLong
            // throws NumberFormatException.
            record.setMeasureDate(new Date(Long.parseLong(cursor.getString(2))));
        }
        record.setRestHR(toInteger(cursor.getString(1)));
        record.setAccumulativeEffectTime(toInteger(cursor.getString(3)));
        Integer way = toInteger(cursor.getString(4));
        if (way != null) {
            for (HRMeasureWay measureWay : HRMeasureWay.values()) {
                // A code that matches no enum value leaves the measure way unset, without an
                // error.
                if (measureWay.getCode().equals(way)) record.setMeasureWay(measureWay);
            }
        }
        // Only the exact text "1" means generated. Null or "0" gives false.
        record.setIsGeneratedData("1".equals(cursor.getString(5)));
        return record;
    }

    /**
     * Accepts the text "null" because the save methods use String.valueOf on possibly null boxed
     * values. For example, "72" gives 72, while "", "null" and null all give null. Any other
     * non-number throws NumberFormatException.
     */
    private static Integer toInteger(String value) {
        if (value == null || value.isEmpty() || "null".equals(value)) return null;
        return Integer.valueOf(value);
    }

    // the latest records the body dashboard scores, as stored measurements
    private static final Uri HRV_URI = Uri.parse("content://" + AppConfig.AUTHORITY + "/" + AppConfig.HRV_PATH);
    /**
     * Shares the provider authority with the daily table and differs only in path.
     */
    private static final Uri HRR_URI = Uri.parse("content://" + AppConfig.AUTHORITY + "/" + AppConfig.HRR_PATH);

    /** The most recent stored day, or null when none is stored. */
    public MeasureManualDataToStore<UserRestHRDailyReptApi> getLastRestHrDailyRept(Context context) {
        UserRestHRDailyReptApi latest = getLatestDailyRestHr(context);
        // Wraps the latest day with the day's own measure date as its time and zeros in the other
        // constructor arguments. Returns null when no day is stored.
        return latest == null ? null : new MeasureManualDataToStore<>(latest, latest.getMeasureDate(), 0, 0, 0f, 0);
    }

    /** The latest heart rate recovery measurement, or null. */
    public MeasureManualDataToStore<UserHrrRawDataApi> getLastHrrRawData(Context context) {
        // measure_time_long is text, so the CAST makes the sort numeric. Sorted as text, "9000"
        // would come after "10000"; as integers it comes before.
        try (Cursor cursor = context.getContentResolver().query(HRR_URI, null, null, null, "CAST(measure_time_long AS INTEGER) DESC")) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            UserHrrRawDataApi record = readHrr(cursor);
            // The wrapper's time comes straight from the stored milliseconds, not from the
            // re-formatted string in the record.
            Date time = new Date(Long.parseLong(text(cursor, "measure_time_long")));
            return new MeasureManualDataToStore<>(record, time, 0, 0, 0f, 0);
        }
    }

    /** The latest heart rate variability measurement, or null. */
    public MeasureManualDataToStore<UserRestHrRawDataApi> getLastHourRestHrRawData(Context context) {
        // With no selection, the newest HRV row wins whatever it holds.
        return lastHrv(context, null);
    }

    /** The latest heart rate variability measurement that holds an RMSSD, or null. */
    public MeasureManualDataToStore<UserRestHrRawDataApi> getLastHourNearRestHrRawData(Context context) {
        // Skips newer rows whose RMSSD is NULL, so the result can be older than the latest
        // measurement.
        return lastHrv(context, "rmssd IS NOT NULL");
    }

    /**
     * Shared by both HRV getters. The selection is applied as given, with no arguments.
     */
    private MeasureManualDataToStore<UserRestHrRawDataApi> lastHrv(Context context, String selection) {
        try (Cursor cursor = context.getContentResolver().query(HRV_URI, null, selection, null, "CAST(measure_time_long AS INTEGER) DESC")) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            UserRestHrRawDataApi record = readHrv(cursor);
            Date time = new Date(Long.parseLong(text(cursor, "measure_time_long")));
            return new MeasureManualDataToStore<>(record, time, 0, 0, 0f, 0);
        }
    }

    // the measure time in the server's form, so that the sync can ask from it
    private static UserHrrRawDataApi readHrr(Cursor cursor) {
        UserHrrRawDataApi record = new UserHrrRawDataApi();
        // Millis are formatted with BodyDataSyncManager's formatter, the same one measureTimeLong
        // parses with, so a read-then-save cycle lands on the same row.
        record.setMeasureTime(BodyDataSyncManager.getDateFormat().format(new Date(Long.parseLong(text(cursor, "measure_time_long")))));
        record.setMeasureDeviceName(text(cursor, "measure_device_name"));
        record.setAge(toInteger(text(cursor, "age")));
        record.setHrrRawData(text(cursor, "hr_raw_data"));
        record.setHrDropInTwoMin(toInteger(text(cursor, "hr_drop_down_in_2_mins")));
        record.setDecayParamA(toDouble(text(cursor, "decay_param_a")));
        record.setDecayParamB(toDouble(text(cursor, "decay_param_b")));
        record.setDecayParamC(toDouble(text(cursor, "decay_param_c")));
        record.setDecayHalfLife(toDouble(text(cursor, "decay_param_half_life")));
        record.setHrrAdjustedRawData(text(cursor, "hr_raw_data_adjusted"));
        record.setRestHeartRate(toInteger(text(cursor, "rest_heart_rate")));
        return record;
    }

    /**
     * Same pattern as readHrr, over the HRV columns. Any column missing from the cursor throws
     * IllegalArgumentException through text().
     */
    private static UserRestHrRawDataApi readHrv(Cursor cursor) {
        UserRestHrRawDataApi record = new UserRestHrRawDataApi();
        record.setMeasureTime(BodyDataSyncManager.getDateFormat().format(new Date(Long.parseLong(text(cursor, "measure_time_long")))));
        record.setMeasureDeviceName(text(cursor, "measure_device_name"));
        record.setAge(toInteger(text(cursor, "age")));
        record.setRestHrRawData(text(cursor, "rest_hr_raw_data"));
        record.setHeartRateRawData(text(cursor, "heart_rate_raw_data"));
        record.setSDNN(toDouble(text(cursor, "sdnn")));
        record.setFRATIO(toDouble(text(cursor, "f_ratio")));
        record.setRMSSD(toDouble(text(cursor, "rmssd")));
        return record;
    }

    public boolean hasHrvData(Context context) {
        // True as soon as the provider returns at least one HRV row. A null cursor counts as none.
        return count(context, HRV_URI) > 0;
    }

    public boolean hasHrrData(Context context) {
        return count(context, HRR_URI) > 0;
    }

    /** The heart rate variability measurements not yet sent to the server, oldest first. */
    public ArrayList<UserRestHrRawDataApi> getNotUploadedHrvRawData(Context context) {
        ArrayList<UserRestHrRawDataApi> list = new ArrayList<>();
        // Rows whose flag is NULL or anything but "1" are pending, the same test the daily table
        // uses.
        try (Cursor cursor = context.getContentResolver().query(HRV_URI, null, "upload_raw_data IS NULL OR upload_raw_data<>'1'",
                null, "CAST(measure_time_long AS INTEGER) ASC")) {
            while (cursor != null && cursor.moveToNext()) list.add(readHrv(cursor));
        }
        return list;
    }

    /** The heart rate recovery measurements not yet sent to the server, oldest first. */
    public ArrayList<UserHrrRawDataApi> getHrrRawDataList(Context context) {
        ArrayList<UserHrrRawDataApi> list = new ArrayList<>();
        // The same pending test as for HRV, on the HRR table, oldest first by numeric time.
        try (Cursor cursor = context.getContentResolver().query(HRR_URI, null, "upload_raw_data IS NULL OR upload_raw_data<>'1'",
                null, "CAST(measure_time_long AS INTEGER) ASC")) {
            while (cursor != null && cursor.moveToNext()) list.add(readHrr(cursor));
        }
        return list;
    }

    /** Stores the measurements, replacing the one of the same time, with the server's values. */
    public void saveHrv(Context context, java.util.List<UserRestHrRawDataApi> records, boolean uploaded) {
        // Each record is upserted on its own. If one has a measure time that won't parse, the
        // exception stops the loop, and the records before it stay stored.
        for (UserRestHrRawDataApi record : records) {
            ContentValues values = new ContentValues();
            values.put("measure_time_long", measureTimeLong(record.getMeasureTime()));
            values.put("measure_device_name", record.getMeasureDeviceName());
            values.put("age", record.getAge() == null ? null : String.valueOf(record.getAge()));
            values.put("rest_hr_raw_data", record.getRestHrRawData());
            values.put("heart_rate_raw_data", record.getHeartRateRawData());
            values.put("sdnn", record.getSDNN() == null ? null : String.valueOf(record.getSDNN()));
            values.put("f_ratio", record.getFRATIO() == null ? null : String.valueOf(record.getFRATIO()));
            values.put("rmssd", record.getRMSSD() == null ? null : String.valueOf(record.getRMSSD()));
            // One flag for the whole batch: true for records that came from the server, false for
            // records that still need to be sent.
            values.put("upload_raw_data", uploaded ? "1" : "0");
            store(context, HRV_URI, values);
        }
    }

    /**
     * Mirrors saveHrv for HRR records, upserting each one by its measure time.
     */
    public void saveHrr(Context context, java.util.List<UserHrrRawDataApi> records, boolean uploaded) {
        for (UserHrrRawDataApi record : records) {
            ContentValues values = new ContentValues();
            values.put("measure_time_long", measureTimeLong(record.getMeasureTime()));
            values.put("measure_device_name", record.getMeasureDeviceName());
            values.put("age", record.getAge() == null ? null : String.valueOf(record.getAge()));
            values.put("hr_raw_data", record.getHrrRawData());
            values.put("hr_drop_down_in_2_mins", record.getHrDropInTwoMin() == null ? null : String.valueOf(record.getHrDropInTwoMin()));
            values.put("decay_param_a", record.getDecayParamA() == null ? null : String.valueOf(record.getDecayParamA()));
            values.put("decay_param_b", record.getDecayParamB() == null ? null : String.valueOf(record.getDecayParamB()));
            values.put("decay_param_c", record.getDecayParamC() == null ? null : String.valueOf(record.getDecayParamC()));
            values.put("decay_param_half_life", record.getDecayHalfLife() == null ? null : String.valueOf(record.getDecayHalfLife()));
            values.put("hr_raw_data_adjusted", record.getHrrAdjustedRawData());
            values.put("rest_heart_rate", record.getRestHeartRate() == null ? null : String.valueOf(record.getRestHeartRate()));
            values.put("upload_raw_data", uploaded ? "1" : "0");
            store(context, HRR_URI, values);
        }
    }

    /** The days whose resting heart rate the server doesn't hold yet, oldest first. */
    public ArrayList<DailyRestHeartRate> getNotUploadedRestHeartRates(Context context) {
        ArrayList<DailyRestHeartRate> list = new ArrayList<>();
        // raw_data is added as column 6, after the six that read() takes by position, so read()
        // still works on this cursor.
        try (Cursor cursor = context.getContentResolver().query(REST_HR_URI,
                new String[]{"date", "resthr", "longtime", "effecttime", "type", "is_generate", "raw_data"}, "upload IS NULL OR upload<>'1'", null, "date ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                UserRestHRDailyReptApi day = read(cursor);
                DailyRestHeartRate record = new DailyRestHeartRate();
                record.setMeasureDate(day.getMeasureDate());
                record.setRestHR(day.getRestHR());
                record.setAccumulativeEffectTime(day.getAccumulativeEffectTime());
                record.setMeasureWay(day.getMeasureWay());
                record.setIsGeneratedData(day.getIsGeneratedData());
                // Returns the exact stored time as datelong, so saving the record again keeps the
                // same time and the same day.
                record.setDatelong(Long.parseLong(text(cursor, "longtime")));
                record.setRestHeartrateRawData(text(cursor, "raw_data"));
                list.add(record);
            }
        }
        return list;
    }

    /** The row id of the latest stored day, 0 when none is stored. */
    public int getRestHrId(Context context) {
        // The _id of the first row sorted by date text descending. The cursor is closed by
        // try-with-resources after the value is taken.
        try (Cursor cursor = context.getContentResolver().query(REST_HR_URI, new String[]{"_id"}, null, null, "date DESC")) {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** Marks every raw measurement (the heart rate variability records) as held by the server. */
    public void setRawDataUploaded(Context context) {
        ContentValues values = new ContentValues();
        values.put("upload_raw_data", "1");
        // Only the HRV table is updated. HRR rows keep their upload flags.
        context.getContentResolver().update(HRV_URI, values, "upload_raw_data IS NULL OR upload_raw_data<>'1'", null);
    }

    /**
     * Turns the formatted measure time into the millisecond text used as the row key. A time that
     * doesn't parse becomes an IllegalArgumentException carrying the bad string.
     */
    private static String measureTimeLong(String measureTime) {
        try {
            return String.valueOf(BodyDataSyncManager.getDateFormat().parse(measureTime).getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException(measureTime, e);
        }
    }

    /**
     * Upsert on the time key. The update runs first, and an insert follows only if no row matched.
     * For example, saving a measurement with time text "1700" twice leaves one row.
     */
    private static void store(Context context, Uri uri, ContentValues values) {
        String[] time = {values.getAsString("measure_time_long")};
        if (context.getContentResolver().update(uri, values, "measure_time_long=?", time) == 0) {
            context.getContentResolver().insert(uri, values);
        }
    }

    private static int count(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id"}, null, null, null)) {
            // Counts rows by fetching every _id. A null cursor gives 0.
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    private static String text(Cursor cursor, String column) {
        // Throws IllegalArgumentException when the cursor lacks the column, for example a
        // projection that leaves it out.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Same rules as toInteger: null, "" and "null" give null.
     */
    private static Double toDouble(String value) {
        if (value == null || value.isEmpty() || "null".equals(value)) return null;
        return Double.valueOf(value);
    }

    /** Stores a heart rate variability measurement (SDNN and the rest) in the HRV table, not yet uploaded. */
    public void resolve(Context context, UserRestHrRawDataApi record) {
        ContentValues values = new ContentValues();
        try {
            // Parses with its own fixed pattern in Locale.US, not BodyDataSyncManager's formatter.
            // With no zone set, the device's default time zone is used.
            values.put("measure_time_long", String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US)
                    .parse(record.getMeasureTime()).getTime()));
        } catch (ParseException e) {
            throw new IllegalArgumentException(record.getMeasureTime(), e);
        }
        values.put("measure_device_name", record.getMeasureDeviceName());
        values.put("age", record.getAge() == null ? null : String.valueOf(record.getAge()));
        values.put("rest_hr_raw_data", record.getRestHrRawData());
        values.put("heart_rate_raw_data", record.getHeartRateRawData());
        values.put("sdnn", record.getSDNN() == null ? null : String.valueOf(record.getSDNN()));
        values.put("f_ratio", record.getFRATIO() == null ? null : String.valueOf(record.getFRATIO()));
        values.put("rmssd", record.getRMSSD() == null ? null : String.valueOf(record.getRMSSD()));
        values.put("upload_raw_data", "0");
        // A plain insert, not store(), so calling this twice with the same time adds two rows.
        context.getContentResolver().insert(HRV_URI, values);
    }

    /** Removes the heart rate variability measurement taken at that time (epoch milliseconds). */
    public void deleteHrv(Context context, long time) {
        // Matches the stored text exactly, so the time must be the same millisecond value that was
        // saved.
        context.getContentResolver().delete(HRV_URI, "measure_time_long=?", new String[]{String.valueOf(time)});
    }

    /** Removes the heart rate recovery measurement taken at that time (epoch milliseconds). */
    public void deleteHrr(Context context, long time) {
        // Like deleteHrv, the match is on the exact millisecond text in the HRR table.
        context.getContentResolver().delete(HRR_URI, "measure_time_long=?", new String[]{String.valueOf(time)});
    }

    /*
     * The history screen's heart lists (PhysiologicalInfoHistoryActivity), newest first: the stored
     * days of resting heart rate, and the HRV and HRR measurements that carry the shown measure.
     */
    public ArrayList<MeasureManualDataToStore<?>> getRestingHeartrateListForHistoryShown(Context context) {
        ArrayList<MeasureManualDataToStore<?>> list = new ArrayList<>();
        // Days whose rate column is NULL are left out. Days saved with the text "null" are not,
        // because that text isn't NULL.
        try (Cursor cursor = context.getContentResolver().query(REST_HR_URI, COLUMNS, "resthr IS NOT NULL", null, "date DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                UserRestHRDailyReptApi day = read(cursor);
                // A day without a measure way passes 0 as the last wrapper argument.
                int way = day.getMeasureWay() == null ? 0 : day.getMeasureWay().getCode();
                list.add(new MeasureManualDataToStore<>(day, day.getMeasureDate(), 0, 0, 0f, way));
            }
        }
        return list;
    }

    public ArrayList<MeasureManualDataToStore<?>> getHRVDataForOne(Context context, MeasureType2 type) {
        // Any type other than HRV_RMSSD or HRV_F_RATIO falls back to the sdnn column.
        String column = type == MeasureType2.HRV_RMSSD ? "rmssd" : type == MeasureType2.HRV_F_RATIO ? "f_ratio" : "sdnn";
        return heartList(context, HRV_URI, column, false);
    }

    public ArrayList<MeasureManualDataToStore<?>> getHRRDataForOne(Context context, MeasureType2 type) {
        // Any type other than HRR_HALF_LIFE lists the two-minute heart rate drop.
        String column = type == MeasureType2.HRR_HALF_LIFE ? "decay_param_half_life" : "hr_drop_down_in_2_mins";
        return heartList(context, HRR_URI, column, true);
    }

    public ArrayList<MeasureManualDataToStore<?>> getRMSSDData(Context context) {
        // The same list getHRVDataForOne gives for HRV_RMSSD.
        return heartList(context, HRV_URI, "rmssd", false);
    }

    /**
     * The column text is concatenated into the selection, so only the fixed column names chosen
     * above reach it. The hrr flag picks the row reader to match the table in uri.
     */
    private ArrayList<MeasureManualDataToStore<?>> heartList(Context context, Uri uri, String column, boolean hrr) {
        ArrayList<MeasureManualDataToStore<?>> list = new ArrayList<>();
        // Rows where the shown column is NULL are skipped. Results are newest first by numeric
        // time.
        try (Cursor cursor = context.getContentResolver().query(uri, null, column + " IS NOT NULL", null,
                "CAST(measure_time_long AS INTEGER) DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                Object record = hrr ? readHrr(cursor) : readHrv(cursor);
                Date time = new Date(Long.parseLong(text(cursor, "measure_time_long")));
                MeasureManualDataToStore<Object> data = new MeasureManualDataToStore<>(record, time, 0, 0, 0f, 0);
                // Marks each entry uploaded only when its upload_raw_data is exactly "1".
                data.setUpload("1".equals(text(cursor, "upload_raw_data")));
                list.add(data);
            }
        }
        return list;
    }

    /** Removes the stored resting heart rate of the day of that time (epoch milliseconds). */
    public void deleteDailyRestHeartRate(Context context, long time) {
        // Uses the same day text as saveDailyRestHeartRate, so any time on that day removes that
        // day's row.
        String day = GlobalPojoFunction.getPeltevoServerDateFormat().format(new Date(time));
        context.getContentResolver().delete(REST_HR_URI, "date=?", new String[]{day});
    }

    /**
     * Stores each day's resting heart rate a device measured (one a day, as HNViewModel keeps the
     * lowest), not yet uploaded; a rate at or above zone0 (the start of the exercise zones) is no
     * resting rate and is skipped.
     */
    public void saveRestHeartRates(Context context, java.util.List<com.peltevo.joiisports.pojo.exercise.HeartRateAndDateTime> rates,
                                   int zone0, com.peltevo.healthcenter.enums.api.HRMeasureWay measureWay) {
        for (com.peltevo.joiisports.pojo.exercise.HeartRateAndDateTime rate : rates) {
            // Keeps only rates above 0 and below zone0. With zone0 at 100, a rate of 58 is stored,
            // while 0 and 100 are skipped.
            if (rate.getHeartRate() <= 0 || rate.getHeartRate() >= zone0) continue;
            DailyRestHeartRate record = new DailyRestHeartRate();
            record.setDatelong(rate.getTimeLong());
            record.setMeasureDate(new Date(rate.getTimeLong()));
            record.setRestHR(rate.getHeartRate());
            record.setMeasureWay(measureWay);
            // Upload 0 leaves the day in getNotUploadedRestHeartRates until it is marked as sent.
            record.setUpload(0);
            // Saved one by one. Each rate's own time is used as datelong, which also decides its
            // day.
            saveDailyRestHeartRate(context, record);
        }
    }
}
