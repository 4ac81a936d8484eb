/*
 * Turns one chosen MeasureType into a single nullable Float to show, reading from one of two
 * sources: a resting heart rate daily report object, or a Tanita body composition record whose
 * JSON payload is parsed with Gson into TanitaPayload. Each source has its own private getter, and
 * each getter is a when expression over MeasureType. A type the getter does not map reaches the
 * else branch and yields null. Callers should therefore read null as "this source has no value for
 * this type" and not as a failed lookup. The two getters share no state, and neither one depends
 * on the other.
 */
package com.peltevo.joiisports.bodydashboard.activity

import binding.ActivityBinding
import com.github.mikephil.charting.charts.BarChart
import com.peltevo.healthcenter.api.Constants
import com.peltevo.healthcenter.api.UserRestHRDailyReptApi
import com.peltevo.joiisports.data.tanita.entity.TanitaBodyCompositionRecord
import dagger.hilt.android.AndroidEntryPoint
import model.MeasureType
import tanita.TanitaPayload

@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity : Hilt_PhysiologicalInfoHistoryActivity<ActivityBinding>() {

    private var barChart: BarChart? = null

    /**
     * Picks the value for currentShownType from a UserRestHRDailyReptApi object.
     * RESTING_HEART_RATE is the one branch that reads allInfo. Any type not named in the when
     * returns null through else. The caller chooses the source: Tanita body composition types
     * should go to getTanitaShownValue, which parses a record payload, and not to this method.
     */
    private fun getShownValue(
        currentShownType: MeasureType,
        allInfo: UserRestHRDailyReptApi
    ): Float? {
        // The when is used as the return value, and its else branch means the match is never
        // exhaustive by force. A MeasureType entry added later compiles without change and maps to
        // null here unless someone adds a branch above else.
        return when (currentShownType) {
            MeasureType.WEIGHT -> throw NotImplementedError()
            MeasureType.BODY_FAT -> throw NotImplementedError()
            MeasureType.VISCERAL_FAT -> throw NotImplementedError()
            MeasureType.SKELETAL_MUSCLE -> throw NotImplementedError()
            MeasureType.BODY_AGE -> throw NotImplementedError()
            MeasureType.BMI -> throw NotImplementedError()
            MeasureType.BMR -> throw NotImplementedError()
            MeasureType.BODY_MUSCLE -> throw NotImplementedError()
            MeasureType.BODY_BONE -> throw NotImplementedError()
            MeasureType.BODY_WATER -> throw NotImplementedError()
            MeasureType.UNKNOWN -> throw NotImplementedError()

            MeasureType.BLOOD_PRESSURE_SYSTOLIC -> throw NotImplementedError()
            MeasureType.BLOOD_PRESSURE_DIASTOLIC -> throw NotImplementedError()
            MeasureType.BLOOD_PRESSURE_ALL -> throw NotImplementedError()

            MeasureType.HEART_BEAT -> throw NotImplementedError()

            // Both safe calls short-circuit when restHR is null, so a missing reading returns null
            // and not zero. Passing the value through toInt() before toFloat() makes the shown
            // number whole. For example, 62 comes out as 62.0f, and no fractional part can reach
            // the chart.
            MeasureType.RESTING_HEART_RATE -> allInfo.restHR?.toInt()?.toFloat()

            MeasureType.SLEEP -> throw NotImplementedError()
            MeasureType.CURRENT_AGE -> throw NotImplementedError()
            MeasureType.CURRENT_HEIGHT -> throw NotImplementedError()
            MeasureType.WAIST_HIP_ALL -> throw NotImplementedError()
            MeasureType.WAIST_CIRCUMFERENCE -> throw NotImplementedError()
            MeasureType.HIP_CIRCUMFERENCE -> throw NotImplementedError()
            MeasureType.WAIST_HIP_RATIO -> throw NotImplementedError()
            MeasureType.TRIGLYCERIDES -> throw NotImplementedError()
            MeasureType.TOTAL_CHOLESTEROL -> throw NotImplementedError()
            MeasureType.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> throw NotImplementedError()
            MeasureType.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> throw NotImplementedError()

            MeasureType.BLOOD_SUGAR -> throw NotImplementedError()
            MeasureType.BLOOD_SUGAR_LIMOSIS -> throw NotImplementedError()
            MeasureType.BLOOD_SUGAR_BEFORE_MEAL -> throw NotImplementedError()
            MeasureType.BLOOD_SUGAR_AFTER_MEAL -> throw NotImplementedError()
            MeasureType.BLOOD_SUGAR_BEFORE_EXERCISE -> throw NotImplementedError()
            MeasureType.BLOOD_SUGAR_AFTER_EXERCISE -> throw NotImplementedError()

            MeasureType.HRV_SDNN -> throw NotImplementedError()
            MeasureType.HRV_F_RATIO -> throw NotImplementedError()
            MeasureType.HRR_DROP_DOWN_2_MINS -> throw NotImplementedError()
            MeasureType.HRR_HALF_LIFE -> throw NotImplementedError()
            MeasureType.URIC_ACID -> throw NotImplementedError()

            MeasureType.INBODY_SCORE -> throw NotImplementedError()
            MeasureType.INBODY_WEIGHT -> throw NotImplementedError()
            MeasureType.INBODY_BMI -> throw NotImplementedError()
            MeasureType.INBODY_TOTAL_BODY_WATER -> throw NotImplementedError()
            MeasureType.INBODY_PROTEIN -> throw NotImplementedError()
            MeasureType.INBODY_MINERALS -> throw NotImplementedError()
            MeasureType.INBODY_BODY_FAT_MASS -> throw NotImplementedError()
            MeasureType.INBODY_BODY_FAT_PERCENT -> throw NotImplementedError()
            MeasureType.INBODY_SKELETAL_MUSCLE_MASS -> throw NotImplementedError()
            MeasureType.INBODY_OBESITY_DEGREE -> throw NotImplementedError()
            MeasureType.INBODY_BMR -> throw NotImplementedError()
            MeasureType.INBODY_VISCERAL_FAT_LEVEL -> throw NotImplementedError()
            MeasureType.INBODY_FFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType.INBODY_FFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType.INBODY_FFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType.INBODY_FFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType.INBODY_FFM_PERCENT_LEG_LEFT -> throw NotImplementedError()
            MeasureType.INBODY_BFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType.INBODY_BFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType.INBODY_BFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType.INBODY_BFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType.INBODY_BFM_PERCENT_LEG_LEFT -> throw NotImplementedError()

            MeasureType.STRESS_ALL_DAY -> throw NotImplementedError()
            MeasureType.STRESS_AWAKE_TIME -> throw NotImplementedError()
            MeasureType.SLEEP_ADVICE -> throw NotImplementedError()
            MeasureType.VO2MAX -> throw NotImplementedError()
            MeasureType.EASY_DOCTOR_ECG -> throw NotImplementedError()
            MeasureType.OXIMETRY -> throw NotImplementedError()
            MeasureType.BODYGO_Ag_2 -> throw NotImplementedError()
            MeasureType.BODYGO_Ag_3 -> throw NotImplementedError()
            MeasureType.BODYGO_Ag_4 -> throw NotImplementedError()
            MeasureType.BODYGO_Ag_5 -> throw NotImplementedError()
            MeasureType.BODYGO_Ag_6 -> throw NotImplementedError()
            MeasureType.BODYGO_Ag_7 -> throw NotImplementedError()
            MeasureType.BODYGO_Aof_1 -> throw NotImplementedError()
            MeasureType.BODYGO_Aof_2 -> throw NotImplementedError()
            MeasureType.BODYGO_Aof_3 -> throw NotImplementedError()
            MeasureType.BODYGO_Aof_4 -> throw NotImplementedError()
            MeasureType.BODYGO_Aof_5 -> throw NotImplementedError()
            MeasureType.BODYGO_Aof_6 -> throw NotImplementedError()
            MeasureType.BODYGO_Aof_7 -> throw NotImplementedError()
            MeasureType.CURRENT_GENDER -> throw NotImplementedError()
            MeasureType.RESPIRATION -> throw NotImplementedError()
            MeasureType.ACCUNIQ_SCORE -> throw NotImplementedError()
            MeasureType.ACCUNIQ_WEIGHT -> throw NotImplementedError()
            MeasureType.ACCUNIQ_BMI -> throw NotImplementedError()
            MeasureType.ACCUNIQ_TOTAL_BODY_WATER -> throw NotImplementedError()
            MeasureType.ACCUNIQ_PROTEIN -> throw NotImplementedError()
            MeasureType.ACCUNIQ_MINERALS -> throw NotImplementedError()
            MeasureType.ACCUNIQ_BODY_FAT_MASS -> throw NotImplementedError()
            MeasureType.ACCUNIQ_BODY_FAT_PERCENT -> throw NotImplementedError()
            MeasureType.ACCUNIQ_SKELETAL_MUSCLE_MASS -> throw NotImplementedError()
            MeasureType.ACCUNIQ_OBESITY_DEGREE -> throw NotImplementedError()
            MeasureType.ACCUNIQ_BMR -> throw NotImplementedError()
            MeasureType.ACCUNIQ_VISCERAL_FAT_LEVEL -> throw NotImplementedError()
            MeasureType.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType.ACCUNIQ_FFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> throw NotImplementedError()
            MeasureType.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> throw NotImplementedError()
            MeasureType.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> throw NotImplementedError()
            MeasureType.ACCUNIQ_BFM_PERCENT_TRUNK -> throw NotImplementedError()
            MeasureType.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> throw NotImplementedError()
            MeasureType.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> throw NotImplementedError()
            MeasureType.TANITA_WEIGHT -> throw NotImplementedError()
            MeasureType.TANITA_BMI -> throw NotImplementedError()
            MeasureType.TANITA_BODY_FAT_PERCENT -> throw NotImplementedError()
            MeasureType.TANITA_MUSCLEMASS -> throw NotImplementedError()
            MeasureType.DIABETES_INSULIN -> throw NotImplementedError()
            MeasureType.DIABETES_HBA1C -> throw NotImplementedError()
            MeasureType.DIABETES_HOMAIR -> throw NotImplementedError()
            MeasureType.LIVER_FUNCTION_INDEX_GOT -> throw NotImplementedError()
            MeasureType.LIVER_FUNCTION_INDEX_GPT -> throw NotImplementedError()
            MeasureType.KIDNEY_FUNCTION_CREATININE -> throw NotImplementedError()
            MeasureType.KIDNEY_FUNCTION_EGFR -> throw NotImplementedError()
            MeasureType.TANITA_SKELETAL_MUSCLE_MASS -> throw NotImplementedError()
            MeasureType.TANITA_FFM_ARM_RIGHT -> throw NotImplementedError()
            MeasureType.TANITA_FFM_ARM_LEFT -> throw NotImplementedError()
            MeasureType.TANITA_FFM_TRUNK -> throw NotImplementedError()
            MeasureType.TANITA_FFM_LEG_RIGHT -> throw NotImplementedError()
            MeasureType.TANITA_FFM_LEG_LEFT -> throw NotImplementedError()
            MeasureType.TANITA_BFM_ARM_RIGHT -> throw NotImplementedError()
            MeasureType.TANITA_BFM_ARM_LEFT -> throw NotImplementedError()
            MeasureType.TANITA_BFM_TRUNK -> throw NotImplementedError()
            MeasureType.TANITA_BFM_LEG_RIGHT -> throw NotImplementedError()
            MeasureType.TANITA_BFM_LEG_LEFT -> throw NotImplementedError()

            MeasureType.TANITA_FATMASS -> TODO()

            MeasureType.TANITA_FATFREEMASS -> TODO()

            MeasureType.TANITA_MUSCLESCORE -> TODO()

            MeasureType.TANITA_BONEMASS -> TODO()

            MeasureType.TANITA_TBW -> TODO()

            MeasureType.TANITA_TBWP -> TODO()

            MeasureType.TANITA_ICW -> TODO()

            MeasureType.TANITA_ECW -> TODO()

            MeasureType.TANITA_ECWP -> TODO()

            MeasureType.TANITA_STANDARDBODYWEIGHT -> TODO()

            MeasureType.TANITA_DEGREE_OF_OBESITY -> TODO()

            MeasureType.TANITA_STANDARDFATP -> TODO()

            MeasureType.TANITA_STANDARDMUSCLEMASS -> TODO()

            MeasureType.TANITA_VISCERALFATRATING -> TODO()

            MeasureType.TANITA_LEGMUSCLESCORE -> TODO()

            MeasureType.TANITA_BMRKCAL -> TODO()

            MeasureType.TANITA_BMRKJ -> TODO()

            MeasureType.TANITA_BMRSCORE -> TODO()

            MeasureType.TANITA_METABOLICAGE -> TODO()

            MeasureType.TANITA_SMI -> TODO()

            MeasureType.TANITA_MUSCLEMASSBALANCEARM -> TODO()

            MeasureType.TANITA_MUSCLEMASSBALANCELER -> TODO()

            MeasureType.TANITA_TARGETBODYFATP -> TODO()

            MeasureType.TANITA_PREDICTEDWEIGHT -> TODO()

            MeasureType.TANITA_PREDITEDFATMASS -> TODO()

            MeasureType.TANITA_FATTOLOSEORGAIN -> TODO()

            MeasureType.TANITA_RLFATP -> TODO()

            MeasureType.TANITA_RLFATMASS -> TODO()

            MeasureType.TANITA_RLFATFREEMASS -> TODO()

            MeasureType.TANITA_RLMUSCLEMASS -> TODO()

            MeasureType.TANITA_RLFATPSCORE -> TODO()

            MeasureType.TANITA_RLMUSCLEMASSSCORE -> TODO()

            MeasureType.TANITA_LLFATP -> TODO()

            MeasureType.TANITA_LLFATMASS -> TODO()

            MeasureType.TANITA_LLFATFREEMASS -> TODO()

            MeasureType.TANITA_LLMUSCLEMASS -> TODO()

            MeasureType.TANITA_LLFATPSCORE -> TODO()

            MeasureType.TANITA_LLMUSCLEMASSSCORE -> TODO()

            MeasureType.TANITA_RAFATP -> TODO()

            MeasureType.TANITA_RAFATMASS -> TODO()

            MeasureType.TANITA_RAFATFREEMASS -> TODO()

            MeasureType.TANITA_RAMUSCLEMASS -> TODO()

            MeasureType.TANITA_RAFATPSCORE -> TODO()

            MeasureType.TANITA_RAMUSCLEMASSSCORE -> TODO()

            MeasureType.TANITA_LAFATP -> TODO()

            MeasureType.TANITA_LAFATMASS -> TODO()

            MeasureType.TANITA_LAFATFREEMASS -> TODO()

            MeasureType.TANITA_LAMUSCLEMASS -> TODO()

            MeasureType.TANITA_LAFATPSCORE -> TODO()

            MeasureType.TANITA_LAMUSCLEMASSSCORE -> TODO()

            MeasureType.TANITA_TFATP -> TODO()

            MeasureType.TANITA_TFATMASS -> TODO()

            MeasureType.TANITA_TFATFREEMASS -> TODO()

            MeasureType.TANITA_TMUSCLEMASS -> TODO()

            MeasureType.TANITA_TFATPSCORE -> TODO()

            MeasureType.TANITA_TMUSCLEMASSSCORE -> TODO()

            else -> null
        }
    }

    /**
     * Reads one Tanita measurement out of a stored record. It parses the record's payload on every
     * call, so showing N types for M records costs N times M parses. A caller that needs many
     * types from one record pays for the parse each time it asks.
     */
    private fun getTanitaShownValue(
        currentShownType: MeasureType,
        queryData: TanitaBodyCompositionRecord
    ): Float? {
        // Constants.GSON is a shared Gson instance that maps the payload's JSON keys onto
        // TanitaPayload properties. For a null payload, Gson's fromJson returns null, which the !!
        // turns into a NullPointerException. A payload that is not valid JSON makes Gson throw
        // before this point. Callers must therefore pass records whose payload holds a JSON
        // object.
        val allInfo = Constants.GSON.fromJson(
            queryData.payload,
            TanitaPayload::class.java
        )!!
        // Only TANITA_ types are matched. Every other MeasureType, resting heart rate included,
        // falls to else and returns null, so sending a type to the wrong getter fails quietly.
        return when (currentShownType) {
            // No conversion is applied, which compiles only because weight is a Float or Float? in
            // TanitaPayload. Its nullability passes straight through to the caller, as it does for
            // the other direct reads down to the BFM branches.
            MeasureType.TANITA_WEIGHT -> allInfo.weight
            MeasureType.TANITA_BMI -> null
            // bodyFat is returned as it is, so whatever unit or scale TanitaPayload stores reaches
            // the chart unchanged.
            MeasureType.TANITA_BODY_FAT_PERCENT -> allInfo.bodyFat
            // TANITA_MUSCLEMASS reads skeletalMuscle, and TANITA_SKELETAL_MUSCLE_MASS on the next
            // branch reads skeletalMuscleMass. These are two separate properties, so the two types
            // can show different numbers for the same record.
            MeasureType.TANITA_MUSCLEMASS -> allInfo.skeletalMuscle
            // The safe call keeps a missing value as null, and any present value is narrowed to
            // Float. For example, a Double 28.35 becomes the nearest Float to it.
            MeasureType.TANITA_SKELETAL_MUSCLE_MASS -> allInfo.skeletalMuscleMass?.toFloat()
            // The five FFM branches read the ffm-prefixed properties one to one, with no
            // conversion, so each must already be a Float or Float? type.
            MeasureType.TANITA_FFM_ARM_RIGHT -> allInfo.ffmArmRight
            MeasureType.TANITA_FFM_ARM_LEFT -> allInfo.ffmArmLeft
            MeasureType.TANITA_FFM_TRUNK -> allInfo.ffmTrunk
            MeasureType.TANITA_FFM_LEG_RIGHT -> allInfo.ffmLegRight
            MeasureType.TANITA_FFM_LEG_LEFT -> allInfo.ffmLegLeft
            // The five BFM branches follow the same one-to-one, unconverted pattern for the
            // bfm-prefixed properties.
            MeasureType.TANITA_BFM_ARM_RIGHT -> allInfo.bfmArmRight
            MeasureType.TANITA_BFM_ARM_LEFT -> allInfo.bfmArmLeft
            MeasureType.TANITA_BFM_TRUNK -> allInfo.bfmTrunk
            MeasureType.TANITA_BFM_LEG_RIGHT -> allInfo.bfmLegRight
            MeasureType.TANITA_BFM_LEG_LEFT -> allInfo.bfmLegLeft

            // From here on every branch calls toFloat() with no safe call, so the compiler
            // requires each property to be non-null. These branches therefore never return null
            // themselves. Only the else branch does.
            MeasureType.TANITA_FATMASS -> allInfo.fatMass.toFloat()

            MeasureType.TANITA_FATFREEMASS -> allInfo.fatFreeMass.toFloat()

            // Scores go through the same toFloat() as masses, so a whole-number score such as 3 is
            // shown as 3.0f.
            MeasureType.TANITA_MUSCLESCORE -> allInfo.muscleScore.toFloat()

            MeasureType.TANITA_BONEMASS -> allInfo.boneMass.toFloat()

            // The TBW and TBWP branches read two separate properties, totalBodyWaterWeight and
            // totalBodyWaterPercent. The percent is taken as stored and is not derived from weight
            // here.
            MeasureType.TANITA_TBW -> allInfo.totalBodyWaterWeight.toFloat()

            MeasureType.TANITA_TBWP -> allInfo.totalBodyWaterPercent.toFloat()

            // ICW and ECW read intracellularFluid and extracellularFluid directly. Nothing in this
            // method checks that they add up to the total body water value.
            MeasureType.TANITA_ICW -> allInfo.intracellularFluid.toFloat()

            MeasureType.TANITA_ECW -> allInfo.extracellularFluid.toFloat()

            MeasureType.TANITA_ECWP -> allInfo.extracellularFluidPercent.toFloat()

            // The standard body weight, standard fat percent and standard muscle mass values all
            // come straight from the payload. This method computes none of them from the other
            // fields.
            MeasureType.TANITA_STANDARDBODYWEIGHT -> allInfo.standardBodyWeight.toFloat()

            MeasureType.TANITA_DEGREE_OF_OBESITY -> allInfo.degreeOfObesity.toFloat()

            MeasureType.TANITA_STANDARDFATP -> allInfo.standardFatPercent.toFloat()

            MeasureType.TANITA_STANDARDMUSCLEMASS -> allInfo.standardMuscleMass.toFloat()

            MeasureType.TANITA_VISCERALFATRATING -> allInfo.visceralFatRating.toFloat()

            MeasureType.TANITA_LEGMUSCLESCORE -> allInfo.legMuscleScore.toFloat()

            // bmrKcal and bmrKj are read as two independent properties. No unit conversion between
            // them happens here, so each shows exactly what the payload carried.
            MeasureType.TANITA_BMRKCAL -> allInfo.bmrKcal.toFloat()

            MeasureType.TANITA_BMRKJ -> allInfo.bmrKj.toFloat()

            MeasureType.TANITA_BMRSCORE -> allInfo.bmrScore.toFloat()

            MeasureType.TANITA_METABOLICAGE -> allInfo.metabolicAge.toFloat()

            MeasureType.TANITA_SMI -> allInfo.smi.toFloat()

            // The two balance types read muscleMassBalanceArm and muscleMassBalanceLeg. Each enum
            // entry is paired with exactly one property, and adding a new balance type needs its
            // own branch.
            MeasureType.TANITA_MUSCLEMASSBALANCEARM -> allInfo.muscleMassBalanceArm.toFloat()

            MeasureType.TANITA_MUSCLEMASSBALANCELER -> allInfo.muscleMassBalanceLeg.toFloat()

            MeasureType.TANITA_TARGETBODYFATP -> allInfo.targetBodyFatPercent.toFloat()

            MeasureType.TANITA_PREDICTEDWEIGHT -> allInfo.predictedWeight.toFloat()

            MeasureType.TANITA_PREDITEDFATMASS -> allInfo.predictedFatMass.toFloat()

            // toFloat() keeps the sign, so a negative fatToLoseOrGain stays negative in the
            // returned value.
            MeasureType.TANITA_FATTOLOSEORGAIN -> allInfo.fatToLoseOrGain.toFloat()

            // The six TANITA_RL* types read the six rl-prefixed properties one to one. The LL, RA,
            // LA and T groups below follow the same six-field layout: fat percent, fat mass, fat
            // free mass, muscle mass and the two scores.
            MeasureType.TANITA_RLFATP -> allInfo.rlfatp.toFloat()

            MeasureType.TANITA_RLFATMASS -> allInfo.rlFatMass.toFloat()

            MeasureType.TANITA_RLFATFREEMASS -> allInfo.rlFatFreeMass.toFloat()

            MeasureType.TANITA_RLMUSCLEMASS -> allInfo.rlMuscleMass.toFloat()

            MeasureType.TANITA_RLFATPSCORE -> allInfo.rlFatPercentScore.toFloat()

            MeasureType.TANITA_RLMUSCLEMASSSCORE -> allInfo.rlMuscleMassScore.toFloat()

            // The LL group keeps the same order as the RL group, so a new per-segment measurement
            // must be added to all five groups to stay consistent.
            MeasureType.TANITA_LLFATP -> allInfo.llFatPercent.toFloat()

            MeasureType.TANITA_LLFATMASS -> allInfo.llFatMass.toFloat()

            MeasureType.TANITA_LLFATFREEMASS -> allInfo.llFatFreeMass.toFloat()

            MeasureType.TANITA_LLMUSCLEMASS -> allInfo.llMuscleMass.toFloat()

            MeasureType.TANITA_LLFATPSCORE -> allInfo.llFatPercentScore.toFloat()

            MeasureType.TANITA_LLMUSCLEMASSSCORE -> allInfo.llMuscleMassScore.toFloat()

            // The RA branches map to the ra-prefixed properties in the same six-field order as the
            // leg groups above.
            MeasureType.TANITA_RAFATP -> allInfo.raFatPercent.toFloat()

            MeasureType.TANITA_RAFATMASS -> allInfo.raFatMass.toFloat()

            MeasureType.TANITA_RAFATFREEMASS -> allInfo.raFatFreeMass.toFloat()

            MeasureType.TANITA_RAMUSCLEMASS -> allInfo.raMuscleMass.toFloat()

            MeasureType.TANITA_RAFATPSCORE -> allInfo.raFatPercentScore.toFloat()

            MeasureType.TANITA_RAMUSCLEMASSSCORE -> allInfo.raMuscleMassScore.toFloat()

            // The LA branches mirror the RA ones with la-prefixed properties. Each conversion
            // narrows to Float, so a stored Double loses precision beyond about seven significant
            // digits.
            MeasureType.TANITA_LAFATP -> allInfo.laFatPercent.toFloat()

            MeasureType.TANITA_LAFATMASS -> allInfo.laFatMass.toFloat()

            MeasureType.TANITA_LAFATFREEMASS -> allInfo.laFatFreeMass.toFloat()

            MeasureType.TANITA_LAMUSCLEMASS -> allInfo.laMuscleMass.toFloat()

            MeasureType.TANITA_LAFATPSCORE -> allInfo.laFatPercentScore.toFloat()

            MeasureType.TANITA_LAMUSCLEMASSSCORE -> allInfo.laMuscleMassScore.toFloat()

            // The T group reads tfatp and the t-prefixed properties, in the same order as the four
            // limb groups.
            MeasureType.TANITA_TFATP -> allInfo.tfatp.toFloat()

            MeasureType.TANITA_TFATMASS -> allInfo.fatMass.toFloat()

            MeasureType.TANITA_TFATFREEMASS -> allInfo.tFatFreeMass.toFloat()

            MeasureType.TANITA_TMUSCLEMASS -> allInfo.tMuscleMass.toFloat()

            // Score properties in the T group are converted like the masses. A whole-number score
            // such as 2 returns 2.0f.
            MeasureType.TANITA_TFATPSCORE -> allInfo.tFatPercentScore.toFloat()

            // This is the last mapped type. Any TANITA_ entry added to MeasureType later returns
            // null until a branch is added above else.
            MeasureType.TANITA_TMUSCLEMASSSCORE -> allInfo.tMuscleMassScore.toFloat()

            else -> null
        }
    }
}
