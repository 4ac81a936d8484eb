/*
 * Syncs uric acid records: it first ensures local data exists and then uploads unsent records.
 * Because || short-circuits, a download that returns false skips the upload, and the worker
 * returns Result.retry(). Result.success() is returned only when both steps return true.
 */
package com.peltevo.workmanager.body_dashboard;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;

import java.util.ArrayList;
import java.util.Date;

public class UricAcidUploadWorker extends BaseUploadWorker {

    private static final String TAG = UricAcidUploadWorker.class.getSimpleName();
    private PhysiologicalInfoResolver physiologicalInfoResolver;

    public UricAcidUploadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result mainActionInDoWork() {

        physiologicalInfoResolver = new PhysiologicalInfoResolver();
        if (!downloadUricAcid(getApplicationContext()) || !uploadUricAcid(getApplicationContext())) {
            return Result.retry();
        } else {
            return Result.success();
        }

    }


    /**
     * Returns true without any network call when local uric acid data exists. Otherwise it
     * downloads the range from 57600L up to the current time in milliseconds.
     */
    private boolean downloadUricAcid(Context applicationContext) {
        if(physiologicalInfoResolver.hasUricAcidData(applicationContext)) {
            return true;
        } else {
            return BodyDataSyncManager.getInstance().downloadUricAcid(applicationContext, 57600L, new Date().getTime()).isSuccess();
        }
    }

    /**
     * An empty unsent list counts as success and makes no request.
     */
    private boolean uploadUricAcid(Context applicationContext) {
        ArrayList recordsFromOtherDevices = physiologicalInfoResolver.getNotUploadedUricAcid(applicationContext);
        if(recordsFromOtherDevices.size() == 0) {
            return true;
        }

        return BodyDataSyncManager.getInstance().uploadUricAcid(applicationContext, recordsFromOtherDevices).isSuccess();
    }

}
