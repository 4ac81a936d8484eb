/*
 * A foreground service that shows the ongoing-workout notification and checks every ten seconds
 * whether the workout still looks alive. For that, the main tab activity must be the base of a
 * running task and the notification with NOTIFICATION_ID must be active. If either is missing, the
 * workout is marked stopped in UserPreferences, and the service leaves the foreground, shuts down
 * its scheduler and stops itself. onStartCommand uses the intent extras to decide whether to keep
 * running sticky or to end at once. The scheduler field is shared by onCreate, the periodic task
 * and onDestroy.
 */
package com.peltevo.workmanager;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peltevo.joiisports.activity.MainWithDynamicTabActivity;
import com.peltevo.joiisports.util.UserPreferences;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@Deprecated
public class CrashCheckService extends Service {
    public static final String GROUP_KEY_LOCAL_NOTIFY = "com.peltevo.joiisports.LOCAL_NOTIFY";
    /**
     * Both the foreground notification and the visibility check read this one constant, so the
     * check recognises exactly the notification posted by startServiceForeground.
     */
    public static final int NOTIFICATION_ID = 1; // 運動中
    /**
     * Written from each start intent on the main thread and read by the periodic task on the
     * executor thread through isMeasuringRecovery.
     */
    private boolean isMeasureHeartRateRecovery = false;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification is posted in onCreate, before any start command, so it already exists
        // when the first check looks for it.
        this.startServiceForeground();
        this.checkService = Executors.newSingleThreadScheduledExecutor();
        // The first check runs 10 s after creation and then every 10 s; a check that runs long
        // delays the next one rather than overlapping it.
        this.checkService.scheduleAtFixedRate(new Runnable() {
            public void run() {
                Log.d("CrashCheck", " isMeasureHeartRateRecovery:" + isMeasuringRecovery(CrashCheckService.this) + ", ");
                boolean running = true;
                // Both branches apply the same two conditions, so the recovery flag only adds the
                // extra log line.
                if (isMeasuringRecovery(CrashCheckService.this)) {
                    running = CrashCheckService.this.isActivityRunning(MainWithDynamicTabActivity.class) && hasVisibleNotification(CrashCheckService.this);
                    // The logged values are negated, so "true" here means the activity is absent
                    // or the notification is not visible.
                    Log.d("CrashCheck", "activity:" + !CrashCheckService.this.isActivityRunning(MainWithDynamicTabActivity.class) + ", notification visible:" + !hasVisibleNotification(CrashCheckService.this));
                } else {
                    running = CrashCheckService.this.isActivityRunning(MainWithDynamicTabActivity.class) && hasVisibleNotification(CrashCheckService.this);
                }

                if (!running) {

                    Log.d("CrashCheck", "no workout!!!!");

                    // This follows the same shutdown path as onStartCommand and also shuts down
                    // the scheduler; because shutdownNow is called from the task's own thread, no
                    // further check is scheduled.
                    UserPreferences.getInstance(CrashCheckService.this).setExerciseRunning(false);
                    CrashCheckService.this.stopForeground(true);
                    stopScheduledCheck(CrashCheckService.this);
                    CrashCheckService.this.stopSelf();
                } else {
                    Log.d("CrashCheck", "still workout!!!!");
                }
            }
        }, 10000, 10000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.stopCheckServiceScheduled();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("CrashCheck", "CrashCheckService onStartCommand," + startId);
        if (intent != null) {
            // Missing extras default to false, so an intent without "start" ends the service just
            // as a null intent does.
            boolean start = intent.getBooleanExtra("start", false);
            this.isMeasureHeartRateRecovery = intent.getBooleanExtra("isMeasureHeartRateRecovery", false);
            if (start) {
                Log.d("CrashCheck", "CrashCheckService 正常進入");
                startServiceForeground();
                // START_STICKY lets the system recreate the service after it is killed, and such a
                // restart may deliver a null intent, which the branch below treats as the workout
                // having ended.
                return START_STICKY;
            } else {
                Log.d("CrashCheck", "被回收");
                UserPreferences.getInstance(this).setExerciseRunning(false);
                stopForeground(true);
                stopSelf();
                return START_NOT_STICKY;
            }
        } else {
            // A null intent is treated as a sign that the service was reclaimed, so the workout is
            // closed and the service stops.
            Log.d("CrashCheck", "被回收");
            UserPreferences.getInstance(this).setExerciseRunning(false);
            stopForeground(true);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    // region Activity Manager/ Notification Manager
    public static  boolean isAppRunning(@NonNull final Context context, @NonNull final String packageName) {
        // Compares each running process name with the package name and returns false when the list
        // is null or nothing matches.
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null) {
            for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


    private  boolean isNotificationVisible() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Only notifications posted by this app are returned, and a match is made on the ID alone,
        // whatever the tag or channel.
        StatusBarNotification[] activeNotifications = manager.getActiveNotifications();

        // Just iterate over the array of returned StatusBarNotifications to determine if any of them match your notification
        for (StatusBarNotification notification : activeNotifications) {
            Log.d("CrashCheck", "id:" + notification.getId());
            if (notification.getId() == NOTIFICATION_ID) {
                return true;
            }
        }
        return false;

    }

    protected Boolean isActivityRunning( Class activityClass ) {
        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the base activity of each task is compared, case-insensitively by class name, so an
        // activity that does not sit at the root of a task is not found.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                return true;
        }

        return false;
    }
    // endregion

    private void startServiceForeground() { // 顯示運動中的通知
        // 設定點通知要打開的activity
        Intent notificationIntent = new Intent(this, MainWithDynamicTabActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // SINGLE_TOP reuses the activity when it is already on top instead of stacking a new copy.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        String channelName = getBaseContext().getString(2131954471);
        // Creating a channel whose ID already exists adds no second channel, so this method can
        // run from both onCreate and onStartCommand. Low importance keeps the notification silent.
        NotificationChannel notificationChannel = new NotificationChannel("joiisport_exercising", channelName, NotificationManager.IMPORTANCE_LOW);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);

        // 取得通知builder
        Notification notification = new Notification.Builder(this, "joiisport_exercising")
                .setGroup(GROUP_KEY_LOCAL_NOTIFY)
                .setGroupSummary(true)
                .setSmallIcon(2131232049)
                .setContentTitle("JoiiSports")
                .setContentText("運動進行中")
                .setContentIntent(pendingIntent)
                .build();
        Log.d("CrashCheck", "startForeground");
        // Calling startForeground again with the same ID replaces the shown notification instead
        // of adding a second one.
        startForeground(NOTIFICATION_ID, notification);
    }

    private synchronized void stopCheckServiceScheduled() {
        // Both the periodic task and onDestroy call this; after the field is cleared, a second
        // call does nothing.
        if (this.checkService != null) {
            Log.d("CrashCheck", "stopCheckServiceScheduled!!!!");
            // shutdownNow interrupts a check that is in progress and drops any pending runs.
            this.checkService.shutdownNow();
            this.checkService = null;
        }
    }

    /**
     * These static helpers give the anonymous periodic task access to private members.
     */
    static boolean hasVisibleNotification(CrashCheckService service) {
        return service.isNotificationVisible();
    }

    static boolean isMeasuringRecovery(CrashCheckService service) {
        return service.isMeasureHeartRateRecovery;
    }

    static void stopScheduledCheck(CrashCheckService service) {
        service.stopCheckServiceScheduled();
    }


    /**
     * Created in onCreate, and set back to null only by stopCheckServiceScheduled.
     */
    private ScheduledExecutorService checkService = null;

}
