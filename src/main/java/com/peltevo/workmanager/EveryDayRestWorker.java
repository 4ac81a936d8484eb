/*
 * A WorkManager worker that resets the daily wearable data. It writes a daily record with an empty
 * string and 9999, and sets the daily status to 0 and false. It then sends the upload broadcast
 * with a step result of 2 through LocalBroadcastManager. Every exception or error is logged or
 * swallowed, so the worker returns the same result whatever happens.
 */
package com.peltevo.workmanager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.peltevo.joiisports.util.CrashApplication;

import wearable.WearableHelper;

public class EveryDayRestWorker extends Worker {
    public EveryDayRestWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        final String ApplicationName = "EveryDayRestWorker";
        Log.d(ApplicationName, "EveryDayRestWorker start");
        try {
            // All calls use CrashApplication.instance rather than the worker's context, so that
            // static field must be set before the worker runs.
            WearableHelper.updateDailyRecord(CrashApplication.instance, "", 9999);
            WearableHelper.updateDailyStatus(CrashApplication.instance, 0, false);
            Intent intent = new Intent();
            intent.setAction("com.peltevo.joiisports.upload.broadcast");
            intent.putExtra("com.peltevo.joiisports.step.result",2L);
            LocalBroadcastManager.getInstance(CrashApplication.instance).sendBroadcast(intent);
        } catch (Exception ex) {
            Log.e(ApplicationName,"EveryDayRestWorker exception:",ex);
        } catch (Throwable ignored) {
            // Other errors are ignored so the worker still reports its result
        }
        Log.d(ApplicationName,"EveryDayRestWorker end");
        // The same result is returned whether or not the steps above succeeded.
        return Result.success();
    }
}
