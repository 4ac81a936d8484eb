/*
 * Shows the user's stored manual measurements as charts and fetches a ticket from the server in
 * the background. Each show method loads one kind of record from the resolver into measureList and
 * labels x position i with record i's formatted date. It then casts each record's value to the
 * matching pojo, splits its fields into chart series and adds chart views to chartContainer.
 * createLineData and createBarData style MPAndroidChart data sets. chartContainer must be assigned
 * before any show method runs, because every one of them dereferences it with !!.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.app.DatePickerDialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import asynctask.AsyncActionCallback
import asynctask.AsyncTaskRunner
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.peltevo.healthcenter.enums.api.DayParts
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.pojo.BloodPressure
import com.peltevo.joiisports.bodydashboard.pojo.BloodSugar
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat
import com.peltevo.joiisports.bodydashboard.pojo.BodyShape
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.data.accuniq.viewmodel.AccuniqViewModel
import com.peltevo.joiisports.manager.BodyDataSyncManager
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.pojo.bodygo.GetBodyGoNewTicketResp
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import measure.MeasureType2

@AndroidEntryPoint
class CollectionBodyInfoActivity : Hilt_CollectionBodyInfoActivity(){
    /**
     * One resolver instance serves every show method; each call asks it for a fresh list of one
     * measurement kind.
     */
    private val dataResolver = PhysiologicalInfoResolver()
    /**
     * Holds only the list from the most recent show call, since each show method overwrites it
     * before building its charts.
     */
    private var measureList : ArrayList<MeasureManualDataToStore>? = null
    private var button: Button? = null
    private var datePickerDialog: DatePickerDialog? = null
    lateinit var accuniqViewModel: AccuniqViewModel
    private var textView: TextView? = null
    private var radioButtonFirst: RadioButton? = null
    private var radioButtonSecond: RadioButton? = null
    /**
     * Every chart view is added here; a null value makes the show methods throw
     * NullPointerException at their first !!.
     */
    private var chartContainer: LinearLayout? = null
    private val tag: String = CollectionBodyInfoActivity::class.java.simpleName




    /**
     * Builds a two-series bar chart, systolic in the first series and diastolic in the second,
     * both at the record's list index. For example, record 3 with systolic 120.6 becomes
     * BarEntry(3f, 120f). A value whose integer part is zero or less gets no bar, but its date
     * label stays, so the chart shows a gap at that position. Unlike the other show methods, this
     * one does not clear the container first, so its chart is appended after any views already
     * there.
     */
    private fun showBloodPressure(){
        measureList = dataResolver.getBloodPressureList(this)

        val barEntryList = ArrayList<BarEntry>()
        val barEntryList2 = ArrayList<BarEntry>()
        // The label array has exactly one slot per record, so the entry x value i and label i
        // always refer to the same record.
        val xVal = arrayOfNulls<String>(measureList!!.size)

        for (i in measureList!!.indices) {
            // A format instance is fetched on each pass; the resulting string is only used as the
            // axis label for index i.
            val sdf = AppUtils.getAxisDateFormat()
            xVal[i] = sdf.format(measureList!![i].measureDate)

            // The cast assumes the resolver returned only blood pressure records; any other value
            // type throws ClassCastException here.
            val infoDataContainer = measureList!![i].measureDataValue as BloodPressure

            val td = infoDataContainer.systolicBloodPressure
            if (td != null) {
                // toInt truncates before the test, so 0.7 becomes 0 and is dropped, while 1.9 is
                // plotted as 1.
                if (td.toInt() > 0) {
                    barEntryList.add(
                        BarEntry(i.toFloat(), td.toInt().toFloat())
                    )
                }
            }
            // The diastolic value is filtered the same way, independently of systolic, so one
            // record can produce a bar in only one series.
            val btp = infoDataContainer.diastolicBloodPressure
            if (btp != null) {
                if (btp.toInt() > 0) {
                    barEntryList2.add(
                        BarEntry(i.toFloat(), btp.toInt().toFloat())
                    )
                }
            }
        }
        chartContainer!!.addView(
            createBarChartView(
                this,
                chartContainer,
                MeasureType2.BLOOD_PRESSURE_ALL,
                xVal,
                getString(R.string.blood_pressure_systolic),
                barEntryList,
                getString(R.string.blood_pressure_pressure),
                barEntryList2
            )
        )


    }

    /**
     * Wraps the entries in a single line data set with a 2.5 width line, radius 5 point circles
     * and a fill under the line at alpha 127 of 255, about half opacity. The set is plotted
     * against the left axis, and point labels use LineValueFormatter.
     */
    private fun createLineData(lineChartDataEntries: ArrayList<Entry>, chartName:String): LineData {
        val lineChartSet = LineDataSet(lineChartDataEntries, chartName)


        lineChartSet.setColor(resources.getColor(R.color.PelteVoRed))
        lineChartSet.setLineWidth(2.5f)
        lineChartSet.setCircleColor(resources.getColor(R.color.PelteVoRed));
        lineChartSet.setCircleRadius(5f);
        lineChartSet.setFillColor(resources.getColor(R.color.PelteVoRed));
        lineChartSet.setDrawValues(true)
        lineChartSet.setValueTextSize(10f);
        lineChartSet.setValueTextColor(resources.getColor(R.color.PelteVoRed));

        lineChartSet.setDrawFilled(true);
        lineChartSet.setFillColor(resources.getColor(R.color.PelteVoRed));
        lineChartSet.setFillAlpha(127);

        lineChartSet.axisDependency = YAxis.AxisDependency.LEFT
        lineChartSet.valueFormatter = LineValueFormatter()
        // This runs after the earlier red value text color, so point labels end up grey; swapping
        // the order would make them red.
        lineChartSet.valueTextColor = resources.getColor(R.color.PelteVoGrey2)

        return  LineData(lineChartSet)


    }

    /**
     * Sorts each blood sugar reading into one of five series by its measure time period, then adds
     * one line chart per period. For example, a reading of 98.7 at index 2 taken after meals
     * becomes Entry(2f, 98f) in the third list, and the other four lists get no point at x 2. All
     * five charts still share the full label array, so their x positions line up. Readings without
     * a value are skipped entirely.
     */
    private fun showBloodSugar() {
        measureList = dataResolver.getBloodSugarList(this)


        val barEntryList = ArrayList<Entry>()
        val barEntryList2 = ArrayList<Entry>()
        val barEntryList3 = ArrayList<Entry>()
        val barEntryList4 = ArrayList<Entry>()
        val barEntryList5 = ArrayList<Entry>()

        val xVal = arrayOfNulls<String>(measureList!!.size)
        for (i in measureList!!.indices) {
            val sdf = AppUtils.getAxisDateFormat()
            xVal[i] = sdf.format(measureList!![i].measureDate)

            val infoDataContainer = measureList!![i].measureDataValue as BloodSugar

            val td = infoDataContainer.bloodSugar
            if (td != null) {
                val measureTimePeriod = infoDataContainer.measureTimePeriod


                // The when has no else branch, so a period outside these five, or a null period,
                // adds the reading to no series.
                when (measureTimePeriod) {
                    DayParts.NOTHING_EAT ->
                        barEntryList.add(Entry(i.toFloat(), td.toInt().toFloat()))
                    DayParts.BEFORE_MEALS ->
                        barEntryList2.add(Entry(i.toFloat(), td.toInt().toFloat()))
                    DayParts.AFTER_MEALS ->
                        barEntryList3.add(Entry(i.toFloat(), td.toInt().toFloat()))
                    DayParts.BEFORE_EXERCISE ->
                        barEntryList4.add(Entry(i.toFloat(), td.toInt().toFloat()))
                    DayParts.AFTER_EXERCISE ->
                        barEntryList5.add(Entry(i.toFloat(), td.toInt().toFloat()))
                }
            }

        }

        //empty the view
        chartContainer!!.removeAllViews()

        // one chart per measuring period
        chartContainer!!.addView(createLineChartView(this, chartContainer, MeasureType2.BLOOD_SUGAR_LIMOSIS,xVal, barEntryList))
        // Charts are added in call order, so the order of these calls sets the order in which the
        // periods appear in the container.
        chartContainer!!.addView(createLineChartView(this, chartContainer, MeasureType2.BLOOD_SUGAR_BEFORE_MEAL,xVal, barEntryList2))
        chartContainer!!.addView(createLineChartView(this, chartContainer, MeasureType2.BLOOD_SUGAR_AFTER_MEAL,xVal, barEntryList3))
        chartContainer!!.addView(createLineChartView(this, chartContainer, MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE,xVal, barEntryList4))
        chartContainer!!.addView(createLineChartView(this, chartContainer, MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE,xVal, barEntryList5))

    }

    /**
     * Builds bar data from two styled sets. The first set uses BarValueFormatter and the second
     * uses BarValueFormatterTwo, and each bar takes 0.4 of one x unit. The chart color parameters
     * stay in effect.
     */
    private fun createBarData(barChartDataEntries1: ArrayList<BarEntry>, barName1: String?, chartColor1: Int, textColor1: Int, barChartDataEntries2: ArrayList<BarEntry>?, barName2: String?, chartColor2: Int, textColor2: Int): BarData {


        val barDataSetA = BarDataSet(barChartDataEntries1, barName1)
        barDataSetA.color = chartColor1
        barDataSetA.valueTextColor = textColor1
        barDataSetA.valueTextSize = 10f
        barDataSetA.valueFormatter = BarValueFormatter()


        val barDataSetB = BarDataSet(barChartDataEntries2, barName2)
        barDataSetB.color = chartColor2
        barDataSetB.valueTextColor = textColor2
        barDataSetB.valueTextSize = 10f
        barDataSetB.valueFormatter = BarValueFormatterTwo()


        // Both sets go into one BarData object in this order, so the first set is the one listed
        // first in the chart data.
        val barData = BarData(barDataSetA, barDataSetB)
        barData.barWidth = 0.4f
        // These assignments run after the ones from the text color parameters, so the value text
        // of both sets ends up grey.
        barDataSetA.valueTextColor = resources.getColor(R.color.PelteVoGrey2)
        barDataSetB.valueTextColor = resources.getColor(R.color.PelteVoGrey2)

        return barData
    }

    /**
     * Builds ten series, one per body composition field, and adds one line chart for each. Each
     * field is skipped on its own when null, so one record can add points to some charts and not
     * to others. Body age and BMR are truncated through toInt, so a BMR of 1432.8 plots as 1432.
     * Weight, body fat, skeletal muscle and BMI keep their fraction through toFloat.
     */
    private fun showBodyFat() {
        measureList = dataResolver.getBodyFatList(this)
        val width = ArrayList<Entry>()
        val bmi = ArrayList<Entry>()
        val bodyFat = ArrayList<Entry>()
        val muscle = ArrayList<Entry>()
        val bmr = ArrayList<Entry>()
        val vatRate = ArrayList<Entry>()
        val bodyAge = ArrayList<Entry>()
        val bodyMuscle = ArrayList<Entry>()
        val bodyBone = ArrayList<Entry>()
        val bodyWater = ArrayList<Entry>()

        val xVal = arrayOfNulls<String>(measureList!!.size)
        for (i in measureList!!.indices) {
            val sdf = AppUtils.getAxisDateFormat()
            xVal[i] = sdf.format(measureList!![i].measureDate)

            val infoDataContainer = measureList!![i].measureDataValue as BodyFat

            val widthTemp = infoDataContainer.weight
            if (widthTemp != null) {
                width.add(Entry(i.toFloat(), widthTemp.toFloat()))

            }
            val bodyAgeTemp = infoDataContainer.bodyAge
            if (bodyAgeTemp != null) {
                bodyAge.add(Entry(i.toFloat(), bodyAgeTemp.toInt().toFloat()))

            }
            val bodyFatTemp = infoDataContainer.bodyFat
            if (bodyFatTemp != null) {
                bodyFat.add(Entry(i.toFloat(), bodyFatTemp.toFloat()))

            }
            val muscleTemp = infoDataContainer.skeletalMuscle
            if (muscleTemp != null) {
                muscle.add(Entry(i.toFloat(), muscleTemp.toFloat()))

            }
            val bmiTemp = infoDataContainer.bmi
            if (bmiTemp != null) {
                bmi.add(Entry(i.toFloat(), bmiTemp.toFloat()))

            }
            val vatRateTemp = infoDataContainer.visceralFat
            if (vatRateTemp != null) {
                // Visceral fat, body muscle, body bone and body water are passed to Entry without
                // conversion, so they must already be Float values.
                vatRate.add(Entry(i.toFloat(), vatRateTemp))

            }
            val bmrTemp = infoDataContainer.bmr
            if (bmrTemp != null) {
                bmr.add(Entry(i.toFloat(), bmrTemp.toInt().toFloat()))

            }
            val bodyMuscleTemp = infoDataContainer.bodyMuscle
            if (bodyMuscleTemp != null) {
                bodyMuscle.add(Entry(i.toFloat(), bodyMuscleTemp))

            }
            val bodyBoneTemp = infoDataContainer.bodyBone
            if (bodyBoneTemp != null) {
                bodyBone.add(Entry(i.toFloat(), bodyBoneTemp))

            }
            val bodyWaterTemp = infoDataContainer.bodyWater
            if (bodyWaterTemp != null) {
                bodyWater.add(Entry(i.toFloat(), bodyWaterTemp))

            }


        }
        //empty the view
        chartContainer!!.removeAllViews()

        // one chart per body measure

        chartContainer!!.addView(createLineChartView(this,chartContainer, MeasureType2.WEIGHT, xVal, width))
        // Every chart receives the same label array, so index i names the same record's date in
        // all ten charts, even where a series has no point at i.
        chartContainer!!.addView(createLineChartView(this,chartContainer, MeasureType2.BMI, xVal, bmi))
        chartContainer!!.addView(createLineChartView(this,chartContainer, MeasureType2.BODY_FAT, xVal, bodyFat))
        chartContainer!!.addView(createLineChartView(this,chartContainer, MeasureType2.SKELETAL_MUSCLE, xVal, muscle))
        chartContainer!!.addView(createLineChartView(this,chartContainer, MeasureType2.BMR, xVal, bmr))
        chartContainer!!.addView(createLineChartView(this,chartContainer, MeasureType2.VISCERAL_FAT, xVal, vatRate))
        chartContainer!!.addView(createLineChartView(this,chartContainer, MeasureType2.BODY_AGE, xVal, bodyAge))
        chartContainer!!.addView(createLineChartView(this,chartContainer, MeasureType2.BODY_MUSCLE, xVal, bodyMuscle))
        chartContainer!!.addView(createLineChartView(this,chartContainer, MeasureType2.BODY_BONE, xVal, bodyBone))
        chartContainer!!.addView(createLineChartView(this,chartContainer, MeasureType2.BODY_WATER, xVal, bodyWater))



    }




    /**
     * Puts waist and hip into one two-series bar chart and the waist to hip ratio into a separate
     * line chart, all indexed by record position. A null field is skipped without touching the
     * other two series. Unlike blood pressure, zero values are not filtered out here.
     */
    private fun showWaistHip() {
        measureList = dataResolver.getBodyShapeList(this)


        val barChartDataEntries = ArrayList<BarEntry>()
        val barChartDataEntries2 = ArrayList<BarEntry>()
        val lineChartDataEntries2 = ArrayList<Entry>()

        val xVal = arrayOfNulls<String>(measureList!!.size)
        for (i in measureList!!.indices) {
            val sdf = AppUtils.getAxisDateFormat()
            xVal[i] = sdf.format(measureList!![i].measureDate)

            val infoDataContainer = measureList!![i].measureDataValue as BodyShape

            val td = infoDataContainer.waist
            if (td != null) {
                barChartDataEntries.add(
                    BarEntry(i.toFloat(), td.toFloat())
                )
            }
            val btp = infoDataContainer.hip
            if (btp != null) {
                barChartDataEntries2.add(
                    BarEntry(i.toFloat(), btp.toFloat())
                )
            }
            val whRate = infoDataContainer.waistHipRatio
            if (whRate != null) {
                lineChartDataEntries2.add(
                    Entry(i.toFloat(), whRate.toFloat())
                )
            }
        }
        //empty the view
        chartContainer!!.removeAllViews()

        // waist and hip as bars, their ratio as a line
        chartContainer!!.addView(createBarChartView(this, chartContainer, MeasureType2.WAIST_HIP_ALL,xVal, getString(R.string.waist),barChartDataEntries,  getString(R.string.hip), barChartDataEntries2))
        // The ratio chart is added after the bar chart, so it appears below or after it in the
        // container.
        chartContainer!!.addView(createLineChartView(this, chartContainer, MeasureType2.WAIST_HIP_RATIO, xVal, lineChartDataEntries2))

    }

    /**
     * Runs getBodyGoNewTicket in threadAction off the UI thread, and the runner hands its return
     * value to uiAction as result. handleTicket applies the ticket and shows its text only when
     * the response reports success and the ticket is not the string -1. When there is no
     * connection, noInternet writes a failure message into the hint text and shows a network error
     * for the given code.
     */
    private fun loadTicket() {
        AsyncTaskRunner.getInstance().execute(this@CollectionBodyInfoActivity, object :
            AsyncActionCallback {
            override fun threadAction(result: Any?): GetBodyGoNewTicketResp? {
                return BodyDataSyncManager.getInstance().getBodyGoNewTicket(this@CollectionBodyInfoActivity)
            }

            override fun uiAction(result: Any?) {
                // The result is cast back to the response type that threadAction returned; a null
                // result passes through as null.
                val resp = result as GetBodyGoNewTicketResp?
                handleTicket(resp)
            }

            fun handleTicket(resp: GetBodyGoNewTicketResp?) {
                val activity: CollectionBodyInfoActivity = this@CollectionBodyInfoActivity
                // Kotlin != compares string contents here, so any ticket equal to "-1" counts as
                // no ticket even when the call succeeded.
                if (resp!!.isSuccess() && "-1" != resp.getTicket()) {
                    applyTicket(activity, resp)
                    val txtHintText = getHintText(activity)
                    // The hint text changes only on this path, so an unsuccessful response leaves
                    // whatever text was already shown.
                    txtHintText?.text = resp.ticket
                }
            }



            override fun noInternet(errorCode: Int) {
                val activity: CollectionBodyInfoActivity = this@CollectionBodyInfoActivity
                val txtHintText = getHintText(activity)
                // Here the hint view is dereferenced with !!, whereas the success path uses a safe
                // call, so a missing hint view only throws on this path.
                txtHintText!!.text = getString(R.string.network_failed_fetch_data)
                AppUtils.showNetworkError(this@CollectionBodyInfoActivity, errorCode)
            }
        }, null)
    }

    /**
     * Returns a new yyyy-MM-dd formatter on every call with the default locale, so callers never
     * share one SimpleDateFormat instance.
     */
    private fun createDateFormat(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd")


}
