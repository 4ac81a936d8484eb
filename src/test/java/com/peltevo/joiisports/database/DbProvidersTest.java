/*
 * Calls the app's database content providers through the application's ContentResolver, using the
 * URIs the app declares. The tests cover insert, update, query and delete on profiles, and a batch
 * insert that merges rows for the same day and device. They also check that a query with a bad
 * sort order returns null instead of throwing, and that databases created at an older version
 * still open through their provider.
 */
package com.peltevo.joiisports.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.peltevo.joiisports.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SQLCipher content providers, as the manifest declares them, store and read through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DbProvidersTest {
    /**
     * Every call goes through the resolver, so it reaches the providers the manifest registers for
     * these authorities.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void profileRowsAreInsertedQueriedUpdatedAndDeleted() {
        Uri profiles = Uri.parse("content://com.peltevo.joiisports.database.ProfileDbProvider");
        ContentValues ann = new ContentValues();
        ann.put("email", "ann@members.example");
        ann.put("name", "Ann");
        // A non-null URI means the row was inserted.
        assertNotNull(resolver.insert(profiles, ann));

        ContentValues renamed = new ContentValues();
        renamed.put("name", "Ann B");
        // The update matches by e-mail and reports one changed row.
        assertEquals(1, resolver.update(profiles, renamed, "email=?", new String[]{"ann@members.example"}));
        try (Cursor cursor = resolver.query(profiles, new String[]{"name"}, "email=?", new String[]{"ann@members.example"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Ann B", cursor.getString(0));
        }
        // The delete also matches by e-mail and reports one row removed.
        assertEquals(1, resolver.delete(profiles, "email=?", new String[]{"ann@members.example"}));
    }

    @Test
    public void dailyRecordBatchUpdatesTheRowOfTheSameDayAndDevice() {
        Uri dailyRecords = Uri.parse("content://" + AppConfig.DAILY_RECORD_AUTHORITY + "/" + AppConfig.DAILY_RECORD_PATH);
        ContentValues first = new ContentValues();
        first.put("date_without_time", "2024-05-01");
        first.put("device_type", "phone");
        first.put("step_num", "100");
        // The copy constructor gives "later" its own values, so changing its step count leaves
        // "first" unchanged.
        ContentValues later = new ContentValues(first);
        later.put("step_num", "250");
        ContentValues otherDay = new ContentValues(first);
        otherDay.put("date_without_time", "2024-05-02");
        // bulkInsert counts all three values given, even though two of them land in the same row.
        assertEquals(3, resolver.bulkInsert(dailyRecords, new ContentValues[]{first, later, otherDay}));

        try (Cursor cursor = resolver.query(dailyRecords, new String[]{"date_without_time", "step_num"}, null, null, "date_without_time")) {
            // The first and later values share a day and device, so they make one row; the next
            // day makes a second row.
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            // Sorted by date, the first row is that day's, and it keeps the later value, 250
            // rather than 100.
            assertEquals("250", cursor.getString(1));
        }
    }

    @Test
    public void aRestingRateQuerySQLiteRejectsKeepsTheStoredRates() {
        Uri restRates = Uri.parse("content://" + AppConfig.AUTHORITY + "/" + AppConfig.RESTHR_PATH);
        ContentValues day = new ContentValues();
        day.put("date", "2024-05-01");
        day.put("resthr", "58");
        assertEquals(1, resolver.bulkInsert(restRates, new ContentValues[]{day}));

        // Sorting by a column that does not exist makes the provider return null instead of
        // throwing.
        assertEquals(null, resolver.query(restRates, null, null, null, "no_such_column"));
        // The failed query left the stored row untouched.
        try (Cursor cursor = resolver.query(restRates, new String[]{"resthr"}, "date=?", new String[]{"2024-05-01"}, null)) {
            assertEquals(1, cursor.getCount());
        }
    }

    @Test
    public void databasesKeptByVersionTwoOpenAfterTheUpdate() {
        // Each entry gives a database file name, the table to create in it, and the authority/path
        // to query through the provider.
        for (String[] old : new String[][]{{"RestHeartRateDB", "RestHeartRate", AppConfig.AUTHORITY + "/" + AppConfig.HRV_PATH},
                {"PhysiologicalInformationDB", "PhysiologicalInformation", AppConfig.PHYSIOLOGICAL_INFO_AUTHORITY + "/" + AppConfig.FRAMINGHAM_RISK_SCORE_PATH}}) {
            // The database is created at the file path the provider uses, before the provider
            // touches it.
            try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath(old[0]), null)) {
                db.execSQL("CREATE TABLE " + old[1] + "(_id INTEGER primary key autoincrement, type text)");
                // The file is marked as version 2 and holds only a two-column table.
                db.setVersion(2);
            }
            // The provider opens that older file and returns an empty cursor instead of failing.
            try (Cursor cursor = resolver.query(Uri.parse("content://" + old[2]), null, null, null, null)) {
                assertEquals(0, cursor.getCount());
            }
        }
    }
}
