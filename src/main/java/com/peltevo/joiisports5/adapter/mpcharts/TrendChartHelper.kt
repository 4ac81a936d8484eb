/*
 * Draws daily-trend line charts with MPAndroidChart: one for sleep, built from stored sleep
 * records, and one for stress, built from entries the caller supplies. initSleepLineChart loads
 * every sleep record and drops those with level 0. It groups the rest by the day on which each one
 * ends and averages each day's levels to a rounded value. It then passes the entries, indexed 0,
 * 1, 2…, and a matching list of date labels to showSleepLineChart. Both show methods style the
 * chart, zoom so about six days fit, and scroll to the newest day. Each x label is read from the
 * date list at the entry's index, so the two lists must line up.
 */
package com.peltevo.joiisports5.adapter.mpcharts

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.peltevo.healthcenter.api.user.UserSleepApi
import com.peltevo.joiisports.resolver.DailyRecordResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.R
import com.peltevo.joiisports5.data.users.model.UserDailyStress
import chart.ChartXAxisRenderer
import java.util.Date

class TrendChartHelper {
    companion object {

        /**
         * A shared instance created on first access; the class has no fields, so callers share no
         * state through it.
         */
        val instance: TrendChartHelper by lazy {
            TrendChartHelper()
        }
    }

    /**
     * 创建一条线 set
     */
    private fun generateLineData(context: Context, lineChartDataEntries: List<Entry>, chartName: String): LineData {
        // All entries form one dataset; chartName becomes its legend label and, in the show
        // methods, the text put into the no-data message.
        val set = LineDataSet(lineChartDataEntries, chartName)
        //折线
        set.color = context.resources.getColor(R.color.theme_color_2)
        //折线宽度
        set.lineWidth = 2.5f
        //顶点实心
        set.setCircleColor(context.resources.getColor(R.color.theme_color_2))
        //顶点半径
        set.circleRadius = 5.0f

        set.fillColor = context.resources.getColor(R.color.theme_color_2_alpha)
        //数值显示
        set.setDrawValues(true)
        set.valueTextSize = 10f
        set.valueTextColor = context.resources.getColor(R.color.whiteSmoke)

        //显示背景色
        set.setDrawFilled(true)
        //背景色
        set.fillColor =  context.resources.getColor(R.color.theme_color_2_alpha)
        //背景色透明度
        set.fillAlpha = 127
        // Binding to the left axis means points are plotted against the fixed range that the
        // callers set on that axis.
        set.axisDependency = YAxis.AxisDependency.LEFT
        // Each point's value label is formatted by AppUtils.getValueFormat().
        set.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return AppUtils.getValueFormat().format(value)
            }
        }

        // This replaces the whiteSmoke color assigned above, so value labels end up blueviolet.
        set.valueTextColor = context.resources.getColor(R.color.blueviolet)

        return LineData(set)
    }

    /**
     * 折线图 -睡眠
     */
    fun initSleepLineChart(context: Context, chartView: LineChart) {
        // Loads every stored sleep record, not a date-limited slice.
        var historyDataList = DailyRecordResolver().getDailySleepListAllByASC(context)
        // Keeps records whose level is null or non-zero; null-level records survive here but are
        // skipped in the grouping loop below.
        val streamNoZero = historyDataList.filter {
            it.level == null || it.level != 0//去掉醒了的状态
        }
        // Sorts by end time in milliseconds, since duration is multiplied by 1000 (it is in
        // seconds).
        val historyDataSortList = streamNoZero.sortedBy { it.startTimestamp + it.duration * 1000 }
        val dateList: ArrayList<String> = ArrayList()
        val chartDataEntries: ArrayList<Entry> = ArrayList()
        // historyList is later passed as historyDataList, whose size bounds which x values get a
        // date label.
        var historyList: List<UserSleepApi> = historyDataSortList ?: ArrayList<UserSleepApi> ()
        // Maps each day's start to all sleep levels recorded for that day.
        val dayToRateMap = mutableMapOf<Date, ArrayList<Int>>()
        for (i in historyList.indices) {
            val startTimeStamp = historyList[i].startTimestamp
            val duration = historyList[i].duration
            val sleepLevel = historyList[i].level
            if (sleepLevel != null) {
                // A record is assigned to the day it ends on, so a sleep from 23:00 to 07:00
                // counts toward the following day.
                val endTimeStamp = historyList[i].startTimestamp + duration * 1000
                val recordDay = AppUtils.getStartOfDay(Date(endTimeStamp))
                // Using the normalized day as the key makes every record ending on the same day
                // land in the same list.
                val recordDay0 = AppUtils.startOfDay(recordDay)//每天的0点
                // Creates the day's list on first use, then appends the level and stores the list
                // back.
                var heartRateList = dayToRateMap[recordDay0]
                if (heartRateList == null) heartRateList = ArrayList<Int>()
                heartRateList.add(sleepLevel)
                dayToRateMap[recordDay0] = heartRateList
            }
        }
        var index = 0;
        // Sorting the Date keys puts the earliest day at index 0, so the x order and the label
        // order are chronological.
        val sortedMap = dayToRateMap.toSortedMap()
        for ((day, list) in sortedMap) {
            dateList.add(AppUtils.getDateFormat().format(day))//日期列表
            //平均
            val average = list.average()
            //四舍五入
            val level = Math.round(average).toFloat()
            // x is the day's position, not a timestamp, so days with no records are skipped and
            // neighboring points may be several days apart.
            val chartDateEntry = Entry(index.toFloat(), level)
            chartDataEntries.add(chartDateEntry)
            index++
        }
        val sleepNormalText = context.getString(R.string.sleep_normal_text)
        // The "normal" suffix is added to the label only when at least one day has data.
        var lineDataString = context.getString(R.string.user_sleep)+( if (chartDataEntries.size == 0) "" else "$sleepNormalText")
        showSleepLineChart(context, chartView, historyList, dateList, lineDataString, chartDataEntries)
    }

    /**
     * 折线图  睡眠
     */
    fun showSleepLineChart(
        context: Context,
        chartView: LineChart,
        historyDataList: List<UserSleepApi>,
        xAsisForDateText: ArrayList<String>,
        lineDataString: String,
        lineChartDataEntries: List<Entry>
    ) {
        // With no entries, the method sets only the no-data text and its color, redraws, and
        // returns before any data or axis is set.
        if (lineChartDataEntries.size == 0) {
            var nodata = context.resources.getString(R.string.trend_no_data)
            chartView.setNoDataText(String.format(nodata, lineDataString))
            val paint = chartView.getPaint(Chart.PAINT_INFO)
            paint.color = context.resources.getColor(R.color.blueviolet)
            chartView.setPaint(paint, Chart.PAINT_INFO)
            chartView.invalidate()
            return
        }
        // Every gesture callback is empty, so gestures trigger no extra behavior.
        chartView.setOnChartGestureListener(object : OnChartGestureListener {
            override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {}
            override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {}
            override fun onChartLongPressed(me: MotionEvent) {}
            override fun onChartDoubleTapped(me: MotionEvent) {}
            override fun onChartSingleTapped(me: MotionEvent) {}
            override fun onChartFling(
                me1: MotionEvent,
                me2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ) {
            }

            override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {}
            override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {}
        })
        //描述
        val description = chartView.description
        description.isEnabled = false
        //竖向滑动
        chartView.isScaleYEnabled = false
        //设置相应值只有在数据包含在触摸位置才会高亮显示
        chartView.isHighlightPerTapEnabled = false

        var lineData = generateLineData(context, lineChartDataEntries, lineDataString)
        // The data must be set before the axis ranges below, because they read lineData.yMax,
        // yMin, xMin and xMax.
        chartView.data = lineData

        //左侧轴线
        val axisLeft: YAxis = chartView.axisLeft
        axisLeft.setDrawGridLines(true)
        //左侧边线
        axisLeft.setDrawAxisLine(false)
        axisLeft.labelCount = 3
        // The left axis is fixed at 1 to 4, which matches the rounded daily levels whatever the
        // data holds.
        axisLeft.axisMaximum = 4.0f
        axisLeft.axisMinimum = 1.0f
        // Labels above 3 are blanked, so the top line at 4 draws without a number: 3.0 shows "3"
        // and 4.0 shows "".
        axisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                val text: String =  value.toInt().toString()
                if (value > 3) return ""
                return text
            }
        }
        //右侧轴线
        val axisRight: YAxis = chartView.axisRight
        axisRight.setDrawGridLines(false)
        //右侧边线
        axisRight.setDrawAxisLine(false)
        // The right axis follows the data but draws no labels. For example, yMax 3 gives a maximum
        // of 6, and yMax 1500 gives 1800.
        axisRight.axisMaximum = if (lineData.yMax < 1000f) lineData.yMax + 3 else (300 + lineData.yMax)
        // Values below 1000 get a minimum one below yMin, floored at 0: yMin 1 gives 0 and yMin 2
        // gives 1. Values of 1000 or more get yMin − 100.
        axisRight.axisMinimum = if ((lineData.yMin < 1000f)) if (lineData.yMin - 1f < 0) 0f else (lineData.yMin - 1f) else (lineData.yMin - 100f)
        axisRight.setDrawLabels(false)

        val xAxis: XAxis = chartView.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // A granularity of 1 keeps labels on whole indices, one per day.
        xAxis.granularity = 1f//間隔軸
        // A 0.25 margin on each side keeps the first and last points off the chart edges; 10 days
        // give a range of −0.25 to 9.25.
        xAxis.axisMinimum = lineData.xMin - 0.25f
        xAxis.axisMaximum = lineData.xMax + 0.25f
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Only non-negative values below historyDataList.size get a label, read by
                // truncating the value into xAsisForDateText; all others show empty text.
                if (value >= 0 && value < historyDataList.size) {
                    val timeStampText = xAsisForDateText[value.toInt()]
                    return timeStampText
                }
                return ""
            }
        }

        //自定义X轴渲染器
        val xAxisRendererHorizontalBarChart =
            ChartXAxisRenderer(chartView.getViewPortHandler(), chartView.getXAxis(), chartView.getTransformer(YAxis.AxisDependency.LEFT), false)
        // Installs the custom x-axis renderer, built on the left axis's transformer.
        chartView.setXAxisRenderer(xAxisRendererHorizontalBarChart)

        // More than six days zoom x so about six fit on screen. For 15 days, zoomX is 2.5 and xVal
        // is 9.
        val zoomX = if (xAsisForDateText.size > 6) xAsisForDateText.size / 6.0f else 1.0f
        var xVal = 0
        if (xAsisForDateText.size > 6) {
            xVal = xAsisForDateText.size - 6
        }
        // The zoom is anchored at pixel (0, 0); the scroll that follows sets what is actually
        // visible.
        chartView.zoom(zoomX, 1f, 0f, 0f)
        // Moving the view's left edge to xVal shows the newest days; for 15 days that is indices 9
        // to 14.
        chartView.moveViewToX(xVal.toFloat())

        //textColor
        chartView.legend.textColor = context.resources.getColor(R.color.blueviolet)
        // Recolors the axis text, the legend and the description blueviolet, matching the no-data
        // paint.
        chartView.axisLeft.setTextColor(context.resources.getColor(R.color.blueviolet))
        chartView.axisRight.setTextColor(context.resources.getColor(R.color.blueviolet))
        chartView.xAxis.setTextColor(context.resources.getColor(R.color.blueviolet))
        chartView.axisRight.setTextColor(context.resources.getColor(R.color.blueviolet))
        chartView.description.setTextColor(context.resources.getColor(R.color.blueviolet));

        lineData.setValueTextColor(context.resources.getColor(R.color.blueviolet))
        // The extra 16 of bottom offset leaves room under the chart for the date labels.
        chartView.setExtraBottomOffset(16.0f)
        // Redraws the chart with the new data and settings.
        chartView.invalidate()

    }

    /**
     * lineView 压力
     */
    fun showStressLineChart(
        activity: Activity,
        context: Context,
        chartView: LineChart,
        historyDataList: List<UserDailyStress>,
        xAsisForDateText: ArrayList<String>,
        lineDataString: String,
        lineChartDataEntries: List<Entry>
    ) {
        // Works like the sleep chart: with no entries it shows the no-data text built from
        // lineDataString, then returns.
        if (lineChartDataEntries.size == 0) {
            var nodata = context.resources.getString(R.string.trend_no_data)
            chartView.setNoDataText(String.format(nodata, lineDataString))
            val paint = chartView.getPaint(Chart.PAINT_INFO)
            paint.color = context.resources.getColor(R.color.blueviolet)
            chartView.setPaint(paint, Chart.PAINT_INFO)
            chartView.invalidate()
            return
        }
        chartView.setOnChartGestureListener(object : OnChartGestureListener {
            override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {}
            override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {}
            override fun onChartLongPressed(me: MotionEvent) {}
            override fun onChartDoubleTapped(me: MotionEvent) {}
            override fun onChartSingleTapped(me: MotionEvent) {}
            override fun onChartFling(
                me1: MotionEvent,
                me2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ) {
            }

            override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {}
            override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {}
        })
        //描述
        val description = chartView.description
        description.isEnabled = false
        //竖向滑动
        chartView.isScaleYEnabled = false
        //设置相应值只有在数据包含在触摸位置才会高亮显示
        chartView.isHighlightPerTapEnabled = false

        // The caller's entries are used as given. Their x values must be indices into
        // xAsisForDateText for the date labels to line up.
        var lineData = generateLineData(context, lineChartDataEntries, lineDataString)
        chartView.data = lineData

        //左侧轴线
        val axisLeft: YAxis = chartView.axisLeft
        axisLeft.setDrawGridLines(true)
        //左侧边线
        axisLeft.setDrawAxisLine(false)
        axisLeft.labelCount = 3
        axisLeft.axisMaximum = 4.0f
        // Uses the same fixed 1 to 4 range as the sleep chart, but without the label formatter, so
        // the 4 label is drawn.
        axisLeft.axisMinimum = 1.0f
        //右侧轴线
        val axisRight: YAxis = chartView.axisRight
        axisRight.setDrawGridLines(false)
        //右侧边线
        axisRight.setDrawAxisLine(false)
        // Uses the same data-driven right-axis range rules as the sleep chart; those labels are
        // hidden here too.
        axisRight.axisMaximum = if (lineData.yMax < 1000f) lineData.yMax + 3 else (300 + lineData.yMax)
        axisRight.axisMinimum = if ((lineData.yMin < 1000f)) if (lineData.yMin - 1f < 0) 0f else (lineData.yMin - 1f) else (lineData.yMin - 100f)
        axisRight.setDrawLabels(false)

        val xAxis: XAxis = chartView.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)

        xAxis.granularity = 1f
        xAxis.axisMinimum = lineData.xMin - 0.25f
        xAxis.axisMaximum = lineData.xMax + 0.25f
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // x values at or above historyDataList.size get no label, so that list should hold
                // at least as many items as there are plotted days.
                if (value >= 0 && value < historyDataList.size) {
                    val timeStampText = xAsisForDateText[value.toInt()]
                    return timeStampText
                }
                return ""
            }
        }

        //自定义X轴渲染器
        val xAxisRendererHorizontalBarChart =
            ChartXAxisRenderer(chartView.getViewPortHandler(), chartView.getXAxis(), chartView.getTransformer(YAxis.AxisDependency.LEFT), false)
        chartView.setXAxisRenderer(xAxisRendererHorizontalBarChart)

        // Same six-day window as the sleep chart: more days than that zoom in and scroll to the
        // newest.
        val zoomX = if (xAsisForDateText.size > 6) xAsisForDateText.size / 6.0f else 1.0f
        var xVal = 0
        if (xAsisForDateText.size > 6) {
            xVal = xAsisForDateText.size - 6
        }
        chartView.zoom(zoomX, 1f, 0f, 0f)
        chartView.moveViewToX(xVal.toFloat())

        //textColor
        chartView.legend.textColor = context.resources.getColor(R.color.blueviolet)
        chartView.axisLeft.setTextColor(context.resources.getColor(R.color.blueviolet))
        chartView.axisRight.setTextColor(context.resources.getColor(R.color.blueviolet))
        chartView.xAxis.setTextColor(context.resources.getColor(R.color.blueviolet))
        chartView.axisRight.setTextColor(context.resources.getColor(R.color.blueviolet))
        chartView.description.setTextColor(context.resources.getColor(R.color.blueviolet));

        lineData.setValueTextColor(context.resources.getColor(R.color.blueviolet))
        chartView.setExtraBottomOffset(16.0f)
        chartView.invalidate()

    }

}
