/*
 * Syncs blood sugar records: the worker downloads when nothing is stored locally, then uploads the
 * stored list. Both steps use the PhysiologicalInfoResolver created in mainActionInDoWork, which
 * returns Result.retry() if either fails and Result.success() otherwise.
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

public class BloodSugarUploadWorker extends BaseUploadWorker {
    private static final String TAG = "BloodSugarUploadWorker";

    private PhysiologicalInfoResolver physiologicalInfoResolver;

    public BloodSugarUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private boolean downloadBloodSugar(Context context) {
        // Any stored data skips the request and counts as success.
        if(physiologicalInfoResolver.hasBloodSugarData(context)) {
            return true;
        }else {
            // The lower bound is 16*60*60 = 57600 and the upper bound is the current epoch
            // milliseconds.
            long endTime = 16 * 60 * 60L;
            long fromTime = 0;
            long toTime = new Date().getTime();

            APIResponse apiResponse =  BodyDataSyncManager.getInstance().downloadBloodSugar(context, fromTime+endTime, toTime);
            return apiResponse.isSuccess();
        }
    }

    private boolean uploadBloodSugar(Context context) {
        ArrayList sugarApiArrayList = physiologicalInfoResolver.getBloodSugarList(context);

        // An empty list succeeds without a request.
        if (sugarApiArrayList.size() == 0) {
            return true;
        } else {
            APIResponse apiResponse = BodyDataSyncManager.getInstance().uploadBloodSugar(context, sugarApiArrayList);
            return apiResponse.isSuccess();
        }
    }

    @NonNull
    @Override
    public Result mainActionInDoWork() {
        physiologicalInfoResolver = new PhysiologicalInfoResolver();
        // The || short-circuits, so the upload runs only after a successful download.
        if(!downloadBloodSugar(getApplicationContext()) || !uploadBloodSugar(getApplicationContext())) {
            return Result.retry();
        }
        return Result.success();
    }
}
