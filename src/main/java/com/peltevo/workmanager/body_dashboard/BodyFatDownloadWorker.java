/*
 * Downloads body fat records from the server for the range 57600 up to now. mainActionInDoWork
 * returns Result.success() when the download reports success and Result.retry() when it reports failure.
 */
package com.peltevo.workmanager.body_dashboard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;

import java.util.Date;

public class BodyFatDownloadWorker extends BaseUploadWorker {
    private static final String TAG = "BodyFatDownloadWorker";

    private PhysiologicalInfoResolver physiologicalInfoResolver;

    public BodyFatDownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private boolean downloadBodyFat(Context context) {
        // The fixed lower bound is 16*60*60 = 57600 plus zero. The upper bound is the current
        // epoch milliseconds.
        long endTime = 16 * 60 * 60L;
        long fromTime = 0;
        long toTime = new Date().getTime();

        APIResponse apiResponse =  BodyDataSyncManager.getInstance().downloadBodyFat(context, fromTime+endTime, toTime);
        return apiResponse.isSuccess();
    }

    @NonNull
    @Override
    public Result mainActionInDoWork() {
        physiologicalInfoResolver = new PhysiologicalInfoResolver();
        if(!downloadBodyFat(getApplicationContext())) {
            return Result.retry();
        }
        return Result.success();
    }
}
