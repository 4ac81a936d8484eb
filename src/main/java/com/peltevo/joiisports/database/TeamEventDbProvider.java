/*
 * Stores team events in the TeamEvent table of the SQLCipher database TeamEventDB and serves that
 * table as a ContentProvider for any URI. onCreate fills the static dbHelper and the resolver,
 * which every method and dropAndCreateTables use. bulkInsert treats event_uuid as the key: a row
 * whose event_uuid gets a nonzero result from update is not passed to insertOrThrow. query registers the request
 * URI on its cursor so that it receives notifications.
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

public class TeamEventDbProvider extends ContentProvider {

    private ContentResolver contentResolver = null;
    /**
     * Every column has text affinity, including start_time_long and end_time_long, so they compare
     * as strings in a selection or sort order; for example, "9" sorts after "10".
     */
    static String teamEventTableSql = "CREATE TABLE IF NOT EXISTS TeamEvent(_id INTEGER primary key autoincrement, event_name text, event_uuid text, leader_name text, description text, start_time_long text, end_time_long text, privacy_level text, web_url text, cover_photo_name text );";
    static TeamEventDbHelper dbHelper;

    private static class TeamEventDbHelper extends SQLiteOpenHelper {

        static {
            SQLiteDatabase.loadLibrary("sqlcipher");
        }

        public TeamEventDbHelper(Context context, byte[] key) {
            super(context, "TeamEventDB", key, null, 1, 0, null, null, true);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(teamEventTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        }
    }

    private byte[] getDbKey() {
        return "DB_KEY_PLACEHOLDER".getBytes();
    }

    /**
     * Replaces TeamEvent with an empty table of the current schema; it needs dbHelper from
     * onCreate or it throws NullPointerException.
     */
    public static void dropAndCreateTables() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS TeamEvent");
        db.execSQL(teamEventTableSql);
    }

    /**
     * n runs before the try, setTransactionSuccessful only after all rows pass, and endTransaction always in finally, so a failing
     * row stops the loop and skips setTransactionSuccessful and notifyChange. Returns valuesArray.length whether each
     * row went through update or insertOrThrow.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues values: valuesArray) {
                String columnName = "event_uuid";
                // A row without event_uuid yields the text "null" here, so all such rows share one
                // key.
                String columnValue = String.valueOf(values.get(columnName));
                if (db.update("TeamEvent", values,
                            columnName + "=?", new String[]{columnValue}) != 0) {
                    continue;
                }
                long row_id = db.insertOrThrow("TeamEvent", null, values);
                // A zero or negative result from insertOrThrow raises SQLiteException.
                if (row_id <= 0) {
                    throw new SQLiteException("TeamEventDB: Fail to insert row into " + uri);
                }
            }
            db.setTransactionSuccessful();
            contentResolver.notifyChange(uri, null);
            return valuesArray.length;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // s and its arguments go unchanged to x.
        int deletedRowCount = db.delete("TeamEvent", s, strings);
        contentResolver.notifyChange(uri, null);
        return deletedRowCount;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long row_id = db.insert("TeamEvent", null, contentValues);
        if (row_id < 0) return null;
        uri = ContentUris.withAppendedId(uri, row_id);
        contentResolver.notifyChange(uri, null);
        return uri;
    }

    @Override
    public boolean onCreate() {
        byte[] dbKey = getDbKey();
        // The qualified name refers to the nested helper; the new instance replaces whatever the
        // static field held.
        dbHelper = new TeamEventDbProvider.TeamEventDbHelper(getContext(), dbKey);
        contentResolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("TeamEvent");
        // db, projection, selection, selectionArgs, groupBy, having, sortOrder
        Cursor c = builder.query(db, strings, s, strings1, null,null, s1);
        // Lets the cursor hear notifyChange calls that bulkInsert, insert and update make on this
        // URI.
        c.setNotificationUri(contentResolver, uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int updatedRowCount = db.update("TeamEvent", contentValues, s, strings);
        // Notifies even when the count is 0.
        contentResolver.notifyChange(uri, null);
        return updatedRowCount;
    }
}
