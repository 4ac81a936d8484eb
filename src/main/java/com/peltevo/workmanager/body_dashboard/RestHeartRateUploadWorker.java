/*
 * Uploads unsent daily resting heart rates one day at a time, marking each day as sent once it
 * succeeds, and then records the heart-rate measuring way. Next it uploads unsent raw resting
 * heart rate data, and finally downloads today's resting heart rate. mainActionInDoWork must set
 * the resolver field before uploadRestHr reads it. The download runs only when every upload step
 * returned true.
 */
package com.peltevo.workmanager.body_dashboard;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.enums.api.HRMeasureWay;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.manager.DeviceDataSyncer;
import com.peltevo.joiisports.pojo.dailyinfo.DailyRestHeartRate;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;

import java.util.ArrayList;
import java.util.Date;

public class RestHeartRateUploadWorker extends BaseUploadWorker {

    private static final String TAG = RestHeartRateUploadWorker.class.getSimpleName();

    private RestHeartRateResolver restHeartrateResolver;

    public RestHeartRateUploadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result mainActionInDoWork() {

        boolean uploadRestHr, downloadRestHr;
        restHeartrateResolver = new RestHeartRateResolver();
        uploadRestHr = this.uploadRestHr(getApplicationContext());
        // The || skips the download when the upload fails. The flag is true for an upload
        // failure, or for an upload success followed by a download that is not a success, and
        // those cases return Result.retry(). Every other case returns Result.success().
        downloadRestHr = !uploadRestHr || ! this.downloadRestHr(getApplicationContext());

        if (downloadRestHr ) {
            return Result.retry();
        } else {
            return Result.success();
        }

    }


    private boolean downloadRestHr(Context applicationContext) {

        return DeviceDataSyncer.getInstance().downloadRestHeartRate(applicationContext, new Date()).isSuccess();
    }



    /**
     * Uses its own local resolver instead of the field. Raw data is marked as uploaded only after
     * a successful response, so a failure leaves it to be sent on the next run. An empty list
     * returns true with no request.
     */
    private boolean uploadRestHeartrateRawData(Context applicationContext) {
        RestHeartRateResolver restHeartRateResolver = new RestHeartRateResolver();
        ArrayList nuploaded = restHeartRateResolver.getNotUploadedHrvRawData(applicationContext);
        if(nuploaded.size() > 0) {
            APIResponse response = DeviceDataSyncer.getInstance().uploadRestHeartRateRawData(applicationContext, nuploaded);
            boolean isSuccess = response.isSuccess();
            if (response.isSuccess()) {
                restHeartRateResolver.setRawDataUploaded(applicationContext);
            }

            return isSuccess;

        }

        return true;
    }



    /**
     * daysUploaded tracks the per-day uploads and the measure-way update, and rawDataUploaded
     * tracks the raw data upload. Raw data is uploaded even when daysUploaded is already false.
     * For example, with three unsent days where the second fails, days one and three are marked
     * as sent and daysUploaded ends false.
     */
    private boolean uploadRestHr(Context applicationContext) {
        boolean daysUploaded = true, rawDataUploaded=true;

        ArrayList<DailyRestHeartRate> nuploadedRestHrs = restHeartrateResolver.getNotUploadedRestHeartRates(getApplicationContext());
        if(!nuploadedRestHrs.isEmpty()) {
            for (DailyRestHeartRate dailyRestHeartRate: nuploadedRestHrs) {
                APIResponse response = DeviceDataSyncer.getInstance().uploadRestHeartRate(getApplicationContext(), dailyRestHeartRate);
                if (response.isSuccess()) {
                    dailyRestHeartRate.setUpload(1);
                    restHeartrateResolver.saveDailyRestHeartRate(applicationContext, dailyRestHeartRate);
                } else {
                    daysUploaded = false;
                }

            }
            // The measure-way update runs only when some days were pending and the id is positive.
            // It runs even after a failed day, but its result only matters when every day
            // succeeded.
            int restHrId = restHeartrateResolver.getRestHrId(applicationContext);
            if(restHrId > 0) {
                APIResponse response = AccountManager.getInstance().updateHrMeasureWay(applicationContext, restHrId, HRMeasureWay.HR_DEVICE);
                if(daysUploaded) {
                    daysUploaded = true && response.isSuccess();
                }
            }
        }

        rawDataUploaded = this.uploadRestHeartrateRawData(applicationContext);

        // Both flags are already computed here, so the non-short-circuit & changes nothing. The
        // result is true only if daysUploaded and rawDataUploaded are both true.
        return daysUploaded & rawDataUploaded;

    }




}
