/*
 * Downloads blood pressure records from the server for one fixed range. mainActionInDoWork returns
 * Result.success() when the download reports success and Result.retry() when it reports failure.
 */
package com.peltevo.workmanager.body_dashboard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;

import java.util.Date;

public class BloodPressureDownloadWorker extends BaseUploadWorker {
    private static final String TAG = "BloodPressureDownloadWorker";

    private PhysiologicalInfoResolver physiologicalInfoResolver;

    public BloodPressureDownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private boolean downloadBloodPressure(Context context) {
        // The lower bound is always the fixed product 16*60*60 = 57600 added to zero. The upper
        // bound is the current epoch milliseconds, so each run asks for everything from that bound
        // up to now.
        long endTime = 16 * 60 * 60L;
        long fromTime = 0;
        long toTime = new Date().getTime();

        APIResponse apiResponse =  BodyDataSyncManager.getInstance().downloadBloodPressure(context, fromTime+endTime, toTime);
        return apiResponse.isSuccess();
    }

    @NonNull
    @Override
    public Result mainActionInDoWork() {
        physiologicalInfoResolver = new PhysiologicalInfoResolver();
        if(!downloadBloodPressure(getApplicationContext())) {
            return Result.retry();
        }
        return Result.success();
    }
}
