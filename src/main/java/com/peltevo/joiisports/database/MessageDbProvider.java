/*
 * Holds notification messages in the encrypted table MessageNotify and offers query, insert,
 * update and delete on it through ContentProvider. onCreate builds a static helper with the key
 * and caches the resolver. query registers its cursor on the uri, and each write notifies on that
 * uri, or on the new row's uri for insert, so open lists see changes. The uri never picks rows;
 * filtering comes only from selection and selectionArgs.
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

public class MessageDbProvider extends ContentProvider {

    /**
     * Shared by all instances and by resetTable; it is null until onCreate runs.
     */
    static MessageDbHelper dbHelper;
    static {
        SQLiteDatabase.loadLibrary("sqlcipher");
    }
    private static class MessageDbHelper extends SQLiteOpenHelper {

        public MessageDbHelper(Context context, byte[] key) {
            super(context, "MessageNotifyDB", key, null, 2, 0, null, null, true); // 2 NOTE: Update DB version ++ on database change
        }

        // Creates the schema on first open
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTableSql);
        }

        // Migrates an older schema
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The switch matches the exact oldVersion, not `<=` as the other helpers do, so only a
            // version-1 file runs the ALTER. A later case 2 would run for version-1 files only if
            // case 1 fell through to it.
            switch (oldVersion) {
                case 1:
                    db.execSQL("ALTER TABLE MessageNotify ADD type TEXT");
                    break;
            }
        }
    }

    private byte[] getCipherKey() {
        String key = "DB_CIPHER_KEY_PLACEHOLDER";
        return key.getBytes();
    }

    /**
     * Already includes the type column that the upgrade adds, so new and upgraded files end with
     * the same columns. _id autoincrement gives each message an increasing id.
     */
    static String createTableSql = "CREATE TABLE IF NOT EXISTS MessageNotify(_id INTEGER primary key autoincrement, notify_user_id text,eventype_id text,event_time_long text,ref_id text,sender text,sender_uuid text,variable_1 text,variable_2 text,variable_3 text,variable_4 text,variable_5 text,is_read text,is_reply text,is_delete text,type text,date text );";

    private ContentResolver contentResolver = null;



    /**
     * Deletes every message by dropping and recreating MessageNotify. It sends no notifyChange and
     * needs dbHelper from onCreate.
     */
    public static void resetTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS MessageNotify");
        db.execSQL(createTableSql);
    }

    @Override
    public boolean onCreate() {
        byte[] key = getCipherKey();
        dbHelper = new MessageDbHelper(getContext(), key);
        contentResolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String table = "MessageNotify";
        qb.setTables(table);
        Cursor c = qb.query(
                db,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
        // Observers of this cursor are told when insert, update or delete notify on this uri or a
        // uri below it.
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
        String table = "MessageNotify";

        long rowID = db.insert(table, null, values);

        /** If record is inserted */
        if (rowID > 0) {
            // Appends the positive rowID to the uri and notifies on that row uri. A non-positive
            // rowID returns null without notifying.
            Uri _uri = ContentUris.withAppendedId(uri, rowID);
            contentResolver.notifyChange(_uri, null);
            return _uri;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = "MessageNotify";
        int count = 0;

                // Returns the deleted row count; notification follows even when nothing matched.
                count = db.delete(table, selection, selectionArgs);
        contentResolver.notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = "MessageNotify";
        // Every row matching selection gets the given values, and notification goes to the
        // caller's uri regardless of count.
        int count =db.update(table,values,selection,selectionArgs);
        contentResolver.notifyChange(uri, null);
        return count;
    }
}
