/*
 * Keeps two encrypted SQLCipher tables, dictionary and event_domain_info, and serves both through
 * one ContentProvider, choosing the table on each call from the URI with a UriMatcher. That
 * matcher and both CREATE statements are built in the static block at the end of the class. The
 * helper runs the statements for a fresh database, and runs the event_domain_info one again as an
 * upgrade step. onCreate must run before any CRUD call, since it sets the shared static helper and
 * the cached resolver. Every method throws SQLiteException for a URI that matches neither
 * configured path, and every successful write notifies observers.
 */
package com.peltevo.joiisports.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.peltevo.joiisports.util.AppConfig;

import java.util.Objects;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;
import net.zetetic.database.sqlcipher.SQLiteQueryBuilder;

public class DictionaryDbProvider extends ContentProvider {

    /**
     * Static and shared by all instances of the provider; each onCreate replaces it.
     */
    static DictionaryDbHelper dbHelper;
    private ContentResolver resolver = null;
    /**
     * Filled once by the static block at the end of the class during class initialisation, so both
     * strings are set before onCreate can create the helper that reads them.
     */
    static String dictionaryTableSql, eventDomainTableSql;

    /**
     * Maps the two configured paths to the codes 1 and 2; every switch below tests exactly those
     * codes.
     */
    private static final UriMatcher uriMatcher;

    private byte[] getPassphrase() {
        // Returns the same literal bytes on every call, in the platform default charset, so each
        // open uses an identical key.
        return "DB_PASSPHRASE_PLACEHOLDER".getBytes();
    }

    @Override
    public boolean onCreate() {

        byte[] passphrase = getPassphrase();
        // The helper class is initialised here on its first construction, which also triggers its
        // own native-library load.
        dbHelper = new DictionaryDbHelper(getContext(), passphrase);

        // requireNonNull makes a missing context fail during onCreate instead of at the first
        // notification.
        resolver = Objects.requireNonNull(getContext()).getContentResolver();
        return true;
    }

    /**
     * Non-static inner class, so each helper keeps a reference to the provider that built it, even
     * though it reads only the static SQL strings.
     */
    private class DictionaryDbHelper extends SQLiteOpenHelper {
        static {
            // Loads the SQLCipher native library when this helper class is first initialised,
            // which happens before its constructor, and so before the superclass constructor,
            // runs.
            SQLiteDatabase.loadLibrary("sqlcipher");
        }

        public DictionaryDbHelper(Context context, byte[] passphrase) {
            // Schema version 16 is one past the last upgrade step in onUpgrade, which tests
            // oldVersion<=15. Raising it needs a matching new step there and the new columns added
            // to dictionaryTableSql as well.
            super(context,"DictionaryDB", passphrase, null, 16, 0, null, null, true);
        }

        // creates the schema
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // Both statements use IF NOT EXISTS, so they do nothing for a table that is already
            // present.
            sqLiteDatabase.execSQL(dictionaryTableSql);
            sqLiteDatabase.execSQL(eventDomainTableSql);
        }

        // migrates older schemas step by step up to the current version
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

            //DB version 2
            if(oldVersion<=1){
                // These are plain if blocks, not else-if, so an old database runs every step from
                // its own version upward, in order. For example, oldVersion 13 skips the earlier
                // blocks and runs only the <=13, <=14 and <=15 blocks, adding medal_goal_id,
                // exercise_menu_order, exercise_trial_code, gametrip_is_pinned,
                // gametrip_pinned_time and group_notification. SQLite's ALTER TABLE ADD fails on a
                // column that already exists, so each column must appear in exactly one step.
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"medal_class_id"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"medal_name"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"medal_image_path"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"medal_rules"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"medal_is_active"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"medal_point"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"medal_level"+" TEXT");
            }

            if(oldVersion<=2){
                // Runs for every database at version 2 or older, including one that has just
                // received the version-2 columns above.
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"level_num"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"level_need_calories"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"level_need_effective_calories"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"object_class_id"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"object_type_id"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"object_name"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"object_is_active"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"object_introduction"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"object_image_path"+" TEXT");
            }

            if(oldVersion<=3){
                // Besides medal_type, this step adds the whole set of gametrip route columns; each
                // of them is also declared in dictionaryTableSql.
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"medal_type"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_id"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_activity_name"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_start_time"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_end_time"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_start_lat"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_start_lng"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_end_lat"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_end_lng"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_distance_difference"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_limit_average_speed"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_medal_id"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_limit_speed_per_km"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_limit_min_distance"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_limit_max_duration"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_pass_point"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_activity_link"+" TEXT");

                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_start_name"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_start_description"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_end_name"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_end_description"+" TEXT");
            }

            if(oldVersion<=4){
                // Runs for every database at version 4 or older, adding the four exercise columns
                // in one step.
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"exercise_class_id"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"exercise_name"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"exercise_is_active"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"exercise_category_id"+" TEXT");
            }

            if(oldVersion<=5){
                // Applies only to databases at version 5 or older; newer ones already carry both
                // columns.
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_determine_by"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_game_type"+" TEXT");
            }

            if(oldVersion<=6){
                // Applies to databases at version 6 or older and adds the two gametrip goal
                // columns.
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_goal_item_id"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_goal_value"+" TEXT");
            }

            if(oldVersion<=7){
                // Applies to databases at version 7 or older and adds the four city columns.
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"city_country_id"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"city_id"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"city_name"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"city_is_active"+" TEXT");
            }

            if(oldVersion<=8){
                // Applies to databases at version 8 or older and adds the two gametrip display
                // columns.
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_display_type"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_exercise_restrict"+" TEXT");
            }

            if(oldVersion<=9){
                // The second table comes in at this step. Reusing eventDomainTableSql, which has
                // IF NOT EXISTS, makes an upgraded schema match a fresh one, and the step has no
                // effect if the table is already present.
                sqLiteDatabase.execSQL(eventDomainTableSql);
            }

            if(oldVersion<=10){
                // Applies to databases at version 10 or older and adds the team, event and
                // group-status columns.
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_team_uuid"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_event_uuid"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_group_status"+" TEXT");
            }

            if(oldVersion<=11){
                // A single-column step for databases at version 11 or older.
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_cover_photo_file_name"+" TEXT");
            }

            if(oldVersion<=12){
                // A single-column step for databases at version 12 or older.
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"level_need_steps"+" TEXT");
            }

            if(oldVersion<=13){
                // A single-column step for databases at version 13 or older.
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"medal_goal_id"+" TEXT");
            }

            if(oldVersion<=14){
                // Applies to databases at version 14 or older and adds the two exercise columns.
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"exercise_menu_order"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"exercise_trial_code"+" TEXT");
            }

            if(oldVersion<=15){
                // The final step, for databases at version 15 or older. These three columns are
                // also listed in dictionaryTableSql, as every column added here must be, or fresh
                // and upgraded databases would differ.
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_is_pinned"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"gametrip_pinned_time"+" TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE dictionary ADD "+"group_notification"+" TEXT");
            }
        }
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // The handle is fetched before the switch, so it is obtained even for a URI that then
        // throws.
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String tableName;

        // Code 1 selects dictionary and code 2 selects event_domain_info; any other URI reaches
        // the default branch and throws before the builder is touched.
        switch (uriMatcher.match(uri)) {
            case 1: {
                tableName = "dictionary";
                break;
            }
            case 2:
                tableName = "event_domain_info";
                break;
            default:
                throw new SQLiteException("Failed to query in " + uri);
        }

        builder.setTables(tableName);

        // The two nulls are fixed, so only the caller's projection, selection, selectionArgs and
        // sortOrder vary between queries.
        Cursor c = builder.query(sqLiteDatabase, projection, selection,
                selectionArgs, null, null, sortOrder);

        // register to watch a content URI for changes
        c.setNotificationUri(resolver, uri);
        // The returned cursor is registered on the query URI itself, so the notifications sent by
        // the write methods below can reach it.
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Reports no MIME type for either table.
        return null;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowID;
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        String tableName;

        // The same 1 and 2 mapping as in query; an unmatched URI throws before anything is
        // written.
        switch (uriMatcher.match(uri)) {
            case 1:
                tableName = "dictionary";
                break;
            case 2:
                tableName = "event_domain_info";
                break;
            default:
                throw new SQLiteException("Failed to insert in " + uri);
        }

        // The returned value becomes the id appended to the URI. For example, 12 gives the
        // caller's URI with a final segment of 12, and that row URI is what observers are told
        // about.
        rowID = sqLiteDatabase.insert(tableName, null, values);
        if (rowID < 0) {
            throw new SQLiteException("Failed to insert row into " + uri);
        }

        Uri _uri = ContentUris.withAppendedId(uri, rowID);
        resolver.notifyChange(_uri, null);
        return _uri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // beginTransaction is called before the switch, so the default branch has to call endTransaction itself before
        // throwing. On every other path the finally block makes that call, so each n is paired
        // with exactly one endTransaction.
        database.beginTransaction();

        String tableName;
        switch (uriMatcher.match(uri)) {
            case 1:
                tableName = "dictionary";
                break;
            case 2:
                tableName = "event_domain_info";
                break;
            default:
                database.endTransaction();
                throw new SQLiteException("Failed to bulk insert in " + uri);
        }

        try {
            // An empty array skips the loop and still reaches setTransactionSuccessful, the notification and a return of
            // 0.
            for (ContentValues value : values) {
                long id = database.insertOrThrow(tableName, null, value);
                // Any id of zero or less ends the loop with an exception, so setTransactionSuccessful and the
                // notification are skipped while finally still calls endTransaction; rows handled earlier in
                // the same loop are likewise never followed by setTransactionSuccessful.
                if (id <= 0) {
                    throw new SQLiteException(
                            "DictionaryDbProvider: Fail to insert row into " + uri);
                }
            }
            database.setTransactionSuccessful();
            // One notification on the collection URI covers the whole batch, rather than one per
            // row as insert sends.
            resolver.notifyChange(uri, null);
            // Returns the array length, not a count taken from the loop; the two agree only
            // because a failing row throws first.
            return values.length;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int count;
        String tableName;
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        // The table is chosen by the same codes as in the other methods; an unmatched URI throws
        // and nothing is deleted.
        switch (uriMatcher.match(uri)) {
            case 1:
                tableName = "dictionary";
                break;
            case 2:
                tableName = "event_domain_info";
                break;
            default:
                throw new SQLiteException("Failed to delete in " + uri);
        }

        count = sqLiteDatabase.delete(tableName, selection, selectionArgs);
        // Notifies on the URI as passed, even when count is zero.
        resolver.notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        String tableName;
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // The same table mapping again; an unknown URI fails before update is called.
        switch (uriMatcher.match(uri)) {
            case 1:
                tableName = "dictionary";
                break;
            case 2:
                tableName = "event_domain_info";
                break;
            default:
                throw new SQLiteException("Failed to update in " + uri);
        }

        int count = sqLiteDatabase.update(tableName, values, selection, selectionArgs);

        // Observers are notified for every successful call, whatever the number of rows in count.
        resolver.notifyChange(uri, null);
        return count;
    }

    static {
        // Static initialisers run in textual order during class loading, so this block finishes
        // before any instance exists even though it sits at the end. AppConfig's authority and
        // paths are read once here, and later changes to those fields do not reach the matcher.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AppConfig.authority, AppConfig.dictionaryPath, 1);
        // The switches hard-code 1 and 2, so renumbering these codes needs the same change in
        // every switch.
        uriMatcher.addURI(AppConfig.authority, AppConfig.eventDomainPath, 2);

        // Lists every column that the upgrade steps add, so a fresh database at version 16 already
        // matches an upgraded one; every column except _id is text.
        dictionaryTableSql = "CREATE TABLE IF NOT EXISTS dictionary"
                +"(_id INTEGER primary key autoincrement, dictionary_type text" +
                ", is_active text" +
                ", vendor_id text" +
                ", vendor_name text" +
                ", customer_id text" +
                ", customer_name text" +
                ", customer_code text" +
                ", parameter_name text" +
                ", parameter_value text" +

                ", medal_class_id text" +
                ", medal_goal_id text" +
                ", medal_name text" +
                ", medal_image_path text" +
                ", medal_rules text" +
                ", medal_is_active text" +
                ", medal_point text" +
                ", medal_level text" +
                ", medal_type text" +

                ", level_num text" +
                ", level_need_calories text" +
                ", level_need_effective_calories text" +
                ", level_need_steps text" +

                ", object_class_id text" +
                ", object_type_id text" +
                ", object_name text" +
                ", object_is_active text" +
                ", object_introduction text" +
                ", object_image_path text" +

                ", gametrip_id text" +
                ", gametrip_activity_name text" +
                ", gametrip_start_time text" +
                ", gametrip_end_time text" +
                ", gametrip_start_lat text" +
                ", gametrip_start_lng text" +

                ", gametrip_start_name text" +
                ", gametrip_start_description text" +
                ", gametrip_end_lat text" +
                ", gametrip_end_lng text" +
                ", gametrip_end_name text" +
                ", gametrip_end_description text" +

                ", gametrip_distance_difference text" +
                ", gametrip_limit_average_speed text" +
                ", gametrip_medal_id text" +
                ", gametrip_limit_speed_per_km text" +
                ", gametrip_limit_min_distance text" +
                ", gametrip_limit_max_duration text" +
                ", gametrip_pass_point text" +
                ", gametrip_activity_link text" +

                ", exercise_class_id text" +
                ", exercise_name text" +
                ", exercise_is_active text" +
                ", exercise_category_id text" +
                ", exercise_menu_order text" +
                ", exercise_trial_code text" +

                ", gametrip_determine_by text" +
                ", gametrip_game_type text" +

                ", gametrip_goal_item_id text" +
                ", gametrip_goal_value text" +

                ", gametrip_display_type text" +
                ", gametrip_exercise_restrict text" +

                ", gametrip_team_uuid text" +
                ", gametrip_event_uuid text" +
                ", gametrip_group_status text" +
                ", gametrip_cover_photo_file_name text" +

                ", city_country_id text" +
                ", city_id text" +
                ", city_name text" +
                ", city_is_active text" +

                ", gametrip_is_pinned text" +
                ", gametrip_pinned_time text" +
                ", group_notification text" +
                " );";

        // Also runs as the version-10 upgrade step, and its IF NOT EXISTS lets it apply whether or
        // not the table already exists.
        eventDomainTableSql = "CREATE TABLE IF NOT EXISTS event_domain_info"
                +"(_id INTEGER primary key autoincrement, game_id_for_personal_activity text" +
                ", domain_name text" +
                ", domain_description text" +
                ", event_id_for_team_activity text" +
                ");";
    }
}
