/*
 * Starts and stops the phone's activity recognition for an exercise session. initialize builds
 * the view model the recognition results are stored through and registers for updates: the
 * probable activities every few seconds come as broadcasts to DetectedActivitiesReceiver, and
 * the start and end of walking, running, cycling, driving and standing still come to
 * ActivityTransitionEventIntentService. release unregisters both and drops the view model.
 */
package com.peltevo.joiisports.manager;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.DetectedActivity;
import com.peltevo.joiisports.data.ActivityRecognition.viewmodel.ActivityRecognitionViewModel;
import com.peltevo.joiisports.service.ActivityTransitionEventIntentService;
import com.peltevo.joiisports.service.DetectedActivitiesReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance holds the registration state: register sets detectionIntent and
 * transitionIntent together, and release clears them together. Only detectionIntent decides
 * whether initialize registers again. Call initialize before reading the view model, and release
 * when the session ends; the next initialize then builds a new view model and registers anew.
 */
public class ActivityRecognitionManager {
    /**
     * The gap, in milliseconds, between probable-activity reports, so 3000 gives about one report
     * every three seconds.
     */
    private static final long DETECTION_INTERVAL_MS = 3000;
    /**
     * register asks for an enter and an exit transition for each type, so these five give ten
     * transitions.
     */
    private static final int[] TRANSITION_ACTIVITIES = {DetectedActivity.WALKING, DetectedActivity.RUNNING,
            DetectedActivity.ON_BICYCLE, DetectedActivity.IN_VEHICLE, DetectedActivity.STILL};
    private static ActivityRecognitionManager instance;

    private ActivityRecognitionViewModel viewModel;
    private PendingIntent detectionIntent;
    private PendingIntent transitionIntent;

    /**
     * The instance is created on first call under the class lock, so two threads can't build two
     * of them; the context is not used.
     */
    public static synchronized ActivityRecognitionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityRecognitionManager();
        }
        return instance;
    }

    /** The view model the receiver stores results through; null until initialize. */
    public ActivityRecognitionViewModel getActivityRecognitionViewModel() {
        return viewModel;
    }

    public void initialize(Application application) {
        // A second initialize keeps the view model the receiver already stores results through.
        if (viewModel == null) {
            viewModel = new ActivityRecognitionViewModel(application);
        }
        if (needsRegistration()) {
            register(application);
        }
    }

    /**
     * detectionIntent is non-null only between register and release.
     */
    public boolean needsRegistration() {
        return detectionIntent == null;
    }

    public void register(Context context) {
        Context app = context.getApplicationContext();
        // Both intents use the application context so they don't hold the calling screen.
        // FLAG_MUTABLE lets the system add the results to the delivered intent, and
        // FLAG_UPDATE_CURRENT reuses an existing intent with request code 0.
        detectionIntent = PendingIntent.getBroadcast(app, 0, new Intent(app, DetectedActivitiesReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        transitionIntent = PendingIntent.getService(app, 0, new Intent(app, ActivityTransitionEventIntentService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        List<ActivityTransition> transitions = new ArrayList<>();
        for (int activity : TRANSITION_ACTIVITIES) {
            transitions.add(new ActivityTransition.Builder().setActivityType(activity)
                    .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build());
            transitions.add(new ActivityTransition.Builder().setActivityType(activity)
                    .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build());
        }
        ActivityRecognition.getClient(app).requestActivityUpdates(DETECTION_INTERVAL_MS, detectionIntent);
        ActivityRecognition.getClient(app).requestActivityTransitionUpdates(new ActivityTransitionRequest(transitions), transitionIntent);
    }

    public void release(Context context) {
        Context app = context.getApplicationContext();
        // Skips the client calls when nothing is registered, as on a release before initialize or
        // a second release.
        if (detectionIntent != null) {
            ActivityRecognition.getClient(app).removeActivityUpdates(detectionIntent);
            ActivityRecognition.getClient(app).removeActivityTransitionUpdates(transitionIntent);
        }
        detectionIntent = null;
        transitionIntent = null;
        viewModel = null;
    }
}
