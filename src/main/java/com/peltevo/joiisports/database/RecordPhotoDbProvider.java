/*
 * Records photos tied to exercises in one RecordPhoto table of a SQLCipher database, exposed
 * through a ContentProvider that sends every Uri to that table. onCreate sets the static dbHelper
 * and keeps the ContentResolver for notifications. bulkInsert adds many rows within one n…endTransaction
 * block, and the static dropTable resets the table. RECORD_PHOTO_TABLE_NAME in the helper names
 * the table for the CREATE statement and for every operation.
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

public class RecordPhotoDbProvider extends ContentProvider {

    /**
     * Drops and recreates the table, losing all rows; dbHelper must already have been set by
     * onCreate.
     */
    public static void dropTable(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + RecordPhotoDbHelper.RECORD_PHOTO_TABLE_NAME);
        db.execSQL(createRecordPhotoSql);
    }

    private byte[] getKey() {
        return "DATABASE_KEY_PLACEHOLDER".getBytes();
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = db.delete(RecordPhotoDbHelper.RECORD_PHOTO_TABLE_NAME,
                selection,
                selectionArgs);
        contentResolver.notifyChange(uri, null);
        return num;
    }

    @Override
    public String getType(Uri URI) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowID = db.insert(RecordPhotoDbHelper.RECORD_PHOTO_TABLE_NAME,
                null,
                values);
        if (rowID < 0) return null;

        // rowID 4 yields uri followed by /4, which is the Uri notified.
        Uri _uri = ContentUris.withAppendedId(uri, rowID);
        contentResolver.notifyChange(_uri, null);

        return _uri;
    }

    /**
     * Package-visible and static, shared by all instances; it is null until onCreate.
     */
    static RecordPhotoDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        byte [] key = getKey();
        dbHelper = new RecordPhotoDbHelper(getContext(), key);
        contentResolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }

    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {


        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(RecordPhotoDbHelper.RECORD_PHOTO_TABLE_NAME);
        Cursor cursor = sqLiteQueryBuilder.query(db,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
        // Registered on the request Uri so that insert, update and bulkInsert notifications reach
        // this cursor.
        cursor.setNotificationUri(contentResolver, uri);
        return cursor;
    }

    private ContentResolver contentResolver = null;

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = db.update(RecordPhotoDbHelper.RECORD_PHOTO_TABLE_NAME,
                values,
                selection,
                selectionArgs);
        contentResolver.notifyChange(uri, null);
        return num;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Every value must produce a row id above 0. The first failure throws out of the loop,
            // so setTransactionSuccessful and notifyChange are skipped and only endTransaction in finally runs.
            for (ContentValues value : values) {
                long rowID = db.insertOrThrow(RecordPhotoDbHelper.RECORD_PHOTO_TABLE_NAME,
                        null,
                        value);
                if (rowID <= 0) {
                    throw new SQLiteException("RecordPhotoDbProvider: Fail to insert row into "+uri);
                }

            }
            db.setTransactionSuccessful();
            contentResolver.notifyChange(uri, null);
        }finally
        {
            db.endTransaction();
        }
        // Returns the array length; an empty array still runs setTransactionSuccessful, notifies, and returns 0.
        return values.length;
    }

    /**
     * Built at class load from the helper's constant, so renaming RECORD_PHOTO_TABLE_NAME changes
     * every statement at once; all columns are text.
     */
    static String createRecordPhotoSql =
            "CREATE TABLE IF NOT EXISTS "+ RecordPhotoDbHelper.RECORD_PHOTO_TABLE_NAME + "(" +
            "_id INTEGER primary key autoincrement, " +
            "exercise_id_local text,"
                    +
            "exercise_id_server text,"
                    +
            "photo_name text,"
                    +
            "save_path text,"
                    +
            "is_upload text, "
                    +
            "sort_num text, "
                    +
            "photo_id_server text, "
                    +
            "photo_uuid text"
                    +
            " );";

    private static class RecordPhotoDbHelper
            extends SQLiteOpenHelper {
        static {
            // Runs when the helper class initializes, which first happens when onCreate constructs
            // the helper.
            SQLiteDatabase.loadLibrary("sqlcipher");
        }
        private static final java.lang.String DATABASE_NAME = "RecordPhotoDB";
        private static final int DATABASE_VERSION = 1;

        public RecordPhotoDbHelper(Context context, byte [] key) {
            super(context, DATABASE_NAME, key, null, DATABASE_VERSION, 0, null, null, true);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            db.execSQL(createRecordPhotoSql);
        }

        /**
         * Empty: version 1 has no upgrade steps, so raising DATABASE_VERSION needs steps added
         * here.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        private static final java.lang.String RECORD_PHOTO_TABLE_NAME = "RecordPhoto";

    }
}
