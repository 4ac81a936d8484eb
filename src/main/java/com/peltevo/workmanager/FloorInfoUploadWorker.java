/*
 * Uploads floor information on a schedule: BaseUploadWorker drives mainActionInDoWork, which hands
 * the work to WearableHelper.uploadFloorInfo and returns Result.success(). Two schedules exist, a
 * one-time run and a periodic run every hour. Each uses its own string as both tag and unique
 * name, and each stop method passes that same string.
 */
package com.peltevo.workmanager;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.peltevo.workmanager.body_dashboard.BaseUploadWorker;

import java.util.concurrent.TimeUnit;

import wearable.WearableHelper;

public class FloorInfoUploadWorker extends BaseUploadWorker {

    private static final String TAG = "FloorInfoUploadWorker";
    private static final String TAG_PERIODIC = "FloorInfoUploadWorker_Periodic";
    /**
     * A single static instance, shared by every use of this class and handed out by getCallback.
     */
    private static MutableLiveData callback = new MutableLiveData();

    public FloorInfoUploadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public static MutableLiveData getCallback() {
        return callback;
    }

    /**
     * Needs a connected network; the flag picks REPLACE or KEEP for the unique name
     * FloorInfoUploadWorker.
     */
    public static void startFloorInfoUploadWorker(Context context, boolean replaceExistingWorkRequest) {
        Constraints networkConstraint = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(FloorInfoUploadWorker.class)
                .addTag(TAG)
                .setConstraints(networkConstraint)
                .build();

        WorkManager.getInstance(context).enqueueUniqueWork(TAG, replaceExistingWorkRequest ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP, worker);
    }

    /**
     * Repeats hourly under the separate name FloorInfoUploadWorker_Periodic, so it does not
     * collide with the one-time run. With the flag false, KEEP leaves an existing periodic
     * schedule untouched.
     */
    public static void startFloorInfoUploadWorkerPeriodic(Context context, boolean replaceExistingWorkRequest) {
        Constraints networkConstraint = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        PeriodicWorkRequest worker = new PeriodicWorkRequest.Builder(FloorInfoUploadWorker.class, 1, TimeUnit.HOURS)
                .addTag(TAG_PERIODIC).setConstraints(networkConstraint)
                .build();

        WorkManager.getInstance(context).enqueueUniquePeriodicWork(TAG_PERIODIC, replaceExistingWorkRequest ? ExistingPeriodicWorkPolicy.REPLACE : ExistingPeriodicWorkPolicy.KEEP, worker);
    }

    public static void stopFloorInfoUploadWorker(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG);
    }

    public static void stopFloorInfoUploadWorkerPeriodic(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG_PERIODIC);
    }

    @Override
    public Result mainActionInDoWork() {
        WearableHelper.uploadFloorInfo();
        return Result.success();
    }
}
