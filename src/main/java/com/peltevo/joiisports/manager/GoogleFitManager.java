/*
 * Google Fit link state on this device: whether the Google Fit app is installed and whether the
 * activity permission that reading its step data needs has been granted.
 */
package com.peltevo.joiisports.manager;

import android.Manifest;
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
}
