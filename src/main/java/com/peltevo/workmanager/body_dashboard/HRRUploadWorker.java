/*
 * Syncs heart rate recovery data through one RestHeartRateResolver in three ordered steps. The
 * first is an initial download when nothing is stored locally. The second uploads the stored raw
 * data. The third downloads again, starting just before the stored half-life measurement's time.
 * The steps short-circuit, so a failure stops the rest and yields Result.retry(), and Result.success()
 * requires all three to succeed.
 */
package com.peltevo.workmanager.body_dashboard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.user.UserHrrRawDataApi;
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore;
import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class HRRUploadWorker extends BaseUploadWorker {
    private static final String TAG = "HRRUploadWorker";

    private RestHeartRateResolver restHeartRateResolver;

    public HRRUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private boolean downloadHRR(Context context) {
        // Stored data skips the initial download and counts as success.
        if(restHeartRateResolver.hasHrrData(context)) {
            return true;
        }else {
            // The range runs from 16*60*60 = 57600 up to the current epoch milliseconds.
            long endTime = 16 * 60 * 60L;
            long fromTime = 0;
            long toTime = new Date().getTime();

            APIResponse apiResponse =  BodyDataSyncManager.getInstance().downloadHRR(context, fromTime+endTime, toTime);
            return apiResponse.isSuccess();
        }
    }

    private boolean updateHalfLifeFromServer(Context context) {
        MeasureManualDataToStore halfLifeManualDataToStore = restHeartRateResolver.getLastHrrRawData(context);

        // No stored half-life data means there is nothing to refresh, which counts as success.
        if (halfLifeManualDataToStore == null) {
            return true;
        } else {
            try {
                UserHrrRawDataApi userHrrRawDataApi = (UserHrrRawDataApi) halfLifeManualDataToStore.getMeasureDataValue();

                Date d = BodyDataSyncManager.getDateFormat().parse(userHrrRawDataApi.getMeasureTime());
                // Starts the window 1000 ms before the stored measure time, so a measurement at
                // time t gives a request from t - 1000 up to now.
                long fromTime = d.getTime() - 1000;
                long toTime = new Date().getTime();

                APIResponse apiResponse = BodyDataSyncManager.getInstance().downloadHRR(context, fromTime, toTime);
                return apiResponse.isSuccess();
            } catch (ParseException e) {
                // An unparseable measure time returns false, and mainActionInDoWork then returns
                // Result.retry().
                e.printStackTrace();
                return false;
            }
        }
    }

    private boolean uploadHRRRawData(Context context) {
        ArrayList rawDataApiArrayList = restHeartRateResolver.getHrrRawDataList(context);

        // An empty raw-data list is success with no request.
        if (rawDataApiArrayList.size() == 0) {
            return true;
        } else {
            APIResponse apiResponse = BodyDataSyncManager.getInstance().uploadHRRRawData(context, rawDataApiArrayList);
            return apiResponse.isSuccess();
        }
    }

    @NonNull
    @Override
    public Result mainActionInDoWork() {
        restHeartRateResolver = new RestHeartRateResolver();
        // Order matters: the half-life refresh runs last, only after the download and the raw-data
        // upload both succeeded.
        if(!downloadHRR(getApplicationContext()) || (!uploadHRRRawData(getApplicationContext())) || !updateHalfLifeFromServer(getApplicationContext())) {
            return Result.retry();
        }else {
            return Result.success();
        }
    }
}
