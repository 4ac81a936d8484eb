/*
 * Checks ExerciseDatabase's lookups over records written with ExerciseRecordDao. Each record
 * carries a start date and an upload flag string. getLastRecordInfoIfNotUploaded must return the
 * record flagged "0" even when a newer uploaded one exists, and getLatestRecord must return the
 * newest by start date.
 */
package com.peltevo.exercise.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.peltevo.exercise.pojo.ExerciseRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The exercise screen's record store: what a cut-off session is resumed from. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseRecordStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a record with just a start date and an upload flag, "0" or "1".
     */
    private static ExerciseRecord record(long start, String upload) {
        ExerciseRecord record = new ExerciseRecord();
        record.setStart_date(start);
        record.setUpload(upload);
        return record;
    }

    @Test
    public void theNewestRecordNotUploadedIsOfferedUntilItIsSavedAsUploaded() {
        ExerciseRecordDao dao = new ExerciseRecordDao();
        ExerciseDatabase database = new ExerciseDatabase();
        dao.insertRecord(context, record(1000L, "1"));
        // insertRecord returns a key, which updateRecord later uses to overwrite this record.
        String cutOff = dao.insertRecord(context, record(2000L, "0"));
        dao.insertRecord(context, record(3000L, "1"));

        assertEquals(2000L, database.getLastRecordInfoIfNotUploaded(context).getStart_date());
        assertEquals(3000L, database.getLatestRecord(context).getStart_date());

        ExerciseRecord uploaded = record(2000L, "1");
        // Rewriting the same key with flag "1" leaves no record that isn't uploaded.
        dao.updateRecord(context, cutOff, uploaded);
        assertNull(database.getLastRecordInfoIfNotUploaded(context));
    }
}
