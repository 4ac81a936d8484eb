/*
 * Downloads the pulse-oximetry (SpO2) readings from the server for one fixed range.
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

public class SPO2DataDownloadWorker extends BaseUploadWorker {
    private static final String TAG = "SPO2DataDownloadWorker";

    public SPO2DataDownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private boolean downloadSPO2(Context context) {
        // As the other download workers: from 16*60*60 = 57600 up to now.
        long endTime = 16 * 60 * 60L;
        long fromTime = 0;
        long toTime = new Date().getTime();

        APIResponse apiResponse = BodyDataSyncManager.getInstance().downloadSPO2(context, fromTime + endTime, toTime);
        return apiResponse.isSuccess();
    }

    @NonNull
    @Override
    public Result mainActionInDoWork() {
        if (!downloadSPO2(getApplicationContext())) {
            return Result.retry();
        }
        return Result.success();
    }
}
