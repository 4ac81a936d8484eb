/*
 * Syncs body fat and then copies the latest stored weight into the user profile.
 * mainActionInDoWork runs three steps in order: a download, an upload of the locally stored list,
 * and updateWeightToProfile. Each later step runs only if the earlier ones succeeded. The weight
 * step pushes a changed weight to the server through AccountManager and then saves the profile
 * locally via ProfileResolver. Any failure yields Result.retry(); full success yields Result.success().
 */
package com.peltevo.workmanager.body_dashboard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import measure.MeasureType2;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat;
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore;
import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;
import com.peltevo.joiisports.resolver.ProfileResolver;
import com.peltevo.joiisports.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BodyFatUploadWorker extends BaseUploadWorker {
    private static final String TAG = "BodyFatUploadWorker";

    private PhysiologicalInfoResolver physiologicalInfoResolver;

    public BodyFatUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private boolean downloadBodyFat(Context context) {
            // A download always happens. With local data it covers the last calendar month, for
            // example from 31 March back to 28 or 29 February, because Calendar.add clamps the
            // day. Without local data it covers 57600 up to now.
            if (physiologicalInfoResolver.hasBodyFatData(context)) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -1);

                long fromTime = calendar.getTimeInMillis();
                long toTime = new Date().getTime();

                APIResponse apiResponse =  BodyDataSyncManager.getInstance().downloadBodyFat(context, fromTime, toTime);
                return apiResponse.isSuccess();
            } else {
                long endTime = 16 * 60 * 60L;
                long fromTime = 0;
                long toTime = new Date().getTime();

                APIResponse apiResponse =  BodyDataSyncManager.getInstance().downloadBodyFat(context, fromTime+endTime, toTime);
                return apiResponse.isSuccess();
            }
    }

    private boolean uploadBodyFat(Context context) {
        ArrayList fatApiArrayList = physiologicalInfoResolver.getBodyFatList(context);

        // An empty list is success with no request.
        if (fatApiArrayList.size() == 0) {
            return true;
        } else {
            APIResponse apiResponse = BodyDataSyncManager.getInstance().uploadBodyFat(context, fatApiArrayList);
            return apiResponse.isSuccess();
        }
    }

    /**
     * Pushes the profile and saves it locally under its email only on success. A failed request
     * leaves the stored profile unchanged, although the passed object already holds the new
     * weight.
     */
    private boolean updateToServer(Profile profile) {
        APIResponse apiResponse = AccountManager.getInstance().updateProfile(getApplicationContext(), profile);
        if(apiResponse.isSuccess()) {
            new ProfileResolver().updateProfile(getApplicationContext(), profile.getEmail(), profile);
        }
        return apiResponse.isSuccess();
    }

    private boolean updateWeightToProfile() {
        // Reads the stored WEIGHT measurement and casts its value to BodyFat.
        MeasureManualDataToStore bodyFatDataToStore = new PhysiologicalInfoResolver().getLastMeasureData(getApplicationContext(), MeasureType2.WEIGHT);
        Profile profile = GlobalPojoFunction.getProfile(getApplicationContext());
        // A missing profile or measurement returns true, so the job does not fail when there is
        // nothing to copy.
        if(profile==null || bodyFatDataToStore==null) {
            return true;
        }else {
            BodyFat bodyFat = (BodyFat) bodyFatDataToStore.getMeasureDataValue();
            // A null weight or any weight not above zero is skipped as success; for a floating
            // value the negated test also catches NaN.
            if(bodyFat==null || bodyFat.getWeight()==null || !(bodyFat.getWeight()>0)) {
                return true;
            }else {
                // Weights are compared as strings formatted by AppUtils.getDecimalFormat, so
                // values that print the same count as equal and no request is sent.
                if(profile.getWeight()!=null && AppUtils.getDecimalFormat().format(profile.getWeight()).equals(AppUtils.getDecimalFormat().format(bodyFat.getWeight()))) {
                    return true;
                }else {
                    profile.setWeight(bodyFat.getWeight());
                    return updateToServer(profile);
                }
            }
        }
    }

    @NonNull
    @Override
    public Result mainActionInDoWork() {
        physiologicalInfoResolver = new PhysiologicalInfoResolver();
        boolean result = false;
        if(!downloadBodyFat(getApplicationContext())) {
            return Result.retry();
        }else {
            result = uploadBodyFat(getApplicationContext());
            if(result) {
                // The profile step runs only after the upload succeeded, and its outcome then
                // chooses between Result.success() and Result.retry().
                result =updateWeightToProfile();
            }
            if (result==true) {
                return Result.success();
            }else {
                return Result.retry();
            }
        }
    }
}
