/*
 * Exposes the single Sports_Type table of the SQLCipher database SportsTypeDB as a
 * ContentProvider, with no URI matching, so every URI reaches the same table. onCreate builds the
 * static dbHelper and caches the ContentResolver that all other methods use, so they depend on it
 * having run. Writes notify the caller's URI, and query registers that URI on the returned cursor.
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

public class SportsTypeDbProvider extends ContentProvider {

    private ContentResolver contentResolver = null;
    /**
     * IF NOT EXISTS lets r run this on a file that already has the table.
     */
    static String sportsTypeTableSql = "CREATE TABLE IF NOT EXISTS Sports_Type(_id INTEGER primary key autoincrement, sports_id text,name text,status text,version text );";
    static SportsTypeDbHelper dbHelper;

    private static class SportsTypeDbHelper extends SQLiteOpenHelper {

        static {
            SQLiteDatabase.loadLibrary("sqlcipher");
        }

        public SportsTypeDbHelper(Context context, byte[] key) {
            // Version 1 leaves z nothing to do, so its body is empty; a later schema change needs
            // a higher number here and matching steps in onUpgrade.
            super(context, "SportsTypeDB", key, null, 1, 0, null, null, true);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(sportsTypeTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        }
    }

    private byte[] getDbKey() {
        return "DB_KEY_PLACEHOLDER".getBytes();
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The URI path is never checked, so any URI deletes from Sports_Type using selection s.
        int deletedRowCount = db.delete("Sports_Type", s, strings);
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
        long row_id = db.insert("Sports_Type", null, contentValues);
        // The notified and returned URI carries row_id as its last segment, so row 3 gives the
        // given URI plus /3.
        uri = ContentUris.withAppendedId(uri, row_id);
        contentResolver.notifyChange(uri, null);
        return uri;
    }

    @Override
    public boolean onCreate() {
        byte[] dbKey = getDbKey();
        // Reassigns the static helper that all instances share.
        dbHelper = new SportsTypeDbHelper(getContext(), dbKey);
        contentResolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("Sports_Type");
        // db, projection, selection, selectionArgs, groupBy, having, sortOrder
        Cursor c = builder.query(db, strings, s, strings1, null,null, s1);
        // Observers of this URI hear of later changes made through delete, insert or update,
        // because each of them notifies the URI it is given.
        c.setNotificationUri(contentResolver, uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int updatedRowCount = db.update("Sports_Type", contentValues, s, strings);
        contentResolver.notifyChange(uri, null);
        return updatedRowCount;
    }
}
