/*
 * Syncs sleep records: mainActionInDoWork downloads today's sleep data, then sends each locally
 * stored sleep record one at a time through BodyDataSyncManager.
 */
package com.peltevo.workmanager.body_dashboard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.user.UserSleepApi;
import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.resolver.DailyRecordResolver;

import java.util.ArrayList;
import java.util.Date;

public class DailySleepUploadWorker extends BaseUploadWorker {
    private static final String TAG = "DailySleepUploadWorker";

    private DailyRecordResolver dailyRecordResolver;

    public DailySleepUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private boolean downloadDailySleep(Context context) {
        // The download is always for the current date only.
        APIResponse apiResponse = BodyDataSyncManager.getInstance().downloadDailySleep(context, new Date());
        return apiResponse.isSuccess();
    }

    private boolean uploadDailySleep(Context context) {
        boolean result = true;

        ArrayList<UserSleepApi> recordList = dailyRecordResolver.getDailySleepListAllByASC(context);

        APIResponse response;
        // Each record is sent separately; a failure clears the result, but later records are still
        // sent.
        for (UserSleepApi userSleepApi : recordList) {
            response = BodyDataSyncManager.getInstance().uploadSleepRecord(context, userSleepApi);
            if (!response.isSuccess()){
                result = false;
            }
        }

        return result;
    }

    @NonNull
    @Override
    public Result mainActionInDoWork() {
        dailyRecordResolver = new DailyRecordResolver();
        // Result.retry() comes from a failed download or a failed upload. A failed download skips
        // the upload, which then runs on the next attempt.
        if(!downloadDailySleep(getApplicationContext()) || !uploadDailySleep(getApplicationContext())) {
            return Result.retry();
        }
        return Result.success();
    }
}
