/*
 * Reads and writes the body measurements that the sync workers carry (blood lipids, blood sugar,
 * uric acid, blood pressure, body shape, body fat) in PhysiologicalInfoDbProvider's PhysiologicalInformation table. A row's type names
 * the kind of measurement, utc_time holds the measure time in epoch milliseconds, where_data_from
 * the MeasureType code of its source, and upload "1" once the server holds the row.
 */
package com.peltevo.joiisports.resolver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.peltevo.healthcenter.api.user.GetUserDailyBloodPressureApi;
import com.peltevo.healthcenter.api.user.GetUserDailyBodyFatApi;
import com.peltevo.healthcenter.api.user.UserBloodLipidsApi;
import com.peltevo.healthcenter.api.user.UserBloodSugarApi;
import com.peltevo.healthcenter.api.user.UserUricAcidApi;
import com.peltevo.healthcenter.api.user.UserWaistHipApi;
import com.peltevo.healthcenter.enums.api.DayParts;
import com.peltevo.healthcenter.api.user.UserFraminghamRiskScoreApi;
import com.peltevo.healthcenter.enums.api.MeasureType;
import com.peltevo.joiisports.bodydashboard.pojo.BloodLipids;
import com.peltevo.joiisports.bodydashboard.pojo.BloodPressure;
import com.peltevo.joiisports.bodydashboard.pojo.BloodSugar;
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat;
import com.peltevo.joiisports.bodydashboard.pojo.BodyShape;
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore;
import com.peltevo.joiisports.bodydashboard.pojo.UricAcid;
import com.peltevo.joiisports5.pojo.inbody.InbodyDataFrom270;
import com.google.gson.Gson;
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter;
import com.peltevo.joiisports.util.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import measure.MeasureType2;

/**
 * Keeps every kind of body measurement in one provider table, one row per measurement, told apart
 * by the type column. The save methods build each row with row() and insert it. The get...List
 * methods read the rows not yet uploaded through notUploaded. getLast... and the ...ForOne and
 * ...AllData lists read through latest, newest first. The ...Records lists read oldest first
 * through records. Every reader wraps each row with stored(). The Framingham risk scores live in a
 * second table with their own columns and upload flag.
 */
public class PhysiologicalInfoResolver {
    /**
     * These strings are the values written to the type column and matched by every query.
     * deleteRecord takes one of them from callers. Changing a value leaves rows already stored
     * under the old string out of every read.
     */
    public static final String TYPE_BLOOD_LIPIDS = "BloodLipids";
    public static final String TYPE_BLOOD_SUGAR = "BloodSugar";
    public static final String TYPE_URIC_ACID = "UricAcid";
    public static final String TYPE_BLOOD_PRESSURE = "BloodPressure";
    public static final String TYPE_BODY_SHAPE = "BodyShape";
    public static final String TYPE_BODY_FAT = "BodyFat";
    // an InBody measurement, kept whole (InbodyDataFrom270 as JSON) in inbody_data
    public static final String TYPE_INBODY = "InBody";

    /**
     * Every query and insert in the class uses this table, except the Framingham methods, which
     * use FRAMINGHAM_URI.
     */
    static final Uri CONTENT_URI = Uri.parse("content://" + AppConfig.PHYSIOLOGICAL_INFO_AUTHORITY + "/"
            + AppConfig.PHYSIOLOGICAL_INFO_PATH);

    /**
     * The has...Data methods share hasData. They are true as soon as one row of the kind exists,
     * whether uploaded or not.
     */
    public boolean hasBloodLipidsData(Context context) {
        return hasData(context, TYPE_BLOOD_LIPIDS);
    }

    public boolean hasBloodSugarData(Context context) {
        return hasData(context, TYPE_BLOOD_SUGAR);
    }

    public boolean hasUricAcidData(Context context) {
        return hasData(context, TYPE_URIC_ACID);
    }

    public boolean hasBodyShapeData(Context context) {
        return hasData(context, TYPE_BODY_SHAPE);
    }

    /** The waist and hip records the server doesn't hold yet. */
    public ArrayList<UserWaistHipApi> getBodyShapeList(Context context) {
        // Rows arrive ordered by utc_time. No measure type is set on these records, and body shape
        // rows are saved without a source, so row() stores MANUAL for them.
        ArrayList<UserWaistHipApi> list = new ArrayList<>();
        // A null cursor from the provider is allowed: try-with-resources skips closing a null
        // resource, and the loop condition stops at once, so the list comes back empty.
        try (Cursor cursor = notUploaded(context, TYPE_BODY_SHAPE)) {
            while (cursor != null && cursor.moveToNext()) {
                UserWaistHipApi api = new UserWaistHipApi();
                // The measure time goes out as the formatter's text, not as epoch milliseconds.
                // The blood pressure and body fat records instead carry epoch milliseconds through
                // setRecordTime.
                api.setMeasureTime(PhysiologicalDateFormatter.format(measureDate(cursor)));
                api.setWaist(floatOf(cursor, "waist_circumference"));
                api.setHip(floatOf(cursor, "hip_circumference"));
                api.setRatio(floatOf(cursor, "waist_and_hip_ratio"));
                list.add(api);
            }
        }
        return list;
    }

    public boolean hasBloodPressureData(Context context) {
        return hasData(context, TYPE_BLOOD_PRESSURE);
    }

    /** The blood pressure records the server doesn't hold yet. */
    public ArrayList<GetUserDailyBloodPressureApi.Record> getBloodPressureList(Context context) {
        ArrayList<GetUserDailyBloodPressureApi.Record> list = new ArrayList<>();
        try (Cursor cursor = notUploaded(context, TYPE_BLOOD_PRESSURE)) {
            while (cursor != null && cursor.moveToNext()) {
                GetUserDailyBloodPressureApi.Record record = new GetUserDailyBloodPressureApi.Record();
                // Blood pressure records carry the time as epoch milliseconds and the source as
                // its integer code, unlike the lipid, sugar and uric acid records, which take the
                // MeasureType itself.
                record.setRecordTime(measureDate(cursor).getTime());
                // source() turns a null or unknown where_data_from into MANUAL, so getCode() here
                // always has a type to call on.
                record.setMeasureType(source(cursor).getCode());
                record.setSystolic(intOf(cursor, "systolic_blood_pressure"));
                record.setDiastolic(intOf(cursor, "diastolic_blood_pressure"));
                record.setPulse(intOf(cursor, "beating_of_heart"));
                list.add(record);
            }
        }
        return list;
    }

    /** The blood lipid records the server doesn't hold yet. */
    public ArrayList<UserBloodLipidsApi> getBloodLipidsList(Context context) {
        ArrayList<UserBloodLipidsApi> list = new ArrayList<>();
        try (Cursor cursor = notUploaded(context, TYPE_BLOOD_LIPIDS)) {
            while (cursor != null && cursor.moveToNext()) {
                UserBloodLipidsApi api = new UserBloodLipidsApi();
                api.setMeasureTime(PhysiologicalDateFormatter.format(measureDate(cursor)));
                // The lipid record takes the MeasureType enum itself, not its code.
                api.setMeasureType(source(cursor));
                api.setTG(floatOf(cursor, "triglycerides"));
                api.setTC(floatOf(cursor, "total_cholesterol"));
                api.setHDL(floatOf(cursor, "high_density_lipoprotein_cholesterol"));
                api.setLDL(floatOf(cursor, "low_density_lipoprotein_cholesterol"));
                list.add(api);
            }
        }
        return list;
    }

    /** The blood sugar records the server doesn't hold yet. */
    public ArrayList<UserBloodSugarApi> getBloodSugarList(Context context) {
        ArrayList<UserBloodSugarApi> list = new ArrayList<>();
        try (Cursor cursor = notUploaded(context, TYPE_BLOOD_SUGAR)) {
            while (cursor != null && cursor.moveToNext()) {
                UserBloodSugarApi api = new UserBloodSugarApi();
                api.setMeasureTime(PhysiologicalDateFormatter.format(measureDate(cursor)));
                api.setMeasureType(source(cursor));
                api.setBloodSugar(floatOf(cursor, "blood_sugar"));
                // The day part is stored as text and read as a float, then cut to an int: "3"
                // gives 3.0f, then 3. A null column leaves the record's day part null.
                Float dayParts = floatOf(cursor, "time_period_for_blood_sugar");
                api.setDayParts(dayParts == null ? null : dayParts.intValue());
                list.add(api);
            }
        }
        return list;
    }

    /** The uric acid records the server doesn't hold yet. */
    public ArrayList<UserUricAcidApi> getNotUploadedUricAcid(Context context) {
        ArrayList<UserUricAcidApi> list = new ArrayList<>();
        try (Cursor cursor = notUploaded(context, TYPE_URIC_ACID)) {
            while (cursor != null && cursor.moveToNext()) {
                UserUricAcidApi api = new UserUricAcidApi();
                // Uric acid is the one kind whose API object carries the measure time as a Date.
                // It therefore skips the formatter here and skips parse() in saveUricAcid.
                api.setMeasureTime(measureDate(cursor));
                api.setMeasureType(source(cursor));
                api.setUricAcid(floatOf(cursor, "uric_acid"));
                list.add(api);
            }
        }
        return list;
    }

    /** Stores records of one kind, each as the server sent or holds it (uploaded). */
    public void saveBloodLipids(Context context, List<UserBloodLipidsApi> records, boolean uploaded) {
        // Each record is inserted on its own in a one-element bulkInsert, and nothing is deleted
        // first. Saving the same list twice stores each record twice, unlike
        // saveFraminghamRiskScore. The uploaded flag applies to the whole list.
        for (UserBloodLipidsApi api : records) {
            // parse() throws IllegalArgumentException for a time it can't read. The loop then
            // stops, and the records already inserted stay in the table.
            ContentValues values = row(TYPE_BLOOD_LIPIDS, parse(api.getMeasureTime()), api.getMeasureType(), uploaded);
            values.put("triglycerides", text(api.getTG()));
            values.put("total_cholesterol", text(api.getTC()));
            values.put("high_density_lipoprotein_cholesterol", text(api.getHDL()));
            values.put("low_density_lipoprotein_cholesterol", text(api.getLDL()));
            context.getContentResolver().bulkInsert(CONTENT_URI, new ContentValues[]{values});
        }
    }

    public void saveBloodSugar(Context context, List<UserBloodSugarApi> records, boolean uploaded) {
        for (UserBloodSugarApi api : records) {
            // The day part is written as its integer text, or left null. getLastBloodSugar and
            // getBloodSugarDataForOne filter on that text.
            ContentValues values = row(TYPE_BLOOD_SUGAR, parse(api.getMeasureTime()), api.getMeasureType(), uploaded);
            values.put("blood_sugar", text(api.getBloodSugar()));
            values.put("time_period_for_blood_sugar", api.getDayParts() == null ? null : String.valueOf(api.getDayParts()));
            context.getContentResolver().bulkInsert(CONTENT_URI, new ContentValues[]{values});
        }
    }

    public void saveUricAcid(Context context, List<UserUricAcidApi> records, boolean uploaded) {
        for (UserUricAcidApi api : records) {
            ContentValues values = row(TYPE_URIC_ACID, api.getMeasureTime(), api.getMeasureType(), uploaded);
            values.put("uric_acid", text(api.getUricAcid()));
            context.getContentResolver().bulkInsert(CONTENT_URI, new ContentValues[]{values});
        }
    }

    public void saveBodyShape(Context context, List<UserWaistHipApi> records, boolean uploaded) {
        for (UserWaistHipApi api : records) {
            // Body shape records have no source, so row() stores MANUAL's code for them.
            ContentValues values = row(TYPE_BODY_SHAPE, parse(api.getMeasureTime()), null, uploaded);
            values.put("waist_circumference", text(api.getWaist()));
            values.put("hip_circumference", text(api.getHip()));
            values.put("waist_and_hip_ratio", text(api.getRatio()));
            context.getContentResolver().bulkInsert(CONTENT_URI, new ContentValues[]{values});
        }
    }

    public void saveBodyFat(Context context, List<GetUserDailyBodyFatApi.Record> records, boolean uploaded) {
        for (GetUserDailyBodyFatApi.Record record : records) {
            // The server's integer measure type goes through sourceOf. A code no MeasureType has
            // is stored as MANUAL.
            ContentValues values = row(TYPE_BODY_FAT, new Date(record.getRecordTime()), sourceOf(record.getMeasureType()), uploaded);
            values.put("weight", text(record.getWeight()));
            values.put("body_fat", text(record.getBfp()));
            values.put("visceral_fat", text(record.getVisceralBfp()));
            values.put("skeletal_muscle", text(record.getSkeleton()));
            // Body age and BMR are integers and are written as their plain text. The float
            // readings go through text(Float), so 70.5 is written as "70.5".
            values.put("body_age", record.getBodyAge() == null ? null : String.valueOf(record.getBodyAge()));
            values.put("bmi", text(record.getBmi()));
            values.put("bmr", record.getBmr() == null ? null : String.valueOf(record.getBmr()));
            values.put("body_muscle", text(record.getBodyMuscle()));
            values.put("body_bone", text(record.getBodyBone()));
            values.put("body_water", text(record.getBodyWater()));
            context.getContentResolver().bulkInsert(CONTENT_URI, new ContentValues[]{values});
        }
    }

    public void saveBloodPressure(Context context, List<GetUserDailyBloodPressureApi.Record> records, boolean uploaded) {
        for (GetUserDailyBloodPressureApi.Record record : records) {
            ContentValues values = row(TYPE_BLOOD_PRESSURE, new Date(record.getRecordTime()), sourceOf(record.getMeasureType()), uploaded);
            values.put("systolic_blood_pressure", record.getSystolic() == null ? null : String.valueOf(record.getSystolic()));
            values.put("diastolic_blood_pressure", record.getDiastolic() == null ? null : String.valueOf(record.getDiastolic()));
            values.put("beating_of_heart", record.getPulse() == null ? null : String.valueOf(record.getPulse()));
            context.getContentResolver().bulkInsert(CONTENT_URI, new ContentValues[]{values});
        }
    }

    /** The latest stored record that holds the measure, null when none does. */
    public MeasureManualDataToStore<BodyShape> getLastBodyShape(Context context, MeasureType2 type) {
        // The measure picks the column that must be filled. Any measure other than hip and ratio
        // falls back to the waist column. The returned row is the newest one with that column set,
        // but all three values are read from it, so the other two may be null.
        String column = type == MeasureType2.HIP_CIRCUMFERENCE ? "hip_circumference"
                : type == MeasureType2.WAIST_HIP_RATIO ? "waist_and_hip_ratio" : "waist_circumference";
        try (Cursor cursor = latest(context, TYPE_BODY_SHAPE, column, null)) {
            // moveToFirst is false on an empty result, which gives the null "none stored" answer.
            return cursor == null || !cursor.moveToFirst() ? null : stored(cursor, new BodyShape(floatOf(cursor, "waist_circumference"),
                    floatOf(cursor, "hip_circumference"), floatOf(cursor, "waist_and_hip_ratio")));
        }
    }

    /**
     * The measure type is not used here: uric acid has one value, so the newest row with uric_acid
     * set is returned.
     */
    public MeasureManualDataToStore<UricAcid> getLastUricAcid(Context context, MeasureType2 type) {
        try (Cursor cursor = latest(context, TYPE_URIC_ACID, "uric_acid", null)) {
            return cursor == null || !cursor.moveToFirst() ? null : stored(cursor, new UricAcid(floatOf(cursor, "uric_acid")));
        }
    }

    public MeasureManualDataToStore<BloodPressure> getLastBloodPressure(Context context, MeasureType2 type) {
        // Any measure other than diastolic and heart beat selects on the systolic column.
        String column = type == MeasureType2.BLOOD_PRESSURE_DIASTOLIC ? "diastolic_blood_pressure"
                : type == MeasureType2.HEART_BEAT ? "beating_of_heart" : "systolic_blood_pressure";
        try (Cursor cursor = latest(context, TYPE_BLOOD_PRESSURE, column, null)) {
            // intOf cuts stored values to whole numbers: a stored "120.0" becomes 120.
            return cursor == null || !cursor.moveToFirst() ? null : stored(cursor, new BloodPressure(intOf(cursor, "systolic_blood_pressure"),
                    intOf(cursor, "diastolic_blood_pressure"), intOf(cursor, "beating_of_heart")));
        }
    }

    public MeasureManualDataToStore<BloodLipids> getLastBloodLipids(Context context, MeasureType2 type) {
        String column = type == MeasureType2.TRIGLYCERIDES ? "triglycerides"
                : type == MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL ? "high_density_lipoprotein_cholesterol"
                : type == MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL ? "low_density_lipoprotein_cholesterol" : "total_cholesterol";
        try (Cursor cursor = latest(context, TYPE_BLOOD_LIPIDS, column, null)) {
            // The lipid values are read through intOf, so a stored "4.7" triglycerides reaches
            // BloodLipids as 4.
            return cursor == null || !cursor.moveToFirst() ? null : stored(cursor, new BloodLipids(intOf(cursor, "triglycerides"),
                    intOf(cursor, "total_cholesterol"), intOf(cursor, "high_density_lipoprotein_cholesterol"),
                    intOf(cursor, "low_density_lipoprotein_cholesterol")));
        }
    }

    /** BLOOD_SUGAR_LIMOSIS to BLOOD_SUGAR_AFTER_EXERCISE pick the day part (DayParts 0 to 4); BLOOD_SUGAR any. */
    public MeasureManualDataToStore<BloodSugar> getLastBloodSugar(Context context, MeasureType2 type) {
        // The measure's code is taken as an offset from BLOOD_SUGAR_LIMOSIS. If the code is
        // LIMOSIS's code plus 2, dayPart is 2 and only rows with time_period_for_blood_sugar "2"
        // count. A negative offset, or one past AFTER_EXERCISE's code, gives no filter, so any day
        // part matches.
        int dayPart = type.getCode() - MeasureType2.BLOOD_SUGAR_LIMOSIS.getCode();
        String period = dayPart >= 0 && dayPart <= DayParts.AFTER_EXERCISE.getCode() ? String.valueOf(dayPart) : null;
        try (Cursor cursor = latest(context, TYPE_BLOOD_SUGAR, "blood_sugar", period)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            // The stored day part code is mapped back to its DayParts value. A row without one
            // gives a BloodSugar with a null day part.
            Integer part = intOf(cursor, "time_period_for_blood_sugar");
            return stored(cursor, new BloodSugar(intOf(cursor, "blood_sugar"), part == null ? null : DayParts.getDayParts(part)));
        }
    }

    public MeasureManualDataToStore<BodyFat> getLastBodyFat(Context context, MeasureType2 type) {
        String column;
        // Any measure this switch does not name, weight among them, selects on the weight column.
        switch (type) {
            case BMI: column = "bmi"; break;
            case BODY_FAT: column = "body_fat"; break;
            case SKELETAL_MUSCLE: column = "skeletal_muscle"; break;
            case VISCERAL_FAT: column = "visceral_fat"; break;
            case BMR: column = "bmr"; break;
            case BODY_AGE: column = "body_age"; break;
            case BODY_BONE: column = "body_bone"; break;
            case BODY_MUSCLE: column = "body_muscle"; break;
            case BODY_WATER: column = "body_water"; break;
            default: column = "weight";
        }
        try (Cursor cursor = latest(context, TYPE_BODY_FAT, column, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            // The constructor takes seven values. Bone, muscle and water are set afterwards, and
            // the same three-step build repeats in getBodyFatRecords and getBodyFatDataForOne.
            BodyFat bodyFat = new BodyFat(floatOf(cursor, "weight"), floatOf(cursor, "body_fat"), floatOf(cursor, "visceral_fat"),
                    floatOf(cursor, "skeletal_muscle"), intOf(cursor, "body_age"), floatOf(cursor, "bmi"), intOf(cursor, "bmr"));
            bodyFat.setBodyBone(floatOf(cursor, "body_bone"));
            bodyFat.setBodyMuscle(floatOf(cursor, "body_muscle"));
            bodyFat.setBodyWater(floatOf(cursor, "body_water"));
            return stored(cursor, bodyFat);
        }
    }

    /** The latest record of the measure's group (body fat, blood pressure, body shape, lipids, sugar, uric acid, InBody). */
    public MeasureManualDataToStore<?> getLastMeasureData(Context context, MeasureType2 type) {
        // These group numbers are the ones saveMeasureData takes as groupType. Group 11 (InBody)
        // is read here, though saveMeasureData has no case for it. Any other group gives null.
        switch (type.getShownGroupType()) {
            case 2: return getLastBloodPressure(context, type);
            case 5: return getLastBloodSugar(context, type);
            case 1: return getLastBodyFat(context, type);
            case 3: return getLastBodyShape(context, type);
            case 4: return getLastBloodLipids(context, type);
            case 10: return getLastUricAcid(context, type);
            case 11:
                // The return inside the try block ends the case, so control never falls through to
                // default.
                try (Cursor cursor = latest(context, TYPE_INBODY, "inbody_data", null)) {
                    // The whole InBody measurement is read back from the JSON that saveInbodyData
                    // wrote with Gson.
                    return cursor == null || !cursor.moveToFirst() ? null : stored(cursor,
                            new Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("inbody_data")), InbodyDataFrom270.class));
                }
            default: return null;
        }
    }

    public boolean hasBodyFatData(Context context) {
        return hasData(context, TYPE_BODY_FAT);
    }

    /** The body fat records the server doesn't hold yet. */
    public ArrayList<GetUserDailyBodyFatApi.Record> getBodyFatList(Context context) {
        ArrayList<GetUserDailyBodyFatApi.Record> list = new ArrayList<>();
        try (Cursor cursor = notUploaded(context, TYPE_BODY_FAT)) {
            while (cursor != null && cursor.moveToNext()) {
                GetUserDailyBodyFatApi.Record record = new GetUserDailyBodyFatApi.Record();
                record.setRecordTime(measureDate(cursor).getTime());
                record.setMeasureType(source(cursor).getCode());
                record.setWeight(floatOf(cursor, "weight"));
                record.setBfp(floatOf(cursor, "body_fat"));
                record.setVisceralBfp(floatOf(cursor, "visceral_fat"));
                record.setSkeleton(floatOf(cursor, "skeletal_muscle"));
                record.setBodyAge(intOf(cursor, "body_age"));
                record.setBmi(floatOf(cursor, "bmi"));
                record.setBmr(intOf(cursor, "bmr"));
                record.setBodyMuscle(floatOf(cursor, "body_muscle"));
                record.setBodyBone(floatOf(cursor, "body_bone"));
                record.setBodyWater(floatOf(cursor, "body_water"));
                list.add(record);
            }
        }
        return list;
    }

    // the Framingham risk scores, one row each in the FraminghamRiskScore table
    private static final Uri FRAMINGHAM_URI = Uri.parse("content://" + AppConfig.PHYSIOLOGICAL_INFO_AUTHORITY + "/"
            + AppConfig.FRAMINGHAM_RISK_SCORE_PATH);

    /**
     * True when the score table holds any row, uploaded or not.
     */
    public boolean hasFraminghamData(Context context) {
        try (Cursor cursor = context.getContentResolver().query(FRAMINGHAM_URI, new String[]{"_id"}, null, null, null)) {
            return cursor != null && cursor.getCount() > 0;
        }
    }

    /** The risk scores the server doesn't hold yet. */
    public ArrayList<UserFraminghamRiskScoreApi> getFraminghamList(Context context) {
        ArrayList<UserFraminghamRiskScoreApi> list = new ArrayList<>();
        // Rows whose upload is null or anything but '1' are pending. The cast sorts the times as
        // numbers, because the text is compared character by character otherwise: as text "1000"
        // sorts before "999".
        try (Cursor cursor = context.getContentResolver().query(FRAMINGHAM_URI, null, "upload IS NULL OR upload<>'1'", null,
                "CAST(measure_time_long AS INTEGER)")) {
            while (cursor != null && cursor.moveToNext()) {
                UserFraminghamRiskScoreApi api = new UserFraminghamRiskScoreApi();
                // This is the pattern parse() reads, in the device's default time zone, so a time
                // saved through saveFraminghamRiskScore comes back as the same text.
                api.setMeasureTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(
                        new Date(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("measure_time_long"))))));
                api.setGender(intOf(cursor, "gender"));
                api.setAge(intOf(cursor, "age"));
                api.setTC(intOf(cursor, "total_cholesterol"));
                api.setHDL(intOf(cursor, "high_density_lipoprotein_cholesterol"));
                api.setSystolic(intOf(cursor, "blood_pressure_systolic"));
                api.setDiastolic(intOf(cursor, "blood_pressure_diastolic"));
                // booleanOf reads "true" in any letter case as true and any other text as false.
                // string() writes a Boolean as "true" or "false", so these values round-trip.
                api.setDiabetes(booleanOf(cursor, "has_diabetes"));
                api.setSmoke(intOf(cursor, "is_smoking"));
                api.setScore(intOf(cursor, "score"));
                api.setRisk(floatOf(cursor, "risk_in_float"));
                api.setOccurAge(intOf(cursor, "occur_age"));
                api.setEducation(intOf(cursor, "education"));
                api.setAp0e4(booleanOf(cursor, "ap0e4"));
                api.setCancerFamilyHistory(intOf(cursor, "cancer_family_history"));
                api.setDiabetesFamilyHistory(booleanOf(cursor, "diabetes_family_history"));
                api.setDrink(intOf(cursor, "drink"));
                list.add(api);
            }
        }
        return list;
    }

    /** Stores the risk scores, each replacing the one of the same measure time. */
    public void saveFraminghamRiskScore(Context context, List<UserFraminghamRiskScoreApi> records, boolean uploaded) {
        // Each score replaces any stored row with the same measure time. The delete and the insert
        // are two separate provider calls.
        for (UserFraminghamRiskScoreApi api : records) {
            ContentValues values = new ContentValues();
            // The parsed time is stored as epoch milliseconds in text form. The delete just below
            // matches on this same text, so a resent score replaces the earlier one.
            values.put("measure_time_long", String.valueOf(parse(api.getMeasureTime()).getTime()));
            values.put("gender", string(api.getGender()));
            values.put("age", string(api.getAge()));
            values.put("total_cholesterol", string(api.getTC()));
            values.put("high_density_lipoprotein_cholesterol", string(api.getHDL()));
            values.put("blood_pressure_systolic", string(api.getSystolic()));
            values.put("blood_pressure_diastolic", string(api.getDiastolic()));
            values.put("has_diabetes", string(api.getDiabetes()));
            values.put("is_smoking", string(api.getSmoke()));
            values.put("score", string(api.getScore()));
            values.put("risk_in_float", string(api.getRisk()));
            values.put("occur_age", string(api.getOccurAge()));
            values.put("education", string(api.getEducation()));
            values.put("ap0e4", string(api.getAp0e4()));
            values.put("cancer_family_history", string(api.getCancerFamilyHistory()));
            values.put("diabetes_family_history", string(api.getDiabetesFamilyHistory()));
            values.put("drink", string(api.getDrink()));
            // Unlike the body rows built by row(), this table gets its upload flag written here
            // directly.
            values.put("upload", uploaded ? "1" : "0");
            context.getContentResolver().delete(FRAMINGHAM_URI, "measure_time_long=?", new String[]{values.getAsString("measure_time_long")});
            context.getContentResolver().bulkInsert(FRAMINGHAM_URI, new ContentValues[]{values});
        }
    }

    /**
     * This one helper serves the Integer, Float and Boolean getters alike and keeps null as SQL
     * null rather than the text "null".
     */
    private static String string(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * A null column stays null, so an unanswered question is not read as false.
     */
    private static Boolean booleanOf(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null ? null : Boolean.valueOf(value);
    }

    /** Stores InBody measurements as the server holds them (uploaded), each whole in inbody_data. */
    public void saveInbodyData(Context context, List<InbodyDataFrom270> records) {
        for (InbodyDataFrom270 record : records) {
            // A measurement without a date is stored under the current time. Each one is marked as
            // coming from MeasureType.INBODY and as already uploaded.
            ContentValues values = row(TYPE_INBODY, record.getMeasureDate() == null ? new Date() : record.getMeasureDate(), MeasureType.INBODY, true);
            values.put("inbody_data", new Gson().toJson(record));
            context.getContentResolver().bulkInsert(CONTENT_URI, new ContentValues[]{values});
        }
    }

    /**
     * Rows of the kind with the given column filled, newest first by numeric utc_time. The day
     * part clause is appended after the type clause, which keeps the argument order type then
     * period matching the placeholders. The column name is put into the SQL text as it stands, so
     * it must be one of the table's columns; callers pass literals or columnOf's result.
     */
    private Cursor latest(Context context, String type, String column, String bloodSugarPeriod) {
        String selection = "type=? AND " + column + " IS NOT NULL";
        String[] args = bloodSugarPeriod == null ? new String[]{type} : new String[]{type, bloodSugarPeriod};
        if (bloodSugarPeriod != null) selection += " AND time_period_for_blood_sugar=?";
        return context.getContentResolver().query(CONTENT_URI, null, selection, args, "CAST(utc_time AS INTEGER) DESC");
    }

    /**
     * Wraps one row for the screens: the measure time, the source's code, the row's _id, and the
     * upload state. The three zeros and 0f are the same ones passed for heart-rate samples in
     * HrInfoMapProvider.
     */
    private static <T> MeasureManualDataToStore<T> stored(Cursor cursor, T value) {
        MeasureManualDataToStore<T> data = new MeasureManualDataToStore<>(value, measureDate(cursor), 0, 0, 0f, source(cursor).getCode());
        data.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        String upload = cursor.getString(cursor.getColumnIndexOrThrow("upload"));
        // Only the exact text "1" counts as uploaded. Null, "0" or anything else reads as not
        // uploaded, matching notUploaded's selection.
        data.setUpload("1".equals(upload));
        return data;
    }

    private boolean hasData(Context context, String type) {
        try (Cursor cursor = context.getContentResolver().query(CONTENT_URI, new String[]{"_id"},
                "type=?", new String[]{type}, null)) {
            return cursor != null && cursor.getCount() > 0;
        }
    }

    /**
     * Pending rows are those whose upload column is null or not '1'. The get...List methods turn
     * each into an API record.
     */
    private Cursor notUploaded(Context context, String type) {
        return context.getContentResolver().query(CONTENT_URI, null,
                "type=? AND (upload IS NULL OR upload<>'1')", new String[]{type}, "utc_time");
    }

    /**
     * The columns every body row shares. utc_time holds epoch milliseconds as text, date holds the
     * formatter's day for that time, and a null source is stored as MANUAL. deleteRecord and the
     * utc_time sorts depend on this text form.
     */
    private static ContentValues row(String type, Date measureTime, MeasureType source, boolean uploaded) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("utc_time", String.valueOf(measureTime.getTime()));
        values.put("date", PhysiologicalDateFormatter.formatDate(measureTime));
        values.put("where_data_from", String.valueOf((source == null ? MeasureType.MANUAL : source).getCode()));
        values.put("upload", uploaded ? "1" : "0");
        return values;
    }

    /**
     * Long.parseLong throws NumberFormatException when utc_time is null or not a number, so every
     * reader needs that column filled.
     */
    private static Date measureDate(Cursor cursor) {
        return new Date(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("utc_time"))));
    }

    private static MeasureType source(Cursor cursor) {
        String code = cursor.getString(cursor.getColumnIndexOrThrow("where_data_from"));
        // A missing where_data_from is passed on as null, which matches no code and so gives
        // MANUAL.
        return sourceOf(code == null ? null : Integer.valueOf(code));
    }

    /**
     * Walks every MeasureType and compares the codes with equals. A null or unknown code matches
     * none, and the loop ends on the MANUAL fallback.
     */
    private static MeasureType sourceOf(Integer code) {
        for (MeasureType type : MeasureType.values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return MeasureType.MANUAL;
    }

    /**
     * Goes through the float parse so that text such as "72.9" is accepted. The fraction is cut
     * off, so 72.9 becomes 72.
     */
    private static Integer intOf(Cursor cursor, String column) {
        Float value = floatOf(cursor, column);
        return value == null ? null : value.intValue();
    }

    private static Float floatOf(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        // Float.valueOf throws NumberFormatException for text that is not a number. Only null is
        // passed through as null.
        return value == null ? null : Float.valueOf(value);
    }

    /**
     * Java picks this overload or the Integer one below by the argument's static type. Floats are
     * written as "70.5" and integers as "72".
     */
    private static String text(Float value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * The pattern has no zone, so the text is read in the device's default time zone. An
     * unreadable time becomes an IllegalArgumentException carrying the text and its cause.
     */
    private static Date parse(String measureTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(measureTime);
        } catch (ParseException e) {
            throw new IllegalArgumentException("measure time " + measureTime, e);
        }
    }

    /**
     * A measurement typed in on the body data screen, kept as not uploaded yet. groupType is the
     * screen's group (MeasureType2.shownGroupType): 1 body fat, 2 blood pressure, 3 waist and hip,
     * 4 lipids, 5 blood sugar, 10 uric acid; the value is that group's pojo.
     */
    public void saveMeasureData(Context context, MeasureManualDataToStore<?> data, int groupType) {
        // The value must be the pojo of the given group; a mismatch throws ClassCastException at
        // the cast in its case.
        Object value = data.getMeasureDataValue();
        // A measurement with no date is stored under the current time.
        Date time = data.getMeasureDate() == null ? new Date() : data.getMeasureDate();
        // waist and hip, lipids and sugar are sent with their time to the second: the row keeps that time, so their save after the upload marks it uploaded
        if (groupType == 3 || groupType == 4 || groupType == 5) time = new Date(time.getTime() / 1000 * 1000);
        // the record keeps the source the caller names (a device's code; 0 or unknown is manual)
        MeasureType source = sourceOf(data.getWhereDataFrom());
        ContentValues values;
        // Each case builds the row through row() as not uploaded, then adds its group's columns.
        // Only the one insert at the end writes anything.
        switch (groupType) {
            case 2: {
                BloodPressure pressure = (BloodPressure) value;
                values = row(TYPE_BLOOD_PRESSURE, time, source, false);
                values.put("systolic_blood_pressure", text(pressure.getSystolicBloodPressure()));
                values.put("diastolic_blood_pressure", text(pressure.getDiastolicBloodPressure()));
                values.put("beating_of_heart", text(pressure.getBeatingOfHeart()));
                break;
            }
            case 5: {
                BloodSugar sugar = (BloodSugar) value;
                values = row(TYPE_BLOOD_SUGAR, time, source, false);
                values.put("blood_sugar", text(sugar.getBloodSugar()));
                // The day part is kept as its DayParts code, the same text the blood sugar lookups
                // filter on.
                values.put("time_period_for_blood_sugar", sugar.getMeasureTimePeriod() == null ? null : String.valueOf(sugar.getMeasureTimePeriod().getCode()));
                break;
            }
            case 1: {
                BodyFat bodyFat = (BodyFat) value;
                values = row(TYPE_BODY_FAT, time, source, false);
                values.put("weight", text(bodyFat.getWeight()));
                values.put("body_fat", text(bodyFat.getBodyFat()));
                values.put("visceral_fat", text(bodyFat.getVisceralFat()));
                values.put("skeletal_muscle", text(bodyFat.getSkeletalMuscle()));
                // Which text overload is called here depends on the getter's declared type.
                values.put("body_age", text(bodyFat.getBodyAge()));
                values.put("bmi", text(bodyFat.getBmi()));
                values.put("bmr", text(bodyFat.getBmr()));
                values.put("body_muscle", text(bodyFat.getBodyMuscle()));
                values.put("body_bone", text(bodyFat.getBodyBone()));
                values.put("body_water", text(bodyFat.getBodyWater()));
                break;
            }
            case 3: {
                BodyShape shape = (BodyShape) value;
                values = row(TYPE_BODY_SHAPE, time, source, false);
                values.put("waist_circumference", text(shape.getWaist()));
                values.put("hip_circumference", text(shape.getHip()));
                values.put("waist_and_hip_ratio", text(shape.getWaistHipRatio()));
                break;
            }
            case 4: {
                BloodLipids lipids = (BloodLipids) value;
                values = row(TYPE_BLOOD_LIPIDS, time, source, false);
                values.put("triglycerides", text(lipids.getTriglycerides()));
                values.put("total_cholesterol", text(lipids.getTotalCholesterol()));
                values.put("high_density_lipoprotein_cholesterol", text(lipids.getHighDensityLipoproteinCholesterol()));
                values.put("low_density_lipoprotein_cholesterol", text(lipids.getLowDensityLipoproteinCholesterol()));
                break;
            }
            case 10: {
                values = row(TYPE_URIC_ACID, time, source, false);
                values.put("uric_acid", text(((UricAcid) value).getUricAcid()));
                break;
            }
            default:
                // An unlisted group, InBody's 11 among them, writes nothing and returns without
                // error.
                return;
        }
        context.getContentResolver().bulkInsert(CONTENT_URI, new ContentValues[]{values});
    }

    private static String text(Integer value) {
        return value == null ? null : String.valueOf(value);
    }

    /** Every stored record of a kind, oldest first, as the body data screen charts them. */
    public ArrayList<MeasureManualDataToStore<?>> getBloodPressureRecords(Context context) {
        // The chart lists go through records(): every row of the kind, oldest first by numeric
        // utc_time, with no check that any measure column is filled.
        return records(context, TYPE_BLOOD_PRESSURE, cursor -> new BloodPressure(intOf(cursor, "systolic_blood_pressure"),
                intOf(cursor, "diastolic_blood_pressure"), intOf(cursor, "beating_of_heart")));
    }

    public ArrayList<MeasureManualDataToStore<?>> getBloodSugarRecords(Context context) {
        // The stored day part code is mapped back through DayParts.getDayParts; a row without one
        // keeps a null day part.
        return records(context, TYPE_BLOOD_SUGAR, cursor -> {
            Integer part = intOf(cursor, "time_period_for_blood_sugar");
            return new BloodSugar(intOf(cursor, "blood_sugar"), part == null ? null : DayParts.getDayParts(part));
        });
    }

    public ArrayList<MeasureManualDataToStore<?>> getBodyFatRecords(Context context) {
        return records(context, TYPE_BODY_FAT, cursor -> {
            BodyFat bodyFat = new BodyFat(floatOf(cursor, "weight"), floatOf(cursor, "body_fat"), floatOf(cursor, "visceral_fat"),
                    floatOf(cursor, "skeletal_muscle"), intOf(cursor, "body_age"), floatOf(cursor, "bmi"), intOf(cursor, "bmr"));
            bodyFat.setBodyBone(floatOf(cursor, "body_bone"));
            bodyFat.setBodyMuscle(floatOf(cursor, "body_muscle"));
            bodyFat.setBodyWater(floatOf(cursor, "body_water"));
            return bodyFat;
        });
    }

    public ArrayList<MeasureManualDataToStore<?>> getBodyShapeRecords(Context context) {
        return records(context, TYPE_BODY_SHAPE, cursor -> new BodyShape(floatOf(cursor, "waist_circumference"),
                floatOf(cursor, "hip_circumference"), floatOf(cursor, "waist_and_hip_ratio")));
    }

    public ArrayList<MeasureManualDataToStore<?>> getBloodLipidsRecords(Context context) {
        return records(context, TYPE_BLOOD_LIPIDS, cursor -> new BloodLipids(intOf(cursor, "triglycerides"), intOf(cursor, "total_cholesterol"),
                intOf(cursor, "high_density_lipoprotein_cholesterol"), intOf(cursor, "low_density_lipoprotein_cholesterol")));
    }

    public ArrayList<MeasureManualDataToStore<?>> getUricAcidRecords(Context context) {
        return records(context, TYPE_URIC_ACID, cursor -> new UricAcid(floatOf(cursor, "uric_acid")));
    }

    public ArrayList<MeasureManualDataToStore<?>> getInbodyRecords(Context context) {
        // Each row's inbody_data JSON is turned back into the whole measurement.
        return records(context, TYPE_INBODY, cursor -> new Gson().fromJson(
                cursor.getString(cursor.getColumnIndexOrThrow("inbody_data")), InbodyDataFrom270.class));
    }

    /**
     * The function builds each row's pojo from the cursor, and stored() adds the time, source, id
     * and upload state.
     */
    private ArrayList<MeasureManualDataToStore<?>> records(Context context, String type, java.util.function.Function<Cursor, Object> value) {
        ArrayList<MeasureManualDataToStore<?>> list = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, "type=?", new String[]{type}, "CAST(utc_time AS INTEGER) ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                list.add(stored(cursor, value.apply(cursor)));
            }
        }
        return list;
    }

    /** Removes the stored record of a kind measured at that time (epoch milliseconds). */
    public void deleteRecord(Context context, String type, long time) {
        // The time is matched as the text row() wrote, String.valueOf of the epoch milliseconds.
        // Every row of the kind at exactly that millisecond is removed, possibly more than one.
        context.getContentResolver().delete(CONTENT_URI, "type=? AND utc_time=?", new String[]{type, String.valueOf(time)});
    }

    /*
     * The history screen's lists (PhysiologicalInfoHistoryActivity.loadShownData): the stored records
     * of a kind, newest first; a ...ForOne list holds only the records that carry the shown measure.
     */
    public ArrayList<MeasureManualDataToStore<?>> getBodyFatDataForOne(Context context, MeasureType2 type) {
        // latest() keeps only rows where the shown measure's column is filled, newest first. The
        // loop then builds the full BodyFat from each of them.
        ArrayList<MeasureManualDataToStore<?>> list = new ArrayList<>();
        try (Cursor cursor = latest(context, TYPE_BODY_FAT, columnOf(type), null)) {
            while (cursor != null && cursor.moveToNext()) {
                BodyFat bodyFat = new BodyFat(floatOf(cursor, "weight"), floatOf(cursor, "body_fat"), floatOf(cursor, "visceral_fat"),
                        floatOf(cursor, "skeletal_muscle"), intOf(cursor, "body_age"), floatOf(cursor, "bmi"), intOf(cursor, "bmr"));
                bodyFat.setBodyBone(floatOf(cursor, "body_bone"));
                bodyFat.setBodyMuscle(floatOf(cursor, "body_muscle"));
                bodyFat.setBodyWater(floatOf(cursor, "body_water"));
                list.add(stored(cursor, bodyFat));
            }
        }
        return list;
    }

    public ArrayList<MeasureManualDataToStore<?>> getBloodPressureAllData(Context context) {
        // The whole list is filtered on systolic. columnOf maps both BLOOD_PRESSURE_SYSTOLIC and
        // BLOOD_PRESSURE_ALL to that column.
        return getBloodPressureDataForOne(context, MeasureType2.BLOOD_PRESSURE_SYSTOLIC);
    }

    public ArrayList<MeasureManualDataToStore<?>> getBloodPressureDataForOne(Context context, MeasureType2 type) {
        return newestFirst(context, TYPE_BLOOD_PRESSURE, columnOf(type), null, cursor -> new BloodPressure(intOf(cursor, "systolic_blood_pressure"),
                intOf(cursor, "diastolic_blood_pressure"), intOf(cursor, "beating_of_heart")));
    }

    public ArrayList<MeasureManualDataToStore<?>> getWaistHipAllData(Context context) {
        // The whole list is filtered on the waist column, the same one columnOf gives
        // WAIST_HIP_ALL.
        return getWaistHipDataForOne(context, MeasureType2.WAIST_CIRCUMFERENCE);
    }

    public ArrayList<MeasureManualDataToStore<?>> getWaistHipDataForOne(Context context, MeasureType2 type) {
        return newestFirst(context, TYPE_BODY_SHAPE, columnOf(type), null, cursor -> new BodyShape(floatOf(cursor, "waist_circumference"),
                floatOf(cursor, "hip_circumference"), floatOf(cursor, "waist_and_hip_ratio")));
    }

    public ArrayList<MeasureManualDataToStore<?>> getBloodLipidsDataForOne(Context context, MeasureType2 type) {
        return newestFirst(context, TYPE_BLOOD_LIPIDS, columnOf(type), null, cursor -> new BloodLipids(intOf(cursor, "triglycerides"),
                intOf(cursor, "total_cholesterol"), intOf(cursor, "high_density_lipoprotein_cholesterol"),
                intOf(cursor, "low_density_lipoprotein_cholesterol")));
    }

    public ArrayList<MeasureManualDataToStore<?>> getUricAcidDataForOne(Context context, MeasureType2 type) {
        // Uric acid has one column, so the measure type does not change the filter.
        return newestFirst(context, TYPE_URIC_ACID, "uric_acid", null, cursor -> new UricAcid(floatOf(cursor, "uric_acid")));
    }

    // BLOOD_SUGAR_LIMOSIS to BLOOD_SUGAR_AFTER_EXERCISE pick their day part, BLOOD_SUGAR takes all
    public ArrayList<MeasureManualDataToStore<?>> getBloodSugarDataForOne(Context context, MeasureType2 type) {
        // The offset from BLOOD_SUGAR_LIMOSIS picks the day part filter, as in getLastBloodSugar:
        // an offset from 0 to AFTER_EXERCISE's code filters, any other gives every day part.
        int dayPart = type.getCode() - MeasureType2.BLOOD_SUGAR_LIMOSIS.getCode();
        String period = dayPart >= 0 && dayPart <= DayParts.AFTER_EXERCISE.getCode() ? String.valueOf(dayPart) : null;
        return newestFirst(context, TYPE_BLOOD_SUGAR, "blood_sugar", period, cursor -> {
            Integer part = intOf(cursor, "time_period_for_blood_sugar");
            return new BloodSugar(intOf(cursor, "blood_sugar"), part == null ? null : DayParts.getDayParts(part));
        });
    }

    /** Shows the body-shape picture the health center made of an InBody measurement (its address) in the app's web view. */
    public void resolveInBodyShape(String url, Context context, android.app.Activity activity) {
        // An empty address opens nothing.
        if (url.isEmpty()) {
            return;
        }
        // The title and address go to WebViewActivity as the "extra.title" and "extra.url" extras.
        // The activity starts it, and the context names its class.
        activity.startActivity(new android.content.Intent(context, com.peltevo.joiisports.customwebview.WebViewActivity.class)
                .putExtra("extra.title", "InBody").putExtra("extra.url", url));
    }

    public ArrayList<MeasureManualDataToStore<?>> getInbodyData(Context context) {
        // A row counts only when its inbody_data is filled. Its JSON comes back as the whole
        // measurement, newest first.
        return newestFirst(context, TYPE_INBODY, "inbody_data", null, cursor -> new Gson().fromJson(
                cursor.getString(cursor.getColumnIndexOrThrow("inbody_data")), InbodyDataFrom270.class));
    }

    /**
     * Shared by the ...ForOne and ...AllData lists: the latest() query, passed through in full
     * instead of stopping at the first row.
     */
    private ArrayList<MeasureManualDataToStore<?>> newestFirst(Context context, String type, String column, String bloodSugarPeriod,
                                                               java.util.function.Function<Cursor, Object> value) {
        ArrayList<MeasureManualDataToStore<?>> list = new ArrayList<>();
        try (Cursor cursor = latest(context, type, column, bloodSugarPeriod)) {
            while (cursor != null && cursor.moveToNext()) {
                list.add(stored(cursor, value.apply(cursor)));
            }
        }
        return list;
    }

    // the stored column of a measure
    private static String columnOf(MeasureType2 type) {
        // The ..._ALL measures map to the column their group's whole list is filtered on. Any
        // measure not named here falls back to weight, as in getLastBodyFat.
        switch (type) {
            case BLOOD_PRESSURE_DIASTOLIC: return "diastolic_blood_pressure";
            case HEART_BEAT: return "beating_of_heart";
            case BLOOD_PRESSURE_SYSTOLIC: case BLOOD_PRESSURE_ALL: return "systolic_blood_pressure";
            case HIP_CIRCUMFERENCE: return "hip_circumference";
            case WAIST_HIP_RATIO: return "waist_and_hip_ratio";
            case WAIST_CIRCUMFERENCE: case WAIST_HIP_ALL: return "waist_circumference";
            case TRIGLYCERIDES: return "triglycerides";
            case HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL: return "high_density_lipoprotein_cholesterol";
            case LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL: return "low_density_lipoprotein_cholesterol";
            case TOTAL_CHOLESTEROL: return "total_cholesterol";
            case BMI: return "bmi";
            case BODY_FAT: return "body_fat";
            case SKELETAL_MUSCLE: return "skeletal_muscle";
            case VISCERAL_FAT: return "visceral_fat";
            case BMR: return "bmr";
            case BODY_AGE: return "body_age";
            case BODY_BONE: return "body_bone";
            case BODY_MUSCLE: return "body_muscle";
            case BODY_WATER: return "body_water";
            default: return "weight";
        }
    }

    /** The form of the days the all-day heart rate is kept and sent under (yyyy-MM-dd). */
    public static java.text.DateFormat getDateFormat() {
        // A new format is made on each call, so callers never hold the same instance.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }
}
