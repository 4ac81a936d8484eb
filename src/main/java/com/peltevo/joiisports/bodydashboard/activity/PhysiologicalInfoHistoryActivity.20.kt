/*
 * Defines an Android activity, bound through BaseActivity to its generated view binding, that
 * turns a daily VO2 max record into a display value for a chosen measurement type. The private
 * helper takes the currently shown MeasureType and a GetUserDailyVO2MaxApi.Record and switches on
 * the type in one when expression that returns a Float or null. On the VO2 max path it reads the
 * record's nullable vO2Max, passes it through AppUtils.P().format, and parses the resulting text
 * back into a Float. Any type the when does not name falls to the trailing else and yields null.
 * The helper reads no fields of the activity, so it can be called at any point in the activity's
 * life; the dialog field is separate per-instance state.
 */
package com.peltevo.joiisports.bodydashboard.activity

import binding.ActivityPhysiologicalInfoHistoryBinding
import com.peltevo.healthcenter.api.user.GetUserDailyVO2MaxApi
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.dialog.UserOximetryDetailDialog
import dagger.hilt.android.AndroidEntryPoint
import measure.MeasureType

/**
 * Hilt only injects into activities that carry this annotation, and the application class must
 * also be set up for Hilt. Hilt's generated code extends the declared superclass, so the class has
 * to keep extending BaseActivity directly with its binding type.
 */
@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity :
    BaseActivity<ActivityPhysiologicalInfoHistoryBinding>() {

    /**
     * Starts as null and belongs to this activity instance alone. Any code that shows or dismisses
     * the dialog through this field must null-check it first. A dialog stored here stays reachable
     * for as long as the activity object does.
     */
    private var oximetryDetailDialog: UserOximetryDetailDialog? = null

    // Only the VO2 max value is supported here; every other known type is not implemented yet.
    private fun getShownValue(
        currentShownType: MeasureType,
        allInfo: GetUserDailyVO2MaxApi.Record
    ): Float? =
        when (currentShownType) {
            MeasureType.WEIGHT -> TODO()
            MeasureType.BODY_FAT -> TODO()
            MeasureType.VISCERAL_FAT -> TODO()

            MeasureType.SKELETAL_MUSCLE -> TODO()
            MeasureType.BODY_MUSCLE -> TODO()
            MeasureType.BODY_AGE -> TODO()

            MeasureType.BMI -> TODO()
            MeasureType.BMR -> TODO()
            MeasureType.BLOOD_PRESSURE_DIASTOLIC -> TODO()
            MeasureType.BLOOD_PRESSURE_SYSTOLIC -> TODO()
            MeasureType.HRV_SDNN -> TODO()

            MeasureType.BLOOD_SUGAR -> TODO()

            MeasureType.TOTAL_CHOLESTEROL -> TODO()

            MeasureType.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> TODO()
            MeasureType.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> TODO()
            MeasureType.TRIGLYCERIDES -> TODO()

            // The safe call skips the let block when vO2Max is null, and this branch then yields
            // null, the same result a caller gets for a type that falls through to else. When a
            // value is present, the text returned by format must be plain numeric text with '.' as
            // the decimal separator, because String.toFloat throws NumberFormatException on
            // anything else. The round trip through text means the Float returned carries whatever
            // rounding that format call applies, not the raw record value.
            MeasureType.VO2MAX -> allInfo.vO2Max?.let { vO2 ->
                AppUtils.P().format(vO2).toFloat()
            }

            // These five constants share one arrow, so they always run the same branch. A value
            // written here would apply to all of them unless the group is split into separate
            // branches.
            MeasureType.BLOOD_SUGAR_LIMOSIS,
            MeasureType.BLOOD_SUGAR_AFTER_MEAL,
            MeasureType.BLOOD_SUGAR_BEFORE_MEAL,
            MeasureType.BLOOD_SUGAR_AFTER_EXERCISE,
            MeasureType.BLOOD_SUGAR_BEFORE_EXERCISE -> TODO()

            // Grouped the same way as the blood sugar variants above: the waist, hip and ratio
            // types always take one shared branch.
            MeasureType.WAIST_HIP_RATIO,
            MeasureType.WAIST_CIRCUMFERENCE,
            MeasureType.HIP_CIRCUMFERENCE -> TODO()
            MeasureType.RESTING_HEART_RATE -> TODO()
            MeasureType.SLEEP -> TODO()
            MeasureType.HRV_F_RATIO -> TODO()
            MeasureType.HRR_DROP_DOWN_2_MINS -> TODO()
            MeasureType.HRR_HALF_LIFE -> TODO()
            MeasureType.HEART_BEAT -> TODO()
            MeasureType.URIC_ACID -> TODO()

            // Every constant in this single long list shares one branch. Changing behaviour for
            // just one of them means moving that constant onto its own line first; otherwise the
            // change applies to the whole list.
            MeasureType.ACCUNIQ_SCORE, MeasureType.ACCUNIQ_WEIGHT, MeasureType.ACCUNIQ_BODY_FAT_PERCENT, MeasureType.ACCUNIQ_VISCERAL_FAT_LEVEL, MeasureType.ACCUNIQ_SKELETAL_MUSCLE_MASS, MeasureType.ACCUNIQ_BMR, MeasureType.ACCUNIQ_BODY_FAT_MASS, MeasureType.ACCUNIQ_BMI, MeasureType.ACCUNIQ_PROTEIN, MeasureType.ACCUNIQ_MINERALS, MeasureType.ACCUNIQ_TOTAL_BODY_WATER, MeasureType.ACCUNIQ_OBESITY_DEGREE, MeasureType.ACCUNIQ_FFM_PERCENT_ARM_LEFT, MeasureType.ACCUNIQ_FFM_PERCENT_ARM_RIGHT, MeasureType.ACCUNIQ_FFM_PERCENT_LEG_LEFT, MeasureType.ACCUNIQ_FFM_PERCENT_LEG_RIGHT, MeasureType.ACCUNIQ_FFM_PERCENT_TRUNK, MeasureType.ACCUNIQ_BFM_PERCENT_ARM_LEFT, MeasureType.ACCUNIQ_BFM_PERCENT_ARM_RIGHT, MeasureType.ACCUNIQ_BFM_PERCENT_LEG_LEFT, MeasureType.ACCUNIQ_BFM_PERCENT_LEG_RIGHT, MeasureType.ACCUNIQ_BFM_PERCENT_TRUNK -> TODO()
            MeasureType.KIDNEY_FUNCTION_CREATININE -> TODO()
            MeasureType.KIDNEY_FUNCTION_EGFR -> TODO()
            MeasureType.INBODY_SCORE -> TODO()
            MeasureType.INBODY_WEIGHT -> TODO()
            MeasureType.INBODY_BMI -> TODO()
            MeasureType.INBODY_TOTAL_BODY_WATER -> TODO()
            MeasureType.INBODY_PROTEIN -> TODO()
            MeasureType.INBODY_MINERALS -> TODO()
            MeasureType.INBODY_BODY_FAT_MASS -> TODO()
            MeasureType.INBODY_BODY_FAT_PERCENT -> TODO()
            MeasureType.INBODY_SKELETAL_MUSCLE_MASS -> TODO()
            MeasureType.INBODY_OBESITY_DEGREE -> TODO()
            MeasureType.INBODY_BMR -> TODO()
            MeasureType.INBODY_VISCERAL_FAT_LEVEL -> TODO()
            MeasureType.INBODY_FFM_PERCENT_ARM_RIGHT -> TODO()
            MeasureType.INBODY_FFM_PERCENT_ARM_LEFT -> TODO()
            MeasureType.INBODY_FFM_PERCENT_TRUNK -> TODO()
            MeasureType.INBODY_FFM_PERCENT_LEG_RIGHT -> TODO()
            MeasureType.INBODY_FFM_PERCENT_LEG_LEFT -> TODO()
            MeasureType.INBODY_BFM_PERCENT_ARM_RIGHT -> TODO()
            MeasureType.INBODY_BFM_PERCENT_ARM_LEFT -> TODO()
            MeasureType.INBODY_BFM_PERCENT_TRUNK -> TODO()
            MeasureType.INBODY_BFM_PERCENT_LEG_RIGHT -> TODO()
            MeasureType.INBODY_BFM_PERCENT_LEG_LEFT -> TODO()
            MeasureType.STRESS_ALL_DAY -> TODO()
            MeasureType.STRESS_AWAKE_TIME -> TODO()
            MeasureType.SLEEP_ADVICE -> TODO()
            MeasureType.EASY_DOCTOR_ECG -> TODO()
            MeasureType.OXIMETRY -> TODO()
            MeasureType.BODYGO_Ag_2 -> TODO()
            MeasureType.BODYGO_Ag_3 -> TODO()
            MeasureType.BODYGO_Ag_4 -> TODO()
            MeasureType.BODYGO_Ag_5 -> TODO()
            MeasureType.BODYGO_Ag_6 -> TODO()
            MeasureType.BODYGO_Ag_7 -> TODO()
            MeasureType.BODYGO_Aof_1 -> TODO()
            MeasureType.BODYGO_Aof_2 -> TODO()
            MeasureType.BODYGO_Aof_3 -> TODO()
            MeasureType.BODYGO_Aof_4 -> TODO()
            MeasureType.BODYGO_Aof_5 -> TODO()
            MeasureType.BODYGO_Aof_6 -> TODO()
            MeasureType.BODYGO_Aof_7 -> TODO()
            MeasureType.CURRENT_AGE -> TODO()
            MeasureType.CURRENT_HEIGHT -> TODO()
            MeasureType.CURRENT_GENDER -> TODO()
            MeasureType.TANITA_WEIGHT -> TODO()
            MeasureType.TANITA_BODY_FAT_PERCENT -> TODO()
            MeasureType.TANITA_BMI -> TODO()
            MeasureType.TANITA_TARGETBODYFATP -> TODO()
            MeasureType.TANITA_ECW -> TODO()
            MeasureType.TANITA_ECWP -> TODO()
            MeasureType.TANITA_BMRKCAL -> TODO()
            MeasureType.TANITA_BMRKJ -> TODO()
            MeasureType.TANITA_BONEMASS -> TODO()
            MeasureType.TANITA_DEGREE_OF_OBESITY -> TODO()
            MeasureType.TANITA_FATFREEMASS -> TODO()
            MeasureType.TANITA_FATMASS -> TODO()
            MeasureType.TANITA_FATTOLOSEORGAIN -> TODO()
            MeasureType.TANITA_ICW -> TODO()
            MeasureType.TANITA_LAFATFREEMASS -> TODO()
            MeasureType.TANITA_LAFATMASS -> TODO()
            MeasureType.TANITA_LAFATP -> TODO()
            MeasureType.TANITA_LAFATPSCORE -> TODO()
            MeasureType.TANITA_LAMUSCLEMASS -> TODO()
            MeasureType.TANITA_LAMUSCLEMASSSCORE -> TODO()
            MeasureType.TANITA_LEGMUSCLESCORE -> TODO()
            MeasureType.TANITA_LLFATFREEMASS -> TODO()
            MeasureType.TANITA_LLFATMASS -> TODO()
            MeasureType.TANITA_LLFATP -> TODO()
            MeasureType.TANITA_LLFATPSCORE -> TODO()
            MeasureType.TANITA_LLMUSCLEMASS -> TODO()
            MeasureType.TANITA_LLMUSCLEMASSSCORE -> TODO()
            MeasureType.TANITA_MUSCLEMASS -> TODO()
            MeasureType.TANITA_MUSCLEMASSBALANCEARM -> TODO()
            MeasureType.TANITA_MUSCLEMASSBALANCELER -> TODO()
            MeasureType.TANITA_MUSCLESCORE -> TODO()
            MeasureType.TANITA_SMI -> TODO()
            MeasureType.TANITA_RLFATFREEMASS -> TODO()
            MeasureType.TANITA_RLFATMASS -> TODO()
            MeasureType.TANITA_RLFATP -> TODO()
            MeasureType.TANITA_RLFATPSCORE -> TODO()
            MeasureType.TANITA_RLMUSCLEMASS -> TODO()
            MeasureType.TANITA_RLMUSCLEMASSSCORE -> TODO()
            MeasureType.TANITA_SKELETAL_MUSCLE_MASS -> TODO()
            MeasureType.TANITA_STANDARDBODYWEIGHT -> TODO()
            MeasureType.TANITA_STANDARDFATP -> TODO()
            MeasureType.TANITA_STANDARDMUSCLEMASS -> TODO()
            MeasureType.TANITA_METABOLICAGE -> TODO()
            MeasureType.TANITA_TBW -> TODO()
            MeasureType.TANITA_TBWP -> TODO()
            MeasureType.TANITA_TFATFREEMASS -> TODO()
            MeasureType.TANITA_TFATMASS -> TODO()
            MeasureType.TANITA_TFATP -> TODO()
            MeasureType.TANITA_TFATPSCORE -> TODO()
            MeasureType.TANITA_TMUSCLEMASS -> TODO()
            MeasureType.TANITA_TMUSCLEMASSSCORE -> TODO()
            MeasureType.TANITA_RAFATFREEMASS -> TODO()
            MeasureType.TANITA_RAFATMASS -> TODO()
            MeasureType.TANITA_RAFATP -> TODO()
            MeasureType.TANITA_RAFATPSCORE -> TODO()
            MeasureType.TANITA_RAMUSCLEMASS -> TODO()
            MeasureType.TANITA_RAMUSCLEMASSSCORE -> TODO()
            MeasureType.TANITA_PREDICTEDWEIGHT -> TODO()
            MeasureType.TANITA_PREDITEDFATMASS -> TODO()
            MeasureType.TANITA_VISCERALFATRATING -> TODO()
            MeasureType.TANITA_FFM_ARM_LEFT -> TODO()
            MeasureType.TANITA_FFM_ARM_RIGHT -> TODO()
            MeasureType.TANITA_FFM_LEG_LEFT -> TODO()
            MeasureType.TANITA_FFM_LEG_RIGHT -> TODO()
            MeasureType.TANITA_FFM_TRUNK -> TODO()
            MeasureType.TANITA_BFM_ARM_LEFT -> TODO()
            MeasureType.TANITA_BFM_ARM_RIGHT -> TODO()
            MeasureType.TANITA_BFM_LEG_LEFT -> TODO()
            MeasureType.TANITA_BFM_LEG_RIGHT -> TODO()
            MeasureType.TANITA_BFM_TRUNK -> TODO()
            MeasureType.DIABETES_INSULIN -> TODO()
            MeasureType.DIABETES_HBA1C -> TODO()
            MeasureType.DIABETES_HOMAIR -> TODO()
            MeasureType.LIVER_FUNCTION_INDEX_GOT -> TODO()
            MeasureType.LIVER_FUNCTION_INDEX_GPT -> TODO()
            MeasureType.RESPIRATION -> TODO()

            // UNKNOWN shares its branch with the two combined types. So an unknown type is handled
            // exactly like these combined ones and never reaches the trailing else that returns
            // null. A newly added MeasureType constant that is not named anywhere in this when
            // compiles without error, because else makes the expression exhaustive, and it yields
            // null.
            MeasureType.BLOOD_PRESSURE_ALL,
            MeasureType.WAIST_HIP_ALL, MeasureType.UNKNOWN -> TODO()

            else -> null
        }

}
