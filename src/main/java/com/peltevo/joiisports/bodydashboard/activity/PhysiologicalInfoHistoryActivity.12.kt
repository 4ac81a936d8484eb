/*
 * Loads a user's locally stored ECG history into the activity, and turns a heart rate recovery
 * record into the number shown for a chosen measure type. The ECG path gets records from a view
 * model, observed with the activity as lifecycle owner. Each record is wrapped in a
 * MeasureManualDataToStore and the wrappers replace measureDataList. The chart, display and
 * details refreshes then run in that fixed order, and the loading indicator is dismissed last. The
 * value path formats a nullable reading with the shared number format and parses the text back to
 * a Float, so a missing reading gives null.
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.peltevo.healthcenter.api.user.UserHrrRawDataApi
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.data.users.repository.UserECGRepository
import com.peltevo.joiisports5.data.users.viewmodel.UserECGViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityPhysiologicalInfoHistoryBinding
import measure.MeasureType2
import java.util.ArrayList
import java.util.Date

/**
 * Hilt's entry-point annotation lets this activity take injected members, but the ECG view model
 * and repository used below are built directly with constructors rather than injected.
 */
@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity : BaseActivity<ActivityPhysiologicalInfoHistoryBinding>() {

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
                MeasureManualDataToStore().apply {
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
            refreshChartValues(false)
            refreshDisplay()
            refreshDetails()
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

}
