/*
 * Downloads the all-day stress of each day from the server for one fixed range.
 * mainActionInDoWork returns Result.success() when the download reports success and
 * Result.retry() when it fails.
 */
package com.peltevo.workmanager.body_dashboard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.manager.BodyDataSyncManager;

import java.util.Date;

public class StressDataDownloadWorker extends BaseUploadWorker {
    private static final String TAG = "StressDataDownloadWorker";

    public StressDataDownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private boolean downloadStress(Context context) {
        // As the other download workers: from 16*60*60 = 57600 up to now.
        long endTime = 16 * 60 * 60L;
        long fromTime = 0;
        long toTime = new Date().getTime();

        APIResponse apiResponse = BodyDataSyncManager.getInstance().downloadStress(context, fromTime + endTime, toTime);
        return apiResponse.isSuccess();
    }

    @NonNull
    @Override
    public Result mainActionInDoWork() {
        if (!downloadStress(getApplicationContext())) {
            return Result.retry();
        }
        return Result.success();
    }
}
