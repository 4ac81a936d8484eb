package com.peltevo.joiisports.bodydashboard.bodygo;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.peltevo.healthcenter.api.ApiUtil;
import com.peltevo.joiisports.bodydashboard.bodygo.entity.BodyGoItem;
import com.peltevo.joiisports.bodydashboard.bodygo.entity.UserBodyGo;
import com.peltevo.joiisports.bodydashboard.bodygo.viewmodel.UserBodyGoViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import measure.MeasureType2;
import repository.AppContextWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * BodyGo results as the download worker stores them (saveAll) and as the history screen's BodyGo
 * groups read them back (updateData); the history's lookup of the type code it is started with.
 */
@RunWith(RobolectricTestRunner.class)
public class UserBodyGoViewModelTest {

    private static UserBodyGo record(long id, String ticket, long time, double result) {
        BodyGoItem item = new BodyGoItem("Ag_2", 1, 2, 3, 4, 5, 40, 10, 0, "cm", 30, 2, result, "sit and reach", "none", 3);
        return new UserBodyGo(id, null, 7L, ticket, Collections.singletonList(item), new Date(time));
    }

    private static List<UserBodyGo> load(UserBodyGoViewModel viewModel, AppContextWrapper repository) {
        MutableLiveData<List<UserBodyGo>> liveData = new MutableLiveData<>();
        viewModel.updateData(repository, liveData);
        // The repository reads on its own thread and posts to the main looper.
        for (int i = 0; i < 200 && liveData.getValue() == null; i++) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        return liveData.getValue();
    }

    @Test
    public void downloadedRecordsComeBackNewestFirstAndDeleteOneByOne() {
        Application app = RuntimeEnvironment.getApplication();
        UserBodyGoViewModel viewModel = new UserBodyGoViewModel();
        AppContextWrapper repository = new AppContextWrapper(app);
        viewModel.clearAll(repository);

        viewModel.saveAll(repository, Arrays.asList(record(1, "t1", 1_000L, 12.5), record(2, "t2", 5_000L, 14.0)));
        // A second download of the same record replaces it rather than adding a row.
        viewModel.saveAll(repository, Collections.singletonList(record(1, "t1", 1_000L, 13.0)));

        List<UserBodyGo> shown = load(viewModel, repository);
        assertEquals(2, shown.size());
        assertEquals("t2", shown.get(0).getTicket());
        assertEquals(13.0, shown.get(1).getEvalList().get(0).getResult(), 0.0);
        assertEquals(new Date(1_000L), shown.get(1).getCreatedTime());

        viewModel.deleteById(repository, 2);
        assertEquals(1, load(viewModel, repository).size());
        // A null list from the server saves nothing.
        viewModel.saveAll(repository, null);
        assertEquals(1, load(viewModel, repository).size());
    }

    @Test
    public void historyTypeCodeFindsEachTypeAndAnAbsentCodeIsUnknown() {
        for (MeasureType2 type : MeasureType2.values()) {
            assertSame(type, ApiUtil.getEnumByCode(type.getCode(), MeasureType2.class));
        }
        // The history screen reads 0 when no type was passed and closes for UNKNOWN.
        assertSame(MeasureType2.UNKNOWN, ApiUtil.getEnumByCode(0, MeasureType2.class));
        assertNull(ApiUtil.getEnumByCode(100_000, MeasureType2.class));
    }
}
