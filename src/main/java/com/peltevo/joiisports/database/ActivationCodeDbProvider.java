/*
 * Keeps activation codes with vendor and customer ids in one encrypted SQLCipher table,
 * activation_code, and serves it through a ContentProvider in which every URI maps to that same
 * table. onCreate builds the static helper and caches the ContentResolver. delete, insert, query
 * and update each take a database from that helper and run against activation_code, passing the
 * caller's clauses through unchanged. Each then notifies observers, so cursors returned by query
 * can refresh.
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

public class ActivationCodeDbProvider extends ContentProvider {
    private ContentResolver contentResolver = null;
    /**
     * Static, so all instances share one helper. It stays null until onCreate assigns it, and
     * every other method dereferences it.
     */
    static ActivationCodeOpenHelper dbHelper;

    static {
        // Runs at class initialization, so the native library is loaded before onCreate constructs
        // the helper.
        SQLiteDatabase.loadLibrary("sqlcipher");
    }

    private byte[] getDbKey() {
        return "DB_PASSPHRASE_PLACEHOLDER".getBytes();
    }

    static String createTableSql = "CREATE TABLE IF NOT EXISTS activation_code(_id INTEGER primary key autoincrement, "
            + "activation_code text, vendor_id text, customer_id text );";

    private static class ActivationCodeOpenHelper extends SQLiteOpenHelper {

        public ActivationCodeOpenHelper(@androidx.annotation.Nullable Context context, @androidx.annotation.NonNull byte[] key) {
            // Version 1 is the only schema, and onUpgrade has an empty body, so this database has no
            // upgrade steps.
            super(context, "ActivationCodeDB", key, null, 1, 0, null, null, true);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.delete("activation_code", where,
                whereArgs);
        // Notifies on uri even when count is 0.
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
        long rowId = db.insert("activation_code", null, values);
        Uri rowUri = ContentUris.withAppendedId(uri, rowId);
        // Notifies on the new row's Uri, not on uri itself.
        contentResolver.notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new ActivationCodeOpenHelper(getContext(), getDbKey());
        contentResolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("activation_code");

        Cursor c = qb.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Registers the cursor for change notices on uri, which the write methods send.
        c.setNotificationUri(contentResolver, uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where,
                      String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update("activation_code", values, where,
                whereArgs);
        contentResolver.notifyChange(uri, null);
        return count;
    }
}
