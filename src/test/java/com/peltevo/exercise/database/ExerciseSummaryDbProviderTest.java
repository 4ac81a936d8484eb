/*
 * Tests ExerciseSummaryDbProvider through the application's ContentResolver. Daily rows
 * bulk-inserted at dailyUri are merged by exercise date and class; annual rows at annualUri are
 * added as given; recreateDailyTable leaves the daily table empty. The last test opens the
 * Daily333150Status and SocialInfo Room databases and checks that both tables exist and start
 * empty.
 */
package com.peltevo.exercise.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.peltevo.exercise.database.room.roomdatabase.Daily333150StatusDatabase;
import com.peltevo.exercise.database.room.roomdatabase.SocialInfoDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The exercise summaries' SQLCipher provider stores and reads through the stand-in; the exercise Room databases open. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseSummaryDbProviderTest {
    /**
     * The resolver reaches the provider through its URIs.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void dailyBatchUpdatesTheRowOfTheSameDayAndClassAndRecreatingEmptiesIt() {
        Uri daily = Uri.parse(ExerciseSummaryDbProvider.dailyUri);
        ContentValues run = summary("2024-05-01", "1", "30");
        ContentValues longerRun = summary("2024-05-01", "1", "45");
        ContentValues walk = summary("2024-05-01", "2", "20");
        // bulkInsert reports 3, even though two of the rows share a day and class.
        assertEquals(3, resolver.bulkInsert(daily, new ContentValues[]{run, longerRun, walk}));

        // Sorted by exercise_class_id, so class "1" comes first of the two rows left.
        try (Cursor cursor = resolver.query(daily, new String[]{"exercise_class_id", "duration"}, "exercise_date=?", new String[]{"2024-05-01"}, "exercise_class_id")) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            // The later duration, 45, has replaced 30.
            assertEquals("45", cursor.getString(1));
        }

        // Called statically; the query that follows must find no rows.
        ExerciseSummaryDbProvider.recreateDailyTable();
        try (Cursor cursor = resolver.query(daily, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void annualRowsAreAddedWithoutMatching() {
        Uri annual = Uri.parse(ExerciseSummaryDbProvider.annualUri);
        ContentValues year = new ContentValues();
        year.put("year", "2024");
        year.put("exercise_class_id", "1");
        // Identical values twice give two rows, which the delete then counts.
        assertEquals(2, resolver.bulkInsert(annual, new ContentValues[]{year, year}));
        assertEquals(2, resolver.delete(annual, "year=?", new String[]{"2024"}));
    }

    @Test
    public void exerciseRoomDatabasesOpenWithTheirTables() {
        // Asking for the writable database opens each Room database and creates its tables.
        SupportSQLiteDatabase status = Daily333150StatusDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase();
        SupportSQLiteDatabase social = SocialInfoDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase();
        try (Cursor a = status.query("SELECT * FROM Daily333150Status"); Cursor b = social.query("SELECT * FROM SocialInfo")) {
            // Querying a missing table would throw; a sum of 0 means both tables are empty.
            assertEquals(0, a.getCount() + b.getCount());
        }
    }

    /**
     * Values are stored as strings, including the class id and the duration.
     */
    private static ContentValues summary(String date, String classId, String duration) {
        ContentValues values = new ContentValues();
        values.put("exercise_date", date);
        values.put("exercise_class_id", classId);
        values.put("duration", duration);
        return values;
    }
}
