/*
 * Runs as a background job that uploads stored food records. doWork passes the application context
 * to doFoodUpload, which builds a JoiiFoodViewModel over a new FoodRepository and asks it to
 * upload. Any failure is logged or dropped, and every path reaches the same Result.success() return.
 */
package com.peltevo.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.peltevo.joiifood.viewmodel.JoiiFoodViewModel;
import com.peltevo.joiisports.util.CrashApplication;
import food.FoodRepository;

public class FoodWorker extends Worker {

	final String TAG = "FoodWorker";

	public FoodWorker(Context context, WorkerParameters params) {
		super(context, params);
	}
	
	private void doFoodUpload(Context context) {
		// The cast assumes the application object is a CrashApplication. If it is not, the
		// ClassCastException is caught and logged in doWork.
		CrashApplication app = (CrashApplication) context.getApplicationContext();
		JoiiFoodViewModel foodViewModel = new JoiiFoodViewModel( new FoodRepository(app), ProcessLifecycleOwner.get());
		foodViewModel.cacheFoodImages(app);
	}
	
    @Override
    public Result doWork() {
        try {
            // Do the work that use app to accomplish.
            doFoodUpload(getApplicationContext());

        } catch (Exception e) {
            Log.e(TAG, "FoodWorker exception:", e);
        } catch (Throwable t) {
            // any other error is ignored so the work still ends as a success
        }
        Log.d(TAG, "FoodWorker end");
        return Result.success();
    }
}
