/*
 * Opens the users' Room databases through their singletons under a plain Application, writes
 * through data sources or DAOs, and reads the rows back. Data source results arrive as LiveData
 * posted from a worker and are awaited on the main looper. Direct DAO calls run on a single-thread
 * executor and are joined with Future.get. The @After method destroys every singleton, so each
 * test opens fresh instances.
 */
package com.peltevo.joiisports.data.Users.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;


import com.peltevo.joiisports.data.Users.datasource.UserFloorDaoProviderImpl;
import com.peltevo.joiisports.data.Users.datasource.UserFloorLocalDataSource;
import com.peltevo.joiisports.data.Users.datasource.UserWaterDaoProviderImpl;
import com.peltevo.joiisports.data.Users.datasource.UserWaterLocalDataSource;
import com.peltevo.joiisports.data.Users.model.UserFloor;
import com.peltevo.joiisports.data.Users.model.UserRespiration;
import com.peltevo.joiisports.data.Users.model.UserStepsDaily;
import com.peltevo.joiisports.data.Users.model.UserWater;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

/** The users' Room databases open through the SQLCipher stand-in and keep what is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDatabasesTest {

    @After
    public void close() {
        // The steps database exposes destroyInstance statically, the others through their
        // Companion.
        UserRespirationDatabase.Companion.destroyInstance();
        UserWaterDatabase.Companion.destroyInstance();
        UserFloorDatabase.Companion.destroyInstance();
        UserStepsDatabase.destroyInstance();
    }

    /** The value a data source posts from its worker, waited for on the main looper (five seconds at most). */
    private static <T> T await(androidx.lifecycle.LiveData<T> live) throws InterruptedException {
        // The observer is never removed. values.get(0) throws if nothing was posted within the
        // wait.
        java.util.List<T> values = new java.util.ArrayList<>();
        live.observeForever(values::add);
        for (int i = 0; i < 100 && values.isEmpty(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return values.get(0);
    }

    @Test
    public void waterAndFloorDataSourcesReadBackWhatTheySave() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserWaterLocalDataSource water = new UserWaterLocalDataSource(
                new UserWaterDaoProviderImpl(UserWaterDatabase.Companion.getInstance(app).userWaterDao()));
        // Awaiting each save makes the list write finish before the same-day write, so the later
        // amount is the one kept.
        await(water.saveOrUpdate(Arrays.asList(new UserWater(86_400_000L, 300, null, null), new UserWater(172_800_000L, 500, null, null))));
        // Same day: replaces that day's amount.
        await(water.saveOrUpdate(new UserWater(86_400_000L, 450, null, null)));
        // 86_400_000 ms is one day after the epoch. Its amount is 450 because the single save
        // replaced the 300.
        assertEquals(450, await(water.getByDailyDate(86_400_000L)).getAmount());
        // The range 0 to 200_000_000 covers both saved days, 86_400_000 and 172_800_000, so two
        // rows come back.
        assertEquals(2, await(water.getByDateRange(0L, 200_000_000L)).size());

        UserFloorDatabase floors = UserFloorDatabase.Companion.getInstance(app);
        UserFloorLocalDataSource floor = new UserFloorLocalDataSource(new UserFloorDaoProviderImpl(floors.userFloorDao(),
                floors.userFloorWeeklyDao(), floors.userFloorMonthlyDao(), floors.userFloorAnnualDao(), floors.userFloorLifeDao()));
        // The floor at 1000 ms lies inside the 0 to 2000 ms range queried below.
        await(floor.save(new UserFloor(1_000L, 3, null, "phone", null)));
        // getDailyFloors returns directly, so it runs on a worker. Future.get rethrows any failure
        // wrapped in ExecutionException.
        List<UserFloor> saved = Executors.newSingleThreadExecutor().submit(() -> floor.getDailyFloors(new java.util.Date(0), new java.util.Date(2_000L))).get();
        assertEquals(1, saved.size());
        assertEquals(3, saved.get(0).getFloorCount());
    }

    @Test
    public void stepsDatabaseOpensWithItsSchemaAndItsLiveQuerySeesInsertedDays() throws Exception {
        UserStepsDatabase steps = UserStepsDatabase.getDatabase(RuntimeEnvironment.getApplication());
        UserStepsDaily day = new UserStepsDaily();
        day.setExerciseDate(86_400_000L);
        // 86_400_000 ms is 1970-01-02 in UTC, matching the date string.
        day.setExerciseDateStr("1970-01-02");
        day.setStep(4_321);
        Executors.newSingleThreadExecutor().submit(() -> steps.userStepsDailyDao().insert(day)).get();
        // getAll yields LiveData, and its list is cast to List<?> before the element is cast to
        // UserStepsDaily.
        List<?> days = (List<?>) await(steps.userStepsDailyDao().getAll());
        assertEquals(1, days.size());
        assertEquals(4_321, ((UserStepsDaily) days.get(0)).getStep());
    }

    @Test
    public void respirationRowsSavedAreReadBackAndUpdatedById() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserRespirationDatabase db = UserRespirationDatabase.Companion.getInstance(app);
        // A second getInstance returns the same object, so the singleton holds while it is not
        // destroyed.
        assertSame(db, UserRespirationDatabase.Companion.getInstance(app));
        // Room refuses the main thread for this database; the data sources use a worker thread too.
        List<UserRespiration> rows = Executors.newSingleThreadExecutor().submit(() -> {

            db.userRespirationDao().saveOrUpdate(Arrays.asList(
                new UserRespiration(1L, 10L, 12f, 18f, 15f, 1, 1000L),
                new UserRespiration(2L, 11L, 13f, 19f, 16f, 1, 2000L)));
        // Same id: replaces the row instead of adding one.
            db.userRespirationDao().saveOrUpdate(new UserRespiration(1L, 10L, 11f, 20f, 14f, 2, 1000L));

            return db.userRespirationDao().getAll();
        }).get();
        assertEquals(2, rows.size());
        // getAll's order is not relied on, so the row with id 1 is picked explicitly.
        UserRespiration first = rows.get(0).getId() == 1L ? rows.get(0) : rows.get(1);
        // 14f and measure type 2 come from the replacing save, not the first one.
        assertEquals(14f, first.getAvgVal(), 0f);
        assertEquals(2, first.getMeasureType());
    }
}
