/*
 * Stores body measurements and Framingham risk score rows in two tables of one SQLCipher database
 * and serves them through a ContentProvider. The static uriMatcher maps each incoming Uri to
 * ALL_INFO or ALL_FRR_SCORE. Every operation switches on that code to choose
 * PhysiologicalInformation or FraminghamRiskScore, and any other Uri throws SQLException. onCreate
 * builds the static dbHelper and keeps the ContentResolver, so every other method, including the
 * static dropTables, needs onCreate to have run first. Writes call notifyChange, and query
 * registers its cursor on the same Uri so that open cursors hear of those changes.
 */
package com.peltevo.joiisports.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.peltevo.joiisports.util.AppConfig;

import java.util.Objects;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;
import net.zetetic.database.sqlcipher.SQLiteQueryBuilder;

public class PhysiologicalInfoDbProvider extends ContentProvider {

    static {
        // Runs in the provider's static initializer, so the native library is loaded before
        // onCreate constructs the helper.
        SQLiteDatabase.loadLibrary("sqlcipher");
    }
    /**
     * Match codes returned by uriMatcher for the two registered paths; every switch in this class
     * branches on them.
     */
    private static final int ALL_INFO = 1;
    private static final int ALL_FRR_SCORE = 2;
    /**
     * Replaces both tables with empty ones built from the same CREATE statements that a new
     * database gets, discarding every stored row. dbHelper is assigned only in onCreate, so
     * calling this before the provider exists throws NullPointerException.
     */
    public static void dropTables(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS PhysiologicalInformation");
        db.execSQL(createPhysiologicalInfoSql);

        db.execSQL("DROP TABLE IF EXISTS FraminghamRiskScore");
        db.execSQL(createFraminghamRiskScoreSql);
    }
    private byte[] getKey() {
        return "DATABASE_KEY_PLACEHOLDER".getBytes();
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        // n runs before the switch, so every branch ends with endTransaction: the two table branches call it
        // in finally blocks, and the default branch calls it just before throwing.
        switch (uriMatcher.match(uri)) {
            case ALL_INFO:
                try {
                    if (values.length != 0) {
                        for (ContentValues value : values) {
                            // update the row with the same time, type and source; insert when none matched
                            String where = "utc_time=? AND type=? AND where_data_from=?";
                            // A key missing from the ContentValues becomes the text null, because
                            // String.valueOf receives a null Object. A column holding SQL NULL
                            // never equals a bound parameter, so such values find no match and go
                            // to the insert path.
                            String[] params = {String.valueOf(value.get("utc_time")),
                                    String.valueOf(value.get("type")),
                                    String.valueOf(value.get("where_data_from"))};

                            int update = db.update(
                                    "PhysiologicalInformation",
                                    value,
                                    where,
                                    params);
                            // When update returns 0 the same values go to insertOrThrow. For example, three
                            // values where only the first matches an existing row cost one update hit
                            // and two insertOrThrow calls.
                            if (update==0) {
                                long rowID = db.insertOrThrow("PhysiologicalInformation",
                                        null,
                                        value);
                                // Throwing here leaves the loop before setTransactionSuccessful and notifyChange; the
                                // finally block still runs endTransaction, and the exception reaches the
                                // caller.
                                if (rowID <= 0) {
                                    throw new SQLiteException(
                                            "PhysiologicalInformationDB: Fail to insert row into " +
                                                    uri);
                                }
                            }
                        }

                   }
                    // Reached only after every value succeeded; observers are notified once for
                    // the whole batch, not once per row.
                    db.setTransactionSuccessful();
                    contentResolver.notifyChange(uri, null);
                } finally {
                    db.endTransaction();
                }
                // Counts updated and inserted values alike. An empty array skips the loop but
                // still runs setTransactionSuccessful, notifies, and returns 0.
                return values.length;
            case ALL_FRR_SCORE:
                try {
                    // Score rows are always appended, with no matching against existing rows as in
                    // the ALL_INFO branch, so sending the same batch twice stores every row twice.
                    for (ContentValues value : values) {
                        long rowID = db.insertOrThrow("FraminghamRiskScore",
                                null,
                                value);
                        if (rowID <= 0) {
                            throw new SQLiteException(
                                    "PhysiologicalInformationDB: Fail to insert row into " + uri);
                        }
                    }
                    db.setTransactionSuccessful();
                    contentResolver.notifyChange(uri, null);
                } finally {
                    db.endTransaction();
                }
                return values.length;
            default:
                db.endTransaction();
                throw new SQLException("Failed to query in " + uri);
        }
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int num;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case ALL_INFO:
                num = db.delete("PhysiologicalInformation",
                        selection,
                        selectionArgs);
                break;
            case ALL_FRR_SCORE:
                num = db.delete("FraminghamRiskScore",
                        selection,
                        selectionArgs);
                break;
            default:
                throw new SQLException("Failed to query in " + uri);
        }
        // Observers on uri are notified even when num is 0.
        contentResolver.notifyChange(uri, null);
        return num;
    }

    @Override
    public String getType(Uri URI) {
        // No MIME type is reported for either path.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowID = 0;
        switch (uriMatcher.match(uri)) {
            case ALL_INFO:
                rowID = db.insert("PhysiologicalInformation", null,
                        values);
                break;
            case ALL_FRR_SCORE:
                rowID = db.insert("FraminghamRiskScore",
                        null,
                        values);
                break;
            default:
                throw new SQLException("Failed to insert in " + uri);
        }
        if (rowID < 0) return null;

        // The new row id becomes a final path segment: rowID 12 yields the table Uri followed by
        // /12, and that longer Uri is the one notified.
        Uri resultUri = ContentUris.withAppendedId(uri, rowID);
        contentResolver.notifyChange(resultUri, null);
        return resultUri;
    }

    /**
     * Static, so all provider instances and dropTables share one helper; each onCreate replaces
     * it.
     */
    private static PhysiologicalInfoDbProvider.PhysiologicalInfoDbHelper dbHelper;

    private static final UriMatcher uriMatcher;

    static {
        // A Uri under this authority with any other path yields NO_MATCH and reaches the default
        // branches, which throw SQLException.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AppConfig.PHYSIOLOGICAL_INFO_AUTHORITY, AppConfig.PHYSIOLOGICAL_INFO_PATH, ALL_INFO);
        uriMatcher.addURI(AppConfig.PHYSIOLOGICAL_INFO_AUTHORITY, AppConfig.FRAMINGHAM_RISK_SCORE_PATH, ALL_FRR_SCORE);
    }

    @Override
    public boolean onCreate() {
        // The bytes from getKey go to the helper constructor as its key argument.
        byte [] key = getKey();
        dbHelper = new PhysiologicalInfoDbProvider.PhysiologicalInfoDbHelper(getContext(), key);
        // requireNonNull fails at once if the provider has no Context yet; the resolver is kept
        // for notifyChange and setNotificationUri.
        contentResolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }

    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
            case ALL_INFO:
                sqLiteQueryBuilder.setTables("PhysiologicalInformation");
                break;
            case ALL_FRR_SCORE:
                sqLiteQueryBuilder.setTables("FraminghamRiskScore");
                break;
            default:
                throw new SQLException("Failed to query in " + uri);
        }
        Cursor cursor = sqLiteQueryBuilder.query(db,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
        // Registers the cursor on the request Uri, so the notifyChange calls in insert, update,
        // delete and bulkInsert reach clients holding it.
        cursor.setNotificationUri(contentResolver, uri);
        return cursor;
    }

    /**
     * Assigned only in onCreate; it stays null until then.
     */
    private ContentResolver contentResolver = null;

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int nums = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (uriMatcher.match(uri)) {
            case ALL_INFO:
                nums = db.update("PhysiologicalInformation",
                        values,
                        selection,
                        selectionArgs);
                break;
            case ALL_FRR_SCORE:
                nums = db.update("FraminghamRiskScore",
                        values,
                        selection,
                        selectionArgs);
                break;
            default:
                throw new SQLException("Failed to query in " + uri);
        }
        // Notifies even when nums is 0; selection and selectionArgs were passed to update unchanged.
        contentResolver.notifyChange(uri, null);
        return nums;
    }

    /**
     * A fresh database gets this full statement, while an upgraded one only receives the columns onUpgrade
     * adds. A column added here therefore also needs an ALTER block in onUpgrade. Every column is TEXT,
     * including the numeric measurements.
     */
    static String createPhysiologicalInfoSql =
            "CREATE TABLE IF NOT EXISTS PhysiologicalInformation(" +
            "_id INTEGER primary key autoincrement, " +
            "type TEXT, " +
            "date TEXT, " +
            "utc_time TEXT, " +
            "where_data_from TEXT, " +
            "weight TEXT, " +
            "body_fat TEXT, " +
            "visceral_fat TEXT, " +
            "skeletal_muscle TEXT, " +
            "body_age TEXT, " +
            "bmi TEXT, " +
            "bmr TEXT, " +
            "systolic_blood_pressure TEXT, " +
            "diastolic_blood_pressure TEXT, " +
            "beating_of_heart TEXT, " +
            "current_age TEXT, " +
            "current_height TEXT, " +
            "waist_circumference TEXT, " +
            "hip_circumference TEXT, " +
            "waist_and_hip_ratio TEXT, " +
            "triglycerides TEXT, " +
            "total_cholesterol TEXT, " +
            "high_density_lipoprotein_cholesterol TEXT, " +
            "low_density_lipoprotein_cholesterol TEXT, " +
            "blood_sugar TEXT, " +
            "time_period_for_blood_sugar TEXT, " +
            "upload TEXT, " +
            "uric_acid TEXT, " +
            "inbody_data TEXT, " +
            "inbody_source_name TEXT, " +
            "body_muscle TEXT, " +
            "body_bone TEXT, " +
            "body_water TEXT " +
            ");";

    /**
     * Full current layout of FraminghamRiskScore, also used by dropTables and by the i<=2 block in
     * onUpgrade.
     */
    static String createFraminghamRiskScoreSql =
            "CREATE TABLE IF NOT EXISTS FraminghamRiskScore(" +
            "_id INTEGER primary key autoincrement, " +
            "gender TEXT, " +
            "age TEXT, " +
            "total_cholesterol TEXT, " +
            "high_density_lipoprotein_cholesterol TEXT, " +
            "blood_pressure_systolic TEXT, " +
            "blood_pressure_diastolic TEXT, " +
            "has_diabetes TEXT, " +
            "is_smoking TEXT, " +
            "score TEXT, " +
            "risk_in_float TEXT, " +
            "occur_age TEXT, " +
            "measure_time_long TEXT, " +
            "upload TEXT, " +
            "education TEXT, " +
            "ap0e4 TEXT, " +
            "cancer_family_history TEXT, " +
            "diabetes_family_history TEXT, " +
            "drink TEXT " +
            ");";


    private static class PhysiologicalInfoDbHelper
            extends SQLiteOpenHelper {
        private static final java.lang.String DATABASE_NAME = "PhysiologicalInformationDB";
        /**
         * Passed to the superclass constructor together with DATABASE_NAME. Raising it goes with a
         * new block in onUpgrade for the columns being added.
         */
        private static final int DATABASE_VERSION = 7;

        public PhysiologicalInfoDbHelper(Context context, byte [] key) {
            super(context, DATABASE_NAME, key, null, DATABASE_VERSION, 0, null, null, true);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates both tables from the shared CREATE statements.
            db.execSQL(createPhysiologicalInfoSql);
            db.execSQL(createFraminghamRiskScoreSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The blocks are cumulative rather than exclusive. With oldVersion = 4, the
            // oldVersion<=4, oldVersion<=5 and oldVersion<=6 blocks all run. They add inbody_data,
            // inbody_source_name, body_muscle, body_bone and body_water, then the five
            // FraminghamRiskScore columns, in that order.
            if(oldVersion<=1){
                String sql = "ALTER TABLE PhysiologicalInformation ADD upload TEXT";
                db.execSQL(sql);
            }
            if(oldVersion<=2){
                String sql0 = "ALTER TABLE PhysiologicalInformation ADD current_age TEXT";
                db.execSQL(sql0);
                String sql1 = "ALTER TABLE PhysiologicalInformation ADD current_height TEXT";
                db.execSQL(sql1);
                String sql2 = "ALTER TABLE PhysiologicalInformation ADD waist_circumference TEXT";
                db.execSQL(sql2);
                String sql3 = "ALTER TABLE PhysiologicalInformation ADD hip_circumference TEXT";
                db.execSQL(sql3);
                String sql4 = "ALTER TABLE PhysiologicalInformation ADD waist_and_hip_ratio TEXT";
                db.execSQL(sql4);
                String sql5 = "ALTER TABLE PhysiologicalInformation ADD triglycerides TEXT";
                db.execSQL(sql5);
                String sql6 = "ALTER TABLE PhysiologicalInformation ADD total_cholesterol TEXT";
                db.execSQL(sql6);
                String sql7 = "ALTER TABLE PhysiologicalInformation ADD high_density_lipoprotein_cholesterol TEXT";
                db.execSQL(sql7);
                String sql8 = "ALTER TABLE PhysiologicalInformation ADD low_density_lipoprotein_cholesterol TEXT";
                db.execSQL(sql8);
                String sql9 = "ALTER TABLE PhysiologicalInformation ADD blood_sugar TEXT";
                db.execSQL(sql9);
                String sql10 = "ALTER TABLE PhysiologicalInformation ADD time_period_for_blood_sugar TEXT";
                db.execSQL(sql10);
                // Same full statement that fresh databases use; IF NOT EXISTS keeps it from
                // failing when the table is already present.
                db.execSQL(createFraminghamRiskScoreSql);
            }
            if(oldVersion<=3){
                String sql0 = "ALTER TABLE PhysiologicalInformation ADD uric_acid TEXT";
                db.execSQL(sql0);
            }
            if(oldVersion<=4){
                String sql0 = "ALTER TABLE PhysiologicalInformation ADD inbody_data TEXT";
                db.execSQL(sql0);
                sql0 = "ALTER TABLE PhysiologicalInformation ADD inbody_source_name TEXT";
                db.execSQL(sql0);
            }
            if(oldVersion<=5){
                String sql0 = "ALTER TABLE PhysiologicalInformation ADD body_muscle TEXT";
                db.execSQL(sql0);
                sql0 = "ALTER TABLE PhysiologicalInformation ADD body_bone TEXT";
                db.execSQL(sql0);
                sql0 = "ALTER TABLE PhysiologicalInformation ADD body_water TEXT";
                db.execSQL(sql0);
            }
            if(oldVersion>2 && oldVersion<=6){
                String sql0 = "ALTER TABLE FraminghamRiskScore ADD education TEXT";
                db.execSQL(sql0);
                sql0 = "ALTER TABLE FraminghamRiskScore ADD ap0e4 TEXT";
                db.execSQL(sql0);
                sql0 = "ALTER TABLE FraminghamRiskScore ADD cancer_family_history TEXT";
                db.execSQL(sql0);
                sql0 = "ALTER TABLE FraminghamRiskScore ADD diabetes_family_history TEXT";
                db.execSQL(sql0);
                sql0 = "ALTER TABLE FraminghamRiskScore ADD drink TEXT";
                db.execSQL(sql0);
            }
        }
    }
}
