/*
 * Downloads body composition data for the current date as a background job. After every attempt,
 * whether or not it succeeded, it posts Boolean.TRUE to a static LiveData that screens can
 * observe. It returns Result.retry() when the download reports no success and Result.success() otherwise.
 */
package com.peltevo.workmanager.body_dashboard;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.peltevo.joiisports.manager.BodyDataSyncManager;

import java.util.Date;

public class InbodyDataDownloadWorker extends BaseUploadWorker {

    private static final String TAG = InbodyDataDownloadWorker.class.getSimpleName();

    /**
     * The LiveData is static, so all instances of this worker and all of its observers share it.
     * Observers are notified after each run, not only after successful ones.
     */
    private static MutableLiveData<Object> callback = new MutableLiveData<>();


    public static MutableLiveData<Object> getCallback() {
        return callback;
    }

    public InbodyDataDownloadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result mainActionInDoWork() {

        if (!this.downloadInbodyData(getApplicationContext())) {
            return Result.retry();
        } else {
            return Result.success();
        }

    }

    private boolean downloadInbodyData(Context applicationContext) {
        boolean isSuccess = BodyDataSyncManager.getInstance().downloadInbodyData(applicationContext, new Date()).isSuccess();
        // The value is posted before the result is returned, and it is posted even when isSuccess
        // is false.
        callback.postValue(Boolean.TRUE);
        return isSuccess;

    }



}
