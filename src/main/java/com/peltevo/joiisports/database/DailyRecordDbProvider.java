/*
 * Holds three encrypted SQLCipher tables behind one ContentProvider: DailyRecord for per-day step
 * counts, DailySleep for sleep sessions and step_raw_data for timed step samples. uriMatcher
 * routes each URI to one of these tables. onCreate builds the static helper. bulkInsert handles a
 * batch row by row between db.beginTransaction() and db.endTransaction(), matching each row on key columns before adding it,
 * while insert, update, delete and query act on the matched table and notify observers. If the
 * file fails to open as a database, query deletes it and installs a new helper. The public static
 * recreate methods drop and rebuild tables through the same helper, and onUpgrade upgrades older files
 * step by step.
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
import android.util.Log;

import com.peltevo.joiisports.util.AppConfig;

import java.util.Objects;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteNotADatabaseException;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;
import net.zetetic.database.sqlcipher.SQLiteQueryBuilder;

public class DailyRecordDbProvider extends ContentProvider {
    static {
        SQLiteDatabase.loadLibrary("sqlcipher");
    }

    /**
     * Static so the public static recreate methods can reach it. They throw NullPointerException
     * if called before onCreate, and recreateDatabase swaps in a new instance.
     */
    static DailyRecordOpenHelper dbHelper;
    private ContentResolver contentResolver = null;

    private byte[] getDbKey() {
        return "DB_PASSPHRASE_PLACEHOLDER".getBytes();
    }

    /**
     * A failed deletion is only logged, and the helper is replaced either way. Later calls, the
     * static methods included, go through the new instance.
     */
    private void recreateDatabase() {
        // 删除损坏的数据库文件并重新创建
        try {
            getContext().deleteDatabase("DailyRecordDB");
        } catch (Exception e) {
            Log.e("DailyRecordDbProvider", "Failed to delete corrupt database", e);
        }
        dbHelper = new DailyRecordOpenHelper(getContext(), getDbKey());
    }

    /**
     * bulkInsert treats date_without_time plus device_type as the key of a DailyRecord row.
     */
    static String createDailyRecordTableSql = "CREATE TABLE IF NOT EXISTS DailyRecord(_id INTEGER primary key autoincrement, "
            + "date_in_utc text,date_without_time text,device_type text,step_num text,upload text,source_name text);";

    /**
     * Already holds every column onUpgrade would add to DailySleep, which is why onUpgrade skips those additions
     * right after running this statement. bulkInsert keys rows by start_time_long plus
     * device_name.
     */
    static String createDailySleepTableSql = "CREATE TABLE IF NOT EXISTS DailySleep(_id INTEGER primary key autoincrement, "
            + "start_time_long text,duration_in_sec text,rest_heart_rate text,time_awake text,time_light text,time_deep text,"
            + "time_latency text,time_snooze text,time_rem text,time_unmeasured text,"
            + "sleep_detail text,device_name text,upload text,advice text,score text,level text,language text,time_nrem text);";

    /**
     * Unlike the other two tables it has no _id column; bulkInsert keys its rows by
     * start_time_long plus source_name.
     */
    static String createStepRawDataTableSql = "CREATE TABLE IF NOT EXISTS step_raw_data(start_time_long text,duration_in_sec text,step_num text,source_name text);";

    private static class DailyRecordOpenHelper extends SQLiteOpenHelper {

        public DailyRecordOpenHelper(@androidx.annotation.Nullable Context context, @androidx.annotation.NonNull byte[] key) {
            // Version 10 is the schema the three create strings build, and onUpgrade carries files at
            // versions 1 through 9 up to it.
            super(context, "DailyRecordDB", key, null, 10, 0, null, null, true);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createDailyRecordTableSql);
            db.execSQL(createDailySleepTableSql);
            db.execSQL(createStepRawDataTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d("DailyRecordDbProvider", "onUpgrade:" + oldVersion + ", newVersion:" + newVersion);

            // Set once DailySleep is known to hold every column already, so the ALTER steps for
            // that table below must not run.
            boolean skipAlterTable_dailysleep = false;

            if (oldVersion <=1)
            {
                db.execSQL("ALTER TABLE DailyRecord ADD upload TEXT");
            }

            // Files at version 2 or lower have no DailySleep yet, so it is created whole. Without
            // the flag, a version-2 file would pass the checks at 3, 6, 7, 8 and 9 and try to add
            // columns this statement already made.
            if (oldVersion <=2)
            {
                db.execSQL(createDailySleepTableSql);
                skipAlterTable_dailysleep = true; //db.execSQL(createDailySleepTableSql) above contains the column to be added
            }
            else if (oldVersion > newVersion)
            {
                //should not happen, just in case
                skipAlterTable_dailysleep = true;
            }

            // Traced from version 5: the flag stays false and this block is passed over. The
            // blocks for 6, 7, 8 and 9 add time_latency through time_nrem. Further down, the check
            // at 5 adds source_name, but the check at 4 does not run, so step_raw_data is not
            // created.
            if (oldVersion <=3 && !skipAlterTable_dailysleep)
            {
                db.execSQL("ALTER TABLE DailySleep ADD upload TEXT");
            }

            if (oldVersion <=6 && !skipAlterTable_dailysleep)
            {
                db.execSQL("ALTER TABLE DailySleep ADD time_latency TEXT");
                db.execSQL("ALTER TABLE DailySleep ADD time_snooze TEXT");
                db.execSQL("ALTER TABLE DailySleep ADD time_rem TEXT");
                db.execSQL("ALTER TABLE DailySleep ADD time_unmeasured TEXT");
            }

            if (oldVersion <=7 && !skipAlterTable_dailysleep)
            {
                db.execSQL("ALTER TABLE DailySleep ADD advice TEXT");
            }

            if (oldVersion <=8 && !skipAlterTable_dailysleep)
            {
                db.execSQL("ALTER TABLE DailySleep ADD score TEXT");
                db.execSQL("ALTER TABLE DailySleep ADD level TEXT");
                db.execSQL("ALTER TABLE DailySleep ADD language TEXT");
            }

            if (oldVersion <=9 && !skipAlterTable_dailysleep)
            {
                db.execSQL("ALTER TABLE DailySleep ADD time_nrem TEXT");
            }

            // step_raw_data exists only from version 5. It sits after the DailySleep steps, but it
            // is a separate table, so the order between them does not matter.
            if (oldVersion <=4)
            {
                db.execSQL(createStepRawDataTableSql);
            }

            if (oldVersion <=5)
            {
                db.execSQL("ALTER TABLE DailyRecord ADD source_name TEXT");
            }

        }
    }

    /**
     * Drops DailyRecord with all its rows and rebuilds it empty from createDailyRecordTableSql.
     */
    public static void recreateDailyRecordTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS DailyRecord");
        db.execSQL(createDailyRecordTableSql);
    }

    /**
     * Same drop-and-rebuild for DailySleep, so every stored sleep row is lost.
     */
    public static void recreateDailySleepTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS DailySleep");
        db.execSQL(createDailySleepTableSql);
    }

    /**
     * Same for step_raw_data, leaving it empty.
     */
    public static void recreateStepRawDataTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS step_raw_data");
        db.execSQL(createStepRawDataTableSql);
    }

    /**
     * 重建所有表
     */
    public static void recreateAllTables() {
        // The three drop-and-create pairs run in sequence with nothing around them here. An
        // exception partway leaves earlier tables rebuilt and later ones untouched.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS DailyRecord");
        db.execSQL(createDailyRecordTableSql);
        db.execSQL("DROP TABLE IF EXISTS DailySleep");
        db.execSQL(createDailySleepTableSql);
        db.execSQL("DROP TABLE IF EXISTS step_raw_data");
        db.execSQL(createStepRawDataTableSql);
    }

    /**
     * Returns values.length whether each row went through db.update or db.insertOrThrow. db.setTransactionSuccessful() is reached only
     * when every row of the batch succeeds, and db.endTransaction() runs in finally once db.beginTransaction() has returned.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // An unknown URI gives NO_MATCH and falls to default. Its SQLException skips db.setTransactionSuccessful()
            // and notifyChange, and finally still runs db.endTransaction().
            int uriType = uriMatcher.match(uri);

            switch (uriType)
            {
                case DAILYRECORD:
                    if (values.length != 0) {
                        for (ContentValues v : values)
                        {
                            // Each row first goes to db.update with a clause on its key, and db.insertOrThrow is
                            // tried only when that returns 0. String.valueOf turns a missing key
                            // into the text null, so such a row matches only rows storing that
                            // text.
                            if (db.update("DailyRecord", v, "date_without_time=? AND device_type=?",
                                    new String[]{String.valueOf(v.get("date_without_time")),
                                            String.valueOf(v.get("device_type"))}) == 0)
                            {
                                if (db.insertOrThrow("DailyRecord", null, v) <= 0)
                                {
                                    // Throwing abandons the remaining rows and leaves before
                                    // db.setTransactionSuccessful() below.
                                    throw new SQLiteException("DailyRecordDB: Fail to insert row into " + uri);
                                }
                            }
                        }
                    }
                    // An empty array still reaches here, so an empty batch calls db.setTransactionSuccessful(), notifies
                    // observers and returns 0.
                    db.setTransactionSuccessful();
                    break;
                case DAILYSLEEP:
                    if (values.length != 0) {
                        for (ContentValues v : values)
                        {
                            // Sleep rows use start_time_long plus device_name as their key, with
                            // the same missing-key behaviour as above.
                            if (db.update("DailySleep", v, "start_time_long=? AND device_name=?",
                                    new String[]{String.valueOf(v.get("start_time_long")),
                                            String.valueOf(v.get("device_name"))}) == 0)
                            {
                                if(db.insertOrThrow("DailySleep", null, v) <= 0)
                                {
                                    throw new SQLiteException("DailyRecordDB: Fail to insert row into " + uri);
                                }
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                    break;

                case STEP_RAW_DATA:
                    if (values.length != 0) {
                        for (ContentValues v : values)
                        {
                            // Raw step rows are keyed by start_time_long plus source_name.
                            if (db.update("step_raw_data", v, "start_time_long=? AND source_name=?",
                                    new String[]{String.valueOf(v.get("start_time_long")),
                                            String.valueOf(v.get("source_name"))}) == 0)
                            {
                                if(db.insertOrThrow("step_raw_data", null, v) <= 0)
                                {
                                    throw new SQLiteException("DailyRecordDB: Fail to insert row into " + uri);
                                }
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                    break;

                default:
                {
                    throw new SQLException("Failed to insert in " + uri);
                }
            }

            // Sent only after a case completes; a throw from any row or an unknown URI skips it.
            contentResolver.notifyChange(uri, null);
        } finally {
            db.endTransaction();
        }

        return values.length;
    }

    /**
     * Match codes returned by uriMatcher. They must stay distinct and differ from NO_MATCH, since
     * every switch maps them to a table name.
     */
    static final int DAILYRECORD = 1;
    static final int DAILYSLEEP = 2;
    static final int STEP_RAW_DATA = 3;
    private static final UriMatcher uriMatcher;
    static {
        // All three paths sit under AppConfig.DAILY_RECORD_AUTHORITY. A URI with another authority
        // or path matches nothing and falls to each method's default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AppConfig.DAILY_RECORD_AUTHORITY, AppConfig.DAILY_RECORD_PATH, DAILYRECORD);
        uriMatcher.addURI(AppConfig.DAILY_RECORD_AUTHORITY, AppConfig.DAILY_SLEEP_PATH, DAILYSLEEP);
        uriMatcher.addURI(AppConfig.DAILY_RECORD_AUTHORITY, AppConfig.STEP_RAW_DATA_PATH, STEP_RAW_DATA);
    }

    /**
     * Any exception inside the try, including the SQLException for an unknown URI, is caught and
     * dropped, so the caller gets 0 rather than an error.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int delCount = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            int uriType = uriMatcher.match(uri);
            String tableName = "";
            switch (uriType)
            {
                case DAILYRECORD:
                    tableName = "DailyRecord";
                    break;
                case DAILYSLEEP:
                    tableName = "DailySleep";
                    break;
                case STEP_RAW_DATA:
                    tableName = "step_raw_data";
                    break;
                default:
                {
                    throw new SQLException("Failed to insert in " + uri);
                }
            }

            delCount = db.delete(tableName, where, whereArgs);

            contentResolver.notifyChange(uri, null);
            db.setTransactionSuccessful();
        }
        catch (Exception e) {}
        finally {
            db.endTransaction();
        }
        return delCount;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Adds one row with no key lookup, unlike bulkInsert. An unknown URI throws SQLException
     * before the database is touched.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri returnedUri = null;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int uriType = uriMatcher.match(uri);
        String tableName = "";

        switch (uriType)
        {
            case DAILYRECORD:
                tableName = "DailyRecord";
                break;
            case DAILYSLEEP:
                tableName = "DailySleep";
                break;
            case STEP_RAW_DATA:
                tableName = "step_raw_data";
                break;
            default:
            {
                throw new SQLException("Failed to insert in " + uri);
            }
        }
        long rowID = db.insert(tableName, null, values);
        // Only a positive row id yields a Uri and a notification; anything else returns null.
        if (rowID > 0)
        {
            returnedUri = ContentUris.withAppendedId(uri, rowID);
            contentResolver.notifyChange(returnedUri, null);
        }

        return returnedUri;
    }

    @Override
    public boolean onCreate() {
        // Sets the shared helper that every other method and the static recreate methods depend
        // on. requireNonNull throws if no Context is attached.
        dbHelper = new DailyRecordOpenHelper(getContext(), getDbKey());
        contentResolver = Objects.requireNonNull(getContext()).getContentResolver();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor c = null;

        SQLiteDatabase db;
        try {
            // On SQLiteNotADatabaseException this call returns null instead of a cursor. Only
            // later calls go through the helper that recreateDatabase installs.
            db = dbHelper.getReadableDatabase();
        } catch (SQLiteNotADatabaseException e) {
            // 数据库文件损坏，删除并重新创建
            Log.e("DailyRecordDbProvider", "Database corrupt, recreating: " + e.getMessage());
            recreateDatabase();
            return null;
        }

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int uriType = uriMatcher.match(uri);
        String tableName = "";

        switch (uriType)
        {
            case DAILYRECORD:
                tableName = "DailyRecord";
                break;
            case DAILYSLEEP:
                tableName = "DailySleep";
                break;
            case STEP_RAW_DATA:
                tableName = "step_raw_data";
                break;
            default:
            {
                throw new SQLException("Failed to insert in " + uri);
            }
        }

        qb.setTables(tableName);

        try
        {
            c = qb.query(db, projection, selection,
                    selectionArgs, null, null, sortOrder);
            // Ties the cursor to uri, so notifyChange from the write methods marks it for requery.
            c.setNotificationUri(contentResolver, uri);
        }
        catch (SQLiteException e)
        {
            Log.e("DailyRecordDbProvider", "Query failed on " + tableName, e);
        }
        return c;
    }

    /**
     * An unmatched URI throws before db.update is reached. A matched one notifies on uri whatever
     * count comes back.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where,
            String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int uriType = uriMatcher.match(uri);
        String tableName = "";

        switch (uriType)
        {
            case DAILYRECORD:
                tableName = "DailyRecord";
                break;
            case DAILYSLEEP:
                tableName = "DailySleep";
                break;
            case STEP_RAW_DATA:
                tableName = "step_raw_data";
                break;
            default:
            {
                throw new SQLException("Failed to insert in " + uri);
            }
        }

        int count = db.update(tableName, values, where,
                whereArgs);
        contentResolver.notifyChange(uri, null);
        return count;
    }
}
