/*
 * Screen that lists a user's physiological measurement history. onCreate sets the layout, shows
 * loading, registers an update listener, wires the back button and starts loading by group type.
 * markYearHeaders then walks the shared measureDataList in order, marks the last entry before each
 * change of year as a year header and, on request, rebuilds the chart labels and entries.
 * measureType chooses how each entry is charted, and dateLabels keeps one label for each dated
 * entry.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import repository.AppContextWrapper
import chart.ChartXAxisRenderer
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.peltevo.healthcenter.api.APIResponse
import com.peltevo.healthcenter.api.ApiUtil
import com.peltevo.healthcenter.api.Constants
import com.peltevo.healthcenter.api.UserRestHRDailyReptApi
import com.peltevo.healthcenter.api.user.GetUserDailyVO2MaxApi
import com.peltevo.healthcenter.api.user.UserHrrRawDataApi
import com.peltevo.healthcenter.api.user.UserRestHrRawDataApi
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.R
import com.peltevo.joiisports.adapter.FreshSelfRecyclerView
import com.peltevo.joiisports.bodydashboard.adapter.PhysiologicalHistoryRecyclerViewAdapterNew
import com.peltevo.joiisports.bodydashboard.bodygo.entity.UserBodyGo
import com.peltevo.joiisports.bodydashboard.bodygo.viewmodel.UserBodyGoViewModel
import com.peltevo.joiisports.bodydashboard.pojo.BloodLipids
import com.peltevo.joiisports.bodydashboard.pojo.BloodPressure
import com.peltevo.joiisports.bodydashboard.pojo.BloodSugar
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat
import com.peltevo.joiisports.bodydashboard.pojo.BodyShape
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.bodydashboard.pojo.UricAcid
import com.peltevo.joiisports.bodydashboard.vo2max.viewmodel.UserVo2MaxViewModel
import com.peltevo.joiisports.data.Users.model.UserRespiration
import com.peltevo.joiisports.data.accuniq.enitity.Payload
import com.peltevo.joiisports.data.accuniq.viewmodel.AccuniqViewModel
import com.peltevo.joiisports.data.tanita.entity.TanitaBodyCompositionRecord
import com.peltevo.joiisports.data.tanita.viewmodel.TanitaViewModel
import com.peltevo.joiisports.manager.BodyDataSyncManager
import com.peltevo.joiisports.manager.DeviceDataSyncer
import com.peltevo.joiisports.resolver.HrInfoMapProvider
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter
import com.peltevo.joiisports.resolver.RestHeartRateResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.BroadcastNotifier
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.OnUpdateListener
import com.peltevo.joiisports.viewmodel.UserDiabetesViewModel
import com.peltevo.joiisports.viewmodel.UserKidneyFunctionViewModel
import com.peltevo.joiisports.viewmodel.UserKidneyFunctionViewState
import com.peltevo.joiisports.viewmodel.UserLiverFunctionIndexViewModel
import com.peltevo.joiisports.viewmodel.UserLiverFunctionIndexViewState
import com.peltevo.joiisports.viewmodel.UserRespirationViewModel
import com.peltevo.joiisports.viewmodel.UserRespirationViewState
import com.peltevo.joiisports.viewmodel.UserDiabetesViewState
import com.peltevo.joiisports5.data.users.model.UserDiabetes
import com.peltevo.joiisports5.data.users.model.UserEasyDoctorECG
import com.peltevo.joiisports5.data.users.model.UserKidneyFunction
import com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex
import com.peltevo.joiisports5.data.users.model.UserOximetry
import com.peltevo.joiisports5.data.users.repository.UserECGRepository
import com.peltevo.joiisports5.data.users.repository.UserOximetryRepository
import com.peltevo.joiisports5.data.users.viewmodel.UserECGViewModel
import com.peltevo.joiisports5.data.users.viewmodel.UserOximetryViewModel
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
import decoration.ItemSpacingDecoration
import repository.ViewModelFactory
import helper.ToastHelper
import measure.MeasureType2
import presenter.ActivityBinding
import recordlist.SwipeMenuHelper
import payload.TanitaPayload
import async.AsyncActionCallback
import async.AsyncTaskRunner
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity :
    Hilt_PhysiologicalInfoHistoryActivity<ActivityBinding>() {

    // -------------------------------------------------------------------------
    // ViewModels
    // -------------------------------------------------------------------------
    lateinit var userRespirationViewModel: UserRespirationViewModel
    lateinit var userDiabetesViewModel: UserDiabetesViewModel
    lateinit var userLiverFunctionIndexViewModel: UserLiverFunctionIndexViewModel
    lateinit var userKidneyFunctionViewModel: UserKidneyFunctionViewModel
    lateinit var accuniqViewModel: AccuniqViewModel
    lateinit var tanitaViewModel: TanitaViewModel

    /**
     * onDestroy dereferences this with !! whenever receiver is set, so it must be assigned before
     * receiver is.
     */
    private var broadcastManager: BroadcastNotifier? = null
    private var receiver: BroadcastReceiver? = null

    // -------------------------------------------------------------------------
    // Measure data
    // -------------------------------------------------------------------------
    private var measureType: MeasureType2? = MeasureType2.WEIGHT
    /**
     * Entries are handled in list order, and header flags are set on these objects themselves.
     */
    internal var measureDataList: ArrayList<MeasureManualDataToStore<*>> = ArrayList()
    /**
     * Replaced by a new list on each chart rebuild, so old labels never carry over.
     */
    private var dateLabels = ArrayList<String>()

    companion object {
        // Delay in milliseconds passed to postDelayed; after it, the loading state is cleared even
        // if no completion broadcast arrived.
        private const val TIMEOUT: Long = 20000 // 타임아웃 20초

    /**
     * Public constants, so code outside this class can use exactly the same string values.
     */
        const val EXTRA_DATA_MEASURE_TYPE_N: String = "extra-data-measure-type-n"
        const val EXTRA_DATA_MEASURE_SUB_TYPE_N: String = "extra-data-measure-sub-type-n"
    }

    /**
     * Returns null, so this screen has no presenter binding.
     */
    override fun getPresenter(): ActivityBinding? {
        return null
    }

    override fun initViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they return null and the
        // visibility call throws.
        setContentView(R.layout.activity_all_list_new)
        showLoading()
        registerUpdateListener()
        findViewById<View>(R.id.actionbar_back_btn)!!.visibility = View.VISIBLE
        findViewById<View>(R.id.actionbar_back_btn)!!.setOnClickListener { onBackPressed() }
        loadByGroupType()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (receiver != null) {
            val receivers: ArrayList<BroadcastReceiver?> = ArrayList()
            receivers.add(receiver!!)
            // The single receiver is wrapped in a list because unregisterReceivers takes a
            // collection.
            broadcastManager!!.unregisterAll(receivers)
        }
    }


    /** The value the chart shows for the list's row at position (both values of a paired bar), as the row shows it. */
    internal fun shownValueText(position: Int): String {
        val format = AppUtils.getValueFormat()
        if (measureType == MeasureType2.BLOOD_PRESSURE_ALL || measureType == MeasureType2.WAIST_HIP_ALL) {
            val first = barEntriesFirst.getOrNull(position) ?: return ""
            val second = barEntriesSecond.getOrNull(position) ?: return format.format(first.y)
            return format.format(first.y) + " / " + format.format(second.y)
        }
        return lineEntries.getOrNull(position)?.let { format.format(it.y) } ?: ""
    }

    /** The delete dialog's title: the history's measure group. */
    private fun getPageTitle(groupType: Int): String {
        return when (groupType) {
            2 -> getString(R.string.blood_pressure)
            4 -> getString(R.string.blood_lipids)
            else -> getString(R.string.health_category_health_info, getString(measureType!!.nameWithUnitStringId))
        }
    }

    /** The stored diabetes records that hold the shown measure, as observeLiverFunctionIndex shows the liver ones. */
    private fun observeDiabetesData() {
        userDiabetesViewModel.getLocal()
        userDiabetesViewModel.viewState.observe(this) { value ->
            if (value is UserDiabetesViewState.Success) {
                measureDataList = ArrayList()
                for (diabetes in value.dataList) {
                    if (getShownValue(measureType!!, diabetes) == null) continue
                    val stored = MeasureManualDataToStore<Any>()
                    stored.measureDate = diabetes.measureTime
                    stored.whereDataFrom = diabetes.measureType ?: 0
                    stored.measureDataValue = diabetes
                    stored.isUpload = diabetes.uploadTime != null
                    measureDataList.add(stored)
                }
                markYearHeaders(true)
                updateChartView()
                setupList()
                dismissLoading()
            }
        }
    }

    private fun getShownValue(currentShownType: MeasureType2, allInfo: UserDiabetes): Float? {
        val value = when (currentShownType) {
            MeasureType2.DIABETES_HBA1C -> allInfo.hbA1c
            MeasureType2.DIABETES_HOMAIR -> allInfo.homaIr
            MeasureType2.DIABETES_INSULIN -> allInfo.fastingInsulin
            else -> null
        }
        return value?.let { AppUtils.getDecimalFormat().format(it).toFloat() }
    }

    // Flags the last entry of each year with that year's header; optionally rebuilds the chart labels and entries.
    internal fun markYearHeaders(updateChart: Boolean) {
        // An empty list is skipped, since the year lookups below index the first and last entries.
        if (measureDataList.size > 0) {
            if (updateChart) {
                dateLabels = ArrayList()
                // the points are rebuilt with the labels, not added to the last ones
                lineEntries.clear()
                barEntriesFirst.clear()
                barEntriesSecond.clear()
            }
            // The year is the text before the first hyphen of the formatted date, so the format
            // must begin with the year or toInt throws.
            var yearNumPrev = PhysiologicalDateFormatter.formatDate(measureDataList[0].measureDate).split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
            for (i in measureDataList.indices) {
                // Entries without a date get no label, no chart entry and no year check.
                if (measureDataList[i].measureDate != null) {
                    if (updateChart) {
                        if (measureType == MeasureType2.BLOOD_PRESSURE_ALL) {
                            dateLabels.add(AppUtils.dateFormat().format(measureDataList[i].measureDate))
                        } else {
                            dateLabels.add(AppUtils.dateFormat().format(measureDataList[i].measureDate))
                        }
                        addEntryForMeasure(i, measureType!!, measureDataList[i])
                    }
                    val yearNumCurrent = PhysiologicalDateFormatter.formatDate(measureDataList[i].measureDate).split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
                    // For years 2021, 2021, 2022, the change at i=2 flags entry 1 as the 2021
                    // header, and yearNumPrev becomes 2022.
                    if (yearNumCurrent != yearNumPrev) {
                        measureDataList[i - 1].setYearNum(yearNumPrev)
                        measureDataList[i - 1].setHasYearHeader(true)
                        yearNumPrev = yearNumCurrent
                    }
                }
            }
            // The loop only flags an entry when the year changes after it, so the last entry
            // always gets its own header here, for example 2022.
            measureDataList[measureDataList.size - 1].setYearNum(PhysiologicalDateFormatter.formatDate(measureDataList[measureDataList.size - 1].measureDate).split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt())
            measureDataList[measureDataList.size - 1].setHasYearHeader(true)
        }
    }

/*
 * Declares a Hilt-enabled activity that holds the state for a physiological-history screen: view
 * models for several health measures, chart and list widgets, data resolvers, and buffers of chart
 * entries keyed by date, all defaulting to the weight measure.
 */
    /**
     * Reading any lateinit field here before it is assigned throws
     * UninitializedPropertyAccessException, so each must be set before first use.
     */
    private lateinit var binding: ActivityBinding
    /**
     * Starts false for every new activity instance.
     */
    private var isChartReady: Boolean = false
    /**
     * Nullable and null until a dialog is created; callers must null-check before use.
     */
    internal var oximetryDetailDialog: UserOximetryDetailDialog? = null

    /**
     * These resolvers and the provider are built once when the activity is constructed and live as
     * long as it does.
     */
    private val dataReader = PhysiologicalInfoResolver()
    private val heartDataReader = RestHeartRateResolver()

    private val historyData = HrInfoMapProvider()

    /**
     * The list references are fixed, but their contents can be cleared and refilled.
     */
    private val lineEntries = ArrayList<Entry>()
    private val barEntriesFirst = ArrayList<BarEntry>()
    private val barEntriesSecond = ArrayList<BarEntry>()

/*
 * Displays the history of one physiological measurement. loadByGroupType acts only when
 * readHistoryTypeFromIntent() returns true. It then records a dashboard click, calls initViews4()
 * and chooses one loading path from measureType's shown group number. Some paths call the
 * activity's other loaders or start view-model requests whose flows go to record collectors. The
 * two BodyGo paths observe a LiveData list, keep only the values whose code matches the shown
 * type, and refresh the chart, display and details. If the check fails, a toast is shown and the
 * screen closes after a one-second delay.
 */
    /**
     * Calls getShownGroupType() again in each condition. The compared numbers are all different,
     * so exactly one branch runs, and any unlisted number falls through to the final else.
     */
    private fun loadByGroupType() {
        // A false result skips the whole dispatch, including tracking and view setup, and goes to
        // the toast-and-close path at the end.
        if (readHistoryTypeFromIntent()) {
            //统计
            trackDashboardItemClick()

            // Runs once, before any branch, so every loader below starts after it.
            initViews4()
            if (measureType!!.shownGroupType == 15) {
                observeHistory()
            }
            else if (measureType!!.shownGroupType == 16) {
                // The server's newer records are saved locally first, then the stored list is shown.
                UserECGViewModel().getRemoteEasyDoctorECG(this, this, UserECGRepository(application)).observe(this) { loadLocalEcgHistory() }
            }
            else if (measureType!!.shownGroupType == 17) {
                loadOximetryHistory()
            }
            else if (measureType!!.shownGroupType == 20) {
                loadRespirationHistory()
            }
            else if (measureType!!.shownGroupType == 18) {
                // Each call builds a new view model and LiveData. The observer below is bound to
                // this activity's lifecycle, so it gets lists only while the screen is at least
                // started and is removed when the screen is destroyed.
                var viewModel = UserBodyGoViewModel()
                var usrBodyGoLiveData = MutableLiveData<List<UserBodyGo>>()
                val userBodyGoObserver = Observer<List<UserBodyGo>> { dataList ->
                    measureDataList = arrayListOf()

                    // Only entries whose itemKey is "Ag" are read, and of their items only the one
                    // whose code matches measureType is added. Example: with BODYGO_Ag_3 shown,
                    // an entry with items Ag_2, Ag_3 and Ag_4 adds one point: Ag_3's five values
                    // at that entry's time. The codes checked run from Ag_2 to Ag_7. A null
                    // valueList or time throws.
                    dataList.filter { it.itemKey == "Ag" }.forEach { usrBodyGo ->
                        usrBodyGo.evalList!!.forEach { item ->
                            if (measureType == MeasureType2.BODYGO_Ag_2 && item.itemid == "Ag_2") {
                                // Passes the five values, the entry's time and the shown type's
                                // code as an Int. Because the list was emptied just above, each
                                // new emission replaces the points rather than adding to them.
                                addMeasureEntries(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4, item.value5),
                                    usrBodyGo.createdTime!!, MeasureType2.BODYGO_Ag_2.code.toInt())
                            } else if (measureType == MeasureType2.BODYGO_Ag_3 && item.itemid == "Ag_3") {
                                addMeasureEntries(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4, item.value5),
                                    usrBodyGo.createdTime!!, MeasureType2.BODYGO_Ag_3.code.toInt())
                            } else if (measureType == MeasureType2.BODYGO_Ag_4 && item.itemid == "Ag_4") {
                                addMeasureEntries(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4, item.value5),
                                    usrBodyGo.createdTime!!, MeasureType2.BODYGO_Ag_4.code.toInt())
                            } else if (measureType == MeasureType2.BODYGO_Ag_5 && item.itemid == "Ag_5") {
                                addMeasureEntries(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4, item.value5),
                                    usrBodyGo.createdTime!!, MeasureType2.BODYGO_Ag_5.code.toInt())
                            } else if (measureType == MeasureType2.BODYGO_Ag_6 && item.itemid == "Ag_6") {
                                addMeasureEntries(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4, item.value5),
                                    usrBodyGo.createdTime!!, MeasureType2.BODYGO_Ag_6.code.toInt())
                            } else if (measureType == MeasureType2.BODYGO_Ag_7 && item.itemid == "Ag_7") {
                                addMeasureEntries(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4, item.value5),
                                    usrBodyGo.createdTime!!, MeasureType2.BODYGO_Ag_7.code.toInt())
                            }
                        }

                    }

                    // Runs on every emission, even when nothing matched. An empty or unmatched
                    // list therefore redraws an empty chart and still hides the loading indicator.
                    markYearHeaders(true)
                    updateChartView()
                    setupList()
                    dismissLoading()

                }
                // The observer is attached before updateData is called. Since it is bound to this
                // activity, whatever list updateData posts reaches the observer once the activity
                // is active.
                usrBodyGoLiveData.observe(this, userBodyGoObserver)
                viewModel.updateData(AppContextWrapper(CrashApplication.instance), usrBodyGoLiveData)
            }
            else if (measureType!!.shownGroupType == 19) {
                var viewModel = UserBodyGoViewModel()
                var usrBodyGoLiveData = MutableLiveData<List<UserBodyGo>>()
                val userBodyGoObserver = Observer<List<UserBodyGo>> { dataList ->
                    measureDataList = arrayListOf()

                    // Same flow as the "Ag" path, but it keeps "Aof" entries and checks codes
                    // Aof_1 to Aof_7. Each emission also starts by clearing the shown list.
                    dataList.filter { it.itemKey == "Aof" }.forEach { usrBodyGo ->
                        usrBodyGo.evalList!!.forEach { item ->
                            if (measureType == MeasureType2.BODYGO_Aof_1 && item.itemid == "Aof_1") {
                                addMeasureEntries(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4,item.value5),
                                    usrBodyGo.createdTime!!,  MeasureType2.BODYGO_Aof_1.code.toInt())

                            } else if (measureType == MeasureType2.BODYGO_Aof_2 && item.itemid == "Aof_2") {
                                addMeasureEntries(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4,item.value5),
                                    usrBodyGo.createdTime!!,  MeasureType2.BODYGO_Aof_2.code.toInt())

                            } else if (measureType == MeasureType2.BODYGO_Aof_3 && item.itemid == "Aof_3") {
                                addMeasureEntries(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4,item.value5),
                                    usrBodyGo.createdTime!!,  MeasureType2.BODYGO_Aof_3.code.toInt())

                            } else if (measureType == MeasureType2.BODYGO_Aof_4 && item.itemid == "Aof_4") {
                                addMeasureEntries(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4,item.value5),
                                    usrBodyGo.createdTime!!,  MeasureType2.BODYGO_Aof_4.code.toInt())

                            } else if (measureType == MeasureType2.BODYGO_Aof_5 && item.itemid == "Aof_5") {
                                addMeasureEntries(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4,item.value5),
                                    usrBodyGo.createdTime!!,  MeasureType2.BODYGO_Aof_5.code.toInt())

                            } else if (measureType == MeasureType2.BODYGO_Aof_6 && item.itemid == "Aof_6") {
                                addMeasureEntries(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4,item.value5),
                                    usrBodyGo.createdTime!!,  MeasureType2.BODYGO_Aof_6.code.toInt())

                            } else if (measureType == MeasureType2.BODYGO_Aof_7 && item.itemid == "Aof_7") {
                                addMeasureEntries(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4,item.value5),
                                    usrBodyGo.createdTime!!,  MeasureType2.BODYGO_Aof_7.code.toInt())
                            }
                        }
                    }

                    // As in the "Ag" path, all three refreshes and dismissLoading run after every
                    // emission, whether or not any point was added.
                    markYearHeaders(true)
                    updateChartView()
                    setupList()
                    dismissLoading()

                }
                usrBodyGoLiveData.observe(this, userBodyGoObserver)
                viewModel.updateData(AppContextWrapper(CrashApplication.instance), usrBodyGoLiveData)
            }

            else if (measureType!!.shownGroupType == 6) {
                // The indicator is shown on the main thread before the history load starts on a
                // new plain thread. That thread gets this activity as its argument.
                showLoading()
                Thread(
                    Runnable {
                        loadRestingHeartRateHistory()
                    }).start()
            }
            //Accuniq
            else if (measureType!!.shownGroupType == 21) {
                showLoading()
                // The range runs from a fixed parsed start day up to the current moment. If
                // parsing or conversion gives null, the !! on formattedStartDate throws before the
                // request is made.
                val startDate = AppUtils.parseDate("2022-01-01")
                val formattedStartDate = AppUtils.toDate(startDate)
                val endDate = Date()
                // The request is issued first. Its results arrive through accuniqDataList, which
                // is collected below.
                accuniqViewModel.getAccuniqList(formattedStartDate!!, endDate)
                //获取数据
                lifecycleScope.launch {
                    // Each value emitted by accuniqDataList goes to an AccuniqRecordCollector that
                    // holds this activity.
                    accuniqViewModel.accuniqDataList.collect(AccuniqRecordCollector(this@PhysiologicalInfoHistoryActivity))
                }
            }
            else if (measureType!!.shownGroupType == 22) {
                showLoading()
                // Unlike the previous path, this one asks for all locally stored data without a
                // date range. It then collects tanitaDataList into a TanitaRecordCollector.
                tanitaViewModel.loadAllDataFromLocal()
                lifecycleScope.launch {
                    tanitaViewModel.tanitaDataList.collect(TanitaRecordCollector(this@PhysiologicalInfoHistoryActivity))
                }

            }
            else if (measureType!!.shownGroupType == 23) {
                observeDiabetesData()
            }
            else if (measureType!!.shownGroupType == 24) {
                observeLiverFunctionIndex()
            }
            else if (measureType!!.shownGroupType == 25) {
                observeKidneyFunctionData()
            }
            else if (measureType!!.shownGroupType == 26) {
                // Same four steps as the final else. Nothing is loaded here: the view, chart and
                // list are redrawn from whatever data the activity already holds, and then loading
                // is dismissed.
                refreshView()

                updateChartView()
                setupList()
                dismissLoading()
            }
            else {
                // Default for every group number not listed above.
                refreshView()
                updateChartView()
                setupList()

                dismissLoading()


            }

        } else {
            // Reached only when readHistoryTypeFromIntent() returns false. The close below uses
            // its own main-dispatcher scope rather than lifecycleScope, and finish() is called
            // after the one-second delay.
            ToastHelper.showToast(this, getString(R.string.printer_log_empty))
            // Close the screen shortly after the message is shown
            CoroutineScope(Dispatchers.Main).launch {
                delay(1000)
                finish()
            }

        }
    }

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
    private fun addEntryForMeasure(index: Int, type: MeasureType2, data: MeasureManualDataToStore<*>) {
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
                    getBloodPressureValue(MeasureType2.BLOOD_PRESSURE_SYSTOLIC, value)?.let {
                        barEntriesFirst.add(BarEntry(index.toFloat(), it))
                    }

                    getBloodPressureValue(MeasureType2.BLOOD_PRESSURE_DIASTOLIC, value)?.let {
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
                    getShownValue(MeasureType2.WAIST_CIRCUMFERENCE, value)?.let {
                        barEntriesFirst.add(BarEntry(index.toFloat(), it))
                    }

                    getShownValue(MeasureType2.HIP_CIRCUMFERENCE, value)?.let {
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
        if (AppUtils.getLoginType(applicationContext) == 2) {
            showLoading()

            // Throws if measureType is null; it is read once so every branch sees the same type.
            val type = measureType!!
            when (type.shownGroupType) {
                // Each branch builds a new PhysicalInfoUploadWorkManager and passes the worker
                // class for that group.
                1 -> PhysicalInfoUploadWorkManager<BodyFatUploadWorker>().startOnePhysicalInfoUploadWorker(
                    context, BodyFatUploadWorker::class.java, this, true
                )

                2 -> PhysicalInfoUploadWorkManager<BloodPressureUploadWorker>().startOnePhysicalInfoUploadWorker(
                    context, BloodPressureUploadWorker::class.java, this, true
                )

                3 -> PhysicalInfoUploadWorkManager<BodyShapeUploadWorker>().startOnePhysicalInfoUploadWorker(
                    context, BodyShapeUploadWorker::class.java, this, true
                )

                4 -> PhysicalInfoUploadWorkManager<BloodLipidsUploadWorker>().startOnePhysicalInfoUploadWorker(
                    context, BloodLipidsUploadWorker::class.java, this, true
                )

                5 -> PhysicalInfoUploadWorkManager<BloodSugarUploadWorker>().startOnePhysicalInfoUploadWorker(
                    context, BloodSugarUploadWorker::class.java, this, true
                )

                6 -> PhysicalInfoUploadWorkManager<RestHeartRateUploadWorker>().startOnePhysicalInfoUploadWorker(
                    context, RestHeartRateUploadWorker::class.java, this, true
                )

                7 -> PhysicalInfoUploadWorkManager<HRVUploadWorker>().startOnePhysicalInfoUploadWorker(
                    context, HRVUploadWorker::class.java, this, true
                )

                8 -> PhysicalInfoUploadWorkManager<HRRUploadWorker>().startOnePhysicalInfoUploadWorker(
                    context, HRRUploadWorker::class.java, this, true
                )

                10 -> PhysicalInfoUploadWorkManager<UricAcidUploadWorker>().startOnePhysicalInfoUploadWorker(
                    context, UricAcidUploadWorker::class.java, this, true
                )

                11 -> PhysicalInfoUploadWorkManager<InbodyDataDownloadWorker>().startOnePhysicalInfoUploadWorker(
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
        receiver = broadcastManager!!.register(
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
        eventParams["title"] = stringType
        AppUtils.logEvent("Click Dashboard Item", eventParams)
    }

/*
 * Shows the stored history of one body measurement type, chosen by an intent extra, as a chart
 * above a recycler list, and keeps the two in step when an entry is deleted. Records in
 * measureDataList, labels in dateLabels and chart points in lineEntries or the two bar lists are
 * parallel lists that share one index, so removing record i also removes label i and point i.
 * updateChartView picks the chart for the current type, and setupBarChart handles grouping and
 * initial zoom. onDeleteResult handles the server's reply to a delete by patching the lists and
 * charts, or by reloading everything if the patch throws.
 */
    /**
     * Turns each value in needList into a record timestamped one minute apart from time (index 0
     * at time, index 1 at time + 60000 ms). For each value it appends a record, a date label and a
     * line entry. For the four Aof types only needList[0] is stored. Every record is tagged
     * BODYGO_Ag_2 whatever type is passed in.
     */
    private fun addMeasureEntries(needList: DoubleArray, time: Date, type: Int) {
        var index = 0
        for (i in needList) {
            val store = MeasureManualDataToStore(
                i,
                Date(time.time + 1000L * (index * 60)), 18, 0, 0f, MeasureType.UNKNOWN.code
            )
            store.measureDataType = MeasureType2.BODYGO_Ag_2.code
            measureDataList.add(store)
            // Uses the same timestamp as the record, so label i matches record i.
            dateLabels.add(AppUtils.getDateFormat().format(Date(time.time + 1000L * (index * 60))))
            // The x value uses the list size after the add. With an empty list the first entry
            // gets x = 2 and the next gets x = 3.
            lineEntries.add(
                Entry(
                    (measureDataList.size + 1).toFloat(),
                    needList[index].toFloat()
                )
            )
            // The index advances before the type check, so the break stops after exactly one
            // value.
            index++
            if (type == MeasureType2.BODYGO_Aof_2.code ||
                type == MeasureType2.BODYGO_Aof_3.code ||
                type == MeasureType2.BODYGO_Aof_6.code ||
                type == MeasureType2.BODYGO_Aof_7.code
            ) {
                break
            }
        }
    }

    /**
     * The extra defaults to 0 when it is absent. The method returns false only when the code
     * resolves to UNKNOWN.
     */
    private fun readHistoryTypeFromIntent(): Boolean {
        measureType = ApiUtil.getEnumByCode(
            intent.getIntExtra("KEY_HISTORY_INFO_TYPE", 0), MeasureType2::class.java
        )
        return measureType != MeasureType2.UNKNOWN
    }

    /**
     * With both series empty, only the no-data text is set. Otherwise the two series are built
     * into grouped bars and styled. The background, paint, legend and offset settings after the
     * if/else apply in both cases.
     */
    private fun setupBarChart(
        chart: BarChart,
        dateListXAxis: ArrayList<String>,
        barName1: String,
        barChartDataEntries1: ArrayList<BarEntry>,
        barName2: String,
        barChartDataEntries2: ArrayList<BarEntry>
    ) {
        if (barChartDataEntries1.size == 0 && barChartDataEntries2.size == 0) {
            chart.setNoDataText(resources.getString(R.string.no_chart_data_available))
            chart.getPaint(Chart.PAINT_INFO).color = resources.getColor(R.color.custom_black)
            chart.setPaint(chart.getPaint(Chart.PAINT_INFO), Chart.PAINT_INFO)
        } else {
            chart.description.isEnabled = false
            chart.setPinchZoom(false)
            chart.setDrawBarShadow(false)
            chart.setDrawGridBackground(false)
            chart.isScaleYEnabled = false
            chart.setHighlightFullBarEnabled(false)

            val data = createBarData(
                barChartDataEntries1,
                barName1,
                resources.getColor(R.color.heart_rate),
                resources.getColor(R.color.colorBlack),
                barChartDataEntries2,
                barName2,
                resources.getColor(R.color.diastolic),
                resources.getColor(R.color.colorBlack)
            )
            chart.data = data

            // With 0.2 of each unit left between groups and no gap between bars, getGroupWidth
            // gives the x span of one group. groupBars then lays the groups out side by side from
            // xMin.
            val groupSpace = 0.2f
            val spaceForBar = 0f
            val width = data.getGroupWidth(groupSpace, spaceForBar)
            chart.groupBars(data.xMin, groupSpace, spaceForBar)
            val axisLeft = chart.axisLeft
            axisLeft.setDrawGridLines(true)
            axisLeft.axisMinimum = 0f
            chart.axisRight.isEnabled = false
            val xAxis = chart.xAxis
            xAxis.axisMinimum = data.xMin
            // The axis spans one group width per date label, so every group fits.
            xAxis.axisMaximum = data.xMin + width * (dateListXAxis.size)
            xAxis.setDrawGridLines(true)
            xAxis.granularity = 1f
            xAxis.setCenterAxisLabels(true)
            xAxis.position = XAxis.XAxisPosition.BOTTOM_INSIDE
            xAxis.textColor = resources.getColor(R.color.colorBlack)
            xAxis.setCenterAxisLabels(true)

            // The formatter reads the dateLabels field rather than the dateListXAxis parameter. It
            // truncates the axis value to an index and returns an empty label outside 0 until
            // size.
            xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return if (value >= 0 && value < dateLabels.size)
                        dateLabels[value.toInt()] else ""
                }
            }

            chart.setXAxisRenderer(
                ChartXAxisRenderer(
                    chart.viewPortHandler,
                    chart.xAxis,
                    chart.getTransformer(YAxis.AxisDependency.LEFT),
                    true
                )
            )
            chart.zoom(1f, 1f, 0f, 0f)
            // Show at most six groups at once and scroll to the newest ones
            val visibleBars = 6
            val moveIndex: Int
            val scaleX: Float
            // Example: 15 dates give scaleX = 15 / 6 = 2.5 and moveIndex = 9, so the view opens at
            // x 9 with the last six groups in sight. With 6 or fewer dates there is no zoom and no
            // scroll.
            if (dateListXAxis.size > visibleBars) {
                moveIndex = dateListXAxis.size - visibleBars
                scaleX = dateListXAxis.size / visibleBars.toFloat()
            } else {
                scaleX = 1f
                moveIndex = 0
            }
            chart.zoom(scaleX, 1f, 0f, 0f)
            chart.moveViewToX(moveIndex.toFloat())
        }
        chart.setBackgroundColor(resources.getColor(R.color.view_back_light_gray))
        chart.getPaint(Chart.PAINT_INFO).color = resources.getColor(R.color.colorBlack)
        chart.setPaint(chart.getPaint(Chart.PAINT_INFO), Chart.PAINT_INFO)
        chart.legend.isEnabled = false
        // Zero offsets let the plot fill the whole chart view.
        chart.setViewPortOffsets(0f, 0f, 0f, 0f)
        chart.invalidate()
    }

    /** A view-model delete's outcome (ECG, oximetry, respiration) taken the same way as a server answer. */
    private fun fromResponseCommon(success: Boolean, errorMessage: String?, index: Int) {
        onDeleteResult(APIResponse().apply {
            isSuccess = success
            this.errorMessage = errorMessage
        }, index)
    }

    /**
     * A null response does nothing. A success, or a failure with DATA_NOT_EXIST, is treated as a
     * completed delete and sets RESULT_OK. Any other failure shows an alert with the error code.
     */
    internal fun onDeleteResult(apiResponse: APIResponse?, index: Int) {
        if (apiResponse != null) {
            if (apiResponse.isSuccess || !apiResponse.isSuccess && apiResponse.errorCode == ErrorCode.DATA_NOT_EXIST) {
                ToastHelper.showToast(this, getString(R.string.tips_setting_save))
                setResult(Activity.RESULT_OK)
                try {
                    // When the deleted row carries a year header, the list is rebuilt and headers
                    // are recomputed rather than patched in place. Only the listed types remove
                    // the record here before loadShownData runs.
                    if (measureDataList[index].isHasYearHeader) {
                        if (measureType == MeasureType2.OXIMETRY ||
                            measureType == MeasureType2.RESPIRATION ||
                            measureType == MeasureType2.DIABETES_INSULIN ||
                            measureType == MeasureType2.DIABETES_HBA1C ||
                            measureType == MeasureType2.DIABETES_HOMAIR ||
                            measureType == MeasureType2.LIVER_FUNCTION_INDEX_GOT ||
                            measureType == MeasureType2.LIVER_FUNCTION_INDEX_GPT ||
                            measureType == MeasureType2.KIDNEY_FUNCTION_CREATININE ||
                            measureType == MeasureType2.KIDNEY_FUNCTION_EGFR
                        ) {
                            measureDataList.removeAt(index)
                        }
                        loadShownData()
                        markYearHeaders(false)
                        (recyclerView!!.adapter as PhysiologicalHistoryRecyclerViewAdapterNew).updateData(measureDataList)
                        recyclerView!!.adapter?.notifyDataSetChanged()
                    } else {
                        // A row without a header is removed in place. The range change makes the
                        // adapter rebind every row after index so their positions stay correct.
                        measureDataList.removeAt(index)
                        recyclerView!!.adapter!!
                            .notifyItemRemoved(index)
                        recyclerView!!.adapter!!
                            .notifyItemRangeChanged(index, recyclerView!!.adapter!!.itemCount)
                    }
                    // The label and chart point at the same index are dropped so the parallel
                    // lists stay aligned. The size checks skip removal when a list is shorter than
                    // index.
                    if (measureDataList.size > 0) {
                        if (dateLabels.size > index)
                            dateLabels.removeAt(index)
                        //如果删除的是多个图形的，单独处理
                        if (measureType == MeasureType2.BLOOD_PRESSURE_ALL) {
                            //血压
                            if (barEntriesFirst.size > index &&
                                barEntriesSecond.size > index
                            ) {
                                // Both series lose the same index so the bars stay paired. The
                                // data is then rebuilt and regrouped with the same 0.2 / 0 spacing
                                // used by setupBarChart.
                                barEntriesFirst.removeAt(index)
                                barEntriesSecond.removeAt(index)
                                val data = createBarData(
                                    barEntriesFirst,
                                    getString(MeasureType2.BLOOD_PRESSURE_SYSTOLIC.nameWithUnitStringId),
                                    resources.getColor(R.color.heart_rate),
                                    resources.getColor(R.color.colorBlack),
                                    barEntriesSecond,
                                    getString(MeasureType2.BLOOD_PRESSURE_DIASTOLIC.nameWithUnitStringId),
                                    resources.getColor(R.color.diastolic),
                                    resources.getColor(R.color.colorBlack)
                                )
                                barChart!!.data = data
                                val groupSpace = 0.2f
                                val spaceForBar = 0f
                                barChart!!.groupBars(data.xMin, groupSpace, spaceForBar)
                                barChart!!.invalidate()
                            }
                        } else if (measureType == MeasureType2.WAIST_HIP_ALL) {
                            //腰臀比
                            if (barEntriesFirst.size > index &&
                                barEntriesSecond.size > index
                            ) {
                                barEntriesFirst.removeAt(index)
                                barEntriesSecond.removeAt(index)
                                val data = createBarData(
                                    barEntriesFirst,
                                    getString(MeasureType2.WAIST_CIRCUMFERENCE.nameWithUnitStringId),
                                    resources.getColor(R.color.heart_rate),
                                    resources.getColor(R.color.colorBlack),
                                    barEntriesSecond,
                                    getString(MeasureType2.HIP_CIRCUMFERENCE.nameWithUnitStringId),
                                    resources.getColor(R.color.diastolic),
                                    resources.getColor(R.color.colorBlack)
                                )
                                barChart!!.data = data
                                val groupSpace = 0.2f
                                val spaceForBar = 0f
                                barChart!!.groupBars(data.xMin, groupSpace, spaceForBar)
                                barChart!!.invalidate()
                            }
                        } else {
                            //单独图的公用逻辑
                            if (lineEntries.size > index) {
                                // The line chart is rebuilt from the remaining entries under the
                                // type's name-with-unit label.
                                lineEntries.removeAt(index)
                                val data = createLineData(lineEntries, getString(measureType!!.nameWithUnitStringId))
                                lineChart!!.data = data
                                lineChart!!.invalidate()
                            }
                        }
                    } else {
                        //全部删完退出页面
                        ToastHelper.showToast(
                            this@PhysiologicalInfoHistoryActivity,
                            getString(R.string.settings_notice_data_deleted_all)
                        )

                        // After the last record is deleted, onBackPressed runs at once and finish
                        // is queued on the main thread 1000 ms later.
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(1000L)
                            finish()
                        }
                        onBackPressed()
                    }
                } catch (e: Exception) {
                    // Any exception in the patch steps above, such as an index past the end of a
                    // list, is logged. The screen then falls back to a full reload and a full
                    // adapter refresh.
                    Log.e(
                        "PhysiologicalHistory",
                        "deleteAndRefreshUI error:$e"
                    )
                    // 兜底：尝试重新加载，保证不崩溃
                    loadShownData()
                    markYearHeaders(false)
                    (recyclerView!!.adapter as PhysiologicalHistoryRecyclerViewAdapterNew).updateData(measureDataList)
                    recyclerView!!.adapter?.notifyDataSetChanged()
                }
            } else {
                AppUtils.showMessageDialog(
                    this,
                    getString(R.string.general_error),
                    getString(R.string.error_code) + apiResponse.errorCode,
                    null
                )
            }
        }
    }

    /**
     * Blood pressure and waist-hip show the bar chart with two labelled series. ECG hides both
     * charts. Every other type shows the line chart, named from the type, which must be non-null
     * here.
     */
    internal fun updateChartView() {
        if (measureType == MeasureType2.BLOOD_PRESSURE_ALL) {
            barChart!!.visibility = View.VISIBLE
            lineChart!!.visibility = View.GONE
            setupBarChart(
                barChart!!, dateLabels,
                getString(MeasureType2.BLOOD_PRESSURE_SYSTOLIC.nameWithUnitStringId), barEntriesFirst,
                getString(MeasureType2.BLOOD_PRESSURE_DIASTOLIC.nameWithUnitStringId), barEntriesSecond
            )
        } else if (measureType == MeasureType2.WAIST_HIP_ALL) {
            barChart!!.visibility = View.VISIBLE
            lineChart!!.visibility = View.GONE
            setupBarChart(
                barChart!!, dateLabels,
                getString(MeasureType2.WAIST_CIRCUMFERENCE.nameWithUnitStringId), barEntriesFirst,
                getString(MeasureType2.HIP_CIRCUMFERENCE.nameWithUnitStringId), barEntriesSecond
            )
        } else if (measureType == MeasureType2.EASY_DOCTOR_ECG) {
            barChart!!.visibility = View.GONE
            lineChart!!.visibility = View.GONE
        } else {
            barChart!!.visibility = View.GONE
            lineChart!!.visibility = View.VISIBLE
            setupLineChart(
                lineChart!!, dateLabels,
                getString(measureType!!.nameWithUnitStringId), lineEntries
            )
        }
    }

/*
 * Shows the history of one measurement type as a list alongside a line or bar chart that follows
 * the list, and lets rows be deleted by swiping. initViews binds the views and links the two: when
 * a list scroll settles, the visible chart moves to the first visible item, and when a chart
 * gesture ends, the list scrolls to the middle of the chart's visible x range. setupList attaches
 * the SettingsView adapter over measureDataList and dataByDate, and for most group types a swipe
 * menu whose confirmed delete calls showItemMenu. showItemMenu runs the group type's delete or
 * load call through AsyncTaskRunner, or posts an observed deletion to the main thread. initViews
 * must run before setupList, because it assigns recyclerView, which setupList dereferences with
 * !!.
 */
	/**
	 * Created only in setupList, and only for group types that offer swiping; the drawing
	 * decoration added there reads it afterwards.
	 */
	private var swipeMenuHelper: SwipeMenuHelper? = null
	private var itemTouchHelper: ItemTouchHelper? = null
	private var textView: TextView? = null
	private var lineChart: LineChart? = null
	private var barChart: BarChart? = null
	private var recyclerView: FreshSelfRecyclerView? = null
	private var dataByDate: MutableMap<String, MutableList<MeasureManualDataToStore<*>>> = HashMap<String, MutableList<MeasureManualDataToStore<*>>>()

	/**
	 * The row is read before the async work starts, so every later branch refers to the record
	 * that was swiped at this position.
	 */
	private fun showItemMenu(position: Int) {
		val data: MeasureManualDataToStore<*> = measureDataList[position]
		// The last execute argument, data.measureDate, arrives in threadAction as variableToUse,
		// and its millisecond time is the key each call receives. The response, null included,
		// goes to uiAction.
		AsyncTaskRunner.getInstance().execute(this, object : AsyncActionCallback<Date, APIResponse> {
			override fun threadAction(variableToUse: Date): APIResponse? {
				val dataType: MeasureType2 = measureType!!
				var resp: APIResponse? = null
				// Each shown group type maps to one call. For example, type 3 calls loadForType3
				// with the row's time, and the returned response then reaches onDeleteResult through
				// uiAction.
				when (dataType.shownGroupType) {
					1 -> resp = BodyDataSyncManager.getInstance().loadForType1(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					2 -> resp = BodyDataSyncManager.getInstance().loadForType2(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					3 -> resp = BodyDataSyncManager.getInstance().loadForType3(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					4 -> resp = BodyDataSyncManager.getInstance().loadForType4(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					5 -> resp = BodyDataSyncManager.getInstance().loadForType5(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					6 -> resp = DeviceDataSyncer.getInstance().loadDeviceData(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					7 -> resp = BodyDataSyncManager.getInstance().loadForType7(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					8 -> resp = BodyDataSyncManager.getInstance().loadForType8(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					10 -> resp = BodyDataSyncManager.getInstance().loadForType10(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					11 -> resp = BodyDataSyncManager.getInstance().loadForType11(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					// The view-model deletion is observed with this activity as lifecycle owner,
					// so it is posted to the main looper from the worker thread. Returning null
					// here leaves the result to the observer instead of uiAction.
					16 -> {
						Handler(Looper.getMainLooper()).post {
							val service = UserECGViewModel()
							val response = service.deleteEasyDoctorECG(
								this@PhysiologicalInfoHistoryActivity,
								this@PhysiologicalInfoHistoryActivity,
								data.measureDataValue as UserEasyDoctorECG,
								UserECGRepository(application)
							)
							// The status and error message are passed, together with the captured
							// row position, to fromResponseCommon.
							response.observe(this@PhysiologicalInfoHistoryActivity) { deleteResponse ->
								val answer = deleteResponse as APIResponse
								fromResponseCommon(answer.isSuccess, answer.errorMessage, position)
							}
						}
						return null
					}
					17 -> {
						Handler(Looper.getMainLooper()).post {
							val viewModel = UserOximetryViewModel()
							val repository = UserOximetryRepository(application)
							viewModel.deleteUserOximetry(
								this@PhysiologicalInfoHistoryActivity,
								this@PhysiologicalInfoHistoryActivity,
								repository,
								data.measureDataValue as UserOximetry
							).observe(this@PhysiologicalInfoHistoryActivity) {
								// Any emission from the oximetry delete is reported as success
								// with an empty message, whatever it contains.
								fromResponseCommon(true, "", position)
							}
						}
						return null
					}
					// Deletes the respiration record by its id through the view model, then
					// reports whether the view state became DeleteResult to fromResponseCommon;
					// like 16 and 17 it returns null, leaving the result to the observer.
					20 -> {
						Handler(Looper.getMainLooper()).post {
							userRespirationViewModel!!.deleteByIdRemote(data.getId().toLong())
							userRespirationViewModel!!.viewState.observe(
								this@PhysiologicalInfoHistoryActivity
							) { state -> fromResponseCommon(state is UserRespirationViewState.DeleteResult, "", position) }
						}
						return null
					}
					// For types 23 to 25, the local record at that measurement time is removed
					// first, and then the matching load call supplies the response for uiAction.
					23 -> {
						userDiabetesViewModel.deleteByTimeLocal(variableToUse.time)
						resp = BodyDataSyncManager.getInstance().loadForType23(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					}
					24 -> {
						userLiverFunctionIndexViewModel.deleteByTimeLocal(variableToUse.time)
						resp = BodyDataSyncManager.getInstance().loadForType24(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					}
					25 -> {
						userKidneyFunctionViewModel.deleteByTimeLocal(variableToUse.time)
						resp = BodyDataSyncManager.getInstance().loadForType25(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					}
					// Group type 26 reuses the type 7 load call.
					26 -> resp = BodyDataSyncManager.getInstance().loadForType7(this@PhysiologicalInfoHistoryActivity, variableToUse.time)
					else -> {}
				}
				return resp!!
			}

			// Runs with the worker's response and forwards it with the position captured when the
			// menu was opened.
			override fun uiAction(resp: APIResponse?) {
				onDeleteResult(resp, position)
			}

			// This parameter shadows the outer position; only a toast is shown, and the list is
			// left unchanged.
			override fun noInternet(position: Int) {
				ToastHelper.showToast(this@PhysiologicalInfoHistoryActivity, getString(R.string.no_internet))
			}
		}, data.measureDate)

	}

	/**
	 * Must run after initViews, because recyclerView is dereferenced with !!.
	 */
	internal fun setupList() {
		val itemClickCallbackImplementer: PhysiologicalHistoryRecyclerViewAdapterNew.AdapterItemClickCallback = object : PhysiologicalHistoryRecyclerViewAdapterNew.AdapterItemClickCallback {
			override fun onItemClick(data: MeasureManualDataToStore<*>) {
				val viewModel = UserOximetryViewModel()
				val o = data.getMeasureDataValue()
				viewModel.getOximetryDetail(
					this@PhysiologicalInfoHistoryActivity,
					this@PhysiologicalInfoHistoryActivity, UserOximetryRepository(
						application
					), o as UserOximetry
				).observe(this@PhysiologicalInfoHistoryActivity) { userOximetry ->
					if (userOximetry == null) return@observe
					// Replaces the row's value with the fetched detail and redraws the whole list.
					// A null result leaves the row unchanged.
					@Suppress("UNCHECKED_CAST")
					(data as MeasureManualDataToStore<Any>).setMeasureDataValue(userOximetry)
					recyclerView?.adapter?.notifyDataSetChanged()
				}
			}

			override fun onUploadRequested() {
				uploadCurrentTypeData()
			}
		}
		// The adapter receives this activity's list and map objects, together with the current
		// measure type.
		val adapter = PhysiologicalHistoryRecyclerViewAdapterNew(this, measureDataList, measureType, dataByDate)
		adapter.setRecyclerViewOnItemClickListener(itemClickCallbackImplementer)
		recyclerView!!.setAdapter(adapter)
		// The swipe handling and decorations of an earlier call are taken off before new ones go on.
		itemTouchHelper?.attachToRecyclerView(null)
		while (recyclerView!!.itemDecorationCount > 0) recyclerView!!.removeItemDecorationAt(0)
		recyclerView!!.addItemDecoration(ItemSpacingDecoration(recyclerView, adapter, false, true))
		// These group types get no swipe menu
		if (measureType!!.shownGroupType == 15
			|| measureType!!.shownGroupType == 18
			|| measureType!!.shownGroupType == 19
			|| measureType!!.shownGroupType == 21
			|| measureType!!.shownGroupType == 22
		) {
			return
		}
		// Group types 15, 18, 19, 21 and 22 return above, so for them this helper stays null and
		// no swipe or drawing decoration is added.
		swipeMenuHelper = SwipeMenuHelper(this)
		swipeMenuHelper!!.setCallback(object : SwipeMenuHelper.ItemActionListener {
			// A swipe asks for confirmation first. Confirming runs showItemMenu for that position,
			// and declining redraws the list.
			override fun onItemDelete(position: Int) {
				val toastMessage = getString(R.string.confirm_delete_this)
				AppUtils.showConfirmDialog(
					this@PhysiologicalInfoHistoryActivity,
					toastMessage,
					getPageTitle(measureType!!.shownGroupType),
					{ showItemMenu(position) },
					{ recyclerView?.adapter?.notifyDataSetChanged() }
				)
			}

			override fun onItemCancel(position: Int) {}
		})
		// ItemTouchHelper turns swipe gestures on list rows into callbacks on swipeMenuHelper.
		val touchHelper = ItemTouchHelper(swipeMenuHelper!!)
		touchHelper.attachToRecyclerView(recyclerView)
		itemTouchHelper = touchHelper
		// This decoration hands its Canvas to swipeMenuHelper.drawItems so the swipe menu is
		// painted together with the list.
		recyclerView!!.addItemDecoration(object : RecyclerView.ItemDecoration() {
			override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
				swipeMenuHelper!!.drawItems(c)
			}
		})
	}

	private fun initViews4() {
		// Each view is cast without a check, so these IDs must exist in the bound layout with
		// these exact types.
		textView = findViewById<View?>(R.id.textView) as TextView
		lineChart = findViewById<View?>(R.id.lineChart) as LineChart
		barChart = findViewById<View?>(R.id.barChart) as BarChart
		recyclerView = findViewById<View?>(R.id.rv) as FreshSelfRecyclerView
		textView!!.setText(getString(measureType!!.nameWithUnitStringId))
		// The third constructor argument, reverseLayout, is true, so item 0 sits at the bottom of
		// the list.
		val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, true)
		linearLayoutManager.stackFromEnd = true
		recyclerView!!.setLayoutManager(linearLayoutManager)
		recyclerView!!.setOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				super.onScrollStateChanged(recyclerView, newState)
				// Dragging the list marks the chart not ready. When the list settles, the chart is
				// either marked not ready as well or moved to the first visible item.
				when (newState) {
					RecyclerView.SCROLL_STATE_DRAGGING -> isChartReady = false
					RecyclerView.SCROLL_STATE_IDLE ->
						if (isChartReady) {
							isChartReady = false
						} else {
							val lm = this@PhysiologicalInfoHistoryActivity.recyclerView!!.getLayoutManager() as LinearLayoutManager
							// This value from the layout manager is used directly as the chart x
							// value, so list positions and chart x positions are treated as the
							// same scale.
							val firstItem: Int = lm.findFirstVisibleItemPosition()
							// Only the visible chart is moved; if neither chart is visible,
							// nothing happens.
							if (lineChart!!.getVisibility() == View.VISIBLE) {
								lineChart!!.moveViewToX(firstItem.toFloat())
							} else if (barChart!!.getVisibility() == View.VISIBLE) {
								barChart!!.moveViewToX(firstItem.toFloat())
							}
						}
				}
			}
		})
		lineChart!!.setOnChartGestureListener(object : OnChartGestureListener {
			override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
			}

			// Each bound is truncated to an Int before averaging. For example, a visible range of
			// 10.4 to 20.9 gives (10 + 20) / 2 = 15, and the list smoothly scrolls to position 15.
			override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
				isChartReady = true
				val itemPos: Int = (lineChart!!.getLowestVisibleX().toInt() + lineChart!!.getHighestVisibleX().toInt()) / 2
				recyclerView!!.smoothScrollToPosition(itemPos)
			}

			override fun onChartLongPressed(me: MotionEvent) {
			}

			override fun onChartDoubleTapped(me: MotionEvent) {
			}

			override fun onChartSingleTapped(me: MotionEvent) {
			}

			override fun onChartFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {
			}

			override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {
			}

			override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {
			}
		})
		barChart!!.setOnChartGestureListener(object : OnChartGestureListener {
			override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
			}

			// Same rule as the line chart. For example, a visible range of 0.0 to 7.8 gives (0 +
			// 7) / 2 = 3, so the list scrolls to position 3.
			override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
				isChartReady = true
				val itemPos: Int = (barChart!!.getLowestVisibleX().toInt() + barChart!!.getHighestVisibleX().toInt()) / 2
				recyclerView!!.smoothScrollToPosition(itemPos)
			}

			override fun onChartLongPressed(me: MotionEvent) {
			}

			override fun onChartDoubleTapped(me: MotionEvent) {
			}

			override fun onChartSingleTapped(me: MotionEvent) {
			}

			override fun onChartFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {
			}

			override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {
			}

			override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {
			}
		})
	}

/*
 * Draws a person's history of one measurement as a horizontally scrollable line chart, and picks
 * which stored liver-function value feeds it. setupLineChart takes prebuilt entries and a list of
 * date labels. It fills the chart or shows its empty message, fixes the axis ranges around the
 * data, and scrolls the view so the newest six dates show. getShownValue maps the measure type
 * being shown to a Float read from a UserLiverFunctionIndex record, giving null when the record
 * lacks that field. The two methods share no state; each works only on its arguments and the
 * activity's resources.
 */
    // Configures chartView in place and redraws it. dataEntries supplies the points, and
    // lineDataString goes with them to createLineData. The scroll logic below treats the size of
    // dateTextList as the number of x positions. With no entries, only the empty-state text and
    // the shared styling further down are applied, so the chart holds no data.
    private fun setupLineChart(
        chartView: LineChart,
        dateTextList: ArrayList<String> = arrayListOf(),
        lineDataString: String,
        dataEntries: ArrayList<Entry>
    ) {

        // Empty input: the chart shows the content_is_empty string instead of a plot, drawn with
        // the info paint that is recoloured further down.
        if (dataEntries.isEmpty()) {
            chartView.setNoDataText(resources.getString(R.string.content_is_empty))

        } else {
            val lineChartData = createLineData(dataEntries, lineDataString)


            // Only horizontal scaling is allowed: pinch zoom and Y scaling are off and X scaling
            // is on, so the user can stretch the dates but not the values. Taps do not highlight
            // points, and no description label is drawn.
            chartView.setPinchZoom(false)
            chartView.description.isEnabled = false
            chartView.setScaleYEnabled(false)
            chartView.setScaleXEnabled(true)
            chartView.setHighlightPerTapEnabled(false)

            chartView.data = lineChartData

            // Axis bounds below come from lineChartData's own min and max rather than from the
            // chart's automatic range.
            chartView.axisLeft.run {
                setDrawGridLines(true)
                gridColor = resources.getColor(R.color.greyLine)
                setDrawLabels(false)
                // Headroom grows with the size of the values: below 1000 the top gets +10,
                // otherwise +100. For example, yMax 120 gives an axis top of 130, and yMax 1500
                // gives 1600.
                axisMaximum = if (lineChartData.yMax < 1000) lineChartData.yMax + 10f else lineChartData.yMax + 100f
                // The bottom pad is -15 below 1000 and -100 otherwise; yMin 80 gives 65. The
                // threshold is tested on each bound separately, so yMin 900 with yMax 1100 gives
                // an axis from 885 to 1200.
                axisMinimum = if (lineChartData.yMin < 1000) lineChartData.yMin - 15f else lineChartData.yMin - 100f
            }
            // The left axis carries only the grid, with its labels hidden, and the right axis is
            // off, so no y values appear as text.
            chartView.axisRight.isEnabled = false

            chartView.xAxis.run {
                setDrawGridLines(true)
                gridColor = resources.getColor(R.color.greyLine)
                // Granularity 1 keeps x labels and grid lines on whole-number x steps.
                granularity = 1f
                // A quarter-step pad on each side keeps the first and last points off the chart
                // edges; x from 0 to 9 gives an axis from -0.25 to 9.25.
                axisMinimum = lineChartData.xMin - 0.25f
                axisMaximum = lineChartData.xMax + 0.25f
                // Labels are drawn inside the plot area at the bottom, which fits the zero
                // viewport offsets set at the end.
                position = XAxis.XAxisPosition.BOTTOM_INSIDE
                textColor = resources.getColor(R.color.text_color_grey2)
                valueFormatter = AxisLabelFormatter(dateTextList)
            }
            chartView.run {
                // Replaces the default x-axis renderer with ChartXAxisRenderer. It is built from
                // the chart's viewport handler, its xAxis and the left-axis transformer, the left
                // axis being the only y axis still enabled.
                setXAxisRenderer(ChartXAxisRenderer(viewPortHandler, xAxis, getTransformer(YAxis.AxisDependency.LEFT), inputGoalPinnedList = true))
            }

            // Show at most six dates at once, scrolled to the newest ones.
            if (dateTextList.size > 6) {

                // Worked case with 15 dates: offset is 9 and scale is 15 / 6 = 2.5, so the visible
                // width covers about six x steps. moveViewToX(9) then puts the view's left edge at
                // x 9, leaving the last dates in view.
                val offset = dateTextList.size - 6
                val scale = if (dateTextList.size > 6) dateTextList.size / 6f else 1f
                chartView.run {
                    // zoom multiplies the x scale around the screen origin while leaving y at 1,
                    // so the viewport shows only part of the x range and the rest is reached by
                    // scrolling.
                    zoom(scale, 1f, 0f, 0f)
                    moveViewToX(offset.toFloat())
                }

            } else {
                // Six or fewer dates fit at scale 1, with the view placed at the start of the x
                // axis.
                val scale = 1f

                chartView.run {
                    zoom(scale, 1f, 0f, 0f)
                    moveViewToX(0f)
                }

            }
        }

        // Steps from here on apply whether or not there was data.
        chartView.setBackgroundColor(resources.getColor(R.color.white_bg))


        // PAINT_INFO is the paint the chart uses for its no-data message, so this recolours the
        // content_is_empty text.
        val p: Paint = chartView.getPaint(Chart.PAINT_INFO)
        p.setColor(resources.getColor(R.color.text_color_grey2))
        chartView.setPaint(p, Chart.PAINT_INFO)

        chartView.legend.isEnabled = false

        // Fixed zero offsets replace the library's automatically computed margins, so the plot
        // fills the whole view. With the left labels hidden and the x labels drawn inside, no
        // margin is needed for text.
        chartView.setViewPortOffsets(0.0f, 0.0f, 0.0f, 0.0f)

        // invalidate forces a redraw so the new data, zoom and styling are shown.
        chartView.invalidate()

    }

    // Returns the value plotted for currentShownType, read from allInfo. Only GOT and GPT are read
    // from the record, and a null field yields null.
    private fun getShownValue(
        currentShownType: MeasureType2,
        allInfo: UserLiverFunctionIndex
    ): Float? {
        return when (currentShownType) {
            MeasureType2.LIVER_FUNCTION_INDEX_GOT -> {
                // The number is passed through AppUtils.decimalFormat as text and parsed back, so
                // the returned Float carries the formatting applied by that shared formatter.
                allInfo.GOT?.let { AppUtils.getDecimalFormat().format(it).toFloat() }
            }
            MeasureType2.LIVER_FUNCTION_INDEX_GPT -> {
                // Same conversion as for GOT, reading the GPT field instead.
                allInfo.GPT?.let { AppUtils.getDecimalFormat().format(it).toFloat() }
            }
            MeasureType2.WEIGHT,
            MeasureType2.SLEEP_ADVICE,
            MeasureType2.BODY_FAT,
            MeasureType2.VISCERAL_FAT,
            MeasureType2.SKELETAL_MUSCLE,
            MeasureType2.BODY_AGE,
            MeasureType2.BMI,
            MeasureType2.BMR,
            MeasureType2.BODY_MUSCLE,
            MeasureType2.BODY_BONE,
            MeasureType2.BODY_WATER,
            MeasureType2.UNKNOWN,
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC,
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC,
            MeasureType2.BLOOD_PRESSURE_ALL,
            MeasureType2.HEART_BEAT,
            MeasureType2.RESTING_HEART_RATE,
            MeasureType2.SLEEP,
            MeasureType2.CURRENT_AGE,
            MeasureType2.CURRENT_HEIGHT,
            MeasureType2.WAIST_HIP_ALL,
            MeasureType2.WAIST_CIRCUMFERENCE,
            MeasureType2.HIP_CIRCUMFERENCE,
            MeasureType2.WAIST_HIP_RATIO,
            MeasureType2.TRIGLYCERIDES,
            MeasureType2.TOTAL_CHOLESTEROL,
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL,
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL,
            MeasureType2.BLOOD_SUGAR,
            MeasureType2.BLOOD_SUGAR_LIMOSIS,
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL,
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL,
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE,
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE,
            MeasureType2.HRV_SDNN,
            MeasureType2.HRV_F_RATIO,
            MeasureType2.HRR_DROP_DOWN_2_MINS,
            MeasureType2.HRR_HALF_LIFE,
            MeasureType2.URIC_ACID,
            MeasureType2.INBODY_SCORE,
            MeasureType2.INBODY_WEIGHT,
            MeasureType2.INBODY_BMI,
            MeasureType2.INBODY_TOTAL_BODY_WATER,
            MeasureType2.INBODY_PROTEIN,
            MeasureType2.INBODY_MINERALS,
            MeasureType2.INBODY_BODY_FAT_MASS,
            MeasureType2.INBODY_BODY_FAT_PERCENT,
            MeasureType2.INBODY_SKELETAL_MUSCLE_MASS,
            MeasureType2.INBODY_OBESITY_DEGREE,
            MeasureType2.INBODY_BMR,
            MeasureType2.INBODY_VISCERAL_FAT_LEVEL,
            MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT,
            MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT,
            MeasureType2.INBODY_FFM_PERCENT_TRUNK,
            MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT,
            MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT,
            MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT,
            MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT,
            MeasureType2.INBODY_BFM_PERCENT_TRUNK,
            MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT,
            MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT,
            MeasureType2.STRESS_ALL_DAY,
            MeasureType2.STRESS_AWAKE_TIME,
            MeasureType2.VO2MAX,
            MeasureType2.EASY_DOCTOR_ECG,
            MeasureType2.OXIMETRY,
            MeasureType2.BODYGO_Ag_2,
            MeasureType2.BODYGO_Ag_3,
            MeasureType2.BODYGO_Ag_4,
            MeasureType2.BODYGO_Ag_5,
            MeasureType2.BODYGO_Ag_6,
            MeasureType2.BODYGO_Ag_7,
            MeasureType2.BODYGO_Aof_1,
            MeasureType2.BODYGO_Aof_2,
            MeasureType2.BODYGO_Aof_3,
            MeasureType2.BODYGO_Aof_4,
            MeasureType2.BODYGO_Aof_5,
            MeasureType2.BODYGO_Aof_6,
            MeasureType2.BODYGO_Aof_7,
            MeasureType2.CURRENT_GENDER,
            MeasureType2.RESPIRATION,
            MeasureType2.ACCUNIQ_SCORE,
            MeasureType2.ACCUNIQ_WEIGHT,
            MeasureType2.ACCUNIQ_BMI,
            MeasureType2.ACCUNIQ_TOTAL_BODY_WATER,
            MeasureType2.ACCUNIQ_PROTEIN,
            MeasureType2.ACCUNIQ_MINERALS,
            MeasureType2.ACCUNIQ_BODY_FAT_MASS,
            MeasureType2.ACCUNIQ_BODY_FAT_PERCENT,
            MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS,
            MeasureType2.ACCUNIQ_OBESITY_DEGREE,
            MeasureType2.ACCUNIQ_BMR,
            MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL,
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT,
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT,
            MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK,
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT,
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT,
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT,
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT,
            MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK,
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT,
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT,
            MeasureType2.TANITA_WEIGHT,
            MeasureType2.TANITA_BMI,
            MeasureType2.TANITA_BODY_FAT_PERCENT,
            MeasureType2.TANITA_MUSCLEMASS,
            MeasureType2.DIABETES_INSULIN,
            MeasureType2.DIABETES_HBA1C,
            MeasureType2.DIABETES_HOMAIR,
            MeasureType2.KIDNEY_FUNCTION_CREATININE,
            MeasureType2.KIDNEY_FUNCTION_EGFR,
            MeasureType2.TANITA_SKELETAL_MUSCLE_MASS,
            MeasureType2.TANITA_FFM_ARM_RIGHT,
            MeasureType2.TANITA_FFM_ARM_LEFT,
            MeasureType2.TANITA_FFM_TRUNK,
            MeasureType2.TANITA_FFM_LEG_RIGHT,
            MeasureType2.TANITA_FFM_LEG_LEFT,
            MeasureType2.TANITA_BFM_ARM_RIGHT,
            MeasureType2.TANITA_BFM_ARM_LEFT,
            MeasureType2.TANITA_BFM_TRUNK,
            MeasureType2.TANITA_BFM_LEG_RIGHT,
            MeasureType2.TANITA_BFM_LEG_LEFT,
            MeasureType2.TANITA_FATMASS,
            MeasureType2.TANITA_FATFREEMASS,
            MeasureType2.TANITA_MUSCLESCORE,
            MeasureType2.TANITA_BONEMASS,
            MeasureType2.TANITA_TBW,
            MeasureType2.TANITA_TBWP,
            MeasureType2.TANITA_ICW,
            MeasureType2.TANITA_ECW,
            MeasureType2.TANITA_ECWP,
            MeasureType2.TANITA_STANDARDBODYWEIGHT,
            MeasureType2.TANITA_DEGREE_OF_OBESITY,
            MeasureType2.TANITA_STANDARDFATP,
            MeasureType2.TANITA_STANDARDMUSCLEMASS,
            MeasureType2.TANITA_VISCERALFATRATING,
            MeasureType2.TANITA_LEGMUSCLESCORE,
            MeasureType2.TANITA_BMRKCAL,
            MeasureType2.TANITA_BMRKJ,
            MeasureType2.TANITA_BMRSCORE,
            MeasureType2.TANITA_METABOLICAGE,
            MeasureType2.TANITA_SMI,
            MeasureType2.TANITA_MUSCLEMASSBALANCEARM,
            MeasureType2.TANITA_MUSCLEMASSBALANCELER,
            MeasureType2.TANITA_TARGETBODYFATP,
            MeasureType2.TANITA_PREDICTEDWEIGHT,
            MeasureType2.TANITA_PREDITEDFATMASS,
            MeasureType2.TANITA_FATTOLOSEORGAIN,
            MeasureType2.TANITA_RLFATP,
            MeasureType2.TANITA_RLFATMASS,
            MeasureType2.TANITA_RLFATFREEMASS,
            MeasureType2.TANITA_RLMUSCLEMASS,
            MeasureType2.TANITA_RLFATPSCORE,
            MeasureType2.TANITA_RLMUSCLEMASSSCORE,
            MeasureType2.TANITA_LLFATP,
            MeasureType2.TANITA_LLFATMASS,
            MeasureType2.TANITA_LLFATFREEMASS,
            MeasureType2.TANITA_LLMUSCLEMASS,
            MeasureType2.TANITA_LLFATPSCORE,
            MeasureType2.TANITA_LLMUSCLEMASSSCORE,
            MeasureType2.TANITA_RAFATP,
            MeasureType2.TANITA_RAFATMASS,
            MeasureType2.TANITA_RAFATFREEMASS,
            MeasureType2.TANITA_RAMUSCLEMASS,
            MeasureType2.TANITA_RAFATPSCORE,
            MeasureType2.TANITA_RAMUSCLEMASSSCORE,
            MeasureType2.TANITA_LAFATP,
            MeasureType2.TANITA_LAFATMASS,
            MeasureType2.TANITA_LAFATFREEMASS,
            MeasureType2.TANITA_LAMUSCLEMASS,
            MeasureType2.TANITA_LAFATPSCORE,
            MeasureType2.TANITA_LAMUSCLEMASSSCORE,
            MeasureType2.TANITA_TFATP,
            MeasureType2.TANITA_TFATMASS,
            MeasureType2.TANITA_TFATFREEMASS,
            MeasureType2.TANITA_TMUSCLEMASS,
            MeasureType2.TANITA_TFATPSCORE,
            MeasureType2.TANITA_TMUSCLEMASSSCORE -> TODO()
            else -> null
        }
    }

/*
 * Builds chart data and display values for a history screen of physiological measurements, and
 * lets stored manual records be flagged as synced. createLineData wraps one series into a styled
 * single-dataset LineData, while createBarData pairs two series into one BarData with separate
 * colours and formatters. getDisplayValue reads a single metric out of a body-composition Payload,
 * chosen by MeasureType2, and rounds it through the app's decimal format. markAllUploaded works on
 * the shared recyclerView and measureDataList fields, so both must already be populated by the
 * time it runs.
 */
  // Function to mark all data as uploaded
  private fun markAllUploaded() {
    // With no adapter attached, nothing is changed and no toast appears, so the records keep their
    // old upload flags.
    if (recyclerView?.adapter != null) {
      measureDataList.forEach {
        // The cast throws ClassCastException at the first element of another type, which leaves
        // earlier elements already flagged and skips the redraw.
        val measureDateList = (it as MeasureManualDataToStore<*>)
        // The flag is changed in place on each record, so the redraw only shows it if the
        // adapter's rows are these same objects.
        measureDateList.isUpload = true
      }
      // A full refresh is used because every row may have changed; with an empty list this still
      // redraws and still shows the toast.
      recyclerView!!.adapter!!.notifyDataSetChanged()
      // The confirmation comes only after the flags are set and the list is refreshed, and it
      // appears even if the list was empty.
      ToastHelper.showToast(this@PhysiologicalInfoHistoryActivity, getString(R.string.data_marked_as_synced))
    }
  }

  /**
   * Creates line chart data from a list of entries and a chart name.
   *
   * @param chartEntries The list of entries for the line chart.
   * @param chartName The name of the line chart.
   * @return The created line chart data.
   */
  private fun createLineData(
    chartEntries: ArrayList<Entry>,
    chartName: String
  ): LineData {
    // Create a dataset with the provided entries and name.
    val set = LineDataSet(chartEntries, chartName)

    // Set the color and width of the line
    set.color = resources.getColor(R.color.measurement_color)
    // Line width is in dp, so 2.5f gives a slightly heavy line that stays visible next to the 5f
    // circles.
    set.lineWidth = 2.5f

    // Set the color and size of the points (circles)
    set.setCircleColor(resources.getColor(R.color.measurement_color))
    // Circle radius is also in dp; with values drawn above each point, a larger radius pushes the
    // labels further from the line.
    set.circleRadius = 5f

    // Set the fill color for the area under the line
    set.fillColor = resources.getColor(R.color.measurement_color)

    // Enable data value labels and set their text size and color
    set.setDrawValues(true)
    // Value text size is in dp; the same 10f is used for the bar labels in createBarData, so both
    // chart types look alike.
    set.valueTextSize = 10f
    set.valueTextColor = resources.getColor(R.color.black)

    // Enable drawing filled area under the line
    set.setDrawFilled(true)
    set.fillColor = resources.getColor(R.color.measurement_color)
    // Alpha runs from 0 to 255, so 127 makes the fill about half transparent and keeps grid lines
    // visible beneath it.
    set.fillAlpha = 127

    // Set the axis dependency for the dataset
    set.axisDependency = YAxis.AxisDependency.LEFT

    // Set the value formatter for the dataset
    set.valueFormatter = FloatLabelFormatter()

    // Create the line data and add the dataset to it
    val data = LineData()
    // Only one dataset is ever added, so callers that need several lines must build LineData
    // themselves or add sets to the returned object.
    data.addDataSet(set)
    // A new LineData is built on each call, so the styling above never leaks between charts that
    // share this activity.
    return data
  }

  /**
   * Creates bar chart data from two sets of entries.
   *
   * @param firstChartEntries The first set of entries for the bar chart.
   * @param firstChartName The name of the first bar chart.
   * @param firstChartColor The color of the first bar chart.
   * @param firstBarTextColor The text color of the first bar chart.
   * @param secondChartEntries The second set of entries for the bar chart.
   * @param secondChartName The name of the second bar chart.
   * @param secondChartColor The color of the second bar chart.
   * @param secondBarTextColor The text color of the second bar chart.
   * @return The created bar chart data.
   */
  private fun createBarData(
    firstChartEntries: ArrayList<BarEntry>,
    firstChartName: String,
    firstChartColor: Int,
    firstBarTextColor: Int,
    secondChartEntries: ArrayList<BarEntry>,
    secondChartName: String,
    secondChartColor: Int,
    secondBarTextColor: Int
  ): BarData {
    // Create a dataset with the first entries and name.
    val highPressureSet = BarDataSet(firstChartEntries, firstChartName)
    // Both sets take their colours from the caller as resolved colour ints, not resource ids,
    // unlike createLineData, which resolves its own resources.
    highPressureSet.color = firstChartColor // Set the color of the first bar chart.
    highPressureSet.valueTextColor = firstBarTextColor // Set the text color of the first bar chart.
    highPressureSet.valueTextSize = 10f // Set the text size of the first bar chart.
    // The first and second sets use different formatter classes, so their labels can be formatted
    // differently even for equal values.
    highPressureSet.valueFormatter = FloatLabelFormatterAlt() // Set the value formatter for the first bar chart.

    // Create a dataset with the second entries and name.
    val lowPressureSet = BarDataSet(secondChartEntries, secondChartName)
    lowPressureSet.color = secondChartColor // Set the color of the second bar chart.
    lowPressureSet.valueTextColor = secondBarTextColor // Set the text color of the second bar chart.
    lowPressureSet.valueTextSize = 10f // Set the text size of the second bar chart.
    // Swapping the first and second arguments also swaps which formatter each series gets, not
    // only its colour.
    lowPressureSet.valueFormatter = FloatLabelFormatterThird() // Set the value formatter for the second bar chart.

    // Combine both datasets into one BarData object.
    val data = BarData(highPressureSet, lowPressureSet)
    // Bar width is in x-axis units, so two bars of 0.4 fill 0.8 of each unit; if both sets use the
    // same x values, they overlap unless the caller groups them, for example with
    // BarData.groupBars.
    data.barWidth = 0.4f // Set the width of the bars in the chart.

    // Dataset order is kept: the first set is index 0 and the second is index 1 in the returned
    // BarData.
    return data
  }

  /**
   * The whole-body metrics are formatted without a null check, while the ten segment percentages
   * return null when the field is null or 0, so a missing or zero segment produces no value
   * instead of a zero point. Each value goes through the app's DecimalFormat and is then parsed
   * back, so the result is rounded to that format's precision: with one fraction digit, 23.46
   * becomes "23.5" and then 23.5f.
   */
  private fun getDisplayValue(
    currentShownType: MeasureType2,
    inbodyDataFrom270: Payload
  ): Float? {
    when (currentShownType) {
      MeasureType2.ACCUNIQ_BMI -> return AppUtils.getDecimalFormat().format(inbodyDataFrom270.bmi).toFloat()
      // Zero is treated the same as missing here. Failing either check skips the return and falls
      // through to the null at the end of the method.
      MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> if (inbodyDataFrom270.leftLegFatPercentage != null && inbodyDataFrom270.leftLegFatPercentage != 0) return AppUtils.getDecimalFormat().format(inbodyDataFrom270.leftLegFatPercentage).toFloat()
      MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> if (inbodyDataFrom270.rightLegFatPercentage != null && inbodyDataFrom270.rightLegFatPercentage != 0) return AppUtils.getDecimalFormat().format(inbodyDataFrom270.rightLegFatPercentage).toFloat()
      MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK -> if (inbodyDataFrom270.trunkFatPercentage != null && inbodyDataFrom270.trunkFatPercentage != 0) return AppUtils.getDecimalFormat().format(inbodyDataFrom270.trunkFatPercentage).toFloat()
      MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> if (inbodyDataFrom270.leftHandFatPercentage != null && inbodyDataFrom270.leftHandFatPercentage != 0) return AppUtils.getDecimalFormat().format(inbodyDataFrom270.leftHandFatPercentage).toFloat()
      MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> if (inbodyDataFrom270.rightHandFatPercentage != null && inbodyDataFrom270.rightHandFatPercentage != 0) return AppUtils.getDecimalFormat().format(inbodyDataFrom270.rightHandFatPercentage).toFloat()
      MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> if (inbodyDataFrom270.leftLegMusclePercentage != null && inbodyDataFrom270.leftLegMusclePercentage != 0) return AppUtils.getDecimalFormat().format(inbodyDataFrom270.leftLegMusclePercentage).toFloat()
      MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> if (inbodyDataFrom270.rightLegMusclePercentage != null && inbodyDataFrom270.rightLegMusclePercentage != 0) return AppUtils.getDecimalFormat().format(inbodyDataFrom270.rightLegMusclePercentage).toFloat()
      MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK -> if (inbodyDataFrom270.trunkMusclePercentage != null && inbodyDataFrom270.trunkMusclePercentage != 0) return AppUtils.getDecimalFormat().format(inbodyDataFrom270.trunkMusclePercentage).toFloat()
      MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> if (inbodyDataFrom270.leftHandMusclePercentage != null && inbodyDataFrom270.leftHandMusclePercentage != 0) return AppUtils.getDecimalFormat().format(inbodyDataFrom270.leftHandMusclePercentage).toFloat()
      MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> if (inbodyDataFrom270.rightHandMusclePercentage != null && inbodyDataFrom270.rightHandMusclePercentage != 0) return AppUtils.getDecimalFormat().format(inbodyDataFrom270.rightHandMusclePercentage).toFloat()
      // The remaining whole-body metrics below are returned directly from their Payload fields,
      // with no zero filter.
      MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL -> return AppUtils.getDecimalFormat().format(inbodyDataFrom270.visceralFatLevel).toFloat()
      MeasureType2.ACCUNIQ_BMR -> return AppUtils.getDecimalFormat().format(inbodyDataFrom270.bmr).toFloat()
      MeasureType2.ACCUNIQ_OBESITY_DEGREE -> return AppUtils.getDecimalFormat().format(inbodyDataFrom270.obesity).toFloat()
      MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS -> return AppUtils.getDecimalFormat().format(inbodyDataFrom270.skeletonWeight).toFloat()
      MeasureType2.ACCUNIQ_BODY_FAT_PERCENT -> return AppUtils.getDecimalFormat().format(inbodyDataFrom270.bfp).toFloat()
      MeasureType2.ACCUNIQ_BODY_FAT_MASS -> return AppUtils.getDecimalFormat().format(inbodyDataFrom270.fatWeight).toFloat()
      MeasureType2.ACCUNIQ_MINERALS -> return AppUtils.getDecimalFormat().format(inbodyDataFrom270.minerals).toFloat()
      MeasureType2.ACCUNIQ_PROTEIN -> return AppUtils.getDecimalFormat().format(inbodyDataFrom270.protein).toFloat()
      MeasureType2.ACCUNIQ_TOTAL_BODY_WATER -> return AppUtils.getDecimalFormat().format(inbodyDataFrom270.bodyWater).toFloat()
      MeasureType2.ACCUNIQ_SCORE -> return AppUtils.getDecimalFormat().format(inbodyDataFrom270.bodyScore).toFloat()
      MeasureType2.INBODY_BMI -> TODO()
      MeasureType2.ACCUNIQ_WEIGHT -> return AppUtils.getDecimalFormat().format(inbodyDataFrom270.weight).toFloat()
      MeasureType2.INBODY_WEIGHT -> TODO()
      MeasureType2.INBODY_SCORE -> TODO()
      MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT -> TODO()
      MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT -> TODO()
      MeasureType2.INBODY_BFM_PERCENT_TRUNK -> TODO()
      MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT -> TODO()
      MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT -> TODO()
      MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT -> TODO()
      MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT -> TODO()
      MeasureType2.INBODY_FFM_PERCENT_TRUNK -> TODO()
      MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> TODO()
      MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> TODO()
      MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> TODO()
      MeasureType2.INBODY_BMR -> TODO()
      MeasureType2.INBODY_OBESITY_DEGREE -> TODO()
      MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> TODO()
      MeasureType2.INBODY_BODY_FAT_PERCENT -> TODO()
      MeasureType2.INBODY_BODY_FAT_MASS -> TODO()
      MeasureType2.INBODY_MINERALS -> TODO()
      MeasureType2.INBODY_PROTEIN -> TODO()
      MeasureType2.INBODY_TOTAL_BODY_WATER -> TODO()
      MeasureType2.WEIGHT -> TODO()
      MeasureType2.BODY_FAT -> TODO()
      MeasureType2.VISCERAL_FAT -> TODO()
      MeasureType2.SKELETAL_MUSCLE -> TODO()
      MeasureType2.BODY_AGE -> TODO()
      MeasureType2.BMI -> TODO()
      MeasureType2.BMR -> TODO()
      MeasureType2.BODY_MUSCLE -> TODO()
      MeasureType2.BODY_BONE -> TODO()
      MeasureType2.BODY_WATER -> TODO()
      MeasureType2.UNKNOWN -> TODO()
      MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> TODO()
      MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> TODO()
      MeasureType2.BLOOD_PRESSURE_ALL -> TODO()
      MeasureType2.HEART_BEAT -> TODO()
      MeasureType2.RESTING_HEART_RATE -> TODO()
      MeasureType2.SLEEP -> TODO()
      MeasureType2.CURRENT_AGE -> TODO()
      MeasureType2.CURRENT_HEIGHT -> TODO()
      MeasureType2.WAIST_HIP_ALL -> TODO()
      MeasureType2.WAIST_CIRCUMFERENCE -> TODO()
      MeasureType2.HIP_CIRCUMFERENCE -> TODO()
      MeasureType2.WAIST_HIP_RATIO -> TODO()
      MeasureType2.TRIGLYCERIDES -> TODO()
      MeasureType2.TOTAL_CHOLESTEROL -> TODO()
      MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> TODO()
      MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> TODO()
      MeasureType2.BLOOD_SUGAR -> TODO()
      MeasureType2.BLOOD_SUGAR_LIMOSIS -> TODO()
      MeasureType2.BLOOD_SUGAR_BEFORE_MEAL -> TODO()
      MeasureType2.BLOOD_SUGAR_AFTER_MEAL -> TODO()
      MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE -> TODO()
      MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE -> TODO()
      MeasureType2.HRV_SDNN -> TODO()
      MeasureType2.HRV_F_RATIO -> TODO()
      MeasureType2.HRR_DROP_DOWN_2_MINS -> TODO()
      MeasureType2.HRR_HALF_LIFE -> TODO()
      MeasureType2.URIC_ACID -> TODO()
      MeasureType2.STRESS_ALL_DAY -> TODO()
      MeasureType2.STRESS_AWAKE_TIME -> TODO()
      MeasureType2.SLEEP_ADVICE -> TODO()
      MeasureType2.VO2MAX -> TODO()
      MeasureType2.EASY_DOCTOR_ECG -> TODO()
      MeasureType2.OXIMETRY -> TODO()
      MeasureType2.BODYGO_Ag_2 -> TODO()
      MeasureType2.BODYGO_Ag_3 -> TODO()
      MeasureType2.BODYGO_Ag_4 -> TODO()
      MeasureType2.BODYGO_Ag_5 -> TODO()
      MeasureType2.BODYGO_Ag_6 -> TODO()
      MeasureType2.BODYGO_Ag_7 -> TODO()
      MeasureType2.BODYGO_Aof_1 -> TODO()
      MeasureType2.BODYGO_Aof_2 -> TODO()
      MeasureType2.BODYGO_Aof_3 -> TODO()
      MeasureType2.BODYGO_Aof_4 -> TODO()
      MeasureType2.BODYGO_Aof_5 -> TODO()
      MeasureType2.BODYGO_Aof_6 -> TODO()
      MeasureType2.BODYGO_Aof_7 -> TODO()
      MeasureType2.CURRENT_GENDER -> TODO()
      MeasureType2.RESPIRATION -> TODO()
      MeasureType2.DIABETES_INSULIN -> TODO()
      MeasureType2.DIABETES_HBA1C -> TODO()
      MeasureType2.DIABETES_HOMAIR -> TODO()
      MeasureType2.LIVER_FUNCTION_INDEX_GOT -> TODO()
      MeasureType2.LIVER_FUNCTION_INDEX_GPT -> TODO()
      MeasureType2.KIDNEY_FUNCTION_CREATININE -> TODO()
      MeasureType2.KIDNEY_FUNCTION_EGFR -> TODO()
      else -> {
        // Catches any MeasureType2 constant not listed above and returns null, so a newly added
        // type gives no value.
        return null
      }
    }
    // Reached only when a segment-percentage branch fails its null-or-zero check, since every
    // other branch either returns or throws.
    return null
  }

/*
 * Backs a history screen for physiological readings, where the only logic shown turns a selected
 * measurement type and a BloodLipids record into a nullable Float. Each of the four lipid types
 * reads its own field of the record, loses any fractional part by passing through Int, and comes
 * back as a Float. A null field, or a type that none of the branches names, yields null. The
 * mapping keeps no state and depends only on its two arguments, so it can be called in any order
 * and at any point in the activity's lifecycle.
 */
    // Returns the blood lipid value for the lipid types; the other listed types are not implemented and throw.
    private fun getBloodLipidValue(currentShownType: MeasureType2, allInfo: BloodLipids): Float? {
        // The when is used as an expression, and the chosen branch's value is returned directly.
        // The trailing else branch catches every MeasureType2 constant not named here and returns
        // null, so an unlisted type reads the same as a missing lipid field.
        return when (currentShownType) {
            MeasureType2.WEIGHT -> TODO()
            MeasureType2.BODY_FAT -> TODO()
            MeasureType2.VISCERAL_FAT -> TODO()
            MeasureType2.SKELETAL_MUSCLE -> TODO()
            MeasureType2.BODY_AGE -> TODO()
            MeasureType2.BMI -> TODO()
            MeasureType2.BMR -> TODO()
            MeasureType2.BODY_MUSCLE -> TODO()
            MeasureType2.BODY_BONE -> TODO()
            MeasureType2.BODY_WATER -> TODO()
            MeasureType2.UNKNOWN -> TODO()
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> TODO()
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> TODO()
            MeasureType2.BLOOD_PRESSURE_ALL -> TODO()
            MeasureType2.HEART_BEAT -> TODO()
            MeasureType2.RESTING_HEART_RATE -> TODO()
            MeasureType2.SLEEP -> TODO()
            MeasureType2.CURRENT_AGE -> TODO()
            MeasureType2.CURRENT_HEIGHT -> TODO()
            MeasureType2.WAIST_HIP_ALL -> TODO()
            MeasureType2.WAIST_CIRCUMFERENCE -> TODO()
            MeasureType2.HIP_CIRCUMFERENCE -> TODO()
            MeasureType2.WAIST_HIP_RATIO -> TODO()
            // Each safe call stops at the first null, so an absent triglycerides value returns
            // null without calling toInt. If the field holds a Double such as 152.8, toInt
            // truncates toward zero to 152 and toFloat gives 152.0f, so the caller never sees a
            // fraction.
            MeasureType2.TRIGLYCERIDES -> allInfo.triglycerides?.toInt()?.toFloat()
            // Total cholesterol goes through the same conversion. Two readings that differ only
            // after the decimal point, such as 199.2 and 199.9, both map to 199.0f.
            MeasureType2.TOTAL_CHOLESTEROL -> allInfo.totalCholesterol?.toInt()?.toFloat()
            // The chain continues on the next line. Because the whole chain is the branch value, a
            // null at any step becomes the method's result.
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> allInfo.highDensityLipoproteinCholesterol?.toInt()
                ?.toFloat()
            // These four lipid branches are the only ones that read allInfo. A record whose lipid
            // fields are all null therefore makes every branch that returns a value return null.
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> allInfo.lowDensityLipoproteinCholesterol?.toInt()
                ?.toFloat()
            MeasureType2.BLOOD_SUGAR -> TODO()
            MeasureType2.BLOOD_SUGAR_LIMOSIS -> TODO()
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL -> TODO()
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL -> TODO()
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE -> TODO()
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE -> TODO()
            MeasureType2.HRV_SDNN -> TODO()
            MeasureType2.HRV_F_RATIO -> TODO()
            MeasureType2.HRR_DROP_DOWN_2_MINS -> TODO()
            MeasureType2.HRR_HALF_LIFE -> TODO()
            MeasureType2.URIC_ACID -> TODO()
            MeasureType2.INBODY_SCORE -> TODO()
            MeasureType2.INBODY_WEIGHT -> TODO()
            MeasureType2.INBODY_BMI -> TODO()
            MeasureType2.INBODY_TOTAL_BODY_WATER -> TODO()
            MeasureType2.INBODY_PROTEIN -> TODO()
            MeasureType2.INBODY_MINERALS -> TODO()
            MeasureType2.INBODY_BODY_FAT_MASS -> TODO()
            MeasureType2.INBODY_BODY_FAT_PERCENT -> TODO()
            MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> TODO()
            MeasureType2.INBODY_OBESITY_DEGREE -> TODO()
            MeasureType2.INBODY_BMR -> TODO()
            MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_TRUNK -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_TRUNK -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT -> TODO()
            MeasureType2.STRESS_ALL_DAY -> TODO()
            MeasureType2.STRESS_AWAKE_TIME -> TODO()
            MeasureType2.SLEEP_ADVICE -> TODO()
            MeasureType2.VO2MAX -> TODO()
            MeasureType2.EASY_DOCTOR_ECG -> TODO()
            MeasureType2.OXIMETRY -> TODO()
            MeasureType2.BODYGO_Ag_2 -> TODO()
            MeasureType2.BODYGO_Ag_3 -> TODO()
            MeasureType2.BODYGO_Ag_4 -> TODO()
            MeasureType2.BODYGO_Ag_5 -> TODO()
            MeasureType2.BODYGO_Ag_6 -> TODO()
            MeasureType2.BODYGO_Ag_7 -> TODO()
            MeasureType2.BODYGO_Aof_1 -> TODO()
            MeasureType2.BODYGO_Aof_2 -> TODO()
            MeasureType2.BODYGO_Aof_3 -> TODO()
            MeasureType2.BODYGO_Aof_4 -> TODO()
            MeasureType2.BODYGO_Aof_5 -> TODO()
            MeasureType2.BODYGO_Aof_6 -> TODO()
            MeasureType2.BODYGO_Aof_7 -> TODO()
            MeasureType2.CURRENT_GENDER -> TODO()
            MeasureType2.RESPIRATION -> TODO()
            MeasureType2.ACCUNIQ_SCORE -> TODO()
            MeasureType2.ACCUNIQ_WEIGHT -> TODO()
            MeasureType2.ACCUNIQ_BMI -> TODO()
            MeasureType2.ACCUNIQ_TOTAL_BODY_WATER -> TODO()
            MeasureType2.ACCUNIQ_PROTEIN -> TODO()
            MeasureType2.ACCUNIQ_MINERALS -> TODO()
            MeasureType2.ACCUNIQ_BODY_FAT_MASS -> TODO()
            MeasureType2.ACCUNIQ_BODY_FAT_PERCENT -> TODO()
            MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS -> TODO()
            MeasureType2.ACCUNIQ_OBESITY_DEGREE -> TODO()
            MeasureType2.ACCUNIQ_BMR -> TODO()
            MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL -> TODO()
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> TODO()
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> TODO()
            MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK -> TODO()
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> TODO()
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> TODO()
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> TODO()
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> TODO()
            MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK -> TODO()
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> TODO()
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> TODO()
            MeasureType2.TANITA_WEIGHT -> TODO()
            MeasureType2.TANITA_BMI -> TODO()
            MeasureType2.TANITA_BODY_FAT_PERCENT -> TODO()
            MeasureType2.TANITA_MUSCLEMASS -> TODO()
            MeasureType2.DIABETES_INSULIN -> TODO()
            MeasureType2.DIABETES_HBA1C -> TODO()
            MeasureType2.DIABETES_HOMAIR -> TODO()
            MeasureType2.LIVER_FUNCTION_INDEX_GOT -> TODO()
            MeasureType2.LIVER_FUNCTION_INDEX_GPT -> TODO()
            MeasureType2.KIDNEY_FUNCTION_CREATININE -> TODO()
            MeasureType2.KIDNEY_FUNCTION_EGFR -> TODO()
            MeasureType2.TANITA_SKELETAL_MUSCLE_MASS -> TODO()
            MeasureType2.TANITA_FFM_ARM_RIGHT -> TODO()
            MeasureType2.TANITA_FFM_ARM_LEFT -> TODO()
            MeasureType2.TANITA_FFM_TRUNK -> TODO()
            MeasureType2.TANITA_FFM_LEG_RIGHT -> TODO()
            MeasureType2.TANITA_FFM_LEG_LEFT -> TODO()
            MeasureType2.TANITA_BFM_ARM_RIGHT -> TODO()
            MeasureType2.TANITA_BFM_ARM_LEFT -> TODO()
            MeasureType2.TANITA_BFM_TRUNK -> TODO()
            MeasureType2.TANITA_BFM_LEG_RIGHT -> TODO()
            MeasureType2.TANITA_BFM_LEG_LEFT -> TODO()
            MeasureType2.TANITA_FATMASS -> TODO()
            MeasureType2.TANITA_FATFREEMASS -> TODO()
            MeasureType2.TANITA_MUSCLESCORE -> TODO()
            MeasureType2.TANITA_BONEMASS -> TODO()
            MeasureType2.TANITA_TBW -> TODO()
            MeasureType2.TANITA_TBWP -> TODO()
            MeasureType2.TANITA_ICW -> TODO()
            MeasureType2.TANITA_ECW -> TODO()
            MeasureType2.TANITA_ECWP -> TODO()
            MeasureType2.TANITA_STANDARDBODYWEIGHT -> TODO()
            MeasureType2.TANITA_DEGREE_OF_OBESITY -> TODO()
            MeasureType2.TANITA_STANDARDFATP -> TODO()
            MeasureType2.TANITA_STANDARDMUSCLEMASS -> TODO()
            MeasureType2.TANITA_VISCERALFATRATING -> TODO()
            MeasureType2.TANITA_LEGMUSCLESCORE -> TODO()
            MeasureType2.TANITA_BMRKCAL -> TODO()
            MeasureType2.TANITA_BMRKJ -> TODO()
            MeasureType2.TANITA_BMRSCORE -> TODO()
            MeasureType2.TANITA_METABOLICAGE -> TODO()
            MeasureType2.TANITA_SMI -> TODO()
            MeasureType2.TANITA_MUSCLEMASSBALANCEARM -> TODO()
            MeasureType2.TANITA_MUSCLEMASSBALANCELER -> TODO()
            MeasureType2.TANITA_TARGETBODYFATP -> TODO()
            MeasureType2.TANITA_PREDICTEDWEIGHT -> TODO()
            MeasureType2.TANITA_PREDITEDFATMASS -> TODO()
            MeasureType2.TANITA_FATTOLOSEORGAIN -> TODO()
            MeasureType2.TANITA_RLFATP -> TODO()
            MeasureType2.TANITA_RLFATMASS -> TODO()
            MeasureType2.TANITA_RLFATFREEMASS -> TODO()
            MeasureType2.TANITA_RLMUSCLEMASS -> TODO()
            MeasureType2.TANITA_RLFATPSCORE -> TODO()
            MeasureType2.TANITA_RLMUSCLEMASSSCORE -> TODO()
            MeasureType2.TANITA_LLFATP -> TODO()
            MeasureType2.TANITA_LLFATMASS -> TODO()
            MeasureType2.TANITA_LLFATFREEMASS -> TODO()
            MeasureType2.TANITA_LLMUSCLEMASS -> TODO()
            MeasureType2.TANITA_LLFATPSCORE -> TODO()
            MeasureType2.TANITA_LLMUSCLEMASSSCORE -> TODO()
            MeasureType2.TANITA_RAFATP -> TODO()
            MeasureType2.TANITA_RAFATMASS -> TODO()
            MeasureType2.TANITA_RAFATFREEMASS -> TODO()
            MeasureType2.TANITA_RAMUSCLEMASS -> TODO()
            MeasureType2.TANITA_RAFATPSCORE -> TODO()
            MeasureType2.TANITA_RAMUSCLEMASSSCORE -> TODO()
            MeasureType2.TANITA_LAFATP -> TODO()
            MeasureType2.TANITA_LAFATMASS -> TODO()
            MeasureType2.TANITA_LAFATFREEMASS -> TODO()
            MeasureType2.TANITA_LAMUSCLEMASS -> TODO()
            MeasureType2.TANITA_LAFATPSCORE -> TODO()
            MeasureType2.TANITA_LAMUSCLEMASSSCORE -> TODO()
            MeasureType2.TANITA_TFATP -> TODO()
            MeasureType2.TANITA_TFATMASS -> TODO()
            MeasureType2.TANITA_TFATFREEMASS -> TODO()
            MeasureType2.TANITA_TMUSCLEMASS -> TODO()
            MeasureType2.TANITA_TFATPSCORE -> TODO()
            MeasureType2.TANITA_TMUSCLEMASSSCORE -> TODO()
            else -> null
        }
    }

/*
 * Declares a history screen for physiological readings whose layout binding is built from
 * ActivityPhysiologicalInfoHistoryBinding and handed to BasePelteVoActivity. It holds two private
 * helpers that turn a stored record into a single Float for the measurement type currently being
 * shown: one for BloodPressure records and one for BloodSugar records. Both return null when the
 * record lacks the reading, so callers must handle a null value. The blood pressure helper can
 * also throw NotImplementedError, so any caller must pass only types that a blood pressure record
 * can answer.
 */
    // Reads the value for the shown type from a blood pressure record; types that a blood
    // pressure record does not carry are not supported.
    private fun getBloodPressureValue(currentShownType: MeasureType2, allInfo: BloodPressure): Float? {
        // The when is used as an expression, so every branch must produce a Float? or throw.
        // Because there is an else branch, the compiler does not force new MeasureType2 constants
        // to be listed. A newly added constant therefore returns null silently instead of failing,
        // so a type a BloodPressure record can answer needs its own branch added here.
        return when (currentShownType) {
            // Each explicitly listed type from here on that has no blood pressure field throws
            // NotImplementedError. The error ends the call instead of returning null, so a caller
            // cannot mistake an unsupported type for a record that simply has no reading.
            MeasureType2.WEIGHT -> throw NotImplementedError()
            MeasureType2.BODY_FAT -> throw NotImplementedError()
            MeasureType2.VISCERAL_FAT -> throw NotImplementedError()
            MeasureType2.SKELETAL_MUSCLE -> throw NotImplementedError()
            MeasureType2.BODY_AGE -> throw NotImplementedError()
            MeasureType2.BMI -> throw NotImplementedError()
            MeasureType2.BMR -> throw NotImplementedError()
            MeasureType2.BODY_MUSCLE -> throw NotImplementedError()
            MeasureType2.BODY_BONE -> throw NotImplementedError()
            MeasureType2.BODY_WATER -> throw NotImplementedError()
            MeasureType2.UNKNOWN -> throw NotImplementedError()
            // The safe call keeps a missing systolic reading as null rather than throwing. A
            // present reading is widened to Float, so a stored 120 comes back as 120.0f.
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> allInfo.systolicBloodPressure?.toFloat()
            // Follows the same rule as the systolic branch: a missing diastolic value gives null,
            // and a value such as 80 gives 80.0f.
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> allInfo.diastolicBloodPressure?.toFloat()
            // The combined blood pressure type has no single field to read on the record, so it
            // throws like the other unsupported types. Callers wanting both numbers must ask for
            // BLOOD_PRESSURE_SYSTOLIC and BLOOD_PRESSURE_DIASTOLIC separately.
            MeasureType2.BLOOD_PRESSURE_ALL -> throw NotImplementedError()
            // Heart rate is the only reading here that does not come from a pressure field. It is
            // taken from beatingOfHeart on the same record, with the same null pass-through and
            // Float widening, so 72 becomes 72.0f.
            MeasureType2.HEART_BEAT -> allInfo.beatingOfHeart?.toFloat()
            // Resting heart rate is a separate type from HEART_BEAT and is not read from
            // beatingOfHeart. Asking a BloodPressure record for it throws.
            MeasureType2.RESTING_HEART_RATE -> throw NotImplementedError()
            MeasureType2.SLEEP -> throw NotImplementedError()
            MeasureType2.CURRENT_AGE -> throw NotImplementedError()
            MeasureType2.CURRENT_HEIGHT -> throw NotImplementedError()
            MeasureType2.WAIST_HIP_ALL -> throw NotImplementedError()
            MeasureType2.WAIST_CIRCUMFERENCE -> throw NotImplementedError()
            MeasureType2.HIP_CIRCUMFERENCE -> throw NotImplementedError()
            MeasureType2.WAIST_HIP_RATIO -> throw NotImplementedError()
            MeasureType2.TRIGLYCERIDES -> throw NotImplementedError()
            MeasureType2.TOTAL_CHOLESTEROL -> throw NotImplementedError()
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> throw NotImplementedError()
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> throw NotImplementedError()
            // Blood sugar types throw here because this helper only reads BloodPressure fields. A
            // blood sugar reading is read from a BloodSugar record through getBloodSugarValue
            // below instead.
            MeasureType2.BLOOD_SUGAR -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_LIMOSIS -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE -> throw NotImplementedError()
            // The heart rate variability and heart rate recovery types also throw, even though
            // they relate to the heart. Only HEART_BEAT maps onto beatingOfHeart.
            MeasureType2.HRV_SDNN -> throw NotImplementedError()
            MeasureType2.HRV_F_RATIO -> throw NotImplementedError()
            MeasureType2.HRR_DROP_DOWN_2_MINS -> throw NotImplementedError()
            MeasureType2.HRR_HALF_LIFE -> throw NotImplementedError()
            MeasureType2.URIC_ACID -> throw NotImplementedError()
            // The InBody, Accuniq and Tanita body composition types from here on all throw, since
            // none of them is a field of a BloodPressure record.
            MeasureType2.INBODY_SCORE -> throw NotImplementedError()
            MeasureType2.INBODY_WEIGHT -> throw NotImplementedError()
            MeasureType2.INBODY_BMI -> throw NotImplementedError()
            MeasureType2.INBODY_TOTAL_BODY_WATER -> throw NotImplementedError()
            MeasureType2.INBODY_PROTEIN -> throw NotImplementedError()
            MeasureType2.INBODY_MINERALS -> throw NotImplementedError()
            MeasureType2.INBODY_BODY_FAT_MASS -> throw NotImplementedError()
            MeasureType2.INBODY_BODY_FAT_PERCENT -> throw NotImplementedError()
            MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> throw NotImplementedError()
            MeasureType2.INBODY_OBESITY_DEGREE -> throw NotImplementedError()
            MeasureType2.INBODY_BMR -> throw NotImplementedError()
            MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> throw NotImplementedError()
            MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.INBODY_FFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.INBODY_BFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.STRESS_ALL_DAY -> throw NotImplementedError()
            MeasureType2.STRESS_AWAKE_TIME -> throw NotImplementedError()
            MeasureType2.SLEEP_ADVICE -> throw NotImplementedError()
            MeasureType2.VO2MAX -> throw NotImplementedError()
            MeasureType2.EASY_DOCTOR_ECG -> throw NotImplementedError()
            MeasureType2.OXIMETRY -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_2 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_3 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_4 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_5 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_6 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_7 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_1 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_2 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_3 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_4 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_5 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_6 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_7 -> throw NotImplementedError()
            MeasureType2.CURRENT_GENDER -> throw NotImplementedError()
            MeasureType2.RESPIRATION -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_SCORE -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_WEIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BMI -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_TOTAL_BODY_WATER -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_PROTEIN -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_MINERALS -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BODY_FAT_MASS -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BODY_FAT_PERCENT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_OBESITY_DEGREE -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BMR -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_WEIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_BMI -> throw NotImplementedError()
            MeasureType2.TANITA_BODY_FAT_PERCENT -> throw NotImplementedError()
            MeasureType2.TANITA_MUSCLEMASS -> throw NotImplementedError()
            MeasureType2.DIABETES_INSULIN -> throw NotImplementedError()
            MeasureType2.DIABETES_HBA1C -> throw NotImplementedError()
            MeasureType2.DIABETES_HOMAIR -> throw NotImplementedError()
            MeasureType2.LIVER_FUNCTION_INDEX_GOT -> throw NotImplementedError()
            MeasureType2.LIVER_FUNCTION_INDEX_GPT -> throw NotImplementedError()
            MeasureType2.KIDNEY_FUNCTION_CREATININE -> throw NotImplementedError()
            MeasureType2.KIDNEY_FUNCTION_EGFR -> throw NotImplementedError()
            MeasureType2.TANITA_SKELETAL_MUSCLE_MASS -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_TRUNK -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_TRUNK -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_FATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_FATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_MUSCLESCORE -> throw NotImplementedError()
            MeasureType2.TANITA_BONEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_TBW -> throw NotImplementedError()
            MeasureType2.TANITA_TBWP -> throw NotImplementedError()
            MeasureType2.TANITA_ICW -> throw NotImplementedError()
            MeasureType2.TANITA_ECW -> throw NotImplementedError()
            MeasureType2.TANITA_ECWP -> throw NotImplementedError()
            MeasureType2.TANITA_STANDARDBODYWEIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_DEGREE_OF_OBESITY -> throw NotImplementedError()
            MeasureType2.TANITA_STANDARDFATP -> throw NotImplementedError()
            MeasureType2.TANITA_STANDARDMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_VISCERALFATRATING -> throw NotImplementedError()
            MeasureType2.TANITA_LEGMUSCLESCORE -> throw NotImplementedError()
            MeasureType2.TANITA_BMRKCAL -> throw NotImplementedError()
            MeasureType2.TANITA_BMRKJ -> throw NotImplementedError()
            MeasureType2.TANITA_BMRSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_METABOLICAGE -> throw NotImplementedError()
            MeasureType2.TANITA_SMI -> throw NotImplementedError()
            MeasureType2.TANITA_MUSCLEMASSBALANCEARM -> throw NotImplementedError()
            MeasureType2.TANITA_MUSCLEMASSBALANCELER -> throw NotImplementedError()
            MeasureType2.TANITA_TARGETBODYFATP -> throw NotImplementedError()
            MeasureType2.TANITA_PREDICTEDWEIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_PREDITEDFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_FATTOLOSEORGAIN -> throw NotImplementedError()
            MeasureType2.TANITA_RLFATP -> throw NotImplementedError()
            MeasureType2.TANITA_RLFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RLFATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RLMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RLFATPSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_RLMUSCLEMASSSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_LLFATP -> throw NotImplementedError()
            MeasureType2.TANITA_LLFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LLFATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LLMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LLFATPSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_LLMUSCLEMASSSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_RAFATP -> throw NotImplementedError()
            MeasureType2.TANITA_RAFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RAFATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RAMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RAFATPSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_RAMUSCLEMASSSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_LAFATP -> throw NotImplementedError()
            MeasureType2.TANITA_LAFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LAFATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LAMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LAFATPSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_LAMUSCLEMASSSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_TFATP -> throw NotImplementedError()
            MeasureType2.TANITA_TFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_TFATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_TMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_TFATPSCORE -> throw NotImplementedError()
            // This is the last explicitly listed type. Any MeasureType2 constant not named above
            // reaches the else branch and yields null, the same result as a supported type whose
            // field is empty.
            MeasureType2.TANITA_TMUSCLEMASSSCORE -> throw NotImplementedError()
            else -> null
        }
    }

    /**
     * Reads the single value stored on a BloodSugar record. The whole record is passed in, and
     * only its bloodSugar field is used to build the result.
     */
    private fun getBloodSugarValue(currentShownType: MeasureType2, allInfo: BloodSugar): Float? {
        // The safe call turns a missing blood sugar value into null instead of throwing. A present
        // value is widened to Float, so a stored 95 comes back as 95.0f. Unlike the blood pressure
        // helper, this method never throws NotImplementedError.
        return allInfo.bloodSugar?.toFloat()
    }

/*
 * Maps a chosen body measurement type onto the matching reading of a BodyFat record so that one
 * metric can be shown at a time. The shown code keeps no state in the activity. Its one helper
 * takes the type and the record and returns a nullable Float. It passes nulls through, converts
 * the fields that are not Float, and throws for types the record does not carry. Callers must pass
 * only the ten body composition types handled first, or be ready to handle that exception.
 */
    // Returns the value of the given measure type from a BodyFat record; types without a value here are not implemented.
    private fun getMetricValue(currentShownType: MeasureType2, allInfo: BodyFat): Float? =
        when (currentShownType) {

            // Fields read without conversion already have a Float type, so a missing weight comes
            // back as null and the caller decides how to show the gap.
            MeasureType2.WEIGHT -> allInfo.weight
            MeasureType2.BODY_FAT -> allInfo.bodyFat
            // The safe call keeps an absent value as null instead of throwing. A stored value of
            // 12 becomes 12.0f, so every branch fits the shared Float? return type.
            MeasureType2.VISCERAL_FAT -> allInfo.visceralFat?.toFloat()
            MeasureType2.SKELETAL_MUSCLE -> allInfo.skeletalMuscle
            // Body age uses the same conversion: an age of 35 becomes 35.0f, and a missing age
            // stays null.
            MeasureType2.BODY_AGE -> allInfo.bodyAge?.toFloat()
            MeasureType2.BMI -> allInfo.bmi
            // BMR is converted the same way, so a stored 1500 is returned as 1500.0f and an absent
            // value as null.
            MeasureType2.BMR -> allInfo.bmr?.toFloat()
            // Muscle, bone and water are read straight from the record as well. Each branch only
            // looks up its own field and never derives it from another, so one type's result does
            // not depend on the other fields being present.
            MeasureType2.BODY_MUSCLE -> allInfo.bodyMuscle
            MeasureType2.BODY_BONE -> allInfo.bodyBone
            // No unit scaling happens here: whatever number the record stores is returned as it
            // is, so a body water of 55.2 comes back as 55.2.
            MeasureType2.BODY_WATER -> allInfo.bodyWater

            MeasureType2.UNKNOWN, MeasureType2.BLOOD_PRESSURE_SYSTOLIC, MeasureType2.BLOOD_PRESSURE_DIASTOLIC,
            MeasureType2.BLOOD_PRESSURE_ALL, MeasureType2.HEART_BEAT, MeasureType2.RESTING_HEART_RATE,
            MeasureType2.SLEEP, MeasureType2.CURRENT_AGE, MeasureType2.CURRENT_HEIGHT, MeasureType2.WAIST_HIP_ALL,
            MeasureType2.WAIST_CIRCUMFERENCE, MeasureType2.HIP_CIRCUMFERENCE, MeasureType2.WAIST_HIP_RATIO,
            MeasureType2.TRIGLYCERIDES, MeasureType2.TOTAL_CHOLESTEROL, MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL,
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL, MeasureType2.BLOOD_SUGAR, MeasureType2.BLOOD_SUGAR_LIMOSIS,
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL, MeasureType2.BLOOD_SUGAR_AFTER_MEAL, MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE,
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE, MeasureType2.HRV_SDNN, MeasureType2.HRV_F_RATIO,
            MeasureType2.HRR_DROP_DOWN_2_MINS, MeasureType2.HRR_HALF_LIFE, MeasureType2.URIC_ACID,
            MeasureType2.INBODY_SCORE, MeasureType2.INBODY_WEIGHT, MeasureType2.INBODY_BMI,
            MeasureType2.INBODY_TOTAL_BODY_WATER, MeasureType2.INBODY_PROTEIN, MeasureType2.INBODY_MINERALS,
            MeasureType2.INBODY_BODY_FAT_MASS, MeasureType2.INBODY_BODY_FAT_PERCENT, MeasureType2.INBODY_SKELETAL_MUSCLE_MASS,
            MeasureType2.INBODY_OBESITY_DEGREE, MeasureType2.INBODY_BMR, MeasureType2.INBODY_VISCERAL_FAT_LEVEL,
            MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT, MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT, MeasureType2.INBODY_FFM_PERCENT_TRUNK,
            MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT, MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT,
            MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT, MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT, MeasureType2.INBODY_BFM_PERCENT_TRUNK,
            MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT, MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT, MeasureType2.STRESS_ALL_DAY,
            MeasureType2.STRESS_AWAKE_TIME, MeasureType2.SLEEP_ADVICE, MeasureType2.VO2MAX, MeasureType2.EASY_DOCTOR_ECG,
            MeasureType2.OXIMETRY, MeasureType2.BODYGO_Ag_2, MeasureType2.BODYGO_Ag_3, MeasureType2.BODYGO_Ag_4,
            MeasureType2.BODYGO_Ag_5, MeasureType2.BODYGO_Ag_6, MeasureType2.BODYGO_Ag_7, MeasureType2.BODYGO_Aof_1,
            MeasureType2.BODYGO_Aof_2, MeasureType2.BODYGO_Aof_3, MeasureType2.BODYGO_Aof_4, MeasureType2.BODYGO_Aof_5,
            MeasureType2.BODYGO_Aof_6, MeasureType2.BODYGO_Aof_7, MeasureType2.CURRENT_GENDER, MeasureType2.RESPIRATION,
            MeasureType2.ACCUNIQ_SCORE, MeasureType2.ACCUNIQ_WEIGHT, MeasureType2.ACCUNIQ_BMI, MeasureType2.ACCUNIQ_TOTAL_BODY_WATER,
            MeasureType2.ACCUNIQ_PROTEIN, MeasureType2.ACCUNIQ_MINERALS, MeasureType2.ACCUNIQ_BODY_FAT_MASS,
            MeasureType2.ACCUNIQ_BODY_FAT_PERCENT, MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS, MeasureType2.ACCUNIQ_OBESITY_DEGREE,
            MeasureType2.ACCUNIQ_BMR, MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL, MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT,
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT, MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK, MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT,
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT, MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT, MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT,
            MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK, MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT, MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT,
            MeasureType2.TANITA_WEIGHT, MeasureType2.TANITA_BMI, MeasureType2.TANITA_BODY_FAT_PERCENT, MeasureType2.TANITA_MUSCLEMASS,
            MeasureType2.DIABETES_INSULIN, MeasureType2.DIABETES_HBA1C, MeasureType2.DIABETES_HOMAIR, MeasureType2.LIVER_FUNCTION_INDEX_GOT,
            MeasureType2.LIVER_FUNCTION_INDEX_GPT, MeasureType2.KIDNEY_FUNCTION_CREATININE,
            MeasureType2.KIDNEY_FUNCTION_EGFR, MeasureType2.TANITA_SKELETAL_MUSCLE_MASS,
            MeasureType2.TANITA_FFM_ARM_RIGHT, MeasureType2.TANITA_FFM_ARM_LEFT,
            MeasureType2.TANITA_FFM_TRUNK, MeasureType2.TANITA_FFM_LEG_RIGHT,
            MeasureType2.TANITA_FFM_LEG_LEFT, MeasureType2.TANITA_BFM_ARM_RIGHT,
            MeasureType2.TANITA_BFM_ARM_LEFT, MeasureType2.TANITA_BFM_TRUNK,
            MeasureType2.TANITA_BFM_LEG_RIGHT, MeasureType2.TANITA_BFM_LEG_LEFT,
            MeasureType2.TANITA_FATMASS, MeasureType2.TANITA_FATFREEMASS,
            MeasureType2.TANITA_MUSCLESCORE, MeasureType2.TANITA_BONEMASS,
            MeasureType2.TANITA_TBW, MeasureType2.TANITA_TBWP,
            MeasureType2.TANITA_ICW, MeasureType2.TANITA_ECW,
            MeasureType2.TANITA_ECWP, MeasureType2.TANITA_STANDARDBODYWEIGHT,
            MeasureType2.TANITA_DEGREE_OF_OBESITY, MeasureType2.TANITA_STANDARDFATP,
            MeasureType2.TANITA_STANDARDMUSCLEMASS, MeasureType2.TANITA_VISCERALFATRATING,
            MeasureType2.TANITA_LEGMUSCLESCORE, MeasureType2.TANITA_BMRKCAL,
            MeasureType2.TANITA_BMRKJ, MeasureType2.TANITA_BMRSCORE,
            MeasureType2.TANITA_METABOLICAGE, MeasureType2.TANITA_SMI,
            MeasureType2.TANITA_MUSCLEMASSBALANCEARM, MeasureType2.TANITA_MUSCLEMASSBALANCELER,
            MeasureType2.TANITA_TARGETBODYFATP, MeasureType2.TANITA_PREDICTEDWEIGHT,
            MeasureType2.TANITA_PREDITEDFATMASS, MeasureType2.TANITA_FATTOLOSEORGAIN,
            MeasureType2.TANITA_RLFATP, MeasureType2.TANITA_RLFATMASS,
            MeasureType2.TANITA_RLFATFREEMASS, MeasureType2.TANITA_RLMUSCLEMASS,
            MeasureType2.TANITA_RLFATPSCORE, MeasureType2.TANITA_RLMUSCLEMASSSCORE,
            MeasureType2.TANITA_LLFATP, MeasureType2.TANITA_LLFATMASS,
            MeasureType2.TANITA_LLFATFREEMASS, MeasureType2.TANITA_LLMUSCLEMASS,
            MeasureType2.TANITA_LLFATPSCORE, MeasureType2.TANITA_LLMUSCLEMASSSCORE,
            MeasureType2.TANITA_RAFATP, MeasureType2.TANITA_RAFATMASS,
            MeasureType2.TANITA_RAFATFREEMASS, MeasureType2.TANITA_RAMUSCLEMASS,
            MeasureType2.TANITA_RAFATPSCORE, MeasureType2.TANITA_RAMUSCLEMASSSCORE,
            MeasureType2.TANITA_LAFATP, MeasureType2.TANITA_LAFATMASS,
            MeasureType2.TANITA_LAFATFREEMASS, MeasureType2.TANITA_LAMUSCLEMASS,
            MeasureType2.TANITA_LAFATPSCORE, MeasureType2.TANITA_LAMUSCLEMASSSCORE,
            MeasureType2.TANITA_TFATP, MeasureType2.TANITA_TFATMASS,
            MeasureType2.TANITA_TFATFREEMASS, MeasureType2.TANITA_TMUSCLEMASS,
            MeasureType2.TANITA_TFATPSCORE, MeasureType2.TANITA_TMUSCLEMASSSCORE -> TODO()

            else -> null
        }

/*
 * Backs an Android history screen for physiological measurements, with three private helpers.
 * getShownValue picks the value for one measure type out of a BodyShape record. refreshView first
 * calls loadShownData and then markYearHeaders(true). buildPageHeader maps a page number to a
 * header string built from string resources: a fixed table title, plus a category line for certain
 * pages. The helpers share no fields, and each one reads only its arguments, its resources or the
 * activity's own methods.
 */
  // Only the waist and hip measures can be read from a BodyShape; other types are not implemented.
  private fun getShownValue(currentShownType: MeasureType2?, allInfo: BodyShape): Float? {
    // A null currentShownType matches no branch and falls to the else branch, so it returns null.
    // Any type not named in the when does the same, so callers must handle a null result as well
    // as a real value.
    when (currentShownType) {
      MeasureType2.WEIGHT -> TODO()
      MeasureType2.BODY_FAT -> TODO()
      MeasureType2.VISCERAL_FAT -> TODO()
      MeasureType2.SKELETAL_MUSCLE -> TODO()
      MeasureType2.BODY_AGE -> TODO()
      MeasureType2.BMI -> TODO()
      MeasureType2.BMR -> TODO()
      MeasureType2.BODY_MUSCLE -> TODO()
      MeasureType2.BODY_BONE -> TODO()
      MeasureType2.BODY_WATER -> TODO()
      MeasureType2.UNKNOWN -> TODO()
      MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> TODO()
      MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> TODO()
      MeasureType2.BLOOD_PRESSURE_ALL -> TODO()
      MeasureType2.HEART_BEAT -> TODO()
      MeasureType2.RESTING_HEART_RATE -> TODO()
      MeasureType2.SLEEP -> TODO()
      MeasureType2.CURRENT_AGE -> TODO()
      MeasureType2.CURRENT_HEIGHT -> TODO()
      MeasureType2.WAIST_HIP_ALL -> TODO()
      // Waist and hip are returned exactly as the BodyShape holds them; no unit conversion or
      // rounding happens here.
      MeasureType2.WAIST_CIRCUMFERENCE -> return allInfo.waist
      MeasureType2.HIP_CIRCUMFERENCE -> return allInfo.hip
      // The ratio is read from the stored waistHipRatio field, not computed from waist and hip
      // here. A record whose ratio field disagrees with its own waist and hip values is shown as
      // stored.
      MeasureType2.WAIST_HIP_RATIO -> return allInfo.waistHipRatio
      MeasureType2.TRIGLYCERIDES -> TODO()
      MeasureType2.TOTAL_CHOLESTEROL -> TODO()
      MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> TODO()
      MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> TODO()
      MeasureType2.BLOOD_SUGAR -> TODO()
      MeasureType2.BLOOD_SUGAR_LIMOSIS -> TODO()
      MeasureType2.BLOOD_SUGAR_BEFORE_MEAL -> TODO()
      MeasureType2.BLOOD_SUGAR_AFTER_MEAL -> TODO()
      MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE -> TODO()
      MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE -> TODO()
      MeasureType2.HRV_SDNN -> TODO()
      MeasureType2.HRV_F_RATIO -> TODO()
      MeasureType2.HRR_DROP_DOWN_2_MINS -> TODO()
      MeasureType2.HRR_HALF_LIFE -> TODO()
      MeasureType2.URIC_ACID -> TODO()
      MeasureType2.INBODY_SCORE -> TODO()
      MeasureType2.INBODY_WEIGHT -> TODO()
      MeasureType2.INBODY_BMI -> TODO()
      MeasureType2.INBODY_TOTAL_BODY_WATER -> TODO()
      MeasureType2.INBODY_PROTEIN -> TODO()
      MeasureType2.INBODY_MINERALS -> TODO()
      MeasureType2.INBODY_BODY_FAT_MASS -> TODO()
      MeasureType2.INBODY_BODY_FAT_PERCENT -> TODO()
      MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> TODO()
      MeasureType2.INBODY_OBESITY_DEGREE -> TODO()
      MeasureType2.INBODY_BMR -> TODO()
      MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> TODO()
      MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> TODO()
      MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> TODO()
      MeasureType2.INBODY_FFM_PERCENT_TRUNK -> TODO()
      MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT -> TODO()
      MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT -> TODO()
      MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT -> TODO()
      MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT -> TODO()
      MeasureType2.INBODY_BFM_PERCENT_TRUNK -> TODO()
      MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT -> TODO()
      MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT -> TODO()
      MeasureType2.STRESS_ALL_DAY -> TODO()
      MeasureType2.STRESS_AWAKE_TIME -> TODO()
      MeasureType2.SLEEP_ADVICE -> TODO()
      MeasureType2.VO2MAX -> TODO()
      MeasureType2.EASY_DOCTOR_ECG -> TODO()
      MeasureType2.OXIMETRY -> TODO()
      MeasureType2.BODYGO_Ag_2 -> TODO()
      MeasureType2.BODYGO_Ag_3 -> TODO()
      MeasureType2.BODYGO_Ag_4 -> TODO()
      MeasureType2.BODYGO_Ag_5 -> TODO()
      MeasureType2.BODYGO_Ag_6 -> TODO()
      MeasureType2.BODYGO_Ag_7 -> TODO()
      MeasureType2.BODYGO_Aof_1 -> TODO()
      MeasureType2.BODYGO_Aof_2 -> TODO()
      MeasureType2.BODYGO_Aof_3 -> TODO()
      MeasureType2.BODYGO_Aof_4 -> TODO()
      MeasureType2.BODYGO_Aof_5 -> TODO()
      MeasureType2.BODYGO_Aof_6 -> TODO()
      MeasureType2.BODYGO_Aof_7 -> TODO()
      MeasureType2.CURRENT_GENDER -> TODO()
      MeasureType2.RESPIRATION -> TODO()
      MeasureType2.ACCUNIQ_SCORE -> TODO()
      MeasureType2.ACCUNIQ_WEIGHT -> TODO()
      MeasureType2.ACCUNIQ_BMI -> TODO()
      MeasureType2.ACCUNIQ_TOTAL_BODY_WATER -> TODO()
      MeasureType2.ACCUNIQ_PROTEIN -> TODO()
      MeasureType2.ACCUNIQ_MINERALS -> TODO()
      MeasureType2.ACCUNIQ_BODY_FAT_MASS -> TODO()
      MeasureType2.ACCUNIQ_BODY_FAT_PERCENT -> TODO()
      MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS -> TODO()
      MeasureType2.ACCUNIQ_OBESITY_DEGREE -> TODO()
      MeasureType2.ACCUNIQ_BMR -> TODO()
      MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL -> TODO()
      MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> TODO()
      MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> TODO()
      MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK -> TODO()
      MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> TODO()
      MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> TODO()
      MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> TODO()
      MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> TODO()
      MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK -> TODO()
      MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> TODO()
      MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> TODO()
      MeasureType2.TANITA_WEIGHT -> TODO()
      MeasureType2.TANITA_BMI -> TODO()
      MeasureType2.TANITA_BODY_FAT_PERCENT -> TODO()
      MeasureType2.TANITA_MUSCLEMASS -> TODO()
      MeasureType2.DIABETES_INSULIN -> TODO()
      MeasureType2.DIABETES_HBA1C -> TODO()
      MeasureType2.DIABETES_HOMAIR -> TODO()
      MeasureType2.LIVER_FUNCTION_INDEX_GOT -> TODO()
      MeasureType2.LIVER_FUNCTION_INDEX_GPT -> TODO()
      MeasureType2.KIDNEY_FUNCTION_CREATININE -> TODO()
      MeasureType2.KIDNEY_FUNCTION_EGFR -> TODO()
      MeasureType2.TANITA_SKELETAL_MUSCLE_MASS -> TODO()
      MeasureType2.TANITA_FFM_ARM_RIGHT -> TODO()
      MeasureType2.TANITA_FFM_ARM_LEFT -> TODO()
      MeasureType2.TANITA_FFM_TRUNK -> TODO()
      MeasureType2.TANITA_FFM_LEG_RIGHT -> TODO()
      MeasureType2.TANITA_FFM_LEG_LEFT -> TODO()
      MeasureType2.TANITA_BFM_ARM_RIGHT -> TODO()
      MeasureType2.TANITA_BFM_ARM_LEFT -> TODO()
      MeasureType2.TANITA_BFM_TRUNK -> TODO()
      MeasureType2.TANITA_BFM_LEG_RIGHT -> TODO()
      MeasureType2.TANITA_BFM_LEG_LEFT -> TODO()
      MeasureType2.TANITA_FATMASS -> TODO()
      MeasureType2.TANITA_FATFREEMASS -> TODO()
      MeasureType2.TANITA_MUSCLESCORE -> TODO()
      MeasureType2.TANITA_BONEMASS -> TODO()
      MeasureType2.TANITA_TBW -> TODO()
      MeasureType2.TANITA_TBWP -> TODO()
      MeasureType2.TANITA_ICW -> TODO()
      MeasureType2.TANITA_ECW -> TODO()
      MeasureType2.TANITA_ECWP -> TODO()
      MeasureType2.TANITA_STANDARDBODYWEIGHT -> TODO()
      MeasureType2.TANITA_DEGREE_OF_OBESITY -> TODO()
      MeasureType2.TANITA_STANDARDFATP -> TODO()
      MeasureType2.TANITA_STANDARDMUSCLEMASS -> TODO()
      MeasureType2.TANITA_VISCERALFATRATING -> TODO()
      MeasureType2.TANITA_LEGMUSCLESCORE -> TODO()
      MeasureType2.TANITA_BMRKCAL -> TODO()
      MeasureType2.TANITA_BMRKJ -> TODO()
      MeasureType2.TANITA_BMRSCORE -> TODO()
      MeasureType2.TANITA_METABOLICAGE -> TODO()
      MeasureType2.TANITA_SMI -> TODO()
      MeasureType2.TANITA_MUSCLEMASSBALANCEARM -> TODO()
      MeasureType2.TANITA_MUSCLEMASSBALANCELER -> TODO()
      MeasureType2.TANITA_TARGETBODYFATP -> TODO()
      MeasureType2.TANITA_PREDICTEDWEIGHT -> TODO()
      MeasureType2.TANITA_PREDITEDFATMASS -> TODO()
      MeasureType2.TANITA_FATTOLOSEORGAIN -> TODO()
      MeasureType2.TANITA_RLFATP -> TODO()
      MeasureType2.TANITA_RLFATMASS -> TODO()
      MeasureType2.TANITA_RLFATFREEMASS -> TODO()
      MeasureType2.TANITA_RLMUSCLEMASS -> TODO()
      MeasureType2.TANITA_RLFATPSCORE -> TODO()
      MeasureType2.TANITA_RLMUSCLEMASSSCORE -> TODO()
      MeasureType2.TANITA_LLFATP -> TODO()
      MeasureType2.TANITA_LLFATMASS -> TODO()
      MeasureType2.TANITA_LLFATFREEMASS -> TODO()
      MeasureType2.TANITA_LLMUSCLEMASS -> TODO()
      MeasureType2.TANITA_LLFATPSCORE -> TODO()
      MeasureType2.TANITA_LLMUSCLEMASSSCORE -> TODO()
      MeasureType2.TANITA_RAFATP -> TODO()
      MeasureType2.TANITA_RAFATMASS -> TODO()
      MeasureType2.TANITA_RAFATFREEMASS -> TODO()
      MeasureType2.TANITA_RAMUSCLEMASS -> TODO()
      MeasureType2.TANITA_RAFATPSCORE -> TODO()
      MeasureType2.TANITA_RAMUSCLEMASSSCORE -> TODO()
      MeasureType2.TANITA_LAFATP -> TODO()
      MeasureType2.TANITA_LAFATMASS -> TODO()
      MeasureType2.TANITA_LAFATFREEMASS -> TODO()
      MeasureType2.TANITA_LAMUSCLEMASS -> TODO()
      MeasureType2.TANITA_LAFATPSCORE -> TODO()
      MeasureType2.TANITA_LAMUSCLEMASSSCORE -> TODO()
      MeasureType2.TANITA_TFATP -> TODO()
      MeasureType2.TANITA_TFATMASS -> TODO()
      MeasureType2.TANITA_TFATFREEMASS -> TODO()
      MeasureType2.TANITA_TMUSCLEMASS -> TODO()
      MeasureType2.TANITA_TFATPSCORE -> TODO()
      MeasureType2.TANITA_TMUSCLEMASSSCORE -> TODO()
      else -> return null
    }
  }

  /**
   * Runs the two refresh steps in a fixed order: loadShownData first, then markYearHeaders(true).
   * The return type is nullable, but every call returns Unit and never null.
   */
  private fun refreshView(): Unit? {
    // Data is loaded before the year headers are marked, so the marking step sees the freshly
    // loaded data rather than the previous set.
    loadShownData()
    markYearHeaders(true)
    // The only exit point, so the result is Unit whenever both calls return normally.
    return Unit
  }

  /**
   * Builds the header text for a numbered page. It always starts with the table title, and a
   * second line is added only for pages whose category header comes out non-empty.
   */
  private fun buildPageHeader(shownPage: Int): String {
    // The empty string marks "no category header". It stays empty for every page number not listed
    // below, such as 0, 5, 7, 9 or 10.
    var pageHeader: String? = ""
    // Every page gets this title, whatever its number.
    val defaultHeader = this.getString(R.string.health_info_table_title)
    // Each listed page fills the health_category_health_info format with one category name. Pages
    // 5, 7, 9 and 10 have no case here, so they get only the title.
    when (shownPage) {
      1 -> pageHeader = String.format(this.getString(R.string.health_category_health_info), this.getString(R.string.blood_pressure))
      2 -> pageHeader = String.format(this.getString(R.string.health_category_health_info), this.getString(R.string.heart_rate_and_pressure))
      3 -> pageHeader = String.format(this.getString(R.string.health_category_health_info), this.getString(R.string.blood_lipids))
      4 -> pageHeader = String.format(this.getString(R.string.health_category_health_info), this.getString(R.string.blood_sugar))
      6 -> pageHeader = String.format(this.getString(R.string.health_category_health_info), this.getString(R.string.lifestyle_test))
      8 -> pageHeader = String.format(this.getString(R.string.health_category_health_info), this.getString(R.string.uric_acid))
      // These three pages fill the same format with an empty string, so their category line holds
      // only the format's own text. If that text is empty, the check below skips it.
      11, 21, 22 -> pageHeader = String.format(this.getString(R.string.health_category_health_info), "")
      else -> {}
    }
    // result starts as the title, so unlisted pages return it unchanged.
    var result = defaultHeader
    // Compares by value, so a formatted header that happens to be empty is skipped just like an
    // unlisted page.
    if (pageHeader != "") {
      // trimIndent drops the leading and trailing blank lines. It then strips the five-space
      // indent shared by the remaining lines, and the blank middle line becomes empty. For
      // example, a pageHeader of "P" yields "\nP", so the result is the title, a newline, then
      // "P".
      result += ("\n     \n     " + pageHeader + "\n     ").trimIndent()
    }
    // Returns the title alone, or the title followed by the category line. Pages that share a
    // category produce identical headers.
    return result
  }

/*
 * Loads a user's locally stored ECG history into the activity, and turns a heart rate recovery
 * record into the number shown for a chosen measure type. The ECG path gets records from a view
 * model, observed with the activity as lifecycle owner. Each record is wrapped in a
 * MeasureManualDataToStore and the wrappers replace measureDataList. The chart, display and
 * details refreshes then run in that fixed order, and the loading indicator is dismissed last. The
 * value path formats a nullable reading with the shared number format and parses the text back to
 * a Float, so a missing reading gives null.
 */
    /**
     * Starts the local ECG load and returns at once; all list and screen work happens later,
     * inside the observer, each time the source emits.
     */
    private fun loadLocalEcgHistory() {
        // The observer is bound to this activity's lifecycle, so it can run again whenever the
        // stored records change. Each run rebuilds everything from the full result list rather
        // than merging into earlier results. An empty result still clears the list, runs the
        // refreshes and dismisses loading.
        UserECGViewModel().getLocalEasyDoctorECG(UserECGRepository(application)).observe(this) { resultList ->
            val processedDataList = resultList.map {
                // One wrapper per source record, in source order; nothing is filtered or sorted
                // here, so the list keeps the order the repository returns.
                MeasureManualDataToStore<Any>().apply {
                    // The record time is read as milliseconds since the epoch, which is what
                    // Date(Long) expects. For example, 60000 becomes one minute after the epoch. A
                    // value in seconds would land close to the epoch instead.
                    this.measureDate = Date(it.getRecordTime().toLong())
                    // The record's measure type is stored as an Int in whereDataFrom, so consumers
                    // of the wrapper can tell where the entry came from without inspecting
                    // measureDataValue.
                    this.whereDataFrom = it.getMeasureType().toInt()
                    // The original record is kept as the wrapper's value, so later code can reach
                    // every field of it, not only the date and type copied above.
                    this.measureDataValue = it
                }
            }

            // A fresh list is assigned on every emission, so entries from an earlier emission
            // never build up. Two emissions of three records each leave three entries, not six.
            measureDataList = ArrayList()
            // The non-null assertion holds because the property was assigned on the line before.
            // Items are added one by one into this new list instead of reusing the mapped list.
            for (item in processedDataList) measureDataList!!.add(item)

            // These calls come only after measureDataList holds every wrapper for this emission.
            // Calling any of them earlier would expose an empty list or one that is only partly
            // filled.
            markYearHeaders(false)
            updateChartView()
            setupList()
            // Loading is dismissed only after all three refreshes have returned, so the indicator
            // stays visible while the screen is being rebuilt.
            dismissLoading()
        }
    }

    // Only the heart rate recovery types are handled here; the other known types are not implemented.
    private fun extractShownValue(currentShownType: MeasureType2, allInfo: UserHrrRawDataApi): Float? {
        // Declared without a value; each of the two handled branches assigns it exactly once,
        // which satisfies Kotlin's definite-assignment rule for a val read at the return.
        val shownValue: Float?
        when (currentShownType) {
            MeasureType2.WEIGHT -> TODO()
            MeasureType2.BODY_FAT -> TODO()
            MeasureType2.VISCERAL_FAT -> TODO()
            MeasureType2.SKELETAL_MUSCLE -> TODO()
            MeasureType2.BODY_AGE -> TODO()
            MeasureType2.BMI -> TODO()
            MeasureType2.BMR -> TODO()
            MeasureType2.BODY_MUSCLE -> TODO()
            MeasureType2.BODY_BONE -> TODO()
            MeasureType2.BODY_WATER -> TODO()
            MeasureType2.UNKNOWN -> TODO()
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> TODO()
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> TODO()
            MeasureType2.BLOOD_PRESSURE_ALL -> TODO()
            MeasureType2.HEART_BEAT -> TODO()
            MeasureType2.RESTING_HEART_RATE -> TODO()
            MeasureType2.SLEEP -> TODO()
            MeasureType2.CURRENT_AGE -> TODO()
            MeasureType2.CURRENT_HEIGHT -> TODO()
            MeasureType2.WAIST_HIP_ALL -> TODO()
            MeasureType2.WAIST_CIRCUMFERENCE -> TODO()
            MeasureType2.HIP_CIRCUMFERENCE -> TODO()
            MeasureType2.WAIST_HIP_RATIO -> TODO()
            MeasureType2.TRIGLYCERIDES -> TODO()
            MeasureType2.TOTAL_CHOLESTEROL -> TODO()
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> TODO()
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> TODO()
            MeasureType2.BLOOD_SUGAR -> TODO()
            MeasureType2.BLOOD_SUGAR_LIMOSIS -> TODO()
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL -> TODO()
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL -> TODO()
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE -> TODO()
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE -> TODO()
            MeasureType2.HRV_SDNN -> TODO()
            MeasureType2.HRV_F_RATIO -> TODO()
            // A null drop in heart rate gives null, so callers can tell that no reading exists
            // apart from a reading of zero.
            MeasureType2.HRR_DROP_DOWN_2_MINS -> shownValue = if (allInfo.hrDropInTwoMin == null) {
                null
            } else {
                // The value passes through the shared number format as text and is then parsed
                // back with toFloat, so the result carries only the precision that format keeps.
                // If the format kept one fraction digit, 12.345 would become "12.3" and then
                // 12.3f. The formatted text must use a plain '.' decimal point without grouping
                // separators, or toFloat throws NumberFormatException.
                AppUtils.getNumberFormat().format(allInfo.hrDropInTwoMin).toFloat()
            }
            // A missing half-life gives null in the same way as the two-minute drop above, rather
            // than a default number.
            MeasureType2.HRR_HALF_LIFE -> shownValue = if (allInfo.decayHalfLife == null) {
                null
            } else {
                // The half-life is widened to Double before formatting, so it takes the same
                // format-then-parse route as the drop value. The same rule applies: the format's
                // output must be parseable by toFloat.
                AppUtils.getNumberFormat().format(allInfo.decayHalfLife.toDouble()).toFloat()
            }
            MeasureType2.URIC_ACID -> TODO()
            MeasureType2.INBODY_SCORE -> TODO()
            MeasureType2.INBODY_WEIGHT -> TODO()
            MeasureType2.INBODY_BMI -> TODO()
            MeasureType2.INBODY_TOTAL_BODY_WATER -> TODO()
            MeasureType2.INBODY_PROTEIN -> TODO()
            MeasureType2.INBODY_MINERALS -> TODO()
            MeasureType2.INBODY_BODY_FAT_MASS -> TODO()
            MeasureType2.INBODY_BODY_FAT_PERCENT -> TODO()
            MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> TODO()
            MeasureType2.INBODY_OBESITY_DEGREE -> TODO()
            MeasureType2.INBODY_BMR -> TODO()
            MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_TRUNK -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_TRUNK -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT -> TODO()
            MeasureType2.STRESS_ALL_DAY -> TODO()
            MeasureType2.STRESS_AWAKE_TIME -> TODO()
            MeasureType2.SLEEP_ADVICE -> TODO()
            MeasureType2.VO2MAX -> TODO()
            MeasureType2.EASY_DOCTOR_ECG -> TODO()
            MeasureType2.OXIMETRY -> TODO()
            MeasureType2.BODYGO_Ag_2 -> TODO()
            MeasureType2.BODYGO_Ag_3 -> TODO()
            MeasureType2.BODYGO_Ag_4 -> TODO()
            MeasureType2.BODYGO_Ag_5 -> TODO()
            MeasureType2.BODYGO_Ag_6 -> TODO()
            MeasureType2.BODYGO_Ag_7 -> TODO()
            MeasureType2.BODYGO_Aof_1 -> TODO()
            MeasureType2.BODYGO_Aof_2 -> TODO()
            MeasureType2.BODYGO_Aof_3 -> TODO()
            MeasureType2.BODYGO_Aof_4 -> TODO()
            MeasureType2.BODYGO_Aof_5 -> TODO()
            MeasureType2.BODYGO_Aof_6 -> TODO()
            MeasureType2.BODYGO_Aof_7 -> TODO()
            MeasureType2.CURRENT_GENDER -> TODO()
            MeasureType2.RESPIRATION -> TODO()
            MeasureType2.ACCUNIQ_SCORE -> TODO()
            MeasureType2.ACCUNIQ_WEIGHT -> TODO()
            MeasureType2.ACCUNIQ_BMI -> TODO()
            MeasureType2.ACCUNIQ_TOTAL_BODY_WATER -> TODO()
            MeasureType2.ACCUNIQ_PROTEIN -> TODO()
            MeasureType2.ACCUNIQ_MINERALS -> TODO()
            MeasureType2.ACCUNIQ_BODY_FAT_MASS -> TODO()
            MeasureType2.ACCUNIQ_BODY_FAT_PERCENT -> TODO()
            MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS -> TODO()
            MeasureType2.ACCUNIQ_OBESITY_DEGREE -> TODO()
            MeasureType2.ACCUNIQ_BMR -> TODO()
            MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL -> TODO()
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> TODO()
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> TODO()
            MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK -> TODO()
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> TODO()
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> TODO()
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> TODO()
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> TODO()
            MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK -> TODO()
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> TODO()
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> TODO()
            MeasureType2.TANITA_WEIGHT -> TODO()
            MeasureType2.TANITA_BMI -> TODO()
            MeasureType2.TANITA_BODY_FAT_PERCENT -> TODO()
            MeasureType2.TANITA_MUSCLEMASS -> TODO()
            MeasureType2.DIABETES_INSULIN -> TODO()
            MeasureType2.DIABETES_HBA1C -> TODO()
            MeasureType2.DIABETES_HOMAIR -> TODO()
            MeasureType2.LIVER_FUNCTION_INDEX_GOT -> TODO()
            MeasureType2.LIVER_FUNCTION_INDEX_GPT -> TODO()
            MeasureType2.KIDNEY_FUNCTION_CREATININE -> TODO()
            MeasureType2.KIDNEY_FUNCTION_EGFR -> TODO()
            MeasureType2.TANITA_SKELETAL_MUSCLE_MASS -> TODO()
            MeasureType2.TANITA_FFM_ARM_RIGHT -> TODO()
            MeasureType2.TANITA_FFM_ARM_LEFT -> TODO()
            MeasureType2.TANITA_FFM_TRUNK -> TODO()
            MeasureType2.TANITA_FFM_LEG_RIGHT -> TODO()
            MeasureType2.TANITA_FFM_LEG_LEFT -> TODO()
            MeasureType2.TANITA_BFM_ARM_RIGHT -> TODO()
            MeasureType2.TANITA_BFM_ARM_LEFT -> TODO()
            MeasureType2.TANITA_BFM_TRUNK -> TODO()
            MeasureType2.TANITA_BFM_LEG_RIGHT -> TODO()
            MeasureType2.TANITA_BFM_LEG_LEFT -> TODO()
            MeasureType2.TANITA_FATMASS -> TODO()
            MeasureType2.TANITA_FATFREEMASS -> TODO()
            MeasureType2.TANITA_MUSCLESCORE -> TODO()
            MeasureType2.TANITA_BONEMASS -> TODO()
            MeasureType2.TANITA_TBW -> TODO()
            MeasureType2.TANITA_TBWP -> TODO()
            MeasureType2.TANITA_ICW -> TODO()
            MeasureType2.TANITA_ECW -> TODO()
            MeasureType2.TANITA_ECWP -> TODO()
            MeasureType2.TANITA_STANDARDBODYWEIGHT -> TODO()
            MeasureType2.TANITA_DEGREE_OF_OBESITY -> TODO()
            MeasureType2.TANITA_STANDARDFATP -> TODO()
            MeasureType2.TANITA_STANDARDMUSCLEMASS -> TODO()
            MeasureType2.TANITA_VISCERALFATRATING -> TODO()
            MeasureType2.TANITA_LEGMUSCLESCORE -> TODO()
            MeasureType2.TANITA_BMRKCAL -> TODO()
            MeasureType2.TANITA_BMRKJ -> TODO()
            MeasureType2.TANITA_BMRSCORE -> TODO()
            MeasureType2.TANITA_METABOLICAGE -> TODO()
            MeasureType2.TANITA_SMI -> TODO()
            MeasureType2.TANITA_MUSCLEMASSBALANCEARM -> TODO()
            MeasureType2.TANITA_MUSCLEMASSBALANCELER -> TODO()
            MeasureType2.TANITA_TARGETBODYFATP -> TODO()
            MeasureType2.TANITA_PREDICTEDWEIGHT -> TODO()
            MeasureType2.TANITA_PREDITEDFATMASS -> TODO()
            MeasureType2.TANITA_FATTOLOSEORGAIN -> TODO()
            MeasureType2.TANITA_RLFATP -> TODO()
            MeasureType2.TANITA_RLFATMASS -> TODO()
            MeasureType2.TANITA_RLFATFREEMASS -> TODO()
            MeasureType2.TANITA_RLMUSCLEMASS -> TODO()
            MeasureType2.TANITA_RLFATPSCORE -> TODO()
            MeasureType2.TANITA_RLMUSCLEMASSSCORE -> TODO()
            MeasureType2.TANITA_LLFATP -> TODO()
            MeasureType2.TANITA_LLFATMASS -> TODO()
            MeasureType2.TANITA_LLFATFREEMASS -> TODO()
            MeasureType2.TANITA_LLMUSCLEMASS -> TODO()
            MeasureType2.TANITA_LLFATPSCORE -> TODO()
            MeasureType2.TANITA_LLMUSCLEMASSSCORE -> TODO()
            MeasureType2.TANITA_RAFATP -> TODO()
            MeasureType2.TANITA_RAFATMASS -> TODO()
            MeasureType2.TANITA_RAFATFREEMASS -> TODO()
            MeasureType2.TANITA_RAMUSCLEMASS -> TODO()
            MeasureType2.TANITA_RAFATPSCORE -> TODO()
            MeasureType2.TANITA_RAMUSCLEMASSSCORE -> TODO()
            MeasureType2.TANITA_LAFATP -> TODO()
            MeasureType2.TANITA_LAFATMASS -> TODO()
            MeasureType2.TANITA_LAFATFREEMASS -> TODO()
            MeasureType2.TANITA_LAMUSCLEMASS -> TODO()
            MeasureType2.TANITA_LAFATPSCORE -> TODO()
            MeasureType2.TANITA_LAMUSCLEMASSSCORE -> TODO()
            MeasureType2.TANITA_TFATP -> TODO()
            MeasureType2.TANITA_TFATMASS -> TODO()
            MeasureType2.TANITA_TFATFREEMASS -> TODO()
            MeasureType2.TANITA_TMUSCLEMASS -> TODO()
            MeasureType2.TANITA_TFATPSCORE -> TODO()
            MeasureType2.TANITA_TMUSCLEMASSSCORE -> TODO()
            else -> return null
        }
        // Only the two heart rate recovery branches reach this return, since any enum constant not
        // listed above returns null straight from the else branch.
        return shownValue
    }

/*
 * An Android activity, bound through BaseActivity to its generated view binding type, that keeps
 * the measure type being shown, two nullable type strings and a LiveData of RangeType as its
 * state. getMeasureHistory reads the shown-type field and picks a branch by family: body
 * composition, blood pressure with heart beat, blood sugar, oximetry, temperature, waist and hip,
 * the HRV types, resting heart rate, blood lipids, blood sugar timings, HRR and uric acid. Any
 * type outside those families is reported through Bugly.putUserData. getHrvValue takes one
 * UserRestHrRawDataApi record and returns its SDNN, RMSSD or F-ratio reading, passed through the
 * app's shared number format, as a nullable Float.
 */
    /**
     * Starts null and stays null until something assigns it, so any reader must handle the null
     * case.
     */
    private var measureTypes: String? = null
    private var measureSubTypes: String? = null
    /**
     * Starts as UNKNOWN, which getMeasureHistory does not list. A call made before this field is
     * changed therefore takes the else branch and is reported.
     */
    private var currentShownType = MeasureType2.UNKNOWN
    /**
     * Built without an initial value, so its value is null and observers get nothing until the
     * first setValue or postValue.
     */
    private val rangeTypeLiveData: MutableLiveData<RangeType> = MutableLiveData<RangeType>()


    /**
     * The branch comes from the currentShownType field and not from any argument. The date range,
     * the RangeType and now have no effect on which branch runs, so the field must hold the wanted
     * type before the call.
     */
    private fun getMeasureHistory(
        startTime: Date,
        endTime: Date,
        rangeType: RangeType,
        now: Date,
    ) {
        when (currentShownType) {
            // All ten body-composition types share a single branch, so any change made here
            // applies to every one of them.
            MeasureType2.WEIGHT,
            MeasureType2.BODY_FAT,
            MeasureType2.VISCERAL_FAT,
            MeasureType2.SKELETAL_MUSCLE,
            MeasureType2.BODY_AGE,
            MeasureType2.BMI,
            MeasureType2.BMR,
            MeasureType2.BODY_MUSCLE,
            MeasureType2.BODY_BONE,
            MeasureType2.BODY_WATER,
            -> {}

            // HEART_BEAT is grouped with the three blood-pressure types and goes wherever they go.
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC,
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC,
            MeasureType2.BLOOD_PRESSURE_ALL,
            MeasureType2.HEART_BEAT,
            -> {}

            // Plain BLOOD_SUGAR has its own branch, separate from the timed blood-sugar readings
            // further down.
            MeasureType2.BLOOD_SUGAR -> {}

            MeasureType2.OXIMETRY -> {}

            MeasureType2.BODY_TEMPERATURE -> {}

            // The combined WAIST_HIP_ALL type shares a branch with the single waist and hip
            // readings. WAIST_HIP_RATIO is not listed, so it reaches else.
            MeasureType2.WAIST_HIP_ALL,
            MeasureType2.WAIST_CIRCUMFERENCE,
            MeasureType2.HIP_CIRCUMFERENCE,
            -> {}

            // Each HRV type has its own branch, unlike the grouped families, so SDNN, F-ratio and
            // RMSSD can be handled differently from one another.
            MeasureType2.HRV_SDNN -> {}
            MeasureType2.HRV_F_RATIO -> {}
            MeasureType2.HRV_RMSSD -> {}

            MeasureType2.RESTING_HEART_RATE -> {}

            // The four blood-lipid readings share one branch.
            MeasureType2.TRIGLYCERIDES,
            MeasureType2.TOTAL_CHOLESTEROL,
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL,
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL,
            -> {}

            // The four meal and exercise blood-sugar readings share one branch.
            // BLOOD_SUGAR_LIMOSIS appears in none of these branches and so falls to else.
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL,
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL,
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE,
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE,
            -> {}

            // The two HRR types have separate branches.
            MeasureType2.HRR_DROP_DOWN_2_MINS -> {}
            MeasureType2.HRR_HALF_LIFE -> {}

            MeasureType2.URIC_ACID -> {}

            else -> {
                // Reached by UNKNOWN, BLOOD_SUGAR_LIMOSIS, WAIST_HIP_RATIO and every INBODY,
                // ACCUNIQ, TANITA, BODYGO, stress, sleep and lab type, since none of them is
                // listed above. The message embeds the enum's toString, so the logged text names
                // the exact type that reached this point.
                AppUtils.logEvent("getMeasureHistory", "unknown currentShownType: $currentShownType")
            }
        }
    }

    // Returns the formatted HRV value for the HRV types; other listed types are not supported here.
    private fun getHrvValue(
        currentShownType: MeasureType2,
        allInfo: UserRestHrRawDataApi,
    ): Float? =
        when (currentShownType) {
            // The currentShownType parameter hides the field of the same name, so this when tests
            // the argument and never the activity's state. Every non-HRV type listed in this when,
            // including UNKNOWN, throws NotImplementedError instead of returning. Only a type left
            // out of the when reaches else and returns null, so callers must pass an HRV type or
            // be ready to catch the error.
            MeasureType2.WEIGHT -> throw NotImplementedError()
            MeasureType2.BODY_FAT -> throw NotImplementedError()
            MeasureType2.VISCERAL_FAT -> throw NotImplementedError()
            MeasureType2.SKELETAL_MUSCLE -> throw NotImplementedError()
            MeasureType2.BODY_AGE -> throw NotImplementedError()
            MeasureType2.BMI -> throw NotImplementedError()
            MeasureType2.BMR -> throw NotImplementedError()
            MeasureType2.BODY_MUSCLE -> throw NotImplementedError()
            MeasureType2.BODY_BONE -> throw NotImplementedError()
            MeasureType2.BODY_WATER -> throw NotImplementedError()
            MeasureType2.UNKNOWN -> throw NotImplementedError()

			// Blood-pressure and heart-beat types throw here, even though getMeasureHistory has a
			// branch for them.
			MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> throw NotImplementedError()
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> throw NotImplementedError()
            MeasureType2.BLOOD_PRESSURE_ALL -> throw NotImplementedError()
            MeasureType2.HEART_BEAT -> throw NotImplementedError()

			// BLOOD_SUGAR_LIMOSIS is named here, so it throws. In getMeasureHistory it is not
			// named and goes to the reporting branch.
			MeasureType2.BLOOD_SUGAR -> throw NotImplementedError()
			MeasureType2.BLOOD_SUGAR_LIMOSIS -> throw NotImplementedError()

            MeasureType2.OXIMETRY -> throw NotImplementedError()

            MeasureType2.WAIST_HIP_ALL -> throw NotImplementedError()
            MeasureType2.WAIST_CIRCUMFERENCE -> throw NotImplementedError()
            // WAIST_HIP_RATIO is listed here together with hip circumference, so it throws rather
            // than returning null.
            MeasureType2.HIP_CIRCUMFERENCE,
            MeasureType2.WAIST_HIP_RATIO,
            -> throw NotImplementedError()

            // A null sdnn skips the let block and the method returns null. A non-null value is
            // widened to Double, turned into text by AppUtils.getNumberFormat() and read back with
            // String.toFloat, so the result keeps whatever rounding the shared format applies. For
            // example, with a format that keeps two fraction digits, 45.678 becomes "45.68" and
            // then 45.68f. toFloat throws NumberFormatException if the formatted text is not plain
            // decimal notation.
            MeasureType2.HRV_SDNN -> allInfo.sdnn?.let {
                AppUtils.getNumberFormat()
                    .format(it.toDouble())
                    .toFloat()
            }

            // Takes the same format-then-parse path as SDNN but reads rmssd. A null rmssd yields
            // null.
            MeasureType2.HRV_RMSSD -> allInfo.rmssd?.let {
                AppUtils.getNumberFormat()
                    .format(it.toDouble())
                    .toFloat()
            }
            // Takes the same path with fratio, so an F-ratio of null gives null and a present one
            // comes back rounded by the shared format.
            MeasureType2.HRV_F_RATIO -> allInfo.fratio?.let {
                AppUtils.getNumberFormat()
                    .format(it.toDouble())
                    .toFloat()
            }

            // Resting heart rate is a separate enum value from the HRV types, so it throws even
            // though it comes from a rest heart-rate record.
            MeasureType2.RESTING_HEART_RATE -> throw NotImplementedError()

            MeasureType2.TRIGLYCERIDES,
            MeasureType2.TOTAL_CHOLESTEROL,
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL,
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL,
            -> throw NotImplementedError()

            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL,
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL,
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE,
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE,
            -> throw NotImplementedError()

            MeasureType2.HRR_DROP_DOWN_2_MINS -> throw NotImplementedError()
            MeasureType2.HRR_HALF_LIFE -> throw NotImplementedError()
            // Uric acid, the InBody set, both stress types and SLEEP_ADVICE share one throwing
            // branch.
            MeasureType2.URIC_ACID,
            MeasureType2.INBODY_SCORE,
            MeasureType2.INBODY_WEIGHT,
            MeasureType2.INBODY_BMI,
            MeasureType2.INBODY_TOTAL_BODY_WATER,
            MeasureType2.INBODY_PROTEIN,
            MeasureType2.INBODY_MINERALS,
            MeasureType2.INBODY_BODY_FAT_MASS,
            MeasureType2.INBODY_BODY_FAT_PERCENT,
            MeasureType2.INBODY_SKELETAL_MUSCLE_MASS,
            MeasureType2.INBODY_OBESITY_DEGREE,
            MeasureType2.INBODY_BMR,
            MeasureType2.INBODY_VISCERAL_FAT_LEVEL,
            MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT,
            MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT,
            MeasureType2.INBODY_FFM_PERCENT_TRUNK,
            MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT,
            MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT,
            MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT,
            MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT,
            MeasureType2.INBODY_BFM_PERCENT_TRUNK,
            MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT,
            MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT,
            MeasureType2.STRESS_ALL_DAY,
            MeasureType2.STRESS_AWAKE_TIME,
            MeasureType2.SLEEP_ADVICE,
            -> throw NotImplementedError()

            // VO2MAX and EASY_DOCTOR_ECG each have a branch of their own, and both throw.
            MeasureType2.VO2MAX,
            -> throw NotImplementedError()

            MeasureType2.EASY_DOCTOR_ECG,
            -> throw NotImplementedError()

            // The BODYGO types, the CURRENT age, height and gender values, RESPIRATION and SLEEP
            // each throw on their own line.
            MeasureType2.BODYGO_Ag_2 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_3 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_4 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_5 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_6 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_7 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_1 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_2 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_3 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_4 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_5 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_6 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_7 -> throw NotImplementedError()
            MeasureType2.CURRENT_AGE -> throw NotImplementedError()
            MeasureType2.CURRENT_HEIGHT -> throw NotImplementedError()
            MeasureType2.CURRENT_GENDER -> throw NotImplementedError()
            MeasureType2.RESPIRATION -> throw NotImplementedError()
            MeasureType2.SLEEP -> throw NotImplementedError()

            // The ACCUNIQ body-composition types each throw, matching their InBody counterparts
            // above.
            MeasureType2.ACCUNIQ_SCORE -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_WEIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BMI -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_TOTAL_BODY_WATER -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_PROTEIN -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_MINERALS -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BODY_FAT_MASS -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BODY_FAT_PERCENT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_OBESITY_DEGREE -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BMR -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_WEIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_BMI -> throw NotImplementedError()
            MeasureType2.TANITA_BODY_FAT_PERCENT -> throw NotImplementedError()
            MeasureType2.TANITA_MUSCLEMASS -> throw NotImplementedError()
            // The diabetes, liver and kidney lab values sit among the TANITA lines, and each of
            // them throws as well.
            MeasureType2.DIABETES_INSULIN -> throw NotImplementedError()
            MeasureType2.DIABETES_HBA1C -> throw NotImplementedError()
            MeasureType2.DIABETES_HOMAIR -> throw NotImplementedError()
            MeasureType2.LIVER_FUNCTION_INDEX_GOT -> throw NotImplementedError()
            MeasureType2.LIVER_FUNCTION_INDEX_GPT -> throw NotImplementedError()
            MeasureType2.KIDNEY_FUNCTION_CREATININE -> throw NotImplementedError()
            MeasureType2.KIDNEY_FUNCTION_EGFR -> throw NotImplementedError()
            MeasureType2.TANITA_SKELETAL_MUSCLE_MASS -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_ARM_LEFT -> throw NotImplementedError()

            MeasureType2.TANITA_FFM_TRUNK -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_TRUNK -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_FATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_FATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_MUSCLESCORE -> throw NotImplementedError()
            MeasureType2.TANITA_BONEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_TBW -> throw NotImplementedError()
            MeasureType2.TANITA_TBWP -> throw NotImplementedError()
            MeasureType2.TANITA_ICW -> throw NotImplementedError()
            MeasureType2.TANITA_ECW -> throw NotImplementedError()
            MeasureType2.TANITA_ECWP -> throw NotImplementedError()
            MeasureType2.TANITA_STANDARDBODYWEIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_DEGREE_OF_OBESITY -> throw NotImplementedError()
            MeasureType2.TANITA_STANDARDFATP -> throw NotImplementedError()
            MeasureType2.TANITA_STANDARDMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_VISCERALFATRATING -> throw NotImplementedError()
            MeasureType2.TANITA_LEGMUSCLESCORE -> throw NotImplementedError()
            MeasureType2.TANITA_BMRKCAL -> throw NotImplementedError()
            MeasureType2.TANITA_BMRKJ -> throw NotImplementedError()
            MeasureType2.TANITA_BMRSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_METABOLICAGE -> throw NotImplementedError()
            MeasureType2.TANITA_SMI -> throw NotImplementedError()
            MeasureType2.TANITA_MUSCLEMASSBALANCEARM -> throw NotImplementedError()
            MeasureType2.TANITA_MUSCLEMASSBALANCELER -> throw NotImplementedError()
            MeasureType2.TANITA_TARGETBODYFATP -> throw NotImplementedError()
            MeasureType2.TANITA_PREDICTEDWEIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_PREDITEDFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_FATTOLOSEORGAIN -> throw NotImplementedError()
            MeasureType2.TANITA_RLFATP -> throw NotImplementedError()
            MeasureType2.TANITA_RLFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RLFATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RLMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RLFATPSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_RLMUSCLEMASSSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_LLFATP -> throw NotImplementedError()
            MeasureType2.TANITA_LLFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LLFATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LLMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LLFATPSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_LLMUSCLEMASSSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_RAFATP -> throw NotImplementedError()
            MeasureType2.TANITA_RAFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RAFATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RAMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RAFATPSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_RAMUSCLEMASSSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_LAFATP -> throw NotImplementedError()
            MeasureType2.TANITA_LAFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LAFATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LAMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LAFATPSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_LAMUSCLEMASSSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_TFATP -> throw NotImplementedError()
            MeasureType2.TANITA_TFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_TFATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_TMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_TFATPSCORE -> throw NotImplementedError()
            // This is the last named type. Any MeasureType2 value not named anywhere in this when
            // falls to else and returns null without throwing, the same result a present HRV type
            // gives when its reading is missing.
            MeasureType2.TANITA_TMUSCLEMASSSCORE -> throw NotImplementedError()
            else -> null
        }

/*
 * Turns one body-composition record into a single number for a chosen measurement type. The
 * activity's only method takes a MeasureType2 and an InbodyDataFrom270, picks the matching
 * nullable field of the record, and runs it through AppUtils.getDecimalFormat() and back to Float,
 * so the caller gets a value already cut to the app's display precision. The INBODY_ and ACCUNIQ_
 * groups of types read the same fields, so both groups yield the same numbers for one record. A
 * missing field, or a type with no branch of its own, comes back as null. No state is kept between
 * calls, so calls can come in any order.
 */
    // Maps a measurement type to its value from the InBody/ACCUNIQ record, rounded through the app's number format.
    private fun getDisplayValue(currentShownType: MeasureType2, inbodyDataFrom270: InbodyDataFrom270): Float? {
        // Branch order does not matter because each constant appears once. A MeasureType2 constant
        // added later without a branch falls into else, so it quietly yields null instead of
        // causing a compile error.
        when (currentShownType) {
            MeasureType2.WEIGHT -> throw NotImplementedError()
            MeasureType2.BODY_FAT -> throw NotImplementedError()
            MeasureType2.VISCERAL_FAT -> throw NotImplementedError()
            MeasureType2.SKELETAL_MUSCLE -> throw NotImplementedError()
            MeasureType2.BODY_AGE -> throw NotImplementedError()
            MeasureType2.BMI -> throw NotImplementedError()
            MeasureType2.BMR -> throw NotImplementedError()
            MeasureType2.BODY_MUSCLE -> throw NotImplementedError()
            MeasureType2.BODY_BONE -> throw NotImplementedError()
            MeasureType2.BODY_WATER -> throw NotImplementedError()
            MeasureType2.UNKNOWN -> throw NotImplementedError()
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> throw NotImplementedError()
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> throw NotImplementedError()
            MeasureType2.BLOOD_PRESSURE_ALL -> throw NotImplementedError()
            MeasureType2.HEART_BEAT -> throw NotImplementedError()
            MeasureType2.RESTING_HEART_RATE -> throw NotImplementedError()
            MeasureType2.SLEEP -> throw NotImplementedError()
            MeasureType2.CURRENT_AGE -> throw NotImplementedError()
            MeasureType2.CURRENT_HEIGHT -> throw NotImplementedError()
            MeasureType2.WAIST_HIP_ALL -> throw NotImplementedError()
            MeasureType2.WAIST_CIRCUMFERENCE -> throw NotImplementedError()
            MeasureType2.HIP_CIRCUMFERENCE -> throw NotImplementedError()
            MeasureType2.WAIST_HIP_RATIO -> throw NotImplementedError()
            MeasureType2.TRIGLYCERIDES -> throw NotImplementedError()
            MeasureType2.TOTAL_CHOLESTEROL -> throw NotImplementedError()
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> throw NotImplementedError()
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_LIMOSIS -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE -> throw NotImplementedError()
            MeasureType2.HRV_SDNN -> throw NotImplementedError()
            MeasureType2.HRV_F_RATIO -> throw NotImplementedError()
            MeasureType2.HRR_DROP_DOWN_2_MINS -> throw NotImplementedError()
            MeasureType2.HRR_HALF_LIFE -> throw NotImplementedError()
            MeasureType2.URIC_ACID -> throw NotImplementedError()
            // Example: if the record's inbodyScore is 78.46 and the shared pattern keeps one
            // decimal, the format gives the text "78.5" and the result is 78.5f. The round trip
            // rounds the returned number itself, not only its label. Anything that compares or
            // plots these values therefore sees the rounded figure.
            MeasureType2.INBODY_SCORE -> {
                // The safe call skips formatting when the field is null, so let runs only for
                // present values and a record without a score yields null. The lambda names its
                // argument score, which works the same as the implicit it in the other branches.
                return inbodyDataFrom270.inbodyScore?.let { score ->
                    AppUtils.getDecimalFormat().format(score).toFloat()
                }
            }
            // Weight goes through the same format as the percentages and scores, so it gets the
            // same precision. No unit conversion happens here, and the number keeps whatever unit
            // the record stores.
            MeasureType2.INBODY_WEIGHT -> {
                return inbodyDataFrom270.weight?.let {
                    // getDecimalFormat() is called on every lookup and not held in a field, so
                    // each call uses whatever format AppUtils returns at that moment.
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.INBODY_BMI -> {
                // String.toFloat parses only plain dot-decimal text without grouping marks. A
                // Float comes back only when the formatted string has that shape; any other shape
                // makes the parse throw NumberFormatException out of this method.
                return inbodyDataFrom270.bmi?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Total body water is returned as stored apart from rounding. It is not derived from
            // weight or any other field here.
            MeasureType2.INBODY_TOTAL_BODY_WATER -> {
                return inbodyDataFrom270.totalBodyWater?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Protein, like the other mass fields, passes through unchanged apart from rounding.
            // Nothing here sums the components or checks them against weight.
            MeasureType2.INBODY_PROTEIN -> {
                return inbodyDataFrom270.protein?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Minerals follows the same null-or-rounded rule: a null field yields null and never
            // zero, so a caller can tell a missing reading from a measured 0.
            MeasureType2.INBODY_MINERALS -> {
                return inbodyDataFrom270.minerals?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Fat mass and fat percentage come from separate fields, bodyfatMass and
            // percentBodyFat. Neither is computed from the other or from weight here, so the two
            // values can disagree if the record's values do.
            MeasureType2.INBODY_BODY_FAT_MASS -> {
                return inbodyDataFrom270.bodyfatMass?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.INBODY_BODY_FAT_PERCENT -> {
                return inbodyDataFrom270.percentBodyFat?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Skeletal muscle mass reads skeletalMuscleMass directly. Its rounding comes only from
            // the shared format, with no precision of its own.
            MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> {
                return inbodyDataFrom270.skeletalMuscleMass?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Obesity degree is returned through the same format as the mass fields. Any ratio or
            // percentage meaning it has is whatever the record stores, with no scaling here.
            MeasureType2.INBODY_OBESITY_DEGREE -> {
                return inbodyDataFrom270.obesityDegree?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // BMR goes through the same decimal format. A whole-number value comes back as the
            // same number in Float form, for example 1450 becomes 1450.0f.
            MeasureType2.INBODY_BMR -> {
                return inbodyDataFrom270.bmr?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Visceral fat level is formatted like the fractional fields, so a whole-number level
            // passes through unchanged apart from becoming a Float. For example, 9 becomes 9.0f.
            MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> {
                return inbodyDataFrom270.visceralFatLevel?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Each segmental branch maps one constant to one field, side for side: ARM_RIGHT reads
            // ffmPercentOfArmRight and never the left value. A mismatch between a constant and its
            // field would show another limb's number with no error.
            MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> {
                return inbodyDataFrom270.ffmPercentOfArmRight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> {
                return inbodyDataFrom270.ffmPercentOfArmLeft?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // The trunk reading uses its own field, ffmPercentOfTrunk. It is not an average of the
            // limb values.
            MeasureType2.INBODY_FFM_PERCENT_TRUNK -> {
                return inbodyDataFrom270.ffmPercentOfTrunk?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Right and left legs read separate fields, so one side being null does not affect the
            // other; each branch returns null on its own.
            MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT -> {
                return inbodyDataFrom270.ffmPercentOfLegRight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT -> {
                return inbodyDataFrom270.ffmPercentOfLegLeft?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // The BFM set mirrors the FFM set through bfmPercentOf fields, covering the same five
            // regions. A region added to only one set keeps returning null for the other until it
            // gets its own branch.
            MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT -> {
                return inbodyDataFrom270.bfmPercentOfArmRight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT -> {
                return inbodyDataFrom270.bfmPercentOfArmLeft?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // The trunk fat value, like its FFM counterpart, is read directly from the record and
            // not derived from the limb figures.
            MeasureType2.INBODY_BFM_PERCENT_TRUNK -> {
                return inbodyDataFrom270.bfmPercentOfTrunk?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT -> {
                return inbodyDataFrom270.bfmPercentOfLegRight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // This is the last INBODY_ branch. The same fields are read again further down under
            // the ACCUNIQ_ constants.
            MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT -> {
                return inbodyDataFrom270.bfmPercentOfLegLeft?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
        }
            MeasureType2.STRESS_ALL_DAY ->  throw NotImplementedError()
            MeasureType2.STRESS_AWAKE_TIME ->  throw NotImplementedError()
            MeasureType2.SLEEP_ADVICE ->  throw NotImplementedError()
            MeasureType2.VO2MAX ->  throw NotImplementedError()
            MeasureType2.EASY_DOCTOR_ECG ->  throw NotImplementedError()
            MeasureType2.OXIMETRY ->  throw NotImplementedError()
            MeasureType2.BODYGO_Ag_2 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Ag_3 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Ag_4 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Ag_5 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Ag_6 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Ag_7 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Aof_1 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Aof_2 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Aof_3 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Aof_4 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Aof_5 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Aof_6 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Aof_7 ->  throw NotImplementedError()
            MeasureType2.CURRENT_GENDER ->  throw NotImplementedError()
            MeasureType2.RESPIRATION ->  throw NotImplementedError()
            // The ACCUNIQ_ branches repeat the INBODY_ ones field for field, starting here with
            // ACCUNIQ_SCORE reading inbodyScore. One record therefore produces identical values
            // under both prefixes, and a change to one group's field mapping must be repeated in
            // the other to keep them aligned.
            MeasureType2.ACCUNIQ_SCORE -> {
                return inbodyDataFrom270.inbodyScore?.let { score ->
                    AppUtils.getDecimalFormat().format(score).toFloat()
                }
            }
            // Example: with weight stored as 70.25, ACCUNIQ_WEIGHT and INBODY_WEIGHT return the
            // same Float, because they read the same field through the same format in the same
            // call pattern.
            MeasureType2.ACCUNIQ_WEIGHT -> {
                return inbodyDataFrom270.weight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_BMI -> {
                return inbodyDataFrom270.bmi?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Water, protein and minerals for this group also come from totalBodyWater, protein
            // and minerals. No field exists here that belongs only to ACCUNIQ_ types.
            MeasureType2.ACCUNIQ_TOTAL_BODY_WATER -> {
                return inbodyDataFrom270.totalBodyWater?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_PROTEIN -> {
                return inbodyDataFrom270.protein?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_MINERALS -> {
                return inbodyDataFrom270.minerals?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // As in the INBODY_ group, fat mass reads bodyfatMass and fat percent reads
            // percentBodyFat. The two stay independent values and are not cross-checked.
            MeasureType2.ACCUNIQ_BODY_FAT_MASS -> {
                return inbodyDataFrom270.bodyfatMass?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_BODY_FAT_PERCENT -> {
                return inbodyDataFrom270.percentBodyFat?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS -> {
                return inbodyDataFrom270.skeletalMuscleMass?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_OBESITY_DEGREE -> {
                return inbodyDataFrom270.obesityDegree?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // The BMR and visceral fat branches of this group behave like their INBODY_ twins,
            // including null for an absent field and whole numbers coming back as equal Floats.
            MeasureType2.ACCUNIQ_BMR -> {
                return inbodyDataFrom270.bmr?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL -> {
                return inbodyDataFrom270.visceralFatLevel?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // The FFM region branches use the same side-for-side pairing, for example ARM_RIGHT to
            // ffmPercentOfArmRight. A swap made in one group but not the other would make the two
            // prefixes disagree for one record.
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> {
                return inbodyDataFrom270.ffmPercentOfArmRight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> {
                return inbodyDataFrom270.ffmPercentOfArmLeft?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK -> {
                return inbodyDataFrom270.ffmPercentOfTrunk?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> {
                return inbodyDataFrom270.ffmPercentOfLegRight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> {
                return inbodyDataFrom270.ffmPercentOfLegLeft?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // The BFM region branches close the set with the bfmPercentOf fields, five regions
            // matching the FFM ones.
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> {
                return inbodyDataFrom270.bfmPercentOfArmRight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> {
                return inbodyDataFrom270.bfmPercentOfArmLeft?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK -> {
                return inbodyDataFrom270.bfmPercentOfTrunk?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> {
                return inbodyDataFrom270.bfmPercentOfLegRight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Like every other handled branch, this one returns directly, so for a handled type
            // control never reaches the end of the when. The caller gets either a rounded Float or
            // null.
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> {
                return inbodyDataFrom270.bfmPercentOfLegLeft?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
        }
            MeasureType2.TANITA_WEIGHT ->  throw NotImplementedError()
            MeasureType2.TANITA_BMI ->  throw NotImplementedError()
            MeasureType2.TANITA_BODY_FAT_PERCENT ->  throw NotImplementedError()
            MeasureType2.TANITA_MUSCLEMASS ->  throw NotImplementedError()
            MeasureType2.DIABETES_INSULIN ->  throw NotImplementedError()
            MeasureType2.DIABETES_HBA1C ->  throw NotImplementedError()
            MeasureType2.DIABETES_HOMAIR ->  throw NotImplementedError()
            MeasureType2.LIVER_FUNCTION_INDEX_GOT ->  throw NotImplementedError()
            MeasureType2.LIVER_FUNCTION_INDEX_GPT ->  throw NotImplementedError()
            MeasureType2.KIDNEY_FUNCTION_CREATININE ->  throw NotImplementedError()
            MeasureType2.KIDNEY_FUNCTION_EGFR ->  throw NotImplementedError()
            MeasureType2.TANITA_SKELETAL_MUSCLE_MASS ->  throw NotImplementedError()
            MeasureType2.TANITA_FFM_ARM_RIGHT ->  throw NotImplementedError()
            MeasureType2.TANITA_FFM_ARM_LEFT ->  throw NotImplementedError()
            MeasureType2.TANITA_FFM_TRUNK ->  throw NotImplementedError()
            MeasureType2.TANITA_FFM_LEG_RIGHT ->  throw NotImplementedError()
            MeasureType2.TANITA_FFM_LEG_LEFT ->  throw NotImplementedError()
            MeasureType2.TANITA_BFM_ARM_RIGHT ->  throw NotImplementedError()
            MeasureType2.TANITA_BFM_ARM_LEFT ->  throw NotImplementedError()
            MeasureType2.TANITA_BFM_TRUNK ->  throw NotImplementedError()
            MeasureType2.TANITA_BFM_LEG_RIGHT ->  throw NotImplementedError()
            MeasureType2.TANITA_BFM_LEG_LEFT ->  throw NotImplementedError()
            MeasureType2.TANITA_FATMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_FATFREEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_MUSCLESCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_BONEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_TBW ->  throw NotImplementedError()
            MeasureType2.TANITA_TBWP ->  throw NotImplementedError()
            MeasureType2.TANITA_ICW ->  throw NotImplementedError()
            MeasureType2.TANITA_ECW ->  throw NotImplementedError()
            MeasureType2.TANITA_ECWP ->  throw NotImplementedError()
            MeasureType2.TANITA_STANDARDBODYWEIGHT ->  throw NotImplementedError()
            MeasureType2.TANITA_DEGREE_OF_OBESITY ->  throw NotImplementedError()
            MeasureType2.TANITA_STANDARDFATP ->  throw NotImplementedError()
            MeasureType2.TANITA_STANDARDMUSCLEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_VISCERALFATRATING ->  throw NotImplementedError()
            MeasureType2.TANITA_LEGMUSCLESCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_BMRKCAL ->  throw NotImplementedError()
            MeasureType2.TANITA_BMRKJ ->  throw NotImplementedError()
            MeasureType2.TANITA_BMRSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_METABOLICAGE ->  throw NotImplementedError()
            MeasureType2.TANITA_SMI ->  throw NotImplementedError()
            MeasureType2.TANITA_MUSCLEMASSBALANCEARM ->  throw NotImplementedError()
            MeasureType2.TANITA_MUSCLEMASSBALANCELER ->  throw NotImplementedError()
            MeasureType2.TANITA_TARGETBODYFATP ->  throw NotImplementedError()
            MeasureType2.TANITA_PREDICTEDWEIGHT ->  throw NotImplementedError()
            MeasureType2.TANITA_PREDITEDFATMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_FATTOLOSEORGAIN ->  throw NotImplementedError()
            MeasureType2.TANITA_RLFATP ->  throw NotImplementedError()
            MeasureType2.TANITA_RLFATMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_RLFATFREEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_RLMUSCLEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_RLFATPSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_RLMUSCLEMASSSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_LLFATP ->  throw NotImplementedError()
            MeasureType2.TANITA_LLFATMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_LLFATFREEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_LLMUSCLEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_LLFATPSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_LLMUSCLEMASSSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_RAFATP ->  throw NotImplementedError()
            MeasureType2.TANITA_RAFATMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_RAFATFREEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_RAMUSCLEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_RAFATPSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_RAMUSCLEMASSSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_LAFATP ->  throw NotImplementedError()
            MeasureType2.TANITA_LAFATMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_LAFATFREEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_LAMUSCLEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_LAFATPSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_LAMUSCLEMASSSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_TFATP ->  throw NotImplementedError()
            MeasureType2.TANITA_TFATMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_TFATFREEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_TMUSCLEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_TFATPSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_TMUSCLEMASSSCORE ->  throw NotImplementedError()
            else -> return null
        }
    }

/*
 * Shows the saved history of one body measurement type, picking a data source from the type's
 * shown group number. Most groups are read synchronously from PhysiologicalInfoResolver or
 * RestHeartRateResolver into measureDataList. Kidney function instead comes from a view model
 * whose Success state is turned into stored entries, filtered for the shown metric, and put into
 * the measure list. After that, the chart, display and details are refreshed and the loading
 * indicator is dismissed.
 */
    // Loads the history list for the group of the currently shown measure type.
    private fun loadShownData() {
        // Groups not listed here leave measureDataList unchanged. Group 20 assigns nothing here
        // and delegates to loadRespirationHistory.
        when (measureType!!.shownGroupType) {
            1 -> {
                measureDataList = dataReader.getBodyFatDataForOne(this, measureType)
            }
            2 -> {
                // Within group 2, BLOOD_PRESSURE_ALL gets the combined history. Any other type in
                // the group gets only its own series.
                measureDataList = if (measureType == MeasureType2.BLOOD_PRESSURE_ALL)
                    dataReader.getBloodPressureAllData(this)
                else
                    dataReader.getBloodPressureDataForOne(this, measureType)
            }
            3 -> {
                measureDataList = if (measureType == MeasureType2.WAIST_HIP_ALL)
                    dataReader.getWaistHipAllData(this)
                else
                    dataReader.getWaistHipDataForOne(this, measureType)
            }
            4 -> {
                measureDataList = dataReader.getBloodLipidsDataForOne(this, measureType)
            }
            10 -> {
                measureDataList = dataReader.getUricAcidDataForOne(this, measureType)
            }
            5 -> {
                measureDataList = dataReader.getBloodSugarDataForOne(this, measureType)
            }
            7 -> {
                measureDataList = heartDataReader.getHRVDataForOne(this, measureType)
            }
            8 -> {
                measureDataList = heartDataReader.getHRRDataForOne(this, measureType)
            }
            11 -> {
                measureDataList = dataReader.getInbodyData(this)
            }
            20 ->{
                loadRespirationHistory()
            }
            26 -> {
                measureDataList = heartDataReader.getRMSSDData(this)
            }
        }
    }

    private fun observeKidneyFunctionData() {
        // The local load is requested first. The result then arrives through the observed
        // viewState, not as a return value.
        userKidneyFunctionViewModel.getLocal()
        userKidneyFunctionViewModel.viewState.observe(this,
            object : Observer<UserKidneyFunctionViewState> {
                override fun onChanged(viewState: UserKidneyFunctionViewState) {
                    // Other states are ignored, so dismissLoading runs only after a Success.
                    if (viewState is UserKidneyFunctionViewState.Success) {
                        val kidneyList = ArrayList<MeasureManualDataToStore<UserKidneyFunction>>()
                        val dataList = viewState.dataList
                        dataList.forEach {
                            val store = MeasureManualDataToStore<UserKidneyFunction>()
                            store.apply {
                                measureDate = it.measureTime
                                // Throws if a record has no measureType.
                                whereDataFrom = it.measureType!!
                                measureDataValue = it

                                // upload is only ever set to true here. Records without an
                                // uploadTime keep the store's default.
                                if (it.uploadTime != null) {
                                    isUpload = true
                                }
                            }

                            kidneyList.add(store)
                        }

                        // The list is reset on every Success emission, so repeated emissions
                        // rebuild it instead of adding duplicates.
                        measureDataList = ArrayList()

                        // Keep only entries that have a non-zero value for the shown kidney metric.
                        for (i in 0 until kidneyList.size) {
                            val store = kidneyList[i]

                            if (store.measureDataValue != null) {
                                // For example, with CREATININE shown, an entry whose creatinine is
                                // 0f or null is skipped whatever its egfr is. If the shown type is
                                // neither kidney metric, nothing is added.
                                if (measureType == MeasureType2.KIDNEY_FUNCTION_CREATININE) {
                                    if (store.measureDataValue!!.creatinine != null &&
                                        store.measureDataValue!!.creatinine != 0f
                                    ) {
                                        measureDataList.add(store)
                                    }
                                } else if (measureType == MeasureType2.KIDNEY_FUNCTION_EGFR) {
                                    if (store.measureDataValue!!.eGFR != null &&
                                        store.measureDataValue!!.eGFR != 0f
                                    ) {
                                        measureDataList.add(store)
                                    }
                                }
                            }
                        }

                        // These refreshes run only after the list is fully rebuilt, so they read
                        // the filtered entries.
                        markYearHeaders(true)
                        updateChartView()
                        setupList()

                        dismissLoading()
                    }
                }
            })
    }

/*
 * Shows a user's history of one physiological measurement type, chosen by measureType, and feeds the
 * chart and detail views from records held in the view models. Kidney function values come from
 * resolveShownValue, which rounds a nullable field through the app's shared decimal format and
 * returns it as a Float. Liver function records arrive through observeLiverFunctionIndex: on each
 * successful view state, every record is wrapped in a MeasureManualDataToStore. Only records whose
 * GOT or GPT value matches measureType and is non-zero are appended to measureDataList. The chart,
 * display and details are then refreshed in that order, and the loading indicator is dismissed
 * last, so the state in measureType and measureDataList must be settled before any refresh runs.
 */
    // Only the kidney function types carry a value here; every other type is not implemented.
    private fun resolveShownValue(currentShownType: MeasureType2, userKidneyFunction: UserKidneyFunction): Float? {
        // Starts as null so a type whose field is absent returns null rather than a default
        // number, and the caller can tell "no reading" apart from zero.
        var floatValue: Float? = null
        when (currentShownType) {
            MeasureType2.WEIGHT -> TODO()
            MeasureType2.BODY_FAT -> TODO()
            MeasureType2.VISCERAL_FAT -> TODO()
            MeasureType2.SKELETAL_MUSCLE -> TODO()
            MeasureType2.BODY_AGE -> TODO()
            MeasureType2.BMI -> TODO()
            MeasureType2.BMR -> TODO()
            MeasureType2.BODY_MUSCLE -> TODO()
            MeasureType2.BODY_BONE -> TODO()
            MeasureType2.BODY_WATER -> TODO()
            MeasureType2.UNKNOWN -> TODO()
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> TODO()
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> TODO()
            MeasureType2.BLOOD_PRESSURE_ALL -> TODO()
            MeasureType2.HEART_BEAT -> TODO()
            MeasureType2.RESTING_HEART_RATE -> TODO()
            MeasureType2.SLEEP -> TODO()
            MeasureType2.CURRENT_AGE -> TODO()
            MeasureType2.CURRENT_HEIGHT -> TODO()
            MeasureType2.WAIST_HIP_ALL -> TODO()
            MeasureType2.WAIST_CIRCUMFERENCE -> TODO()
            MeasureType2.HIP_CIRCUMFERENCE -> TODO()
            MeasureType2.WAIST_HIP_RATIO -> TODO()
            MeasureType2.TRIGLYCERIDES -> TODO()
            MeasureType2.TOTAL_CHOLESTEROL -> TODO()
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> TODO()
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> TODO()
            MeasureType2.BLOOD_SUGAR -> TODO()
            MeasureType2.BLOOD_SUGAR_LIMOSIS -> TODO()
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL -> TODO()
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL -> TODO()
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE -> TODO()
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE -> TODO()
            MeasureType2.HRV_SDNN -> TODO()
            MeasureType2.HRV_F_RATIO -> TODO()
            MeasureType2.HRR_DROP_DOWN_2_MINS -> TODO()
            MeasureType2.HRR_HALF_LIFE -> TODO()
            MeasureType2.URIC_ACID -> TODO()
            MeasureType2.INBODY_SCORE -> TODO()
            MeasureType2.INBODY_WEIGHT -> TODO()
            MeasureType2.INBODY_BMI -> TODO()
            MeasureType2.INBODY_TOTAL_BODY_WATER -> TODO()
            MeasureType2.INBODY_PROTEIN -> TODO()
            MeasureType2.INBODY_MINERALS -> TODO()
            MeasureType2.INBODY_BODY_FAT_MASS -> TODO()
            MeasureType2.INBODY_BODY_FAT_PERCENT -> TODO()
            MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> TODO()
            MeasureType2.INBODY_OBESITY_DEGREE -> TODO()
            MeasureType2.INBODY_BMR -> TODO()
            MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_TRUNK -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_TRUNK -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT -> TODO()
            MeasureType2.STRESS_ALL_DAY -> TODO()
            MeasureType2.STRESS_AWAKE_TIME -> TODO()
            MeasureType2.SLEEP_ADVICE -> TODO()
            MeasureType2.VO2MAX -> TODO()
            MeasureType2.EASY_DOCTOR_ECG -> TODO()
            MeasureType2.OXIMETRY -> TODO()
            MeasureType2.BODYGO_Ag_2 -> TODO()
            MeasureType2.BODYGO_Ag_3 -> TODO()
            MeasureType2.BODYGO_Ag_4 -> TODO()
            MeasureType2.BODYGO_Ag_5 -> TODO()
            MeasureType2.BODYGO_Ag_6 -> TODO()
            MeasureType2.BODYGO_Ag_7 -> TODO()
            MeasureType2.BODYGO_Aof_1 -> TODO()
            MeasureType2.BODYGO_Aof_2 -> TODO()
            MeasureType2.BODYGO_Aof_3 -> TODO()
            MeasureType2.BODYGO_Aof_4 -> TODO()
            MeasureType2.BODYGO_Aof_5 -> TODO()
            MeasureType2.BODYGO_Aof_6 -> TODO()
            MeasureType2.BODYGO_Aof_7 -> TODO()
            MeasureType2.CURRENT_GENDER -> TODO()
            MeasureType2.RESPIRATION -> TODO()
            MeasureType2.ACCUNIQ_SCORE -> TODO()
            MeasureType2.ACCUNIQ_WEIGHT -> TODO()
            MeasureType2.ACCUNIQ_BMI -> TODO()
            MeasureType2.ACCUNIQ_TOTAL_BODY_WATER -> TODO()
            MeasureType2.ACCUNIQ_PROTEIN -> TODO()
            MeasureType2.ACCUNIQ_MINERALS -> TODO()
            MeasureType2.ACCUNIQ_BODY_FAT_MASS -> TODO()
            MeasureType2.ACCUNIQ_BODY_FAT_PERCENT -> TODO()
            MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS -> TODO()
            MeasureType2.ACCUNIQ_OBESITY_DEGREE -> TODO()
            MeasureType2.ACCUNIQ_BMR -> TODO()
            MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL -> TODO()
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> TODO()
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> TODO()
            MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK -> TODO()
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> TODO()
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> TODO()
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> TODO()
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> TODO()
            MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK -> TODO()
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> TODO()
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> TODO()
            MeasureType2.TANITA_WEIGHT -> TODO()
            MeasureType2.TANITA_BMI -> TODO()
            MeasureType2.TANITA_BODY_FAT_PERCENT -> TODO()
            MeasureType2.TANITA_MUSCLEMASS -> TODO()
            MeasureType2.DIABETES_INSULIN -> TODO()
            MeasureType2.DIABETES_HBA1C -> TODO()
            MeasureType2.DIABETES_HOMAIR -> TODO()
            MeasureType2.LIVER_FUNCTION_INDEX_GOT -> TODO()
            MeasureType2.LIVER_FUNCTION_INDEX_GPT -> TODO()
            // Rounds by formatting and parsing back: the value is turned into a string with
            // AppUtils' shared DecimalFormat and that string is parsed as a Float. For instance,
            // if the pattern kept one decimal place, a creatinine of 1.234 would become "1.2" and
            // then 1.2f.
            MeasureType2.KIDNEY_FUNCTION_CREATININE -> {
                if (userKidneyFunction.creatinine != null) {
                    floatValue = AppUtils.getDecimalFormat().format(userKidneyFunction.creatinine).toFloat()
                }
                // The when is used as a statement, so this branch must return explicitly; falling
                // out of it would reach the end of a function that declares a Float? result.
                return floatValue
            }

            // Same rounding path as creatinine but for egfr: a null egfr yields null, otherwise
            // the formatted-then-parsed value, so both kidney types share one rounding rule.
            MeasureType2.KIDNEY_FUNCTION_EGFR -> {
                if (userKidneyFunction.eGFR != null) {
                    floatValue =
                        AppUtils.getDecimalFormat().format(userKidneyFunction.eGFR).toFloat()
                }
                return floatValue
            }

            MeasureType2.TANITA_SKELETAL_MUSCLE_MASS -> TODO()
            MeasureType2.TANITA_FFM_ARM_RIGHT -> TODO()
            MeasureType2.TANITA_FFM_ARM_LEFT -> TODO()
            MeasureType2.TANITA_FFM_TRUNK -> TODO()
            MeasureType2.TANITA_FFM_LEG_RIGHT -> TODO()
            MeasureType2.TANITA_FFM_LEG_LEFT -> TODO()
            MeasureType2.TANITA_BFM_ARM_RIGHT -> TODO()
            MeasureType2.TANITA_BFM_ARM_LEFT -> TODO()
            MeasureType2.TANITA_BFM_TRUNK -> TODO()
            MeasureType2.TANITA_BFM_LEG_RIGHT -> TODO()
            MeasureType2.TANITA_BFM_LEG_LEFT -> TODO()
            MeasureType2.TANITA_FATMASS -> TODO()
            MeasureType2.TANITA_FATFREEMASS -> TODO()
            MeasureType2.TANITA_MUSCLESCORE -> TODO()
            MeasureType2.TANITA_BONEMASS -> TODO()
            MeasureType2.TANITA_TBW -> TODO()
            MeasureType2.TANITA_TBWP -> TODO()
            MeasureType2.TANITA_ICW -> TODO()
            MeasureType2.TANITA_ECW -> TODO()
            MeasureType2.TANITA_ECWP -> TODO()
            MeasureType2.TANITA_STANDARDBODYWEIGHT -> TODO()
            MeasureType2.TANITA_DEGREE_OF_OBESITY -> TODO()
            MeasureType2.TANITA_STANDARDFATP -> TODO()
            MeasureType2.TANITA_STANDARDMUSCLEMASS -> TODO()
            MeasureType2.TANITA_VISCERALFATRATING -> TODO()
            MeasureType2.TANITA_LEGMUSCLESCORE -> TODO()
            MeasureType2.TANITA_BMRKCAL -> TODO()
            MeasureType2.TANITA_BMRKJ -> TODO()
            MeasureType2.TANITA_BMRSCORE -> TODO()
            MeasureType2.TANITA_METABOLICAGE -> TODO()
            MeasureType2.TANITA_SMI -> TODO()
            MeasureType2.TANITA_MUSCLEMASSBALANCEARM -> TODO()
            MeasureType2.TANITA_MUSCLEMASSBALANCELER -> TODO()
            MeasureType2.TANITA_TARGETBODYFATP -> TODO()
            MeasureType2.TANITA_PREDICTEDWEIGHT -> TODO()
            MeasureType2.TANITA_PREDITEDFATMASS -> TODO()
            MeasureType2.TANITA_FATTOLOSEORGAIN -> TODO()
            MeasureType2.TANITA_RLFATP -> TODO()
            MeasureType2.TANITA_RLFATMASS -> TODO()
            MeasureType2.TANITA_RLFATFREEMASS -> TODO()
            MeasureType2.TANITA_RLMUSCLEMASS -> TODO()
            MeasureType2.TANITA_RLFATPSCORE -> TODO()
            MeasureType2.TANITA_RLMUSCLEMASSSCORE -> TODO()
            MeasureType2.TANITA_LLFATP -> TODO()
            MeasureType2.TANITA_LLFATMASS -> TODO()
            MeasureType2.TANITA_LLFATFREEMASS -> TODO()
            MeasureType2.TANITA_LLMUSCLEMASS -> TODO()
            MeasureType2.TANITA_LLFATPSCORE -> TODO()
            MeasureType2.TANITA_LLMUSCLEMASSSCORE -> TODO()
            MeasureType2.TANITA_RAFATP -> TODO()
            MeasureType2.TANITA_RAFATMASS -> TODO()
            MeasureType2.TANITA_RAFATFREEMASS -> TODO()
            MeasureType2.TANITA_RAMUSCLEMASS -> TODO()
            MeasureType2.TANITA_RAFATPSCORE -> TODO()
            MeasureType2.TANITA_RAMUSCLEMASSSCORE -> TODO()
            MeasureType2.TANITA_LAFATP -> TODO()
            MeasureType2.TANITA_LAFATMASS -> TODO()
            MeasureType2.TANITA_LAFATFREEMASS -> TODO()
            MeasureType2.TANITA_LAMUSCLEMASS -> TODO()
            MeasureType2.TANITA_LAFATPSCORE -> TODO()
            MeasureType2.TANITA_LAMUSCLEMASSSCORE -> TODO()
            MeasureType2.TANITA_TFATP -> TODO()
            MeasureType2.TANITA_TFATMASS -> TODO()
            MeasureType2.TANITA_TFATFREEMASS -> TODO()
            MeasureType2.TANITA_TMUSCLEMASS -> TODO()
            MeasureType2.TANITA_TFATPSCORE -> TODO()
            MeasureType2.TANITA_TMUSCLEMASSSCORE -> TODO()
            else -> return null
        }
    }

    /**
     * Loads liver function index records through the view model and rebuilds the shown list
     * whenever a successful view state is delivered, then redraws the screen.
     */
    private fun observeLiverFunctionIndex() {
        // Requests the locally stored records; the results reach this activity only through
        // viewState, not as a return value.
        userLiverFunctionIndexViewModel.getLocal()
        userLiverFunctionIndexViewModel.viewState
            .observe(this, object : Observer<UserLiverFunctionIndexViewState> {
                override fun onChanged(value: UserLiverFunctionIndexViewState) {
                    // Any state other than Success is ignored here, so the loading indicator stays
                    // up and the lists stay untouched until a Success arrives.
                    if (value is UserLiverFunctionIndexViewState.Success) {
                        val bloodTestData: List<UserLiverFunctionIndex> = value.dataList
                        val liverDataList: ArrayList<MeasureManualDataToStore<Any>> =
                            ArrayList<MeasureManualDataToStore<Any>>()
                        // First pass converts every record, regardless of measureType, into the
                        // common wrapper type that the chart and detail code consume.
                        for (liverTemp in bloodTestData) {
                            val liverDataToStore: MeasureManualDataToStore<Any> =
                                MeasureManualDataToStore<Any>()
                            // The wrapper's date comes from the record's measureTime, which orders
                            // and labels the point on the chart.
                            liverDataToStore.measureDate = liverTemp.measureTime
                            // The record's measureType is copied as the wrapper's source marker
                            // and is asserted non-null at this point.
                            liverDataToStore.whereDataFrom = liverTemp.measureType!!
                            // The whole record is stored as the value so the second pass can read
                            // either GOT or GPT from it without looking it up again.
                            liverDataToStore.measureDataValue = liverTemp
                            // upload is only ever set to true here; records without an uploadTime
                            // keep the wrapper's default.
                            if (liverTemp.uploadTime != null) {
                                liverDataToStore.isUpload = true
                            }
                            liverDataList.add(liverDataToStore)
                        }
                        // A new empty measureDataList replaces the previous one on every Success,
                        // so nothing from an earlier emission stays in it.
                        this@PhysiologicalInfoHistoryActivity.measureDataList = ArrayList()
                        // Second pass keeps only records that carry a usable value for the type
                        // being shown.
                        for (i in 0 until liverDataList.size) {
                            val liverData: MeasureManualDataToStore<Any> = liverDataList[i]
                            if (liverData.measureDataValue != null) {
                                // A record is kept for the GOT view only when getGOT is both
                                // non-null and not 0.0f, so a zero is treated the same as a
                                // missing reading. Example: a record with GOT 0.0 and GPT 35.0 is
                                // skipped while GOT is shown but kept while GPT is shown.
                                if (this@PhysiologicalInfoHistoryActivity.measureType == MeasureType2.LIVER_FUNCTION_INDEX_GOT &&
                                    (liverData.measureDataValue as UserLiverFunctionIndex).GOT != null &&
                                    (liverData.measureDataValue as UserLiverFunctionIndex).GOT != 0.0f
                                ) {
                                    // Matching records are appended in the order of the view
                                    // model's dataList, so the chart sees them in that same order.
                                    this@PhysiologicalInfoHistoryActivity.measureDataList.add(liverData)
                                } else if (this@PhysiologicalInfoHistoryActivity.measureType == MeasureType2.LIVER_FUNCTION_INDEX_GPT &&
                                    (liverData.measureDataValue as UserLiverFunctionIndex).GPT != null &&
                                    (liverData.measureDataValue as UserLiverFunctionIndex).GPT != 0.0f
                                ) {
                                    this@PhysiologicalInfoHistoryActivity.measureDataList.add(liverData)
                                }
                            }
                        }
                        // Refreshes run only after measureDataList is filled, because the chart,
                        // display and details all read from it; the chart is rebuilt first, with
                        // true passed in.
                        this@PhysiologicalInfoHistoryActivity.markYearHeaders(true)
                        this@PhysiologicalInfoHistoryActivity.updateChartView()
                        this@PhysiologicalInfoHistoryActivity.setupList()
                        // Loading is dismissed only after all three refreshes, and only on the
                        // Success path, so the indicator covers the whole rebuild.
                        this@PhysiologicalInfoHistoryActivity.dismissLoading()
                    }
                }
            })
    }

/*
 * Builds the measurement history list for a physiological-info screen from locally stored oximetry
 * and respiration records. Each loader subscribes to a LiveData stream of records and wraps every
 * record in a MeasureManualDataToStore carrying its date, its source type and the record itself.
 * Each emission installs a fresh empty list in the inherited measure list, fills it from those
 * wrappers, then refreshes chart, display and details before dismissing the loading indicator.
 * getShownValue turns an oximetry record into the single Float plotted for the metric type
 * currently selected. The list and the refresh and loading helpers come from the superclass, so
 * both loaders share one list and one display.
 */
    /**
     * Subscribes to locally stored oximetry records and rebuilds the inherited measure list on
     * every emission, so a later change in local storage redraws the screen without another call.
     */
    private fun loadOximetryHistory(){
        // The view model is built directly rather than obtained through a ViewModelProvider, so a
        // fresh instance is created on every call to this method.
        val userOximetryViewModel = UserOximetryViewModel()
        // The activity is passed twice to the view model, alongside a repository built on the
        // application context; the LiveData it returns is then observed with the activity as
        // lifecycle owner, so updates arrive on the main thread only while the activity is at
        // least started and the observer is removed on destroy.
        userOximetryViewModel.getLocalUserOximetry(
                this,
                this,
                UserOximetryRepository(application)
        ).observe(this@PhysiologicalInfoHistoryActivity, object: Observer<List<UserOximetry?>> {
            // Runs once with the current records and again on each later change; an empty list
            // still clears the shown data, refreshes the views and dismisses loading.
            override fun onChanged(userOximetries: List<UserOximetry?>) {
                // Converted entries are gathered in a local list first, so the shared list is
                // filled in one addAll after all wrappers are built.
                val allMeasureData =
                        java.util.ArrayList<MeasureManualDataToStore<*>>()
                // One wrapper is made per record, in the order the repository returns them.
                for (oximetry in userOximetries.filterNotNull()) {
                    val userIBM = MeasureManualDataToStore<Any>()
                    // measureTime is copied as is into measureDate, unlike the respiration path,
                    // which builds a Date from a number.
                    userIBM.measureDate = oximetry.measureTime
                    // The record's measureType becomes the wrapper's source marker.
                    userIBM.whereDataFrom = oximetry.measureType
                    // The full record is kept as the value, so later code can read any oximetry
                    // field from the wrapper rather than a single number.
                    userIBM.measureDataValue = oximetry
                    allMeasureData.add(userIBM)
                }

                // A new empty list must be installed before adding; without this, each emission
                // would append to the previous entries and the history would show duplicates.
                measureDataList = ArrayList()
                // Reads back the list just installed, so the entries land in the new list rather
                // than in the one replaced.
                measureDataList.addAll(allMeasureData)

                // The chart is recalculated first, since display and details are refreshed after
                // it from the same list.
                markYearHeaders(true)
                updateChartView()
                setupList()
                // Loading is dismissed only after the list and all three views are updated, so the
                // indicator covers the whole rebuild.
                dismissLoading()
            }
        })
    }

    // Only the oximetry value is available for this record type
    private fun getShownValue(currentShownType: MeasureType2, allInfo: UserOximetry): Float? {
        // Dispatches on the metric currently on screen; the record argument is read only in the
        // OXIMETRY branch.
        when (currentShownType) {
            MeasureType2.WEIGHT -> {
                TODO()
            }
            MeasureType2.BODY_FAT -> {
                TODO()
            }
            MeasureType2.VISCERAL_FAT -> {
                TODO()
            }
            MeasureType2.SKELETAL_MUSCLE -> {
                TODO()
            }
            MeasureType2.BODY_AGE -> {
                TODO()
            }
            MeasureType2.BMI -> {
                TODO()
            }
            MeasureType2.BMR -> {
                TODO()
            }
            MeasureType2.BODY_MUSCLE -> {
                TODO()
            }
            MeasureType2.BODY_BONE -> {
                TODO()
            }
            MeasureType2.BODY_WATER -> {
                TODO()
            }
            MeasureType2.UNKNOWN -> {
                TODO()
            }
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> {
                TODO()
            }
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> {
                TODO()
            }
            MeasureType2.BLOOD_PRESSURE_ALL -> {
                TODO()
            }
            MeasureType2.HEART_BEAT -> {
                TODO()
            }
            MeasureType2.RESTING_HEART_RATE -> {
                TODO()
            }
            MeasureType2.SLEEP -> {
                TODO()
            }
            MeasureType2.CURRENT_AGE -> {
                TODO()
            }
            MeasureType2.CURRENT_HEIGHT -> {
                TODO()
            }
            MeasureType2.WAIST_HIP_ALL -> {
                TODO()
            }
            MeasureType2.WAIST_CIRCUMFERENCE -> {
                TODO()
            }
            MeasureType2.HIP_CIRCUMFERENCE -> {
                TODO()
            }
            MeasureType2.WAIST_HIP_RATIO -> {
                TODO()
            }
            MeasureType2.TRIGLYCERIDES -> {
                TODO()
            }
            MeasureType2.TOTAL_CHOLESTEROL -> {
                TODO()
            }
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> {
                TODO()
            }
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> {
                TODO()
            }
            MeasureType2.BLOOD_SUGAR -> {
                TODO()
            }
            MeasureType2.BLOOD_SUGAR_LIMOSIS -> {
                TODO()
            }
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL -> {
                TODO()
            }
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL -> {
                TODO()
            }
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE -> {
                TODO()
            }
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE -> {
                TODO()
            }
            MeasureType2.HRV_SDNN -> {
                TODO()
            }
            MeasureType2.HRV_F_RATIO -> {
                TODO()
            }
            MeasureType2.HRR_DROP_DOWN_2_MINS -> {
                TODO()
            }
            MeasureType2.HRR_HALF_LIFE -> {
                TODO()
            }
            MeasureType2.URIC_ACID -> {
                TODO()
            }
            MeasureType2.INBODY_SCORE -> {
                TODO()
            }
            MeasureType2.INBODY_WEIGHT -> {
                TODO()
            }
            MeasureType2.INBODY_BMI -> {
                TODO()
            }
            MeasureType2.INBODY_TOTAL_BODY_WATER -> {
                TODO()
            }
            MeasureType2.INBODY_PROTEIN -> {
                TODO()
            }
            MeasureType2.INBODY_MINERALS -> {
                TODO()
            }
            MeasureType2.INBODY_BODY_FAT_MASS -> {
                TODO()
            }
            MeasureType2.INBODY_BODY_FAT_PERCENT -> {
                TODO()
            }
            MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> {
                TODO()
            }
            MeasureType2.INBODY_OBESITY_DEGREE -> {
                TODO()
            }
            MeasureType2.INBODY_BMR -> {
                TODO()
            }
            MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> {
                TODO()
            }
            MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> {
                TODO()
            }
            MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> {
                TODO()
            }
            MeasureType2.INBODY_FFM_PERCENT_TRUNK -> {
                TODO()
            }
            MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT -> {
                TODO()
            }
            MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT -> {
                TODO()
            }
            MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT -> {
                TODO()
            }
            MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT -> {
                TODO()
            }
            MeasureType2.INBODY_BFM_PERCENT_TRUNK -> {
                TODO()
            }
            MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT -> {
                TODO()
            }
            MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT -> {
                TODO()
            }
            MeasureType2.STRESS_ALL_DAY -> {
                TODO()
            }
            MeasureType2.STRESS_AWAKE_TIME -> {
                TODO()
            }
            MeasureType2.SLEEP_ADVICE -> {
                TODO()
            }
            MeasureType2.VO2MAX -> {
                TODO()
            }
            MeasureType2.EASY_DOCTOR_ECG -> {
                TODO()
            }
            MeasureType2.OXIMETRY -> {
                // pulseOximetry is formatted with the shared decimal format from AppUtils and
                // parsed back, so the returned Float carries only the precision that format keeps.
                return AppUtils.getDecimalFormat().format(allInfo.pulseOximetry).toFloat()
            }
            MeasureType2.BODYGO_Ag_2 -> {
                TODO()
            }
            MeasureType2.BODYGO_Ag_3 -> {
                TODO()
            }
            MeasureType2.BODYGO_Ag_4 -> {
                TODO()
            }
            MeasureType2.BODYGO_Ag_5 -> {
                TODO()
            }
            MeasureType2.BODYGO_Ag_6 -> {
                TODO()
            }
            MeasureType2.BODYGO_Ag_7 -> {
                TODO()
            }
            MeasureType2.BODYGO_Aof_1 -> {
                TODO()
            }
            MeasureType2.BODYGO_Aof_2 -> {
                TODO()
            }
            MeasureType2.BODYGO_Aof_3 -> {
                TODO()
            }
            MeasureType2.BODYGO_Aof_4 -> {
                TODO()
            }
            MeasureType2.BODYGO_Aof_5 -> {
                TODO()
            }
            MeasureType2.BODYGO_Aof_6 -> {
                TODO()
            }
            MeasureType2.BODYGO_Aof_7 -> {
                TODO()
            }
            MeasureType2.CURRENT_GENDER -> {
                TODO()
            }
            MeasureType2.RESPIRATION -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_SCORE -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_WEIGHT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BMI -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_TOTAL_BODY_WATER -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_PROTEIN -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_MINERALS -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BODY_FAT_MASS -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BODY_FAT_PERCENT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_OBESITY_DEGREE -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BMR -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> {
                TODO()
            }
            MeasureType2.TANITA_WEIGHT -> {
                TODO()
            }
            MeasureType2.TANITA_BMI -> {
                TODO()
            }
            MeasureType2.TANITA_BODY_FAT_PERCENT -> {
                TODO()
            }
            MeasureType2.TANITA_MUSCLEMASS -> {
                TODO()
            }
            MeasureType2.DIABETES_INSULIN -> {
                TODO()
            }
            MeasureType2.DIABETES_HBA1C -> {
                TODO()
            }
            MeasureType2.DIABETES_HOMAIR -> {
                TODO()
            }
            MeasureType2.LIVER_FUNCTION_INDEX_GOT -> {
                TODO()
            }
            MeasureType2.LIVER_FUNCTION_INDEX_GPT -> {
                TODO()
            }
            MeasureType2.KIDNEY_FUNCTION_CREATININE -> {
                TODO()
            }
            MeasureType2.KIDNEY_FUNCTION_EGFR -> {
                TODO()
            }
            MeasureType2.TANITA_SKELETAL_MUSCLE_MASS -> {
                TODO()
            }
            MeasureType2.TANITA_FFM_ARM_RIGHT -> {
                TODO()
            }
            MeasureType2.TANITA_FFM_ARM_LEFT -> {
                TODO()
            }
            MeasureType2.TANITA_FFM_TRUNK -> {
                TODO()
            }
            MeasureType2.TANITA_FFM_LEG_RIGHT -> {
                TODO()
            }
            MeasureType2.TANITA_FFM_LEG_LEFT -> {
                TODO()
            }
            MeasureType2.TANITA_BFM_ARM_RIGHT -> {
                TODO()
            }
            MeasureType2.TANITA_BFM_ARM_LEFT -> {
                TODO()
            }
            MeasureType2.TANITA_BFM_TRUNK -> {
                TODO()
            }
            MeasureType2.TANITA_BFM_LEG_RIGHT -> {
                TODO()
            }
            MeasureType2.TANITA_BFM_LEG_LEFT -> {
                TODO()
            }
            MeasureType2.TANITA_FATMASS -> {
                TODO()
            }
            MeasureType2.TANITA_FATFREEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_MUSCLESCORE -> {
                TODO()
            }
            MeasureType2.TANITA_BONEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_TBW -> {
                TODO()
            }
            MeasureType2.TANITA_TBWP -> {
                TODO()
            }
            MeasureType2.TANITA_ICW -> {
                TODO()
            }
            MeasureType2.TANITA_ECW -> {
                TODO()
            }
            MeasureType2.TANITA_ECWP -> {
                TODO()
            }
            MeasureType2.TANITA_STANDARDBODYWEIGHT -> {
                TODO()
            }
            MeasureType2.TANITA_DEGREE_OF_OBESITY -> {
                TODO()
            }
            MeasureType2.TANITA_STANDARDFATP -> {
                TODO()
            }
            MeasureType2.TANITA_STANDARDMUSCLEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_VISCERALFATRATING -> {
                TODO()
            }
            MeasureType2.TANITA_LEGMUSCLESCORE -> {
                TODO()
            }
            MeasureType2.TANITA_BMRKCAL -> {
                TODO()
            }
            MeasureType2.TANITA_BMRKJ -> {
                TODO()
            }
            MeasureType2.TANITA_BMRSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_METABOLICAGE -> {
                TODO()
            }
            MeasureType2.TANITA_SMI -> {
                TODO()
            }
            MeasureType2.TANITA_MUSCLEMASSBALANCEARM -> {
                TODO()
            }
            MeasureType2.TANITA_MUSCLEMASSBALANCELER -> {
                TODO()
            }
            MeasureType2.TANITA_TARGETBODYFATP -> {
                TODO()
            }
            MeasureType2.TANITA_PREDICTEDWEIGHT -> {
                TODO()
            }
            MeasureType2.TANITA_PREDITEDFATMASS -> {
                TODO()
            }
            MeasureType2.TANITA_FATTOLOSEORGAIN -> {
                TODO()
            }
            MeasureType2.TANITA_RLFATP -> {
                TODO()
            }
            MeasureType2.TANITA_RLFATMASS -> {
                TODO()
            }
            MeasureType2.TANITA_RLFATFREEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_RLMUSCLEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_RLFATPSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_RLMUSCLEMASSSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_LLFATP -> {
                TODO()
            }
            MeasureType2.TANITA_LLFATMASS -> {
                TODO()
            }
            MeasureType2.TANITA_LLFATFREEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_LLMUSCLEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_LLFATPSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_LLMUSCLEMASSSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_RAFATP -> {
                TODO()
            }
            MeasureType2.TANITA_RAFATMASS -> {
                TODO()
            }
            MeasureType2.TANITA_RAFATFREEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_RAMUSCLEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_RAFATPSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_RAMUSCLEMASSSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_LAFATP -> {
                TODO()
            }
            MeasureType2.TANITA_LAFATMASS -> {
                TODO()
            }
            MeasureType2.TANITA_LAFATFREEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_LAMUSCLEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_LAFATPSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_LAMUSCLEMASSSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_TFATP -> {
                TODO()
            }
            MeasureType2.TANITA_TFATMASS -> {
                TODO()
            }
            MeasureType2.TANITA_TFATFREEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_TMUSCLEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_TFATPSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_TMUSCLEMASSSCORE -> {
                TODO()
            }
            else -> {}
        }
        // Null is the result when the when statement finishes without returning a value.
        return null
    }

    /**
     * Same rebuild as the oximetry loader, but for respiration records read through the
     * superclass's respiration view model, and each wrapper also gets an id.
     */
    private fun loadRespirationHistory() {
        // The !! makes this a precondition: userRespirationViewModel must return non-null
        // before this runs, or a NullPointerException is thrown before any observer is attached.
        userRespirationViewModel!!.downloadLocal().observe(
                this@PhysiologicalInfoHistoryActivity,
                object : Observer<List<UserRespiration>> {
                    // Each emission replaces the whole list; with zero records the screen is
                    // cleared and loading still dismissed.
                    override fun onChanged(
                            userRespirations: List<UserRespiration>
                    ) {
                        // Wrappers are built into this local list before the shared list is
                        // touched, as in the oximetry loader.
                        val allMeasureData =
                                java.util.ArrayList<MeasureManualDataToStore<*>>()
                        for (respiration in userRespirations) {
                            val userIBM = MeasureManualDataToStore<Any>()
                            // startTime is treated as milliseconds since the epoch by the
                            // java.util.Date(long) constructor; for example 60000 gives one minute
                            // after the epoch.
                            userIBM.measureDate = Date(respiration.startTime)
                            // The record's measureType becomes the wrapper's source marker.
                            userIBM.whereDataFrom = respiration.measureType
                            // The whole respiration record is stored so its fields stay readable
                            // through the wrapper.
                            userIBM.measureDataValue = respiration
                            // respirationId is copied into the wrapper's id, which the oximetry
                            // wrappers never set.
                            userIBM.id = respiration.respirationId
                            allMeasureData.add(userIBM)
                        }

                        // The empty list goes in before adding, for the same reason as in the
                        // oximetry loader: without it, repeated emissions would pile up entries.
                        measureDataList = ArrayList()
                        measureDataList.addAll(allMeasureData)


                        // The refresh order matches the oximetry loader, chart first, then display
                        // and details, with loading dismissed last.
                        markYearHeaders(true)
                        updateChartView()
                        setupList()
                        dismissLoading()
                    }
                })
    }

/*
 * Turns one chosen MeasureType2 into a single nullable Float to show, reading from one of two
 * sources: a resting heart rate daily report object, or a Tanita body composition record whose
 * JSON payload is parsed with Gson into TanitaPayload. Each source has its own private getter, and
 * each getter is a when expression over MeasureType2. A type the getter does not map reaches the
 * else branch and yields null. Callers should therefore read null as "this source has no value for
 * this type" and not as a failed lookup. The two getters share no state, and neither one depends
 * on the other.
 */
    /**
     * Picks the value for currentShownType from a UserRestHRDailyReptApi object.
     * RESTING_HEART_RATE is the one branch that reads allInfo. Any type not named in the when
     * returns null through else. The caller chooses the source: Tanita body composition types
     * should go to getTanitaShownValue, which parses a record payload, and not to this method.
     */
    private fun getShownValue(
        currentShownType: MeasureType2,
        allInfo: UserRestHRDailyReptApi
    ): Float? {
        // The when is used as the return value, and its else branch means the match is never
        // exhaustive by force. A MeasureType2 entry added later compiles without change and maps to
        // null here unless someone adds a branch above else.
        return when (currentShownType) {
            MeasureType2.WEIGHT -> throw NotImplementedError()
            MeasureType2.BODY_FAT -> throw NotImplementedError()
            MeasureType2.VISCERAL_FAT -> throw NotImplementedError()
            MeasureType2.SKELETAL_MUSCLE -> throw NotImplementedError()
            MeasureType2.BODY_AGE -> throw NotImplementedError()
            MeasureType2.BMI -> throw NotImplementedError()
            MeasureType2.BMR -> throw NotImplementedError()
            MeasureType2.BODY_MUSCLE -> throw NotImplementedError()
            MeasureType2.BODY_BONE -> throw NotImplementedError()
            MeasureType2.BODY_WATER -> throw NotImplementedError()
            MeasureType2.UNKNOWN -> throw NotImplementedError()

            MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> throw NotImplementedError()
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> throw NotImplementedError()
            MeasureType2.BLOOD_PRESSURE_ALL -> throw NotImplementedError()

            MeasureType2.HEART_BEAT -> throw NotImplementedError()

            // Both safe calls short-circuit when restHR is null, so a missing reading returns null
            // and not zero. Passing the value through toInt() before toFloat() makes the shown
            // number whole. For example, 62 comes out as 62.0f, and no fractional part can reach
            // the chart.
            MeasureType2.RESTING_HEART_RATE -> allInfo.restHR?.toInt()?.toFloat()

            MeasureType2.SLEEP -> throw NotImplementedError()
            MeasureType2.CURRENT_AGE -> throw NotImplementedError()
            MeasureType2.CURRENT_HEIGHT -> throw NotImplementedError()
            MeasureType2.WAIST_HIP_ALL -> throw NotImplementedError()
            MeasureType2.WAIST_CIRCUMFERENCE -> throw NotImplementedError()
            MeasureType2.HIP_CIRCUMFERENCE -> throw NotImplementedError()
            MeasureType2.WAIST_HIP_RATIO -> throw NotImplementedError()
            MeasureType2.TRIGLYCERIDES -> throw NotImplementedError()
            MeasureType2.TOTAL_CHOLESTEROL -> throw NotImplementedError()
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> throw NotImplementedError()
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> throw NotImplementedError()

            MeasureType2.BLOOD_SUGAR -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_LIMOSIS -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE -> throw NotImplementedError()

            MeasureType2.HRV_SDNN -> throw NotImplementedError()
            MeasureType2.HRV_F_RATIO -> throw NotImplementedError()
            MeasureType2.HRR_DROP_DOWN_2_MINS -> throw NotImplementedError()
            MeasureType2.HRR_HALF_LIFE -> throw NotImplementedError()
            MeasureType2.URIC_ACID -> throw NotImplementedError()

            MeasureType2.INBODY_SCORE -> throw NotImplementedError()
            MeasureType2.INBODY_WEIGHT -> throw NotImplementedError()
            MeasureType2.INBODY_BMI -> throw NotImplementedError()
            MeasureType2.INBODY_TOTAL_BODY_WATER -> throw NotImplementedError()
            MeasureType2.INBODY_PROTEIN -> throw NotImplementedError()
            MeasureType2.INBODY_MINERALS -> throw NotImplementedError()
            MeasureType2.INBODY_BODY_FAT_MASS -> throw NotImplementedError()
            MeasureType2.INBODY_BODY_FAT_PERCENT -> throw NotImplementedError()
            MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> throw NotImplementedError()
            MeasureType2.INBODY_OBESITY_DEGREE -> throw NotImplementedError()
            MeasureType2.INBODY_BMR -> throw NotImplementedError()
            MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> throw NotImplementedError()
            MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.INBODY_FFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.INBODY_BFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT -> throw NotImplementedError()

            MeasureType2.STRESS_ALL_DAY -> throw NotImplementedError()
            MeasureType2.STRESS_AWAKE_TIME -> throw NotImplementedError()
            MeasureType2.SLEEP_ADVICE -> throw NotImplementedError()
            MeasureType2.VO2MAX -> throw NotImplementedError()
            MeasureType2.EASY_DOCTOR_ECG -> throw NotImplementedError()
            MeasureType2.OXIMETRY -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_2 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_3 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_4 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_5 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_6 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_7 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_1 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_2 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_3 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_4 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_5 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_6 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_7 -> throw NotImplementedError()
            MeasureType2.CURRENT_GENDER -> throw NotImplementedError()
            MeasureType2.RESPIRATION -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_SCORE -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_WEIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BMI -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_TOTAL_BODY_WATER -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_PROTEIN -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_MINERALS -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BODY_FAT_MASS -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BODY_FAT_PERCENT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_OBESITY_DEGREE -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BMR -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_WEIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_BMI -> throw NotImplementedError()
            MeasureType2.TANITA_BODY_FAT_PERCENT -> throw NotImplementedError()
            MeasureType2.TANITA_MUSCLEMASS -> throw NotImplementedError()
            MeasureType2.DIABETES_INSULIN -> throw NotImplementedError()
            MeasureType2.DIABETES_HBA1C -> throw NotImplementedError()
            MeasureType2.DIABETES_HOMAIR -> throw NotImplementedError()
            MeasureType2.LIVER_FUNCTION_INDEX_GOT -> throw NotImplementedError()
            MeasureType2.LIVER_FUNCTION_INDEX_GPT -> throw NotImplementedError()
            MeasureType2.KIDNEY_FUNCTION_CREATININE -> throw NotImplementedError()
            MeasureType2.KIDNEY_FUNCTION_EGFR -> throw NotImplementedError()
            MeasureType2.TANITA_SKELETAL_MUSCLE_MASS -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_TRUNK -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_TRUNK -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_LEG_LEFT -> throw NotImplementedError()

            MeasureType2.TANITA_FATMASS -> TODO()

            MeasureType2.TANITA_FATFREEMASS -> TODO()

            MeasureType2.TANITA_MUSCLESCORE -> TODO()

            MeasureType2.TANITA_BONEMASS -> TODO()

            MeasureType2.TANITA_TBW -> TODO()

            MeasureType2.TANITA_TBWP -> TODO()

            MeasureType2.TANITA_ICW -> TODO()

            MeasureType2.TANITA_ECW -> TODO()

            MeasureType2.TANITA_ECWP -> TODO()

            MeasureType2.TANITA_STANDARDBODYWEIGHT -> TODO()

            MeasureType2.TANITA_DEGREE_OF_OBESITY -> TODO()

            MeasureType2.TANITA_STANDARDFATP -> TODO()

            MeasureType2.TANITA_STANDARDMUSCLEMASS -> TODO()

            MeasureType2.TANITA_VISCERALFATRATING -> TODO()

            MeasureType2.TANITA_LEGMUSCLESCORE -> TODO()

            MeasureType2.TANITA_BMRKCAL -> TODO()

            MeasureType2.TANITA_BMRKJ -> TODO()

            MeasureType2.TANITA_BMRSCORE -> TODO()

            MeasureType2.TANITA_METABOLICAGE -> TODO()

            MeasureType2.TANITA_SMI -> TODO()

            MeasureType2.TANITA_MUSCLEMASSBALANCEARM -> TODO()

            MeasureType2.TANITA_MUSCLEMASSBALANCELER -> TODO()

            MeasureType2.TANITA_TARGETBODYFATP -> TODO()

            MeasureType2.TANITA_PREDICTEDWEIGHT -> TODO()

            MeasureType2.TANITA_PREDITEDFATMASS -> TODO()

            MeasureType2.TANITA_FATTOLOSEORGAIN -> TODO()

            MeasureType2.TANITA_RLFATP -> TODO()

            MeasureType2.TANITA_RLFATMASS -> TODO()

            MeasureType2.TANITA_RLFATFREEMASS -> TODO()

            MeasureType2.TANITA_RLMUSCLEMASS -> TODO()

            MeasureType2.TANITA_RLFATPSCORE -> TODO()

            MeasureType2.TANITA_RLMUSCLEMASSSCORE -> TODO()

            MeasureType2.TANITA_LLFATP -> TODO()

            MeasureType2.TANITA_LLFATMASS -> TODO()

            MeasureType2.TANITA_LLFATFREEMASS -> TODO()

            MeasureType2.TANITA_LLMUSCLEMASS -> TODO()

            MeasureType2.TANITA_LLFATPSCORE -> TODO()

            MeasureType2.TANITA_LLMUSCLEMASSSCORE -> TODO()

            MeasureType2.TANITA_RAFATP -> TODO()

            MeasureType2.TANITA_RAFATMASS -> TODO()

            MeasureType2.TANITA_RAFATFREEMASS -> TODO()

            MeasureType2.TANITA_RAMUSCLEMASS -> TODO()

            MeasureType2.TANITA_RAFATPSCORE -> TODO()

            MeasureType2.TANITA_RAMUSCLEMASSSCORE -> TODO()

            MeasureType2.TANITA_LAFATP -> TODO()

            MeasureType2.TANITA_LAFATMASS -> TODO()

            MeasureType2.TANITA_LAFATFREEMASS -> TODO()

            MeasureType2.TANITA_LAMUSCLEMASS -> TODO()

            MeasureType2.TANITA_LAFATPSCORE -> TODO()

            MeasureType2.TANITA_LAMUSCLEMASSSCORE -> TODO()

            MeasureType2.TANITA_TFATP -> TODO()

            MeasureType2.TANITA_TFATMASS -> TODO()

            MeasureType2.TANITA_TFATFREEMASS -> TODO()

            MeasureType2.TANITA_TMUSCLEMASS -> TODO()

            MeasureType2.TANITA_TFATPSCORE -> TODO()

            MeasureType2.TANITA_TMUSCLEMASSSCORE -> TODO()

            else -> null
        }
    }

    /**
     * Reads one Tanita measurement out of a stored record. It parses the record's payload on every
     * call, so showing N types for M records costs N times M parses. A caller that needs many
     * types from one record pays for the parse each time it asks.
     */
    private fun getTanitaShownValue(
        currentShownType: MeasureType2,
        queryData: TanitaBodyCompositionRecord
    ): Float? {
        // Constants.GSON is a shared Gson instance that maps the payload's JSON keys onto
        // TanitaPayload properties. For a null payload, Gson's fromJson returns null, which the !!
        // turns into a NullPointerException. A payload that is not valid JSON makes Gson throw
        // before this point. Callers must therefore pass records whose payload holds a JSON
        // object.
        val allInfo = Constants.GSON.fromJson(
            queryData.payload,
            TanitaPayload::class.java
        )!!
        // Only TANITA_ types are matched. Every other MeasureType2, resting heart rate included,
        // falls to else and returns null, so sending a type to the wrong getter fails quietly.
        return when (currentShownType) {
            // No conversion is applied, which compiles only because weight is a Float or Float? in
            // TanitaPayload. Its nullability passes straight through to the caller, as it does for
            // the other direct reads down to the BFM branches.
            MeasureType2.TANITA_WEIGHT -> allInfo.weight
            MeasureType2.TANITA_BMI -> null
            // bodyFat is returned as it is, so whatever unit or scale TanitaPayload stores reaches
            // the chart unchanged.
            MeasureType2.TANITA_BODY_FAT_PERCENT -> allInfo.bodyFat
            // TANITA_MUSCLEMASS reads skeletalMuscle, and TANITA_SKELETAL_MUSCLE_MASS on the next
            // branch reads skeletalMuscleMass. These are two separate properties, so the two types
            // can show different numbers for the same record.
            MeasureType2.TANITA_MUSCLEMASS -> allInfo.skeletalMuscle
            // The safe call keeps a missing value as null, and any present value is narrowed to
            // Float. For example, a Double 28.35 becomes the nearest Float to it.
            MeasureType2.TANITA_SKELETAL_MUSCLE_MASS -> allInfo.skeletalMuscleMass?.toFloat()
            // The five FFM branches read the ffm-prefixed properties one to one, with no
            // conversion, so each must already be a Float or Float? type.
            MeasureType2.TANITA_FFM_ARM_RIGHT -> allInfo.ffmArmRight
            MeasureType2.TANITA_FFM_ARM_LEFT -> allInfo.ffmArmLeft
            MeasureType2.TANITA_FFM_TRUNK -> allInfo.ffmTrunk
            MeasureType2.TANITA_FFM_LEG_RIGHT -> allInfo.ffmLegRight
            MeasureType2.TANITA_FFM_LEG_LEFT -> allInfo.ffmLegLeft
            // The five BFM branches follow the same one-to-one, unconverted pattern for the
            // bfm-prefixed properties.
            MeasureType2.TANITA_BFM_ARM_RIGHT -> allInfo.bfmArmRight
            MeasureType2.TANITA_BFM_ARM_LEFT -> allInfo.bfmArmLeft
            MeasureType2.TANITA_BFM_TRUNK -> allInfo.bfmTrunk
            MeasureType2.TANITA_BFM_LEG_RIGHT -> allInfo.bfmLegRight
            MeasureType2.TANITA_BFM_LEG_LEFT -> allInfo.bfmLegLeft

            // From here on every branch calls toFloat() with no safe call, so the compiler
            // requires each property to be non-null. These branches therefore never return null
            // themselves. Only the else branch does.
            MeasureType2.TANITA_FATMASS -> allInfo.fatMass.toFloat()

            MeasureType2.TANITA_FATFREEMASS -> allInfo.fatFreeMass.toFloat()

            // Scores go through the same toFloat() as masses, so a whole-number score such as 3 is
            // shown as 3.0f.
            MeasureType2.TANITA_MUSCLESCORE -> allInfo.muscleScore.toFloat()

            MeasureType2.TANITA_BONEMASS -> allInfo.boneMass.toFloat()

            // The TBW and TBWP branches read two separate properties, totalBodyWaterWeight and
            // totalBodyWaterPercent. The percent is taken as stored and is not derived from weight
            // here.
            MeasureType2.TANITA_TBW -> allInfo.totalBodyWaterWeight.toFloat()

            MeasureType2.TANITA_TBWP -> allInfo.totalBodyWaterPercent.toFloat()

            // ICW and ECW read intracellularFluid and extracellularFluid directly. Nothing in this
            // method checks that they add up to the total body water value.
            MeasureType2.TANITA_ICW -> allInfo.intracellularFluid.toFloat()

            MeasureType2.TANITA_ECW -> allInfo.extracellularFluid.toFloat()

            MeasureType2.TANITA_ECWP -> allInfo.extracellularFluidPercent.toFloat()

            // The standard body weight, standard fat percent and standard muscle mass values all
            // come straight from the payload. This method computes none of them from the other
            // fields.
            MeasureType2.TANITA_STANDARDBODYWEIGHT -> allInfo.standardBodyWeight.toFloat()

            MeasureType2.TANITA_DEGREE_OF_OBESITY -> allInfo.degreeOfObesity.toFloat()

            MeasureType2.TANITA_STANDARDFATP -> allInfo.standardFatPercent.toFloat()

            MeasureType2.TANITA_STANDARDMUSCLEMASS -> allInfo.standardMuscleMass.toFloat()

            MeasureType2.TANITA_VISCERALFATRATING -> allInfo.visceralFatRating.toFloat()

            MeasureType2.TANITA_LEGMUSCLESCORE -> allInfo.legMuscleScore.toFloat()

            // bmrKcal and bmrKj are read as two independent properties. No unit conversion between
            // them happens here, so each shows exactly what the payload carried.
            MeasureType2.TANITA_BMRKCAL -> allInfo.bmrKcal.toFloat()

            MeasureType2.TANITA_BMRKJ -> allInfo.bmrKj.toFloat()

            MeasureType2.TANITA_BMRSCORE -> allInfo.bmrScore.toFloat()

            MeasureType2.TANITA_METABOLICAGE -> allInfo.metabolicAge.toFloat()

            MeasureType2.TANITA_SMI -> allInfo.smi.toFloat()

            // The two balance types read muscleMassBalanceArm and muscleMassBalanceLeg. Each enum
            // entry is paired with exactly one property, and adding a new balance type needs its
            // own branch.
            MeasureType2.TANITA_MUSCLEMASSBALANCEARM -> allInfo.muscleMassBalanceArm.toFloat()

            MeasureType2.TANITA_MUSCLEMASSBALANCELER -> allInfo.muscleMassBalanceLeg.toFloat()

            MeasureType2.TANITA_TARGETBODYFATP -> allInfo.targetBodyFatPercent.toFloat()

            MeasureType2.TANITA_PREDICTEDWEIGHT -> allInfo.predictedWeight.toFloat()

            MeasureType2.TANITA_PREDITEDFATMASS -> allInfo.predictedFatMass.toFloat()

            // toFloat() keeps the sign, so a negative fatToLoseOrGain stays negative in the
            // returned value.
            MeasureType2.TANITA_FATTOLOSEORGAIN -> allInfo.fatToLoseOrGain.toFloat()

            // The six TANITA_RL* types read the six rl-prefixed properties one to one. The LL, RA,
            // LA and T groups below follow the same six-field layout: fat percent, fat mass, fat
            // free mass, muscle mass and the two scores.
            MeasureType2.TANITA_RLFATP -> allInfo.rlfatp.toFloat()

            MeasureType2.TANITA_RLFATMASS -> allInfo.rlFatMass.toFloat()

            MeasureType2.TANITA_RLFATFREEMASS -> allInfo.rlFatFreeMass.toFloat()

            MeasureType2.TANITA_RLMUSCLEMASS -> allInfo.rlMuscleMass.toFloat()

            MeasureType2.TANITA_RLFATPSCORE -> allInfo.rlFatPercentScore.toFloat()

            MeasureType2.TANITA_RLMUSCLEMASSSCORE -> allInfo.rlMuscleMassScore.toFloat()

            // The LL group keeps the same order as the RL group, so a new per-segment measurement
            // must be added to all five groups to stay consistent.
            MeasureType2.TANITA_LLFATP -> allInfo.llFatPercent.toFloat()

            MeasureType2.TANITA_LLFATMASS -> allInfo.llFatMass.toFloat()

            MeasureType2.TANITA_LLFATFREEMASS -> allInfo.llFatFreeMass.toFloat()

            MeasureType2.TANITA_LLMUSCLEMASS -> allInfo.llMuscleMass.toFloat()

            MeasureType2.TANITA_LLFATPSCORE -> allInfo.llFatPercentScore.toFloat()

            MeasureType2.TANITA_LLMUSCLEMASSSCORE -> allInfo.llMuscleMassScore.toFloat()

            // The RA branches map to the ra-prefixed properties in the same six-field order as the
            // leg groups above.
            MeasureType2.TANITA_RAFATP -> allInfo.raFatPercent.toFloat()

            MeasureType2.TANITA_RAFATMASS -> allInfo.raFatMass.toFloat()

            MeasureType2.TANITA_RAFATFREEMASS -> allInfo.raFatFreeMass.toFloat()

            MeasureType2.TANITA_RAMUSCLEMASS -> allInfo.raMuscleMass.toFloat()

            MeasureType2.TANITA_RAFATPSCORE -> allInfo.raFatPercentScore.toFloat()

            MeasureType2.TANITA_RAMUSCLEMASSSCORE -> allInfo.raMuscleMassScore.toFloat()

            // The LA branches mirror the RA ones with la-prefixed properties. Each conversion
            // narrows to Float, so a stored Double loses precision beyond about seven significant
            // digits.
            MeasureType2.TANITA_LAFATP -> allInfo.laFatPercent.toFloat()

            MeasureType2.TANITA_LAFATMASS -> allInfo.laFatMass.toFloat()

            MeasureType2.TANITA_LAFATFREEMASS -> allInfo.laFatFreeMass.toFloat()

            MeasureType2.TANITA_LAMUSCLEMASS -> allInfo.laMuscleMass.toFloat()

            MeasureType2.TANITA_LAFATPSCORE -> allInfo.laFatPercentScore.toFloat()

            MeasureType2.TANITA_LAMUSCLEMASSSCORE -> allInfo.laMuscleMassScore.toFloat()

            // The T group reads tfatp and the t-prefixed properties, in the same order as the four
            // limb groups.
            MeasureType2.TANITA_TFATP -> allInfo.tfatp.toFloat()

            MeasureType2.TANITA_TFATMASS -> allInfo.tFatMass.toFloat()

            MeasureType2.TANITA_TFATFREEMASS -> allInfo.tFatFreeMass.toFloat()

            MeasureType2.TANITA_TMUSCLEMASS -> allInfo.tMuscleMass.toFloat()

            // Score properties in the T group are converted like the masses. A whole-number score
            // such as 2 returns 2.0f.
            MeasureType2.TANITA_TFATPSCORE -> allInfo.tFatPercentScore.toFloat()

            // This is the last mapped type. Any TANITA_ entry added to MeasureType2 later returns
            // null until a branch is added above else.
            MeasureType2.TANITA_TMUSCLEMASSSCORE -> allInfo.tMuscleMassScore.toFloat()

            else -> null
        }
    }

/*
 * Shows the history of one kind of stored body measurement in a chart and a scrolling list, with
 * the kind held in measureType. observeHistory subscribes to the stored manual measurements
 * through a view model. On every emission it replaces measureDataList, then refreshes the chart,
 * the display and the details in that order, and finally hides the loading indicator.
 * getShownValue picks the number to show from a uric-acid record, based on the measure type passed
 * in. The views and the binding are late-initialised, so they must be assigned before any refresh
 * code reads them.
 */
	/**
	 * Returns the number to show for currentShownType, taken from allInfo, or null when there is
	 * no value to show. For URIC_ACID the record's uricAcid is passed through the app's number
	 * format as text and parsed back to a Float. The result therefore carries whatever digits that
	 * format keeps, so the chart and the text agree.
	 */
	private fun getShownValue(
		currentShownType: MeasureType2,
		allInfo: UricAcid
	): Float? {
		// The when is an expression over the enum, so its value is returned directly. Any type
		// without its own branch falls to the final else and gives null.
		return when (currentShownType) {
			MeasureType2.UNKNOWN -> TODO()
			MeasureType2.WEIGHT -> TODO()
			MeasureType2.BODY_FAT -> TODO()
			MeasureType2.VISCERAL_FAT -> TODO()
			MeasureType2.SKELETAL_MUSCLE -> TODO()
			MeasureType2.BODY_AGE -> TODO()
			MeasureType2.BMI -> TODO()
			MeasureType2.TANITA_WEIGHT -> TODO()
			MeasureType2.TANITA_BMI -> TODO()
			MeasureType2.TANITA_BODY_FAT_PERCENT -> TODO()
			MeasureType2.TANITA_MUSCLEMASS -> TODO()
			MeasureType2.TANITA_SKELETAL_MUSCLE_MASS -> TODO()
			MeasureType2.TANITA_FFM_ARM_RIGHT -> TODO()
			MeasureType2.TANITA_FFM_ARM_LEFT -> TODO()
			MeasureType2.TANITA_FFM_TRUNK -> TODO()
			MeasureType2.TANITA_FFM_LEG_RIGHT -> TODO()
			MeasureType2.TANITA_FFM_LEG_LEFT -> TODO()
			MeasureType2.TANITA_BFM_ARM_RIGHT -> TODO()
			MeasureType2.TANITA_BFM_ARM_LEFT -> TODO()
			MeasureType2.TANITA_BFM_TRUNK -> TODO()
			MeasureType2.TANITA_BFM_LEG_RIGHT -> TODO()
			MeasureType2.TANITA_BFM_LEG_LEFT -> TODO()
			MeasureType2.TANITA_FATMASS -> TODO()
			MeasureType2.TANITA_FATFREEMASS -> TODO()
			MeasureType2.TANITA_MUSCLESCORE -> TODO()
			MeasureType2.TANITA_LEGMUSCLESCORE -> TODO()
			MeasureType2.TANITA_BMRKCAL -> TODO()
			MeasureType2.TANITA_BMRKJ -> TODO()
			MeasureType2.TANITA_BMRSCORE -> TODO()
			MeasureType2.TANITA_BONEMASS -> TODO()
			MeasureType2.TANITA_TBW -> TODO()
			MeasureType2.TANITA_TBWP -> TODO()
			MeasureType2.TANITA_ICW -> TODO()
			MeasureType2.TANITA_ECW -> TODO()
			MeasureType2.TANITA_ECWP -> TODO()
			MeasureType2.TANITA_METABOLICAGE -> TODO()
			MeasureType2.TANITA_STANDARDBODYWEIGHT -> TODO()
			MeasureType2.TANITA_DEGREE_OF_OBESITY -> TODO()
			MeasureType2.TANITA_STANDARDFATP -> TODO()
			MeasureType2.TANITA_STANDARDMUSCLEMASS -> TODO()
			MeasureType2.TANITA_VISCERALFATRATING -> TODO()
			MeasureType2.TANITA_SMI -> TODO()
			MeasureType2.TANITA_MUSCLEMASSBALANCEARM -> TODO()
			MeasureType2.TANITA_MUSCLEMASSBALANCELER -> TODO()
			MeasureType2.TANITA_TARGETBODYFATP -> TODO()
			MeasureType2.TANITA_PREDICTEDWEIGHT -> TODO()
			MeasureType2.TANITA_PREDITEDFATMASS -> TODO()
			MeasureType2.TANITA_FATTOLOSEORGAIN -> TODO()
			MeasureType2.TANITA_RLFATP -> TODO()
			MeasureType2.TANITA_RLFATMASS -> TODO()
			MeasureType2.TANITA_RLFATFREEMASS -> TODO()
			MeasureType2.TANITA_RLMUSCLEMASS -> TODO()
			MeasureType2.TANITA_RLFATPSCORE -> TODO()
			MeasureType2.TANITA_RLMUSCLEMASSSCORE -> TODO()
			MeasureType2.TANITA_LLFATP -> TODO()
			MeasureType2.TANITA_LLFATMASS -> TODO()
			MeasureType2.TANITA_LLFATFREEMASS -> TODO()
			MeasureType2.TANITA_LLMUSCLEMASS -> TODO()
			MeasureType2.TANITA_LLFATPSCORE -> TODO()
			MeasureType2.TANITA_LLMUSCLEMASSSCORE -> TODO()
			MeasureType2.TANITA_RAFATP -> TODO()
			MeasureType2.TANITA_RAFATMASS -> TODO()
			MeasureType2.TANITA_RAFATFREEMASS -> TODO()
			MeasureType2.TANITA_RAMUSCLEMASS -> TODO()
			MeasureType2.TANITA_RAFATPSCORE -> TODO()
			MeasureType2.TANITA_RAMUSCLEMASSSCORE -> TODO()
			MeasureType2.TANITA_LAFATP -> TODO()
			MeasureType2.TANITA_LAFATMASS -> TODO()
			MeasureType2.TANITA_LAFATFREEMASS -> TODO()
			MeasureType2.TANITA_LAMUSCLEMASS -> TODO()
			MeasureType2.TANITA_LAFATPSCORE -> TODO()
			MeasureType2.TANITA_LAMUSCLEMASSSCORE -> TODO()
			MeasureType2.TANITA_TFATP -> TODO()
			MeasureType2.TANITA_TFATMASS -> TODO()
			MeasureType2.TANITA_TFATFREEMASS -> TODO()
			MeasureType2.TANITA_TMUSCLEMASS -> TODO()
			MeasureType2.TANITA_TFATPSCORE -> TODO()
			MeasureType2.TANITA_TMUSCLEMASSSCORE -> TODO()
			MeasureType2.BMR -> TODO()
			MeasureType2.BODY_MUSCLE -> TODO()
			MeasureType2.BODY_BONE -> TODO()
			MeasureType2.BODY_WATER -> TODO()
			MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> TODO()
			MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> TODO()
			MeasureType2.BLOOD_PRESSURE_ALL -> TODO()
			MeasureType2.HEART_BEAT -> TODO()
			MeasureType2.RESTING_HEART_RATE -> TODO()
			MeasureType2.SLEEP -> TODO()
			MeasureType2.CURRENT_AGE -> TODO()
			MeasureType2.CURRENT_HEIGHT -> TODO()
			MeasureType2.CURRENT_GENDER -> TODO()
			MeasureType2.WAIST_HIP_ALL -> TODO()
			MeasureType2.WAIST_CIRCUMFERENCE -> TODO()
			MeasureType2.HIP_CIRCUMFERENCE -> TODO()
			MeasureType2.WAIST_HIP_RATIO -> TODO()
			MeasureType2.TRIGLYCERIDES -> TODO()
			MeasureType2.TOTAL_CHOLESTEROL -> TODO()
			MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> TODO()
			MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> TODO()
			MeasureType2.BLOOD_SUGAR -> TODO()
			MeasureType2.BLOOD_SUGAR_LIMOSIS -> TODO()
			MeasureType2.BLOOD_SUGAR_BEFORE_MEAL -> TODO()
			MeasureType2.BLOOD_SUGAR_AFTER_MEAL -> TODO()
			MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE -> TODO()
			MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE -> TODO()
			MeasureType2.DIABETES_INSULIN -> TODO()
			MeasureType2.DIABETES_HBA1C -> TODO()
			MeasureType2.DIABETES_HOMAIR -> TODO()
			MeasureType2.LIVER_FUNCTION_INDEX_GOT -> TODO()
			MeasureType2.LIVER_FUNCTION_INDEX_GPT -> TODO()
			MeasureType2.KIDNEY_FUNCTION_CREATININE -> TODO()
			MeasureType2.KIDNEY_FUNCTION_EGFR -> TODO()
			MeasureType2.HRV_SDNN -> TODO()
			MeasureType2.HRV_F_RATIO -> TODO()
			MeasureType2.HRR_DROP_DOWN_2_MINS -> TODO()
			MeasureType2.HRR_HALF_LIFE -> TODO()
			// A null uricAcid short-circuits through the safe call and yields null, so a record
			// without this reading shows nothing instead of zero.
			MeasureType2.URIC_ACID -> {
				allInfo.uricAcid?.let { AppUtils.getNumberFormat().format(it).toFloat() }
			}
			MeasureType2.INBODY_SCORE -> TODO()
			MeasureType2.INBODY_WEIGHT -> TODO()
			MeasureType2.INBODY_BMI -> TODO()
			MeasureType2.INBODY_TOTAL_BODY_WATER -> TODO()
			MeasureType2.INBODY_PROTEIN -> TODO()
			MeasureType2.INBODY_MINERALS -> TODO()
			MeasureType2.INBODY_BODY_FAT_MASS -> TODO()
			MeasureType2.INBODY_BODY_FAT_PERCENT -> TODO()
			MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> TODO()
			MeasureType2.INBODY_OBESITY_DEGREE -> TODO()
			MeasureType2.INBODY_BMR -> TODO()
			MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> TODO()
			MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> TODO()
			MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> TODO()
			MeasureType2.INBODY_FFM_PERCENT_TRUNK -> TODO()
			MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT -> TODO()
			MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT -> TODO()
			MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT -> TODO()
			MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT -> TODO()
			MeasureType2.INBODY_BFM_PERCENT_TRUNK -> TODO()
			MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT -> TODO()
			MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT -> TODO()
			MeasureType2.STRESS_ALL_DAY -> TODO()
			MeasureType2.STRESS_AWAKE_TIME -> TODO()
			MeasureType2.SLEEP_ADVICE -> TODO()
			MeasureType2.OXIMETRY -> TODO()
			MeasureType2.RESPIRATION -> TODO()
			MeasureType2.VO2MAX -> TODO()
			MeasureType2.EASY_DOCTOR_ECG -> TODO()
			MeasureType2.BODYGO_Ag_2 -> TODO()
			MeasureType2.BODYGO_Ag_3 -> TODO()
			MeasureType2.BODYGO_Ag_4 -> TODO()
			MeasureType2.BODYGO_Ag_5 -> TODO()
			MeasureType2.BODYGO_Ag_6 -> TODO()
			MeasureType2.BODYGO_Ag_7 -> TODO()
			MeasureType2.BODYGO_Aof_1 -> TODO()
			MeasureType2.BODYGO_Aof_2 -> TODO()
			MeasureType2.BODYGO_Aof_3 -> TODO()
			MeasureType2.BODYGO_Aof_4 -> TODO()
			MeasureType2.BODYGO_Aof_5 -> TODO()
			MeasureType2.BODYGO_Aof_6 -> TODO()
			MeasureType2.BODYGO_Aof_7 -> TODO()
			MeasureType2.ACCUNIQ_SCORE -> TODO()
			MeasureType2.ACCUNIQ_WEIGHT -> TODO()
			MeasureType2.ACCUNIQ_BMI -> TODO()
			MeasureType2.ACCUNIQ_TOTAL_BODY_WATER -> TODO()
			MeasureType2.ACCUNIQ_PROTEIN -> TODO()
			MeasureType2.ACCUNIQ_MINERALS -> TODO()
			MeasureType2.ACCUNIQ_BODY_FAT_MASS -> TODO()
			MeasureType2.ACCUNIQ_BODY_FAT_PERCENT -> TODO()
			MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS -> TODO()
			MeasureType2.ACCUNIQ_OBESITY_DEGREE -> TODO()
			MeasureType2.ACCUNIQ_BMR -> TODO()
			MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL -> TODO()
			MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> TODO()
			MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> TODO()
			MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK -> TODO()
			MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> TODO()
			MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> TODO()
			MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> TODO()
			MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> TODO()
			MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK -> TODO()
			MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> TODO()
			MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> TODO()
			else -> null
		}
	}
	
	// Loads the stored manual measurements, then refreshes the chart and the list.
	private fun observeHistory() {
		// Constructed directly here rather than obtained from a provider. Each call to
		// observeHistory therefore works with its own instance.
		val model = UserVo2MaxViewModel()
		// Observing with the activity as lifecycle owner means the callback only runs while the
		// activity is at least started, and the observer is removed when it is destroyed. Each
		// further call to observeHistory adds another observer, so every emission would be handled
		// once per call.
		model.observeMeasureData(this, this, ViewModelFactory(application)).observe(this) { list ->
			measureDataList = ArrayList()

			// Copies each element in emission order. For example, an emission of three records
			// leaves measureDataList with exactly those three, and an empty emission leaves it
			// empty.
			(list as List<*>).forEach {
				measureDataList.add(it as MeasureManualDataToStore<*>)
			}

			// The list is rebuilt before this point so that the chart, display and details
			// refreshes all read the same new data. They run in a fixed order: chart first, then
			// display, then details.
			markYearHeaders(true)
			updateChartView()
			setupList()

			// Runs after all three refreshes, so the loading indicator stays up until the views
			// have been updated. It runs on every emission, including an empty one, so loading is
			// always dismissed once data arrives.
			dismissLoading()
		}
	}

/*
 * Defines an Android activity, bound through BaseActivity to its generated view binding, that
 * turns a daily VO2 max record into a display value for a chosen measurement type. The private
 * helper takes the currently shown MeasureType2 and a GetUserDailyVO2MaxApi.Record and switches on
 * the type in one when expression that returns a Float or null. On the VO2 max path it reads the
 * record's nullable vO2Max, passes it through AppUtils.P().format, and parses the resulting text
 * back into a Float. Any type the when does not name falls to the trailing else and yields null.
 * The helper reads no fields of the activity, so it can be called at any point in the activity's
 * life; the dialog field is separate per-instance state.
 */
    // Only the VO2 max value is supported here; every other known type is not implemented yet.
    private fun getShownValue(
        currentShownType: MeasureType2,
        allInfo: GetUserDailyVO2MaxApi.Record
    ): Float? =
        when (currentShownType) {
            MeasureType2.WEIGHT -> TODO()
            MeasureType2.BODY_FAT -> TODO()
            MeasureType2.VISCERAL_FAT -> TODO()

            MeasureType2.SKELETAL_MUSCLE -> TODO()
            MeasureType2.BODY_MUSCLE -> TODO()
            MeasureType2.BODY_AGE -> TODO()

            MeasureType2.BMI -> TODO()
            MeasureType2.BMR -> TODO()
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> TODO()
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> TODO()
            MeasureType2.HRV_SDNN -> TODO()

            MeasureType2.BLOOD_SUGAR -> TODO()

            MeasureType2.TOTAL_CHOLESTEROL -> TODO()

            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> TODO()
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> TODO()
            MeasureType2.TRIGLYCERIDES -> TODO()

            // The safe call skips the let block when vO2Max is null, and this branch then yields
            // null, the same result a caller gets for a type that falls through to else. When a
            // value is present, the text returned by format must be plain numeric text with '.' as
            // the decimal separator, because String.toFloat throws NumberFormatException on
            // anything else. The round trip through text means the Float returned carries whatever
            // rounding that format call applies, not the raw record value.
            MeasureType2.VO2MAX -> allInfo.vO2Max?.let { vO2 ->
                AppUtils.getValueFormat().format(vO2).toFloat()
            }

            // These five constants share one arrow, so they always run the same branch. A value
            // written here would apply to all of them unless the group is split into separate
            // branches.
            MeasureType2.BLOOD_SUGAR_LIMOSIS,
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL,
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL,
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE,
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE -> TODO()

            // Grouped the same way as the blood sugar variants above: the waist, hip and ratio
            // types always take one shared branch.
            MeasureType2.WAIST_HIP_RATIO,
            MeasureType2.WAIST_CIRCUMFERENCE,
            MeasureType2.HIP_CIRCUMFERENCE -> TODO()
            MeasureType2.RESTING_HEART_RATE -> TODO()
            MeasureType2.SLEEP -> TODO()
            MeasureType2.HRV_F_RATIO -> TODO()
            MeasureType2.HRR_DROP_DOWN_2_MINS -> TODO()
            MeasureType2.HRR_HALF_LIFE -> TODO()
            MeasureType2.HEART_BEAT -> TODO()
            MeasureType2.URIC_ACID -> TODO()

            // Every constant in this single long list shares one branch. Changing behaviour for
            // just one of them means moving that constant onto its own line first; otherwise the
            // change applies to the whole list.
            MeasureType2.ACCUNIQ_SCORE, MeasureType2.ACCUNIQ_WEIGHT, MeasureType2.ACCUNIQ_BODY_FAT_PERCENT, MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL, MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS, MeasureType2.ACCUNIQ_BMR, MeasureType2.ACCUNIQ_BODY_FAT_MASS, MeasureType2.ACCUNIQ_BMI, MeasureType2.ACCUNIQ_PROTEIN, MeasureType2.ACCUNIQ_MINERALS, MeasureType2.ACCUNIQ_TOTAL_BODY_WATER, MeasureType2.ACCUNIQ_OBESITY_DEGREE, MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT, MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT, MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT, MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT, MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK, MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT, MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT, MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT, MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT, MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK -> TODO()
            MeasureType2.KIDNEY_FUNCTION_CREATININE -> TODO()
            MeasureType2.KIDNEY_FUNCTION_EGFR -> TODO()
            MeasureType2.INBODY_SCORE -> TODO()
            MeasureType2.INBODY_WEIGHT -> TODO()
            MeasureType2.INBODY_BMI -> TODO()
            MeasureType2.INBODY_TOTAL_BODY_WATER -> TODO()
            MeasureType2.INBODY_PROTEIN -> TODO()
            MeasureType2.INBODY_MINERALS -> TODO()
            MeasureType2.INBODY_BODY_FAT_MASS -> TODO()
            MeasureType2.INBODY_BODY_FAT_PERCENT -> TODO()
            MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> TODO()
            MeasureType2.INBODY_OBESITY_DEGREE -> TODO()
            MeasureType2.INBODY_BMR -> TODO()
            MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_TRUNK -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT -> TODO()
            MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_TRUNK -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT -> TODO()
            MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT -> TODO()
            MeasureType2.STRESS_ALL_DAY -> TODO()
            MeasureType2.STRESS_AWAKE_TIME -> TODO()
            MeasureType2.SLEEP_ADVICE -> TODO()
            MeasureType2.EASY_DOCTOR_ECG -> TODO()
            MeasureType2.OXIMETRY -> TODO()
            MeasureType2.BODYGO_Ag_2 -> TODO()
            MeasureType2.BODYGO_Ag_3 -> TODO()
            MeasureType2.BODYGO_Ag_4 -> TODO()
            MeasureType2.BODYGO_Ag_5 -> TODO()
            MeasureType2.BODYGO_Ag_6 -> TODO()
            MeasureType2.BODYGO_Ag_7 -> TODO()
            MeasureType2.BODYGO_Aof_1 -> TODO()
            MeasureType2.BODYGO_Aof_2 -> TODO()
            MeasureType2.BODYGO_Aof_3 -> TODO()
            MeasureType2.BODYGO_Aof_4 -> TODO()
            MeasureType2.BODYGO_Aof_5 -> TODO()
            MeasureType2.BODYGO_Aof_6 -> TODO()
            MeasureType2.BODYGO_Aof_7 -> TODO()
            MeasureType2.CURRENT_AGE -> TODO()
            MeasureType2.CURRENT_HEIGHT -> TODO()
            MeasureType2.CURRENT_GENDER -> TODO()
            MeasureType2.TANITA_WEIGHT -> TODO()
            MeasureType2.TANITA_BODY_FAT_PERCENT -> TODO()
            MeasureType2.TANITA_BMI -> TODO()
            MeasureType2.TANITA_TARGETBODYFATP -> TODO()
            MeasureType2.TANITA_ECW -> TODO()
            MeasureType2.TANITA_ECWP -> TODO()
            MeasureType2.TANITA_BMRKCAL -> TODO()
            MeasureType2.TANITA_BMRKJ -> TODO()
            MeasureType2.TANITA_BONEMASS -> TODO()
            MeasureType2.TANITA_DEGREE_OF_OBESITY -> TODO()
            MeasureType2.TANITA_FATFREEMASS -> TODO()
            MeasureType2.TANITA_FATMASS -> TODO()
            MeasureType2.TANITA_FATTOLOSEORGAIN -> TODO()
            MeasureType2.TANITA_ICW -> TODO()
            MeasureType2.TANITA_LAFATFREEMASS -> TODO()
            MeasureType2.TANITA_LAFATMASS -> TODO()
            MeasureType2.TANITA_LAFATP -> TODO()
            MeasureType2.TANITA_LAFATPSCORE -> TODO()
            MeasureType2.TANITA_LAMUSCLEMASS -> TODO()
            MeasureType2.TANITA_LAMUSCLEMASSSCORE -> TODO()
            MeasureType2.TANITA_LEGMUSCLESCORE -> TODO()
            MeasureType2.TANITA_LLFATFREEMASS -> TODO()
            MeasureType2.TANITA_LLFATMASS -> TODO()
            MeasureType2.TANITA_LLFATP -> TODO()
            MeasureType2.TANITA_LLFATPSCORE -> TODO()
            MeasureType2.TANITA_LLMUSCLEMASS -> TODO()
            MeasureType2.TANITA_LLMUSCLEMASSSCORE -> TODO()
            MeasureType2.TANITA_MUSCLEMASS -> TODO()
            MeasureType2.TANITA_MUSCLEMASSBALANCEARM -> TODO()
            MeasureType2.TANITA_MUSCLEMASSBALANCELER -> TODO()
            MeasureType2.TANITA_MUSCLESCORE -> TODO()
            MeasureType2.TANITA_SMI -> TODO()
            MeasureType2.TANITA_RLFATFREEMASS -> TODO()
            MeasureType2.TANITA_RLFATMASS -> TODO()
            MeasureType2.TANITA_RLFATP -> TODO()
            MeasureType2.TANITA_RLFATPSCORE -> TODO()
            MeasureType2.TANITA_RLMUSCLEMASS -> TODO()
            MeasureType2.TANITA_RLMUSCLEMASSSCORE -> TODO()
            MeasureType2.TANITA_SKELETAL_MUSCLE_MASS -> TODO()
            MeasureType2.TANITA_STANDARDBODYWEIGHT -> TODO()
            MeasureType2.TANITA_STANDARDFATP -> TODO()
            MeasureType2.TANITA_STANDARDMUSCLEMASS -> TODO()
            MeasureType2.TANITA_METABOLICAGE -> TODO()
            MeasureType2.TANITA_TBW -> TODO()
            MeasureType2.TANITA_TBWP -> TODO()
            MeasureType2.TANITA_TFATFREEMASS -> TODO()
            MeasureType2.TANITA_TFATMASS -> TODO()
            MeasureType2.TANITA_TFATP -> TODO()
            MeasureType2.TANITA_TFATPSCORE -> TODO()
            MeasureType2.TANITA_TMUSCLEMASS -> TODO()
            MeasureType2.TANITA_TMUSCLEMASSSCORE -> TODO()
            MeasureType2.TANITA_RAFATFREEMASS -> TODO()
            MeasureType2.TANITA_RAFATMASS -> TODO()
            MeasureType2.TANITA_RAFATP -> TODO()
            MeasureType2.TANITA_RAFATPSCORE -> TODO()
            MeasureType2.TANITA_RAMUSCLEMASS -> TODO()
            MeasureType2.TANITA_RAMUSCLEMASSSCORE -> TODO()
            MeasureType2.TANITA_PREDICTEDWEIGHT -> TODO()
            MeasureType2.TANITA_PREDITEDFATMASS -> TODO()
            MeasureType2.TANITA_VISCERALFATRATING -> TODO()
            MeasureType2.TANITA_FFM_ARM_LEFT -> TODO()
            MeasureType2.TANITA_FFM_ARM_RIGHT -> TODO()
            MeasureType2.TANITA_FFM_LEG_LEFT -> TODO()
            MeasureType2.TANITA_FFM_LEG_RIGHT -> TODO()
            MeasureType2.TANITA_FFM_TRUNK -> TODO()
            MeasureType2.TANITA_BFM_ARM_LEFT -> TODO()
            MeasureType2.TANITA_BFM_ARM_RIGHT -> TODO()
            MeasureType2.TANITA_BFM_LEG_LEFT -> TODO()
            MeasureType2.TANITA_BFM_LEG_RIGHT -> TODO()
            MeasureType2.TANITA_BFM_TRUNK -> TODO()
            MeasureType2.DIABETES_INSULIN -> TODO()
            MeasureType2.DIABETES_HBA1C -> TODO()
            MeasureType2.DIABETES_HOMAIR -> TODO()
            MeasureType2.LIVER_FUNCTION_INDEX_GOT -> TODO()
            MeasureType2.LIVER_FUNCTION_INDEX_GPT -> TODO()
            MeasureType2.RESPIRATION -> TODO()

            // UNKNOWN shares its branch with the two combined types. So an unknown type is handled
            // exactly like these combined ones and never reaches the trailing else that returns
            // null. A newly added MeasureType2 constant that is not named anywhere in this when
            // compiles without error, because else makes the expression exhaustive, and it yields
            // null.
            MeasureType2.BLOOD_PRESSURE_ALL,
            MeasureType2.WAIST_HIP_ALL, MeasureType2.UNKNOWN -> TODO()

            else -> null
        }
}
