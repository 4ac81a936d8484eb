/*
 * Syncs body shape records. The worker downloads only when nothing is stored locally, then uploads
 * the stored list, with both steps using the resolver created in mainActionInDoWork. Result.retry()
 * follows either failure and Result.success() follows success of both.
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

public class BodyShapeUploadWorker extends BaseUploadWorker {
    private static final String TAG = "BodyShapeUploadWorker";

    private PhysiologicalInfoResolver physiologicalInfoResolver;

    public BodyShapeUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private boolean downloadBodyShape(Context context) {
        // Stored data means no request and success.
        if(physiologicalInfoResolver.hasBodyShapeData(context)) {
            return true;
        }else {
            // The range runs from 16*60*60 = 57600 up to the current epoch milliseconds.
            long endTime = 16 * 60 * 60L;
            long fromTime = 0;
            long toTime = new Date().getTime();

            APIResponse apiResponse =  BodyDataSyncManager.getInstance().downloadBodyShape(context, fromTime+endTime, toTime);
            return apiResponse.isSuccess();
        }
    }

    private boolean uploadBodyShape(Context context) {
        ArrayList shapeApiArrayList = physiologicalInfoResolver.getBodyShapeList(context);

        // Returns true at once when there is nothing to send.
        if (shapeApiArrayList.size() == 0) {
            return true;
        } else {
            APIResponse apiResponse = BodyDataSyncManager.getInstance().uploadBodyShape(context, shapeApiArrayList);
            return apiResponse.isSuccess();
        }
    }

    @NonNull
    @Override
    public Result mainActionInDoWork() {
        physiologicalInfoResolver = new PhysiologicalInfoResolver();
        // Short-circuit evaluation keeps the upload from running after a failed download.
        if(!downloadBodyShape(getApplicationContext()) || !uploadBodyShape(getApplicationContext())) {
            return Result.retry();
        }
        return Result.success();
    }
}
