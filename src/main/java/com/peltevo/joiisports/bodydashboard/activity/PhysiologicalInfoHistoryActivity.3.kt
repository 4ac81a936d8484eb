/*
 * Shows the history of one measurement type. loadRestingHeartRateHistory reads stored resting
 * heart-rate records, checks their date range with BodyDataSyncManager and builds dataByDate, then
 * hands off to the UI thread to redraw the headers, chart and list. addEntryForMeasure turns one
 * record into a chart point: it casts the record's value according to the type's shownGroupType
 * and appends the point to lineEntries, or to the two bar lists for paired types.
 * uploadCurrentTypeData starts a one-off worker for the current group and shows a loading state.
 * That state is cleared by the broadcast listener from registerUpdateListener or after TIMEOUT.
 * measureType is read with a non-null assertion by the upload and analytics paths, so it must be
 * set before they run.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.content.BroadcastReceiver
import android.os.Handler
import android.util.Log
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.peltevo.healthcenter.api.UserRestHRDailyReptApi
import com.peltevo.healthcenter.api.user.GetUserDailyVO2MaxApi
import com.peltevo.healthcenter.api.user.UserHrrRawDataApi
import com.peltevo.healthcenter.api.user.UserRestHrRawDataApi
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.pojo.BloodLipids
import com.peltevo.joiisports.bodydashboard.pojo.BloodPressure
import com.peltevo.joiisports.bodydashboard.pojo.BloodSugar
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat
import com.peltevo.joiisports.bodydashboard.pojo.BodyShape
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.bodydashboard.pojo.UricAcid
import com.peltevo.joiisports.data.Users.model.UserRespiration
import com.peltevo.joiisports.data.accuniq.enitity.Payload
import com.peltevo.joiisports.data.tanita.entity.TanitaBodyCompositionRecord
import com.peltevo.joiisports.manager.BodyDataSyncManager
import com.peltevo.joiisports.resolver.HrInfoMapProvider
import com.peltevo.joiisports.resolver.RestHeartRateResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.BroadcastNotifier
import com.peltevo.joiisports.util.OnUpdateListener
import com.peltevo.joiisports5.data.users.model.UserDiabetes
import com.peltevo.joiisports5.data.users.model.UserKidneyFunction
import com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex
import com.peltevo.joiisports5.data.users.model.UserOximetry
import com.peltevo.joiisports5.dialog.UserOximetryDetailDialog
import com.peltevo.joiisports5.pojo.inbody.InbodyDataFrom270
import com.peltevo.workmanager.body_dashboard.BloodLipidsUploadWorker
import com.peltevo.workmanager.body_dashboard.BloodPressureUploadWorker
import com.peltevo.workmanager.body_dashboard.BloodSugarUploadWorker
import com.peltevo.workmanager.body_dashboard.BodyFatUploadWorker
import com.peltevo.workmanager.body_dashboard.BodyShapeUploadWorker
import com.peltevo.workmanager.body_dashboard.HRRUploadWorker
import com.peltevo.workmanager.body_dashboard.HRVUploadWorker
import com.peltevo.workmanager.body_dashboard.InbodyDataDownloadWorker
import com.peltevo.workmanager.body_dashboard.PhysicalInfoUploadWorkManager
import com.peltevo.workmanager.body_dashboard.RestHeartRateUploadWorker
import com.peltevo.workmanager.body_dashboard.UricAcidUploadWorker
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.HashMap
import helper.ToastHelper
import databinding.ActivityPhysiologicalInfoHistoryBinding
import measure.MeasureType2

@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity :
    BaseViewBindingActivity<ActivityPhysiologicalInfoHistoryBinding>() {
    private var oximetryDetailDialog: UserOximetryDetailDialog? = null
    /**
     * Both are assigned only in registerUpdateListener; receiver keeps the handle returned for the
     * listener registration.
     */
    private var broadcastManager: BroadcastNotifier? = null
    private var receiver: BroadcastReceiver? = null

    //init variable
    private var measureType: MeasureType2? = MeasureType2.WEIGHT
    private val heartDataReader = RestHeartRateResolver()
    private val historyData = HrInfoMapProvider()
    /**
     * Replaced wholesale on each load. The first element's date is used as the later bound and the
     * last element's date as the earlier bound.
     */
    private var measureDataList: ArrayList<MeasureManualDataToStore> = ArrayList()
    /**
     * Day-keyed heart-rate data for the loaded period; left unchanged when the range check fails.
     */
    private var dataByDate: Map<Any, Any> = HashMap()

    // Chart
    private val lineEntries = ArrayList<Entry>()
    /**
     * Paired types put their first value here and their second in barEntriesSecond, at the same x.
     */
    private val barEntriesFirst = ArrayList<BarEntry>()
    private val barEntriesSecond = ArrayList<BarEntry>()

    private var dateLabels: ArrayList<String> = ArrayList()
    private var isChartReady = false

    override fun getViewBinding() = ActivityPhysiologicalInfoHistoryBinding.inflate(layoutInflater)

    companion object {
        // Delay in milliseconds passed to postDelayed; after it, the loading state is cleared even
        // if no completion broadcast arrived.
        private const val TIMEOUT: Long = 20000 // 타임아웃 20초
    }

    /**
     * Every UI step is posted with runOnUiThread, so this can be called from a background thread.
     * Each of the three outcomes ends by dismissing the loading state.
     */
    private fun loadRestingHeartRateHistory() {
        measureDataList = heartDataReader.getRestingHeartrateListForHistoryShown(this)

        // An empty list skips both the range check and the map lookup.
        if (measureDataList.size > 0) {
            val postDateTime = measureDataList[0].getMeasureDate()
            val preDateTime = measureDataList[measureDataList.size - 1].getMeasureDate()
            val result = BodyDataSyncManager.getInstance()
                .checkHistoryRange(this, postDateTime, preDateTime)
            // On failure the method returns before touching dataByDate, so any previously loaded
            // map stays in place.
            if (!result.isSuccess) {
                runOnUiThread { onHistoryLoadFailed() }
                return
            }

            Log.d("PhysiologicalHistory", "getAllDayHeartRateList success")
            // The bounds are passed earliest first here, the reverse of the order used for
            // checkHistoryRange above.
            dataByDate =
                historyData.getAllDayHrInfoMapInPeriod(this, preDateTime, postDateTime)
            runOnUiThread { onHistoryLoaded() }
        } else {
            runOnUiThread { onHistoryEmpty() }
        }
    }

    /**
     * dismissLoading runs last, so the loading state stays up until the headers, chart and list
     * have been rebuilt.
     */
    private fun onHistoryLoaded() {
        markYearHeaders(true)
        updateChartView()
        setupList()
        dismissLoading()
    }

    /**
     * No message is shown on failure; the screen only leaves the loading state.
     */
    private fun onHistoryLoadFailed() {
        dismissLoading()
    }

    private fun onHistoryEmpty() {
        dismissLoading()
    }

    /**
     * This method only appends and never clears the entry lists, so a caller that rebuilds the
     * chart must empty them first. When a getter returns null, no point is added and the chart has
     * a gap at that x. A value whose class does not match its group throws ClassCastException.
     * Group numbers with no branch, such as 9, add nothing.
     */
    private fun addEntryForMeasure(index: Int, type: MeasureType2, data: MeasureManualDataToStore) {
        when (type.shownGroupType) {
            1 -> {
                val value = data.getMeasureDataValue() as BodyFat
                getMetricValue(type, value)?.let {
                    lineEntries.add(Entry(index.toFloat(), it))
                }
            }

            2 -> {
                val value = data.getMeasureDataValue() as BloodPressure
                // For a BLOOD_PRESSURE_ALL record at index 3, systolic goes to barEntriesFirst at
                // x=3 and diastolic to barEntriesSecond at x=3. Any other blood-pressure type
                // yields a single line point.
                if (type == MeasureType2.BLOOD_PRESSURE_ALL) {
                    val t1 = MeasureType2.BLOOD_PRESSURE_SYSTOLIC
                    getBloodPressureValue(t1, value)?.let {
                        barEntriesFirst.add(BarEntry(index.toFloat(), it))
                    }

                    val t2 = MeasureType2.BLOOD_PRESSURE_DIASTOLIC
                    getBloodPressureValue(t2, value)?.let {
                        barEntriesSecond.add(BarEntry(index.toFloat(), it))
                    }
                } else {
                    getBloodPressureValue(type, value)?.let {
                        lineEntries.add(Entry(index.toFloat(), it))
                    }
                }
            }

            3 -> {
                val value = data.getMeasureDataValue() as BodyShape
                // Waist and hip follow the same pairing as blood pressure; a single waist or hip
                // type becomes a line point.
                if (type == MeasureType2.WAIST_HIP_ALL) {
                    val t1 = MeasureType2.WAIST_CIRCUMFERENCE
                    getShownValue(t1, value)?.let {
                        barEntriesFirst.add(BarEntry(index.toFloat(), it))
                    }

                    val t2 = MeasureType2.HIP_CIRCUMFERENCE
                    getShownValue(t2, value)?.let {
                        barEntriesSecond.add(BarEntry(index.toFloat(), it))
                    }
                } else {
                    getShownValue(type, value)?.let {
                        lineEntries.add(Entry(index.toFloat(), it))
                    }
                }
            }

            4 -> {
                val value = data.getMeasureDataValue() as BloodLipids
                getBloodLipidValue(type, value)?.let {
                    lineEntries.add(Entry(index.toFloat(), it))
                }
            }

            5 -> {
                val value = data.getMeasureDataValue() as BloodSugar
                getBloodSugarValue(type, value)?.let {
                    lineEntries.add(Entry(index.toFloat(), it))
                }
            }

            6 -> {
                val value = data.getMeasureDataValue() as UserRestHRDailyReptApi
                getShownValue(type, value)?.let {
                    lineEntries.add(Entry(index.toFloat(), it))
                }
            }

            7 -> {
                // HRV
                val value = data.getMeasureDataValue() as UserRestHrRawDataApi
                getHrvValue(type, value)?.let {
                    lineEntries.add(Entry(index.toFloat(), it))
                }
            }

            8 -> {
                val value = data.getMeasureDataValue() as UserHrrRawDataApi
                extractShownValue(type, value)?.let {
                    lineEntries.add(Entry(index.toFloat(), it))
                }
            }

            10 -> {
                val value = data.getMeasureDataValue() as UricAcid
                getShownValue(type, value)?.let {
                    lineEntries.add(Entry(index.toFloat(), it))
                }
            }

            11 -> {
                val value = data.getMeasureDataValue() as InbodyDataFrom270
                getDisplayValue(type, value)?.let {
                    lineEntries.add(Entry(index.toFloat(), it))
                }
            }

            15 -> {
                val value = data.getMeasureDataValue() as GetUserDailyVO2MaxApi.Record
                getShownValue(type, value)?.let {
                    lineEntries.add(Entry(index.toFloat(), it))
                }
            }

            17 -> {
                val value = data.getMeasureDataValue() as UserOximetry
                getShownValue(type, value)?.let {
                    lineEntries.add(Entry(index.toFloat(), it))
                }
            }

            20 -> {
                val value = data.getMeasureDataValue() as UserRespiration
                // No getter filters this value, so every respiration record yields a point built
                // from avgVal as it is.
                lineEntries.add(Entry(index.toFloat(), value.avgVal))
            }

            21 -> {
                val value = data.getMeasureDataValue() as Payload
                getDisplayValue(type, value)?.let {
                    lineEntries.add(Entry(index.toFloat(), it))
                }
            }

            22 -> {
                val value = data.getMeasureDataValue() as TanitaBodyCompositionRecord
                getTanitaShownValue(type, value)?.let {
                    lineEntries.add(Entry(index.toFloat(), it))
                }
            }

            23 -> {
                val value = data.getMeasureDataValue() as UserDiabetes
                getShownValue(type, value)?.let {
                    lineEntries.add(Entry(index.toFloat(), it))
                }
            }

            24 -> {
                val value = data.getMeasureDataValue() as UserLiverFunctionIndex
                getShownValue(type, value)?.let {
                    lineEntries.add(Entry(index.toFloat(), it))
                }
            }

            25 -> {
                val value = data.getMeasureDataValue() as UserKidneyFunction
                resolveShownValue(type, value)?.let {
                    lineEntries.add(Entry(index.toFloat(), it))
                }
            }

            // Reads the same record class as group 7, but the check below drops values that are
            // not above zero. A 0f reading is skipped here, while group 7 would plot it.
            26 -> {
                Log.d("PhysiologicalHistory", "currentShwonType:$type")
                val value = data.getMeasureDataValue() as UserRestHrRawDataApi
                getHrvValue(type, value)?.let {
                    if (it > 0f) {
                        lineEntries.add(Entry(index.toFloat(), it))
                    }
                }
            }
        }
    }

    /**
     * When getSyncStatus is not 2, only a toast is shown and no loading state starts. A group
     * without a branch below still shows loading, which then waits for the broadcast or the
     * timeout.
     */
    private fun uploadCurrentTypeData() {
        if (AppUtils.getSyncStatus(applicationContext) == 2) {
            showLoading()

            // Throws if measureType is null; it is read once so every branch sees the same type.
            val type = measureType!!
            when (type.shownGroupType) {
                // Each branch builds a new PhysicalInfoUploadWorkManager and passes the worker
                // class for that group.
                1 -> PhysicalInfoUploadWorkManager().startOnePhysicalInfoUploadWorker(
                    context, BodyFatUploadWorker::class.java, this, true
                )

                2 -> PhysicalInfoUploadWorkManager().startOnePhysicalInfoUploadWorker(
                    context, BloodPressureUploadWorker::class.java, this, true
                )

                3 -> PhysicalInfoUploadWorkManager().startOnePhysicalInfoUploadWorker(
                    context, BodyShapeUploadWorker::class.java, this, true
                )

                4 -> PhysicalInfoUploadWorkManager().startOnePhysicalInfoUploadWorker(
                    context, BloodLipidsUploadWorker::class.java, this, true
                )

                5 -> PhysicalInfoUploadWorkManager().startOnePhysicalInfoUploadWorker(
                    context, BloodSugarUploadWorker::class.java, this, true
                )

                6 -> PhysicalInfoUploadWorkManager().startOnePhysicalInfoUploadWorker(
                    context, RestHeartRateUploadWorker::class.java, this, true
                )

                7 -> PhysicalInfoUploadWorkManager().startOnePhysicalInfoUploadWorker(
                    context, HRVUploadWorker::class.java, this, true
                )

                8 -> PhysicalInfoUploadWorkManager().startOnePhysicalInfoUploadWorker(
                    context, HRRUploadWorker::class.java, this, true
                )

                10 -> PhysicalInfoUploadWorkManager().startOnePhysicalInfoUploadWorker(
                    context, UricAcidUploadWorker::class.java, this, true
                )

                11 -> PhysicalInfoUploadWorkManager().startOnePhysicalInfoUploadWorker(
                    context, InbodyDataDownloadWorker::class.java, this, true
                )
            }

            // Handler() binds to the calling thread's looper. The callback fires after TIMEOUT
            // whether or not the broadcast already ended loading, so dismissLoading can run twice.
            Handler().postDelayed({
                runOnUiThread { onUploadWaitFinished() }
            }, TIMEOUT)
        } else {
            ToastHelper.showMessage(this, getString(R.string.idx_032))
        }
    }

    private fun onUploadWaitFinished() {
        dismissLoading()
    }

    /**
     * Must be called before an upload for the broadcast to end the loading state before the
     * timeout.
     */
    private fun registerUpdateListener() {
        broadcastManager = BroadcastNotifier(this@PhysiologicalInfoHistoryActivity)
        // The action string must match the one the sender broadcasts, or onUpdate never fires.
        receiver = broadcastManager!!.registerListener(
            "LISTENER_NOTIFICATION_BODYDASHBOARD_ONE_UPDATE",
            object : OnUpdateListener {
                override fun onUpdate() {
                    dismissLoading()

                    // Runs after the loading state is cleared, on every matching broadcast.
                    markAllUploaded()
                }
            })
    }

    /**
     * Sends the enum constant's name of measureType under the "title" key; it throws if
     * measureType is null.
     */
    private fun trackDashboardItemClick() {
        val eventParams = HashMap<String, Any>()
        val stringType = measureType!!.name
        val analysisValues = AppUtils.getAnalysisMapValue(
            "title",
            stringType,
            eventParams
        )
        AppUtils.trackEvent("Click Dashboard Item", analysisValues)
    }
}
