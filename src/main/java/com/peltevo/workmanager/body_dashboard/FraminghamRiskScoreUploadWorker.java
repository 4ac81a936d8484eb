/*
 * Syncs Framingham risk score records. The worker downloads when no local data exists, then
 * uploads the locally stored list, with both steps using the PhysiologicalInfoResolver set in
 * mainActionInDoWork. Either failure returns Result.retry(); success of both returns Result.success().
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

public class FraminghamRiskScoreUploadWorker extends BaseUploadWorker {
    private static final String TAG = "FraminghamRiskScoreUploadWorker";

    private PhysiologicalInfoResolver physiologicalInfoResolver;

    public FraminghamRiskScoreUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private boolean downloadFraminghamRiskScore(Context context) {
        // Local data skips the request and counts as success.
        if(physiologicalInfoResolver.hasFraminghamData(context)) {
            return true;
        }else {
            // The lower bound is 16*60*60 = 57600 and the upper bound is the current epoch
            // milliseconds.
            long endTime = 16 * 60 * 60L;
            long fromTime = 0;
            long toTime = new Date().getTime();

            APIResponse apiResponse =  BodyDataSyncManager.getInstance().downloadFraminghamRiskScore(context, fromTime+endTime, toTime);
            return apiResponse.isSuccess();
        }
    }

    private boolean uploadFraminghamRiskScore(Context context) {
        ArrayList scoreApiArrayList = physiologicalInfoResolver.getFraminghamList(context);

        // An empty list is success without a request.
        if (scoreApiArrayList.size() == 0) {
            return true;
        } else {
            APIResponse apiResponse = BodyDataSyncManager.getInstance().uploadFraminghamRiskScore(context, scoreApiArrayList);
            return apiResponse.isSuccess();
        }
    }

    @NonNull
    @Override
    public Result mainActionInDoWork() {
        physiologicalInfoResolver = new PhysiologicalInfoResolver();
        // The || short-circuits, so a failed download means no upload attempt.
        if (!downloadFraminghamRiskScore(getApplicationContext()) || !uploadFraminghamRiskScore(getApplicationContext())) {
            return Result.retry();
        }
        return Result.success();
    }
}
