/*
 * Fetches BodyGo data with the arguments 0 and 50 and saves the returned list through
 * UserBodyGoViewModel. It then passes Boolean.TRUE to the shared static callback.
 * mainActionInDoWork maps the reported success to Result.success() and failure to Result.retry().
 */
package com.peltevo.workmanager.body_dashboard;

import repository.AppContextWrapper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.work.WorkerParameters;

import com.peltevo.joiisports.bodydashboard.bodygo.viewmodel.UserBodyGoViewModel;
import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports5.pojo.bodygo.GetBodyGoDataResp;

public class BodyGoDataDownloadWorker extends BaseUploadWorker {
    private static final String TAG = "BodyGoDataDownloadWorker";
    /**
     * A single static instance shared by every worker of this class and exposed through
     * getCallback. Each download passes Boolean.TRUE to its m method.
     */
    private static MutableLiveData callback = new MutableLiveData();

   public BodyGoDataDownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private boolean downloadBodyGoData(Context context) {
        GetBodyGoDataResp bodyGoDataResp = BodyDataSyncManager.getInstance().getBodyGoData(context, 0, 50);
        boolean isSuccess = bodyGoDataResp.isSuccess();
        // The list is saved with CrashApplication.appContext rather than the worker's context. The
        // save and the callback happen whatever isSuccess holds; only the return value carries the
        // failure.
        new UserBodyGoViewModel().saveAll(new AppContextWrapper(CrashApplication.instance),bodyGoDataResp.getBodyGoDataList());
        callback.postValue(Boolean.TRUE);
        return isSuccess;
    }


    public static MutableLiveData getCallback() {
        return callback;
    }

    @NonNull
    @Override
    public Result mainActionInDoWork() {
        if(!downloadBodyGoData(getApplicationContext())) {
            return Result.retry();
        }else {
            return Result.success();
        }
    }
}
