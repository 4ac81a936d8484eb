/*
 * Common gate for the sync workers: doWork returns Result.failure() when the user session has expired
 * and Result.retry() on any network type other than 2. Otherwise it hands off to the subclass's
 * mainActionInDoWork.
 */
package com.peltevo.workmanager.body_dashboard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;

public abstract class BaseUploadWorker extends Worker {
    public BaseUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (UserPreferences.getInstance(getApplicationContext()).isSessionExpired()) {
            return Result.failure();
        }
        else if (AppUtils.getNetworkType(getApplicationContext()) != 2) {
            return Result.retry();
        }else {
            return mainActionInDoWork();
        }
    }

    public abstract @NonNull Result mainActionInDoWork();

    @Override
    public void onStopped() {
        super.onStopped();
        // Logs under the simple class name of the application context object, so every worker logs
        // the same name.
        AppUtils.logEvent(getApplicationContext().getClass().getSimpleName(), "onStopped");
    }
}
