/*
 * Shows the stored history of one body measurement type, chosen by an intent extra, as a chart
 * above a recycler list, and keeps the two in step when an entry is deleted. Records in
 * mMeasureDataList, labels in dateList and chart points in lineEntries or the two bar lists are
 * parallel lists that share one index, so removing record i also removes label i and point i.
 * updateChartView picks the chart for the current type, and setupBarChart handles grouping and
 * initial zoom. onDeleteResult handles the server's reply to a delete by patching the lists and
 * charts, or by reloading everything if the patch throws.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.app.Activity
import android.util.Log
import android.view.View
import chart.ChartXAxisRenderer
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.peltevo.healthcenter.api.APIResponse
import com.peltevo.healthcenter.api.ApiUtil
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.R
import com.peltevo.joiisports.adapter.FreshSelfRecyclerView
import com.peltevo.joiisports.bodydashboard.adapter.PhysiologicalHistoryRecyclerViewAdapterNew
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.util.AppUtils
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityBinding
import helper.ToastHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import measure.MeasureType2
import java.util.Date

@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity : BaseActivity<ActivityBinding>() {
    companion object {
    }

    private var lineChart: LineChart? = null
    private var barChart: BarChart? = null
    private var recyclerView: FreshSelfRecyclerView? = null

    /**
     * Points for the single-value line chart, kept at the same index as the matching record.
     */
    private val lineEntries = ArrayList<Entry>()
    /**
     * First and second series of the grouped bar chart, such as systolic and diastolic; entry i of
     * each belongs to the same date.
     */
    private val barEntriesFirst = ArrayList<BarEntry>()
    private val barEntriesSecond = ArrayList<BarEntry>()

    /**
     * Starts as WEIGHT and is replaced by readHistoryTypeFromIntent; every chart and delete branch
     * depends on it.
     */
    private var mMeasureType: MeasureType2? = MeasureType2.WEIGHT
    private var mMeasureDataList = ArrayList<MeasureManualDataToStore<*>>()
    /**
     * Formatted x-axis labels; the bar chart's value formatter reads this field by index.
     */
    private var dateList = ArrayList<String>()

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
            mMeasureDataList.add(store)
            // Uses the same timestamp as the record, so label i matches record i.
            dateList.add(AppUtils.getDateFormat().format(Date(time.time + 1000L * (index * 60))))
            // The x value uses the list size after the add. With an empty list the first entry
            // gets x = 2 and the next gets x = 3.
            lineEntries.add(
                Entry(
                    (mMeasureDataList.size + 1).toFloat(),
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
        mMeasureType = ApiUtil.getEnumByCode(
            intent.getIntExtra("KEY_HISTORY_INFO_TYPE", 0), MeasureType2::class.java
        )
        return mMeasureType != MeasureType2.UNKNOWN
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

            // The formatter reads the dateList field rather than the dateListXAxis parameter. It
            // truncates the axis value to an index and returns an empty label outside 0 until
            // size.
            xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return if (value >= 0 && value < dateList.size)
                        dateList[value.toInt()] else ""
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

    /**
     * A null response does nothing. A success, or a failure with DATA_NOT_EXIST, is treated as a
     * completed delete and sets RESULT_OK. Any other failure shows an alert with the error code.
     */
    private fun onDeleteResult(apiResponse: APIResponse?, index: Int) {
        if (apiResponse != null) {
            if (apiResponse.isSuccess || !apiResponse.isSuccess && apiResponse.errorCode == ErrorCode.DATA_NOT_EXIST) {
                ToastHelper.showToast(this, getString(R.string.tips_setting_save))
                setResult(Activity.RESULT_OK)
                try {
                    // When the deleted row carries a year header, the list is rebuilt and headers
                    // are recomputed rather than patched in place. Only the listed types remove
                    // the record here before loadShownData runs.
                    if (mMeasureDataList[index].isHasYearHeader) {
                        if (mMeasureType == MeasureType2.OXIMETRY ||
                            mMeasureType == MeasureType2.RESPIRATION ||
                            mMeasureType == MeasureType2.DIABETES_INSULIN ||
                            mMeasureType == MeasureType2.DIABETES_HBA1C ||
                            mMeasureType == MeasureType2.DIABETES_HOMAIR ||
                            mMeasureType == MeasureType2.LIVER_FUNCTION_INDEX_GOT ||
                            mMeasureType == MeasureType2.LIVER_FUNCTION_INDEX_GPT ||
                            mMeasureType == MeasureType2.KIDNEY_FUNCTION_CREATININE ||
                            mMeasureType == MeasureType2.KIDNEY_FUNCTION_EGFR
                        ) {
                            mMeasureDataList.removeAt(index)
                        }
                        loadShownData()
                        markYearHeaders(false)
                        (recyclerView!!.adapter as PhysiologicalHistoryRecyclerViewAdapterNew).updateData(mMeasureDataList)
                        recyclerView!!.adapter?.notifyDataSetChanged()
                    } else {
                        // A row without a header is removed in place. The range change makes the
                        // adapter rebind every row after index so their positions stay correct.
                        mMeasureDataList.removeAt(index)
                        recyclerView!!.adapter!!
                            .notifyItemRemoved(index)
                        recyclerView!!.adapter!!
                            .notifyItemRangeChanged(index, recyclerView!!.adapter!!.itemCount)
                    }
                    // The label and chart point at the same index are dropped so the parallel
                    // lists stay aligned. The size checks skip removal when a list is shorter than
                    // index.
                    if (mMeasureDataList.size > 0) {
                        if (dateList.size > index)
                            dateList.removeAt(index)
                        //如果删除的是多个图形的，单独处理
                        if (mMeasureType == MeasureType2.BLOOD_PRESSURE_ALL) {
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
                        } else if (mMeasureType == MeasureType2.WAIST_HIP_ALL) {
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
                                val data = createLineData(lineEntries, getString(mMeasureType!!.nameWithUnitStringId))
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
                    (recyclerView!!.adapter as PhysiologicalHistoryRecyclerViewAdapterNew).updateData(mMeasureDataList)
                    recyclerView!!.adapter?.notifyDataSetChanged()
                }
            } else {
                AppUtils.showAlert(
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
    private fun updateChartView() {
        if (mMeasureType == MeasureType2.BLOOD_PRESSURE_ALL) {
            barChart!!.visibility = View.VISIBLE
            lineChart!!.visibility = View.GONE
            setupBarChart(
                barChart!!, dateList,
                getString(MeasureType2.BLOOD_PRESSURE_SYSTOLIC.nameWithUnitStringId), barEntriesFirst,
                getString(MeasureType2.BLOOD_PRESSURE_DIASTOLIC.nameWithUnitStringId), barEntriesSecond
            )
        } else if (mMeasureType == MeasureType2.WAIST_HIP_ALL) {
            barChart!!.visibility = View.VISIBLE
            lineChart!!.visibility = View.GONE
            setupBarChart(
                barChart!!, dateList,
                getString(MeasureType2.WAIST_CIRCUMFERENCE.nameWithUnitStringId), barEntriesFirst,
                getString(MeasureType2.HIP_CIRCUMFERENCE.nameWithUnitStringId), barEntriesSecond
            )
        } else if (mMeasureType == MeasureType2.EASY_DOCTOR_ECG) {
            barChart!!.visibility = View.GONE
            lineChart!!.visibility = View.GONE
        } else {
            barChart!!.visibility = View.GONE
            lineChart!!.visibility = View.VISIBLE
            setupLineChart(
                lineChart!!, dateList,
                getString(mMeasureType!!.nameWithUnitStringId), lineEntries
            )
        }
    }
}
