/*
 * Syncs blood lipid records. mainActionInDoWork creates a PhysiologicalInfoResolver, downloads
 * from the server only when nothing is stored locally, then uploads the locally held list. A
 * failed download skips the upload and returns Result.retry(), a failed upload also gives Result.retry(),
 * and Result.success() follows only when both succeed.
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

public class BloodLipidsUploadWorker extends BaseUploadWorker {
    private static final String TAG = "BloodLipidsUploadWorker";

    private PhysiologicalInfoResolver physiologicalInfoResolver;

    public BloodLipidsUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private boolean downloadBloodLipids(Context context) {
        // Existing local data counts as success with no request sent. Otherwise the range is
        // fetched from the fixed lower bound 16*60*60 = 57600 up to the current epoch
        // milliseconds.
        if(physiologicalInfoResolver.hasBloodLipidsData(context)) {
            return true;
        }else {
            long endTime = 16 * 60 * 60L;
            long fromTime = 0;
            long toTime = new Date().getTime();

            APIResponse apiResponse =  BodyDataSyncManager.getInstance().downloadBloodLipids(context, fromTime+endTime, toTime);
            return apiResponse.isSuccess();
        }
    }

    private boolean uploadBloodLipids(Context context) {
        ArrayList lipidsApiArrayList = physiologicalInfoResolver.getBloodLipidsList(context);

        // An empty local list is treated as success without any request.
        if (lipidsApiArrayList.size() == 0) {
            return true;
        } else {
            APIResponse apiResponse = BodyDataSyncManager.getInstance().uploadBloodLipids(context, lipidsApiArrayList);
            return apiResponse.isSuccess();
        }
    }

    @NonNull
    @Override
    public Result mainActionInDoWork() {
        physiologicalInfoResolver = new PhysiologicalInfoResolver();
        if(!downloadBloodLipids(getApplicationContext())) {
            return Result.retry();
        }else {
            // Reached only after the download step succeeded; the upload outcome alone now picks
            // the result.
            if (uploadBloodLipids(getApplicationContext())) {
                return Result.success();
            }else {
                return Result.retry();
            }
        }
    }
}
