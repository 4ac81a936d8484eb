/*
 * Downloads heart rate variability records from the server for one fixed range. mainActionInDoWork
 * returns Result.success() when the download reports success and Result.retry() when it fails.
 */
package com.peltevo.workmanager.body_dashboard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;

import java.util.Date;

public class HRVDownloadWorker extends BaseUploadWorker {
    private static final String TAG = "HRVDownloadWorker";
    private boolean needToDoActionAgain = false;

    private RestHeartRateResolver restHeartRateResolver;

    public HRVDownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private boolean downloadHRV(Context context) {
        // The lower bound is always 16*60*60 = 57600 added to zero. The upper bound is the current
        // epoch milliseconds.
        long endTime = 16 * 60 * 60L;
        long fromTime = 0;
        long toTime = new Date().getTime();

        APIResponse apiResponse =  BodyDataSyncManager.getInstance().downloadHRV(context, fromTime+endTime, toTime);
        return apiResponse.isSuccess();
    }

    @NonNull
    @Override
    public Result mainActionInDoWork() {
        restHeartRateResolver = new RestHeartRateResolver();
        if(!downloadHRV(getApplicationContext())) {
            return Result.retry();
        }
        return Result.success();
    }
}
