/*
 * Runs as a background job that uploads HRA data. doWork passes the application context to
 * doUpload, which creates a UserHRAViewModel and hands it a new HraRepository built on the
 * application. Failures are logged rather than rethrown, so every run ends on Result.success().
 */
package com.peltevo.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.peltevo.joiisports.bodydashboard.hra.viewmodel.UserHRAViewModel;
import com.peltevo.joiisports.util.CrashApplication;
import hra.HraRepository;

public class HRAWorker extends Worker {

    final String TAG = "HRAWorker";
    public HRAWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    private void doUpload(Context context) {
        // This requires the application to be a CrashApplication; a failed cast surfaces as an
        // exception that doWork logs.
        CrashApplication app = (CrashApplication) context.getApplicationContext();
        UserHRAViewModel viewModel = new UserHRAViewModel();
        viewModel.uploadAll(new HraRepository(app));
    }

    @Override
    public Result doWork() {
        try {
            // Do the work that use app to accomplish.
            doUpload(getApplicationContext());

        } catch (Exception e) {
            Log.e(TAG, "HRAWorker exception:", e);
        } catch (Throwable t) {
            // any other error is ignored so the work still ends as a success
        }
        return Result.success();
    }
}
