/*
 * Runs as a started service that, on a worker thread, downloads summaries through
 * BodyDataSyncManager and DeviceDataSyncer and uploads pending local records read from the
 * resolvers, in a fixed chain of stages. onStartCommand calls scheduleSync, which either starts a
 * new run or, when the previous worker is still alive, only broadcasts the dashboard update. A
 * stage runs only when every earlier stage succeeded and the worker has not been interrupted. The
 * run's outcome decides whether the chain is reposted on the handler after intervalMillis or the
 * service stops itself. The static syncing flag exposes through isSyncing whether a run is in
 * progress.
 */
package com.peltevo.joiisports.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.user.UserHrrRawDataApi;
import com.peltevo.healthcenter.api.user.UserRestHrRawDataApi;
import com.peltevo.healthcenter.api.user.UserSleepApi;
import com.peltevo.healthcenter.enums.api.HRMeasureWay;
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat;
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore;
import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.manager.DeviceDataSyncer;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.pojo.dailyinfo.DailyRestHeartRate;
import com.peltevo.joiisports.resolver.DailyRecordResolver;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;
import com.peltevo.joiisports.resolver.ProfileResolver;
import com.peltevo.joiisports.resolver.HrInfoMapProvider;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.BroadcastNotifier;
import com.peltevo.joiisports.util.ExerciseNumberFormats;

import measure.MeasureType2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class PhysicalInfoUploadService extends Service {
    /**
     * This list is static and shared by every instance. onDestroy hands the whole list to the
     * notifier's unregisterReceivers.
     */
    private static ArrayList receivers = new ArrayList();
    private DailyRecordResolver activityResolver = new DailyRecordResolver();
    private RestHeartRateResolver bodyResolver = new RestHeartRateResolver();
    private PhysiologicalInfoResolver heartRateResolver = new PhysiologicalInfoResolver();
    private HrInfoMapProvider workoutResolver = new HrInfoMapProvider();
    private Thread worker;
    private BroadcastNotifier notifier;
    /**
     * The value is 10 * 60 * 1000 = 600000 ms, the delay before the chain is run again while retry
     * stays true.
     */
    private int intervalMillis = 10 * 60 * 1000; // 10 minute
    /**
     * Constructed without a Looper argument, so it binds to the thread that creates the service,
     * which for a Service is the main thread. Delayed reposts made from the worker are therefore
     * delivered on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Posted back onto handler after a run that needs a retry. It calls startSyncThread, which
     * builds a fresh worker thread instead of reusing the finished one.
     */
    private Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            startSyncThread();
        }
    };

    /**
     * An existing entry equal to receiver is replaced at the same index by the passed object;
     * otherwise receiver is appended. Equal receivers therefore never occupy two slots.
     */
    public static void registerReceiver(BroadcastReceiver receiver) {
        if (receivers == null)
            receivers = new ArrayList();

        boolean regist = false;
        for (int i = 0; i < receivers.size(); ++i) {
            if (receivers.get(i).equals(receiver)) {
                receivers.set(i, receiver);
                regist = true;
                break;
            }
        }

        if (!regist)
            receivers.add(receiver);
    }

    /**
     * Returns true without any network call when the resolver already holds an activity summary;
     * otherwise the download result decides. The other summary helpers below follow the same
     * shape.
     */
    private boolean syncActivitySummary(Context ctx) {
        boolean indirty = heartRateResolver.hasBloodLipidsData(ctx);
        if (indirty) {
            return true;
        }
        // The start argument is 16 * 60 * 60L = 57600, and the end argument is the current time in
        // epoch milliseconds.
        return BodyDataSyncManager.getInstance().downloadBloodLipids(ctx, 16 * 60 * 60L, new Date().getTime()).isSuccess();
    }

    private boolean syncSleepSummary(Context ctx) {
        boolean indirty = heartRateResolver.hasBloodPressureData(ctx);
        if (indirty) {
            return true;
        }
        return BodyDataSyncManager.getInstance().downloadBloodPressure(ctx, 16 * 60 * 60L, new Date().getTime()).isSuccess();
    }

    private boolean syncWorkoutSummary(Context ctx) {
        boolean indirty = heartRateResolver.hasUricAcidData(ctx);
        if (indirty) {
            return true;
        }
        return BodyDataSyncManager.getInstance().downloadUricAcid(ctx, 16 * 60 * 60L, new Date().getTime()).isSuccess();
    }

    /**
     * Unlike its siblings, this helper downloads even when a body summary is already stored, but
     * then it starts from one calendar month before now. With no summary stored it uses the same
     * 57600 start as the other helpers.
     */
    private boolean syncBodySummary(Context ctx) {
        boolean indirty = heartRateResolver.hasBodyFatData(ctx);
        if (indirty) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, -1);
            return BodyDataSyncManager.getInstance().downloadBodyFat(ctx, c.getTimeInMillis(), new Date().getTime()).isSuccess();
        }
        return BodyDataSyncManager.getInstance().downloadBodyFat(ctx, 16 * 60 * 60L, new Date().getTime()).isSuccess();
    }

    private boolean syncSpo2Summary(Context ctx) {
        boolean indirty = heartRateResolver.hasBloodSugarData(ctx);
        if (indirty) {
            return true;
        }
        return BodyDataSyncManager.getInstance().downloadBloodSugar(ctx, 16 * 60 * 60L, new Date().getTime()).isSuccess();
    }

    /**
     * There is no local check here: the daily heart rate for the current date is requested on
     * every call.
     */
    private boolean syncDailyHeartRate(Context ctx) {
        return BodyDataSyncManager.getInstance().downloadAllDayHeartRate(ctx, new Date()).isSuccess();
    }

    private boolean syncStressSummary(Context ctx) {
        boolean indirty = heartRateResolver.hasFraminghamData(ctx);
        if (indirty) {
            return true;
        }
        return BodyDataSyncManager.getInstance().downloadFraminghamRiskScore(ctx, 16 * 60 * 60L, new Date().getTime()).isSuccess();
    }

    private boolean syncManualMeasures(Context ctx) {
        boolean indirty = bodyResolver.hasHrrData(ctx);
        if (indirty) {
            return true;
        }
        return BodyDataSyncManager.getInstance().downloadHRR(ctx, 16 * 60 * 60L, new Date().getTime()).isSuccess();
    }

    private boolean syncManualRestHeartRate(Context ctx) {
        boolean indirty = bodyResolver.hasHrvData(ctx);
        if (indirty) {
            return true;
        }
        return BodyDataSyncManager.getInstance().downloadHRV(ctx, 16 * 60 * 60L, new Date().getTime()).isSuccess();
    }

    /**
     * As with the daily heart rate, the request is made on every run, with no check of the local
     * store first.
     */
    private boolean syncRestHeartRate(Context ctx) {
        return DeviceDataSyncer.getInstance().downloadRestHeartRate(ctx, new Date()).isSuccess();
    }

    /**
     * Passes the service itself as the Context, and the current date.
     */
    private boolean syncDeviceData() {
        return BodyDataSyncManager.getInstance().downloadInbodyData(this, new Date()).isSuccess();
    }

    private boolean syncBloodOxygenSummary(Context ctx) {
        boolean indirty = heartRateResolver.hasBodyShapeData(ctx);
        if (indirty) {
            return true;
        }
        return BodyDataSyncManager.getInstance().downloadBodyShape(ctx, 16 * 60 * 60L, new Date().getTime()).isSuccess();
    }

    /**
     * Set true at the start of every worker run and set false after that run's notification,
     * whether or not the run had errors.
     */
    public static boolean syncing = false;

    public static boolean isSyncing() {
        return syncing;
    }

    /**
     * Does nothing while a run is in progress. If a worker exists and is still alive, only the
     * dashboard update is broadcast and no new run starts. A new worker starts when none exists
     * yet, or when the previous one has ended, in place of any retry still waiting on the handler.
     */
    private void scheduleSync() {
        if (isSyncing()) {
            return;
        }
        Thread t = worker;
        if (t != null && t.isAlive()) {
            BroadcastNotifier b = notifier;
            if (b != null)
                b.sendBroadcast("LISTENER_NOTIFICATION_BODYDASHBOARD_UPDATE", null);
        } else {
            handler.removeCallbacks(syncRunnable);
            startSyncThread();
        }
    }

    /**
     * Downloads manual measures again, starting one second before the measure time of the latest
     * stored heart-rate raw record. For example, a parsed time of 12:00:00 gives a start of
     * 11:59:59. With no stored record there is nothing to anchor the download, so the method
     * returns true.
     */
    private boolean syncLatestHrRaw(Context ctx) {
        MeasureManualDataToStore di = bodyResolver.getLastHrrRawData(ctx);
        if (di == null)
            return true;
        try {
            UserHrrRawDataApi mh = (UserHrrRawDataApi) di.getMeasureDataValue();
            Date dt = BodyDataSyncManager.getDateFormat().parse(mh.getMeasureTime());
            return BodyDataSyncManager.getInstance().downloadHRR(ctx, dt.getTime() - 1000, new Date().getTime()).isSuccess();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Mirrors syncLatestHrRaw, but anchors on the latest rest heart-rate raw record and downloads
     * manual rest heart rates.
     */
    private boolean syncLatestRestHrRaw(Context ctx) {
        MeasureManualDataToStore di = bodyResolver.getLastHourRestHrRawData(ctx);
        if (di == null)
            return true;
        try {
            UserRestHrRawDataApi mh = (UserRestHrRawDataApi) di.getMeasureDataValue();
            Date dt = BodyDataSyncManager.getDateFormat().parse(mh.getMeasureTime());
            return BodyDataSyncManager.getInstance().downloadHRV(ctx, dt.getTime() - 1000, new Date().getTime()).isSuccess();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The profile is saved locally under its email only after the server accepts the update, so a
     * rejected update is never written to the local store.
     */
    private boolean uploadProfile(Profile pro) {
        APIResponse r = AccountManager.getInstance().updateProfile(this, pro);
        if (r.isSuccess()) {
            ProfileResolver pr = new ProfileResolver();
            pr.saveProfile(this, pro.getEmail(), pro);
        }
        return r.isSuccess();
    }

    /**
     * Returns true, meaning nothing to do, when there is no profile, no latest weight measure, or
     * a weight that is missing or not positive. Weights are compared after formatting with
     * AppUtils.getWeightFormat, so two values that format the same count as unchanged and nothing
     * is uploaded.
     */
    private boolean uploadWeightChange() {
        PhysiologicalInfoResolver pr = new PhysiologicalInfoResolver();
        MeasureManualDataToStore di = pr.getLastMeasureData(this, MeasureType2.WEIGHT);
        Profile pro = GlobalPojoFunction.getProfile(this);
        if (pro == null || di == null)
            return true;
        BodyFat bf = (BodyFat) di.getMeasureDataValue();
        // The test !(weight > 0.0F) also rejects NaN, which a plain weight <= 0 test would let
        // through.
        if (bf == null || bf.getWeight() == null || !(bf.getWeight() > 0.0F))
            return true;
        if (pro.getWeight() != null &&
                ExerciseNumberFormats.getWeightFormat().format(pro.getWeight()).equals(ExerciseNumberFormats.getWeightFormat().format(bf.getWeight())))
            return true;
        // The profile object is modified before the upload, while uploadProfile persists it
        // locally only on success.
        pro.setWeight(bf.getWeight());
        return uploadProfile(pro);
    }

    /**
     * Each call replaces worker with a new thread. The interruption checks inside read the field
     * worker, which holds the thread most recently created here.
     */
    private void startSyncThread() {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Because retry starts as true, a run in which the device state is not 2 skips
                // every stage and is rescheduled after the interval.
                boolean retry = true;
                syncing = true;
                if (AppUtils.getNetworkState(getApplicationContext()) == 2) {
                    boolean hasErr = false;
                    if (! worker.isInterrupted())
                        hasErr = ! syncRestHeartRate(PhysicalInfoUploadService.this);
                    if (! hasErr && ! worker.isInterrupted()) {
                        hasErr = ! syncManualRestHeartRate(PhysicalInfoUploadService.this);
                        if (! hasErr) {
                            // Both uploads are always attempted. The stage fails only when both
                            // report failure; otherwise the latest rest heart-rate raw record is
                            // used to download manual rest heart rates again.
                            boolean ohr = uploadOtherDeviceMeasures(PhysicalInfoUploadService.this);
                            boolean hr = uploadDeviceMeasures(PhysicalInfoUploadService.this);
                            if (ohr || hr)
                                hasErr = ! syncLatestRestHrRaw(PhysicalInfoUploadService.this);
                            else
                                hasErr = true;
                        }
                    }
                    // Body measures are uploaded only after manual measures have been downloaded.
                    // After that, the latest heart-rate raw record anchors a second download.
                    if (! hasErr && ! worker.isInterrupted()) {
                        hasErr = ! syncManualMeasures(PhysicalInfoUploadService.this);
                        if (! hasErr) {
                            hasErr = ! uploadBodyMeasures(PhysicalInfoUploadService.this);
                            if (!hasErr) {
                                hasErr = !syncLatestHrRaw(PhysicalInfoUploadService.this);
                            }
                        }
                    }
                    // Rest heart rates and pending notifications are uploaded before the device
                    // data download.
                    if (! hasErr && ! worker.isInterrupted()) {
                        hasErr = ! uploadHeartRates();
                        if (! hasErr) {
                            hasErr = ! syncDeviceData();
                        }
                    }
                    // From here on, each stage pairs a summary download with an upload of pending
                    // local records. A failure in either one ends the chain for this run.
                    if (! hasErr && ! worker.isInterrupted()) {
                        hasErr = ! syncBodySummary(PhysicalInfoUploadService.this);
                        if (! hasErr)
                            hasErr = ! uploadExercises(PhysicalInfoUploadService.this);
                    }
                    if (! hasErr && ! worker.isInterrupted()) {
                        hasErr = ! syncSleepSummary(PhysicalInfoUploadService.this);
                        if (! hasErr)
                            hasErr = ! uploadRecords(PhysicalInfoUploadService.this);
                    }
                    if (! hasErr && ! worker.isInterrupted()) {
                        hasErr = ! syncSpo2Summary(PhysicalInfoUploadService.this);
                        if (! hasErr)
                            hasErr = ! uploadDailyActivities(PhysicalInfoUploadService.this);
                    }
                    if (! hasErr && ! worker.isInterrupted()) {
                        hasErr = ! syncActivitySummary(PhysicalInfoUploadService.this);
                        if (! hasErr)
                            hasErr = ! uploadDeviceHistory(PhysicalInfoUploadService.this);
                    }
                    if (! hasErr && ! worker.isInterrupted()) {
                        hasErr = ! syncWorkoutSummary(PhysicalInfoUploadService.this);
                        if (! hasErr)
                            hasErr = ! uploadStepRecords(PhysicalInfoUploadService.this);
                    }
                    if (!hasErr && !worker.isInterrupted()) {
                        hasErr = !syncBloodOxygenSummary(PhysicalInfoUploadService.this);
                        if (! hasErr)
                            hasErr = ! uploadSpo2(PhysicalInfoUploadService.this);
                    }
                    if (! hasErr && ! worker.isInterrupted()) {
                        hasErr = ! syncStressSummary(PhysicalInfoUploadService.this);
                        if (! hasErr)
                            hasErr = ! uploadWorkouts(PhysicalInfoUploadService.this);
                    }
                    // a failed daily heart rate download is not counted as an error
                    if (! hasErr && ! worker.isInterrupted()) {
                        // When this download fails, sleep records are not uploaded in this run,
                        // but the chain still goes on to the weight step.
                        if (syncDailyHeartRate(PhysicalInfoUploadService.this))
                            hasErr = ! uploadSleepRecords(PhysicalInfoUploadService.this);
                    }
                    // 同步体重
                    if (! hasErr && ! worker.isInterrupted()) {
                        // When every stage has passed, retry depends only on the weight step: the
                        // run ends with stopSelf once the weight is already current or has been
                        // uploaded successfully.
                        retry = !uploadWeightChange();
                    } else {
                        // An error sets retry to true. An interruption without an error gives
                        // false, and the later interruption check prevents a repost in either
                        // case.
                        retry = hasErr;
                    }
                }
                // The dashboard update is broadcast after every run, whether it succeeded or not,
                // and before syncing is cleared.
                if (notifier != null) {
                    notifier.sendBroadcast("LISTENER_NOTIFICATION_BODYDASHBOARD_UPDATE", null);
                }
                syncing = false;
                // try again after the interval while something is left to sync, otherwise stop
                if (retry && ! worker.isInterrupted()) {
                    // The next startSyncThread call runs on the handler's thread 600000 ms later
                    // and builds a new worker.
                    handler.postDelayed(syncRunnable, intervalMillis);
                } else {
                    // Lets the system destroy the service, which calls onDestroy to unregister the
                    // receivers and cancel pending callbacks.
                    stopSelf();
                }
            }
        });
        worker.start();
    }

    /**
     * The batch upload helpers share one rule: an empty pending list counts as success without any
     * network call; otherwise the success of the single batch call is the result.
     */
    private boolean uploadDeviceHistory(Context ctx) {
        ArrayList ml = heartRateResolver.getBloodLipidsList(ctx);
        if (ml.size() == 0)
            return true;
        return BodyDataSyncManager.getInstance().uploadBloodLipids(ctx, ml).isSuccess();
    }

    private boolean uploadRecords(Context ctx) {
        ArrayList ml = heartRateResolver.getBloodPressureList(ctx);
        if (ml.size() == 0)
            return true;
        return BodyDataSyncManager.getInstance().uploadBloodPressure(ctx, ml).isSuccess();
    }

    private boolean uploadStepRecords(Context ctx) {
        ArrayList ml = heartRateResolver.getNotUploadedUricAcid(ctx);
        if (ml.size() == 0)
            return true;
        return BodyDataSyncManager.getInstance().uploadUricAcid(ctx, ml).isSuccess();
    }

    private boolean uploadExercises(Context ctx) {
        ArrayList ml = heartRateResolver.getBodyFatList(ctx);
        if (ml.size() == 0)
            return true;
        return BodyDataSyncManager.getInstance().uploadBodyFat(ctx, ml).isSuccess();
    }

    private boolean uploadDailyActivities(Context ctx) {
        ArrayList ml = heartRateResolver.getBloodSugarList(ctx);
        if (ml.size() == 0)
            return true;
        return BodyDataSyncManager.getInstance().uploadBloodSugar(ctx, ml).isSuccess();
    }

    /**
     * Sleeps are uploaded one at a time. A failed upload does not stop the rest, but any failure
     * makes the result false. An empty list returns true.
     */
    private boolean uploadSleepRecords(Context ctx) {
        boolean ok = true;
        ArrayList<UserSleepApi> ml = activityResolver.getDailySleepListAllByASC(ctx);
        for (UserSleepApi sl : ml) {
            if (! BodyDataSyncManager.getInstance().uploadSleepRecord(ctx, sl).isSuccess())
                ok = false;
        }
        return ok;
    }

    private boolean uploadWorkouts(Context ctx) {
        ArrayList ml = heartRateResolver.getFraminghamList(ctx);
        if (ml.size() == 0)
            return true;
        return BodyDataSyncManager.getInstance().uploadFraminghamRiskScore(ctx, ml).isSuccess();
    }

    private boolean uploadBodyMeasures(Context ctx) {
        ArrayList ml = bodyResolver.getHrrRawDataList(ctx);
        if (ml.size() == 0)
            return true;
        return BodyDataSyncManager.getInstance().uploadHRRRawData(ctx, ml).isSuccess();
    }

    /**
     * This method and uploadOtherDeviceMeasures each read the pending measures and split them by
     * whether the measure device name equals the string resource, giving two disjoint groups sent
     * through different calls.
     */
    private boolean uploadDeviceMeasures(Context ctx) {
        List ml = (List) bodyResolver.getNotUploadedHrvRawData(ctx)
                .stream()
                .filter(p -> p.getMeasureDeviceName().equals(ctx.getString(2131952798))).collect(Collectors.toList());
        if (ml.size() == 0)
            return true;
        return BodyDataSyncManager.getInstance().uploadHrv(ctx, new ArrayList<>(ml)).isSuccess();
    }

    private boolean uploadOtherDeviceMeasures(Context ctx) {
        List ml = (List) bodyResolver.getNotUploadedHrvRawData(ctx)
                .stream()
                .filter(p -> !p.getMeasureDeviceName().equals(ctx.getString(2131952798))).collect(Collectors.toList());
        if (ml.size() == 0)
            return true;
        return BodyDataSyncManager.getInstance().uploadHrv(ctx, new ArrayList<>(ml)).isSuccess();
    }

    /**
     * Pending notifications are cleared locally only after the upload succeeds, so a failed upload
     * keeps them for the next run.
     */
    private boolean uploadPendingNotifications() {
        RestHeartRateResolver hr = new RestHeartRateResolver();
        ArrayList ml = hr.getNotUploadedHrvRawData(this);
        if (ml.size() > 0) {
            APIResponse r = DeviceDataSyncer.getInstance().uploadRestHeartRateRawData(this, ml);
            boolean ok = r.isSuccess();
            if (r.isSuccess()) {
                hr.setRawDataUploaded(this);
            }
            return ok;
        }
        return true;
    }

    /**
     * Each pending rest heart rate is uploaded separately; on success it is marked with
     * setUpload(1) and updated locally, while a failure leaves it pending and makes the result
     * false. When the list was non-empty and getLatestRestHeartRate is positive, that value is
     * also sent to the account as HR_DEVICE. Pending notifications are always attempted, even
     * after earlier failures.
     */
    private boolean uploadHeartRates() {
        boolean ok = true;
        ArrayList<DailyRestHeartRate> hr = bodyResolver.getNotUploadedRestHeartRates(getApplicationContext());
        if (! hr.isEmpty()) {
            for (DailyRestHeartRate h: hr) {
                APIResponse r = DeviceDataSyncer.getInstance().uploadRestHeartRate(getApplicationContext(), h);
                if (r.isSuccess()) {
                    h.setUpload(1);
                    bodyResolver.saveDailyRestHeartRate(this, h);
                } else ok = false;
            }
            int num = bodyResolver.getRestHrId(this);
            if (num > 0) {
                APIResponse r = AccountManager.getInstance().updateHrMeasureWay(this, num, HRMeasureWay.HR_DEVICE);
                ok = ok && r.isSuccess();
            }
        }
        boolean pending = uploadPendingNotifications();
        return ok && pending;
    }

    private boolean uploadSpo2(Context ctx) {
        ArrayList ml = heartRateResolver.getBodyShapeList(ctx);
        if (ml.size() == 0)
            return true;
        return BodyDataSyncManager.getInstance().uploadBodyShape(ctx, ml).isSuccess();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The notifier is created here so that scheduleSync and the worker can broadcast through
        // it. Both of them check it for null.
        notifier = new BroadcastNotifier(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Receivers are unregistered through the notifier, using the static list shared by all
        // instances.
        if (receivers != null && notifier != null) {
            notifier.unregisterAll(receivers);
        }

        if (worker != null) {
            // Once the worker is interrupted, the remaining stages are skipped and no repost is
            // made, since both check isInterrupted.
            worker.interrupt();
        }

        if (handler != null)
            handler.removeCallbacks(syncRunnable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command goes through scheduleSync, so a start that arrives during a run is
        // ignored.
        scheduleSync();
        // The superclass return value is passed through unchanged.
        return super.onStartCommand(intent, flags, startId);
    }
}
