/*
 * Shows a user's history of one physiological measurement type, chosen by shownType, and feeds the
 * chart and detail views from records held in the view models. Kidney function values come from
 * resolveShownValue, which rounds a nullable field through the app's shared decimal format and
 * returns it as a Float. Liver function records arrive through observeLiverFunctionIndex: on each
 * successful view state, every record is wrapped in a MeasureManualDataToStore. Only records whose
 * GOT or GPT value matches shownType and is non-zero are appended to measureList. The chart,
 * display and details are then refreshed in that order, and the loading indicator is dismissed
 * last, so the state in shownType and measureList must be settled before any refresh runs.
 */
package com.peltevo.joiisports.bodydashboard.activity

import androidx.lifecycle.Observer
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.viewmodel.UserLiverFunctionIndexViewState
import com.peltevo.joiisports5.data.users.model.UserKidneyFunction
import com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityPhysiologicalInfoHistoryBinding
import measure.MeasureType2

/**
 * Hilt generates the Hilt_PhysiologicalInfoHistoryActivity base that this class extends, and
 * injects its dependencies before onCreate; the view models used below come through that base and
 * the binding type parameter.
 */
@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity :
    Hilt_PhysiologicalInfoHistoryActivity<ActivityPhysiologicalInfoHistoryBinding>() {

    companion object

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
                if (userKidneyFunction.egfr != null) {
                    floatValue =
                        AppUtils.getDecimalFormat().format(userKidneyFunction.egfr).toFloat()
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
                        // First pass converts every record, regardless of shownType, into the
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
                                liverDataToStore.upload = true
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
                                if (this@PhysiologicalInfoHistoryActivity.shownType == MeasureType2.LIVER_FUNCTION_INDEX_GOT &&
                                    (liverData.measureDataValue as UserLiverFunctionIndex).getGOT() != null &&
                                    (liverData.measureDataValue as UserLiverFunctionIndex).getGOT() != 0.0f
                                ) {
                                    // Matching records are appended in the order of the view
                                    // model's dataList, so the chart sees them in that same order.
                                    this@PhysiologicalInfoHistoryActivity.measureList.add(liverData)
                                } else if (this@PhysiologicalInfoHistoryActivity.shownType == MeasureType2.LIVER_FUNCTION_INDEX_GPT &&
                                    (liverData.measureDataValue as UserLiverFunctionIndex).getGPT() != null &&
                                    (liverData.measureDataValue as UserLiverFunctionIndex).getGPT() != 0.0f
                                ) {
                                    this@PhysiologicalInfoHistoryActivity.measureList.add(liverData)
                                }
                            }
                        }
                        // Refreshes run only after measureList is filled, because the chart,
                        // display and details all read from it; the chart is rebuilt first, with
                        // true passed in.
                        this@PhysiologicalInfoHistoryActivity.refreshChartValues(true)
                        this@PhysiologicalInfoHistoryActivity.refreshDisplay()
                        this@PhysiologicalInfoHistoryActivity.refreshDetails()
                        // Loading is dismissed only after all three refreshes, and only on the
                        // Success path, so the indicator covers the whole rebuild.
                        this@PhysiologicalInfoHistoryActivity.dismissLoading()
                    }
                }
            })
    }

}
