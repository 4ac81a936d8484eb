/*
 * The phone's own step counter as the app's wearable source: while registered it listens to the
 * step-counter sensor, and the steps it reports count while tracking is on.
 */
package wearable

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class WearableHelper private constructor() : SensorEventListener {
    private var registered = false
    private var tracking = false
    private var foreground = false

    /** The context the listener was registered from; the counted steps are stored through it. */
    private var context: Context? = null

    fun setForeground(foreground: Boolean) {
        this.foreground = foreground
    }

    fun onAppForeground(context: Context) {
        setForeground(true)
    }

    fun isRegistered(context: Context): Boolean = registered

    /** Whether step counting is on (the main screen then starts the step counter service, which registers). */
    fun isStepCounterEnabled(context: Context): Boolean = !com.peltevo.joiisports.util.UserPreferences.stepCounterDisabled

    /** True while the step-counter sensor is being listened to. */
    fun isConnected(context: Context): Boolean = registered

    /** Listens to the step counter, once: a listener registered already is replaced. */
    fun register(context: Context) {
        this.context = context.applicationContext ?: context
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager? ?: return
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) ?: return
        sensorManager.unregisterListener(this)
        registered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun unregister(context: Context) {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        sensorManager?.unregisterListener(this)
        registered = false
    }

    /** Turns step tracking on or off. */
    fun updateState(context: Context, tracking: Boolean) {
        this.tracking = tracking
    }

    fun isTracking(context: Context): Boolean = tracking

    /**
     * Sends the counted steps, the water and the floors up every hour from now on, refreshes today's
     * steps every hour, reminds of yesterday's steps once a day and resets the day's record at each
     * midnight (the daily workers' one schedule, kept where it is already set).
     */
    fun scheduleStepSync(context: Context) {
        com.peltevo.workmanager.StepInfoUploadWorker.startStepInfoUploadWorkerPeriodic(context, false)
        com.peltevo.workmanager.WaterInfoUploadWorker.startWaterInfoUploadWorkerPeriodic(context, false)
        com.peltevo.workmanager.FloorInfoUploadWorker.startFloorInfoUploadWorkerPeriodic(context, false)
        val now = System.currentTimeMillis()
        val untilMidnight = com.peltevo.joiisports.util.AppUtils.getStartOfDay(java.util.Date(now + DAY_MILLIS)).time - now
        schedulePeriodic(context, com.peltevo.workmanager.StepsRefreshWorker::class.java, 1, TimeUnit.HOURS, 1, TimeUnit.HOURS)
        schedulePeriodic(context, com.peltevo.workmanager.StepsNotifyWorker::class.java, 1, TimeUnit.DAYS, 1, TimeUnit.DAYS)
        schedulePeriodic(context, com.peltevo.workmanager.EveryDayRestWorker::class.java, 1, TimeUnit.DAYS, untilMidnight, TimeUnit.MILLISECONDS)
    }

    /** Runs the worker every period, first after the delay, under its class name (one schedule each). */
    private fun schedulePeriodic(context: Context, worker: Class<out ListenableWorker>, period: Long, unit: TimeUnit,
                                 delay: Long, delayUnit: TimeUnit) {
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(worker.simpleName, ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(worker, period, unit).setInitialDelay(delay, delayUnit).build())
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (tracking && event.sensor.type == Sensor.TYPE_STEP_COUNTER) {
            context?.let { countSteps(it, event.values[0].toLong()) }
            notify(stepMessenger, 1)
            notify(viewUpdateMessenger, 2)
            viewUpdateMessenger = null
        }
    }

    /**
     * The counter gives the steps since boot: what it advanced since its last reading (kept across
     * readings and restarts of the app) is added to this hour's row of the phone's steps, today's
     * record is summed again from the rows, the day's status allows its upload, and the step
     * service shows the new total. The first reading only sets where counting starts; a reading
     * below the last one means the phone restarted, so all of it is new.
     */
    private fun countSteps(context: Context, sensorSteps: Long) {
        val prefs = context.getSharedPreferences(DAILY_PREFS, Context.MODE_PRIVATE)
        val last = prefs.getLong("sensorSteps", -1L)
        prefs.edit().putLong("sensorSteps", sensorSteps).apply()
        val added = if (last < 0) 0L else if (sensorSteps < last) sensorSteps else sensorSteps - last
        if (added == 0L) return
        val now = java.util.Date()
        val hour = java.util.Calendar.getInstance().apply {
            time = now
            set(java.util.Calendar.MINUTE, 0)
            set(java.util.Calendar.SECOND, 0)
            set(java.util.Calendar.MILLISECOND, 0)
        }.timeInMillis
        val resolver = com.peltevo.joiisports.resolver.DailyRecordResolver()
        val counted = resolver.queryStepDetailsBySource(context, now, SOURCE_NAME).firstOrNull { it.startTimestamp == hour }?.step ?: 0
        resolver.insertSteps(context, listOf(resolver.buildStepContentValues(hour, 3600, SOURCE_NAME, counted + added.toInt())))
        resolver.refreshDailyRecords(context, listOf(now.time))
        updateDailyStatus(context, 1, true)
        context.startService(android.content.Intent(context, com.peltevo.joiisports.stepcounter.StepCounterJobService::class.java)
            .putExtra("KEY_MESSENGER_STEP_VIEW_UPDATE", stepMessenger))
    }

    // the step service's messengers (StepCounterJobService, for the main
    // screen): each new step count asks the page to refresh (1); the first one after a view
    // update listener registers ends its loading (2)
    private var stepMessenger: Messenger? = null
    private var viewUpdateMessenger: Messenger? = null

    fun registerStepListener(context: Context, messenger: Messenger?) {
        stepMessenger = messenger
    }

    fun unregisterStepListener(context: Context) {
        stepMessenger = null
    }

    fun registerViewUpdateListener(context: Context, messenger: Messenger?) {
        viewUpdateMessenger = messenger
    }

    fun unregisterViewUpdateListener(context: Context) {
        viewUpdateMessenger = null
    }

    private fun notify(messenger: Messenger?, what: Int) {
        try {
            messenger?.send(Message.obtain(null, what))
        } catch (e: RemoteException) {
            android.util.Log.w("WearableHelper", "step update not delivered", e)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        private val instance = WearableHelper()

        @JvmStatic
        fun getInstance(): WearableHelper = instance

        // the day's record and status of the wearable source, which
        // the daily reset clears and the step upload reads
        private const val DAILY_PREFS = "wearable_daily"
        private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

        /** The source name of the steps this phone's step counter counts. */
        const val SOURCE_NAME = "Android StepCounter"

        /** Stores the day's record: the source that gave it and its value. */
        @JvmStatic
        fun updateDailyRecord(context: Context, source: String, value: Int) {
            context.getSharedPreferences(DAILY_PREFS, Context.MODE_PRIVATE).edit()
                .putString("recordSource", source).putInt("recordValue", value).apply()
        }

        /** Stores the day's status: its state and whether its steps are to be uploaded. */
        @JvmStatic
        fun updateDailyStatus(context: Context, state: Int, uploadSteps: Boolean) {
            context.getSharedPreferences(DAILY_PREFS, Context.MODE_PRIVATE).edit()
                .putInt("state", state).putBoolean("uploadSteps", uploadSteps).apply()
        }

        // today's floor count as the phone's barometer gives it (PressureSensorListener)
        /** Stores today's floor count for the wearable; urgent asks for it to be sent at once. */
        @JvmStatic
        fun sendFloorCount(context: Context, floorCount: Int, urgent: Boolean) {
            context.getSharedPreferences(DAILY_PREFS, Context.MODE_PRIVATE).edit()
                .putInt("floorCount", floorCount).putBoolean("floorCountUrgent", urgent).apply()
        }

        @JvmStatic
        fun canUploadSteps(context: Context): Boolean =
            context.getSharedPreferences(DAILY_PREFS, Context.MODE_PRIVATE).getBoolean("uploadSteps", false)

        // the hourly floor upload (FloorInfoUploadWorker)
        /** Sends the floors the barometer counted and the server has not had yet, as the floor view model does. */
        @JvmStatic
        fun uploadFloorInfo() {
            val db = com.peltevo.joiisports.data.Users.database.UserFloorDatabase.getInstance(
                com.peltevo.joiisports.util.CrashApplication.instance) ?: return
            val daos = com.peltevo.joiisports.data.Users.datasource.UserFloorDaoProviderImpl(db.userFloorDao(),
                db.userFloorWeeklyDao(), db.userFloorMonthlyDao(), db.userFloorAnnualDao(), db.userFloorLifeDao())
            com.peltevo.joiisports.viewmodel.UserFloorViewModel(repository.UserFloorRepository(
                com.peltevo.joiisports.data.Users.datasource.UserFloorLocalDataSource(daos),
                com.peltevo.joiisports.data.Users.datasource.UserFloorRemoteDataSource())).upload()
        }

        /** The form used before Android 14, on the main thread. */
        @JvmStatic
        fun onAppForeground() {
            instance.setForeground(true)
        }
    }
}
