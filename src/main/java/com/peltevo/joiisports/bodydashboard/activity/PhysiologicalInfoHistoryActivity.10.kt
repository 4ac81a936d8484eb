/*
 * Maps a chosen body measurement type onto the matching reading of a BodyFat record so that one
 * metric can be shown at a time. The shown code keeps no state in the activity. Its one helper
 * takes the type and the record and returns a nullable Float. It passes nulls through, converts
 * the fields that are not Float, and throws for types the record does not carry. Callers must pass
 * only the ten body composition types handled first, or be ready to handle that exception.
 */
package com.peltevo.joiisports.bodydashboard.activity

import binding.ActivityBinding
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat
import dagger.hilt.android.AndroidEntryPoint
import measure.MeasureType2

/**
 * Hilt's entry-point annotation requires this activity to extend the Hilt_ base class of the same
 * name, which injects dependencies when the base onCreate runs. The binding type parameter is
 * passed to that base unchanged.
 */
@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity : Hilt_PhysiologicalInfoHistoryActivity<ActivityBinding>() {

    // Returns the value of the given measure type from a BodyFat record; types without a value here are not implemented.
    private fun getMetricValue(currentShownType: MeasureType2, allInfo: BodyFat): Float? =
        when (currentShownType) {

            // Fields read without conversion already have a Float type, so a missing weight comes
            // back as null and the caller decides how to show the gap.
            MeasureType2.WEIGHT -> allInfo.weight
            MeasureType2.BODY_FAT -> allInfo.bodyFat
            // The safe call keeps an absent value as null instead of throwing. A stored value of
            // 12 becomes 12.0f, so every branch fits the shared Float? return type.
            MeasureType2.VISCERAL_FAT -> allInfo.visceralFat?.toFloat()
            MeasureType2.SKELETAL_MUSCLE -> allInfo.skeletalMuscle
            // Body age uses the same conversion: an age of 35 becomes 35.0f, and a missing age
            // stays null.
            MeasureType2.BODY_AGE -> allInfo.bodyAge?.toFloat()
            MeasureType2.BMI -> allInfo.bmi
            // BMR is converted the same way, so a stored 1500 is returned as 1500.0f and an absent
            // value as null.
            MeasureType2.BMR -> allInfo.bmr?.toFloat()
            // Muscle, bone and water are read straight from the record as well. Each branch only
            // looks up its own field and never derives it from another, so one type's result does
            // not depend on the other fields being present.
            MeasureType2.BODY_MUSCLE -> allInfo.bodyMuscle
            MeasureType2.BODY_BONE -> allInfo.bodyBone
            // No unit scaling happens here: whatever number the record stores is returned as it
            // is, so a body water of 55.2 comes back as 55.2.
            MeasureType2.BODY_WATER -> allInfo.bodyWater

            MeasureType2.UNKNOWN, MeasureType2.BLOOD_PRESSURE_SYSTOLIC, MeasureType2.BLOOD_PRESSURE_DIASTOLIC,
            MeasureType2.BLOOD_PRESSURE_ALL, MeasureType2.HEART_BEAT, MeasureType2.RESTING_HEART_RATE,
            MeasureType2.SLEEP, MeasureType2.CURRENT_AGE, MeasureType2.CURRENT_HEIGHT, MeasureType2.WAIST_HIP_ALL,
            MeasureType2.WAIST_CIRCUMFERENCE, MeasureType2.HIP_CIRCUMFERENCE, MeasureType2.WAIST_HIP_RATIO,
            MeasureType2.TRIGLYCERIDES, MeasureType2.TOTAL_CHOLESTEROL, MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL,
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL, MeasureType2.BLOOD_SUGAR, MeasureType2.BLOOD_SUGAR_LIMOSIS,
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL, MeasureType2.BLOOD_SUGAR_AFTER_MEAL, MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE,
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE, MeasureType2.HRV_SDNN, MeasureType2.HRV_F_RATIO,
            MeasureType2.HRR_DROP_DOWN_2_MINS, MeasureType2.HRR_HALF_LIFE, MeasureType2.URIC_ACID,
            MeasureType2.INBODY_SCORE, MeasureType2.INBODY_WEIGHT, MeasureType2.INBODY_BMI,
            MeasureType2.INBODY_TOTAL_BODY_WATER, MeasureType2.INBODY_PROTEIN, MeasureType2.INBODY_MINERALS,
            MeasureType2.INBODY_BODY_FAT_MASS, MeasureType2.INBODY_BODY_FAT_PERCENT, MeasureType2.INBODY_SKELETAL_MUSCLE_MASS,
            MeasureType2.INBODY_OBESITY_DEGREE, MeasureType2.INBODY_BMR, MeasureType2.INBODY_VISCERAL_FAT_LEVEL,
            MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT, MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT, MeasureType2.INBODY_FFM_PERCENT_TRUNK,
            MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT, MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT,
            MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT, MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT, MeasureType2.INBODY_BFM_PERCENT_TRUNK,
            MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT, MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT, MeasureType2.STRESS_ALL_DAY,
            MeasureType2.STRESS_AWAKE_TIME, MeasureType2.SLEEP_ADVICE, MeasureType2.VO2MAX, MeasureType2.EASY_DOCTOR_ECG,
            MeasureType2.OXIMETRY, MeasureType2.BODYGO_Ag_2, MeasureType2.BODYGO_Ag_3, MeasureType2.BODYGO_Ag_4,
            MeasureType2.BODYGO_Ag_5, MeasureType2.BODYGO_Ag_6, MeasureType2.BODYGO_Ag_7, MeasureType2.BODYGO_Aof_1,
            MeasureType2.BODYGO_Aof_2, MeasureType2.BODYGO_Aof_3, MeasureType2.BODYGO_Aof_4, MeasureType2.BODYGO_Aof_5,
            MeasureType2.BODYGO_Aof_6, MeasureType2.BODYGO_Aof_7, MeasureType2.CURRENT_GENDER, MeasureType2.RESPIRATION,
            MeasureType2.ACCUNIQ_SCORE, MeasureType2.ACCUNIQ_WEIGHT, MeasureType2.ACCUNIQ_BMI, MeasureType2.ACCUNIQ_TOTAL_BODY_WATER,
            MeasureType2.ACCUNIQ_PROTEIN, MeasureType2.ACCUNIQ_MINERALS, MeasureType2.ACCUNIQ_BODY_FAT_MASS,
            MeasureType2.ACCUNIQ_BODY_FAT_PERCENT, MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS, MeasureType2.ACCUNIQ_OBESITY_DEGREE,
            MeasureType2.ACCUNIQ_BMR, MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL, MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT,
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT, MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK, MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT,
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT, MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT, MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT,
            MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK, MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT, MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT,
            MeasureType2.TANITA_WEIGHT, MeasureType2.TANITA_BMI, MeasureType2.TANITA_BODY_FAT_PERCENT, MeasureType2.TANITA_MUSCLEMASS,
            MeasureType2.DIABETES_INSULIN, MeasureType2.DIABETES_HBA1C, MeasureType2.DIABETES_HOMAIR, MeasureType2.LIVER_FUNCTION_INDEX_GOT,
            MeasureType2.LIVER_FUNCTION_INDEX_GPT, MeasureType2.KIDNEY_FUNCTION_CREATININE,
            MeasureType2.KIDNEY_FUNCTION_EGFR, MeasureType2.TANITA_SKELETAL_MUSCLE_MASS,
            MeasureType2.TANITA_FFM_ARM_RIGHT, MeasureType2.TANITA_FFM_ARM_LEFT,
            MeasureType2.TANITA_FFM_TRUNK, MeasureType2.TANITA_FFM_LEG_RIGHT,
            MeasureType2.TANITA_FFM_LEG_LEFT, MeasureType2.TANITA_BFM_ARM_RIGHT,
            MeasureType2.TANITA_BFM_ARM_LEFT, MeasureType2.TANITA_BFM_TRUNK,
            MeasureType2.TANITA_BFM_LEG_RIGHT, MeasureType2.TANITA_BFM_LEG_LEFT,
            MeasureType2.TANITA_FATMASS, MeasureType2.TANITA_FATFREEMASS,
            MeasureType2.TANITA_MUSCLESCORE, MeasureType2.TANITA_BONEMASS,
            MeasureType2.TANITA_TBW, MeasureType2.TANITA_TBWP,
            MeasureType2.TANITA_ICW, MeasureType2.TANITA_ECW,
            MeasureType2.TANITA_ECWP, MeasureType2.TANITA_STANDARDBODYWEIGHT,
            MeasureType2.TANITA_DEGREE_OF_OBESITY, MeasureType2.TANITA_STANDARDFATP,
            MeasureType2.TANITA_STANDARDMUSCLEMASS, MeasureType2.TANITA_VISCERALFATRATING,
            MeasureType2.TANITA_LEGMUSCLESCORE, MeasureType2.TANITA_BMRKCAL,
            MeasureType2.TANITA_BMRKJ, MeasureType2.TANITA_BMRSCORE,
            MeasureType2.TANITA_METABOLICAGE, MeasureType2.TANITA_SMI,
            MeasureType2.TANITA_MUSCLEMASSBALANCEARM, MeasureType2.TANITA_MUSCLEMASSBALANCELER,
            MeasureType2.TANITA_TARGETBODYFATP, MeasureType2.TANITA_PREDICTEDWEIGHT,
            MeasureType2.TANITA_PREDITEDFATMASS, MeasureType2.TANITA_FATTOLOSEORGAIN,
            MeasureType2.TANITA_RLFATP, MeasureType2.TANITA_RLFATMASS,
            MeasureType2.TANITA_RLFATFREEMASS, MeasureType2.TANITA_RLMUSCLEMASS,
            MeasureType2.TANITA_RLFATPSCORE, MeasureType2.TANITA_RLMUSCLEMASSSCORE,
            MeasureType2.TANITA_LLFATP, MeasureType2.TANITA_LLFATMASS,
            MeasureType2.TANITA_LLFATFREEMASS, MeasureType2.TANITA_LLMUSCLEMASS,
            MeasureType2.TANITA_LLFATPSCORE, MeasureType2.TANITA_LLMUSCLEMASSSCORE,
            MeasureType2.TANITA_RAFATP, MeasureType2.TANITA_RAFATMASS,
            MeasureType2.TANITA_RAFATFREEMASS, MeasureType2.TANITA_RAMUSCLEMASS,
            MeasureType2.TANITA_RAFATPSCORE, MeasureType2.TANITA_RAMUSCLEMASSSCORE,
            MeasureType2.TANITA_LAFATP, MeasureType2.TANITA_LAFATMASS,
            MeasureType2.TANITA_LAFATFREEMASS, MeasureType2.TANITA_LAMUSCLEMASS,
            MeasureType2.TANITA_LAFATPSCORE, MeasureType2.TANITA_LAMUSCLEMASSSCORE,
            MeasureType2.TANITA_TFATP, MeasureType2.TANITA_TFATMASS,
            MeasureType2.TANITA_TFATFREEMASS, MeasureType2.TANITA_TMUSCLEMASS,
            MeasureType2.TANITA_TFATPSCORE, MeasureType2.TANITA_TMUSCLEMASSSCORE -> TODO()

            else -> null
        }

}
