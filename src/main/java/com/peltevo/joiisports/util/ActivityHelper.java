/*
 * Helpers on one activity. BleConnect30Activity recreates itself through it when the pairing
 * guide returns.
 */
package com.peltevo.joiisports.util;

import android.app.Activity;

public class ActivityHelper {
    private final Activity activity;

    private ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public static ActivityHelper getInstance(Activity activity) {
        return new ActivityHelper(activity);
    }

    /** Rebuilds the activity with its current intent, as a configuration change does. */
    public void recreate() {
        activity.recreate();
    }
}
