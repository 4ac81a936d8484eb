/*
 * Keeps step counting running as a foreground service with an ongoing notification, and also as a
 * scheduled job. onStartCommand checks the signed-in user, the preference flag and runtime
 * permissions. It then either shows today's step total from a view model query or posts a fallback
 * notification and stops. Both notifications use id 2 and the same channel, so the step
 * notification replaces the fallback one in place. The job path reuses the messenger stored by
 * onStartCommand: it registers the WearableHelper listeners, waits one second, pings the messenger
 * and finishes, and onDestroy removes the registrations.
 */
package com.peltevo.joiisports.stepcounter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity;
import com.peltevo.joiisports.data.Users.model.UserStepsDaily;
import com.peltevo.joiisports.data.Users.viewmodel.UserStepsViewModel;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.UserPreferences;

import session.UserSession;

import java.util.Date;
import java.util.List;

import format.ChartNumberFormats;

import wearable.WearableHelper;

@TargetApi(21)
public class StepCounterJobService extends JobService {

    /**
     * Taken from the start intent; it stays null until onStartCommand receives a non-null intent,
     * and while null sendMessengerUpdate does nothing.
     */
    private Messenger messenger;

    /**
     * Sends an empty message with what = 1 to the client; a RemoteException is printed and
     * swallowed, so the caller continues either way.
     */
    private void sendMessengerUpdate() {

        if (messenger == null) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = 1;
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d("StepCounterJobService", "onDestroy unregister sensor listener");
        super.onDestroy();
        // Undoes the three registrations made in onStartCommand and onStartJob.
        WearableHelper.getInstance().unregisterViewUpdateListener(this);
        WearableHelper.getInstance().unregisterStepListener(this);
        WearableHelper.getInstance().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {

            UserSession userSession = new UserSession();
            Object u = userSession.getUserId();
            // No signed-in user or step counting turned off: show a placeholder and stop
            if (u == null || UserPreferences.stepCounterDisabled) {
                showFallbackNotification();
                stopSelf();
                return Service.START_NOT_STICKY;
            }

            if (intent != null) {
                messenger = intent.getParcelableExtra("KEY_MESSENGER_STEP_VIEW_UPDATE");
                WearableHelper.getInstance().registerViewUpdateListener(this, messenger);
                WearableHelper.getInstance().registerStepListener(this, messenger);
                WearableHelper.getInstance().register(this);
                // On Android 10 and later ACTIVITY_RECOGNITION must be granted, and on API 33 and
                // later POST_NOTIFICATIONS as well. Any missing permission leads to the fallback
                // notification and stopSelf, while older versions show the step total directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= 33) {
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
                                showTodaySteps();
                            else {
                                showFallbackNotification();
                                stopSelf();
                            }
                        } else {
                            showTodaySteps();
                        }
                    } else {
                        showFallbackNotification();
                        stopSelf();
                    }
                } else {
                    showTodaySteps();
                }
                // START_STICKY is returned on every path through this branch, including the ones
                // that called stopSelf.
                return Service.START_STICKY;
            } else {
                // With no intent there is no messenger to register, so only the fallback
                // notification is posted before stopping.
                showFallbackNotification();
                stopSelf();
                return Service.START_STICKY;
            }
        } catch (Exception e) {
            // Any exception while checking or registering is logged, and the method falls through
            // to START_NOT_STICKY.
            Log.e("StepCounterJobService", "onStartCommand exception:", e);
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.d("StepCounterJobService", "StepCounterJobService onStartJob");
        // Registers with whatever messenger the last onStartCommand stored, which may be null.
        WearableHelper.getInstance().registerStepListener(this, messenger);
        WearableHelper.getInstance().register(this);
        // The Handler binds to the thread running onStartJob, the main thread for JobService
        // callbacks. Returning true keeps the job open until jobFinished runs one second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("StepCounterJobService", "call jobFinished");

                sendMessengerUpdate();
                // false tells the scheduler not to reschedule this run.
                jobFinished(params, false);
            }
        }, 1000);

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d("StepCounterJobService", "onStopJob");

        // Returning false means an interrupted job is not rescheduled.
        return false;
    }

    /**
     * Builds the tap intent and channel name, then queries UserStepsViewModel for records with
     * today's Date as both range ends; the lambda given to j forwards its list argument to
     * showStepNotification.
     */
    private void showTodaySteps() {
        Intent notifyIntent = new Intent(this, MainWithDynamicTabActivity.class);
        // SINGLE_TOP reuses the main activity if it is already on top instead of stacking another
        // copy.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent intent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE);
        String channelId = "joiisport_stepcounter";
        String channelName = getBaseContext().getString(R.string.todaysteps);

        UserStepsViewModel viewModel = new UserStepsViewModel(CrashApplication.instance);
        viewModel.getUserStepsListData().observeForever(steps -> showStepNotification(channelId, channelName, "com.peltevo.joiisports.TODAY_NOTIFY", intent, steps));
        final Date today = new Date();
        viewModel.queryUserStepsListData(this,today, today);

    }
    /**
     * Shows the dummygoal text formatted with the steps label instead of a count, and promotes the
     * service to the foreground under id 2.
     */
    private void showFallbackNotification() {
        final int notifyId = 2;
        final Intent notifyIntent = new Intent(this, MainWithDynamicTabActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        final PendingIntent intent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE);
        final String channelId = "joiisport_stepcounter";
        final String channelName = getBaseContext().getString(R.string.todaysteps);
        final int icon = R.drawable.ic_activitycounternotification;
        final String content = getString(R.string.dummygoal,getString(R.string.steps));
        final String groupName = "com.peltevo.joiisports.TODAY_NOTIFY";

        final int importance = NotificationManager.IMPORTANCE_HIGH;

        final NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
        // Sound is removed on both the channel and the builder, and setDefaults(0) drops the
        // default sound, vibration and lights.
        mChannel.setSound(null, null);
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(mChannel);

        // Build the notification
        final Notification n = new Notification.Builder(this, channelId)
                .setGroup(groupName)
                .setContentTitle(channelName)
                .setContentText(content)
                .setShowWhen(true)
                .setSmallIcon(icon)
                .setOngoing(true)
                .setDefaults(0)
                .setSound(null)
                .setContentIntent(intent).build();

        // Android 14+ needs a foreground service type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // The health service type is passed on API 34 and later. Id 2 matches
            // showStepNotification, so a later step notification replaces this one.
            startForeground(notifyId, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH);
        } else {
            startForeground(notifyId, n);
        }

    }

    /**
     * Totals the step field of every record; a null list or a null entry adds 0. Example: records
     * of 1200 and 3400 steps give 4600, which ChartNumberFormats formats and which is placed
     * between the todaysteps_title and unit_steps strings. The same text fills the custom
     * RemoteViews title and the content text.
     */
    private void showStepNotification(String channelId, String channelName, String groupName, PendingIntent intent, List<UserStepsDaily> stepsList) {
        int triviaStepsTaken = 0;
        if (stepsList != null) {
            for (UserStepsDaily dailySteps : stepsList) {
                triviaStepsTaken += dailySteps != null ? dailySteps.getStep() : 0;
            }
        }
        String qs = getString(R.string.todaysteps_title) + " : " + ChartNumberFormats.getNumberFormat().format(triviaStepsTaken) + " " + getString(R.string.unit_steps);
        RemoteViews rl = new RemoteViews(getPackageName(),R.layout.notification_steps);
        rl.setTextViewText(R.id.title, qs);
        final int importance = NotificationManager.IMPORTANCE_HIGH;

        final NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
        mChannel.setSound(null, null);
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(mChannel);

        // Build the notification
        final Notification n = new Notification.Builder(this, channelId)
                .setGroup(groupName)
                .setCustomContentView(rl)
                .setSmallIcon(R.drawable.ic_activitycounternotification)
                .setContentTitle(channelName)
                .setContentText(qs)
                .setShowWhen(true)
                .setOngoing(true)
                .setSound(null)
                .setDefaults(0)
                .setContentIntent(intent).build();

        // Android 14+ needs a foreground service type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Reuses id 2, so each query result updates the same ongoing notification instead of
            // adding a new one.
            startForeground(2, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH);
        } else {
            startForeground(2, n);
        }
    }


}
