/*
 * Builds the body-info dashboard screen: kidney-function records from a view model are turned into
 * chart rows, and Accuniq data is collected into charts by a collector object. The observer
 * converts each record into a store wrapper and keeps them in the activity's measure list, and
 * that list's indices become the shared x positions for both charts. The chart builders inflate
 * one item layout per metric and tag it with its PhysiologicalInfoType, so the info button can
 * open the history screen for that type. Other helpers close an input sheet and gate starting a
 * workout behind device and permission checks.
 */
package com.peltevo.joiisports.bodydashboard.activity

import measure.MeasureInputHelper
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import joiisportEnum.PhysiologicalInfoType
import chart.ChartXAxisRenderer
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.data.tanita.viewmodel.TanitaViewModel
import com.peltevo.joiisports.manager.HeartRateManager
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.viewmodel.UserKidneyFunctionViewState
import com.peltevo.joiisports5.data.users.model.UserKidneyFunction
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date

@AndroidEntryPoint
class CollectionBodyInfoActivity : Hilt_CollectionBodyInfoActivity() {
    /**
     * Holds the kidney-function records wrapped for display; null until something assigns it.
     */
    internal var measureList:  ArrayList<MeasureManualDataToStore<UserKidneyFunction>>? = null
    private var dataLoader: MeasureInputHelper? = null
    /**
     * Chooses which group dismissSheet closes: 1 selects the first group, 2 the second, and any
     * other value (including the initial 0) closes nothing.
     */
    private var dataGroupType = 0
    lateinit var tanitaViewModel: TanitaViewModel
    companion object {
        /**
         * Entry point for outside callers; it only delegates to checkRetryLimit on the given
         * activity.
         */
        fun refresh(activity: CollectionBodyInfoActivity) {
            activity.checkRetryLimit()
        }
        //圖表 info type icon
        private fun onInfoClick(infoBtn: View, instance:CollectionBodyInfoActivity, view: View) {
            // Reads the type that createBarChartView stored under R.id.tag_info on the item view,
            // so the cast depends on that tag having been set first.
            val infoType = infoBtn.getTag(R.id.tag_info) as PhysiologicalInfoType
            instance.openHistory(infoType.code)
        }
    }

    /**
     * Reuses the shared chart item layout, which holds both a LineChart and a BarChart, and shows
     * only the bar chart so one layout serves both chart kinds.
     */
    private fun createBarChartView(
        context: Context, parent: ViewGroup, infoType: PhysiologicalInfoType,xAsisForDateText:Array<String>,
        barDataString1: String, barChartDataEntries1: java.util.ArrayList<Entry>,
        barDataString2: String, barChartDataEntries2: java.util.ArrayList<Entry>
    ): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_dashboard_chart_item_view, parent, false)!!
        val chart = view.findViewById<LineChart>(R.id.LineChart)
        val barchart = view.findViewById<BarChart>(R.id.barchart)
        chart.visibility = View.GONE
        barchart.visibility = View.VISIBLE


        // The tag goes on the whole item view and the chart, and the info button handler passes
        // the item view, which is where onInfoClick reads it from.
        view.setTag(R.id.tag_info, infoType)
        barchart.setTag(R.id.tag_info, infoType)

        view.findViewById<Button>(R.id.BtnInfo).setOnClickListener { infoBtn: View ->
            onInfoClick(
                infoBtn=view,
                this,
                infoBtn
            )
        }




        //如果有資料回傳true可以點擊到歷史紀錄else false不開放點選
        view.isClickable = barChartDataEntries1.size != 0 || barChartDataEntries2.size != 0



        // Fills the chart with two data series that share the same date labels for the x axis.
        setupBarChart(barchart,xAsisForDateText,barDataString1, barChartDataEntries1,barDataString2, barChartDataEntries2)
        return view
    }





    /**
     * Passes the metric's type code to the history screen under "KEY_HISTORY_INFO_TYPE" and starts
     * it for a result with request code 777.
     */
    private fun openHistory(infoTypeId: Int) {
        val intent = Intent()
        intent.setClass(this, PhysiologicalInfoHistoryActivity::class.java)
        intent.putExtra("KEY_HISTORY_INFO_TYPE", infoTypeId)

        startActivityForResult(intent, 777)
    }
    private  val dateSetListener: DatePickerDialog.OnDateSetListener? = null
    private fun observeKidneyFunctions() {

        // Requests the locally stored records; results arrive through viewState below, and only
        // the Success state is handled, so other states leave the charts unchanged.
        userKidneyFunctionViewModel.getLocal()
        userKidneyFunctionViewModel.viewState.observe(this, object : Observer<UserKidneyFunctionViewState> {

            override fun onChanged(state: UserKidneyFunctionViewState) {

                when(state) {
                    is UserKidneyFunctionViewState.Success -> {
                        val userKidneyFunctions = state.dataList

                        val rawDataToStore = ArrayList<MeasureManualDataToStore<UserKidneyFunction>>()

                        userKidneyFunctions.forEach {
                            val measureDataToStore = MeasureManualDataToStore<UserKidneyFunction>()
                            measureDataToStore.measureDate = it.measureTime
                            measureDataToStore.whereDataFrom = it.measureType!!

                            measureDataToStore.measureDataValue = it

                            // Marks the record as uploaded only when it has an upload time;
                            // otherwise the wrapper's default is kept.
                            if(it.uploadTime!=null) {
                                measureDataToStore.upload = true
                            }

                            rawDataToStore.add(measureDataToStore)
                        }

                        // A fresh empty list is passed to setMeasureDataList before records are
                        // added through getMeasureRecords, so each Success rebuilds the list
                        // instead of appending to the previous one.
                        setMeasureDataList(this@CollectionBodyInfoActivity, ArrayList<MeasureManualDataToStore<UserKidneyFunction>>())

                        for (i in rawDataToStore.indices) {
                            val temp = rawDataToStore[i]
                            getMeasureRecords(this@CollectionBodyInfoActivity)!!.add(temp)
                        }

                        // Collect line chart data entries
                        val barChartDataEntries2Gfr = ArrayList<Entry>()
                        val barChartDataEntries2Cr = ArrayList<Entry>()

                        // One date label per stored record, so label index i matches the record at
                        // index i.
                        val xAxisForDateText = arrayOfNulls<String>(getMeasureRecords(this@CollectionBodyInfoActivity)!!.size)

                        for(i in 0 until getMeasureRecords(this@CollectionBodyInfoActivity)!!.size) {

                            xAxisForDateText[i] = AppUtils.getDateFormat().format(getMeasureRecords(this@CollectionBodyInfoActivity)!![i].measureDate)

                            val temp = getMeasureRecords(this@CollectionBodyInfoActivity)!![i].measureDataValue as UserKidneyFunction

                            if(temp.creatinine!=null) {
                                // The x value is the record index, not a running count of non-null
                                // values, so creatinine and eGFR points stay aligned with the same
                                // date label. A record missing a value just leaves a gap at its
                                // index. The value is rounded through the app's decimal format
                                // before being charted.
                                barChartDataEntries2Cr.add(Entry(i.toFloat(), AppUtils.getDecimalFormat().format(temp.creatinine).toFloat()))
                            }

                            if (temp.eGFR != null) {
                                barChartDataEntries2Gfr.add(Entry(i.toFloat(), AppUtils.getDecimalFormat().format(temp.eGFR).toFloat()))
                            }
                        }


                        // Clearing first keeps repeated Success emissions from stacking duplicate
                        // chart rows; creatinine is then added above eGFR.
                        getDetailLayout(this@CollectionBodyInfoActivity)!!.removeAllViews()


                        // Cr
                        getDetailLayout(this@CollectionBodyInfoActivity)!!.addView(
                            createLineChartView(
                                this@CollectionBodyInfoActivity,
                                getDetailLayout(this@CollectionBodyInfoActivity),
                                PhysiologicalInfoType.KIDNEY_FUNCTION_CREATININE,
                                xAxisForDateText,
                                barChartDataEntries2Cr

                            )
                        )

                        // Gfr
                        getDetailLayout(this@CollectionBodyInfoActivity)!!.addView(
                            createLineChartView(
                                this@CollectionBodyInfoActivity,
                                getDetailLayout(this@CollectionBodyInfoActivity),
                                PhysiologicalInfoType.KIDNEY_FUNCTION_EGFR,
                                xAxisForDateText,
                                barChartDataEntries2Gfr

                            )
                        )




                    }
                }
            }
        })
    }

    private fun collectAccuniqData() {
        // Gets the value that is handed to the collector together with the activity.
        val user = HeartRateManager.getExerciseHeartRate(this)

        // The query covers a fixed range from the start of 2022 up to the current time.
        val startTime = AppUtils.toDate(AppUtils.parseDateString("2022-01-01"))
        val endTime = Date()
        accuniqViewModel.getAccuniqList(startTime!!, endTime)

        // Collection runs only while the activity is at least STARTED and pauses when it drops
        // below that, so the chart collector never updates a stopped screen.
        lifecycleScope.launchWhenStarted {
            accuniqViewModel.accuniqDataList.collect(
                BodyInfoChartCollector(this@CollectionBodyInfoActivity, user)
            )
        }
    }




    private fun dismissSheet() {
        // Requires dataLoader to have been set, since the !! throws otherwise; nothing is closed
        // when the sheet is not showing.
        if (dataLoader!!.isShowing()) {
            if (dataGroupType == 1) {
                dataLoader!!.closeFirstGroup(false, false)
            } else if (dataGroupType == 2) {
                dataLoader!!.closeSecondGroup(false, false)
            }
        }


    }

    private fun setupLineChart(
        chartView: LineChart,xAsisForDateText:Array<String>,
        lineDataString: String,
        lineChartDataEntries: ArrayList<Entry>, limitValue: Float?,
        historyDataList: ArrayList<MeasureManualDataToStore<UserKidneyFunction>>
    ) {
        // With no entries, the chart gets a formatted "no data" message in white and returns
        // before any data, axes or zoom are set.
        if (lineChartDataEntries.size == 0) {
            val emptyMessage = resources.getString(R.string.empty_message)
            chartView.setNoDataText(String.format(emptyMessage, lineDataString))
            val noDataPaint: Paint = chartView.getPaint(Chart.PAINT_INFO)
            noDataPaint.color = resources.getColor(R.color.colorWhite)
            chartView.setPaint(noDataPaint, Chart.PAINT_INFO)
            return
        }

        // Pinch-zoom on the y axis and tap highlighting are turned off, so the user can only scale
        // and scroll horizontally.
        chartView.onChartGestureListener = LineChartGestureListener(chartView, this)
        chartView.description.isEnabled = false
        chartView.isScaleYEnabled = false
        chartView.isHighlightPerTapEnabled = false // 取消顯示資訊
        val lineData = createLineData(lineChartDataEntries, lineDataString)
        chartView.data = lineData

        val leftAxis: AxisBase = chartView.axisLeft
        leftAxis.setDrawGridLines(true)
        leftAxis.setDrawAxisLine(false)
        leftAxis.labelCount = 3
        // Pads the axis by a fixed amount scaled to the magnitude of the data, for example yMax
        // 120 gives a top of 123 and yMax 1500 gives 1800.
        if (lineData.yMax < 1000) {
            leftAxis.axisMaximum = lineData.yMax + 3f
        } else {
            leftAxis.axisMaximum = lineData.yMax + 300f
        }
        // For example yMin 60 gives a bottom of 59 and yMin 1200 gives 1100. When yMin is below 1
        // (such as 0.5), subtracting 1 would go negative, so the bottom stays at yMin.
        if (lineData.yMin < 1000) {
            if (lineData.yMin - 1 < 0) {
                leftAxis.axisMinimum = lineData.yMin
            } else {
                leftAxis.axisMinimum = lineData.yMin - 1f
            }
        } else {
            leftAxis.axisMinimum = lineData.yMin - 100f
        }

        val rightAxis: AxisBase = chartView.axisRight
        rightAxis.setDrawGridLines(false)
        rightAxis.setDrawAxisLine(false)
        // The right axis repeats the left axis range so both map values to the same height; its
        // labels are hidden.
        rightAxis.axisMaximum = if (lineData.yMax < 1000) lineData.yMax + 3 else lineData.yMax + 300
        rightAxis.axisMinimum =
            if (lineData.yMin < 1000) if (lineData.yMin - 1 < 0) lineData.yMin else lineData.yMin - 1 else lineData.yMin - 100
        rightAxis.setDrawLabels(false)

        val xAxis: XAxis = chartView.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // Step 1 matches the record-index x values, and the ±0.25 margin keeps the first and last
        // points off the chart edges.
        xAxis.granularity = 1f
        xAxis.axisMinimum = lineData.xMin -0.25f
        xAxis.axisMaximum = lineData.xMax + 0.25f
        // The labels are taken from the history records passed in, which are indexed the same way
        // as the entries' x values.
        xAxis.valueFormatter = DateAxisValueFormatter(historyDataList)

        /** 說明：更改X軸字元標籤位置 */
        chartView.xAxisRenderer = ChartXAxisRenderer(
            chartView.viewPortHandler,  chartView.xAxis,
            chartView.getTransformer(YAxis.AxisDependency.LEFT) , false)

        // x軸的放大
        var startMovePos = 0
        val maxDataNum = 6
        var zoomScaleX = 1f
        // At most six points fit in the initial view. For example, 12 dates give zoomScaleX 2 and
        // startMovePos 6, so the chart opens showing the last six dates. With six or fewer dates,
        // there is no zoom and the view starts at 0.
        if (xAsisForDateText.size > maxDataNum) {
            startMovePos = xAsisForDateText.size - maxDataNum
            zoomScaleX = xAsisForDateText.size / (maxDataNum.toFloat())
        }
        chartView.zoom(zoomScaleX, 1f, 0f, 0f)
        chartView.moveViewToX(startMovePos.toFloat())

        chartView.legend.textColor = resources.getColor(R.color.colorWhite)
        chartView.axisLeft.textColor = resources.getColor(R.color.colorWhite)
        chartView.axisRight.textColor = resources.getColor(R.color.colorWhite)
        chartView.xAxis.textColor = resources.getColor(R.color.colorWhite)
        chartView.axisRight.textColor = resources.getColor(R.color.colorWhite)
        chartView.description.textColor = resources.getColor(R.color.colorWhite)
        lineData.setValueTextColor(resources.getColor(R.color.colorWhite))
        chartView.extraBottomOffset = 16f

        // An optional reference line on the left axis, labelled with its own value and drawn in
        // yellow.
        if (limitValue != null) {
            val upperLimit = LimitLine(limitValue, limitValue.toString())
            upperLimit.lineColor = resources.getColor(R.color.colorYellow)
            upperLimit.textColor = resources.getColor(R.color.colorYellow)
            chartView.axisLeft.addLimitLine(upperLimit)
        }
        chartView.invalidate()

    }



    private fun startWorkout() {
        val preferences = UserPreferences.getInstance(this)
        // Fit-device mode shows an unsupported alert and stops before any event is logged.
        if (preferences.isFitDeviceMode()) {
            AppUtils.showAlertDialog(
                this,
                getString(R.string.fitdevice),
                getString(R.string.unsupport),
                null
            )
            return
        }
        val attr = java.util.HashMap<String, Any>()
        // The event carries both the goal and sport attributes, and the sport attribute is added
        // to the map that already holds the goal.
        val goalAttr = AppUtils.putAttribute("goal", UserPreferences.getInstance(this).getGoal(), attr)
        AppUtils.logEvent(
            "Start Workout",
            AppUtils.putAttribute("sport", UserPreferences.getInstance(this).getSport(), goalAttr)
        )

        // The checks run in order and stop at the first one that fails: GPS is checked only after
        // power-save mode passes, and the heart-rate device only after GPS passes. startExercise
        // runs only if all three pass.
        var status = checkPowerSaveMode()
        if (status) {
            status = checkGpsMode()
        }

        if (status) {
            status = checkHeartRateDevice()
        }
        if (status) startExercise()
    }





}
