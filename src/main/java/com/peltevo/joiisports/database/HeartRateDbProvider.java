/*
 * Keeps two encrypted tables in one database: HeartRate for exercise samples with accelerometer
 * axes, and AllDayHrInfo for per-date upload and download state. Every operation first maps the
 * uri through uriMatcher. Code 1 selects HeartRate, code 2 selects AllDayHrInfo, and any other uri
 * throws SQLException before the table is touched. After that, selection and values pass through
 * unchanged, and writes notify on the caller's uri.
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

public class HeartRateDbProvider extends ContentProvider {

    /**
     * Static so that resetTables can reach it. It is null until onCreate runs, and each onCreate
     * replaces it.
     */
    static HeartRateDbHelper dbHelper;
    static {
        SQLiteDatabase.loadLibrary("sqlcipher");
    }

    private static class HeartRateDbHelper extends SQLiteOpenHelper {

        public HeartRateDbHelper(Context context, byte[] key) {
            // Version 3 pairs with the highest migration step, `oldVersion <= 2`.
            super(context, "HeartRateDB", key, null, 3, 0, null, null, true);
        }

        // Creates the schema on first open
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createHeartRateSql);
            db.execSQL(createAllDayHrSql);
        }

        // Migrates an older schema step by step
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // A version-1 file has no AllDayHrInfo, so it is created here, and IF NOT EXISTS makes
            // it do nothing when the table is present. Because the checks are cumulative,
            // oldVersion 1 also runs the next block and gains the g_sensor columns.
            if (oldVersion <= 1) {
                db.execSQL(createAllDayHrSql);
            }

            if (oldVersion <= 2) {
                db.execSQL("ALTER TABLE HeartRate ADD g_sensor_x TEXT");
                db.execSQL("ALTER TABLE HeartRate ADD g_sensor_y TEXT");
                db.execSQL("ALTER TABLE HeartRate ADD g_sensor_z TEXT");
            }
        }
    }

    private byte[] getCipherKey() {
        String key = "DB_CIPHER_KEY_PLACEHOLDER";
        return key.getBytes();
    }


    /**
     * Already includes g_sensor_x, g_sensor_y and g_sensor_z, so new files match upgraded ones.
     * HeartRate has no primary key, so repeated samples are kept as separate rows.
     */
    static String createHeartRateSql = "CREATE TABLE IF NOT EXISTS HeartRate(exercise_id text,time text,value text, g_sensor_x text, g_sensor_y text, g_sensor_z text );";
    /**
     * Unlike HeartRate, this table has an autoincrement _id, so each inserted row gets a new
     * increasing id.
     */
    static String createAllDayHrSql = "CREATE TABLE IF NOT EXISTS AllDayHrInfo(_id INTEGER primary key autoincrement, unique_date text,utc_time_long text,heart_rate_need_upload text,heart_rate_need_download text );";

    private ContentResolver contentResolver = null;

    /**
     * Built once in static initialisation from AppConfig's authority and paths. Codes 1 and 2 are
     * the values every switch below tests, and an unmatched uri returns NO_MATCH, which lands in
     * each default branch.
     */
    static final private UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AppConfig.heartRateAuthority, AppConfig.heartRatePath, 1);
        uriMatcher.addURI(AppConfig.heartRateAuthority, AppConfig.allDayHrInfoPath, 2);
    }

    /**
     * Drops and recreates both tables, deleting all rows in each. It sends no notifyChange and
     * depends on onCreate having set dbHelper.
     */
    public static void resetTables() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS HeartRate");
        db.execSQL(createHeartRateSql);
        db.execSQL("DROP TABLE IF EXISTS AllDayHrInfo");
        db.execSQL(createAllDayHrSql);
    }

    @Override
    public boolean onCreate() {
        byte[] key = getCipherKey();
        dbHelper = new HeartRateDbHelper(this.getContext(), key);
        contentResolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String table = null;

        // The table name is never taken from the uri text; only the two registered paths map to a
        // table, and anything else throws.
        switch (uriMatcher.match(uri)) {
            case 1:
                table = "HeartRate";
                break;
            case 2:
                table = "AllDayHrInfo";
                break;
            default:
                throw new SQLException("Failed to query in " + uri);
        }

        qb.setTables(table);
        Cursor c = qb.query(
                db,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
        c.setNotificationUri(contentResolver, uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = null;

        switch (uriMatcher.match(uri)) {
            case 1:
                table = "HeartRate";
                break;
            case 2:
                table = "AllDayHrInfo";
                break;
            default:
                throw new SQLException("Failed to insert in " + uri);
        }

        // The table comes from the switch above, so values must use that table's columns.
        long rowID = db.insert(table, null, values);
        if (rowID == -1) {
            return null;
        }

        Uri _uri = ContentUris.withAppendedId(uri, rowID);
        contentResolver.notifyChange(_uri, null);
        return _uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table;

        switch (uriMatcher.match(uri)) {
            case 1:
                table = "HeartRate";
                break;
            case 2:
                table = "AllDayHrInfo";
                break;
            default:
                throw new SQLException("Failed to delete in " + uri);
        }

        // Returns the number of rows deleted and notifies on the caller's uri even when it is 0.
        int count = db.delete(table, selection, selectionArgs);
        contentResolver.notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table;

        switch (uriMatcher.match(uri)) {
            case 1:
                table = "HeartRate";
                break;
            case 2:
                table = "AllDayHrInfo";
                break;
            default:
                throw new SQLException("Failed to query in " + uri);
        }
        // Updates only the matched table; the uri itself adds no row filter.
        int count = db.update(table, values, selection, selectionArgs);
        contentResolver.notifyChange(uri, null);
        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table;
        // beginTransaction is called before the table is known. The try/finally that runs endTransaction only starts after
        // the switch, so the default branch calls endTransaction itself before throwing, keeping n paired with
        // endTransaction on the unmatched-uri path too.
        db.beginTransaction();

        switch (uriMatcher.match(uri)) {
            case 1:
                table = "HeartRate";
                break;
            case 2:
                table = "AllDayHrInfo";
                break;
            default:
                db.endTransaction();
                throw new SQLException("Failed to query in " + uri);
        }

        try {
            for (ContentValues value : values) {
                // Plain appends with no duplicate check. Any failed row throws before setTransactionSuccessful and
                // notifyChange, and endTransaction still runs in finally.
                long rowID = db.insertOrThrow(table, null, value);
                if (rowID <= 0) {
                    throw new SQLiteException("DbProvider_hr: Fail to insert row into " + uri);
                }
            }
            db.setTransactionSuccessful();
            contentResolver.notifyChange(uri, null);
            // Returns the number of values given, which equals the rows inserted because any
            // failure throws instead of returning.
            return values.length;
        } finally {
            db.endTransaction();
        }
    }
}
