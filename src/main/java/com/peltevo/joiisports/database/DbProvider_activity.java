/*
 * Keeps activity records (account, type, date, distance, speed, calorie, zone and location fields)
 * in one encrypted SQLCipher table, Activity. A ContentProvider serves the table and maps every
 * URI to it. onCreate builds the static helper and caches the ContentResolver. delete, insert,
 * query and update each get a database from it, act on Activity with the caller's clauses and
 * notify observers. activityColumns gives callers a full projection, and onUpgrade adds columns version by
 * version so older files reach the schema onCreate creates.
 */
package com.peltevo.joiisports.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Objects;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;
import net.zetetic.database.sqlcipher.SQLiteQueryBuilder;

public class DbProvider_activity extends ContentProvider {
    private ContentResolver contentResolver = null;
    /**
     * Static and shared, and null until onCreate, so any call before it throws
     * NullPointerException.
     */
    static ActivityOpenHelper dbHelper;
    /**
     * Public base URI string; nothing in this class reads it.
     */
    public static String contentUriString = "content://com.peltevo.joiisports.db_activity";

    static {
        SQLiteDatabase.loadLibrary("sqlcipher");
    }

    private byte[] getDbKey() {
        return "DB_PASSPHRASE_PLACEHOLDER".getBytes();
    }

    /**
     * Lists every column of the table, but weight, age and gender come in a different order than
     * in onCreate's CREATE. A projection built from it returns columns in this array's order. A column
     * added in onCreate and onUpgrade is missing from such projections until it is added here too.
     */
    public static final String[] activityColumns = new String[] { "_id",
            "account", "type", "date", "time", "distance", "speed", "calorie",
            "hrm", "max_hrm", "photo", "note", "upload", "first", "share",
            "end", "effective_time", "latitute", "longitude", "effect_hrm",
            "zone_0", "zone_1", "zone_2", "zone_3", "rest_hr", "gender",
            "weight", "age", "esti_calorie", "esti_effect_time", "bt_connect",
                "location", "download", "start_time_utc_in_secs", "timezone"};

    private static class ActivityOpenHelper extends SQLiteOpenHelper {

        public ActivityOpenHelper(@androidx.annotation.Nullable Context context, @androidx.annotation.NonNull byte[] key) {
            // Version 5 matches the CREATE in onCreate, and onUpgrade covers files at versions 1 through 4.
            super(context, "ActivityDB", key, null, 5, 0, null, null, true);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Without IF NOT EXISTS, this statement fails on a file that already has an Activity
            // table. date and end are declared timestamp, which SQLite gives NUMERIC affinity,
            // while the other columns are text.
            db.execSQL("CREATE TABLE Activity(_id INTEGER primary key autoincrement, "
                    + "account text,type text,date timestamp,time text,"
                    + "distance text,speed text,calorie text,hrm text,max_hrm text,"
                    + "photo text,note text,upload text,first text,share text,"
                    + "end timestamp,effective_time text,"
                    + "latitute text,longitude text, "
                    + "effect_hrm text,"
                    + "zone_0 text,"
                    + "zone_1 text,"
                    + "zone_2 text,"
                    + "zone_3 text,"
                    + "rest_hr text,"
                    + "weight text,"
                    + "age text,"
                    + "gender text,"
                    + "esti_calorie text,"
                    + "esti_effect_time text,"
                    + "bt_connect text,"
                    + "location text,"
                    + "download text,"
                    + "start_time_utc_in_secs text,"
                    + "timezone text"
                    + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // The checks have no else, so a file runs every block from its version up. For
            // example, a version-3 file skips the first two and gains location, download,
            // start_time_utc_in_secs and timezone.
            if (oldVersion <= 1)
            {
                sqLiteDatabase.execSQL("ALTER TABLE Activity ADD effect_hrm TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE Activity ADD zone_0 TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE Activity ADD zone_1 TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE Activity ADD zone_2 TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE Activity ADD zone_3 TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE Activity ADD rest_hr TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE Activity ADD weight TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE Activity ADD age TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE Activity ADD gender TEXT");
            }
            if (oldVersion <= 2)
            {
                sqLiteDatabase.execSQL("ALTER TABLE Activity ADD esti_calorie TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE Activity ADD esti_effect_time TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE Activity ADD bt_connect TEXT");
            }
            if (oldVersion <= 3)
            {
                sqLiteDatabase.execSQL("ALTER TABLE Activity ADD location TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE Activity ADD download TEXT");
            }
            if (oldVersion <= 4)
            {
                sqLiteDatabase.execSQL("ALTER TABLE Activity ADD start_time_utc_in_secs TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE Activity ADD timezone TEXT");
            }
            return;
        }
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.delete("Activity", where,
                whereArgs);
        // Observers of uri are notified whether or not any row was deleted.
        contentResolver.notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert("Activity", null, values);
        // Only a positive row id yields a Uri and a notification; otherwise observers are not told
        // and null comes back.
        if (rowId > 0) {
            Uri rowUri = ContentUris.withAppendedId(uri, rowId);
            contentResolver.notifyChange(rowUri, null);
            return rowUri;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new ActivityOpenHelper(getContext(), getDbKey());
        contentResolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        qb.setTables("Activity");

        Cursor c = qb.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Ties the cursor to uri, so the notifyChange calls in the write methods mark it for
        // requery.
        c.setNotificationUri(contentResolver, uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where,
            String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update("Activity", values, where,
                whereArgs);
        // Notifies on uri even when count is 0.
        contentResolver.notifyChange(uri, null);
        return count;
    }
}
