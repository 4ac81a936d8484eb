/*
 * Google Fit link state on this device: whether the Google Fit app is installed and whether the
 * activity permission that reading its step data needs has been granted. Its sign-in steps are a
 * plain stand-in for Google sign-in (a sign-in service, not rebuilt): "signing in" opens the
 * Google Fit app for a result.
 */
package com.peltevo.joiisports.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityCompat;
import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleFitManager {
    static final String GOOGLE_FIT_PACKAGE = "com.google.android.apps.fitness";

    private static GoogleFitManager instance;

    private final Context context;

    public GoogleFitManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleFitManager getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleFitManager(context);
        }
        return instance;
    }

    public boolean hasPermissions() {
        return context.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isGoogleFitInstalled() {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_FIT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // the link screen's two sign-in steps (SimpleAuthActivity's request codes 416, 417)
    /** Request code of the first (account) sign-in step, which SimpleAuthActivity answers. */
    static final int SIGN_IN_GENERAL = 416;

    /** The Google Fit app is installed, so it can be signed in to. */
    public boolean isAvailable() {
        return isGoogleFitInstalled();
    }

    /** The activity data Google Fit shares may be read. */
    public boolean isAuthorized() {
        return hasPermissions();
    }

    /** Asks the user for the activity permission that reading Google Fit's data needs. */
    public void requestAuthorization(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, SIGN_IN_GENERAL);
    }

    /** Starts the first sign-in step: the Google Fit app, whose answer comes back to onActivityResult. */
    public void launchSignIn(Activity activity) {
        startSignInForResult(activity, SIGN_IN_GENERAL);
    }

    /** Opens the Google Fit app for a result under the request code; nothing when it isn't installed. */
    public void startSignInForResult(Activity activity, int requestCode) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(GOOGLE_FIT_PACKAGE);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The first step succeeded when the app is still there to take the second. */
    public boolean handleSignInResult(Intent data) {
        return isAvailable();
    }

    // the daily refresh of the steps (StepsRefreshWorker)
    /**
     * Syncs the steps of the days fromTime..toTime: none while Google Fit is not installed or its
     * activity permission is not given; otherwise the steps counted here go up at once through the
     * step upload (Google Fit's own history is read by Google's fitness service, not present here).
     */
    public void syncDailySteps(Context context, long fromTime, long toTime) {
        if (isAvailable() && isAuthorized()) {
            SyncManager.getInstance(context).syncSteps(context, fromTime, toTime);
        }
    }

    /** The steps' details of the days fromTime..toTime go with the day's steps (syncDailySteps). */
    public void syncStepDetails(Context context, long fromTime, long toTime) {
        syncDailySteps(context, fromTime, toTime);
    }
}
