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

    /** What the view shows now, drawn into a bitmap of its size (the trip game's share picture). */
    public static android.graphics.Bitmap captureView(Activity activity, android.view.View view) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }
}
