/*
 * Backs an Android history screen for physiological measurements, with three private helpers.
 * getShownValue picks the value for one measure type out of a BodyShape record. refreshView first
 * calls loadShownData and then markYearHeaders(true). buildPageHeader maps a page number to a
 * header string built from string resources: a fixed table title, plus a category line for certain
 * pages. The helpers share no fields, and each one reads only its arguments, its resources or the
 * activity's own methods.
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.pojo.BodyShape
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityBinding
import metrics.MeasureType2

@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity : Hilt_PhysiologicalInfoHistoryActivity<ActivityBinding?>() {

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
}
