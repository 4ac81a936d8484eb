/*
 * Declares a history screen for physiological readings whose layout binding is built from
 * ActivityPhysiologicalInfoHistoryBinding and handed to BasePelteVoActivity. It holds two private
 * helpers that turn a stored record into a single Float for the measurement type currently being
 * shown: one for BloodPressure records and one for BloodSugar records. Both return null when the
 * record lacks the reading, so callers must handle a null value. The blood pressure helper can
 * also throw NotImplementedError, so any caller must pass only types that a blood pressure record
 * can answer.
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.peltevo.joiisports.bodydashboard.pojo.BloodPressure
import com.peltevo.joiisports.bodydashboard.pojo.BloodSugar
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityPhysiologicalInfoHistoryBinding
import measure.MeasureType2

/**
 * Hilt must see this annotation before it can inject dependencies into the activity. The inflate
 * function reference is passed to the base class constructor rather than called here, so the base
 * class decides when the binding is created.
 */
@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity : BasePelteVoActivity<ActivityPhysiologicalInfoHistoryBinding>(
    ActivityPhysiologicalInfoHistoryBinding::inflate
) {

    // Reads the value for the shown type from a blood pressure record; types that a blood
    // pressure record does not carry are not supported.
    private fun getBloodPressureValue(currentShownType: MeasureType2, allInfo: BloodPressure): Float? {
        // The when is used as an expression, so every branch must produce a Float? or throw.
        // Because there is an else branch, the compiler does not force new MeasureType2 constants
        // to be listed. A newly added constant therefore returns null silently instead of failing,
        // so a type a BloodPressure record can answer needs its own branch added here.
        return when (currentShownType) {
            // Each explicitly listed type from here on that has no blood pressure field throws
            // NotImplementedError. The error ends the call instead of returning null, so a caller
            // cannot mistake an unsupported type for a record that simply has no reading.
            MeasureType2.WEIGHT -> throw NotImplementedError()
            MeasureType2.BODY_FAT -> throw NotImplementedError()
            MeasureType2.VISCERAL_FAT -> throw NotImplementedError()
            MeasureType2.SKELETAL_MUSCLE -> throw NotImplementedError()
            MeasureType2.BODY_AGE -> throw NotImplementedError()
            MeasureType2.BMI -> throw NotImplementedError()
            MeasureType2.BMR -> throw NotImplementedError()
            MeasureType2.BODY_MUSCLE -> throw NotImplementedError()
            MeasureType2.BODY_BONE -> throw NotImplementedError()
            MeasureType2.BODY_WATER -> throw NotImplementedError()
            MeasureType2.UNKNOWN -> throw NotImplementedError()
            // The safe call keeps a missing systolic reading as null rather than throwing. A
            // present reading is widened to Float, so a stored 120 comes back as 120.0f.
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> allInfo.systolicBloodPressure?.toFloat()
            // Follows the same rule as the systolic branch: a missing diastolic value gives null,
            // and a value such as 80 gives 80.0f.
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> allInfo.diastolicBloodPressure?.toFloat()
            // The combined blood pressure type has no single field to read on the record, so it
            // throws like the other unsupported types. Callers wanting both numbers must ask for
            // BLOOD_PRESSURE_SYSTOLIC and BLOOD_PRESSURE_DIASTOLIC separately.
            MeasureType2.BLOOD_PRESSURE_ALL -> throw NotImplementedError()
            // Heart rate is the only reading here that does not come from a pressure field. It is
            // taken from beatingOfHeart on the same record, with the same null pass-through and
            // Float widening, so 72 becomes 72.0f.
            MeasureType2.HEART_BEAT -> allInfo.beatingOfHeart?.toFloat()
            // Resting heart rate is a separate type from HEART_BEAT and is not read from
            // beatingOfHeart. Asking a BloodPressure record for it throws.
            MeasureType2.RESTING_HEART_RATE -> throw NotImplementedError()
            MeasureType2.SLEEP -> throw NotImplementedError()
            MeasureType2.CURRENT_AGE -> throw NotImplementedError()
            MeasureType2.CURRENT_HEIGHT -> throw NotImplementedError()
            MeasureType2.WAIST_HIP_ALL -> throw NotImplementedError()
            MeasureType2.WAIST_CIRCUMFERENCE -> throw NotImplementedError()
            MeasureType2.HIP_CIRCUMFERENCE -> throw NotImplementedError()
            MeasureType2.WAIST_HIP_RATIO -> throw NotImplementedError()
            MeasureType2.TRIGLYCERIDES -> throw NotImplementedError()
            MeasureType2.TOTAL_CHOLESTEROL -> throw NotImplementedError()
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> throw NotImplementedError()
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> throw NotImplementedError()
            // Blood sugar types throw here because this helper only reads BloodPressure fields. A
            // blood sugar reading is read from a BloodSugar record through getBloodSugarValue
            // below instead.
            MeasureType2.BLOOD_SUGAR -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_LIMOSIS -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE -> throw NotImplementedError()
            // The heart rate variability and heart rate recovery types also throw, even though
            // they relate to the heart. Only HEART_BEAT maps onto beatingOfHeart.
            MeasureType2.HRV_SDNN -> throw NotImplementedError()
            MeasureType2.HRV_F_RATIO -> throw NotImplementedError()
            MeasureType2.HRR_DROP_DOWN_2_MINS -> throw NotImplementedError()
            MeasureType2.HRR_HALF_LIFE -> throw NotImplementedError()
            MeasureType2.URIC_ACID -> throw NotImplementedError()
            // The InBody, Accuniq and Tanita body composition types from here on all throw, since
            // none of them is a field of a BloodPressure record.
            MeasureType2.INBODY_SCORE -> throw NotImplementedError()
            MeasureType2.INBODY_WEIGHT -> throw NotImplementedError()
            MeasureType2.INBODY_BMI -> throw NotImplementedError()
            MeasureType2.INBODY_TOTAL_BODY_WATER -> throw NotImplementedError()
            MeasureType2.INBODY_PROTEIN -> throw NotImplementedError()
            MeasureType2.INBODY_MINERALS -> throw NotImplementedError()
            MeasureType2.INBODY_BODY_FAT_MASS -> throw NotImplementedError()
            MeasureType2.INBODY_BODY_FAT_PERCENT -> throw NotImplementedError()
            MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> throw NotImplementedError()
            MeasureType2.INBODY_OBESITY_DEGREE -> throw NotImplementedError()
            MeasureType2.INBODY_BMR -> throw NotImplementedError()
            MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> throw NotImplementedError()
            MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.INBODY_FFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.INBODY_BFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.STRESS_ALL_DAY -> throw NotImplementedError()
            MeasureType2.STRESS_AWAKE_TIME -> throw NotImplementedError()
            MeasureType2.SLEEP_ADVICE -> throw NotImplementedError()
            MeasureType2.VO2MAX -> throw NotImplementedError()
            MeasureType2.EASY_DOCTOR_ECG -> throw NotImplementedError()
            MeasureType2.OXIMETRY -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_2 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_3 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_4 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_5 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_6 -> throw NotImplementedError()
            MeasureType2.BODYGO_Ag_7 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_1 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_2 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_3 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_4 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_5 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_6 -> throw NotImplementedError()
            MeasureType2.BODYGO_Aof_7 -> throw NotImplementedError()
            MeasureType2.CURRENT_GENDER -> throw NotImplementedError()
            MeasureType2.RESPIRATION -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_SCORE -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_WEIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BMI -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_TOTAL_BODY_WATER -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_PROTEIN -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_MINERALS -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BODY_FAT_MASS -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BODY_FAT_PERCENT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_OBESITY_DEGREE -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BMR -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_WEIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_BMI -> throw NotImplementedError()
            MeasureType2.TANITA_BODY_FAT_PERCENT -> throw NotImplementedError()
            MeasureType2.TANITA_MUSCLEMASS -> throw NotImplementedError()
            MeasureType2.DIABETES_INSULIN -> throw NotImplementedError()
            MeasureType2.DIABETES_HBA1C -> throw NotImplementedError()
            MeasureType2.DIABETES_HOMAIR -> throw NotImplementedError()
            MeasureType2.LIVER_FUNCTION_INDEX_GOT -> throw NotImplementedError()
            MeasureType2.LIVER_FUNCTION_INDEX_GPT -> throw NotImplementedError()
            MeasureType2.KIDNEY_FUNCTION_CREATININE -> throw NotImplementedError()
            MeasureType2.KIDNEY_FUNCTION_EGFR -> throw NotImplementedError()
            MeasureType2.TANITA_SKELETAL_MUSCLE_MASS -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_TRUNK -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_FFM_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_ARM_RIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_ARM_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_TRUNK -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_LEG_RIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_BFM_LEG_LEFT -> throw NotImplementedError()
            MeasureType2.TANITA_FATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_FATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_MUSCLESCORE -> throw NotImplementedError()
            MeasureType2.TANITA_BONEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_TBW -> throw NotImplementedError()
            MeasureType2.TANITA_TBWP -> throw NotImplementedError()
            MeasureType2.TANITA_ICW -> throw NotImplementedError()
            MeasureType2.TANITA_ECW -> throw NotImplementedError()
            MeasureType2.TANITA_ECWP -> throw NotImplementedError()
            MeasureType2.TANITA_STANDARDBODYWEIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_DEGREE_OF_OBESITY -> throw NotImplementedError()
            MeasureType2.TANITA_STANDARDFATP -> throw NotImplementedError()
            MeasureType2.TANITA_STANDARDMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_VISCERALFATRATING -> throw NotImplementedError()
            MeasureType2.TANITA_LEGMUSCLESCORE -> throw NotImplementedError()
            MeasureType2.TANITA_BMRKCAL -> throw NotImplementedError()
            MeasureType2.TANITA_BMRKJ -> throw NotImplementedError()
            MeasureType2.TANITA_BMRSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_METABOLICAGE -> throw NotImplementedError()
            MeasureType2.TANITA_SMI -> throw NotImplementedError()
            MeasureType2.TANITA_MUSCLEMASSBALANCEARM -> throw NotImplementedError()
            MeasureType2.TANITA_MUSCLEMASSBALANCELER -> throw NotImplementedError()
            MeasureType2.TANITA_TARGETBODYFATP -> throw NotImplementedError()
            MeasureType2.TANITA_PREDICTEDWEIGHT -> throw NotImplementedError()
            MeasureType2.TANITA_PREDITEDFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_FATTOLOSEORGAIN -> throw NotImplementedError()
            MeasureType2.TANITA_RLFATP -> throw NotImplementedError()
            MeasureType2.TANITA_RLFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RLFATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RLMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RLFATPSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_RLMUSCLEMASSSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_LLFATP -> throw NotImplementedError()
            MeasureType2.TANITA_LLFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LLFATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LLMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LLFATPSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_LLMUSCLEMASSSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_RAFATP -> throw NotImplementedError()
            MeasureType2.TANITA_RAFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RAFATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RAMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_RAFATPSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_RAMUSCLEMASSSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_LAFATP -> throw NotImplementedError()
            MeasureType2.TANITA_LAFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LAFATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LAMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_LAFATPSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_LAMUSCLEMASSSCORE -> throw NotImplementedError()
            MeasureType2.TANITA_TFATP -> throw NotImplementedError()
            MeasureType2.TANITA_TFATMASS -> throw NotImplementedError()
            MeasureType2.TANITA_TFATFREEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_TMUSCLEMASS -> throw NotImplementedError()
            MeasureType2.TANITA_TFATPSCORE -> throw NotImplementedError()
            // This is the last explicitly listed type. Any MeasureType2 constant not named above
            // reaches the else branch and yields null, the same result as a supported type whose
            // field is empty.
            MeasureType2.TANITA_TMUSCLEMASSSCORE -> throw NotImplementedError()
            else -> null
        }
    }

    /**
     * Reads the single value stored on a BloodSugar record. The whole record is passed in, and
     * only its bloodSugar field is used to build the result.
     */
    private fun getBloodSugarValue(currentShownType: MeasureType2, allInfo: BloodSugar): Float? {
        // The safe call turns a missing blood sugar value into null instead of throwing. A present
        // value is widened to Float, so a stored 95 comes back as 95.0f. Unlike the blood pressure
        // helper, this method never throws NotImplementedError.
        return allInfo.bloodSugar?.toFloat()
    }

}
