/*
 * Opens the Accuniq and Tanita body-composition databases through the providers their modules
 * expose, saves two records, and reads them back. Saving and reading run together on a background
 * thread through offMain. Reads go through Kotlin Flows, and first blocks until each Flow emits
 * its first value. Records are compared with equals against the objects that were saved.
 */
package com.peltevo.joiisports.data.accuniq;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.peltevo.joiisports.data.accuniq.api.AccuniqApi;
import com.peltevo.joiisports.data.accuniq.database.AccuniqDatabase;
import com.peltevo.joiisports.data.accuniq.datasource.AccuniqDataSource;
import com.peltevo.joiisports.data.accuniq.enitity.AccuniqData;
import com.peltevo.joiisports.data.accuniq.module.AccuniqModule;
import com.peltevo.joiisports.data.tanita.database.TanitaDatabase;
import com.peltevo.joiisports.data.tanita.dao.TanitaDao;
import com.peltevo.joiisports.data.tanita.entity.TanitaBodyCompositionRecord;
import com.peltevo.joiisports.data.tanita.module.TanitaModule;
import com.peltevo.joiisports.util.CrashApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * The body-composition stores (Accuniq, Tanita) open through the SQLCipher stand-in and the
 * repositories, joined as the Hilt modules join them, read back what they save.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BodyCompositionStoreTest {

    /**
     * Runs the job on a new single-thread executor and blocks until it returns. A throw inside the
     * job comes back as an ExecutionException.
     */
    private static <T> T offMain(Callable<T> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    @Test
    public void accuniqDataSourceReadsBackByMeasureTimeAndLatest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The static application is set before any database is opened, so code that reaches it
        // through CrashApplication sees this test's application.
        CrashApplication.instance = app;
        AccuniqDatabase db = AccuniqModule.INSTANCE.provideAccuniqDatabase(app);
        // The data source gets an API object and the DAO from the module, wired together the same
        // way the module's providers do it.
        AccuniqDataSource source = new AccuniqDataSource(new AccuniqApi(), AccuniqModule.INSTANCE.provideAccuniqDaoProvider(db));
        AccuniqData older = new AccuniqData(1, 0, "{\"weight\":70}", 1_700_000_000_000L, 1L);
        // The newer record's measure time is 86,400,000 ms (one day) after the older one's.
        AccuniqData newer = new AccuniqData(2, 0, "{\"weight\":69}", 1_700_086_400_000L, 2L);

        Object[] read = offMain(() -> {
            source.saveDataList(Arrays.asList(older, newer));
            // The save finishes before either read. The first read looks up the older record by
            // its exact measure time; the second asks for the latest, which is the newer record.
            return new Object[]{first(source.getAccuniqData(new Date(older.getMeasureTime()))), first(source.queryLatestData())};
        });

        assertEquals(older, read[0]);
        assertEquals(newer, read[1]);
        // The database instance is ended so that a later test opens its own.
        db.destroyInstance();
    }

    @Test
    public void tanitaStoreKeepsTheLatestRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrashApplication.instance = app;
        TanitaDatabase db = TanitaModule.INSTANCE.provideTanitaDatabase(app);
        TanitaDao dao = TanitaModule.INSTANCE.provideTanitaDaoProvider(db);
        TanitaBodyCompositionRecord a = new TanitaBodyCompositionRecord(1, 7, 40, 11, "male", 175, 0L, 0, 1, 1_700_000_000_000L, 1L, "{}");
        // b differs from a in its id, the fourth value and a time one day later, which makes it
        // the latest record.
        TanitaBodyCompositionRecord b = new TanitaBodyCompositionRecord(2, 7, 40, 12, "male", 175, 0L, 0, 1, 1_700_086_400_000L, 2L, "{}");

        Object latest = offMain(() -> {
            dao.saveDataList(Arrays.asList(a, b));
            return first(dao.queryLatestData());
        });

        assertEquals(b, latest);
    }

    /**
     * Blocks in runBlocking until the Flow emits its first value and returns it. The lambda is the
     * suspend call as seen from Java, and cont is its continuation.
     */
    private static Object first(Flow<?> flow) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> FlowKt.first(flow, cont));
    }
}
