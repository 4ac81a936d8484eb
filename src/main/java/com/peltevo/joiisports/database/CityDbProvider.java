/*
 * Keeps city entries (city id, name, status and version, all as text) in one encrypted SQLCipher
 * table, City, served through a ContentProvider that maps every URI to that table. onCreate builds
 * the static helper and caches the ContentResolver. delete, insert, query and update each get a
 * database from it, act on City with the caller's where clause and values unchanged, and notify
 * observers.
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

public class CityDbProvider extends ContentProvider {
    private ContentResolver contentResolver = null;
    /**
     * Static and shared by all instances, so any use before onCreate throws NullPointerException.
     */
    static CityOpenHelper dbHelper;

    static {
        SQLiteDatabase.loadLibrary("sqlcipher");
    }

    private byte[] getDbKey() {
        return "DB_PASSPHRASE_PLACEHOLDER".getBytes();
    }

    /**
     * IF NOT EXISTS makes the statement harmless when City already exists in the file.
     */
    static String createTableSql = "CREATE TABLE IF NOT EXISTS City(_id INTEGER primary key autoincrement, "
            + "city_id text,name text,status text,version text );";

    private static class CityOpenHelper extends SQLiteOpenHelper {

        public CityOpenHelper(@androidx.annotation.Nullable Context context, @androidx.annotation.NonNull byte[] key) {
            // Version 1 with an empty onUpgrade, so no column is ever added to an existing City table.
            super(context, "CityDB", key, null, 1, 0, null, null, true);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.delete("City", where, whereArgs);
        // Observers of uri are told even when nothing was deleted.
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
        long rowId = db.insert("City", null, values);
        Uri rowUri = ContentUris.withAppendedId(uri, rowId);
        // Notifies on the row Uri built from uri plus rowId.
        contentResolver.notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new CityOpenHelper(getContext(), getDbKey());
        contentResolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("City");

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
        int count = db.update("City", values, where,
                whereArgs);
        contentResolver.notifyChange(uri, null);
        return count;
    }
}
