/*
 * Where the app's server is: the base URL comes from the server setting
 * (UserPreferences.getServerUrl), so image paths the server answers with are read from the same host.
 */
package com.peltevo.joiisports.serviceMediator;

import android.content.Context;

import com.peltevo.joiisports.util.UserPreferences;

public class ServiceMediator {
    private final Context context;

    private ServiceMediator(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ServiceMediator getInstance(Context context) {
        return new ServiceMediator(context);
    }

    public String getBaseUrl() {
        return UserPreferences.getInstance(context).getServerUrl();
    }

    // part app-main
    public boolean isLoggedIn() {
        return UserPreferences.getInstance(context).isLoggedIn();
    }

    // part hn-watch2
    /**
     * Hands a device's exercise on to the exercise upload: the stored exercise that began at
     * startTime (epoch milliseconds) is marked ready to upload; the upload sends it with the
     * heart-rate and GPS lines it builds from the stored samples (heartRates and gpsPoints are
     * those lines as the caller read them: an exercise with neither is left as it is).
     */
    public void uploadExercise(com.peltevo.joiisports.pojo.ExerciseRecord record, String[] heartRates, String[] gpsPoints, String startTime) {
        if (heartRates.length == 0 && gpsPoints.length == 0) return;
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("upload", String.valueOf(com.peltevo.healthcenter.enums.api.ExerciseUploadStatus.READY_TO_UPLOAD.getCode()));
        String where = record == null ? "start_date=?" : "_id=?";
        String key = record == null ? startTime : record.get_id();
        context.getContentResolver().update(android.net.Uri.parse("content://com.peltevo.joiisports.database.ExerciseDbProvider/Exercise"),
                values, where, new String[]{key});
    }
}
