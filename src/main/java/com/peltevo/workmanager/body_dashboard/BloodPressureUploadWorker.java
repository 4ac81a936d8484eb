/*
 * Syncs blood pressure records in two steps that share one PhysiologicalInfoResolver. The worker
 * downloads only when no local data exists, then uploads the stored list. A failed download
 * returns Result.retry() without uploading, a failed upload returns Result.retry(), and Result.success()
 * requires both steps to succeed.
 */
package com.peltevo.workmanager.body_dashboard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;

import java.util.ArrayList;
import java.util.Date;

public class BloodPressureUploadWorker extends BaseUploadWorker {
    private static final String TAG = "BloodPressureUploadWorker";

    private PhysiologicalInfoResolver physiologicalInfoResolver;

    public BloodPressureUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private boolean downloadBloodPressure(Context context) {
        // Local data already present means the download is skipped and reported as success.
        if(physiologicalInfoResolver.hasBloodPressureData(context)) {
            return true;
        }else {
            // The range runs from 16*60*60 = 57600 up to the current epoch milliseconds.
            long endTime = 16 * 60 * 60L;
            long fromTime = 0;
            long toTime = new Date().getTime();

            APIResponse apiResponse =  BodyDataSyncManager.getInstance().downloadBloodPressure(context, fromTime+endTime, toTime);
            return apiResponse.isSuccess();
        }
    }

    private boolean uploadBloodPressure(Context context) {
        ArrayList pressureApiArrayList = physiologicalInfoResolver.getBloodPressureList(context);

        // Nothing to send counts as success, so an empty store never fails the job.
        if (pressureApiArrayList.size() == 0) {
            return true;
        } else {
            APIResponse apiResponse = BodyDataSyncManager.getInstance().uploadBloodPressure(context, pressureApiArrayList);
            return apiResponse.isSuccess();
        }
    }

    @NonNull
    @Override
    public Result mainActionInDoWork() {
        physiologicalInfoResolver = new PhysiologicalInfoResolver();
        if(!downloadBloodPressure(getApplicationContext())) {
            return Result.retry();
        }else {
            // Runs only after the download step succeeded.
            if (uploadBloodPressure(getApplicationContext())) {
                return Result.success();
            }else {
                return Result.retry();
            }
        }
    }
}
