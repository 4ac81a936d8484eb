/*
 * Keeps team records in one wide Team table of the SQLCipher database TeamInfoDB and serves that
 * table as a ContentProvider for any URI. The helper's onUpgrade brings a stored file up to version 8 by
 * appending columns with ALTER TABLE in version order. teamTableSql already holds the full column
 * list, both for new files and for dropAndCreateTables. onCreate sets the static dbHelper and the
 * resolver that every method reads; delete, insert and update notify the given URI, and query
 * registers it on its cursor.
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

public class TeamInfoDbProvider extends ContentProvider {

    private ContentResolver contentResolver = null;
    /**
     * All columns have text affinity, so values such as is_pinned, pinned_time or member_count are
     * stored and compared as strings. The trailing columns, from current_week on, are the ones z
     * appends, in the same order.
     */
    static String teamTableSql = "CREATE TABLE IF NOT EXISTS Team(_id INTEGER primary key autoincrement, name text, purpose text, start_date text, end_date text, timezone text, target text, target_value text, target_period text, note text, need_pass_privilege text, need_upload_on_time text, is_public text, server_id text, member_count text, leader_uuid text, leader_name text, is_join text, cover_photo_name text, team_type text, active_status text, invitation_id text, inviter_name text, personal_rank text, personal_progress text, personal_success_weeks text, total_weeks text, max_idle_rate text, current_week text, second_target text, second_target_value text, team_goal_achieve_rate text, exercise_type_restriction text, ref_team_event_uuid text, team_preference text, team_game_mode text, team_game_url text, team_game_union_url text, team_score_accumulate text, team_goal_value text, is_pinned text, pinned_time text, group_notification text );";
    static TeamInfoDbHelper dbHelper;

    private static class TeamInfoDbHelper extends SQLiteOpenHelper {

        static {
            SQLiteDatabase.loadLibrary("sqlcipher");
        }

        public TeamInfoDbHelper(Context context, byte[] key) {
            // 8 is one above the last bound in onUpgrade (i <= 7), so each stored version from 1 to 7
            // finds its steps there.
            super(context, "TeamInfoDB", key, null, 8, 0, null, null, true);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(teamTableSql);
        }

        /**
         * The ifs are independent and checked in ascending order, so a stored version i runs every
         * block whose bound is at least i. For example, i = 5 adds the four team_game columns,
         * then team_goal_value, then is_pinned, pinned_time and group_notification, eight in all;
         * i = 7 adds only the last three. A new column needs an entry in teamTableSql, a new block
         * here bounded by the old version, and a raised version number.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // A file at version 1 runs every block and gains all fifteen later columns,
            // 4+1+1+1+4+1+3.
            if (oldVersion <= 1) {
                String updateSql = "ALTER TABLE Team ADD current_week TEXT";
                sqLiteDatabase.execSQL(updateSql);
                updateSql = "ALTER TABLE Team ADD second_target TEXT";
                sqLiteDatabase.execSQL(updateSql);
                updateSql = "ALTER TABLE Team ADD second_target_value TEXT";
                sqLiteDatabase.execSQL(updateSql);
                updateSql = "ALTER TABLE Team ADD team_goal_achieve_rate TEXT";
                sqLiteDatabase.execSQL(updateSql);
            }
            if (oldVersion <= 2) {
                String updateSql = "ALTER TABLE Team ADD exercise_type_restriction TEXT";
                sqLiteDatabase.execSQL(updateSql);
            }
            if (oldVersion <= 3) {
                String updateSql = "ALTER TABLE Team ADD ref_team_event_uuid TEXT";
                sqLiteDatabase.execSQL(updateSql);
            }
            if (oldVersion <= 4) {
                String updateSql = "ALTER TABLE Team ADD team_preference TEXT";
                sqLiteDatabase.execSQL(updateSql);
            }
            if (oldVersion <= 5) {
                String updateSql = "ALTER TABLE Team ADD team_game_mode TEXT";
                sqLiteDatabase.execSQL(updateSql);
                updateSql = "ALTER TABLE Team ADD team_game_url TEXT";
                sqLiteDatabase.execSQL(updateSql);
                updateSql = "ALTER TABLE Team ADD team_game_union_url TEXT";
                sqLiteDatabase.execSQL(updateSql);
                updateSql = "ALTER TABLE Team ADD team_score_accumulate TEXT";
                sqLiteDatabase.execSQL(updateSql);
            }
            if (oldVersion <= 6) {
                String updateSql = "ALTER TABLE Team ADD team_goal_value TEXT";
                sqLiteDatabase.execSQL(updateSql);
            }
            if (oldVersion <= 7) {
                String updateSql = "ALTER TABLE Team ADD is_pinned TEXT";
                sqLiteDatabase.execSQL(updateSql);
                updateSql = "ALTER TABLE Team ADD pinned_time TEXT";
                sqLiteDatabase.execSQL(updateSql);
                updateSql = "ALTER TABLE Team ADD group_notification TEXT";
                sqLiteDatabase.execSQL(updateSql);
            }
        }
    }

    private byte[] getDbKey() {
        return "DB_KEY_PLACEHOLDER".getBytes();
    }

    public static void dropAndCreateTables() {
        // Replaces Team with an empty table holding every column in teamTableSql, so a table
        // rebuilt this way needs none of onUpgrade's steps; it needs dbHelper from onCreate.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS Team");
        db.execSQL(teamTableSql);
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // s and its arguments go unchanged to x, and the URI path plays no part in choosing rows.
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
        // The notified and returned URI ends in row_id.
        uri = ContentUris.withAppendedId(uri, row_id);
        contentResolver.notifyChange(uri, null);
        return uri;
    }

    @Override
    public boolean onCreate() {
        byte[] dbKey = getDbKey();
        // Replaces the helper that all instances share through the static field.
        dbHelper = new TeamInfoDbHelper(getContext(), dbKey);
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
        // Ties the cursor to this URI so that later notifyChange calls from the writers reach it.
        c.setNotificationUri(contentResolver, uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Notifies uri even when update reports 0 rows.
        int updatedRowCount = db.update("Team", contentValues, s, strings);
        contentResolver.notifyChange(uri, null);
        return updatedRowCount;
    }
}
