/*
 * Shows one day's step sessions as a list and a per-minute bar chart, with the day's total steps
 * and a carbon-reduction figure. onCreate builds the Health Connect manager and view model, binds
 * the views, then reads the intent extras. The date extra then leads to one of two paths: on the
 * year tab only the title is shown; otherwise steps load on the IO dispatcher from the partner
 * API, the local daily-record resolver, or Health Connect. The local and partner results are
 * filtered, sorted and shown at once. Health Connect results arrive later through the view model's
 * loading state. The fields stepDetails, barEntries, shownDate, dailyRecord and
 * healthConnectSource are written by the loading code and read by the display code.
 */
package com.peltevo.joiisports.activity

import adapter.StepDetailAdapter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import presenter.ActivityBinding
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.peltevo.healthcenter.api.user.StepInfo.StepDetail
import com.peltevo.healthconnect.data.HealthConnectAppInfo
import com.peltevo.healthconnect.data.HealthConnectManager
import com.peltevo.healthconnect.data.StepSessionData
import com.peltevo.healthconnect.viewmodel.StepSessionViewModel
import com.peltevo.joiisports.R
import com.peltevo.joiisports.manager.PartnerApiManager
import com.peltevo.joiisports.pojo.dailyinfo.DailyRecord
import com.peltevo.joiisports.resolver.DailyRecordResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.activity.base.BaseAppCompatActivity
import factory.StepSessionViewModelFactory
import format.ChartNumberFormats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.ParseException
import java.util.ArrayList
import java.util.Date

class StepDetailActivity : BaseAppCompatActivity<ActivityBinding>() {
    /**
     * Set from an intent extra. When true, steps come from the partner API instead of the local
     * daily records.
     */
    private var fromTeamRecord = false
    /**
     * Set from an intent extra. When true, only the date title is shown and no steps are loaded.
     */
    private var isYearTab = false
    /**
     * Raw date string from the intent, in DailyRecordResolver's date format. It is empty when the
     * extra is absent or null.
     */
    private var shownDateText = ""

    /**
     * The shown day truncated by AppUtils.stripHours. It is set before loading starts and is read
     * by the later loading and chart steps.
     */
    private var shownDate: Date? = null
    private var stepDetails = ArrayList<StepDetail>()
    private var barEntries = ArrayList<BarEntry>()
    /**
     * Total steps passed in the intent. It must be read before loading, because it is handed to
     * queryStepDetails as a fallback input.
     */
    private var todayTotalSteps = 0

    /**
     * First daily record for the day, assigned on the background thread. It is read after
     * withContext returns to pick the source name.
     */
    private var dailyRecord: DailyRecord? = null

    /**
     * Set on the background thread when the day's record came from Health Connect. It routes the
     * result to observeSessions and is passed to the list adapter.
     */
    private var healthConnectSource = false

    private lateinit var titleTextView: TextView
    private lateinit var sourceTextView: TextView
    private lateinit var stepDetailListView: ListView
    private lateinit var totalStepsTextView: TextView
    private lateinit var allDayBarChart: BarChart
    private lateinit var carbonReductionText: TextView
    private lateinit var listEmptyTextView:TextView

    private lateinit var stepSessionViewModel: StepSessionViewModel
    private lateinit var healthConnectManager: HealthConnectManager

    companion object {
        // True when the source is Health Connect itself or one of the apps that write to it
        fun matchesHealthConnect(sourceName: String?, healthConnectCompatibleApps: Map<String, HealthConnectAppInfo>): Boolean {
            // A null source never matches. "Health Connect" matches directly, and any other name
            // matches only if it equals an app label in the map.
            if (sourceName == null) return false

            if (sourceName == "Health Connect") return true

            return healthConnectCompatibleApps.values.any { it.appLabel == sourceName }
        }
    }

    /**
     * No binding is returned. The layout is set with setContentView in onCreate, and the views are
     * looked up with findViewById.
     */
    override fun getPresenter(): ActivityBinding? {
        return null
    }

    override fun initViews() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_detail)
        // The order matters. The manager's app map must be filled before loading checks sources,
        // and the views must be bound before readIntentExtras writes text into them.
        initViewModel()
        bindViews()
        readIntentExtras()
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides a loading indicator that may still be showing if the activity closes mid-load.
        dismissLoading()
    }


    private fun readIntentExtras() {
        stepDetails = ArrayList<StepDetail>()

        // Each flag keeps its default of false unless its extra is present.
        if (intent.hasExtra("KEY_IS_YEAR_TAB")) {
            isYearTab = intent.getBooleanExtra("KEY_IS_YEAR_TAB", false)
        }
        if (intent.hasExtra("KEY_FROM_TEAM_RECORD")) {
            fromTeamRecord = intent.getBooleanExtra("KEY_FROM_TEAM_RECORD", false)
        }
        if (intent.hasExtra("KEY_SHOWN_DATE")) {
            shownDateText = intent.getStringExtra("KEY_SHOWN_DATE") ?: ""
            // Runs before loadStepDetails so that todayTotalSteps is already set when the
            // background query uses it.
            showTodayTotal()
            if (isYearTab) {
                showDateTitle()
            } else {
                loadStepDetails()
            }
        }
    }

    private fun closeActivity(view: View) {
        finish()
    }

    private fun showDateTitle() {
        stepDetailListView.setVisibility(View.GONE)
        listEmptyTextView.visibility=View.GONE
        try {
            // Parses with the resolver's format and reformats for display. If parsing fails, the
            // title is left unchanged and only the loading indicator is dismissed.
            val shownDate: Date? = DailyRecordResolver.getDateFormat().parse(shownDateText)
            val shownDateTextUI: String? = ChartNumberFormats.getDisplayDateFormat().format(shownDate)
            titleTextView.text =
                String.format(getString(R.string.format_step_detail_date_title), shownDateTextUI ?: "")
        } catch (e: ParseException) {
            dismissLoading()
        }
    }

    private fun bindViews() {
        titleTextView = requireViewById<TextView>(R.id.stepDetailTitleTextView)
        sourceTextView = requireViewById<TextView>(R.id.stepDetailSourceTextView)
        totalStepsTextView = requireViewById<TextView>(R.id.stepDetailTotalStepsTextView)
        listEmptyTextView = requireViewById<TextView>(R.id.stepDetailEmptyTextView)
        stepDetailListView = requireViewById<ListView>(R.id.stepDetailListView)
        allDayBarChart = requireViewById<BarChart>(R.id.stepDetailsBarChart)
        carbonReductionText = requireViewById<TextView>(R.id.carbonReductionText)
        // The chart starts hidden, and nothing in this class makes it visible again.
        allDayBarChart.setVisibility(View.GONE)

        // The list shows listEmptyTextView whenever its adapter has no rows.
        stepDetailListView.setEmptyView(listEmptyTextView)
        carbonReductionText.text = getString(R.string.format_carbon_reduction, "0")

        requireViewById<ImageView>(R.id.backImageView).apply {
            visibility = View.VISIBLE
            setOnClickListener { closeActivity(it) }
        }
    }

    private fun showTodayTotal() {
        todayTotalSteps = 0
        if (intent.hasExtra("KEY_TODAY_TOTAL_STEP")) {
            todayTotalSteps = intent.getIntExtra("KEY_TODAY_TOTAL_STEP", 0)
            totalStepsTextView.text = todayTotalSteps.toString()
            // Converts steps to carbon reduction at 0.0001664 per step. For example, 10000 steps
            // gives 1.664 before formatting by ChartNumberFormats.
            carbonReductionText.text = getString(
                R.string.format_carbon_reduction,
                ChartNumberFormats.getNumberFormat().format(todayTotalSteps * 0.0001664f)
            )
        }
    }

    private fun initViewModel() {
        healthConnectManager = HealthConnectManager(this)
        // The compatible-apps map is stored on the manager so that matchesHealthConnect can
        // compare source names against it later.
        healthConnectManager.healthConnectApps = healthConnectManager.getHealthConnectCompatibleApps(this)

        val viewModelFactory = StepSessionViewModelFactory(healthConnectManager)
        stepSessionViewModel = ViewModelProvider(this, viewModelFactory)
            .get(StepSessionViewModel::class.java)
    }

    private fun loadStepDetails() {
        if (shownDateText.isNotEmpty()) {
            try {
                // Truncating the date makes the resolver's start and end query bounds, and the
                // chart's start minute, refer to the same day start.
                shownDate = AppUtils.startOfDay(DailyRecordResolver.getDateFormat().parse(shownDateText))
                showLoading()
                lifecycleScope.launch {
                    try {
                        val stepDetailList: List<StepDetail> =
                            withContext(Dispatchers.IO) {
                                // Any exception from the background load is caught below, which
                                // dismisses the loading indicator. Fields set on the IO thread are
                                // visible here because withContext has returned.
                                loadStepDetailsInBackground()
                            }
                        if (healthConnectSource) {
                            // The loading indicator stays up here. It is dismissed only once the
                            // view model reports completion in onHealthConnectAuthResult.
                            observeSessions()
                        } else {
                            dismissLoading()
                            // The cast holds because loadStepDetailsInBackground always returns an
                            // ArrayList.
                            stepDetails = stepDetailList as ArrayList<StepDetail>
                            removeManualInputs()
                            // Sorting by start time is required by fillBarEntries, which walks the
                            // list in order with a single index.
                            stepDetails.sortWith(compareBy { it.startTimestamp })
                            // Source name priority: a non-blank name on the daily record first. If
                            // there is none, the unknown-input string is used for an empty list,
                            // or else the earliest entry's source.
                            val sourceName: String? =
                                if (dailyRecord != null && dailyRecord?.sourceName != null &&
                                    !dailyRecord?.sourceName.isNullOrBlank()
                                ) {
                                    dailyRecord!!.sourceName
                                } else {
                                    if (stepDetails.isEmpty()) {
                                        getString(R.string.unknown_input)
                                    } else {
                                        stepDetails.get(0).sourceName
                                    }
                                }
                            showSourceName(sourceName!!)
                            fillBarEntries(shownDate!!, stepDetails)
                        }
                    } catch (e: java.lang.Exception) {
                        dismissLoading()
                        e.printStackTrace()
                    }
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                dismissLoading()
            }
        } else {
            dismissLoading()
            // An empty date leaves the screen without loading and just clears the loading
            // indicator.
            shownDateText = ""
        }
    }


    private fun loadStepDetailsInBackground(): ArrayList<StepDetail> {
        val stepDetailList = ArrayList<StepDetail>()

        if (fromTeamRecord) {
            // Team records skip the local resolver entirely and ask the partner API for the shown
            // date.
            return PartnerApiManager.getInstance().getStepDetails(this, shownDate) as ArrayList<StepDetail>
        } else {
            val resolver = DailyRecordResolver()
            // Start and end are both shownDate, so this queries a single day. Only the first
            // returned record is used.
            val dailyRecords: MutableList<Any> =
                resolver.queryDailyRecords(this, shownDate, shownDate, null)

            if (dailyRecords.isNotEmpty()) {
                dailyRecord = dailyRecords[0] as DailyRecord
                val source = dailyRecord?.sourceName

                // Records from this source name get their detail from the partner API, not from
                // local storage.
                if (source == "GARMIN Health") {
                    return PartnerApiManager.getInstance().getStepDetails(this, shownDate) as ArrayList<StepDetail>
                } else if (matchesHealthConnect(source, healthConnectManager.healthConnectApps)) {
                    // Health Connect data is loaded through the view model afterwards
                    healthConnectSource = true
                } else {
                    if (!source.isNullOrBlank()) {
                        // The detail is queried by the record's own source first. If that yields
                        // nothing, the code falls back to the general query, which also receives
                        // the day's total steps.
                        val details = resolver.queryStepDetailsBySource(
                            this,
                            shownDate,
                            dailyRecord?.sourceName
                        )
                        stepDetailList.addAll(details)
                    }
                    if (stepDetailList.isEmpty()) {
                        stepDetailList.addAll(resolver.queryStepDetails(this, shownDate, todayTotalSteps))
                    }
                }
            } else {
                // With no daily record for the day, the general query is used directly.
                stepDetailList.addAll(resolver.queryStepDetails(this, shownDate, todayTotalSteps))
            }
        }
        return stepDetailList
    }

    // One bar per minute of the shown day, holding the steps of the session covering that minute
    private fun fillBarEntries(shownDate: Date, stepDetailList: ArrayList<StepDetail>) {
        barEntries = ArrayList<BarEntry>()
        // Covers 1440 minutes, with x from 0 to 1439. Each bar in a session gets the session's
        // full step count, not a share of it. Example: a 300-second, 120-step session starting at
        // minute 480 gives bars 480 to 484 a value of 120, and minute 485 gets 0 as the index
        // advances.
        if (!stepDetailList.isEmpty()) {
            val startTime: Long = AppUtils.startOfDay(shownDate).time
            val endTime: Long = startTime + 86400000L
            var timeStamp: Long = startTime
            var i = 0
            while (timeStamp < endTime) {
                if (i < stepDetailList.size) {
                    if (timeStamp >= stepDetailList.get(i).startTimestamp) {
                        // duration is in seconds, so it is scaled to milliseconds. The minute
                        // where a session ends gets a 0 bar, even if the next session already
                        // covers it, because the index moves forward by only one per minute.
                        if (timeStamp >= stepDetailList.get(i).startTimestamp + stepDetailList.get(i).duration.toInt() * 1000) {
                            barEntries.add(
                                BarEntry(
                                    ((timeStamp - startTime) / 60000).toFloat(),
                                    0f
                                )
                            )
                            i++
                        } else {
                            barEntries.add(
                                BarEntry(
                                    ((timeStamp - startTime) / 60000).toFloat(),
                                    stepDetailList.get(i).step.toFloat()
                                )
                            )
                        }
                    } else {
                        barEntries.add(
                            BarEntry(
                                ((timeStamp - startTime) / 60000).toFloat(),
                                0f
                            )
                        )
                    }
                } else {
                    barEntries.add(
                        BarEntry(
                            ((timeStamp - startTime) / 60000).toFloat(),
                            0f
                        )
                    )
                }
                timeStamp += 60000L
            }
        }
    }

    private fun observeSessions() {
        // Acts only when loadingState emits true, which means stepResult is ready. Other values
        // are ignored.
        stepSessionViewModel.loadingState.observe(this) { isLoading: Boolean? ->
            this.onHealthConnectAuthResult(
                isLoading
            )
        }
        stepSessionViewModel.loadStepsForDate(shownDate!!)
    }

    private fun onHealthConnectAuthResult(isAppeared: Boolean?) {
        if (isAppeared == true) {
            // Observers are removed first, so the list and chart are built once per load.
            stepSessionViewModel.loadingState.removeObservers(this)
            dismissLoading()
            // A null result is treated as an empty list. The sort has the same ordering
            // requirement as on the local path.
            stepDetails = convertSessions(stepSessionViewModel.stepResult.value ?: emptyList())
            stepDetails.sortWith(compareBy { it.startTimestamp })
            showSourceName("Health Connect")
            fillBarEntries(shownDate!!, stepDetails)
        }
    }

    private fun convertSessions(stepSessionDataList: List<StepSessionData?>): ArrayList<StepDetail> {
        val stepDetailList = ArrayList<StepDetail>()
        for (stepSessionData in stepSessionDataList) {
            val stepDetail = StepDetail()
            // A null element in the list makes this throw. count is truncated to an Int.
            stepDetail.step = stepSessionData!!.count.toInt()
            stepDetail.startTimestamp = stepSessionData.startTime.toEpochMilli()
            // The duration is converted to whole seconds by integer division, so 90500 ms becomes
            // 90 s. This matches fillBarEntries, which multiplies by 1000.
            stepDetail.duration =
                ((stepSessionData.endTime.toEpochMilli() - stepSessionData.startTime.toEpochMilli()) / 1000).toInt()
            stepDetail.sourceName = stepSessionData.sourceName
            stepDetailList.add(stepDetail)
        }
        return stepDetailList
    }


    private fun setupBarChart(barChartEntryList: ArrayList<BarEntry>) {
        // An empty entry list leaves the chart untouched.
        if (!barChartEntryList.isEmpty()) {
            allDayBarChart.getDescription().setEnabled(false)
            allDayBarChart.setDrawBarShadow(false)
            allDayBarChart.setDrawGridBackground(false)
            allDayBarChart.setScaleEnabled(false)
            allDayBarChart.getLegend().setEnabled(false)
            val barData = createBarData(barChartEntryList)
            allDayBarChart.setData(barData)

            val leftAxis = allDayBarChart.getAxisLeft()
            leftAxis.setDrawGridLines(false)
            leftAxis.setDrawZeroLine(true)
            leftAxis.axisMinimum = 0f
            // Leaves headroom above the tallest bar. A yMax of 400 gives a maximum of 1000, and a
            // yMax of 1500 gives 2500.
            leftAxis.axisMaximum =
                if (barData.yMax < 1000f) 1000f else (1000f + barData.yMax)
            leftAxis.setLabelCount(5)
            leftAxis.setTextColor(resources.getColor(R.color.chart_text_color))
            allDayBarChart.getAxisRight().setEnabled(false)

            val xAxis = allDayBarChart.getXAxis()
            // With a full day of entries, the axis runs from minute 0 to minute 1439.
            xAxis.setAxisMinimum(barData.getXMin())
            xAxis.setAxisMaximum(barData.getXMax())
            xAxis.setDrawGridLines(true)
            xAxis.setGranularity(1f)
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            xAxis.setTextColor(resources.getColor(R.color.chart_text_color))
            // Forcing 9 labels puts them about 179.9 minutes apart. The formatter truncates each
            // one down to an hour, giving 0, 2, 5, 8, 11, 14, 17, 20 and 23.
            xAxis.setLabelCount(9, true)
            xAxis.setDrawLabels(true)
            xAxis.setValueFormatter(HourLabelFormatter())


            val infoPaint = allDayBarChart.getPaint(Chart.PAINT_INFO)
            infoPaint.setColor(resources.getColor(R.color.chart_text_color))
            allDayBarChart.setPaint(infoPaint, Chart.PAINT_INFO)

            allDayBarChart.setBackgroundColor(resources.getColor(R.color.chart_background))
            // Zero side offsets let the bars reach both edges. The 40-pixel top and bottom offsets
            // leave room for the axis labels.
            allDayBarChart.setViewPortOffsets(
                0f,
                40f,
                0f,
                40f
            )

            allDayBarChart.invalidate()
        }
    }

    // X values are minutes of the day; labels show the hour
    private class HourLabelFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            if (value >= 0) {
                // The conversion truncates toward zero. A value of 179.875 gives minute 179 and
                // the label "2:00". Negative values get no label.
                val totalMinutes = value.toInt()
                val hours = totalMinutes / 60
                return "$hours:00"
            } else {
                return ""
            }
        }
    }

    private fun createBarData(barChartEntryList: ArrayList<BarEntry>): BarData {
        val dataSet = BarDataSet(barChartEntryList, "")
        dataSet.setColor(resources.getColor(R.color.color_chart_bar))
        dataSet.setDrawValues(false)
        val barData = BarData(dataSet)
        // A bar width of 1 matches the one-minute x spacing, so adjacent bars touch with no gap.
        barData.barWidth = 1f
        return barData
    }

    private fun showSourceName(sourceName: String) {
        // Unlike showDateTitle, this puts the raw intent date string into the title without
        // reformatting it.
        titleTextView.text = String.format(
            getString(R.string.format_step_detail_date_title),
            if (shownDateText.isEmpty()) "" else shownDateText
        )
        sourceTextView.text = String.format(getString(R.string.format_step_detail_source), sourceName)

        // The adapter wraps the current stepDetails, so stepDetails must already be filtered and
        // sorted by the time this is called.
        val stepDetailAdapter = StepDetailAdapter(this, stepDetails, healthConnectSource)
        stepDetailListView.adapter = stepDetailAdapter

        // This draws whatever barEntries holds at the moment of the call. Both callers run
        // fillBarEntries only after this method returns.
        setupBarChart(barEntries)
    }

    // Drops every entry that shares its start time with a manually entered one
    private fun removeManualInputs() {
        // Removals are made on a copy while the original is iterated, so the loop is not
        // disturbed. A manual entry also removes itself. Example: A manual at 9:00, B at 9:00 and
        // C at 9:30 leaves only C.
        val clearList = ArrayList(stepDetails)
        try {
            for (stepDetail in stepDetails) {
                if (stepDetail.sourceName.contains("user_input")) {
                    clearList.removeAll { sameStartTime(stepDetail, it) }
                }
            }
        } catch (ex: Exception) {
        }
        stepDetails = clearList
    }

    private fun sameStartTime(a: StepDetail, b: StepDetail): Boolean
        = b.startTimestamp == a.startTimestamp
}
