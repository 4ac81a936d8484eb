/*
 * Keeps device records (name, address, serial number, status, type and user slots, all stored as
 * text) in one encrypted SQLCipher table, Ble. A ContentProvider serves the table and maps every
 * URI to it. onCreate builds the static helper and caches the ContentResolver. Each read or write
 * gets a database from the helper, runs against Ble with the caller's clauses unchanged and
 * notifies observers. onUpgrade brings older files up to the columns that createTableSql gives new ones.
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

public class BleDbProvider extends ContentProvider {
    private ContentResolver contentResolver = null;
    /**
     * Shared static helper, null until onCreate runs.
     */
    static BleOpenHelper dbHelper;

    static {
        SQLiteDatabase.loadLibrary("sqlcipher");
    }

    private byte[] getDbKey() {
        return "DB_PASSPHRASE_PLACEHOLDER".getBytes();
    }

    /**
     * New files get every column here at once. Any column added here must also get a step in onUpgrade, or
     * files created at an older version will lack it.
     */
    static String createTableSql = "CREATE TABLE IF NOT EXISTS Ble(_id INTEGER primary key autoincrement, "
        + "name text,address text,serial_number text,date text,"
        + "status text, device_type text, device_type_id text, user_count text, user_index text, manufacturer_id text );";

    private static class BleOpenHelper extends SQLiteOpenHelper {

        public BleOpenHelper(@androidx.annotation.Nullable Context context, @androidx.annotation.NonNull byte[] key) {
            // Version 4 is the schema createTableSql builds, and onUpgrade's steps cover files at versions
            // 1 through 3.
            super(context, "BleDB", key, null, 4, 0, null, null, true);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // There are no else branches, so every step at or above oldVersion runs. For example,
            // a version-2 file skips this block and gains user_count, user_index, device_type_id
            // and then manufacturer_id.
            if (oldVersion <= 1) {
                db.execSQL("ALTER TABLE Ble ADD device_type TEXT");
            }
            if (oldVersion <= 2) {
                db.execSQL("ALTER TABLE Ble ADD user_count TEXT");
                db.execSQL("ALTER TABLE Ble ADD user_index TEXT");
                db.execSQL("ALTER TABLE Ble ADD device_type_id TEXT");
            }

            if (oldVersion <= 3) {
                db.execSQL("ALTER TABLE Ble ADD manufacturer_id TEXT");
            }
        }
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.delete("Ble", where,
                whereArgs);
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
        long rowId = db.insert("Ble", null, values);
        Uri rowUri = ContentUris.withAppendedId(uri, rowId);
        // Notifies on the new row's Uri rather than on uri.
        contentResolver.notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new BleOpenHelper(getContext(), getDbKey());
        contentResolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        qb.setTables("Ble");

        Cursor c = qb.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Lets cursors refresh when a write on uri calls notifyChange.
        c.setNotificationUri(contentResolver, uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where,
            String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update("Ble", values, where,
                whereArgs);
        contentResolver.notifyChange(uri, null);
        return count;
    }

}
