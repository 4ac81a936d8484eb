/*
 * Keeps timed integer samples, each with an activity id and a note, in one encrypted SQLCipher
 * table named Heart_rate, and exposes it through the ContentProvider interface. There is no URI
 * matching, so every URI reaches that table. onCreate creates the shared static helper and caches
 * the resolver, and each method then works on a handle from that helper and sends or attaches
 * change notifications. bulkInsert groups a batch between beginTransaction and endTransaction and sends its notification only
 * after every row in the batch has passed its id check.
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

public class DbProvider_hr extends ContentProvider {

    /**
     * Shared by every instance of this provider and set in onCreate; the CRUD methods depend on it
     * being set first.
     */
    static HrDbHelper dbHelper;
    private ContentResolver resolver = null;
    private byte[] getPassphrase() {
        // Gives the same literal bytes on every call, in the platform default charset, so the key
        // never varies between opens.
        return "DB_PASSPHRASE_PLACEHOLDER".getBytes();
    }

    static {
        // Loads the SQLCipher native library at class initialisation, before onCreate builds the
        // helper.
        SQLiteDatabase.loadLibrary("sqlcipher");
    }

    @Override
    public boolean onCreate() {

        byte[] passphrase = getPassphrase();
        dbHelper = new HrDbHelper(getContext(), passphrase);

        // requireNonNull fails here if there is no context, rather than later when a method uses
        // resolver.
        resolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }

    private static class HrDbHelper extends SQLiteOpenHelper {

        public HrDbHelper(Context context , byte[] passphrase) {
            // Opens the file HRDB at schema version 1.
            super(context ,"HRDB" , passphrase ,null , 1,0,null,null,true );
        }

        // creates the schema
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {

            // value is declared integer, so samples keep integer affinity, while activity_id and
            // note are text and time is timestamp.
            String gpx_table = "CREATE TABLE Heart_rate"
                    +"(_id INTEGER primary key autoincrement, activity_id text" +
                    ",time timestamp" +
                    ",value integer" +
                    ",note text" +
                    " );";
            sqLiteDatabase.execSQL(gpx_table);
        }

        // drops and recreates the table on version change
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,  int newVersion) {
            // The table is dropped before onCreate recreates it, so all stored samples are discarded
            // rather than migrated.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Heart_rate");
            onCreate(sqLiteDatabase);
        }

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        // Every query goes to Heart_rate whatever the URI holds.
        builder.setTables("Heart_rate");

        Cursor c = builder.query(sqLiteDatabase, projection, selection,
                selectionArgs, null, null, sortOrder);

        // register to watch a content URI for changes
        c.setNotificationUri(resolver, uri);

        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The value from insert is appended to the caller's URI as the row id, and observers hear
        // about that row's URI, not the one passed in.
        long rowID = dbHelper.getWritableDatabase().insert("Heart_rate", null, values);

        Uri _uri = ContentUris.withAppendedId(uri, rowID);
        resolver.notifyChange(_uri, null);
        return _uri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // beginTransaction is called outside the try, but every path after it passes through the finally block,
        // so each call here is paired with exactly one endTransaction.
        database.beginTransaction();

        try {
            for (ContentValues value : values) {
                // Each row must yield an id above zero. The first row that does not makes the
                // method throw, which skips setTransactionSuccessful and the notification while finally still calls endTransaction.
                long id = database.insertOrThrow("Heart_rate", null, value);
                if (id <= 0) {
                    throw new SQLiteException(
                            "DbProvider_hr: Fail to insert row into " + uri);
                }
            }
            // Reached only once every row in the loop has passed the id check.
            database.setTransactionSuccessful();
            // A single notification on the passed URI covers the whole batch, rather than one per
            // row as insert sends.
            resolver.notifyChange(uri, null);
            // Returns the input length. This equals the rows processed, because a failing row
            // throws before this point; an empty array runs no loop and returns 0.
            return values.length;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        // The caller's selectionArgs go to x together with the selection; the count is returned
        // even when it is zero, and the notification is sent either way.
        int count = sqLiteDatabase.delete("Heart_rate", selection, selectionArgs);
        resolver.notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Like delete, passes selectionArgs along and notifies on the passed URI regardless of
        // count.
        int count = sqLiteDatabase.update("Heart_rate", values, selection, selectionArgs);

        resolver.notifyChange(uri, null);
        return count;
    }
}
