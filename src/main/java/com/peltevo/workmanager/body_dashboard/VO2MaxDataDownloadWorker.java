/*
 * Downloads the user's VO2max records from the server. mainActionInDoWork returns
 * Result.success() when the download reports success and Result.retry() when it fails.
 */
package com.peltevo.workmanager.body_dashboard;

import androidx.annotation.NonNull;
import android.content.Context;

import androidx.work.WorkerParameters;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.manager.BodyDataSyncManager;

public class VO2MaxDataDownloadWorker extends BaseUploadWorker {
    private static final String TAG = "VO2MaxDataDownloadWorker";

    public VO2MaxDataDownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result mainActionInDoWork() {
        APIResponse apiResponse = BodyDataSyncManager.getInstance().downloadVO2Max(getApplicationContext());
        if (!apiResponse.isSuccess()) {
            return Result.retry();
        }
        return Result.success();
    }
}
