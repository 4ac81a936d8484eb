/*
 * Exposes four tables of exercise summaries (daily, weekly, monthly and annual) through a content
 * provider backed by an SQLCipher database. The static block loads the native library, builds the
 * content URIs and CREATE TABLE strings, and maps each path to a code from 1 to 4. Every provider
 * method matches the incoming URI to one of those codes, picks the table, and works on the
 * database that dbHelper supplies. onCreate must run first, because it builds the shared static
 * dbHelper and the contentResolver that every write uses to notify observers.
 */
package com.peltevo.exercise.database;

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

import java.util.Objects;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;
import net.zetetic.database.sqlcipher.SQLiteQueryBuilder;

public class ExerciseSummaryDbProvider extends ContentProvider {
    public static String authority;
    public static String baseUri;
    public static String dailyPath, weeklyPath, monthlyPath, annualPath;
    public static String dailyUri, weeklyUri, monthlyUri, annualUri;
    static SummaryDbHelper dbHelper;
    static String dailyTableSql, weeklyTableSql, monthlyTableSql, annualTableSql;
    private static final UriMatcher uriMatcher;

    static {
        // Runs once at class load, ahead of onCreate and of any static method, so the native
        // library is loaded before dbHelper is created.
        SQLiteDatabase.loadLibrary("sqlcipher");
        authority = "com.peltevo.joiisports.database.ExerciseSummaryDbProvider";
        baseUri = "content://" + authority;
        dailyPath = "daily";
        dailyUri = baseUri + "/" + dailyPath;
        weeklyPath = "weekly";
        weeklyUri = baseUri + "/" + weeklyPath;
        monthlyPath = "monthly";
        monthlyUri = baseUri + "/" + monthlyPath;
        annualPath = "annual";
        annualUri = baseUri + "/" + annualPath;
        // Every column except _id is declared text. No column has a UNIQUE constraint, so two rows
        // with the same exercise_date and exercise_class_id can exist; only bulkInsert's
        // match-first loop avoids adding a second one.
        dailyTableSql =
                "CREATE TABLE IF NOT EXISTS DailySummary"
                        + "(_id INTEGER primary key autoincrement, "
                        + "exercise_date text,"
                        + "year_and_week text,"
                        + "week_day text,"
                        + "year_and_month text,"
                        + "exercise_class_id text,"
                        + "duration text,"
                        + "effect_time text,"
                        + "calorie text,"
                        + "effect_calorie text,"
                        + "distance text,"
                        + "exercise_times text,"
                        + "total_elevation text,"
                        + "pai text,"
                        + "mets_min text, "
                        + "validCount text,"
                        + "validDuration text );";

        // Weekly rows keep pai, which the monthly and annual tables lack.
        weeklyTableSql =
                "CREATE TABLE IF NOT EXISTS WeeklySummary"
                        + "(_id INTEGER primary key autoincrement, "
                        + "year_and_week text,"
                        + "week_start_date text,"
                        + "exercise_class_id text,"
                        + "duration text,"
                        + "effect_time text,"
                        + "calorie text,"
                        + "effect_calorie text,"
                        + "distance text,"
                        + "exercise_times text,"
                        + "total_elevation text,"
                        + "pai text,"
                        + "mets_min text, "
                        + "validCount text,"
                        + "validDuration text );";

        monthlyTableSql =
                "CREATE TABLE IF NOT EXISTS MonthlySummary"
                        + "(_id INTEGER primary key autoincrement, "
                        + "year text,"
                        + "year_and_month text,"
                        + "exercise_class_id text,"
                        + "duration text,"
                        + "effect_time text,"
                        + "calorie text,"
                        + "effect_calorie text,"
                        + "distance text,"
                        + "exercise_times text,"
                        + "total_elevation text,"
                        + "mets_min text, "
                        + "validCount text,"
                        + "validDuration text );";

        annualTableSql =
                "CREATE TABLE IF NOT EXISTS AnnualSummary"
                        + "(_id INTEGER primary key autoincrement, "
                        + "year text,"
                        + "exercise_class_id text,"
                        + "duration text,"
                        + "effect_time text,"
                        + "calorie text,"
                        + "effect_calorie text,"
                        + "distance text,"
                        + "exercise_times text,"
                        + "total_elevation text,"
                        + "mets_min text, "
                        + "validCount text,"
                        + "validDuration text );";

        // Codes 1 to 4 stand for daily, weekly, monthly and annual, and every switch below uses
        // that numbering. Only the four bare paths are registered, so dailyUri with /7 appended
        // yields NO_MATCH and each method throws SQLException for it.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, dailyPath, 1);
        uriMatcher.addURI(authority, weeklyPath, 2);
        uriMatcher.addURI(authority, monthlyPath, 3);
        uriMatcher.addURI(authority, annualPath, 4);
    }

    /**
     * For each table, passes its drop statement and then its create statement. The drop has to
     * come first, because the create strings use IF NOT EXISTS and would leave an existing table
     * with its old rows and columns. Requires dbHelper, which onCreate sets, and sends no change
     * notification.
     */
    public static void dropAndRecreateAllTables() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS DailySummary");
        db.execSQL(dailyTableSql);
        db.execSQL("DROP TABLE IF EXISTS WeeklySummary");
        db.execSQL(weeklyTableSql);
        db.execSQL("DROP TABLE IF EXISTS MonthlySummary");
        db.execSQL(monthlyTableSql);
        db.execSQL("DROP TABLE IF EXISTS AnnualSummary");
        db.execSQL(annualTableSql);
    }

    /**
     * The same drop-then-create pair, limited to AnnualSummary; the three methods below do the
     * same for their own tables.
     */
    public static void recreateAnnualTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS AnnualSummary");
        db.execSQL(annualTableSql);
    }

    public static void recreateDailyTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS DailySummary");
        db.execSQL(dailyTableSql);
    }

    public static void recreateMonthlyTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS MonthlySummary");
        db.execSQL(monthlyTableSql);
    }

    public static void recreateWeeklyTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS WeeklySummary");
        db.execSQL(weeklyTableSql);
    }
    /**
     * Null until onCreate assigns it, and every write method calls notifyChange on it.
     */
    private ContentResolver contentResolver = null;
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Everything between db.beginTransaction() and the endTransaction call in each finally forms one unit. db.setTransactionSuccessful() is
        // reached only when every value has gone through, and endTransaction runs on every matched path even
        // when an insert throws. The default branch calls endTransaction itself before throwing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        switch (uriMatcher.match(uri)) {
            case 1:
                try {
                    for (ContentValues value : values) {
                        // For daily rows, the pair exercise_date and exercise_class_id picks the
                        // existing row. db.update is tried first, and only when it returns 0 are the
                        // values passed to db.insertOrThrow. An id of 0 or less throws SQLiteException, so setTransactionSuccessful
                        // is never reached. Example: with three values, where one matches a stored
                        // row, there is one update hit and two insertOrThrow calls, and the method returns 3.
                        String insertAction = "exercise_date=? AND exercise_class_id=?";
                        String value1 = value.getAsString("exercise_date");
                        String value2 = value.getAsString("exercise_class_id");
                        String[] selectionArr = {value1, value2};
                        int updateRowCount = db.update("DailySummary", value, insertAction, selectionArr);
                        if (updateRowCount == 0) {
                            long insertId = db.insertOrThrow("DailySummary", null, value);
                            if (insertId <= 0) {
                                throw new SQLiteException(
                                        "ExerciseSummaryDbProvider: Fail to insert row into "
                                                + uri);
                            }
                        }
                    }
                    // Observers are notified once, with the collection URI, after the loop. The
                    // returned count is values.length, the number of inputs rather than rows
                    // changed; an empty array still gets here and returns 0.
                    db.setTransactionSuccessful();
                    contentResolver.notifyChange(uri, null);
                    return values.length;
                } finally {
                    db.endTransaction();
                }
            case 2:
                try {
                    for (ContentValues value : values) {
                        // Weekly rows are matched on year_and_week with exercise_class_id, in the
                        // same match-then-insert order as the daily case.
                        String insertAction = "year_and_week=? AND exercise_class_id=?";
                        String value1 = value.getAsString("year_and_week");
                        String value2 = value.getAsString("exercise_class_id");
                        String[] selectionArr = {value1, value2};
                        int updateRowCount = db.update("WeeklySummary", value, insertAction, selectionArr);
                        if (updateRowCount == 0) {
                            long insertId = db.insertOrThrow("WeeklySummary", null, value);
                            if (insertId <= 0) {
                                throw new SQLiteException(
                                        "ExerciseSummaryDbProvider: Fail to insert row into "
                                                + uri);
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                    contentResolver.notifyChange(uri, null);
                    return values.length;
                } finally {
                    db.endTransaction();
                }
            case 3:
                try {
                    for (ContentValues value : values) {
                        // Monthly rows are matched on year_and_month with exercise_class_id.
                        String insertAction = "year_and_month=? AND exercise_class_id=?";
                        String value1 = value.getAsString("year_and_month");
                        String value2 = value.getAsString("exercise_class_id");
                        String[] selectionArr = {value1, value2};
                        int updateRowCount =
                                db.update("MonthlySummary", value, insertAction, selectionArr);
                        if (updateRowCount == 0) {
                            long insertId = db.insertOrThrow("MonthlySummary", null, value);
                            if (insertId <= 0) {
                                throw new SQLiteException(
                                        "ExerciseSummaryDbProvider: Fail to insert row into "
                                                + uri);
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                    contentResolver.notifyChange(uri, null);
                    return values.length;
                } finally {
                    db.endTransaction();
                }
            case 4:
                try {
                    // Annual rows skip the match step: every value goes straight to db.insertOrThrow, so the
                    // same year and class sent twice gives two rows.
                    for (ContentValues value : values) {
                        long insertId = db.insertOrThrow("AnnualSummary", null, value);
                        if (insertId <= 0) {
                            throw new SQLiteException(
                                    "ExerciseSummaryDbProvider: Fail to insert row into " + uri);
                        }
                    }
                    db.setTransactionSuccessful();
                    contentResolver.notifyChange(uri, null);
                    return values.length;
                } finally {
                    db.endTransaction();
                }
            default:
                db.endTransaction();
                throw new SQLException("Failed to query in " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = "";
        switch (uriMatcher.match(uri)) {
            case 1:
                table = "DailySummary";
                break;
            case 2:
                table = "WeeklySummary";
                break;
            case 3:
                table = "MonthlySummary";
                break;
            case 4:
                table = "AnnualSummary";
                break;
            default:
                throw new SQLException("Failed to delete in " + uri);
        }
        // selection and selectionArgs pass through unchanged, and the collection URI is notified
        // even when delCount is 0.
        int delCount = db.delete(table, selection, selectionArgs);
        contentResolver.notifyChange(uri, null);
        return delCount;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = "";
        switch (uriMatcher.match(uri)) {
            case 1:
                table = "DailySummary";
                break;
            case 2:
                table = "WeeklySummary";
                break;
            case 3:
                table = "MonthlySummary";
                break;
            case 4:
                table = "AnnualSummary";
                break;
            default:
                throw new SQLException("Failed to insert in " + uri);
        }
        // The notification goes to the collection URI with the new row id appended, so rowId 7 on
        // dailyUri gives dailyUri plus /7, a URI that uriMatcher itself does not accept.
        long rowId = db.insert(table,null,  values);
        Uri rowUri = ContentUris.withAppendedId(uri, rowId);
        contentResolver.notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public boolean onCreate() {
        byte[] key = getDatabaseKey();
        // dbHelper is static, so the helper built here is also the one the static recreate methods
        // use; a later onCreate on another instance replaces it.
        dbHelper = new SummaryDbHelper(getContext(), key);
        Context context = getContext();
        // Throws NullPointerException when no context is attached, so onCreate never returns true
        // without a contentResolver.
        Objects.requireNonNull(context);
        this.contentResolver = context.getContentResolver();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Reads go through dbHelper.getReadableDatabase(), while every write method uses dbHelper.getWritableDatabase().
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String table = "";
        switch (uriMatcher.match(uri)) {
            case 1:
                table = "DailySummary";
                break;
            case 2:
                table = "WeeklySummary";
                break;
            case 3:
                table = "MonthlySummary";
                break;
            case 4:
                table = "AnnualSummary";
                break;
            default:
                throw new SQLException("Failed to query in " + uri);
        }
        queryBuilder.setTables(table);
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor on the request URI, the same URI that update, delete and bulkInsert
        // notify, so a change made there reaches this cursor's observers.
        cursor.setNotificationUri(contentResolver, uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = "";
        switch (uriMatcher.match(uri)) {
            case 1:
                table = "DailySummary";
                break;
            case 2:
                table = "WeeklySummary";
                break;
            case 3:
                table = "MonthlySummary";
                break;
            case 4:
                table = "AnnualSummary";
                break;
            default:
                throw new SQLException("Failed to query in " + uri);
        }
        // Unlike bulkInsert, this applies the caller's selection as given and never inserts; a
        // result of 0 means no row matched, and observers are still notified.
        int updateCount = db.update(table, values, selection, selectionArgs);
        contentResolver.notifyChange(uri, null);
        return updateCount;
    }

    // ================================================
    // SQLite Open Helper
    // ================================================

    /**
     * Opens or creates the encrypted summary database.
     */
    private static class SummaryDbHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "ExerciseSummaryDB";
        /**
         * Version 2 is the schema that has validCount and validDuration; onUpgrade adds those two columns
         * when oldVersion is 1 or lower.
         */
        private static final int DATABASE_VERSION = 2;

        /**
         * Instantiates a new database helper.
         *
         * @param context the context
         * @param key the database key
         */
        public SummaryDbHelper(Context context, byte[] key) {
            super(context, DATABASE_NAME, key, null, DATABASE_VERSION, 0, null, null, true);
        }

        // creates all summary tables
        @Override
        public void onCreate(SQLiteDatabase db) {
            // These are the four current create strings, which already contain validCount and
            // validDuration, so a database set up here needs none of the ALTER statements in onUpgrade.
            db.execSQL(dailyTableSql);
            db.execSQL(weeklyTableSql);
            db.execSQL(monthlyTableSql);
            db.execSQL(annualTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // when oldVersion is 1 or lower
            if (oldVersion <= 1) {
                db.execSQL("ALTER TABLE DailySummary ADD validCount TEXT");
                db.execSQL("ALTER TABLE DailySummary ADD validDuration TEXT");
                db.execSQL("ALTER TABLE WeeklySummary ADD validCount TEXT");
                db.execSQL("ALTER TABLE WeeklySummary ADD validDuration TEXT");
                db.execSQL("ALTER TABLE MonthlySummary ADD validCount TEXT");
                db.execSQL("ALTER TABLE MonthlySummary ADD validDuration TEXT");
                db.execSQL("ALTER TABLE AnnualSummary ADD validCount TEXT");
                db.execSQL("ALTER TABLE AnnualSummary ADD validDuration TEXT");
            }
        }
    }

    /**
     * Returns the key used to encrypt the summary database.
     */
    private byte[] getDatabaseKey() {
        String keyString = "YOUR_DATABASE_KEY";
        // Returns the same bytes on every call; getBytes with no charset argument encodes with the
        // platform default charset.
        return keyString.getBytes();
    }
}
