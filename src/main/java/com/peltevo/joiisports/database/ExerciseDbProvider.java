/*
 * Exposes the encrypted SQLCipher table Exercise to the app through the Android ContentProvider
 * interface. onCreate builds one static helper from a key and caches the ContentResolver. Every
 * query, insert, update and delete then works on that shared helper against the fixed table. Each
 * write calls notifyChange, which reaches cursors that query registered on the same uri. The uri
 * never picks rows, so callers filter only through selection and selectionArgs. The schema lives
 * in two places that must agree: createTableSql for new files and resets, and the versioned ALTER
 * steps in onUpgrade for older files.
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

import com.peltevo.joiisports.util.AppUtils;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;
import net.zetetic.database.sqlcipher.SQLiteQueryBuilder;

public class ExerciseDbProvider extends ContentProvider {
    /**
     * Shared by every instance and by the static resetTable, and each onCreate replaces it. It is
     * null until onCreate runs, so resetTable called earlier throws NullPointerException.
     */
    static ExerciseDbHelper dbHelper;
    static {
        // Runs once at class initialisation, so the native sqlcipher library is loaded before
        // onCreate builds any helper or database object.
        SQLiteDatabase.loadLibrary("sqlcipher");
    }

    private static class ExerciseDbHelper extends SQLiteOpenHelper {

        public ExerciseDbHelper(Context context, byte[] key) {
            // The key bytes from getCipherKey and the version 15 go to the superclass. onUpgrade compares
            // oldVersion against steps up to 14, so the highest step stays one below this number.
            super(context, "ExerciseDB", key, null, 15, 0, null, null, true); // NOTE: Update DB version ++ on database change
        }

        // Creates the schema on first open
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTableSql);
        }

        // Migrates an older schema step by step
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each check is a bare `<=` with no else, so an older file runs every later step in
            // order. For example, oldVersion 12 runs the 12, 13 and 14 blocks and gains
            // hiitUserPlanId, userHiitPlanData, postPrivacyLevel, hr_device_info and app.
            if (oldVersion <= 1) {
                db.execSQL("ALTER TABLE Exercise ADD connect_time TEXT");
            }

            if (oldVersion <= 2) {
                db.execSQL("ALTER TABLE Exercise ADD zone_15 TEXT");
            }

            if (oldVersion <= 3) {
                db.execSQL("ALTER TABLE Exercise ADD device_vendor_id TEXT");
            }

                if (oldVersion <= 4) {
                    db.execSQL("ALTER TABLE Exercise ADD like_user_latest TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD user_post_id TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD post_state TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD time_zone_id TEXT");
                }

                if (oldVersion <= 5) {
                    db.execSQL("ALTER TABLE Exercise ADD achieved_event_list TEXT");
                }

                if (oldVersion <= 6) {
                    db.execSQL("ALTER TABLE Exercise ADD min_hr TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD mets TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD mets_min TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD pai TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD elevation TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD efficiency TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD feel TEXT");
                }

                if (oldVersion <= 7) {
                    db.execSQL("ALTER TABLE Exercise ADD has_youbike_record TEXT");
                }

                if (oldVersion <= 8) {
                    db.execSQL("ALTER TABLE Exercise ADD elevation_gain TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD min_elevation TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD max_elevation TEXT");
                }

                if (oldVersion <= 9) {
                    db.execSQL("ALTER TABLE Exercise ADD gym_joii_server_id TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD gym_joii_server_ip TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD gym_classroom_id TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD gym_seat_id TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD spinning_bike_name TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD spinning_bike_address TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD total_work_kj TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD cadence_average_rpm TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD cadence_max_rpm TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD resistance_average_percent TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD resistance_max_percent TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD power_average_watt TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD power_max_watt TEXT");
                }

                if (oldVersion <= 10 ) {
                    db.execSQL("ALTER TABLE Exercise ADD lower_bound_zone_2 TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD lower_bound_zone_25 TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD lower_bound_zone_3 TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD lower_bound_zone_4 TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD is_delete_for_stats TEXT");
                }

                if (oldVersion <= 11) {
                    db.execSQL("ALTER TABLE Exercise ADD valid_count TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD valid_duration TEXT");
                }

                if (oldVersion <= 12) {
                    db.execSQL("ALTER TABLE Exercise ADD hiitUserPlanId TEXT");
                    db.execSQL("ALTER TABLE Exercise ADD userHiitPlanData TEXT");
                }

                if (oldVersion <= 13) {
                    db.execSQL("ALTER TABLE Exercise ADD postPrivacyLevel TEXT");
                }

                if (oldVersion <= 14) {
                    db.execSQL("ALTER TABLE Exercise ADD hr_device_info TEXT");
                    // app is the only column added as INTEGER, and createTableSql declares it
                    // integer too, so new and upgraded files give it the same SQLite type
                    // affinity.
                    db.execSQL("ALTER TABLE Exercise ADD app INTEGER");

                }
        }
    }

    /**
     * The key comes from a string constant through String.getBytes, which uses the platform
     * default charset. The same bytes reach the helper on every onCreate, and an existing
     * encrypted file needs identical bytes each time it is opened.
     */
    private byte[] getCipherKey() {
        String key = "DB_CIPHER_KEY_PLACEHOLDER";
        return key.getBytes();
    }

    /**
     * Used by onCreate and by resetTable. It already lists every column the onUpgrade steps add, ending with
     * hr_device_info and app, so a new column belongs both here and in a new onUpgrade step. IF NOT EXISTS
     * makes a run against an existing table do nothing.
     */
    static String createTableSql = "CREATE TABLE IF NOT EXISTS Exercise(_id INTEGER primary key autoincrement, type_id text,target_id text,target_value text,start_date text,end_date text,effective_time text,effective_calorie text,calorie text,distance text,average_speed text,average_heart_rate text,max_heart_rate text,note text,upload text,share text,latitute text,longitude text,server_exercise_id text, memo_count text,like_count text,effective_heart_rate text,zone_0 text,zone_1 text,zone_2 text,zone_3 text,rest_heart_rate text,weight text,age text,gender text,location text,download text,status text,hide text,total_time text,profile_id text,zip_upload text,zip_file_path text,startdate_timezone text,ble_device text,is_connect_device text,exercise_date text,upload_date text,start_date_string text,end_date_string text,data_from_heartrate_device text,fail_reason_333150 text,is_qualify_333150 text,is_migrated_data text,connect_time text,zone_15 text,device_vendor_id text,like_user_latest text,user_post_id text,post_state text,time_zone_id text,achieved_event_list text,min_hr text,mets text,mets_min text,pai text,elevation text,efficiency text,feel text,has_youbike_record text,elevation_gain text,min_elevation text,max_elevation text,gym_joii_server_id text,gym_joii_server_ip text,gym_classroom_id text,gym_seat_id text,spinning_bike_name text,spinning_bike_address text,total_work_kj text,cadence_average_rpm text,cadence_max_rpm text,resistance_average_percent text,resistance_max_percent text,power_average_watt text,power_max_watt text,lower_bound_zone_2 text,lower_bound_zone_25 text,lower_bound_zone_3 text,lower_bound_zone_4 text,is_delete_for_stats text,valid_count text,valid_duration text,hiitUserPlanId text,userHiitPlanData text,postPrivacyLevel text,hr_device_info text,app integer);";

    /**
     * Assigned in onCreate and used by every write to notify observers; it is null before
     * onCreate.
     */
    private ContentResolver contentResolver = null;

    /**
     * Removes every Exercise row by dropping the table and rebuilding it from createTableSql. It
     * sends no notifyChange and depends on dbHelper having been set by onCreate.
     */
    public static void resetTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS Exercise");
        db.execSQL(createTableSql);
    }

    @Override
    public boolean onCreate() {
        byte[] key = getCipherKey();
        dbHelper = new ExerciseDbHelper(getContext(), key);
        // requireNonNull throws NullPointerException here, at creation, when no context is
        // attached, rather than later inside a write.
        contentResolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // The uri does not choose the table or the rows; the result is filtered only by selection
        // and selectionArgs, which are passed through unchanged along with projection and
        // sortOrder.
        String table = "Exercise";

        qb.setTables(table);
        Cursor c = qb.query(
                db,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
        // Registers the cursor on uri, so a later notifyChange from insert, update, delete or
        // bulkInsert on this uri, or on a uri below it, reaches observers of the cursor.
        c.setNotificationUri(contentResolver, uri);

        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = "Exercise";

        long rowID = db.insert(table, null, values);

        /** If record is inserted */
        if (rowID > 0) {
            // Builds the new row's uri by appending the id as the last path segment; a rowID of 42
            // turns the given uri into the same uri ending in /42. Notification goes to that
            // narrower uri. A non-positive rowID skips notification and logging and returns null.
            Uri _uri = ContentUris.withAppendedId(uri, rowID);
            contentResolver.notifyChange(_uri, null);
            // Logs the milliseconds elapsed since startTime, taken on entry, so the cost covers
            // the insert and the notification.
            AppUtils.log("ExerciseDbProvider", "insert spent: " + ( System.currentTimeMillis() - startTime ));
            return _uri;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = "Exercise";

        int count = 0;
        count = db.delete(table, selection, selectionArgs);
        // Notifies on the caller's uri even when count is 0, so observers are told about a delete
        // that matched nothing.
        contentResolver.notifyChange(uri, null);

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = "Exercise";
        int count =db.update(table,values,selection,selectionArgs);
        // As in delete, notification goes to the uri passed in, whatever count is.
        contentResolver.notifyChange(uri, null);

        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = "Exercise";
        // beginTransaction is called before the loop, and endTransaction runs in the finally block on every path. setTransactionSuccessful is
        // reached only after every value has been updated or inserted, so a failed insert throws
        // past both setTransactionSuccessful and the notifyChange.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // update an existing row first, insert only if none matched
                String query = "server_exercise_id=?";
                String id = value.getAsString("server_exercise_id");
               // Every existing row holding this server_exercise_id is overwritten with all of the
               // value's columns. For example, three values whose first two ids already exist
               // update those rows, insert the third, and still return 3.
               int count = db.update(table, value, query, new String[] {id});
                if(count==0){
                    long rowID = db.insertOrThrow(table, null, value);
                    if (rowID <= 0) {
                        throw new SQLiteException("ExerciseDbProvider: Fail to insert row into " + uri);
                    }
                }

            }
            db.setTransactionSuccessful();
            contentResolver.notifyChange(uri, null);
            // Returns the number of values passed in, not the number of rows inserted, because
            // updated rows count the same as inserted ones.
            return values.length;
        } finally {
            db.endTransaction();
        }
    }
}
