/*
 * Stores promotion entries in one Promotion table of a SQLCipher database and serves them through
 * a ContentProvider. The provider ignores the Uri path and sends every call to that table.
 * onCreate creates the static dbHelper and keeps the ContentResolver; writes notify through it,
 * and query registers its cursor for those notifications. When the helper's onCreate builds the table, it
 * also loads three default rows through one reused prepared statement.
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
import net.zetetic.database.sqlcipher.SQLiteStatement;

public class PromotionDbProvider extends ContentProvider
{
    /**
     * onCreate passes these bytes to the helper constructor as its key argument.
     */
    private byte[] getKey() {
        return "DATABASE_KEY_PLACEHOLDER".getBytes();
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = db.delete("Promotion",
                selection,
                selectionArgs);
        // Notifies even when num is 0.
        contentResolver.notifyChange(uri, null);
        return num;
    }

    @Override
    public String getType(Uri URI)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowID = db.insert("Promotion",
                null,
                values);
        if (rowID < 0) return null;

        // rowID 7 yields uri followed by /7, and that Uri is the one notified.
        Uri _uri = ContentUris.withAppendedId(uri, rowID);
        contentResolver.notifyChange(_uri, null);
        return _uri;
    }

    /**
     * Package-visible and static, so all instances share one helper; it is null until onCreate.
     */
    static PromotionDbHelper dbHelper;

    @Override
    public boolean onCreate()
    {
        byte [] key = getKey();
        dbHelper = new PromotionDbHelper(getContext(), key);
        contentResolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }

    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder)
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables("Promotion");
        Cursor cursor = sqLiteQueryBuilder.query(db,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
        // The cursor watches the request Uri, which insert, update and delete notify.
        cursor.setNotificationUri(contentResolver, uri);
        return cursor;
    }

    private ContentResolver contentResolver = null;

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = db.update("Promotion", values, selection, selectionArgs);
        contentResolver.notifyChange(uri, null);
        return num;
    }

    private static class PromotionDbHelper
            extends SQLiteOpenHelper
    {
        static {
            // Runs when the helper class initializes, which happens at the first new
            // PromotionDbHelper in onCreate and before its constructor reaches the superclass.
            SQLiteDatabase.loadLibrary("sqlcipher");
        }
        private static final java.lang.String DATABASE_NAME = "PromotionDB";
        private static final int DATABASE_VERSION = 1;

        public PromotionDbHelper(Context context, byte [] key) {
            super(context, DATABASE_NAME, key, null, DATABASE_VERSION, 0, null, null, true);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Fourteen columns with _id first. insert_sql below has no column list, so its
            // placeholders bind in exactly this order and their count must equal this list.
            final String CREATE_DB_SQL = "CREATE TABLE IF NOT EXISTS Promotion(" +
                    "_id INTEGER primary key autoincrement, " +
                    "promotion_id text,"
                            +
                    "type text,"
                            +
                    "frequency text,"
                            +
                    "start_date text,"
                            +
                    "end_date text,"
                            +
                    "priority text,"
                            +
                    "promotion_url text,"
                            +
                    "file_path text,"
                            +
                    "url_link text,"
                            +
                    "text_title text,"
                            +
                    "text_message text,"
                            +
                    "count text,"
                            +
                    "last_show_date text"
                            +
                    " );";
            db.execSQL(CREATE_DB_SQL);
            // seed the table with the default promotions
            String insert_sql = "insert into Promotion values(?,?,?,?,"
                    +
                    "?,?,?,?,"
                    +
                    "?,?,?,?,"
                    +
                    "?,?);";
            // Each row holds 14 strings, one per column, starting with the explicit _id values 1,
            // 2 and 3. A column added to CREATE_DB_SQL needs a matching entry in every row and one
            // more placeholder.
            final String[][] default_rows = {
                    { "1" , "1-1"
                            , "0"
                            , "2"
                            , "2015/01/31"
                            , "2015/04/05"
                            , "0"
                            , ""
                            , ""
                            , "https://tw.yahoo.com/"
                            , "系統維修通知"
                            , "自2015/02/02 起進行系統更新作業，直到2015/02/03開放使用。\n"+
                            "(點選此訊息可查看詳細說明)"
                            , "0"
                            , "" },

                    { "2" , "1-2"
                            , "1"
                            , "2"
                            , "2015/01/31"
                            , "2015/04/10"
                            , "0"
                            , "http://lh5.ggpht.com/_mrb7w4gF8Ds/TCpetKSqM1I/AAAAAAAAD2c/Qef6Gsqf12Y/s144-c/_DSC4374%20copy.jpg"
                            , "1-2.jpg"
                            , "https://www.google.com.tw/"
                            , ""
                            , ""
                            , "0"
                            , "" },

                    { "3" , "1-3"
                            , "1"
                            , "2"
                            , "2015/01/01"
                            , "2015/04/01"
                            , "0"
                            , "http://lh5.ggpht.com/_Z6tbBnE-swM/TB0CryLkiLI/AAAAAAAAVSo/n6B78hsDUz4/s144-c/_DSC3454.jpg"
                            , "1-3.jpg"
                            , "http://www.sportsapp.example/"
                            , ""
                            , ""
                            , "0"
                            , "" },
            };
            // beginTransaction comes before try so that endTransaction in finally pairs with it; setTransactionSuccessful is reached only after
            // every row went through executeInsert without throwing.
            db.beginTransaction();
            try {
                // One statement is prepared and reused for all rows. SQLite counts placeholder
                // positions from 1, so position k receives row[k-1]; for example, position 10
                // takes row[9].
                try (SQLiteStatement sqLiteStatement = db.compileStatement(insert_sql)) {
                for (String[] row : default_rows) {
                    sqLiteStatement.bindString(1, row[0]);
                    sqLiteStatement.bindString(2, row[1]);
                    sqLiteStatement.bindString(3, row[2]);
                    sqLiteStatement.bindString(4, row[3]);
                    sqLiteStatement.bindString(5, row[4]);
                    sqLiteStatement.bindString(6, row[5]);
                    sqLiteStatement.bindString(7, row[6]);
                    sqLiteStatement.bindString(8, row[7]);
                    sqLiteStatement.bindString(9, row[8]);
                    sqLiteStatement.bindString(10, row[9]);
                    sqLiteStatement.bindString(11, row[10]);
                    sqLiteStatement.bindString(12, row[11]);
                    sqLiteStatement.bindString(13, row[12]);
                    sqLiteStatement.bindString(14, row[13]);
                    // Runs once per row, after all 14 positions have been set for that row.
                    sqLiteStatement.executeInsert();
                }
                }
                db.setTransactionSuccessful();
            }finally
            {
                db.endTransaction();
            }
        }

        /**
         * Empty: with DATABASE_VERSION at 1 there are no upgrade steps yet, and raising the
         * version needs steps here.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {

        }
    }
}
