/*
 * Runs EveryDayRestWorker once on a day the wearable helper has marked as started. It then checks
 * the worker's result, the wearable's daily state in the "wearable_daily" preferences and the
 * local broadcast the worker sends. A receiver registered before doWork collects the long extra
 * under the step result key. The main looper is idled after doWork because LocalBroadcastManager
 * delivers its sends on the main thread.
 */
package com.peltevo.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.ListenableWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import wearable.WearableHelper;

/** The daily reset clears the wearable's day and tells the main screen (step result 2). */
@RunWith(RobolectricTestRunner.class)
public class EveryDayRestWorkerTest {
    @Test
    public void resetsTheDayAndBroadcastsResultTwo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds the day as open, so canUploadSteps can only turn false through the worker's reset.
        WearableHelper.updateDailyStatus(app, 1, true);
        List<Long> results = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getLongExtra("com.peltevo.joiisports.step.result", 0L));
            }
        }, new IntentFilter("com.peltevo.joiisports.upload.broadcast"));

        ListenableWorker.Result result = Workers.create(app, EveryDayRestWorker.class).doWork();
        ShadowLooper.idleMainLooper();

        assertEquals(ListenableWorker.Result.success(), result);
        assertFalse(WearableHelper.canUploadSteps(app));
        assertEquals(9999, app.getSharedPreferences("wearable_daily", Context.MODE_PRIVATE).getInt("recordValue", 0));
        // Exactly one broadcast carrying 2 is expected. A 0 here would mean the extra was missing,
        // since 0L is the read default.
        assertEquals(List.of(2L), results);
    }
}
