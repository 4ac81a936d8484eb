/*
 * Feeds activity-recognition results to DetectedActivitiesReceiver the way a delivery from Play
 * services arrives. Each result is wrapped in an Intent, broadcast, and run on Robolectric's main
 * looper. The outcome is checked in two places: the manager's view model, which keeps the
 * highest-confidence activity, and ActivityRecognitionRepository, which holds the stored dates and
 * records. The database singleton is destroyed before each test and the manager released after it,
 * so results never leak between tests.
 */
package com.peltevo.joiisports.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.peltevo.joiisports.data.ActivityRecognition.repository.ActivityRecognitionRepository;
import com.peltevo.joiisports.data.ActivityRecognition.viewmodel.ActivityRecognitionViewModel;
import com.peltevo.joiisports.manager.ActivityRecognitionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The phone's activity recognition results, as the receiver the manager registers gets them, are stored. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRecognitionJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @org.junit.Before
    public void freshDatabase() {
        // Other tests in this JVM may have opened the database singleton on their own file.
        com.peltevo.joiisports.data.ActivityRecognition.database.ActivityRecognitionDatabase.destroyInstance();
    }

    @After
    public void release() {
        // The manager instance comes from getInstance and outlives the test, so whatever
        // initialize set up is released here before the next test.
        ActivityRecognitionManager.getInstance(app).release(app);
    }

    private void broadcast(DetectedActivity... activities) {
        // The result carries the detected activities plus both a wall-clock time and an
        // elapsed-realtime stamp.
        ActivityRecognitionResult result = new ActivityRecognitionResult(new java.util.ArrayList<>(Arrays.asList(activities)),
                System.currentTimeMillis(), SystemClock.elapsedRealtime());
        Intent intent = new Intent(app, DetectedActivitiesReceiver.class);
        // The receiver extracts the result from this extra, as it would from a real delivery.
        intent.putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result);
        app.sendBroadcast(intent);
        // The broadcast is queued on the main looper; idling runs the receiver before the
        // assertions read anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aConfidentResultIsStoredWholeAndItsBestActivityKept() throws Exception {
        ActivityRecognitionManager.getInstance(app).initialize(app);
        ActivityRecognitionViewModel viewModel = ActivityRecognitionManager.getInstance(app).getActivityRecognitionViewModel();

        // The best activity is WALKING at 55, which is at least 50, so this result is accepted.
        broadcast(new DetectedActivity(DetectedActivity.STILL, 40), new DetectedActivity(DetectedActivity.WALKING, 55));

        assertEquals(DetectedActivity.WALKING, viewModel.getLastMostHighConfidenceActivityData().getType());
        ActivityRecognitionRepository repository = new ActivityRecognitionRepository(app);
        List<Date> dates = repository.queryDetectedActivityDate();
        assertEquals(1, dates.size());
        // Both activities are stored, including STILL at 40: once the best clears the threshold,
        // the whole result is kept rather than filtered per activity.
        assertEquals(2, repository.queryDetectedActivityRecord(dates.get(0)).size());
    }

    @Test
    public void resultsBelowConfidence50OrBeforeInitializeAreDropped() throws Exception {
        // The receiver is not set up yet, so this result is dropped even at confidence 90.
        broadcast(new DetectedActivity(DetectedActivity.RUNNING, 90));
        ActivityRecognitionManager.getInstance(app).initialize(app);
        // The best confidence here is 49, one below the threshold, so the whole result is dropped.
        broadcast(new DetectedActivity(DetectedActivity.STILL, 49), new DetectedActivity(DetectedActivity.WALKING, 30));

        assertNull(ActivityRecognitionManager.getInstance(app).getActivityRecognitionViewModel().getLastMostHighConfidenceActivityData());
        // Neither broadcast left a stored date.
        assertEquals(0, new ActivityRecognitionRepository(app).queryDetectedActivityDate().size());
    }
}
