/*
 * Stores per-point exercise samples in the encrypted table Gps: time, position, heart rate,
 * accumulated totals and sensor readings keyed by exercise_id. onCreate builds a static helper and
 * caches the resolver. query passes the caller's filter straight through and registers its cursor
 * on the uri, and update and bulkInsert notify on that uri. The table has no primary key or unique
 * constraint, so bulkInsert only appends rows, and every call adds them again.
 */
package com.peltevo.joiisports.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import java.util.Objects;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;
import net.zetetic.database.sqlcipher.SQLiteQueryBuilder;

public class GpsDbProvider extends ContentProvider {
    /**
     * Shared by all instances and by resetTable; it is null until onCreate runs, and each onCreate
     * replaces it.
     */
    static GpsDbHelper dbHelper;
    static {
        SQLiteDatabase.loadLibrary("sqlcipher");
    }

    private static class GpsDbHelper extends SQLiteOpenHelper {

        public GpsDbHelper(Context context, byte[] key) {
            // Version 8 matches the last migration step, which checks `oldVersion <= 7`; raising
            // the version and adding a step go together.
            super(context, "GpsDB", key, null, 8, 0, null, null, true);
        }

        // Creates the schema on first open
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTableSql);
        }

        // Migrates an older schema step by step
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The checks are cumulative `<=` tests. oldVersion 5 runs the 5, 6 and 7 blocks,
            // adding is_app_in_background, is_auto_pause, is_location_invalid, battery_lv and
            // location_accuracy in that order.
            if (oldVersion <= 1) {
                db.execSQL("ALTER TABLE Gps ADD altitude TEXT");
                db.execSQL("ALTER TABLE Gps ADD accumulate_distance TEXT");
                db.execSQL("ALTER TABLE Gps ADD speed TEXT");
                db.execSQL("ALTER TABLE Gps ADD accumulate_time TEXT");
            }

            if (oldVersion <= 2) {
                db.execSQL("ALTER TABLE Gps ADD accumulate_calorie TEXT");
                db.execSQL("ALTER TABLE Gps ADD accumulate_effective_calorie TEXT");
                db.execSQL("ALTER TABLE Gps ADD accumulate_effective_time TEXT");
            }

            if (oldVersion <= 3) {
                db.execSQL("ALTER TABLE Gps ADD resistance TEXT");
                db.execSQL("ALTER TABLE Gps ADD power TEXT");
                db.execSQL("ALTER TABLE Gps ADD cadence TEXT");
            }

            if (oldVersion <= 4) {
                db.execSQL("ALTER TABLE Gps ADD activity_recognition_type TEXT");
                db.execSQL("ALTER TABLE Gps ADD activity_recognition_confidence TEXT");
                db.execSQL("ALTER TABLE Gps ADD speed_by_distance TEXT");
            }

            if (oldVersion <= 5) {
                db.execSQL("ALTER TABLE Gps ADD is_app_in_background TEXT");
            }

            if (oldVersion <= 6) {
                db.execSQL("ALTER TABLE Gps ADD is_auto_pause TEXT");
            }

            if (oldVersion <= 7) {
                db.execSQL("ALTER TABLE Gps ADD is_location_invalid TEXT");
                db.execSQL("ALTER TABLE Gps ADD battery_lv TEXT");
                db.execSQL("ALTER TABLE Gps ADD location_accuracy TEXT");
            }
        }
    }

    /**
     * Built the same way as in the other providers, with the platform default charset. Each open
     * of an existing file needs the same bytes.
     */
    private byte[] getCipherKey() {
        String key = "DB_CIPHER_KEY_PLACEHOLDER";
        return key.getBytes();
    }

    /**
     * Already contains every column the onUpgrade steps add, so new files match upgraded ones. It has no
     * _id column, primary key or unique constraint, so the same exercise_id and time can be stored
     * more than once.
     */
    static String createTableSql = "CREATE TABLE IF NOT EXISTS Gps(exercise_id text,time text,latitude text,longitude text,heart_rate text, altitude text, accumulate_distance text, speed text, accumulate_time text, accumulate_calorie text, accumulate_effective_calorie text, accumulate_effective_time text, resistance text, power text, cadence text, activity_recognition_type text, activity_recognition_confidence text, speed_by_distance text, is_app_in_background text, is_auto_pause text, is_location_invalid text, battery_lv text, location_accuracy text );";

    private ContentResolver contentResolver = null;
    /**
     * Empties Gps by dropping and recreating it from createTableSql. It sends no notifyChange and
     * needs dbHelper from onCreate.
     */
    public static void resetTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS Gps");
        db.execSQL(createTableSql);
    }

    @Override
    public boolean onCreate() {
        byte[] key = getCipherKey();
        dbHelper = new GpsDbHelper(getContext(), key);
        // Fails fast with NullPointerException when the provider has no context.
        contentResolver = Objects.requireNonNull(getContext()).getContentResolver();

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // The table is fixed and the uri does not filter; only selection and selectionArgs narrow
        // the rows.
        String table = "Gps";

        qb.setTables(table);
        Cursor c = qb.query(
                db,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);

        // Lets notifyChange calls on this uri from update and bulkInsert reach observers of the
        // returned cursor.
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
        String table = "Gps";

        long rowID = db.insert(table, null, values);
        if (rowID < 0) {
            throw new SQLiteException("GpsDbProvider: Fail to insert row into " + uri);
        }

        // The returned row id is appended as the last path segment, and notification goes to that
        // row uri.
        Uri _uri = ContentUris.withAppendedId(uri, rowID);
        contentResolver.notifyChange(_uri, null);
        return _uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = "Gps";
        int count = db.delete(table, selection, selectionArgs);
        contentResolver.notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = "Gps";
        int count =db.update(table,values,selection,selectionArgs);
        // Notifies on the caller's uri regardless of how many rows changed.
        contentResolver.notifyChange(uri, null);

        return count;
    }
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = "Gps";
        // n precedes the loop and endTransaction runs in finally on every path. An insert failure throws
        // before setTransactionSuccessful and before notifyChange, so observers hear only about a batch that finished.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // Each value is a fresh row with no duplicate check. A batch of 100 points adds
                // 100 rows and returns 100, even if the same points were sent before.
                long rowID = db.insertOrThrow(table, null, value);
                if (rowID <= 0) {
                    throw new SQLiteException("GpsDbProvider: Fail to insert row into " + uri);
                }
            }
            db.setTransactionSuccessful();
            contentResolver.notifyChange(uri, null);
            return values.length;
        } finally {
            db.endTransaction();
        }
    }
}
