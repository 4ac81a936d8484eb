/*
 * Schedules and runs water-intake uploads through WorkManager, either as a single request under
 * TAG or as an hourly request under TAG_PERIODIC, both with a connected-network constraint. The
 * worker body is called from BaseUploadWorker. It fetches UserWaterDatabase for the application
 * and wires a local data source over its DAO and a remote data source into UserWaterRepository2.
 * It then asks a UserWaterViewModel to upload. Unlike the step worker, it never posts to its
 * callback.
 */
package com.peltevo.workmanager;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkerParameters;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.WorkManager;

import com.peltevo.joiisports.data.Users.database.UserWaterDatabase;
import com.peltevo.joiisports.data.Users.datasource.UserWaterDaoProviderImpl;
import com.peltevo.joiisports.data.Users.datasource.UserWaterLocalDataSource;
import com.peltevo.joiisports.data.Users.datasource.UserWaterRemoteDataSource;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.viewmodel.UserWaterViewModel;
import com.peltevo.workmanager.body_dashboard.BaseUploadWorker;

import java.util.concurrent.TimeUnit;

import repository.UserWaterRepository;

public class WaterInfoUploadWorker extends BaseUploadWorker {
	private static final String TAG = "WaterInfoUploadWorker";
	private static final String TAG_PERIODIC = "WaterInfoUploadWorker_Periodic";

	public WaterInfoUploadWorker(Context context, WorkerParameters params) {
		super(context, params);
	}

	/**
	 * This is shared by all instances and exposed to observers through getCallback.
	 */
	private static MutableLiveData callback = new MutableLiveData();

	public static MutableLiveData getCallback() {
		return callback;
	}

	public static void startWaterInfoUploadWorker(Context context, boolean replace) {
		Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

		OneTimeWorkRequest stepDataUploadWorker =
				(OneTimeWorkRequest) ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest
						.Builder(
						WaterInfoUploadWorker.class)
						.addTag(TAG)).setConstraints(constraints)
						.build();

		// With replace false, a request already enqueued under the unique name TAG is kept and
		// this one is dropped. With replace true, the new request takes the old one's place.
		WorkManager
				.getInstance(context)
				.enqueueUniqueWork(TAG, replace ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP,
						stepDataUploadWorker);

	}

	public static void startWaterInfoUploadWorkerPeriodic(Context context, boolean replace) {

		Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

		PeriodicWorkRequest stepDataUploadWorker =
				(PeriodicWorkRequest) new PeriodicWorkRequest.Builder(
						WaterInfoUploadWorker.class, 1, TimeUnit.HOURS)
						.addTag(TAG_PERIODIC)
						.setConstraints(constraints)
						.build();

		// The replace flag also chooses REPLACE or KEEP for the periodic request under
		// TAG_PERIODIC. No immediate one-time run is enqueued here.
		WorkManager
				.getInstance(context)
				.enqueueUniquePeriodicWork(TAG_PERIODIC, replace ? ExistingPeriodicWorkPolicy.REPLACE : ExistingPeriodicWorkPolicy.KEEP,
						stepDataUploadWorker);
	}

	public static void stopWaterInfoUploadWorker(Context context) {
		WorkManager.getInstance(context)
				.cancelAllWorkByTag(TAG);
	}

	public static void stopWaterInfoUploadWorkerPeriodic(Context context) {
		WorkManager.getInstance(context)
				.cancelAllWorkByTag(TAG_PERIODIC);
	}

	@Override
	public Result mainActionInDoWork() {

		uploadWaterRecords();

		return Result.success();
	}

	private void uploadWaterRecords() {
		// The database comes from the static CrashApplication.appInstance, not from the worker's
		// context. A null database makes the upload do nothing, while mainActionInDoWork still
		// returns Result.success().
		UserWaterDatabase database = UserWaterDatabase.Companion.getInstance(CrashApplication.instance);
		if(database==null)return;

		UserWaterRemoteDataSource remoteSouce = new UserWaterRemoteDataSource();
		UserWaterLocalDataSource localSource = new UserWaterLocalDataSource(
				new UserWaterDaoProviderImpl(database.userWaterDao()));
		UserWaterViewModel userWaterVM = new UserWaterViewModel(
				new UserWaterRepository(localSource, remoteSouce),CrashApplication.instance);

		userWaterVM.upload();
	}

}
