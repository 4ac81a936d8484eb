/*
 * Robolectric tests that write through each database's DAO and read the rows back. Every step runs
 * on a single worker thread through offMainThread. Both database instances are destroyed after
 * each test, so no instance carries into the next.
 */
package com.peltevo.joiisports5.data.users.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.peltevo.joiisports5.data.users.model.UserDailyStress;
import com.peltevo.joiisports5.data.users.model.UserEasyDoctorECG;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The stress and ECG Room databases open through the SQLCipher stand-in and read back what their DAOs save. */
@RunWith(RobolectricTestRunner.class)
public class StressAndEcgDatabasesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        UserStressDatabase.destroyInstance();
        UserECGDatabase.destroyInstance();
    }

    @Test
    public void stressRowsAreReadBackBySourceAndDate() throws Exception {
        // The whole body runs on the worker. A failed assertion there comes back through get() as
        // an ExecutionException and fails the test.
        offMainThread(() -> {
        UserStressDatabase db = UserStressDatabase.getDatabase(app);
        UserDailyStress watch = stress(new Date(2_000_000L), "watch", 40);
        UserDailyStress phone = stress(new Date(2_000_000L), "phone", 60);
        UserDailyStress later = stress(new Date(9_000_000L), "watch", 50);
        // Two rows share a date and differ by source. The third has the same source at a later
        // date.
        db.userDailyStressDao().saveOrUpdate(Arrays.asList(watch, phone, later));

        // The range runs from 1,000,000 to 9,000,000 ms for source "watch" and slot 0. Both watch
        // rows come back, including the one exactly at the upper bound, so the end is inclusive.
        // They are read in date order, 40 then 50.
        List<UserDailyStress> read = db.userDailyStressDao().queryByDateSourceName(new Date(1_000_000L), new Date(9_000_000L), "watch", 0);
        assertEquals(2, read.size());
        assertEquals(40, read.get(0).getAvgStress());
        assertEquals(50, read.get(1).getAvgStress());

        // Deleting by date, source and slot removes only the watch row at 2,000,000 ms. The phone
        // row and the later watch row remain: 3 − 1 = 2.
        db.userDailyStressDao().delete(new Date(2_000_000L), "watch", 0);
        assertEquals(2, db.userDailyStressDao().queryAll(0).size());
        });
    }

    @Test
    public void ecgRecordsComeBackInTimeOrderAndAreDeletedByTime() throws Exception {
        offMainThread(() -> {
        UserECGDatabase db = UserECGDatabase.getDatabase(app);
        // Record times 100 and 300 carry heart rates 61 and 75.
        db.userEasyDoctorECGDao().saveOrUpdate(Arrays.asList(ecg(100L, 61), ecg(300L, 75)));

        List<UserEasyDoctorECG> read = db.userEasyDoctorECGDao().queryAll();
        assertEquals(Long.valueOf(100L), read.get(0).getRecordTime());
        assertEquals(Integer.valueOf(75), read.get(1).getHeartRate());

        // Deletion is keyed on record time alone, so removing 300 leaves only the record at 100.
        db.userEasyDoctorECGDao().delete(300L);
        List<UserEasyDoctorECG> left = db.userEasyDoctorECGDao().queryAll();
        assertEquals(1, left.size());
        assertEquals(Long.valueOf(100L), left.get(0).getRecordTime());
        });
    }

    /** Room refuses the main thread for these file databases, as the app's repositories know. */
    private static void offMainThread(Runnable work) throws Exception {
        // A new single-thread executor is made for each call and shut down in finally, even when
        // the work throws.
        ExecutorService io = Executors.newSingleThreadExecutor();
        try {
            // get() blocks the test thread until the work finishes and rethrows any failure
            // wrapped in an ExecutionException.
            io.submit(work).get();
        } finally {
            io.shutdown();
        }
    }

    private static UserDailyStress stress(Date date, String source, int avg) {
        UserDailyStress stress = new UserDailyStress();
        stress.setRecordDate(date);
        stress.setSourceName(source);
        stress.setAvgStress(avg);
        return stress;
    }

    private static UserEasyDoctorECG ecg(long time, int heartRate) {
        UserEasyDoctorECG ecg = new UserEasyDoctorECG();
        ecg.setRecordTime(time);
        ecg.setHeartRate(heartRate);
        return ecg;
    }
}
