/*
 * Keeps location-track rows (activity id, time, latitude, longitude, altitude and hr) in one
 * encrypted SQLCipher table named GPX, and exposes that table through the ContentProvider
 * interface. onCreate builds a single shared helper and caches the ContentResolver. query, insert,
 * delete and update then reach the table through that helper and either attach or send change
 * notifications on the caller's URI. No URI matching is done, so every URI leads to the same
 * table.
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

public class DbProvider_gpx extends ContentProvider {

    /**
     * Static, so every instance of this provider shares one helper, and each onCreate replaces it;
     * the CRUD methods rely on onCreate having run first.
     */
    static GpxDbHelper dbHelper;
    private ContentResolver resolver = null;
    /**
     * Returns the bytes of the same literal on every call, using the platform default charset, so
     * the key used to open the file never varies.
     */
    private byte[] getPassphrase() {
        return "DB_PASSPHRASE_PLACEHOLDER".getBytes();
    }

    static {
        // Loads the native SQLCipher library when the class is initialised, which is before
        // onCreate can construct the helper.
        SQLiteDatabase.loadLibrary("sqlcipher");
    }

    @Override
    public boolean onCreate() {

        byte[] passphrase = getPassphrase();
        dbHelper = new GpxDbHelper(getContext(), passphrase);

        // Cached so that query can attach it to cursors and the writes can notify through it;
        // requireNonNull makes a missing context fail here at once rather than later.
        resolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }

    private static class GpxDbHelper extends SQLiteOpenHelper {

        public GpxDbHelper(Context context , byte[] passphrase) {
            // Opens the database file GpxDB at schema version 1.
            super(context ,"GpxDB" , passphrase ,null , 1,0,null,null,true );
        }

        // creates the schema
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {

            // Only time is declared timestamp; the coordinates, altitude and hr are declared text,
            // so those columns get text affinity and values come back as strings.
            String gpx_table = "CREATE TABLE GPX"
                    +"(_id INTEGER primary key autoincrement, activity_id text" +
                    ",time timestamp" +
                    ",latitude text" +
                    ",longitude text" +
                    ",altitude text" +
                    ",hr text" +
                    " );";
            sqLiteDatabase.execSQL(gpx_table);
        }

        // drops and recreates the table on version change
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,  int newVersion) {
            // The table is dropped before onCreate recreates it, so every stored GPX row is discarded
            // rather than carried over.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS GPX");
            onCreate(sqLiteDatabase);
        }

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        // Every query reads the GPX table whatever the URI, since no matcher is consulted.
        builder.setTables("GPX");

        // The two nulls are fixed, so only the caller's projection, selection, selectionArgs and
        // sortOrder vary between queries.
        Cursor c = builder.query(sqLiteDatabase, projection, selection,
                selectionArgs, null, null, sortOrder);

        // register to watch a content URI for changes
        c.setNotificationUri(resolver, uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Reports no MIME type for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The value returned by insert is treated as the new row's id; for example, 5 yields the
        // caller's URI with 5 added as its last path segment.
        long rowID = dbHelper.getWritableDatabase().insert("GPX", null, values);

        Uri _uri = ContentUris.withAppendedId(uri, rowID);
        // Observers are told about the row-specific URI, not the collection URI that was passed
        // in.
        resolver.notifyChange(_uri, null);
        return _uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        count = sqLiteDatabase.delete("GPX", selection , selectionArgs );
        // The change is announced on the URI as passed, whatever count is, even zero.
        resolver.notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count;
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        count = sqLiteDatabase.update("GPX", values, selection , selectionArgs );

        // As in delete, the notification goes out for every call, not only when rows changed.
        resolver.notifyChange(uri, null);
        return count;
    }
}
