/*
 * Feeds DetectedActivity batches into ActivityRecognitionViewModel and checks both what it exposes
 * at once and what is stored later. With two activities tied at confidence 60, type 8 is expected.
 * A later batch whose best confidence is 40 clears the shown activity to null. Storing finishes in
 * the background, so the test polls a separate ActivityRecognitionRepository until three records
 * exist for the first time.
 */
package com.peltevo.joiisports.data.ActivityRecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.peltevo.joiisports.data.ActivityRecognition.model.DetectedActivity;
import com.peltevo.joiisports.data.ActivityRecognition.repository.ActivityRecognitionRepository;
import com.peltevo.joiisports.data.ActivityRecognition.viewmodel.ActivityRecognitionViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The detected activities the view model keeps: stored for their time, the most confident one shown when sure enough. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRecognitionViewModelTest {
    /**
     * Builds one record with the given type, confidence and update time. The batches share a time
     * so they are stored under it together.
     */
    private static DetectedActivity activity(int type, int confidence, Date time) {
        DetectedActivity activity = new DetectedActivity();
        activity.setType(type);
        activity.setConfidence(confidence);
        activity.setUpdateTime(time);
        return activity;
    }

    @Test
    public void theMostConfidentActivityIsShownOnlyWhenSureEnoughAndAllAreStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityRecognitionViewModel viewModel = new ActivityRecognitionViewModel(app);
        Date time = new Date(1_700_000_000_000L);
        viewModel.insertDetectedActivityRecords(Arrays.asList(activity(7, 30, time), activity(3, 60, time), activity(8, 60, time)));
        // Read right after the insert with no looper run, so the choice of the most confident
        // activity is made synchronously.
        assertEquals(8, viewModel.getLastMostHighConfidenceActivityData().getType());

        // One second later, so queryDetectedActivityDate has at least two distinct times to
        // return.
        viewModel.insertDetectedActivityRecords(Collections.singletonList(activity(7, 40, new Date(time.getTime() + 1000))));
        assertNull(viewModel.getLastMostHighConfidenceActivityData());

        ActivityRecognitionRepository repository = new ActivityRecognitionRepository(app);
        List<DetectedActivity> stored = null;
        // Stops after 100 rounds of 50 ms or once three rows exist at `time`. The 40-confidence
        // record has another time and is not counted here.
        for (int i = 0; i < 100 && (stored == null || stored.size() < 3); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            stored = repository.queryDetectedActivityRecord(time);
        }
        assertEquals(3, stored.size());
        assertTrue(repository.queryDetectedActivityDate().size() >= 2);
    }
}
