/*
 * Keeps team member rows in a table named Team inside the separate SQLCipher database
 * TeamMemberDB, a different file from the TeamInfoDB that holds TeamInfoDbProvider's Team table.
 * Every URI reaches that one table. onCreate sets the static dbHelper and the resolver that all
 * methods use, and z appends three score columns when the stored version is 1 or lower. bulkInsert
 * passes every row it receives to insertOrThrow without any key lookup.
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

public class TeamMemberDbProvider extends ContentProvider {

    private ContentResolver contentResolver = null;
    /**
     * The last three columns are the ones z appends for stored version 1; each row gets its _id
     * from the autoincrement key.
     */
    static String teamMemberTableSql = "CREATE TABLE IF NOT EXISTS Team(_id INTEGER primary key autoincrement, member_uuid text, member_alias text, member_cover_photo text, resident_city_id text, last_exercise_time text, last_exercise_timezone text, team_uuid text, current_goal_value text, rank text, completion_percent text, can_add_to_friend text, member_is_join text, member_progress text, member_success_weeks text, member_first_score_accumulate text, member_second_score_today text, member_second_score_accumulate text );";
    static TeamMemberDbHelper dbHelper;

    private static class TeamMemberDbHelper extends SQLiteOpenHelper {

        static {
            SQLiteDatabase.loadLibrary("sqlcipher");
        }

        public TeamMemberDbHelper(Context context, byte[] key) {
            // Version 2, so z's single block covers files stored at version 1.
            super(context, "TeamMemberDB", key, null, 2, 0, null, null, true);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(teamMemberTableSql);
        }

        /**
         * A file at i = 1 gains member_first_score_accumulate, member_second_score_today and
         * member_second_score_accumulate, in the order they appear at the end of
         * teamMemberTableSql; at i = 2 nothing runs.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            if (oldVersion <= 1) {
                String updateSql = "ALTER TABLE Team ADD member_first_score_accumulate TEXT";
                sqLiteDatabase.execSQL(updateSql);
                updateSql = "ALTER TABLE Team ADD member_second_score_today TEXT";
                sqLiteDatabase.execSQL(updateSql);
                updateSql = "ALTER TABLE Team ADD member_second_score_accumulate TEXT";
                sqLiteDatabase.execSQL(updateSql);
            }
        }
    }

    private byte[] getDbKey() {
        return "DB_KEY_PLACEHOLDER".getBytes();
    }

    public static void dropAndCreateTables() {
        // Drops only this database's Team table and recreates it empty; it needs dbHelper from
        // onCreate.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS Team");
        db.execSQL(teamMemberTableSql);
    }

    /**
     * Each row goes to insertOrThrow without the update lookup the other bulk inserts make, so nothing here
     * merges rows that share member_uuid. n precedes the try, setTransactionSuccessful runs only after every insertOrThrow
     * succeeds, and endTransaction always runs in finally; an exception skips setTransactionSuccessful and notifyChange. Returns
     * valuesArray.length, which is 0 for an empty array.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // each ContentValues in values corresponds to one row to insert
            for (ContentValues values: valuesArray) {
                long rowId = db.insertOrThrow("Team", null, values);
                // A result of 0 or less raises SQLiteException and ends the loop.
                if (rowId <= 0) {
                    throw new SQLiteException("DbProvider_hr: Fail to insert row into " + uri);
                }
            }
            db.setTransactionSuccessful();
            contentResolver.notifyChange(uri, null);
            return valuesArray.length;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int deletedRowCount = db.delete("Team", s, strings);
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
        long row_id = db.insert("Team", null, contentValues);
        // The notified and returned URI ends in row_id, so row 12 gives the given URI plus /12.
        uri = ContentUris.withAppendedId(uri, row_id);
        contentResolver.notifyChange(uri, null);
        return uri;
    }

    @Override
    public boolean onCreate() {
        byte[] dbKey = getDbKey();
        // Replaces the static helper that every instance shares.
        dbHelper = new TeamMemberDbHelper(getContext(), dbKey);
        contentResolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("Team");
        // db, projection, selection, selectionArgs, groupBy, having, sortOrder
        Cursor c = builder.query(db, strings, s, strings1, null,null, s1);
        // Observers of this URI hear of changes that bulkInsert, delete, insert and update
        // announce on it.
        c.setNotificationUri(contentResolver, uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Notifies uri even when the count from update is 0.
        int updatedRowCount = db.update("Team", contentValues, s, strings);
        contentResolver.notifyChange(uri, null);
        return updatedRowCount;
    }
}
