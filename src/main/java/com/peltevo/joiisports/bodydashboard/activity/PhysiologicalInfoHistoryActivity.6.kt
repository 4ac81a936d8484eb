/*
 * Draws a person's history of one measurement as a horizontally scrollable line chart, and picks
 * which stored liver-function value feeds it. setupLineChart takes prebuilt entries and a list of
 * date labels. It fills the chart or shows its empty message, fixes the axis ranges around the
 * data, and scrolls the view so the newest six dates show. getShownValue maps the measure type
 * being shown to a Float read from a UserLiverFunctionIndex record, giving null when the record
 * lacks that field. The two methods share no state; each works only on its arguments and the
 * activity's resources.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.graphics.Paint
import chart.ChartXAxisRenderer
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityBinding
import measure.MeasureType2

/**
 * Hilt-injected screen whose view comes from ActivityBinding.inflate through BaseVMActivity, with
 * R.layout.activity passed as its layout.
 */
@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity :
    BaseVMActivity<
            ActivityBinding
            >(
        bindingInflater = ActivityBinding::inflate,
        layoutId = R.layout.activity
    ) {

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
                allInfo.GOT?.let { AppUtils.decimalFormat().format(it).toFloat() }
            }
            MeasureType2.LIVER_FUNCTION_INDEX_GPT -> {
                // Same conversion as for GOT, reading the GPT field instead.
                allInfo.GPT?.let { AppUtils.decimalFormat().format(it).toFloat() }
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
}
