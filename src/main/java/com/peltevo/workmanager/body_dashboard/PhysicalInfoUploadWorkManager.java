/*
 * Schedules the body dashboard workers with WorkManager, and every request needs a connected
 * network. The full set runs as one sequential chain under the unique name TAG. The face-heart
 * subset also uses TAG, so it competes with the full chain. Single workers run as unique work
 * named after their class, so different classes run in parallel. When a LifecycleOwner is given,
 * observers turn each SUCCEEDED state into a broadcast for the dashboard screen. The type
 * parameter T only types the worker Class arguments.
 */
package com.peltevo.workmanager.body_dashboard;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.peltevo.joiisports.util.BroadcastNotifier;

public class PhysicalInfoUploadWorkManager <T> {

    private static final String TAG = PhysicalInfoUploadWorkManager.class.getSimpleName();
    private static final String TAG_ONE = "ONE_"+TAG;


    /**
     * Builds a one-off request tagged with the caller's tag, which callers set to the worker
     * class's simple name.
     */
    private OneTimeWorkRequest getOneTimeRetryOneWork(String tag, Class workerClass, Constraints c) {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(workerClass);
        return builder
                .addTag(tag)
                .setConstraints(c)
                .build();
    }


    /**
     * Builds a one-off request tagged with TAG. Every request in the full chain and in the
     * face-heart chain therefore shares the tag that stopPhysicalInfoUploadWorkers passes on.
     */
    private OneTimeWorkRequest getOneTimeRetryWork(Class workerClass, Constraints c) {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(workerClass);
        return builder
                .addTag(TAG)
                .setConstraints(c)
                .build();
    }


    public void startPhysicalInfoUploadWorkers(Context context, LifecycleOwner lifecycleOwner, boolean restart) {

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Requests are created here in one order but chained below in another, so the chain order
        // is fixed only by the then calls.
        OneTimeWorkRequest oneTimeInbodyDataDownloadRetryWork = getOneTimeRetryWork(InbodyDataDownloadWorker.class, constraints);
        OneTimeWorkRequest oneTimeBodyGoDataDownloadRetryWork = getOneTimeRetryWork(BodyGoDataDownloadWorker.class, constraints);
        OneTimeWorkRequest oneTimeAccuniqDataDownloadRetryWork = getOneTimeRetryWork(AccuniqDataDownloadWorker.class, constraints);
        OneTimeWorkRequest oneTimeDownloadTanitaWork = getOneTimeRetryWork(TanitaDataDownloadWorker.class, constraints);
        OneTimeWorkRequest oneTimeHRVDataUploadRetryWork = getOneTimeRetryWork(HRVUploadWorker.class, constraints);
        OneTimeWorkRequest oneTimeResponseHRDataUploadRetryWork = getOneTimeRetryWork(HRRUploadWorker.class, constraints);
        OneTimeWorkRequest oneTimeRestHeartRateDataUploadRetryWork = getOneTimeRetryWork(RestHeartRateUploadWorker.class, constraints);
        OneTimeWorkRequest oneTimeBodyFatUploadRetryWork = getOneTimeRetryWork(BodyFatUploadWorker.class, constraints);
        OneTimeWorkRequest oneTimeBloodPressureUploadRetryWork = getOneTimeRetryWork(BloodPressureUploadWorker.class, constraints);
        OneTimeWorkRequest oneTimeBodyShapeUploadRetryWork = getOneTimeRetryWork(BodyShapeUploadWorker.class, constraints);
        OneTimeWorkRequest oneTimeBloodLipidsUploadRetryWork = getOneTimeRetryWork(BloodLipidsUploadWorker.class, constraints);
        OneTimeWorkRequest oneTimeBloodSugarUploadRetryWork = getOneTimeRetryWork(BloodSugarUploadWorker.class, constraints);
        OneTimeWorkRequest oneTimeUricAcidUploadRetryWork = getOneTimeRetryWork(UricAcidUploadWorker.class, constraints);
        OneTimeWorkRequest oneTimeFraminghamRiskScoreUploadRetryWork = getOneTimeRetryWork(FraminghamRiskScoreUploadWorker.class, constraints);
        OneTimeWorkRequest oneTimeDailySleepUploadRetryWork = getOneTimeRetryWork(DailySleepUploadWorker.class, constraints);
        OneTimeWorkRequest oneTimeStressUploadRetryWork = getOneTimeRetryWork(StressDataDownloadWorker.class, constraints);
        OneTimeWorkRequest oneTimeVO2MaxUploadRetryWork = getOneTimeRetryWork(VO2MaxDataDownloadWorker.class, constraints);
        OneTimeWorkRequest oneTimeSPO2UploadRetryWork = getOneTimeRetryWork(SPO2DataDownloadWorker.class, constraints);


        // With restart true, REPLACE cancels any unfinished chain under TAG and starts this one.
        // With false, KEEP leaves an unfinished chain running and drops this new one. In that case
        // the observers below watch request IDs that never run, so they send nothing.
        ExistingWorkPolicy existingWorkPolicy = restart ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP;

        // In a WorkManager chain each step starts only after the previous one succeeds. A failing
        // step marks every later step failed. The device data downloads therefore come first, then
        // the uploads, ending with daily sleep.
        WorkManager.getInstance(context)
                //each work will be run one after another
                .beginUniqueWork(TAG, existingWorkPolicy, oneTimeInbodyDataDownloadRetryWork)
                .then(oneTimeBodyGoDataDownloadRetryWork)
                .then(oneTimeAccuniqDataDownloadRetryWork)
                .then(oneTimeDownloadTanitaWork)
                .then(oneTimeBodyFatUploadRetryWork)
                .then(oneTimeBloodPressureUploadRetryWork)
                .then(oneTimeHRVDataUploadRetryWork)
                .then(oneTimeResponseHRDataUploadRetryWork)
                .then(oneTimeRestHeartRateDataUploadRetryWork)
                .then(oneTimeStressUploadRetryWork)
                .then(oneTimeVO2MaxUploadRetryWork)
                .then(oneTimeSPO2UploadRetryWork)
                .then(oneTimeBodyShapeUploadRetryWork)
                .then(oneTimeBloodLipidsUploadRetryWork)
                .then(oneTimeBloodSugarUploadRetryWork)
                .then(oneTimeUricAcidUploadRetryWork)
                .then(oneTimeFraminghamRiskScoreUploadRetryWork)
                .then(oneTimeDailySleepUploadRetryWork)
                .enqueue();

            // Observers are optional. Because they are bound to the owner's lifecycle, they stop
            // once it is destroyed.
            if (lifecycleOwner != null) {

                // One observer instance serves every request. Each request that reaches SUCCEEDED
                // sends its own update broadcast, so a full successful chain sends eighteen of
                // them.
                Observer observer = new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        if (workInfo != null && workInfo.getState()== WorkInfo.State.SUCCEEDED && context !=null) {
                            //send broadcast to registered receiver in Activity
                            BroadcastNotifier broadcastNotifier = new BroadcastNotifier(context);
                            // The payload is whatever workInfo.getOutputData() returns for the request that
                            // just succeeded.
                            broadcastNotifier.sendBroadcast("LISTENER_NOTIFICATION_BODYDASHBOARD_UPDATE", workInfo.getOutputData());

                        }
                    }
                };

                // Each of the eighteen chained requests is observed by ID. The order of these
                // registrations has no effect on when broadcasts arrive.
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeInbodyDataDownloadRetryWork.getId()).observe(lifecycleOwner, observer);
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeBodyGoDataDownloadRetryWork.getId()).observe(lifecycleOwner, observer);
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeAccuniqDataDownloadRetryWork.getId()).observe(lifecycleOwner, observer);
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeDownloadTanitaWork.getId()).observe(lifecycleOwner, observer);
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeHRVDataUploadRetryWork.getId()).observe(lifecycleOwner, observer);
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeResponseHRDataUploadRetryWork.getId()).observe(lifecycleOwner, observer);
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeRestHeartRateDataUploadRetryWork.getId()).observe(lifecycleOwner, observer);
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeBodyFatUploadRetryWork.getId()).observe(lifecycleOwner, observer);
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeBloodPressureUploadRetryWork.getId()).observe(lifecycleOwner, observer);
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeBodyShapeUploadRetryWork.getId()).observe(lifecycleOwner, observer);
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeBloodSugarUploadRetryWork.getId()).observe(lifecycleOwner, observer);
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeBloodLipidsUploadRetryWork.getId()).observe(lifecycleOwner, observer);
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeUricAcidUploadRetryWork.getId()).observe(lifecycleOwner, observer);
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeFraminghamRiskScoreUploadRetryWork.getId()).observe(lifecycleOwner, observer);
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeDailySleepUploadRetryWork.getId()).observe(lifecycleOwner, observer);
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeStressUploadRetryWork.getId()).observe(lifecycleOwner, observer);
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeVO2MaxUploadRetryWork.getId()).observe(lifecycleOwner, observer);
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeSPO2UploadRetryWork.getId()).observe(lifecycleOwner, observer);

            }

     
    }

    /**
     * Runs one worker class as unique work named by its simple name, so a second call for the same
     * class follows the REPLACE or KEEP choice. Success sends the single-update broadcast with a
     * null payload.
     */
    public void startOnePhysicalInfoUploadWorker(Context context, Class<T> workerClazz, LifecycleOwner lifecycleOwner, boolean restart) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest oneWorker = getOneTimeRetryOneWork(workerClazz.getSimpleName(), workerClazz, constraints);
        ExistingWorkPolicy existingWorkPolicy = restart ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP;

        WorkManager.getInstance(context)
                .beginUniqueWork(workerClazz.getSimpleName(), existingWorkPolicy, oneWorker)
                .enqueue();

        if (lifecycleOwner != null) {
            Observer observer = new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    if (workInfo != null && workInfo.getState()== WorkInfo.State.SUCCEEDED && context !=null) {
                        BroadcastNotifier broadcastNotifier = new BroadcastNotifier(context);
                        broadcastNotifier.sendBroadcast("LISTENER_NOTIFICATION_BODYDASHBOARD_ONE_UPDATE", null);
                    }
                }
            };
            WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneWorker.getId()).observe(lifecycleOwner, observer);
        }

    }

    /**
     * Schedules the same way as startOnePhysicalInfoUploadWorker, but its observer only reads the
     * state and sends no broadcast.
     */
    public void startOnePhysicalInfoDownloadWorker(Context context, Class<T> workerClazz, LifecycleOwner lifecycleOwner, boolean restart) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest oneTimeWorkRequest = getOneTimeRetryOneWork(workerClazz.getSimpleName(), workerClazz, constraints);
        ExistingWorkPolicy existingWorkPolicy = restart ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP;

        WorkManager.getInstance(context).beginUniqueWork(workerClazz.getSimpleName(), existingWorkPolicy, oneTimeWorkRequest).enqueue();
        if (lifecycleOwner != null) {
            Observer observer = new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    if (workInfo != null) {
                        workInfo.getState();
                    }
                }
            };
            WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeWorkRequest.getId()).observe(lifecycleOwner, observer);

        }

    }

    /**
     * Starts four independent unique works through the single-worker path, so they run in parallel
     * with no order between them. Each one that succeeds sends its own single-update broadcast. A
     * new raw-typed instance is used so that any worker class fits the Class<T> parameter.
     */
    public void startPhysicalInfoDownloadWorkers(Context context, LifecycleOwner lifecycleOwner, boolean restart) {
        PhysicalInfoUploadWorkManager physicalInfoUploadWorkManager = new PhysicalInfoUploadWorkManager();
        physicalInfoUploadWorkManager.startOnePhysicalInfoUploadWorker(context, BodyFatDownloadWorker.class, lifecycleOwner, restart);
        physicalInfoUploadWorkManager.startOnePhysicalInfoUploadWorker(context, BloodPressureDownloadWorker.class, lifecycleOwner, restart);
        physicalInfoUploadWorkManager.startOnePhysicalInfoUploadWorker(context, HRVDownloadWorker.class, lifecycleOwner, restart);
        physicalInfoUploadWorkManager.startOnePhysicalInfoUploadWorker(context, SPO2DataDownloadWorker.class, lifecycleOwner, restart);
    }

    /**
     * Chains only the resting heart rate, HRV, blood pressure and SPO2 workers. It uses the same
     * unique name TAG as the full chain: with REPLACE it cancels an unfinished full chain, and
     * with KEEP it is dropped while one is pending.
     */
    public void startFaceHeartUploadWorkers(Context context, LifecycleOwner lifecycleOwner, boolean restart) {

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest oneTimeRestHeartRateDataUploadRetryWork = getOneTimeRetryWork(RestHeartRateUploadWorker.class, constraints);
        OneTimeWorkRequest oneTimeHRVDataUploadRetryWork = getOneTimeRetryWork(HRVUploadWorker.class, constraints);
        OneTimeWorkRequest oneTimeBloodPressureUploadRetryWork = getOneTimeRetryWork(BloodPressureUploadWorker.class, constraints);
        OneTimeWorkRequest oneTimeSPO2UploadRetryWork = getOneTimeRetryWork(SPO2DataDownloadWorker.class, constraints);

        ExistingWorkPolicy existingWorkPolicy = restart ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP;

        WorkManager.getInstance(context)
                //each work will be run one after another
                .beginUniqueWork(TAG, existingWorkPolicy, oneTimeRestHeartRateDataUploadRetryWork)
                .then(oneTimeHRVDataUploadRetryWork)
                .then(oneTimeBloodPressureUploadRetryWork)
                .then(oneTimeSPO2UploadRetryWork)
                .enqueue();

        // Every request in this shorter chain gets the same full-update broadcast used by
        // startPhysicalInfoUploadWorkers.
        if (lifecycleOwner != null) {

            Observer observer = new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    if (workInfo != null && workInfo.getState()== WorkInfo.State.SUCCEEDED && context !=null) {
                        //send broadcast to registered receiver in Activity
                        BroadcastNotifier broadcastNotifier = new BroadcastNotifier(context);
                        broadcastNotifier.sendBroadcast("LISTENER_NOTIFICATION_BODYDASHBOARD_UPDATE", workInfo.getOutputData());

                    }
                }
            };

            WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeHRVDataUploadRetryWork.getId()).observe(lifecycleOwner, observer);
            WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeRestHeartRateDataUploadRetryWork.getId()).observe(lifecycleOwner, observer);

            WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeBloodPressureUploadRetryWork.getId()).observe(lifecycleOwner, observer);

            WorkManager.getInstance(context).getWorkInfoByIdLiveData(oneTimeSPO2UploadRetryWork.getId()).observe(lifecycleOwner, observer);

        }

    }

    /**
     * Passes TAG, which is both the unique chain name and the tag on every request built by
     * getOneTimeRetryWork. Single workers are tagged with their class name, so they are not
     * covered here.
     */
    public void stopPhysicalInfoUploadWorkers(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG);
    }


}
