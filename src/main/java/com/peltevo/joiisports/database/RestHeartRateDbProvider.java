/*
 * Serves three tables of one SQLCipher database, RestHeartRate, HRV and HRR_DROP_DOWN_2_MINS,
 * through the Android ContentProvider interface. The static uriMatcher turns a URI into code 1, 2
 * or 3. Every operation switches on that code to pick a table and throws SQLException for any
 * other code. onCreate builds the static dbHelper and caches the ContentResolver, and every other
 * method and dropAndCreateTables read both, so they depend on onCreate having run. Writes end with
 * notifyChange on the caller's URI, and query registers that same URI on its cursor so that
 * observers of a path see changes made through it.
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
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.peltevo.joiisports.util.AppConfig;

import java.util.Objects;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;
import net.zetetic.database.sqlcipher.SQLiteQueryBuilder;

public class RestHeartRateDbProvider extends ContentProvider {
    /**
     * Shared by all instances and filled once in the static block; match returns
     * UriMatcher.NO_MATCH (-1) for any URI not added there, and every switch sends that to its
     * default branch.
     */
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Codes 1 to 3 are the case labels in every switch below, so a new path needs a new code
        // here and a matching case in bulkInsert, delete, insert, query and update.
        uriMatcher.addURI(AppConfig.AUTHORITY, AppConfig.RESTHR_PATH, 1);
        uriMatcher.addURI(AppConfig.AUTHORITY, AppConfig.HRV_PATH, 2);
        uriMatcher.addURI(AppConfig.AUTHORITY, AppConfig.HRR_PATH, 3);
    }

    private ContentResolver contentResolver = null;
    /**
     * Each CREATE uses IF NOT EXISTS, so r, z and dropAndCreateTables can run it on a file that
     * already holds the table; the column lists already include every column that z's ALTER steps
     * add.
     */
    static String restHeartRateTableSql = "CREATE TABLE IF NOT EXISTS RestHeartRate(_id INTEGER primary key autoincrement, date text,resthr text,longtime text, effecttime text, type text, upload text,is_generate text,raw_data text);";
    static String hrvTableSql = "CREATE TABLE IF NOT EXISTS HRV(_id INTEGER primary key autoincrement, measure_time_long text,rest_hr_raw_data text,measure_device_name text, age text, sdnn text, f_ratio text,heart_rate_raw_data text,upload_raw_data text,rmssd text);";
    static String hrrDropDown2MinsTableSql = "CREATE TABLE IF NOT EXISTS HRR_DROP_DOWN_2_MINS(_id INTEGER primary key autoincrement, measure_time_long text,measure_device_name text,age text, hr_raw_data text, hr_drop_down_in_2_mins text, decay_param_a text, decay_param_b text, decay_param_c text, decay_param_half_life text, upload_raw_data text, hr_raw_data_adjusted text, rest_heart_rate text);";
    /**
     * Static, so it holds the helper from the latest onCreate and is read by the static
     * dropAndCreateTables; it stays null until some instance runs onCreate.
     */
    static RestHeartRateDbHelper dbHelper;

    private static class RestHeartRateDbHelper extends SQLiteOpenHelper {
        static {
            // Runs once, when the helper class is first initialised, before any helper instance
            // exists.
            SQLiteDatabase.loadLibrary("sqlcipher");
        }

        public RestHeartRateDbHelper(Context context, byte[] key) {
            // Passes the file name, the key bytes and 5 as the version; the bounds 1 to 4 tested
            // in onUpgrade all lie below it.
            super(context, "RestHeartRateDB", key, null, 5, 0, null, null, true);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(restHeartRateTableSql);
            db.execSQL(hrvTableSql);
            db.execSQL(hrrDropDown2MinsTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            if (oldVersion <= 1) {
                String updateRestHeartRateTableSql = "ALTER TABLE RestHeartRate ADD raw_data TEXT";
                sqLiteDatabase.execSQL(updateRestHeartRateTableSql);
            }
            if (oldVersion <= 2) {
                sqLiteDatabase.execSQL(hrvTableSql);
                sqLiteDatabase.execSQL(hrrDropDown2MinsTableSql);
            }
            else if (oldVersion <= 3) {
                String updateHRVTableSql = "ALTER TABLE HRV ADD heart_rate_raw_data TEXT";
                sqLiteDatabase.execSQL(updateHRVTableSql);
            }
            if (oldVersion > 2 && oldVersion <= 4) {
                String updateHrvTableSql = "ALTER TABLE HRV ADD rmssd TEXT";
                sqLiteDatabase.execSQL(updateHrvTableSql);
            }
        }
    }

    private byte[] getDbKey() {
        // Converted with the platform default charset; onCreate hands the result to the helper
        // constructor.
        return "DB_KEY_PLACEHOLDER".getBytes();
    }

    /**
     * Empties all three tables by dropping them and recreating them with the current schema; query
     * also calls it when the file is corrupt. It reads the static dbHelper, so it throws NullPointerException if
     * no instance has run onCreate.
     */
    public static void dropAndCreateTables() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS RestHeartRate");
        db.execSQL(restHeartRateTableSql);
        db.execSQL("DROP TABLE IF EXISTS HRV");
        db.execSQL(hrvTableSql);
        db.execSQL("DROP TABLE IF EXISTS HRR_DROP_DOWN_2_MINS");
        db.execSQL(hrrDropDown2MinsTableSql);
    }

    /**
     * Upserts each row keyed on one column: date for code 1, measure_time_long for codes 2 and 3.
     * n runs before the try, setTransactionSuccessful only after every row succeeds, and endTransaction always in finally, so a
     * thrown exception skips both setTransactionSuccessful and notifyChange. The returned count is valuesArray.length,
     * which counts matched and newly added rows alike; an empty array returns 0 after setTransactionSuccessful and a
     * notification.
     */
    @Override
    public int bulkInsert(final Uri uri, ContentValues[] valuesArray) {
        String tableName;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // wrap all insertion in a transaction
        db.beginTransaction();
        try {
            String columnName;
            switch (uriMatcher.match(uri)) {
                case 1:
                    tableName = "RestHeartRate";
                    columnName = "date";
                    // each ContensetVarue in valueArray corresponds to one row to insert
                    for (ContentValues values: valuesArray) {
                        // values.get returns null for a row without the key, and String.valueOf
                        // then yields the text "null", so such a row is matched against that
                        // literal.
                        String columnValue = String.valueOf(values.get(columnName));
                        // A nonzero result from update for the clause key=? skips insertOrThrow for this row;
                        // only a zero result leads on to insertOrThrow. The length test is always true inside
                        // the loop.
                        if (valuesArray.length != 0 &&
                            db.update(tableName, values, columnName + "=?", new String[]{columnValue}) != 0) {
                            continue;
                        }
                        long row_id = db.insertOrThrow(tableName, null, values);
                        // A result of 0 or below aborts the loop with SQLiteException, so setTransactionSuccessful never
                        // runs and the finally block goes straight to endTransaction.
                        if (row_id <= 0) throw new SQLiteException("RestHeartRateDB: Fail to insert row into " + uri);
                    }
                    break;
                case 2:
                    tableName = "HRV";
                    columnName = "measure_time_long";
                    // each ContensetVarue in valueArray corresponds to one row to insert
                    for (ContentValues values: valuesArray) {
                        String columnValue = String.valueOf(values.get(columnName));
                        if (valuesArray.length != 0 &&
                            db.update(tableName, values, columnName + "=?", new String[]{columnValue}) != 0) {
                            continue;
                        }
                        long row_id = db.insertOrThrow(tableName, null, values);
                        if (row_id <= 0) throw new SQLiteException("RestHeartRateDB: Fail to insert row into " + uri);
                    }
                    break;
                case 3:
                    tableName = "HRR_DROP_DOWN_2_MINS";
                    columnName = "measure_time_long";
                    // each ContensetVarue in valueArray corresponds to one row to insert
                    for (ContentValues values: valuesArray) {
                        String columnValue = String.valueOf(values.get(columnName));
                        if (valuesArray.length != 0 &&
                            db.update(tableName, values, columnName + "=?", new String[]{columnValue}) != 0) {
                            continue;
                        }
                        long row_id = db.insertOrThrow(tableName, null, values);
                        if (row_id <= 0) throw new SQLiteException("RestHeartRateDB: Fail to insert row into " + uri);
                    }
                    break;
                default:
                    // The message says query for every operation. This throw happens inside the
                    // try, so endTransaction still runs.
                    throw new SQLException("Failed to query in " + uri);
            }
            // Reached only when every row has passed; notifyChange follows setTransactionSuccessful but comes before endTransaction
            // in finally.
            db.setTransactionSuccessful();
            contentResolver.notifyChange(uri, null);
            return valuesArray.length;
        } finally {
            db.endTransaction(); //end transaction
        }
    }

    /**
     * Passes the selection s and its arguments unchanged to x on the matched table, then notifies
     * uri and returns the count from x.
     */
    @Override
    public int delete(Uri uri, String s, String[] strings) {
        int deletedRowCount;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                deletedRowCount = db.delete("RestHeartRate", s, strings);
                break;
            case 2:
                deletedRowCount = db.delete("HRV", s, strings);
                break;
            case 3:
                deletedRowCount = db.delete("HRR_DROP_DOWN_2_MINS", s, strings);
                break;
            default:
                throw new SQLException("Failed to query in " + uri);
        }
        contentResolver.notifyChange(uri, null);
        return deletedRowCount;
    }

    /**
     * Reports no MIME type for any URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Picks the table by match code and passes contentValues to insert; the notification goes to the
     * URI with row_id appended.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        String tableName;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                tableName = "RestHeartRate";
                break;
            case 2:
                tableName = "HRV";
                break;
            case 3:
                tableName = "HRR_DROP_DOWN_2_MINS";
                break;
            default:
                throw new SQLException("Failed to query in " + uri);
        }
        long row_id = db.insert(tableName, null, contentValues);
        if (row_id < 0) return null;
        // withAppendedId adds row_id as a final path segment, so row 7 gives the matched URI plus
        // /7.
        Uri insertedUri = ContentUris.withAppendedId(uri, row_id);
        contentResolver.notifyChange(insertedUri, null);
        return insertedUri;
    }

    /**
     * getContext is passed to the helper before requireNonNull checks it; that check throws
     * NullPointerException on a null context, and returning true reports success.
     */
    @Override
    public boolean onCreate() {
        byte[] dbKey = getDbKey();
        dbHelper = new RestHeartRateDbHelper(getContext(), dbKey);
        contentResolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        // query gets its database through getReadableDatabase, while the writing methods use V.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String tableName;
        switch (uriMatcher.match(uri)) {
            case 1:
                tableName = "RestHeartRate";
                break;
            case 2:
                tableName = "HRV";
                break;
            case 3:
                tableName = "HRR_DROP_DOWN_2_MINS";
                break;
            default:
                throw new SQLException("Failed to query in " + uri);
        }
        builder.setTables(tableName);
        Cursor c = null;
        try {
            // db, projection, selection, selectionArgs, groupBy, having, sortOrder
            c = builder.query(db, strings, s, strings1,
                    null,null, s1);
            // Registers the request URI, so the notifyChange calls from the writing methods reach
            // observers of this cursor.
            c.setNotificationUri(contentResolver, uri);
        } catch (SQLiteException e) {
            // c is still null, so the caller receives null in place of a cursor; only when the file
            // is corrupt are all three tables dropped and recreated empty.
            if (e instanceof SQLiteDatabaseCorruptException) {
                dropAndCreateTables();
            }
        }
        return c;
    }

    /**
     * Passes contentValues, s and its arguments to update on the matched table, and notifies uri
     * whatever count comes back, including 0.
     */
    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        int updatedRowCount;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                updatedRowCount = db.update("RestHeartRate", contentValues, s, strings);
                break;
            case 2:
                updatedRowCount = db.update("HRV", contentValues, s, strings);
                break;
            case 3:
                updatedRowCount = db.update("HRR_DROP_DOWN_2_MINS", contentValues, s, strings);
                break;
            default:
                throw new SQLException("Failed to query in " + uri);
        }
        contentResolver.notifyChange(uri, null);
        return updatedRowCount;
    }
}
