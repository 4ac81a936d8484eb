/*
 * Tracks location with a fused location client at a balanced-power request (10 s interval, 5 s
 * fastest). Its callback records the latest fix and its arrival time and forwards the fix to the
 * ActivityNavigator given through setLocationTracker. A main-thread handler repeats a check every
 * 60 s and reports a stale location to the tracker when no fix has arrived in the last 30 s. The
 * service puts itself in the foreground on creation and whenever updates start, leaves the
 * foreground when a client binds, and shuts everything down in stopLocationUpdates. Clients reach
 * the instance through LocalBinder, and ApiBase and UserPreferences keep the requesting flag and
 * the last start id between calls.
 */
package com.peltevo.joiisports.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.ActivityNavigator;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.UserPreferences;

import base.ApiBase;

import java.util.Objects;

/**
 * 位置更新服务类，用于在后台获取位置更新。
 * 该服务可以作为前台或后台服务运行，并管理位置请求的生命周期。
 */
public class LocationUpdatesService extends Service {
    private static final String TAG = LocationUpdatesService.class.getSimpleName(); // 日志标签

    /**
     * onStartCommand stops updates and the service whenever an incoming intent carries this extra
     * set to true.
     */
    private static final String EXTRA_STARTED_FROM_NOTIFICATION = "com.peltevo.joiisports.started_from_notification";

    private final IBinder binder = new LocalBinder(); // 绑定器，用于在 Activity 和 Service 之间通信
    /**
     * The same id starts the foreground notification and cancels it in onDestroy, so both uses
     * must keep matching.
     */
    private static final int NOTIFICATION_ID = 12345678; // 通知 ID，用于标识前台服务的通知

    /**
     * onConfigurationChanged sets this and bind or rebind clears it; onUnbind reads it to tell a
     * configuration change from a real unbind.
     */
    private boolean changingConfiguration = false; // 标志，记录配置是否改变（例如屏幕旋转）

    private NotificationManager notificationManager; // 通知管理器

    /**
     * 位置请求参数，包括更新间隔、最快更新间隔和优先级。
     */
    private LocationRequest locationRequest;


    private FusedLocationProviderClient fusedLocationClient;

    private LocationCallback locationCallback;


    private Location currentLocation; // 当前位置
    /**
     * May be null; onNewLocation and checkLocationState both skip the tracker until
     * setLocationTracker assigns one.
     */
    ActivityNavigator locationTracker; // 位置跟踪器

    private Handler handler; // 用于处理异步任务的 Handler

    private Runnable locationRunnable; // 定期检查位置状态的任务

    /**
     * Stays 0 until the first callback fix and is not set by requestLastLocation, so until then
     * every check finds a gap of more than 30 s.
     */
    private long lastLocationTime = 0; // 最后一次位置时间戳

    /**
     * Service 创建时调用。
     */
    @Override
    public void onCreate() {
        // The client and callback have to exist before requestLastLocation runs and before
        // startLocationUpdates passes them to requestLocationUpdates.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this); // 获取 FusedLocationProviderClient 实例
        // 创建 LocationCallback 回调，当位置可用时接收结果
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);


                Location l = locationResult.getLastLocation(); // 获取最后一个位置
                // If the result holds no last location, this throws NullPointerException in the
                // callback instead of passing null to onNewLocation and the tracker.
                Objects.requireNonNull(l); // 确保非空
                onNewLocation(l); // 处理新位置
            }
        };


        configureLocationRequest(); // 配置位置请求参数
        requestLastLocation(); // 请求最后一个位置


        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        
        // 初始化 Handler 和 Runnable
        handler = new Handler(Looper.getMainLooper());
        // The runnable must be created before startLocationChecks, which posts this field.
        createLocationRunnable();
        // The first check runs on a later pass of the main looper and then repeats every 60 s. At
        // that point no tracker is usually set, so it reports nothing.
        startLocationChecks(); // 开始定期检查位置状态

        // 立即启动前台服务
        startForegroundNotification();
    }

    /**
     * 客户端绑定到服务时调用。
     *
     * @param intent 绑定的意图
     * @return 绑定器 IBinder
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Passing true also removes the foreground notification while a client is bound.
        stopForeground(true); // 停止前台服务
        changingConfiguration = false; // 重置配置变化的标志
        return binder;
    }

    /**
     * 客户端重新绑定到服务时调用。
     *
     * @param intent 绑定的意图
     */
    @Override
    public void onRebind(Intent intent) {
        stopForeground(true); // 停止前台服务
        changingConfiguration = false; // 重置配置变化的标志
        super.onRebind(intent);
    }

    /**
     * 最后一个客户端 unbind 时调用。
     *
     * @param intent 解绑定的意图
     * @return 是否允许 rebinding
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // When this condition holds, the branch puts the service back in the foreground.
        if (!changingConfiguration && ApiBase.isRequestingLocationUpdates(this)) {
            Log.i(TAG, "Starting foreground service");
            startForegroundNotification();
        }
        return true; // 确保 onRebind 被调用
    }

    /**
     * 配置变化时调用。
     *
     * @param newConfig 新的设备配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changingConfiguration = true; // 设置配置变化标志
    }

    /**
     * 当 Service 被销毁时调用。
     */
    @Override
    public void onDestroy() {
        if (notificationManager != null) {
            // Cancels by the shared NOTIFICATION_ID, which removes the notification posted by
            // startForeground.
            notificationManager.cancel(NOTIFICATION_ID); // 取消通知
        }
        // Without this, the runnable would keep reposting itself on the main looper after the
        // service is gone.
        stopLocationChecks();
    }


    /**
     * Service 每次被 startService(Intent) 调用时。
     *
     * @param intent 启动 Service 的意图
     * @param flags  其他启动标志
     * @param startId 启动请求的唯一 ID。可用于调用 stopSelf
     * @return 始终返回 START_NOT_STICKY
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Service onStartCommand:" + startId);
        
        // 保存 startId
        UserPreferences.getInstance(this).setLocationServiceStartId(startId);

        // 检查 intent
        if (intent == null) {
            return START_NOT_STICKY;
        }

        // 从通知启动时停止服务
        boolean startedFromNotification = intent.getBooleanExtra(EXTRA_STARTED_FROM_NOTIFICATION, false);
        // Only an intent carrying the notification extra stops tracking; any other intent just
        // records its start id.
        if (startedFromNotification) {
            stopLocationUpdates(); // 停止位置更新
            stopSelf(); // 停止 Service
        }

        return START_NOT_STICKY; // 指示系统在进程被杀死后不重新启动 Service
    }


    /**
     * 启动位置更新。
     */
    public void startLocationUpdates() {
        // Returns only when both fine and coarse permission are denied, so either one is enough to
        // continue.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "Location permission not granted.");
            return; // 如果没有权限，直接返回
        }
        // The flag is set before the request so that the SecurityException handler can set it back
        // to false.
        ApiBase.setRequestingLocationUpdates(this, true); // 标记正在请求位置更新
        Intent intent = new Intent(getApplicationContext(), LocationUpdatesService.class); // 启动 Service
        // Starting the service, and not only binding it, lets it keep running after clients
        // unbind. onStartCommand records the id of this start.
        startService(intent);
        try {
            // 请求位置更新
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        } catch (SecurityException unlikely) {
            ApiBase.setRequestingLocationUpdates(this, false); // 如果发生异常，标记未在请求位置更新
        }
        
        // 确保前台服务已启动
        startForegroundNotification();
    }

    /**
     * 设置位置跟踪器，用于管理位置更新。
     *
     * @param loc 位置跟踪器
     */
    public void setLocationTracker(ActivityNavigator loc) {
        locationTracker = loc;
    }

    /**
     * 停止位置更新。
     */
    public void stopLocationUpdates() {
        // The whole teardown is inside the try, so a SecurityException from removeLocationUpdates
        // sets the requesting flag back to true and skips the stopSelf calls and the id reset.
        try {
            stopLocationChecks();
            fusedLocationClient.removeLocationUpdates(locationCallback); // 移除位置更新
            
            // 停止前台服务
            stopForeground(true);
            ApiBase.setRequestingLocationUpdates(this, false); // 标记未在请求位置更新

            stopSelf(); // 停止 Service

            // With a stored value of 3 the loop calls stopSelf(1), stopSelf(2) and stopSelf(3).
            // Resetting to 0 afterwards makes a later call loop zero times.
            int startedCount = UserPreferences.getInstance(this).getLocationServiceStartId();
            for (int i = 1; i <= startedCount; i++) {
                stopSelf(i);
            }
            UserPreferences.getInstance(this).setLocationServiceStartId(0);


        } catch (SecurityException unlikely) {
            ApiBase.setRequestingLocationUpdates(this, true); // 如果发生异常，标记仍在请求位置更新

            Log.e(TAG, "Lost location permission. Could not remove updates. " + unlikely);
        }
    }

    /**
     * 类在 Service 客户端和实际的 Service 之间传递。
     */
    public class LocalBinder extends Binder {
        /**
         * Gives a bound client the running instance, so it can call startLocationUpdates,
         * stopLocationUpdates and setLocationTracker directly.
         */
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this; // 返回服务实例
        }
    }

    /**
     * 处理新位置。
     *
     * @param location 新的位置
     */
    private void onNewLocation(Location location) {
        currentLocation = location; // 设置当前位置
        // Wall-clock time of arrival, not the fix's own time; checkLocationState measures
        // staleness against this value.
        lastLocationTime = System.currentTimeMillis(); // 更新最后位置时间

        if (locationTracker != null) {
            // 如果设置了位置跟踪器，则通知它有新位置
            locationTracker.onLocationUpdated(currentLocation, true);
        }
    }

    /**
     * 创建前台通知。
     *
     * @return 前台通知
     */
    private Notification buildNotification() {
        Intent notificationIntent = new Intent(this, LocationUpdatesService.class); // 用于启动服务的 Intent
        notificationIntent.putExtra(EXTRA_STARTED_FROM_NOTIFICATION, true); // 标记是从通知启动

        // The channel is created with this id on every build, so the notification always has a
        // channel to post to.
        String channelId = "joiisport_location";

        String name = getBaseContext().getString(R.string.replicator);
        NotificationChannel mChannel = new NotificationChannel(
                channelId, name, NotificationManager.IMPORTANCE_LOW);

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(mChannel);

        String desciption = getString(R.string.locationtracker);

        // Tapping the notification opens MainWithDynamicTabActivity; SINGLE_TOP reuses the
        // instance already on top instead of stacking a new one.
        Intent activityPendingIntent = new Intent(this, AppConfig.mainActivityClass);
        activityPendingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(this, 0,
                activityPendingIntent, PendingIntent.FLAG_IMMUTABLE);
        // setOngoing stops the user from swiping the notification away while the service is in the
        // foreground.
        return new Notification.Builder(this, channelId)
                .setGroup("com.peltevo.joiisports.LOCAL_NOTIFY")
                .setGroupSummary(true)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .setContentText(desciption)
                .setContentIntent(pi)
                .build();
    }

    private void configureLocationRequest() {
        locationRequest = new LocationRequest();
        // Values are in milliseconds: 10000 is 10 s and 5000 is 5 s.
        locationRequest.setInterval(10000); // 设置更新间隔  10秒
        locationRequest.setFastestInterval(5000); // 设置最快更新间隔 5 秒
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY); // 设置优先级
    }

    private void requestLastLocation() {
        // 请求当前位置
        try {
            // Fills currentLocation from the cached fix when one exists. It sets neither
            // lastLocationTime nor the tracker, so it does not count as a fresh fix.
            fusedLocationClient.getLastLocation()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(Task<Location> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                currentLocation = task.getResult(); // 设置当前位置
                            }
                        }
                    });
        } catch (SecurityException unlikely) {
            Log.e(TAG, "Lost location permission." + unlikely);
        }
    }
    
    /**
     * 创建位置检查任务
     */
    private void createLocationRunnable() {
        locationRunnable = new Runnable() {
            @Override
            public void run() {
                // The check runs before rescheduling, and because the runnable reposts itself, one
                // post starts a loop that lasts until removeCallbacks.
                checkLocationState();
                // 每60秒检查一次位置状态
                handler.postDelayed(this, 60000);
            }
        };
    }
    
    /**
     * 开始定期检查位置状态
     */
    private void startLocationChecks() {
        // Posts without delay; the runnable then reschedules itself every 60 s.
        handler.post(locationRunnable);
    }
    
    /**
     * 检查位置状态
     */
    private void checkLocationState() {
        // 如果最后一次定位超过30秒，通知位置跟踪器
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Staleness is judged by elapsed time alone. With the last fix at time t, a check at t+45
        // s gives 45000 > 30000 and calls onLocationStale, while a check at exactly t+30 s does
        // not.
        if (lm != null && locationTracker != null && 
            System.currentTimeMillis() - lastLocationTime > 30000) {
            locationTracker.onLocationStale();
        }
    }
    
    
    /**
     * 开始前台服务
     */
    private void startForegroundNotification() {
        // 检查位置权限
        boolean hasLocationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // Android 14+ 需要指定 foregroundServiceType
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (hasLocationPermission) {
                try {
                    // On Android 14 and above the location type is passed. Without location
                    // permission this call is skipped, so the service stays in the background, and
                    // any exception is only logged.
                    startForeground(NOTIFICATION_ID, buildNotification(),
                        android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to start foreground service: ", e);
                }
            } else {
                Log.w(TAG, "Location permission not granted, starting foreground service without location type");
                // 没有位置权限时，不启动前台服务
            }
        } else {
            // Android 14 以下版本不需要指定 foregroundServiceType
            startForeground(NOTIFICATION_ID, buildNotification());
        }
    }
    
    /**
     * 停止位置检查
     */
    private void stopLocationChecks() {
        // Removes pending posts of the runnable, which ends the 60 s loop; onDestroy and
        // stopLocationUpdates both call it.
        handler.removeCallbacks(locationRunnable);
    }
}
