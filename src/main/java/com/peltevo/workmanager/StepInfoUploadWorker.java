/*
 * Schedules and runs step-info uploads through WorkManager, either as a single request under TAG
 * or as an hourly request under TAG_PERIODIC, each with a connected-network constraint. The worker
 * body is mainActionInDoWork, called from BaseUploadWorker. It checks
 * WearableHelper.canUploadSteps, records the upload in UserPreferences and posts true to a shared
 * static callback that observers reach through getCallback.
 */
package com.peltevo.workmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.MutableLiveData;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkerParameters;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.WorkManager;

import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.workmanager.body_dashboard.BaseUploadWorker;

import java.util.concurrent.TimeUnit;

import wearable.WearableHelper;

public class StepInfoUploadWorker extends BaseUploadWorker {

	private static final String TAG = "StepInfoUploadWorker";
	private static final String TAG_PERIODIC = "StepInfoUploadWorker_Periodic";

	public StepInfoUploadWorker(Context context, WorkerParameters params) {
		super(context, params);
	}

	/**
	 * Because this is static, one LiveData is shared by every run of this worker and every
	 * observer in the process.
	 */
	private static MutableLiveData callback = new MutableLiveData();

	public static MutableLiveData getCallback() {
		return callback;
	}


	public static void startStepInfoUploadWorker(Context context, boolean replace) {

		Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

		OneTimeWorkRequest stepDataUploadWorker =
				(OneTimeWorkRequest) ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest
						.Builder(
						StepInfoUploadWorker.class)
						.addTag(TAG)).setConstraints(constraints)
						.build();

		// The unique name is TAG, and replace chooses REPLACE or KEEP. With KEEP, an already
		// pending request under TAG stays and this new one is dropped.
		WorkManager
				.getInstance(context)
				.enqueueUniqueWork(TAG, replace ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP,
						stepDataUploadWorker);

	}

	public static void startStepInfoUploadWorkerPeriodic(Context context, boolean replace) {

		Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

		PeriodicWorkRequest stepDataUploadWorker =
				(PeriodicWorkRequest) new PeriodicWorkRequest.Builder(
						StepInfoUploadWorker.class, 1, TimeUnit.HOURS)
						.addTag(TAG_PERIODIC)
						.setConstraints(constraints)
						.setInitialDelay(1, TimeUnit.HOURS)
						.build();

		// The unique name TAG_PERIODIC is always used with REPLACE, so each call swaps in a fresh
		// hourly request.
		WorkManager
				.getInstance(context)
				.enqueueUniquePeriodicWork(TAG_PERIODIC, ExistingPeriodicWorkPolicy.REPLACE,
						stepDataUploadWorker);

		//作業內容，是否含網路
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null &&	activeNetwork.isConnected();
		// The extra one-time request is enqueued only when getActiveNetworkInfo reports a
		// connected network, and a null result counts as offline. It is given TAG_PERIODIC, as the
		// periodic request is, instead of TAG.
		if(isConnected) {
			OneTimeWorkRequest stepDataUploadWorker_onetime =
					(OneTimeWorkRequest) new OneTimeWorkRequest.Builder(StepInfoUploadWorker.class)
							.setConstraints(constraints)
							.addTag(TAG_PERIODIC)//讓週期型加入工作
							.build();
			WorkManager.getInstance(context).enqueue(stepDataUploadWorker_onetime);
		}
	}

	public static void stopStepInfoUploadWorker(Context context) {
		WorkManager.getInstance(context)
				.cancelAllWorkByTag(TAG);
	}

	public static void stopStepInfoUploadWorkerPeriodic(Context context) {
		WorkManager.getInstance(context)
				.cancelAllWorkByTag(TAG_PERIODIC);
	}


	@Override
	public Result mainActionInDoWork() {

		// When canUploadSteps is false the run returns early, before the preference update and the
		// callback.
		if(WearableHelper.canUploadSteps(getApplicationContext())){
		}
		else{
			return Result.success();
		}
		UserPreferences.getInstance(getApplicationContext()).updateStepInfoUpload();//更新上傳資料
		// notify observers that the step info was handled
		callback.postValue(true);
		return Result.success();
	}

}
