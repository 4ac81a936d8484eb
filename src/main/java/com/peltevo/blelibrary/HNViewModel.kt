/*
 * Runs a Bluetooth sync with a watch: it sends command packets through BleManager, parses the
 * replies by their type byte, and stores steps, heart rate, sleep, blood oxygen and workouts
 * through local resolvers and upload services while a dialog shows progress. startSync resets
 * state, sends the clock, and requests today's history summary. The first summary reply fills
 * daysToRead and sets stepsRequest. A chain of LiveData flags then runs each read phase in turn:
 * steps, heart rate, sleep, blood oxygen, then sport data. Each phase paces its per-day requests
 * with coroutine delays rather than waiting for replies, and the replies fill the per-date maps
 * that the phase then saves. initBle must run first so that context is set, and showDialog must
 * run before startSync because the progress views are used with !!.
 */
package com.peltevo.blelibrary

import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import bleconnection.BleConnectionListener
import bleconnection.GeneralBleErrorListener
import bledevice.BleDeviceInfo2
import ble.BleOperation
import blemanager.BleManager
import format.ChartNumberFormats
import com.peltevo.bluetooth.pojo.hn.HNPackageOperation
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.api.user.StepInfo
import com.peltevo.healthcenter.api.user.UserSleepApi
import com.peltevo.healthcenter.enums.CExerciseValueApi
import com.peltevo.healthcenter.enums.SleepType
import com.peltevo.healthcenter.enums.api.ExerciseUploadStatus
import com.peltevo.healthcenter.enums.api.Gender
import com.peltevo.healthcenter.enums.api.HRMeasureWay
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.HnWatchActivity
import com.peltevo.joiisports.manager.ExerciseRecordFactory
import com.peltevo.joiisports.manager.HeartRateManager
import com.peltevo.joiisports.pojo.SyncExerciseData
import com.peltevo.joiisports.pojo.exercise.HeartRateAndDateTime
import com.peltevo.joiisports.resolver.DailyRecordResolver
import com.peltevo.joiisports.resolver.DeviceIdResolver
import com.peltevo.joiisports.resolver.HrInfoMapProvider
import com.peltevo.joiisports.resolver.RestHeartRateResolver
import com.peltevo.joiisports.resolver.SettingsView2
import com.peltevo.joiisports.serviceMediator.ServiceMediator
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.data.users.model.UserOximetry
import com.peltevo.joiisports5.data.users.repository.UserOximetryRepository
import com.peltevo.joiisports5.data.users.viewmodel.UserOximetryViewModel
import hnprotocol.ApiBase
import java.nio.ByteBuffer
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sleepdata.SleepData
import workoutdata.WorkoutRecord

/**
 * Each mutable field below belongs to one sync session. resetState clears most of them, and
 * loadToday clears daysToRead and heartRatesByDate again just before the summary request.
 */
class HNViewModel : ViewModel() {

    /**
     * Helpers that callers use without a ViewModel instance.
     */
    companion object {
        /**
         * The request code used by openHnWatch when it asks for a result; callers compare
         * onActivityResult codes against getRequestCode().
         */
        private const val REQUEST_CODE = 1000

        fun getRequestCode(): Int {
            return REQUEST_CODE
        }

        /**
         * A null name is rejected before the prefix or exact-name test is reached.
         */
        fun isHNWatch(deviceName: String?): Boolean {
            return deviceName != null && (deviceName.startsWith("") || deviceName == "HNWatch")
        }

        /**
         * The context must be an Activity, because both branches cast it and a non-Activity
         * context throws ClassCastException. The deviceAddress extra and isSetting=true are put on
         * the intent in both cases.
         */
        fun openHnWatch(context: Context, forResult: Boolean, deviceAddress: String) {
            val intent = Intent()
            intent.setClass(context, HnWatchActivity::class.java)
            intent.putExtra("deviceAddress", deviceAddress)
            intent.putExtra("isSetting", true)
            // Returning here keeps the plain startActivity below from launching a second copy.
            if (forResult) {
                (context as Activity).startActivityForResult(intent, getRequestCode())
                return
            }
            (context as Activity).startActivity(intent)
        }
    }

    val TAG: String = HNViewModel::class.java.simpleName
    /**
     * It is set only by initBle. Any earlier read throws UninitializedPropertyAccessException, and
     * that includes the lazy protocol handler, which passes context to ApiBase.
     */
    lateinit var context: Context
    /**
     * Tells the next history-summary reply which per-day packets to request. It is null after
     * resetState, so the reply to the first summary only fills daysToRead.
     */
    private var readType: ReadType? = null
    /**
     * dialog, titleView and subTitleView are assigned by showDialog. The sync steps write progress
     * text into the two views with !!, so they throw if showDialog has not run.
     */
    private var dialog: Dialog? = null
    private var titleView: TextView? = null
    internal var subTitleView: TextView? = null
    /**
     * It stays null until initBle runs. Every use goes through ?., so commands, scans and connects
     * issued before that are dropped without an error.
     */
    private var bleManager: BleManager? = null
    /**
     * The four counters feed finishSync's summary. stepsCount grows by one per step packet,
     * heartRateCount by one per stored daily rest record, workoutCount by one per newly stored
     * workout, and sleepCount is overwritten with the row count of the last saveSleep.
     */
    private var stepsCount = 0
    private var heartRateCount = 0
    private var sleepCount = 0
    private var workoutCount = 0
    private var userDevice: BleDeviceInfo2? = null
    /**
     * Set by onCancelClick. The read loops and the workout loop check it only between days or
     * records, so work already started still finishes.
     */
    private var cancelled = false
    /**
     * Receives every successful reply to a command sent through sendCommand, via onDataReceived.
     */
    private val result = MutableLiveData<Any>()
    private val deviceInfoResult = MutableLiveData<BleDeviceInfoResult>()
    /**
     * Only exposed through getConnectionLiveData. No code in this class posts to it.
     */
    private val connectionLiveData = MutableLiveData<Any>()
    /**
     * Heart-rate samples per day. handleReceivedData appends only to days that readHeartRateAll
     * has already created, so replies for any other day are dropped.
     */
    private val heartRatesByDate = hashMapOf<LocalDate, ArrayList<HeartRate>>()
    /**
     * stepsRequest, stepsDone, heartRateDone, sleepDone and spo2Done chain the phases. The
     * observers set in startSync start the next phase only when a flag becomes true.
     */
    private val stepsRequest = MutableLiveData<Boolean>()
    private val stepsDone = MutableLiveData<Boolean>()
    private val heartRateDone = MutableLiveData<Boolean>()
    private val sleepDone = MutableLiveData<Boolean>()
    private val spo2Done = MutableLiveData<Boolean>()
    private val bleStatus = MutableLiveData<Boolean>()
    private val workoutRecords = arrayListOf<WorkoutRecord>()
    /**
     * Blood-oxygen samples per day. This map follows the same pre-created-key rule as
     * heartRatesByDate, with readSpo2All creating the entries.
     */
    private val spo2ByDate = hashMapOf<LocalDate, ArrayList<SPO2>>()
    private val sleepRecords = arrayListOf<SleepData>()
    /**
     * The extra wait after each day in the read loops, recomputed from the packet count in the
     * latest summary reply. For example, 5 heart-rate packets give 5 × 500 + 1000 = 3500 ms.
     */
    private var delayMillis: Long = 1000L
    internal val errorEvent = MutableLiveData<Boolean>()
    /**
     * The ApiBase is built on first access, so context must already be set when type-2 data or raw
     * data first arrives.
     */
    private val protocolHandlerLazy: Lazy<ApiBase> = lazy { createProtocolHandler() }
    /**
     * Days reported by the watch, newest first. An empty set tells handleReceivedData that the
     * current summary is the first one of the sync.
     */
    private var daysToRead = mutableSetOf<LocalDate>()

    //寫入心率紀錄
    private fun saveHeartRates(context: Context, heartRates: ArrayList<HeartRate>) {
        buildHeartRateRecords(context, heartRates)
    }

    //將HeartRate轉換為HeartRateAndDateTime
    private fun buildHeartRateRecords(context: Context, heartRates: ArrayList<HeartRate>) {
        // Read before the loop because the rest-rate value and zone0 are needed once all buckets
        // are built.
        val heartRateManager = HeartRateManager.getExerciseHeartRate(context)

        val heartRateRecordList = ArrayList<ContentValues>()
        val restHeartRateList = ArrayList<HeartRateAndDateTime>()
        // lastRest is the first sample of the open bucket, and total and count accumulate that
        // bucket's values.
        var lastRest: HeartRate? = null
        var total = 0f
        var count = 0

        for (hr in heartRates) {
            // Samples of 30 bpm or less, or with a timestamp of zero or less, neither open nor
            // extend a bucket.
            if (hr.value <= 30 || hr.timestamp <= 0) continue

            if (lastRest == null) {
                lastRest = hr
            } else if (hr.timestamp - lastRest.timestamp > 59) {
                // count is at least 1 here, because the sample that opened the bucket was already
                // added.
                val avg = Math.round(total / count)
                // The row stores -1 as exercise_id and the bucket start converted from seconds to
                // milliseconds.
                buildHeartRateValues(-1, lastRest.timestamp * 1000, avg)?.let { heartRateRecordList.add(it) }
                // Only the lowest bucket average per day survives; see addRestHeartRate.
                addRestHeartRate(restHeartRateList, lastRest.timestamp, avg)

                // 重設平均
                total = 0f
                count = 0
                lastRest = hr
            }

            total += hr.value
            count++
        }

        // 最後一段資料也要處理
        val last = lastRest ?: return
        val avg = Math.round(total / count)
        buildHeartRateValues(-1, last.timestamp * 1000, avg)?.let { heartRateRecordList.add(it) }
        addRestHeartRate(restHeartRateList, last.timestamp, avg)

        // 寫入 DB
        HrInfoMapProvider().apply {
            insertHeartRates(context, heartRateRecordList)
            insertRestHeartRates(context, restHeartRateList)
        }

        // 計算安靜心率
        val restHeartRate: Int = if (heartRateManager.restHeartRate == null) {
            0
        } else {
            ((heartRateManager.restHeartRate.toInt() * 120) / 100.0f).toInt()
        }
        // A computed threshold of 0 also falls back to zone0Hr.
        val zone0 = if (restHeartRate == 0) {
            heartRateManager.zone0Hr.toInt()
        } else {
            restHeartRate
        }

        // The list holds at most one entry per day, with the lowest average, and is saved as
        // all-day heart rate against the threshold chosen above.
        RestHeartRateResolver().saveRestHeartRates(context, restHeartRateList, zone0, HRMeasureWay.ALL_DAY_HR)

        // Adds one per day kept, not one per sample.
        heartRateCount += restHeartRateList.size
    }

    //寫入步數紀錄
    private fun saveSteps(context: Context, deviceName: String, stepsDataList: ArrayList<HNStepsData>) {
        val dailyRepo = DailyRecordResolver()
        val stepRows = ArrayList<ContentValues>()
        val updatedDatesMillis = ArrayList<Long>()
        // The newest stored step row for this device, used to join the first new row to it. Its
        // startTimestamp is in milliseconds and its duration in seconds.
        val currentStep: StepInfo.StepDetail? = dailyRepo.getLatestStepDetail(context, deviceName)
        var previous: HNStepsData? = null
        for (stepData in stepsDataList) {
            // A zero-step sample writes no row, but it still becomes previous at the end of the
            // loop, so the next row's span starts at its time.
            if (stepData.steps > 0) {
                if (previous == null) {
                    // Used only when the stored row ends before this sample. For example, a row
                    // starting at 1,000,000 ms with a 300 s duration ends at 1,300,000 ms, so a
                    // sample at 1600 s produces a row from 1,300,000 ms lasting 1600 − (1000 +
                    // 300) = 300 s.
                    if (currentStep != null &&
                        currentStep.startTimestamp + currentStep.duration.toInt() * 1000 < stepData.timestamp * 1000L
                    ) {
                        // 接續上次已同步的步數紀錄
                        stepRows.add(
                            dailyRepo.buildStepContentValues(
                                currentStep.startTimestamp + currentStep.duration.toInt() * 1000,
                                (stepData.timestamp - (currentStep.startTimestamp / 1000L + currentStep.duration.toLong())).toInt(),
                                deviceName,
                                stepData.steps
                            )
                        )
                    } else {
                        // With no stored row, or with one that overlaps this sample, the row is a
                        // fixed 300 s window ending at the sample.
                        stepRows.add(
                            dailyRepo.buildStepContentValues(
                                1000 * (stepData.timestamp - 300),
                                300,
                                deviceName,
                                stepData.steps
                            )
                        )
                    }
                } else {
                    // Later samples span from the previous sample's time (seconds × 1000) to their
                    // own, with the gap in seconds as the duration.
                    stepRows.add(
                        dailyRepo.buildStepContentValues(
                            previous.timestamp * 1000L,
                            (stepData.timestamp - previous.timestamp).toInt(),
                            deviceName,
                            stepData.steps
                        )
                    )
                }
                // 日期比較邏輯（以 milliseconds 格式比較日期天）
                val startTimeMillis = stepRows[stepRows.size - 1].get("start_time_long") as Long
                // A day is recorded only when it differs from the last recorded day. Time-ordered
                // input therefore lists each day once, but out-of-order input can list a day
                // twice.
                if (updatedDatesMillis.size == 0) {
                    updatedDatesMillis.add(startTimeMillis)
                } else {
                    val lastDateStr = DailyRecordResolver.getDateFormat().format(updatedDatesMillis[updatedDatesMillis.size - 1])
                    val currentDateStr = DailyRecordResolver.getDateFormat().format(startTimeMillis)
                    if (lastDateStr != currentDateStr) {
                        updatedDatesMillis.add(startTimeMillis)
                    }
                }
            }
            previous = stepData
        }
        // Nothing is written and no day is refreshed when no sample had steps.
        if (stepRows.size > 0) {
            dailyRepo.insertSteps(context, stepRows)
            // Recomputes the daily totals for every day that received rows.
            dailyRepo.refreshDailyRecords(context, updatedDatesMillis)
        }
    }

    //上傳血氧
    private fun uploadSpo2(context: Context, spo2List: ArrayList<SPO2>) {
        val userOximetry = UserOximetry()
        // The timestamps are already in milliseconds. The first sample in arrival order is used,
        // not the earliest.
        userOximetry.measureTime = Date(spo2List[0].timestamp)
        // minBy and maxBy return the first of several equal values, so the value and its timestamp
        // come from the same sample.
        userOximetry.minPulseOximetry = spo2List.minBy { it.value }.value.toFloat()
        userOximetry.maxPulseOximetry = spo2List.maxBy { it.value }.value.toFloat()
        userOximetry.minPo2Timestamp = spo2List.minBy { it.value }.timestamp
        userOximetry.maxPo2Timestamp = spo2List.maxBy { it.value }.timestamp
        // The average uses integer division before the float conversion: 95, 97 and 98 give 290 /
        // 3 = 96.0.
        userOximetry.pulseOximetry = (spo2List.sumOf { it.value } / spo2List.size).toFloat()
        // Each sample counts as 300 s, so 12 samples give 3,600,000 ms.
        userOximetry.duration = spo2List.size * 300 * 1000L
        userOximetry.measureType = MeasureType.HNWatch.code.toInt()
        Log.d(TAG, "upload data:${userOximetry.measureTime} sum:${spo2List.sumOf { it.value }} size:${spo2List.size}")
        val viewModel = UserOximetryViewModel()
        val data = viewModel.uploadUserOximetry(
            context, ProcessLifecycleOwner.get(),
            UserOximetryRepository(CrashApplication.instance), userOximetry
        )
        // Each emitted response goes to onOximetryUploaded together with the object that was sent.
        data.observeForever { result ->
            this.onOximetryUploaded(userOximetry, result)
        }
    }

    /**
     * Only a successful upload is logged. A failure is neither retried nor reported.
     */
    private fun onOximetryUploaded(userOximetry: UserOximetry, data: APIResponseWithData) {
        if (data.isSuccess) {
            Log.d(TAG, "${userOximetry.measureTime}血氧上傳成功....")
        }
    }

    /**
     * Entries with an empty status or times string are skipped. sleepCount is set to the rows of
     * this call only, replacing any earlier value.
     */
    private fun saveSleep(context: Context, sleepDatas: List<SleepData>) {
        val dailyRepo = DailyRecordResolver()
        val sleepRows = ArrayList<ContentValues>()
        for (sleepData in sleepDatas) {
            Log.d(TAG, "handle sleep ${sleepData.getDate()}")
            if (sleepData.getStatus().isNotEmpty() && sleepData.getTimes().isNotEmpty()) {
                // The device name can be null when setUserDevice has not been called.
                val sleep = buildSleepApi(this.userDevice?.getDeviceName(), sleepData)
                val sleepRow = dailyRepo.buildSleepContentValues(sleep, false)
                sleepRows.add(sleepRow)
            }
        }
        if (sleepRows.size > 0) {
            dailyRepo.insertSleeps(context, sleepRows.toTypedArray())
        }
        sleepCount = sleepRows.size
    }

    /**
     * Stores one watch workout as an exercise record, attaches the heart-rate samples of its day,
     * and uploads it through ServiceMediator.
     */
    private fun handleWorkout(w: WorkoutRecord) {
        val startTimeStr = "${w.getDate()} ${w.getTime()}"
        // getDate() must be dash-separated year-month-day and must combine with getTime() into a
        // string that dateTimeFormat can parse. A failed parse throws at !!.
        val startDateTime = ChartNumberFormats.dateTimeFormat().parse(startTimeStr)!!
        val workoutDateTime = w.getDate().split("-")
        // This key picks the samples that readHeartRateAll collected for the workout's day.
        val workoutDate = LocalDate.of(workoutDateTime[0].toInt(), workoutDateTime[1].toInt(), workoutDateTime[2].toInt())
        Log.d(TAG, "$startDateTime:$startDateTime workoutDate:$workoutDate")
        // A workout with the same start time in milliseconds and the same device name is skipped
        // before it is counted.
        if (ExerciseRecordFactory.getInstance().isRecordExists(context, startDateTime.time, this.userDevice?.getDeviceName())) {
            Log.d(TAG, "已經有存在的HN運動紀錄:$w ")
            return
        }
        workoutCount++
        val hr = heartRatesByDate[workoutDate] ?: arrayListOf()
        Log.d(TAG, "heartRatesByDate:$hr")
        val heartRateManager = HeartRateManager.getExerciseHeartRate(context)
        val exerciseValue = toExerciseCode(w.getType())
        val userId = UserPreferences.getInstance(context).getUserId()
        // Throws if no user id is stored.
        val exerciseId = DeviceIdResolver.getInstance().getDeviceId(context, userId!!.toInt())
        val addressMac = this.userDevice?.getDeviceName() ?: ""
        val item = ExerciseRecordFactory.getInstance().createExerciseRecord(
            context,
            startDateTime.time,
            startDateTime.time + w.getDuration() * 1000L,
            TimeZone.getDefault(),
            exerciseValue,
            userId,
            exerciseId,
            "1",
            addressMac,
            true
        )
        // The status is set before the insert, so the stored row carries it from the start.
        item.upload = ExerciseUploadStatus.NOT_READY_TO_UPLOAD.code.toString()
        val exerciseSportsIdTemp = ExerciseRecordFactory.getInstance().insertExerciseRecord(context, item)
        //運動秒數
        val durationTime = w.getDuration()
        // Filters the day's samples to the workout window, stores them against the new record id,
        // and computes the zone and calorie statistics.
        val workoutData: SyncExerciseData = buildExerciseData(context, exerciseSportsIdTemp!!, item.start_date, item.end_date, hr)
        // The distance is converted from meters to kilometers.
        val number = w.getDistance() / 1000.0f
        // 沒有距離時以步數推估(公里)
        val distanceMeter = if (number == 0.0f) {
            (w.getSteps() * (heartRateManager.height.toFloat() / 2)) / 100000.0f
        } else {
            number
        }
        // Gives the speed in km/h. For example, 1.7 km in 1800 s (0.5 h) is 3.4 km/h. A zero
        // duration with a nonzero distance gives infinity, which is replaced by 0.
        val hours = (durationTime / 3600f)
        val avgSpeed = distanceMeter / hours
        val speedMeterPerHour = if (java.lang.Float.isInfinite(avgSpeed)) {
            0.0f
        } else {
            avgSpeed
        }
        Log.d(
            TAG, "${speedMeterPerHour} avgSpeed:${w.getAvgSpeed()} total calories:${workoutData.totalCalorie}" +
                    " effective caloires:${workoutData.effectiveCalories}" +
                    "max heart rate:${workoutData.exerciseMaxHeartrate}" +
                    "min heart rate:${workoutData.exerciseMinHeartrate}" +
                    "avg heart rate:${workoutData.averageHR}"
        )
        // The watch's own calories, maximum and average heart rate replace the values computed
        // from samples. The minimum heart rate and the zone counts stay as computed.
        workoutData.totalCalorie = w.getCalories()
        workoutData.exerciseMaxHeartrate = w.getMaxHeartRate()
        workoutData.averageHR = w.getAvgHeartRate()
        ExerciseRecordFactory.getInstance().updateExerciseRecord(context, workoutData, exerciseSportsIdTemp, durationTime, distanceMeter, speedMeterPerHour)
        // The stored heart-rate and GPS records are read back by record id for the upload, which
        // is keyed by the start time in milliseconds as a string.
        val heartRateRecordStringArray = HrInfoMapProvider().getHeartRateRecordString(context, exerciseSportsIdTemp)
        val gpsRecordStringArray = SettingsView2().getGpsRecordString(context, exerciseSportsIdTemp)
        val d = ServiceMediator.getInstance(context)
        d.uploadExercise(null, heartRateRecordStringArray, gpsRecordStringArray, startDateTime.time.toString())
    }

    /**
     * postValue applies later on the main thread, so the flags do not read false at once. Only
     * stepsRequest, stepsDone, heartRateDone and errorEvent are posted here, and titleView and
     * subTitleView must already exist.
     */
    private fun resetState() {
        workoutCount = 0
        stepsCount = 0
        heartRateCount = 0
        sleepCount = 0
        cancelled = false
        errorEvent.postValue(false)
        stepsRequest.postValue(false)
        stepsDone.postValue(false)
        heartRateDone.postValue(false)
        heartRatesByDate.clear()
        spo2ByDate.clear()
        sleepRecords.clear()
        daysToRead.clear()
        readType = null
        titleView!!.text = ""
        subTitleView!!.text = ""
    }

    /**
     * Calendar months count from 0, so 1 is added before comparing with the 1-based month of
     * HeartRateAndDateTime. The day is taken in the default time zone.
     */
    private fun isSameDay(originDateTime: HeartRateAndDateTime, newDateTimeLong: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = newDateTimeLong
        return (originDateTime.year == calendar[Calendar.YEAR] && originDateTime.month == calendar[Calendar.MONTH] + 1 && originDateTime.day == calendar[Calendar.DAY_OF_MONTH])
    }

    // 每天只保留一筆，同一天保留最低心率
    private fun addRestHeartRate(
        restHrList: ArrayList<HeartRateAndDateTime>,
        timeInSec: Long,
        heartrateValue: Int
    ) {
        // Compares only with the last entry, so time-ordered input yields one entry per day
        // holding that day's lowest value.
        if (restHrList.size == 0) { // first rest hr record
            restHrList.add(HeartRateAndDateTime(timeInSec * 1000, heartrateValue))
        } else {
            if (isSameDay(restHrList[restHrList.size - 1], (timeInSec * 1000))) {
                // same day: keep the lower heart rate
                if (heartrateValue < restHrList[restHrList.size - 1].heartRate) {
                    restHrList[restHrList.size - 1].heartRate = heartrateValue
                }
            } else {
                restHrList.add(HeartRateAndDateTime((timeInSec * 1000), heartrateValue))
            }
        }
    }

    /**
     * Works out the statistics for one workout from the samples that fall inside its window, and
     * inserts those samples as raw rows for the record.
     */
    private fun buildExerciseData(
        context: Context,
        exerciseSportsIdTemp: String,
        startTimeLong: Long,
        endTimeLong: Long,
        heartRateRawDataList: List<HeartRate>
    ): SyncExerciseData {
        val hrMgr = HeartRateManager.getExerciseHeartRate(context)
        val workoutData = SyncExerciseData()
        val zone0 = hrMgr.zone0Hr
        val zone1 = hrMgr.zone1Hr
        val zone15 = hrMgr.zone15Hr
        val zone2 = hrMgr.zone2Hr
        // 220 is only a starting value for the minimum. If no sample lowers it, the minimum is
        // reported as 0 further down.
        val maxHeartRate = 220
        var minHeartRate = maxHeartRate
        var averageHeartRate: Int
        var totalCalorie = 0.0f
        var effectiveCalories = 0.0f
        var effectiveTimeMins = 0
        var exerciseMaxHeartrate = 0
        var z0count = 0
        var z1count = 0
        var z15count = 0
        var z2count = 0
        var z3count = 0
        val hrInfoProvider = HrInfoMapProvider()
        val hrRawdataContentValueList = mutableListOf<ContentValues>()
        val statHrList = mutableListOf<Int>()
        var sumHeartDelta = 0.0f
        // The window is inclusive and in seconds, because HeartRate timestamps are in seconds and
        // the bounds come in milliseconds.
        heartRateRawDataList.filter {
            it.timestamp in (startTimeLong / 1000)..(endTimeLong / 1000)
        }.forEach {
            Log.d(TAG, "heart rate in workout----- ${Date(it.timestamp * 1000)} $it }")
            // Only readings from 31 to 239 bpm count toward any statistic or row.
            if (it.value > 30 && it.value < 240) {
                sumHeartDelta += it.value
                statHrList.add(it.value)
                val heartRateRawData = hrInfoProvider.getHeartrateRowDataContentValue(it.timestamp * 1000, it.value, exerciseSportsIdTemp)
                hrRawdataContentValueList.add(heartRateRawData)
                if (exerciseMaxHeartrate < it.value) {
                    exerciseMaxHeartrate = it.value
                }
                if (minHeartRate > it.value) {
                    minHeartRate = it.value
                }
                //精確換算卡路里 - 當次點數計算
                val realCal: Float = ExerciseRecordFactory.getInstance().calculateCalorieRate(hrMgr.gender, hrMgr.age.toInt(), hrMgr.weight.toFloat(), it.value)
                if (realCal > 0) {
                    totalCalorie += realCal
                }
                //有效時段統計
                if (it.value >= zone0) {
                    effectiveTimeMins += 1
                    if (realCal > 0) {
                        effectiveCalories += realCal
                    }
                }
                //區間時段統計
                if (it.value < zone0) {
                    z0count++
                } else if (it.value < zone1) {
                    z1count++
                } else if (it.value < zone15) {
                    z15count++
                } else if (it.value < zone2) {
                    z2count++
                } else {
                    z3count++
                }
            }
        }
        //寫入hearRate
        if (hrRawdataContentValueList.size > 0) {
            hrInfoProvider.insertHeartRates(context, hrRawdataContentValueList)
        }

        if (statHrList.size > 0) {
            // The average is truncated, so samples of 90 and 91 give 90. With no valid samples it
            // is 0.
            averageHeartRate = (sumHeartDelta / statHrList.size).toInt()
        } else {
            averageHeartRate = 0
        }
        if (minHeartRate == maxHeartRate) {
            minHeartRate = 0
        }
        workoutData.averageHR = averageHeartRate
        // The float calorie totals are rounded to whole numbers when stored.
        workoutData.effectiveCalories = Math.round(effectiveCalories)
        workoutData.effectiveTime = effectiveTimeMins
        workoutData.exerciseMaxHeartrate = exerciseMaxHeartrate
        workoutData.exerciseMinHeartrate = minHeartRate
        workoutData.totalCalorie = Math.round(totalCalorie)
        Log.d(
            TAG,
            "Date:${Date(startTimeLong)}min:$minHeartRate max:$exerciseMaxHeartrate avg:$averageHeartRate "
        )
        workoutData.z0Count = z0count
        workoutData.z1Count = z1count
        workoutData.z15Count = z15count
        workoutData.z2Count = z2count
        workoutData.z3Count = z3count

        return workoutData
    }

    /**
     * Reads the fixed 8-byte header: 0 is head, 1 is ctrl, 2–3 is the length, 4 is the day, 5 the
     * month, 6 the year minus 2000, and 7 the type. A shorter array throws
     * ArrayIndexOutOfBoundsException, and an impossible date throws DateTimeException.
     */
    private fun parseDataHeader(dataArray: ByteArray): DataHeader {
        val head = dataArray[0]
        val ctrl = dataArray[1]
        val length = BleOperation.bytesToNumber(byteArrayOf(dataArray[2], dataArray[3])).toInt()
        val date =
            LocalDate.of(dataArray[6] + 2000, dataArray[5].toInt(), dataArray[4].toInt())
        val type = dataArray[7]
        return DataHeader(head, ctrl, length, date, type)
    }

    /**
     * Builds the sleep upload object. The day and stage totals come from the minute counters, and
     * one state per status code is placed on the parsed timeline.
     */
    private fun buildSleepApi(deviceName: String?, sleep: SleepData): UserSleepApi {
        val sleepDate = sleep.getDate()
        // Spaces are removed and the string is split on commas. Empty entries are dropped next.
        val statusTmp = sleep.getStatus().replace(" ", "").trim().split(",")
        Log.d(TAG, "statusTmp:$statusTmp")
        val sleepStates = statusTmp.filter { "" != it }
        val sleepTimes = arrayListOf<Date>()
        // Each time is combined with the sleep date before parsing, and times that fail to parse
        // are left out.
        sleep.getTimes().replace(" ", "").split(",")
            .forEach { time -> AppUtils.parseDateTime("$sleepDate $time")?.let { sleepTimes.add(it) } }
        sleepStates.forEach { Log.d(TAG, "sleep status:$it") }
        sleepTimes.forEach { Log.d(TAG, "sleep time:$it") }
        // Serves as the start timestamp when no time could be parsed.
        val sleepStart = AppUtils.toDate(AppUtils.parseDate(sleepDate))!!
        val duration =
            (sleep.getAwakeMinutes() + sleep.getDeepMinutes() + sleep.getLightMinutes() + sleep.getRemMinutes())
        val item = UserSleepApi()
        item.deviceName = deviceName
        item.startTimestamp = (if (sleepTimes.isNotEmpty()) sleepTimes[0] else sleepStart).time
        item.duration = duration * 60
        item.timeAwake = sleep.getAwakeMinutes() * 60
        item.timeLight = sleep.getLightMinutes() * 60
        item.timeDeep = sleep.getDeepMinutes() * 60
        item.timeREM = sleep.getRemMinutes() * 60
        var totalDuration = 0
        if (sleepStates.isNotEmpty()) {
            val statesList = arrayListOf<UserSleepApi.SleepState>()
            // Needs at least as many parsed times as states, because sleepTimes[s] is read for
            // every state.
            for (s in sleepStates.indices) {
                val state = UserSleepApi.SleepState()
                state.startTimestamp = sleepTimes[s].time
                // Each state lasts until the next state's time, and the last state gets what
                // remains of the total. For 480 min (28800 s) with states at 23:00, 01:00 and
                // 05:00, the durations are 7200, 14400 and 28800 − 21600 = 7200 s.
                if (s != sleepStates.size - 1) {
                    val diff: Int =
                        ((sleepTimes[s + 1].time - sleepTimes[s].time) / 1000).toInt()
                    state.duration = diff
                    totalDuration += diff
                } else {
                    // 總長(秒)扣掉前面各段
                    state.duration = duration * 60 - totalDuration
                }
                // Codes outside 0–3 leave the state's type at its default.
                when (sleepStates[s]) {
                    "0" -> state.type = SleepType.WAKE
                    "1" -> state.type = SleepType.LIGHT
                    "2" -> state.type = SleepType.DEEP
                    "3" -> state.type = SleepType.REM
                }
                statesList.add(state)
            }
            item.states = statesList
        }
        return item
    }

    /**
     * The payload is the day, the month, the year minus 2000, two fixed bytes that select this
     * data kind, and the package number, which is 1-based as taken from the summary bit position.
     * The other request builders below use the same layout with their own fixed bytes.
     */
    internal fun requestHeartRateData(date: LocalDate, remainPackage: Int) {
        val bytes = byteArrayOf(
            date.dayOfMonth.toByte(),
            date.month.getValue().toByte(),
            ((date.year - 2000).toByte()),
            (7).toByte(), 96,
            remainPackage.toByte()
        )
        sendCommand(HNPackageOperation.Command.SEND_ALL_DAY_DATA.value(), bytes)
    }

    /**
     * Asks for one blood-oxygen package of the given day. Its reply is parsed in the type-9 branch
     * of handleReceivedData.
     */
    private fun requestSpo2Data(date: LocalDate, remainPackage: Int) {
        val bytes = byteArrayOf(
            date.dayOfMonth.toByte(),
            date.month.getValue().toByte(),
            ((date.year - 2000).toByte()),
            9, 2, remainPackage.toByte()
        )
        sendCommand(HNPackageOperation.Command.SEND_ALL_DAY_DATA.value(), bytes)
    }

    /**
     * readSleepAll sends this for packages 1 and 2 of each day.
     */
    internal fun requestSleepData(date: LocalDate, remainPackage: Int) {
        val bytes = byteArrayOf(
            date.dayOfMonth.toByte(),
            date.month.getValue().toByte(),
            ((date.year - 2000).toByte()),
            2, 2,
            remainPackage.toByte()
        )
        sendCommand(HNPackageOperation.Command.SEND_ALL_DAY_DATA.value(), bytes)
    }

    /**
     * Asks for one step package of the given day. Its reply is parsed in the type-4 branch of
     * handleReceivedData.
     */
    internal fun requestStepData(date: LocalDate, remainPackage: Int) {
        val bytes = byteArrayOf(
            date.dayOfMonth.toByte(),
            date.month.getValue().toByte(),
            ((date.year - 2000).toByte()),
            4, 3,
            remainPackage.toByte()
        )
        sendCommand(HNPackageOperation.Command.SEND_ALL_DAY_DATA.value(), bytes)
    }

    // 手錶運動類型轉為 CExerciseValueApi 代碼
    private fun toExerciseCode(hnExerciseCode: Int): String {
        // 254, 8 and any unlisted code map to OTHER, and 5 and 12 both map to Muscle.
        return when(hnExerciseCode) {
            254 -> CExerciseValueApi.OTHER.code.toString()
            1 -> CExerciseValueApi.Hike.code.toString()
            2 -> CExerciseValueApi.Run.code.toString()
            3 -> CExerciseValueApi.CLIMBING.code.toString()
            4 -> CExerciseValueApi.Ball.code.toString()
            5 -> CExerciseValueApi.Muscle.code.toString()
            6 -> CExerciseValueApi.AEROBIC.code.toString()
            7 -> CExerciseValueApi.Indoor_run.code.toString()
            8 -> CExerciseValueApi.OTHER.code.toString()
            9 -> CExerciseValueApi.SPINNING.code.toString()
            10 -> CExerciseValueApi.BIKE.code.toString()
            11 -> CExerciseValueApi.AIT_aerobic.code.toString()
            12 -> CExerciseValueApi.Muscle.code.toString()
            13 -> CExerciseValueApi.SWIM.code.toString()
            14 -> CExerciseValueApi.Stretching.code.toString()
            else -> CExerciseValueApi.OTHER.code.toString()
        }
    }

    /**
     * Every access goes through the lazy, so the handler is created once per ViewModel.
     */
    private fun getProtocolHandler(): ApiBase {
        return protocolHandlerLazy.value
    }

    /**
     * The keys are exercise_id, time in milliseconds and value in bpm. A new ContentValues is
     * returned on every call.
     */
    private fun buildHeartRateValues(
        heartRateType: Int,
        timeLong: Long,
        heartRateValue: Int
    ): ContentValues? {
        val heartRateValues = ContentValues()
        //心率種類
        heartRateValues.put("exercise_id", heartRateType)
        //時間
        heartRateValues.put("time", timeLong)
        //心率值(bpm)
        heartRateValues.put("value", heartRateValue)
        return heartRateValues
    }

    /**
     * The listener gets this ViewModel, so parsed results can flow back into its state.
     */
    private fun createProtocolHandler(): ApiBase {
        return ApiBase(context, DataListener(this))
    }

    /**
     * Processes the collected workouts one at a time on the IO dispatcher, with a 2 s pause after
     * each. UI updates are sent to the main dispatcher, and finishSync runs after the loop even
     * when cancel stopped it early.
     */
    fun handleWorkoutRecords() {
        titleView!!.text = "讀取運動紀錄:"
        var count = 0
        CoroutineScope(Dispatchers.IO).launch {
            for (record in workoutRecords) {
                if (cancelled) break
                // With 4 records, progress reads 25%, 50%, 75% and 100%.
                count++
                CoroutineScope(Dispatchers.Main).launch {
                    subTitleView!!.text = formatPercent(count, workoutRecords.size)
                }
                handleWorkout(record)
                delay(2000L)
            }
            CoroutineScope(Dispatchers.Main).launch {
                finishSync()
            }
        }
    }

    /**
     * Must run before any command or dialog call, because it sets the context and creates the
     * manager that every send goes through.
     */
    fun initBle(context: Context) {
        this.context = context
        val manager = BleManager(context)
        bleManager = manager
        manager.processQueue()
    }

    /**
     * The type is stored before the request so the summary reply knows which packets to ask for.
     */
    fun readAllDay(readType: ReadType?, date: LocalDate) {
        this.readType = readType
        requestHistorySummary(date)
    }

    /**
     * Dispatches one reply by its header type byte. Bytes are signed, so a 0xFF type arrives as -1
     * and marks a history-summary reply.
     */
    fun handleReceivedData(dataArray: ByteArray) {
        val header = parseDataHeader(dataArray)
        val type = header.type.toInt()
        if (type == -1) {
            val parse = HistorySummaryParser(dataArray)
            parse.parseData()
            when (this.readType) {
                ReadType.ALL_DAY_STEPS -> {
                    // The bit string is reversed so that the character at index i means package i
                    // + 1; '1' characters at indices 0 and 2 request packages 1 and 3.
                    val step = parse.step.reversed()
                    val countExist = step.count { it == '1' }
                    if (countExist > 0) titleView!!.text = "" + header.date + "):"
                    // The wait is 100 ms per package. For example, 3 packages give 300 ms.
                    this.delayMillis = step.count { it == '1' } * 50 * 2L
                    var progress = 0
                    // The requests run in a coroutine, so this method returns before they are
                    // sent, and they go out 100 ms apart.
                    CoroutineScope(Dispatchers.Main).launch {
                        step.forEachIndexed { index, bit ->
                            if (bit == '1') {
                                progress++
                                subTitleView!!.text = formatPercent(progress, countExist)
                                requestStepData(header.date, index + 1)
                                delay(100L)
                            }
                        }
                    }
                }

                ReadType.ALL_DAY_HR -> {
                    val heartRate = parse.heartRate.reversed()
                    val countExist = heartRate.count { it == '1' }
                    if (countExist > 0) titleView!!.text = "讀取全天心率(${header.date}):"
                    // The wait is 500 ms per package plus 1 s. For example, 4 packages give 3000
                    // ms.
                    this.delayMillis = heartRate.count { it == '1' } * 500L + 1000L
                    var progress = 0
                    CoroutineScope(Dispatchers.Main).launch {
                        heartRate.forEachIndexed { index, bit ->
                            if (bit == '1') {
                                progress++
                                subTitleView!!.text = formatPercent(progress, countExist)
                                requestHeartRateData(header.date, index + 1)
                                delay(500L)
                            }
                        }
                    }
                }

                ReadType.ALL_DAY_SPO2 -> {
                    val spo2 = parse.spo2.reversed()
                    val countExist = spo2.count { it == '1' }
                    if (countExist > 0) titleView!!.text = "讀取全天血氧(${header.date}):"
                    // The wait is 200 ms per package. For example, 5 packages give 1000 ms.
                    this.delayMillis = spo2.count { it == '1' } * 100L * 2
                    var progress = 0
                    CoroutineScope(Dispatchers.Main).launch {
                        spo2.forEachIndexed { index, bit ->
                            if (bit == '1') {
                                progress++
                                subTitleView!!.text = formatPercent(progress, countExist)
                                requestSpo2Data(header.date, index + 1)
                                delay(200L)
                            }
                        }
                    }
                }

                // HRV packages are requested without progress text and without changing
                // delayMillis.
                ReadType.ALL_DAY_HRV -> {
                    val hrv = parse.hrv.reversed()
                    CoroutineScope(Dispatchers.Main).launch {
                        hrv.forEachIndexed { index, bit ->
                            if (bit == '1') {
                                requestHrvData(header.date, index + 1)
                                delay(100L)
                            }
                        }
                    }
                }

                else -> {}
            }
            // Only the first summary of a sync enters here, because daysToRead is empty. The days
            // are sorted newest first into an insertion-ordered set, so last() is the oldest day,
            // and stepsRequest starts the step phase.
            if (this.daysToRead.isEmpty()) {
                this.titleView!!.text = "讀取全天概況資料"
                this.daysToRead = parse.dayString.sortedDescending().toMutableSet()
                this.stepsRequest.postValue(true)
                return
            }
        } else if (type == 2) {
            // Type-2 data is left entirely to the protocol handler.
            getProtocolHandler().handleData(dataArray)
            return
        } else if (type == 7) {
            // Byte 8 must be nonzero for the packet to be read. Byte 9 is the package number, and
            // each package holds 180 samples 5 s apart, which is 900 s.
            val correctionTime = dataArray[8]
            val remainCount = dataArray[9]
            if (correctionTime.toInt() != 0) {
                // Package n starts (n − 1) × 900 s after midnight. In package 3, sample 10 falls
                // at 1800 + 50 = 1850 s.
                val initialStartTime = (remainCount - 1) * 900
                for (s in 0 until 180) {
                    val dateTimeStr =
                        "${dataArray[6] + 2000}/${dataArray[5].toInt()}/${dataArray[4].toInt()} ${ChartNumberFormats.formatDuration(s * 5 + initialStartTime)}}"
                    val value = dataArray[10 + s]
                    // Only positive byte values become samples, stored with a timestamp in
                    // seconds.
                    if (value > 0) {
                        val heartRate = HeartRate(
                            header.date,
                            ChartNumberFormats.parseDateTime(dateTimeStr).time / 1000L,
                            value.toInt()
                        )
                        // A sample is kept only when readHeartRateAll created the list for that
                        // day.
                        heartRatesByDate[header.date]?.add(heartRate)
                    }
                }
            }
        } else if (type == 17) {
            return
        } else if (type == 4) {
            // 把記錄點記錄起來,並取16bits轉IntValue
            val stepDataList = arrayListOf<HNStepsData>()
            // Byte 8 must be nonzero. Each package holds 96 two-byte values 300 s apart, and the
            // package start moves by 28800 s per package number.
            val correctionTime = dataArray[8]
            val remainCount = dataArray[9]
            if (correctionTime.toInt() != 0) {
                val initialStartTime = (remainCount - 1) * 28800
                // s steps by 2 over byte offsets, so sample index s / 2 lies s / 2 × 300 s after
                // the package start. In package 2, s = 10 falls at 28800 + 1500 s, which is 08:25.
                for (s in 0 until 192 step 2) {
                    // The two bytes go to positions 0 and 1 of a four-byte buffer whose other
                    // bytes stay zero.
                    val arrays = ByteArray(4)
                    arrays[0] = dataArray[10 + s]
                    arrays[1] = dataArray[s + 11]
                    val step: Int = BleOperation.bytesToNumber(arrays).toInt()
                    // A pair in which either byte is 0xFF is not stored.
                    if (arrays[0] != (-1).toByte() && arrays[1] != (-1).toByte()) {
                        val dateTimeStr =
                            "${dataArray[6] + 2000}/${dataArray[5].toInt()}/${dataArray[4].toInt()} ${ChartNumberFormats.formatDuration(s / 2 * 300 + initialStartTime)}"
                        stepDataList.add(HNStepsData(step, ChartNumberFormats.parseDateTime(dateTimeStr).time / 1000L))
                    }
                }
                stepsCount++
                val deviceName = userDevice?.getDeviceName() ?: ""
                // Each packet is saved as soon as it is parsed, and counts once toward stepsCount.
                saveSteps(context, deviceName, stepDataList)
                return
            }
        } else if (type == 9) {
            // Byte 8 must be nonzero. Values lie 300 s apart, and the package start moves by 43200
            // s per package number.
            val correctionTime = dataArray[8]
            val remainCount = dataArray[9].toInt()
            if (correctionTime.toInt() != 0) {
                val initialStartTime = (remainCount - 1) * 43200
                for (s in 0 until 110) {
                    val value = dataArray[10 + s]
                    if (value != (-1).toByte()) {
                        val dateTimeStr =
                            "${dataArray[6] + 2000}/${dataArray[5].toInt()}/${dataArray[4].toInt()} ${ChartNumberFormats.formatDuration(s * 300 + initialStartTime)}"
                        // 0xFF and values outside 1–100 are dropped. Unlike heart rate, the
                        // timestamp stays in milliseconds.
                        if (value.toInt() in 1..100) {
                            val spo2 = SPO2(header.date, ChartNumberFormats.parseDateTime(dateTimeStr).time, value.toInt())
                            spo2ByDate[header.date]?.add(spo2)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends height, weight in kg, gender (0 for M, anything else 1) and age, each cut to one byte.
     */
    fun sendProfile() {
        val hrManger = HeartRateManager.getExerciseHeartRate(this.context)
        val bytes = byteArrayOf(
            hrManger.height.toInt().toByte(),
            hrManger.weight.toInt().toByte(), // 公斤
            (if (hrManger.gender == Gender.M) 0x0 else 0x1).toByte(),
            hrManger.age.toInt().toByte(),
        )
        sendCommand(HNPackageOperation.Command.SEND_PROFILE_DATA.value(), bytes)
    }

    fun sendClearData() {
        sendCommand(HNPackageOperation.Command.SEND_CLEAR_DATA.value(), byteArrayOf())
    }

    /**
     * For each day after 2020 it creates the day's list, asks for the summary, waits 1 s for the
     * reply to set delayMillis, and then waits that long unless this is the oldest day. It then
     * saves each day's samples and posts heartRateDone even when cancelled.
     */
    fun readHeartRateAll() {
        heartRatesByDate.clear()
        CoroutineScope(Dispatchers.Main).launch {
            for (day in daysToRead) {
                if (cancelled) break
                // Days in 2020 or earlier get no list, so any replies for them are dropped.
                if (day.year > 2020) {
                    Log.d(TAG, "讀取全天心率 date:$day")
                    // 針對每一天，我們先初始化一個空列表來儲存該天的心率資料
                    heartRatesByDate[day] = arrayListOf()
                    // 發送讀取心率的指令
                    readAllDay(ReadType.ALL_DAY_HR, day)
                    delay(1000L)

                    if (day != daysToRead.last()) {
                        Log.d(TAG, "" + delayMillis / 1000L + "")
                        delay(delayMillis)
                    }
                }
            }

            titleView!!.text = "全天心率資料處理中..."
            subTitleView!!.text = ""
            for ((key, value) in heartRatesByDate) {
                if (cancelled) break
                Log.d(TAG, "處理全天心率 date:$key")
                saveHeartRates(context, value)
            }
            heartRateDone.postValue(true) // 表示心率資料處理完成
        }
    }

    fun clearDeviceInfoResult() {
        deviceInfoResult.postValue(BleDeviceInfoResult(BleStatus.NONE, null))
    }

    /**
     * Does nothing when initBle has not been called.
     */
    fun connect(
        tryReconnect: Boolean,
        deviceAddress: String,
        timeoutInSec: Int,
        connectionListener: BleConnectionListener,
        generalBleErrorOnErrorListener: GeneralBleErrorListener
    ) {
        bleManager?.connect(tryReconnect, deviceAddress, timeoutInSec, connectionListener, generalBleErrorOnErrorListener)
    }

    /**
     * activeIndex is the 1-based package number taken from the HRV summary bits.
     */
    fun requestHrvData(date: LocalDate, activeIndex: Int) {
        val bytes = byteArrayOf(
            date.dayOfMonth.toByte(),
            date.month.getValue().toByte(),
            ((date.year - 2000).toByte()),
            16, 36,
            activeIndex.toByte()
        )
        sendCommand(HNPackageOperation.Command.SEND_ALL_DAY_DATA.value(), bytes)
    }

    fun syncTime() {
        // 以 UTC+8 的秒數傳送，低位元組在前
        val time = (System.currentTimeMillis() / 1000) + 28800
        // ByteBuffer writes big-endian, so reversing the bytes sends the seconds low byte first:
        // 0x12345678 goes out as 78 56 34 12.
        val bytes: ByteArray = ByteBuffer.allocate(4).putInt(time.toInt()).array()
        val dataArray = byteArrayOf(bytes[3], bytes[2], bytes[1], bytes[0])
        sendCommand(HNPackageOperation.Command.SEND_CORRECT_TIME.value(), dataArray)
    }

    /**
     * Paced like readHeartRateAll. spo2ByDate is not cleared here, so earlier entries from this
     * session stay unless resetState ran.
     */
    fun readSpo2All() {
        CoroutineScope(Dispatchers.Main).launch {
            for (day in daysToRead) {
                if (cancelled) break
                if (day.year > 2020) {
                    spo2ByDate[day] = arrayListOf()
                    Log.d(TAG, ("" + day))
                    readAllDay(ReadType.ALL_DAY_SPO2, day)
                    delay(1000L)

                    if (day != daysToRead.last()) {
                        Log.d(TAG, "" + delayMillis / 1000L + "")
                        delay(delayMillis)
                    }
                }
            }

            titleView!!.text = "血氧資料處理中..."
            subTitleView!!.text = ""
            for ((key, value) in spo2ByDate) {
                if (cancelled) break
                Log.d(TAG, "處理全天血氧 date:$key")
                // Days without samples are skipped, which keeps uploadSpo2's non-empty
                // precondition.
                if (value.size > 0) {
                    uploadSpo2(context, value)
                }
            }
            // Posted even after a cancel, and it starts readSportData through its observer.
            spo2Done.postValue(true)
        }
    }

    fun disconnect() {
        bleManager?.disconnect()
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * For each day after 2020 it requests sleep packages 1 and 2 with 500 ms between them, showing
     * 50% and then 100%. It then saves whatever sleepRecords holds at that point.
     */
    fun readSleepAll() {
        CoroutineScope(Dispatchers.Main).launch {
            for (day in daysToRead) {
                if (cancelled) break
                if (day.year > 2020) {
                    titleView!!.text = "$day):"
                    for (a in 1 until 3) {
                        subTitleView!!.text = formatPercent(a, 2)
                        requestSleepData(day, a)
                        delay(500L)
                    }
                }
            }
            titleView!!.text = "睡眠資料處理中..."
            subTitleView!!.text = ""
            saveSleep(context, sleepRecords)
            sleepDone.postValue(true)
        }
    }

    /**
     * Handled by onSyncError once startSync has registered its observer.
     */
    fun postSyncError() {
        errorEvent.postValue(true)
    }

    /**
     * The watch clock is sent first. Today's summary is requested 500 ms later, and its reply
     * starts the phase chain through the observers registered below.
     */
    fun startSync() {
        resetState()
        titleView!!.text = ""
        subTitleView!!.text = ""
        syncTime()
        CoroutineScope(Dispatchers.Main).launch {
            delay(500L)
            loadToday()
        }
        // Each observer maps a finished flag to the next phase: stepsRequest starts steps,
        // stepsDone starts heart rate, heartRateDone starts sleep, sleepDone starts blood oxygen,
        // and spo2Done starts sport data.
        stepsRequest.observeForever { result -> onStepsRequested(result) }
        stepsDone.observeForever { result -> onHeartRateRequested(result) }
        heartRateDone.observeForever { result -> onSleepRequested(result) }
        sleepDone.observeForever { result -> onSpo2Requested(result) }
        spo2Done.observeForever { result -> onWorkoutRequested(result) }
        errorEvent.observeForever { event -> onSyncError(event) }
    }

    /**
     * Unlike the heart-rate, sleep and oxygen loops, this one has no year filter. Each reply
     * packet is stored as it arrives, and stepsDone is posted even after a cancel.
     */
    fun readStepsAll() {
        CoroutineScope(Dispatchers.Main).launch {
            for (day in daysToRead) {
                if (cancelled) break
                Log.d(TAG, ("" + day))
                readAllDay(ReadType.ALL_DAY_STEPS, day)
                delay(1000L)

                if (day != daysToRead.last()) {
                    Log.d(TAG, "" + delayMillis / 1000L + "")
                    delay(delayMillis)
                }
            }
            titleView!!.text = "步數資料處理中..."
            subTitleView!!.text = ""
            stepsDone.postValue(true)
        }
    }

    /**
     * The byte is matched to a known Command. Unknown bytes are dropped silently. Successful
     * replies go to onDataReceived and the other callback's result is discarded.
     */
    fun sendCommand(b: Byte, data: ByteArray? = null) {
        val findCommand = HNPackageOperation.Command.values().find { it.value() == b }
        if (findCommand != null) {
            bleManager?.send(
                findCommand,
                data?.toTypedArray(),
                this::onDataReceived,
                this::ignoreResult
            )
        }
    }

    /**
     * The device's name keys step rows, sleep rows and the duplicate check for workouts.
     */
    fun setUserDevice(v: BleDeviceInfo2?) {
        this.userDevice = v
    }

    /**
     * Sent without a payload. The reply arrives through result.
     */
    fun readBattery() {
        sendCommand(HNPackageOperation.Command.SEND_READ_BATTERY.value())
    }

    /**
     * Needs context from initBle. The dialog cannot be dismissed by back or an outside tap, so its
     * negative button, which calls onCancelClick, is the user's only way out.
     */
    fun showDialog() {
        dialog = Dialog(context, R.style.TransparentProgressDialog)
        dialog!!.setContentView(R.layout.dialog)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // These casts throw if the layout lacks any of the four ids.
        val subTitle = dialog?.findViewById<View>(R.id.message) as TextView
        val negative = dialog?.findViewById<View>(R.id.negative) as Button
        titleView = dialog?.findViewById<View>(R.id.title) as TextView
        subTitleView = dialog?.findViewById<View>(R.id.sub_title) as TextView
        subTitle.text = context.resources.getString(R.string.transmission_process)
        titleView?.text = context.resources.getString(R.string.sync_exercise_and_self_test)
        negative.text = context.resources.getString(R.string.data_cancel)
        subTitleView!!.text = "(${context.resources.getString(R.string.do_not_access_now)})"
        negative.setOnClickListener { view: View -> this.onCancelClick(view) }
        dialog?.show()
    }

    fun getDeviceInfoResult(): MutableLiveData<BleDeviceInfoResult> = deviceInfoResult

    /**
     * Returns the live set, not a copy, so callers' changes affect the sync.
     */
    fun getDaysToRead(): MutableSet<LocalDate> {
        return daysToRead
    }

    fun startScan() {
        val bleBeacons = arrayListOf<BleDeviceInfo2>()
        // Scans for 5000 ms. Results go to BleScanCallback together with a fresh list and this
        // ViewModel.
        bleManager?.startScan(5000, BleScanCallback(bleBeacons, this))
    }

    fun stopScan() {
        bleManager?.stopScan()
    }

    fun getResult(): MutableLiveData<Any> {
        return result
    }

    /**
     * Returns the live map, which the read loop and the reply parser also change.
     */
    fun getHeartRatesByDate(): HashMap<LocalDate, ArrayList<HeartRate>> {
        return heartRatesByDate
    }

    /**
     * Uses the same date layout as the package requests, followed by 0xFF, 1 and 1. The reply is
     * handled by the type -1 branch.
     */
    fun requestHistorySummary(day: LocalDate) {
        Log.d(TAG, ("getHistorySummary:$day"))
        val bytes = byteArrayOf(
            day.dayOfMonth.toByte(), //day
            day.month.getValue().toByte(), //month
            ((day.year - 2000).toByte()), //year
            (0xFF).toByte(),
            1,
            1
        )
        sendCommand(HNPackageOperation.Command.SEND_ALL_DAY_DATA.value(), bytes)
    }

    /**
     * The result is truncated, so 2 of 3 gives 66%. Callers pass a sum of at least 1.
     */
    fun formatPercent(i: Int, sum: Int) = ((i.toFloat() / sum) * 100).toInt().toString() + "%"

    fun getHeartRateDone(): MutableLiveData<Boolean> {
        return heartRateDone
    }

    fun getSpo2Done(): MutableLiveData<Boolean> {
        return spo2Done
    }

    fun getSleepDone(): MutableLiveData<Boolean> {
        return sleepDone
    }

    fun getStepsDone(): MutableLiveData<Boolean> {
        return stepsDone
    }

    fun getSpo2ByDate(): HashMap<LocalDate, ArrayList<SPO2>> {
        return spo2ByDate
    }

    /**
     * Passes every packet to the protocol handler, whatever its type. handleReceivedData passes on
     * only type 2.
     */
    fun handleRawData(data: ByteArray) {
        getProtocolHandler().handleData(data)
    }

    fun getSleepRecords(): ArrayList<SleepData> {
        return sleepRecords
    }

    /**
     * Old records are dropped before the request, so the reply's records are the only ones
     * handleWorkoutRecords will process.
     */
    fun readSportData() {
        workoutRecords.clear()
        sendCommand(HNPackageOperation.Command.SEND_SPORT_DATA.value(), byteArrayOf())
    }

    fun getWorkoutRecords(): ArrayList<WorkoutRecord> {
        return workoutRecords
    }

    /**
     * Clearing daysToRead makes the reply count as the first summary in handleReceivedData.
     */
    fun loadToday() {
        daysToRead.clear()
        heartRatesByDate.clear()
        val today = LocalDate.now()
        requestHistorySummary(today)
    }

    fun sendVersion() {
        sendCommand(HNPackageOperation.Command.SEND_VERSION_DATA.value(), byteArrayOf(0xFB.toByte(), 0x00))
    }

    fun getConnectionLiveData(): MutableLiveData<Any> = connectionLiveData

    /**
     * The callback closes the screen, so context must be an Activity.
     */
    fun finishSync() {
        this.dialog?.dismiss()
        ExerciseRecordFactory.getInstance()
            .showSyncResult(
                this.context, workoutCount, stepsCount, heartRateCount, sleepCount,
                object: DialogCallback {
                    override fun finish(v: View) {
                        (context as Activity).finish()
                    }
                }
            )
    }

    /**
     * A false value is ignored, which keeps resetState's false posts from starting a phase.
     */
    private fun onStepsRequested(result: Boolean) {
        if (result) {
            titleView!!.text = "步數資料讀取中..."
            subTitleView!!.text = ""
            readStepsAll()
        }
    }

    /**
     * Registered on stepsDone, so it runs once the step phase finishes.
     */
    private fun onHeartRateRequested(result: Boolean) {
        if (result) {
            titleView!!.text = "心率資料讀取中..."
            subTitleView!!.text = ""
            readHeartRateAll()
        }
    }

    private fun onSleepRequested(result: Boolean) {
        if (result) {
            titleView!!.text = "睡眠資料讀取中..."
            subTitleView!!.text = ""
            readSleepAll()
        }
    }

    private fun onSpo2Requested(result: Boolean) {
        if (result) {
            titleView!!.text = "血氧資料讀取中..."
            subTitleView!!.text = ""
            readSpo2All()
        }
    }

    private fun onWorkoutRequested(result: Boolean) {
        if (result) {
            titleView!!.text = "運動紀錄資料讀取中..."
            subTitleView!!.text = ""
            readSportData()
        }
    }

    /**
     * Unlike cancel, it leaves the cancelled flag and the activity untouched and only closes the
     * dialog.
     */
    private fun onSyncError(event: Boolean) {
        if (event) {
            Toast.makeText(
                context,
                "手環同步資料發生錯誤，請重新再試一次",
                Toast.LENGTH_SHORT
            ).show()
            dialog?.dismiss()
        }
    }

    /**
     * processQueue is called again after each reply, so queued commands go out one per reply.
     */
    private fun onDataReceived(result: Any?) {
        Log.d(TAG, "---data:$result--")
        this.result.postValue(result)
        bleManager?.processQueue()
    }

    /**
     * Used as the second callback of send so that its result is dropped.
     */
    private fun ignoreResult(result: Any?) {
    }

    // Cancels the sync as the dialog's cancel button does (HnWatchActivity calls it when the link fails).
    fun cancel() {
        onCancelClick(null)
    }

    /**
     * The flag is set first, so loops stop at their next check. Finishing requires an Activity
     * context.
     */
    private fun onCancelClick(v: View?) {
        cancelled = true
        Toast.makeText(context, context.resources.getString(R.string.sync_cancelled), Toast.LENGTH_SHORT)
            .show()
        dialog?.dismiss()
        (context as Activity).finish()
    }

    /**
     * Posted by clearDeviceInfoResult with NONE and no device. It is also returned by
     * getDeviceInfoResult.
     */
    @Keep
    data class BleDeviceInfoResult(
        var status: BleStatus,
        var bleDeviceInfo: BleDeviceInfo2?,
    )

    /**
     * Scan states paired with a device inside BleDeviceInfoResult.
     */
    enum class BleStatus {
        NONE,
        // 新設備發現
        NEW_DEVICE,
        // 停止掃描
        STOP_SCAN,
        // 掃描指定時間停止
        STOP_TIMEOUT_SCAN,
        // 錯誤
        ERROR,
    }

    /**
     * The parsed first eight bytes of a reply; see parseDataHeader for the offsets.
     */
    @Keep
    data class DataHeader(
        val head: Byte,
        val ctrl: Byte,
        val length: Int,
        val date: LocalDate,
        val type: Byte
    ) {
        override fun toString(): String {
            return "DataHeader(head=" + head.toInt() + "" + ctrl.toInt() + ", length=" + length + ", date=" + date +
                    ", type=" + type.toInt() + ")"
        }
    }

    /**
     * The timestamp is in seconds, and the date is the day the sample was requested for.
     */
    @Keep
    data class HeartRate(
        var date: LocalDate,
        var timestamp: Long,
        var value: Int
    )

    /**
     * Splits a summary reply into per-kind strings, where each character is one bit marking an
     * available package, and collects the list of stored days.
     */
    @Keep
    data class HistorySummaryParser(
        val dataArray: ByteArray,
        var step: String = "",
        var calorie: String = "",
        var heartRate: String = "",
        var spo2: String = "",
        var rri: String = "",
        var temp: String = "",
        var airPressure: String = "",
        var bloodPressure: String = "",
        var hrv: String = "",
        var saveDay: Int = 0,
        var dayString: MutableSet<LocalDate> = LinkedHashSet()
    ) {
        val TAG: String = HistorySummaryParser::class.java.simpleName

        // 轉出為二進制String格式
        fun getBitString(data: Byte): String {
            // Maps a signed byte to 0–255: -1 becomes 255 and 5 stays 5.
            val dataToInt = (data + 256) % 256
            return String.format("", Integer.toBinaryString(dataToInt)).replace(' ', '0')
        }

        fun parseData() {
            for (i in 0 until 10) {
            }
            // Any exception, such as a short array or an impossible date, is logged. The fields
            // parsed before it keep their values.
            try {
                //Step
                step = getBitString(dataArray[10])
                //Calorie
                calorie = getBitString(dataArray[11])
                // Offsets 23 down to 12 are appended, so after the caller reverses the string the
                // bits of byte 12 come first.
                for (i in 11 downTo 0) {
                    heartRate += getBitString(dataArray[12 + i])
                }
                // Offsets: 24 is blood oxygen, 25–47 are appended in ascending order for rri, and
                // 48, 49 and 50 hold one byte each.
                spo2 = getBitString(dataArray[24])
                for (i in 0 until 23) {
                    rri += getBitString(dataArray[25 + i])
                }
                temp = getBitString(dataArray[48])
                airPressure = getBitString(dataArray[49])
                bloodPressure = getBitString(dataArray[50])
                // HRV bytes are appended from 54 down to 51 for the same reason as heart rate.
                for (i in 3 downTo 0) {
                    Log.d(TAG, "[" + (51 + i) + "" + getBitString(dataArray[51 + i]))
                    hrv += getBitString(dataArray[51 + i])
                }
                // The byte is signed, so a value above 127 reads as negative and no days are
                // added.
                saveDay = dataArray[56].toInt()
                for (i in 0 until saveDay) {
                    // 每天 3 個 bytes: YY MM DD
                    val date = LocalDate.of(
                        (2000 + dataArray[57 + (i * 3)]),
                        dataArray[58 + (i * 3)].toInt(),
                        dataArray[59 + (i * 3)].toInt()
                    )
                    // The LinkedHashSet drops repeated days and keeps the order they arrived in.
                    dayString.add(
                        date
                    )
                    Log.d(
                        TAG,
                        "add saveDay: " + (2000 + dataArray[57 + (i * 3)]) + "" + dataArray[58 + (i * 3)].toInt() +
                                "" + dataArray[59 + (i * 3)].toInt() + ""
                    )
                }

            } catch (e: Exception) {
                Log.d(TAG, "------------Exception:" + e)
            }
            Log.d(TAG, this.toString())
        }

        override fun toString(): String {
            return "HistorySummaryParser(dataArray=${dataArray.contentToString()}, step=$step, calorie=$calorie, heartRate=$heartRate" +
                    "" + spo2 +
                    "" + rri +
                    ", temp=$temp" +
                    ", airPressure=$airPressure" +
                    ", bloodPressure=$bloodPressure" +
                    "" + hrv +
                    ", saveDay=$saveDay" +
                    ", dayString=$dayString" +
                    ")"
        }

    }

    /**
     * The timestamp is in seconds.
     */
    @Keep
    data class HNStepsData(var steps: Int, var timestamp: Long)

    /**
     * Unlike HeartRate, the timestamp here is in milliseconds.
     */
    @Keep
    data class SPO2(var date: LocalDate, var timestamp: Long, var value: Int) {
        override fun toString(): String {
            return "" + date + ", timestamp=" + timestamp + ", value=" + value + ")"
        }
    }

    /**
     * handleReceivedData acts on the first four values. ALL_DAY_STRESS and ALL_DAY_PRESSURE fall
     * into its empty else branch.
     */
    enum class ReadType {
        ALL_DAY_STEPS, ALL_DAY_HR, ALL_DAY_SPO2, ALL_DAY_HRV, ALL_DAY_STRESS, ALL_DAY_PRESSURE
    }
}
