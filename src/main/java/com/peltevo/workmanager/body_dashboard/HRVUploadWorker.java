/*
 * Syncs heart-rate-variability records as a background job run through mainActionInDoWork. It
 * first makes sure local HRV data exists, downloading it when none is stored. Then it uploads
 * unsent raw records in two groups, split by whether the device name matches the face-heart string
 * resource. If either upload step returns true, it downloads again from the stored measurement's
 * time to refresh the local values. Every helper reads the restHeartRateResolver field, so they
 * can only run after mainActionInDoWork assigns it.
 */
package com.peltevo.workmanager.body_dashboard;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.peltevo.healthcenter.api.user.UserRestHrRawDataApi;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore;
import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class HRVUploadWorker extends BaseUploadWorker {
    private static final String TAG = HRVUploadWorker.class.getSimpleName();

    private RestHeartRateResolver restHeartRateResolver;

    private boolean needToDoActionAgain = false;

    public HRVUploadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result mainActionInDoWork() {

        // The flag starts true, so any path that skips the server refresh ends in Result.retry().
        // Result.success() is returned only when the download, both uploads and the refresh all
        // return true.
        boolean downloadHRV, uploadHRVOrigin, uploadHRVFaceHeart, updateSDNNAndFRatioFromServer;
        updateSDNNAndFRatioFromServer = true;

        // A fresh resolver is created on every run and shared by all helper methods below.
        restHeartRateResolver = new RestHeartRateResolver();
        if (downloadHRV = this.downloadHRV(getApplicationContext())) {

            // Both uploads always run, even if the first returns false. Each one reads the
            // not-uploaded list on its own and keeps a disjoint subset of it.
            uploadHRVOrigin = this.uploadHRVOrigin(getApplicationContext());
            uploadHRVFaceHeart = this.uploadHRVFaceHeart(getApplicationContext());

           if (uploadHRVOrigin || uploadHRVFaceHeart) {
                updateSDNNAndFRatioFromServer = !this.updateSDNNAndFRatioFromServer(getApplicationContext()) || !(uploadHRVOrigin && uploadHRVFaceHeart);
            }
        }

        if (updateSDNNAndFRatioFromServer) {
            return Result.retry();
        } else {
            return Result.success();
        }

    }

    /**
     * Returns true without any network call when local HRV data already exists. Otherwise it
     * downloads the range from 57600L up to the current time in milliseconds.
     */
    private boolean downloadHRV(Context applicationContext) {

        if (restHeartRateResolver.hasHrvData(applicationContext)) {
            return true;
        } else {
            return BodyDataSyncManager.getInstance().downloadHRV(applicationContext, 57600L, new Date().getTime()).isSuccess();
        }

    }


    /**
     * Keeps every unsent record whose device name differs from the face-heart string. Each record
     * must carry a non-null device name, because equals is called on it.
     */
    private boolean uploadHRVOrigin(Context applicationContext) {

        ArrayList<UserRestHrRawDataApi> userRestHrRawDataApis = restHeartRateResolver.getNotUploadedHrvRawData(applicationContext);
        ArrayList<UserRestHrRawDataApi> beUploaded = new ArrayList();

        for (UserRestHrRawDataApi userRestHrRawDataApi : userRestHrRawDataApis) {
            if (!userRestHrRawDataApi.getMeasureDeviceName().equals(applicationContext.getString(R.string.hr_measure_face_heart))) {
                beUploaded.add(userRestHrRawDataApi);
            }
        }
        // With nothing to send this returns true and makes no request, so an empty list still
        // allows the refresh step.
        if (beUploaded.size() == 0) {
            return true;
        }
        return BodyDataSyncManager.getInstance().uploadHrv(applicationContext, beUploaded).isSuccess();

    }

    /**
     * Selects the exact complement of uploadHRVOrigin: only records whose device name equals the
     * face-heart string. These go through a separate upload call.
     */
    private boolean uploadHRVFaceHeart(Context applicationContext) {
        ArrayList<UserRestHrRawDataApi> userRestHrRawDataApis = restHeartRateResolver.getNotUploadedHrvRawData(applicationContext);
        ArrayList<UserRestHrRawDataApi> beUploaded = new ArrayList();

        for (UserRestHrRawDataApi userRestHrRawDataApi : userRestHrRawDataApis) {
            if (userRestHrRawDataApi.getMeasureDeviceName().equals(applicationContext.getString(R.string.hr_measure_face_heart))) {
                beUploaded.add(userRestHrRawDataApi);
            }
        }
        if (beUploaded.size() == 0) {
            return true;
        }
        return BodyDataSyncManager.getInstance().uploadFaceHeartHrv(applicationContext, beUploaded).isSuccess();
    }

    /**
     * A missing stored measurement counts as success. A measure time that cannot be parsed makes
     * this return false. The cast below assumes the stored value is a UserRestHrRawDataApi.
     */
    private boolean updateSDNNAndFRatioFromServer(Context context) {
        MeasureManualDataToStore hrvMeasureToStore = restHeartRateResolver.getLastHourRestHrRawData(context);
        if (hrvMeasureToStore==null) {
            return true;
        }
        try {
            UserRestHrRawDataApi userRestHrRawDataApi = (UserRestHrRawDataApi) hrvMeasureToStore.getMeasureDataValue();
            Date recordDate = BodyDataSyncManager.getDateFormat().parse(userRestHrRawDataApi.getMeasureTime());
            //get it from server, then update SDNN and FRatio
            return BodyDataSyncManager.getInstance().downloadHRV(context, recordDate.getTime() - 1000L, new Date().getTime()).isSuccess();

        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        return false;
    }

}
