/*
 * Builds chart data and display values for a history screen of physiological measurements, and
 * lets stored manual records be flagged as synced. createLineData wraps one series into a styled
 * single-dataset LineData, while createBarData pairs two series into one BarData with separate
 * colours and formatters. getDisplayValue reads a single metric out of a body-composition Payload,
 * chosen by MeasureType2, and rounds it through the app's decimal format. markAllUploaded works on
 * the shared recyclerView and measureDataList fields, so both must already be populated by the
 * time it runs.
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.peltevo.joiisports.R
import com.peltevo.joiisports.adapter.FreshSelfRecyclerView
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.data.accuniq.enitity.Payload
import com.peltevo.joiisports.util.AppUtils
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityBodyTemperatureBinding
import helper.ToastHelper
import measure.MeasureType2

/**
 * Hilt annotation that lets this activity receive injected dependencies; the view binding type
 * comes from the BaseBindingActivity type argument.
 */
@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity :
  BaseBindingActivity<ActivityBodyTemperatureBinding>() {

  /**
   * List widget whose adapter is redrawn by markAllUploaded; it stays null until assigned, and
   * while it or its adapter is null the mark-all action does nothing.
   */
  private var recyclerView: FreshSelfRecyclerView? = null
  /**
   * Typed as Any, but markAllUploaded casts every element to MeasureManualDataToStore, so only
   * that type may be added here.
   */
  private var measureDataList: ArrayList<Any> = arrayListOf()

  // Function to mark all data as uploaded
  private fun markAllUploaded() {
    // With no adapter attached, nothing is changed and no toast appears, so the records keep their
    // old upload flags.
    if (recyclerView?.adapter != null) {
      measureDataList.forEach {
        // The cast throws ClassCastException at the first element of another type, which leaves
        // earlier elements already flagged and skips the redraw.
        val measureDateList = (it as MeasureManualDataToStore)
        // The flag is changed in place on each record, so the redraw only shows it if the
        // adapter's rows are these same objects.
        measureDateList.upload = true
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

}
