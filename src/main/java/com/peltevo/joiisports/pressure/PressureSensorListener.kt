/*
 * Counts floors climbed from barometer readings. onSensorChanged turns each pressure event into an
 * altitude and, about once per second, queues the altitude change in pendingSamples together with
 * the latest recognised activity. A main-thread Handler loop started from init hands that queue to
 * a single-thread executor every 10 seconds. The executor averages each batch, adds qualifying
 * rises to accumulatedAltitude, and turns the total into whole floors once no rising batch has
 * arrived for 30 seconds. Floors are merged into today's record through userFloorViewModel, and
 * refreshTodayFloor publishes the count to sharedHolder and the wearable. Once stored, the floors
 * go up to the server (FloorInfoUploadWorker).
 */
package com.peltevo.joiisports.pressure

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.joiisports.data.ActivityRecognition.model.DetectedActivity
import com.peltevo.joiisports.data.ActivityRecognition.viewmodel.ActivityRecognitionViewModel
import com.peltevo.joiisports.data.Users.database.UserFloorDatabase
import com.peltevo.joiisports.data.Users.datasource.UserFloorDaoProviderImpl
import com.peltevo.joiisports.data.Users.datasource.UserFloorLocalDataSource
import com.peltevo.joiisports.data.Users.datasource.UserFloorRemoteDataSource
import com.peltevo.joiisports.manager.ActivityRecognitionManager
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.viewmodel.UserFloorViewModel
import session.UserSession
import java.io.File
import java.util.Date
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import repository.UserFloorRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import helper.ToastHelper
import wearable.WearableHelper
import com.peltevo.workmanager.FloorInfoUploadWorker

/**
 * 壓力感測器監聽器
 */
class PressureSensorListener : SensorEventListener {
    private val className = "PressureSensorListener"

    /**
     * 單位：公尺
     */
    private var lastAltitude = 0f
    /**
     * lastAltitude above uses 0 to mean no baseline yet. lastSampleTime starts at construction, so
     * the first sample is queued more than one second after the listener is created.
     */
    private var lastSampleTime = System.currentTimeMillis()
    /**
     * A batch counts as climbing only when its mean per-sample change lies strictly between these
     * two bounds, in metres.
     */
    private val minAverageAltitude = 0.1f
    private val maxAverageAltitude = 0.7f
    /**
     * These are inclusive per-sample bounds: only changes within [minDiffAltitude,
     * maxDiffAltitude] are added to the climb total.
     */
    private var minDiffAltitude = 0.0f
    private val maxDiffAltitude = 1.0f
    /**
     * A sample is queued only when more than this many milliseconds have passed since the last
     * one, so each 10-second flush holds about ten samples at most.
     */
    private val sampleIntervalMs = 1000
    private var currentActivityLabel = ""
    private var altitudeDelta = 0f
    private var lastActivity: DetectedActivity? = null

    /**
     * Keep stops code shrinking from removing or renaming this sample type. activityType is the
     * recognised activity code, or -1 when none was available.
     */
    @Keep
    data class PressureAltitudeData(val timeStamp: Long, val diffAltitude: Float, val activityType: Int)

    /**
     * onSensorChanged fills this list, and processBufferedData drains it on the executor thread
     * while holding the list's lock.
     */
    private val pendingSamples = LinkedList<PressureAltitudeData>()//這是暫存變數，每處理完一次資料，會被清空
    /**
     * This is the rise in metres summed over the current climbing session. floorStartTime holds
     * the last timestamp of the latest rising batch, and 0 means no session is open.
     */
    private var accumulatedAltitude = 0f
    private var floorStartTime: Long = 0
    /**
     * This is a floor folder under the app's external documents directory, or under internal files
     * when external storage is unavailable. deleteFloorFiles empties and removes it.
     */
    private val floorDirectory: String
    /**
     * Read from ApiBase at the first rising batch of a session and cleared when the session ends,
     * so the lookup runs once per session.
     */
    private var cachedAccountId: Long? = null
    private var cachedFloorValue = 0

    /**
     * mainHandler drives the 10-second timer. The single-thread executor runs batches one at a
     * time, so processAltitudeBatch and finishFloorSession never overlap.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val batchSize = 100
    private val flushDelayMs = 10_000L // flush every 10s

    /**
     * processAltitudeBatch passes the ordinals of these values to logSample as reason codes.
     */
    enum class ActivityType{
        STILL, VEHICLE, BIKE , OVER_THAN_MAX , Unknow , LESS_THAN_MIN, FLAT_OR_DOWN
    }

    init {
        var externalStorageDir: File? = CrashApplication.instance.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        if (externalStorageDir == null) externalStorageDir = CrashApplication.instance.getFilesDir()
        floorDirectory = externalStorageDir!!.path + "/floor/"

        Log.d(className, "================ PressureSensorListener init")

        cachedFloorValue = 0
        floorStartTime = 0
        // The flush loop starts before the view model exists. Floors from sessions that end before
        // the coroutine below finishes are dropped by saveFloorToDb's isInitialized check.
        startFlushLoop()

        // Builds the repository stack on the main dispatcher without blocking construction. If the
        // database is null or building throws, userFloorViewModel stays uninitialized, and saving
        // and refreshing do nothing.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val db = UserFloorDatabase.getInstance(CrashApplication.instance)
                if (db != null) {
                    val floorRepository = UserFloorDaoProviderImpl(
                        db.userFloorDao(),
                        db.userFloorWeeklyDao(),
                        db.userFloorMonthlyDao(),
                        db.userFloorAnnualDao(),
                        db.userFloorLifeDao()
                    )
                    userFloorViewModel = UserFloorViewModel(
                        UserFloorRepository(
                            UserFloorLocalDataSource(floorRepository),
                            UserFloorRemoteDataSource()
                        )
                    )
                    // ViewModel 初始化後立即刷新一次
                    refreshTodayFloor()
                } else {
                    Log.e(className, "UserFloorDatabase.getInstance returned null")
                }
            } catch (e: Exception) {
                Log.e(className, "Error initializing userFloorViewModel: ${e.message}", e)
            }
        }
    }


    /**
     * Only the init coroutine assigns this. Check isInitialized before use, because reading it
     * earlier throws.
     */
    lateinit var userFloorViewModel: UserFloorViewModel

    companion object{
        /**
         * These are shared across instances: sharedHolder carries today's floor count to
         * observers, floorCountTotal sums floors added by addFloors in this process, and logTag is
         * saved as a record's sourceName.
         */
        val sharedHolder: MutableLiveData<Int> = MutableLiveData()

        var floorCountTotal = 0

        val logTag = "Android PressureSensor"

        /** The source name of the floors this phone's pressure sensor counts. */
        fun newSourceName(): String = logTag
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // A null event also returns here, because its sensor type is then null.
        if (event?.sensor?.type != Sensor.TYPE_PRESSURE) {
            return
        }

        var values = event.values
        // For a pressure sensor, values[0] is atmospheric pressure in hPa. getAltitude turns it
        // into metres against the standard 1013.25 hPa, so only differences between readings
        // matter.
        val currentAltitude = values?.get(0) ?: 0f
        val currentAltitude2 = SensorManager.getAltitude(1013.25f, currentAltitude)


        // The first reading only sets the baseline. A computed altitude of exactly 0 would be
        // treated as having no baseline.
        if(lastAltitude==0.0f) {
            lastAltitude = currentAltitude2
            return
        }
        if (currentAltitude > 0) {
            val now = System.currentTimeMillis()
            // A delta is taken only after more than sampleIntervalMs has passed, so each one spans
            // at least one second.
            if (now - lastSampleTime > sampleIntervalMs) {
                altitudeDelta = currentAltitude2 - lastAltitude

                val app = CrashApplication.instance
                // A new ActivityRecognitionViewModel is created for each queued sample to read the
                // most confident recent activity. The recognition service is registered again
                // whenever the manager reports it needs it.
                val vehicleViewModel = ActivityRecognitionViewModel(app)
                lastActivity = vehicleViewModel.getLastMostHighConfidenceActivityData()
                
                val manager = ActivityRecognitionManager.getInstance(app)
                if (manager.needsRegistration()) {
                    Log.d(className, "動作偵測服務未啟動，開始註冊")
                    manager.register(app)
                }
                currentActivityLabel = getActivityLabel(lastActivity?.type ?: -1)
                // The activity is fixed when the sample is queued. -1 marks an unknown activity,
                // and processAltitudeBatch counts it as movement.
                synchronized(pendingSamples) {
                    pendingSamples.add(PressureAltitudeData(now, altitudeDelta, lastActivity?.type ?: -1))
                }

                // The baseline moves only when a sample is queued, so readings between samples
                // don't change the next delta.
                lastAltitude = currentAltitude2
                lastSampleTime = now
            }
        }
    }

    /**
     * Re-posts itself every flushDelayMs on the main looper until shutdown removes its callbacks.
     * Each tick only submits work; the processing runs on the executor.
     */
    private fun startFlushLoop() {
        submitBufferProcessing()
        mainHandler.postDelayed({ startFlushLoop() }, flushDelayMs)
    }

    //紀錄樣本：time 為該樣本的時間戳，altitudeDelta 為高度差，activityValue 為動作類型整數值（目前不做任何事）
    private fun logSample(time: Long, altitudeDelta: Float, activityValue: Int) {
    }

    /**
     * Example: walking deltas of 0.3, 0.4 and 1.2 m average 0.63, which lies inside (0.1, 0.7).
     * 0.3 and 0.4 add 0.7 m, and 1.2 is left out because it exceeds maxDiffAltitude.
     */
    private fun processAltitudeBatch(samples: List<PressureAltitudeData>) {
        if (samples.isEmpty()) {
            return
        }

        //判斷整批的平均高度差是否落在上樓的範圍內
        val totalAverage = samples.map { it.diffAltitude }.average()

        if (totalAverage > minAverageAltitude && totalAverage < maxAverageAltitude) {
            //尚未請求過
            if(cachedAccountId == null){
                cachedAccountId = UserPreferences.getInstance(CrashApplication.instance).getUserId()
                cachedFloorValue =  floorCountTotal
            }

            // Each rising batch moves the session end forward, so finishFloorSession's 30-second
            // idle wait restarts from this batch's last sample.
            floorStartTime = samples.last().timeStamp

            var tempSum = 0f
            for(pressure in samples){

                if(pressure.diffAltitude >= minDiffAltitude && pressure.diffAltitude <= maxDiffAltitude) {

                    //靜止、在車上、騎腳踏車時不計入高度差
                    if (pressure.activityType != 3 && pressure.activityType != 0 && pressure.activityType != 1) {

                        // Only in-range samples whose activity is not 3, 0 or 1 reach this sum,
                        // including those with -1. Samples with those three codes are logged as
                        // STILL, VEHICLE and BIKE.
                        tempSum += pressure.diffAltitude

                        logSample(pressure.timeStamp, pressure.diffAltitude, 0)
                    } else if (pressure.activityType == 3) {
                        logSample(pressure.timeStamp, -1f, ActivityType.STILL.ordinal)
                    } else if (pressure.activityType == 0) {
                        logSample(pressure.timeStamp, -1f, ActivityType.VEHICLE.ordinal)
                    } else if (pressure.activityType == 1) {
                        logSample(pressure.timeStamp, -1f, ActivityType.BIKE.ordinal)
                    } else {
                        logSample(pressure.timeStamp, -1f, ActivityType.Unknow.ordinal)
                    }

                }else{

                    if( pressure.diffAltitude > maxDiffAltitude){
                        logSample(pressure.timeStamp, pressure.diffAltitude, ActivityType.OVER_THAN_MAX.ordinal)
                    }else{
                        logSample(pressure.timeStamp, pressure.diffAltitude, ActivityType.LESS_THAN_MIN.ordinal)
                    }
                }
            }

            // Batches averaging 0.7 m or more, or 0.1 m or less, add nothing here and leave
            // floorStartTime unchanged.
            accumulatedAltitude += tempSum

        }else if (totalAverage >= maxAverageAltitude) {

            //十秒平均超過最大值，可能是在搭電梯
            Log.d(className, "10秒平均超過最大值，可能是在搭電梯")

        }else{

            //往下走或不動者
            logSample(System.currentTimeMillis(), -1f, ActivityType.FLAT_OR_DOWN.ordinal)

        }
    }

    //超過 30 秒沒有新的上樓資料時，結束此次的加總工作
    private fun finishFloorSession() {
        // This runs after every flush, even with no new samples, so a session closes once 30
        // seconds pass after floorStartTime. Example: 7.2 m gives 7.2 / 3.5 = 2.06, truncated to 2
        // floors; the remainder is dropped when the accumulator resets.
        if (floorStartTime > 0) {
            if (System.currentTimeMillis() - floorStartTime >= 30_000) {
                if (accumulatedAltitude >= 1.75f) {
                    addFloors(floorStartTime, accumulatedAltitude, (accumulatedAltitude / 3.5f).toInt())

                    cachedAccountId = null
                    floorStartTime = 0
                    accumulatedAltitude = 0f
                    return
                }

                //不足一層：刷新今日樓層數
                refreshTodayFloor()

                // Below 1.75 m the climb is discarded and only today's stored count is
                // republished. Both paths clear the session state and the cached account.
                cachedAccountId = null
                floorStartTime = 0
                accumulatedAltitude = 0f
            }
        }
    }

    private fun deleteFloorFiles(): Boolean {
        var directory = File(floorDirectory)
        // If the directory doesn't exist, list returns null, and dereferencing it inside the try
        // makes the method return false. Per-file delete results are ignored, and removing the
        // directory succeeds only if it ended up empty.
        val children = directory.list()
        try {
            for (i in children.indices) { //指定所有檔案
                var cacheFile = File(directory, children[i])
                if (cacheFile.exists()) {
                     cacheFile.delete()
                }
            }
            return directory.delete()
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Drops the altitude baseline, queued samples and the open session, so the next reading sets a
     * fresh baseline. The flush loop keeps running.
     */
    fun reset() {
        lastAltitude = 0f
        lastSampleTime = System.currentTimeMillis()
        altitudeDelta = 0f
        synchronized(pendingSamples) { pendingSamples.clear() }
        accumulatedAltitude = 0f
        floorStartTime = 0
        deleteFloorFiles()
    }

    /**
     * Maps activity codes to display labels. 2 and 7 share the walking label, and unlisted codes,
     * including -1, get the unknown label.
     */
    fun getActivityLabel(activityType: Int): String {
        when (activityType) {
            0 -> return "在車上"
            2 -> return "走路"
            8 -> return "跑步"
            3 -> return "靜止"
            5 -> return "傾斜"
            7 -> return "走路"
            1 -> return "騎腳踏車"
            else -> return "未知"
        }
    }

    /**
     * Synchronized on this instance, so callers update floorCountTotal one at a time. Counts of
     * zero or less are ignored.
     */
    @Synchronized
    private fun addFloors(time: Long, altitudeDiff: Float, floors: Int) {
        if (floors > 0) {
            floorCountTotal += floors
            saveFloorToDb(time,floors)
        }
    }

    //將樓層資料存入資料庫
    @Synchronized
        private fun saveFloorToDb(time: Long,floors: Int) {

        // Floors counted before the view model is built are dropped here, not queued.
        if (!::userFloorViewModel.isInitialized) {
            Log.e(className, "saveDateFloorToDB: userFloorViewModel not initialized yet")
            return
        }

        // The read and write run in a main-dispatcher coroutine, so this method returns before the
        // save completes.
        CoroutineScope(Dispatchers.Main).launch {
            var today = AppUtils.getStartOfDay(Date())

            //拿到資料
            var todayData = withContext(Dispatchers.IO) { userFloorViewModel.getTodayFloor(today!!) }
            Log.d(className, "todayFloor :"+todayData)

            val detailMap = HashMap<String, Int>()

            var floorTimeString = AppUtils.getHourFormat().format(Date(time))

            // An existing record is merged only when this listener wrote it (sourceName equals
            // logTag). Otherwise a record holding just this entry is saved.
            if(todayData != null
                && todayData.sourceName == logTag){//之前有新增過，拿出來用開更新
                var newTotalFloors = todayData.floorCount
                newTotalFloors += floors

                //取出來用更新
                detailMap.putAll(Gson().fromJson<HashMap<String, Int>>(todayData.detail, object : TypeToken<HashMap<String, Int>>() {}.type))

                // The detail map is keyed by formatted time. Two saves with the same time string
                // keep only the later count, while floorCount still adds both.
                detailMap[floorTimeString] = floors

                // Sorting the keys keeps the stored JSON in time-string order.
                val logDetail = Gson().toJson(detailMap.toSortedMap())
                userFloorViewModel.save(today.getTime(),newTotalFloors,logDetail,logTag)
                    .observeForever { FloorInfoUploadWorker.startFloorInfoUploadWorker(CrashApplication.instance, false) }

                ToastHelper.setTimestamp(0L)

                refreshTodayFloor()
            }else{
                //新的資料
                detailMap[floorTimeString] = floors
                val logDetail = Gson().toJson(detailMap)

                userFloorViewModel.save(today.getTime(),floors,logDetail,logTag)
                    .observeForever { FloorInfoUploadWorker.startFloorInfoUploadWorker(CrashApplication.instance, false) }

                ToastHelper.setTimestamp(0L)

                refreshTodayFloor()
            }

        }

    }

    fun refreshTodayFloor() {
        // Does nothing without a signed-in user, when floor sync is disabled, or before the view
        // model exists.
        if( UserSession().getUserId() != null
            && !UserPreferences.floorSyncDisabled
            && ::userFloorViewModel.isInitialized
            ){
            GlobalScope.launch(Dispatchers.Main) {
                val date = AppUtils.getStartOfDay(Date())
                val data = withContext(Dispatchers.IO) { userFloorViewModel.getTodayFloor(date!!) }
                val floorCount = data?.floorCount ?: 0
                // The LiveData value is set on the main dispatcher, as setValue requires. Only the
                // wearable send moves to the IO dispatcher.
                sharedHolder.value = floorCount
                // 切換執行緒後將樓層數同步出去
                withContext(Dispatchers.IO) {
                    WearableHelper.sendFloorCount(CrashApplication.instance, floorCount, false)
                }
            }
        }
    }

    private fun submitBufferProcessing() {
        executor.execute { processBufferedData(this@PressureSensorListener) }
    }

    private fun processBufferedData(listener: PressureSensorListener){
        try {
            // The batch is copied before the shared list is cleared, so processing works on a
            // fixed list. finishFloorSession runs on both branches, so an idle session closes even
            // when nothing was queued. Exceptions are logged and swallowed.
            synchronized(pendingSamples) {
                if (pendingSamples.isNotEmpty()) {//有值的話
                    val batch = ArrayList(pendingSamples)//淺拷貝
                    pendingSamples.clear()
                    processAltitudeBatch(batch)
                    finishFloorSession()
                }else{//沒有資料
                    finishFloorSession()
                }
            }
        } catch (ex: Exception) {
            Log.e(className, "processBufferedData error:$ex")
        }
    }

    fun shutdown() {
        try {
            // Removing all callbacks first stops the flush loop from submitting more work. The
            // executor then has 800 ms to finish queued work before shutdownNow interrupts it.
            mainHandler.removeCallbacksAndMessages(null)
            executor.shutdown()
            if (!executor.awaitTermination(800, TimeUnit.MILLISECONDS)) executor.shutdownNow()
        } catch (ignored: Exception) {
            executor.shutdownNow()
        }
    }
}
