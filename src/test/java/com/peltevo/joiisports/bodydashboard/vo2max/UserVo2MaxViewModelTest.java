/*
 * Saves UserVo2Max rows through ViewModelFactory, then observes
 * UserVo2MaxViewModel.observeMeasureData on a Robolectric ComponentActivity. The first emitted
 * list is checked as MeasureManualDataToStore entries. The second save reuses the stored time
 * 172_800_000, so two rows remain and that row now holds fitness age 33 and VO2max 45. Entries
 * come newest first, each tagged with the VO2MAX shown group type. Each entry's date is its stored
 * time, its source is 7, and its value is a GetUserDailyVO2MaxApi.Record.
 */
package com.peltevo.joiisports.bodydashboard.vo2max;

import android.app.Application;

import androidx.activity.ComponentActivity;

import com.peltevo.healthcenter.api.user.GetUserDailyVO2MaxApi;
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore;
import com.peltevo.joiisports.bodydashboard.vo2max.viewmodel.UserVo2MaxViewModel;
import com.peltevo.joiisports.bodydashboard.vo2max.vo.UserVo2Max;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import measure.MeasureType2;
import repository.ViewModelFactory;

import static org.junit.Assert.assertEquals;

/** The history screen's VO2max group: the stored records as its measure entries. */
@RunWith(RobolectricTestRunner.class)
public class UserVo2MaxViewModelTest {

    @Test
    @SuppressWarnings("unchecked")
    public void storedRecordsBecomeVo2MaxEntriesNewestFirst() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ComponentActivity screen = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        ViewModelFactory repository = new ViewModelFactory(app);
        // The times are one and two days after the epoch in milliseconds. The later one is the row
        // that must come first.
        repository.saveVo2Max(Arrays.asList(new UserVo2Max(86_400_000L, 7, 35, 42.5f),
                new UserVo2Max(172_800_000L, 7, 34, 44f)));
        // A record of a stored time replaces it.
        repository.saveVo2Max(Arrays.asList(new UserVo2Max(172_800_000L, 7, 33, 45f)));

        List<Object> shown = new ArrayList<>();
        // The observer collects plain Objects, which is why the list is cast unchecked afterwards.
        new UserVo2MaxViewModel().observeMeasureData(screen, screen, repository).observe(screen, shown::add);
        // Waits up to 100 rounds of 20 ms for the first emission. If none arrives, shown.get(0)
        // throws.
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        List<MeasureManualDataToStore<Object>> entries = (List<MeasureManualDataToStore<Object>>) shown.get(0);
        assertEquals(2, entries.size());
        MeasureManualDataToStore<Object> newest = entries.get(0);
        assertEquals(MeasureType2.VO2MAX.getShownGroupType(), newest.getMeasureDataType());
        assertEquals(new Date(172_800_000L), newest.getMeasureDate());
        assertEquals(7, newest.getWhereDataFrom());
        // A delta of 0f demands an exact match, which holds because 45f is stored as given.
        assertEquals(45f, ((GetUserDailyVO2MaxApi.Record) newest.getMeasureDataValue()).getVO2Max(), 0f);
        assertEquals(Integer.valueOf(33), ((GetUserDailyVO2MaxApi.Record) newest.getMeasureDataValue()).getFitnessAge());
    }
}
