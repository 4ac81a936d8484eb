package com.peltevo.joiisports.data.Users.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;


import com.peltevo.joiisports.data.Users.model.UserRespiration;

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
        UserRespirationDatabase.Companion.destroyInstance();
    }

    @Test
    public void respirationRowsSavedAreReadBackAndUpdatedById() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserRespirationDatabase db = UserRespirationDatabase.Companion.getInstance(app);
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
        UserRespiration first = rows.get(0).getId() == 1L ? rows.get(0) : rows.get(1);
        assertEquals(14f, first.getAvgVal(), 0f);
        assertEquals(2, first.getMeasureType());
    }
}
