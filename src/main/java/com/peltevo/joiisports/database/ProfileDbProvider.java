/*
 * Keeps user profiles as rows of a single Profile table in a SQLCipher database behind a
 * ContentProvider. No UriMatcher is used, so every Uri reaches the same table, and selection and
 * selectionArgs alone decide which rows are touched. onCreate sets the static dbHelper and the
 * resolver used for change notifications. query also catches SQLiteException and, when the file is
 * corrupt, deletes the database file and builds a new helper, so later calls open a new file.
 */
package com.peltevo.joiisports.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.peltevo.joiisports.util.AppUtils;

import java.util.Objects;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteNotADatabaseException;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;
import net.zetetic.database.sqlcipher.SQLiteQueryBuilder;

public class ProfileDbProvider extends ContentProvider {

    static {
        SQLiteDatabase.loadLibrary("sqlcipher");
    }

    /**
     * Drops Profile and recreates it from createProfileSql, losing every row; it needs onCreate to
     * have set dbHelper first.
     */
    public static void dropTable(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS Profile");
        db.execSQL(createProfileSql);
    }
    private byte[] getKey() {
        return "DATABASE_KEY_PLACEHOLDER".getBytes();
    }

    /**
     * Does nothing when getContext returns null. Otherwise it removes the file named by
     * DATABASE_NAME and replaces dbHelper with a new helper using the same key bytes, so the next
     * call opens a new file.
     */
    private void recreateDatabase() {
        Context context = getContext();
        if (context != null) {
            dbHelper.close();
            context.deleteDatabase(ProfileDbHelper.DATABASE_NAME);
            dbHelper = new ProfileDbProvider.ProfileDbHelper(context, getKey());
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = db.delete("Profile",
                selection,
                selectionArgs);
        // Notifies uri even when num is 0.
        contentResolver.notifyChange(uri, null);
        return num;
    }

    @Override
    public String getType(Uri URI) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long start_time = System.currentTimeMillis();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowID = db.insert("Profile", null, values);
        // A rowID of 0 or below counts as failure: nothing is notified or logged, and the caller
        // gets null instead of a Uri.
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(uri, rowID);
            contentResolver.notifyChange(_uri, null);
            // Logs elapsed milliseconds; a start at 1000 and a finish at 1012 logs 12.
            AppUtils.log("ProfileDbProvider", "insert spent: "+(System.currentTimeMillis()-start_time));
            return _uri;
        }
        return null;
    }

    /**
     * Static, and replaced by both onCreate and recreateDatabase, so all instances use whichever
     * helper was set last.
     */
    private static ProfileDbProvider.ProfileDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        byte [] key = getKey();
        dbHelper = new ProfileDbProvider.ProfileDbHelper(getContext(), key);
        contentResolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }


    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {
        long start_time = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
            sqLiteQueryBuilder.setTables("Profile");
            cursor = sqLiteQueryBuilder.query(db,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder);
            // Reached only when the query succeeds. After an SQLiteException the method returns
            // null, so callers must handle a null cursor.
            cursor.setNotificationUri(contentResolver, uri);
        }catch (SQLiteException e){
            // the database file is corrupt; delete it and start with a new one
            if (e instanceof SQLiteDatabaseCorruptException || e instanceof SQLiteNotADatabaseException) {
                recreateDatabase();
            }
        }
        return cursor;
    }

    private ContentResolver contentResolver = null;

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        long start_time = System.currentTimeMillis();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int nums = db.update("Profile",
                values,
                selection,
                selectionArgs);
        contentResolver.notifyChange(uri, null);
        return nums;
    }



    /**
     * A column added here also needs an ALTER block in onUpgrade, or upgraded databases will lack it while
     * fresh ones have it.
     */
    static String createProfileSql =
            "CREATE TABLE IF NOT EXISTS Profile(" +
            "_id INTEGER primary key autoincrement, " +
            "email text,"+
            "name text,"+
            "password text,"+
            "birthday text,"+
            "weight text,"+
            "height text,"+
            "gender text,"+
            "phone text,"+
            "rest_heart_rate text,"+
            "user_id text,"+
            "facebook_id text,"+
            "login_type text,"+
            "upload text,"+
            "search_setting text,"+
            "push_setting text,"+
            "location_setting text,"+
            "location text,"+
            "favorite_sports text,"+
            "image_path text, "+
            "user_preference_long text, " +
            "is_use_trial_activation_code text, " +
            "trial_actiavtion_code_end_time_long text, " +
            "user_id_name text, " +
            "birthday_update_times text ," +
            "privilege text ," +
            "vendor_ids text ," +
            "customer_ids text, "+
            "personLikedCount text, "+
            "expertise_ids text, "+
            "member_level text, " +
            "referrals_name text, " +
            "referrals_phone_num text " +
            ");";


    private static class ProfileDbHelper extends SQLiteOpenHelper {
        private static final java.lang.String DATABASE_NAME = "ProfileDB";
        /**
         * Version 4 pairs with the three upgrade blocks in onUpgrade.
         */
        private static final int DATABASE_VERSION = 4;

        public ProfileDbHelper(Context context, byte [] key) {
            super(context, DATABASE_NAME, key, null, DATABASE_VERSION, 0, null, null, true);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createProfileSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The blocks are cumulative. With oldVersion = 2, the oldVersion<=2 and oldVersion<=3
            // blocks run, adding personLikedCount, expertise_ids, member_level, referrals_name and
            // referrals_phone_num.
            if(oldVersion<=1){
                String sql0 = "ALTER TABLE Profile ADD vendor_ids TEXT";
                db.execSQL(sql0);
                String sql1 = "ALTER TABLE Profile ADD customer_ids TEXT";
                db.execSQL(sql1);
            }
            if(oldVersion<=2){
                String sql0 = "ALTER TABLE Profile ADD personLikedCount TEXT";
                db.execSQL(sql0);
                String sql1 = "ALTER TABLE Profile ADD expertise_ids TEXT";
                db.execSQL(sql1);
                String sql2 = "ALTER TABLE Profile ADD member_level TEXT";
                db.execSQL(sql2);
            }
            if(oldVersion<=3){
                String sql = "ALTER TABLE Profile ADD referrals_name TEXT";
                db.execSQL(sql);
                String sql1 = "ALTER TABLE Profile ADD referrals_phone_num TEXT";
                db.execSQL(sql1);
            }
        }
    }
}
