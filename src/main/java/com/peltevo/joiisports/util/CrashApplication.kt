/*
 * Sets up process-wide state when the app process starts and reacts as the app as a whole moves
 * between foreground and background. onCreate registers an activity tracker, stores the instance
 * and the user id, starts the navigator and managers, observes ProcessLifecycleOwner, creates a
 * notification channel and listens for clock changes. ON_START drives the wearable calls, sport
 * tracking, a once-a-day check-in and manager notification. ON_STOP turns tracking off and, unless
 * a session is flagged, wipes the cache directory and WebView data. A time or timezone change
 * relaunches the app three seconds later and kills the current process.
 */
package com.peltevo.joiisports.util

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Process
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import api.ForceLogoutRecorder
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.healthconnect.data.HealthConnectManager
import com.peltevo.joiisports.R
import com.peltevo.joiisports.data.Users.viewmodel.UserDailyCheckInViewModel
import com.peltevo.joiisports.manager.ActivityNavigator
import com.peltevo.joiisports.manager.AppManagers
import dagger.hilt.android.HiltAndroidApp
import session.UserSession
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wearable.WearableHelper

@HiltAndroidApp
class CrashApplication : Hilt_CrashApplication(), LifecycleObserver {
    companion object {
        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: Application

        @JvmField
        var lifecycleCallbacks: ActivityLifecycleTracker? = null

        /**
         * Read once in onCreate from UserSession; it holds an empty string when there is no user
         * id.
         */
        @JvmField
        var currentUserId: String = ""
        /**
         * When true, onAppBackgrounded skips both cache wipes; only setSessionStarted changes it.
         */
        private var sessionStarted = false
        /**
         * Counter driven by the increment and decrement calls; clearWebViewCacheIfIdle does
         * nothing while it is above zero.
         */
        private var activeActivityCount = 0
        fun setSessionStarted(started: Boolean) {
            sessionStarted = started
        }

        fun incrementActiveActivityCount() {
            activeActivityCount++
        }

        fun decrementActiveActivityCount() {
            // The guard keeps the count at zero or above, so a decrement at zero is ignored.
            if (activeActivityCount > 0) {
                activeActivityCount--
            }
        }

        fun getProcessLifecycleOwner(): LifecycleOwner = ProcessLifecycleOwner.get()

        /** An activity that ends tells the tracker, so that a forced logout no longer finishes it. */
        @JvmStatic
        fun onActivityDestroyed(activity: android.app.Activity) {
            lifecycleCallbacks?.onActivityDestroyed(activity)
        }

        // Deletes a file or directory tree; stops and returns false on the first failure
        private fun deleteRecursively(file: File?): Boolean {
            // A null or plain file skips to the final delete; children go first because
            // File.delete fails on a non-empty directory.
            if (file != null && file.isDirectory) {
                val children = file.list()
                if (children != null) {
                    for (child in children) {
                        val success = deleteRecursively(File(file, child))
                        if (!success) {
                            return false
                        }
                    }
                }
            }
            // A null file yields false; the directory passed in is itself deleted too, not just
            // emptied.
            return file?.delete() ?: false
        }

        @JvmStatic
        fun clearCacheWithCallback(context: Context, callback: (() -> Unit)? = null) {
            // The work runs on the IO pool in a new scope that is not tied to any lifecycle.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    deleteRecursively(context.cacheDir)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // The finally block means the callback runs on the main thread whether
                    // deletion succeeded, failed or threw.
                    withContext(Dispatchers.Main) { callback?.invoke() }
                }
            }
        }

        @JvmStatic
        fun clearWebViewCacheIfIdle(context: Context) {
            // Any counted activity makes this return at once, so nothing is cleared while
            // activities are active.
            if (activeActivityCount > 0) return

            CoroutineScope(Dispatchers.IO).launch {
                // WebView instances must be created and used on the main thread, hence the switch
                // to Main.
                withContext(Dispatchers.Main) {
                    try {
                        WebView(context).clearCache(true)
                        WebView(context).clearHistory()
                        WebView(context).clearFormData()

                        // The null argument means no completion callback; flush then persists the
                        // cookie removal to storage.
                        CookieManager.getInstance().removeAllCookies(null)
                        CookieManager.getInstance().flush()

                    } catch (e: Exception) {
                        Log.e("CrashApplication", "clearWebViewCache", e)
                    }
                }
            }
        }
    }


    private val SETTING_PREF = "SETTING_PREF"
    private val NEW_SETTING_PREF = "NEW_SETTING_PREF"
    private val SHARED_MSG_SPORT_TIMER = "SHARED_MSG_SPORT_TIMER"
    private var settingsPreferences: SharedPreferences? = null
    /**
     * Resets the stored sport timer and AppConfig.runTime to zero; commit writes synchronously
     * instead of queueing the write.
     */
    private val uncaughtExceptionHandler =
        Thread.UncaughtExceptionHandler { t, e ->
            settingsPreferences = PrefsHelper.getPreferences(this, SETTING_PREF, NEW_SETTING_PREF)
            settingsPreferences?.edit()?.putInt(SHARED_MSG_SPORT_TIMER, 0)?.commit()
            AppConfig.runTime = 0
        }

    private var timeChangeReceiver: BroadcastReceiver? = null

    override fun onCreate() {
        super.onCreate()
        // Kept in the companion because performDailyCheckIn later calls handleForceLogout on it
        // through !!.
        lifecycleCallbacks = ActivityLifecycleTracker(this)
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
        instance = this
        currentUserId = UserSession().getUserId().orEmpty()
        ActivityNavigator.init(applicationContext)
        AppManagers.init(this)
        // As an observer of the process lifecycle, this class gets ON_START when the first
        // activity starts and ON_STOP shortly after the last one stops.
        ProcessLifecycleOwner.get()
            .lifecycle.apply {
                addObserver(this@CrashApplication)
            }
        createNotificationChannel()
        registerTimeReceiver()
    }

    override fun onTerminate() {
        super.onTerminate()
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        unregisterTimeReceiver()
    }

    fun createNotificationChannel() {
        val name = getString(R.string.joiiport_push)
        // Notifications posted to this channel must use the id joiisport_push.
        val channel = NotificationChannel("joiisport_push", name, NotificationManager.IMPORTANCE_DEFAULT)
        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager?.createNotificationChannel(channel)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackgrounded() {
        // The wearable foreground flag is cleared before tracking is switched off.
        WearableHelper.getInstance().setForeground(false)
        updateSportTracking(false)
        if (!sessionStarted) {
            clearCacheWithCallback(this)
            clearWebViewCacheIfIdle(this)
        }
    }

    /**
     * The process lifecycle invokes this through the annotation even though it is private.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForegrounded() {
        // Hopping from IO back to Main runs the body on the main thread after ON_START has
        // returned.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                // Newer SDKs use the instance method on an IO coroutine; older ones call the
                // static variant on the main thread.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                    CoroutineScope(Dispatchers.IO).launch {
                        WearableHelper.getInstance().onAppForeground(applicationContext)
                    }
                } else {
                    WearableHelper.onAppForeground()
                }
                updateSportTracking(true)
                performDailyCheckIn()
                WearableHelper.getInstance().setForeground(true)
                AppManagers.getInstance().onAppForegrounded(this@CrashApplication)
            }
        }
    }

    private fun performDailyCheckIn() {
        // The date key uses the device's default zone; a stored value equal to today's string
        // skips the check-in, and null or any other string triggers it.
        val currentDate =
            SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
        val lastCheckInDate =
            UserPreferences.getInstance(applicationContext).getLastCheckInDate()
        if (lastCheckInDate == null ||
            lastCheckInDate != currentDate
        ) {
            val currentSession = UserSession()
            // A check-in needs a logged-in user id and no pending force logout.
            if (null != currentSession.getUserId() && !UserPreferences.forceLogout) {
                val checkInLiveData = UserDailyCheckInViewModel(this)
                    .doCheckIn(applicationContext)
                // The Application is not a LifecycleOwner, so the observer is attached with
                // observeForever.
                checkInLiveData.observeForever(
                    Observer { response ->
                        if (response.isSuccess()) {
                            try {
                                // trim strips double-quote characters only from the ends, so a
                                // value wrapped in quotes is stored bare; a failed cast or save is
                                // swallowed, the old date stays and the next foreground retries.
                                val recordDate =
                                    response.getDataMap()["recordDate"] as String?
                                UserPreferences.getInstance(this@CrashApplication)
                                    .setLastCheckInDate(recordDate?.trim('"'))
                                UserPreferences.getInstance(this@CrashApplication).save()
                            } catch (e: Exception) {
                            }
                        } else {
                            // On a forced logout the flag blocks later check-ins, the API name is
                            // recorded and the tracker runs the logout.
                            if (ErrorCode.FORCE_LOGOUT == response.getErrorCode()) {
                                UserPreferences.forceLogout = true
                                ForceLogoutRecorder.Companion.getApiNames().add("SetUserDailyCheckIn")
                                lifecycleCallbacks!!.handleForceLogout()
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Kotlin's default lazy is synchronized, so one HealthConnectManager is built on the first
     * getHealthConnectManager call and reused.
     */
    private val healthConnectManagerLazy = lazy { HealthConnectManager(this) }
    fun getHealthConnectManager(): HealthConnectManager {
        return healthConnectManagerLazy.value
    }

    private fun updateSportTracking(startStatus: Boolean) {
        // Registration must exist before updateState; a false status unregisters right after the
        // state is sent.
        if (!WearableHelper.getInstance().isRegistered(this)) {
            WearableHelper.getInstance().register(this)
        }
        WearableHelper.getInstance().updateState(this, startStatus)
        if (!startStatus) WearableHelper.getInstance().unregister(this)
    }

    private fun registerTimeReceiver() {
        timeChangeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent?.action
                when (action) {
                    // Both clock and timezone changes lead to the same delayed restart; other
                    // actions are ignored.
                    Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED -> {
                        Log.d("CrashApplication", "System time or timezone changed, showing dialog before restart")
                        scheduleRestartAfterDelay(context)
                    }
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
        registerReceiver(timeChangeReceiver, filter)
    }

    private fun unregisterTimeReceiver() {
        // An IllegalArgumentException from a receiver that is not registered is logged and
        // ignored; the field is cleared either way.
        timeChangeReceiver?.let {
            try {
                unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                Log.w("CrashApplication", "Receiver not registered", e)
            }
        }
        timeChangeReceiver = null
    }

    private fun scheduleRestartAfterDelay(context: Context?) {
        // A null context schedules nothing; each broadcast received starts its own three-second
        // timer on the main thread.
        context?.let {
            CoroutineScope(Dispatchers.Main).launch {
                delay(3000)
                restartApp()
            }
        }
    }

    private fun restartApp() {
        try {
            var intent = packageManager.getLaunchIntentForPackage(packageName)
            // The NEW_TASK flag is needed because startActivity is called from the Application
            // context, not from an activity.
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            // Killing the process right after the launch drops all in-memory state, including the
            // companion fields.
            Process.killProcess(Process.myPid())
        } catch (e: Exception) {
            Log.e("CrashApplication", "Failed to restart app", e)
        }
    }
}
