/*
 * An Android activity, bound through BaseActivity to its generated view binding type, that keeps
 * the measure type being shown, two nullable type strings and a LiveData of RangeType as its
 * state. getMeasureHistory reads the shown-type field and picks a branch by family: body
 * composition, blood pressure with heart beat, blood sugar, oximetry, temperature, waist and hip,
 * the HRV types, resting heart rate, blood lipids, blood sugar timings, HRR and uric acid. Any
 * type outside those families is reported through Bugly.putUserData. getHrvValue takes one
 * UserRestHrRawDataApi record and returns its SDNN, RMSSD or F-ratio reading, passed through the
 * app's shared number format, as a nullable Float.
 */
package com.peltevo.joiisports.bodydashboard.activity

import androidx.lifecycle.MutableLiveData
import com.peltevo.healthcenter.api.user.UserRestHrRawDataApi
import com.peltevo.joiisports.util.AppUtils
import dagger.hilt.android.AndroidEntryPoint
import databinding.BodyDashboardPhysiologicalInfoHistoryActivityBinding
import java.util.Date
import measure.MeasureType2

@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity :
    BaseActivity<BodyDashboardPhysiologicalInfoHistoryActivityBinding>() {
    /**
     * Starts null and stays null until something assigns it, so any reader must handle the null
     * case.
     */
    private var measureTypes: String? = null
    private var measureSubTypes: String? = null
    /**
     * Starts as UNKNOWN, which getMeasureHistory does not list. A call made before this field is
     * changed therefore takes the else branch and is reported.
     */
    private var currentShownType = MeasureType2.UNKNOWN
    /**
     * Built without an initial value, so its value is null and observers get nothing until the
     * first setValue or postValue.
     */
    private val rangeTypeLiveData: MutableLiveData<RangeType> = MutableLiveData<RangeType>()

    /**
     * Public constants, so code outside this class can use exactly the same string values.
     */
    companion object {
        const val EXTRA_DATA_MEASURE_TYPE_N: String = "extra-data-measure-type-n"
        const val EXTRA_DATA_MEASURE_SUB_TYPE_N: String = "extra-data-measure-sub-type-n"
    }

    /**
     * The branch comes from the currentShownType field and not from any argument. The date range,
     * the RangeType and now have no effect on which branch runs, so the field must hold the wanted
     * type before the call.
     */
    private fun getMeasureHistory(
        startTime: Date,
        endTime: Date,
        rangeType: RangeType,
        now: Date,
    ) {
        when (currentShownType) {
            // All ten body-composition types share a single branch, so any change made here
            // applies to every one of them.
            MeasureType2.WEIGHT,
            MeasureType2.BODY_FAT,
            MeasureType2.VISCERAL_FAT,
            MeasureType2.SKELETAL_MUSCLE,
            MeasureType2.BODY_AGE,
            MeasureType2.BMI,
            MeasureType2.BMR,
            MeasureType2.BODY_MUSCLE,
            MeasureType2.BODY_BONE,
            MeasureType2.BODY_WATER,
            -> {}

            // HEART_BEAT is grouped with the three blood-pressure types and goes wherever they go.
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC,
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC,
            MeasureType2.BLOOD_PRESSURE_ALL,
            MeasureType2.HEART_BEAT,
            -> {}

            // Plain BLOOD_SUGAR has its own branch, separate from the timed blood-sugar readings
            // further down.
            MeasureType2.BLOOD_SUGAR -> {}

            MeasureType2.OXIMETRY -> {}

            MeasureType2.BODY_TEMPERATURE -> {}

            // The combined WAIST_HIP_ALL type shares a branch with the single waist and hip
            // readings. WAIST_HIP_RATIO is not listed, so it reaches else.
            MeasureType2.WAIST_HIP_ALL,
            MeasureType2.WAIST_CIRCUMFERENCE,
            MeasureType2.HIP_CIRCUMFERENCE,
            -> {}

            // Each HRV type has its own branch, unlike the grouped families, so SDNN, F-ratio and
            // RMSSD can be handled differently from one another.
            MeasureType2.HRV_SDNN -> {}
            MeasureType2.HRV_F_RATIO -> {}
            MeasureType2.HRV_RMSSD -> {}

            MeasureType2.RESTING_HEART_RATE -> {}

            // The four blood-lipid readings share one branch.
            MeasureType2.TRIGLYCERIDES,
            MeasureType2.TOTAL_CHOLESTEROL,
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL,
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL,
            -> {}

            // The four meal and exercise blood-sugar readings share one branch.
            // BLOOD_SUGAR_LIMOSIS appears in none of these branches and so falls to else.
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL,
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL,
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE,
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE,
            -> {}

            // The two HRR types have separate branches.
            MeasureType2.HRR_DROP_DOWN_2_MINS -> {}
            MeasureType2.HRR_HALF_LIFE -> {}

            MeasureType2.URIC_ACID -> {}

            else -> {
                // Reached by UNKNOWN, BLOOD_SUGAR_LIMOSIS, WAIST_HIP_RATIO and every INBODY,
                // ACCUNIQ, TANITA, BODYGO, stress, sleep and lab type, since none of them is
                // listed above. The message embeds the enum's toString, so the logged text names
                // the exact type that reached this point.
                Bugly.putUserData("getMeasureHistory - unknown currentShownType: $currentShownType")
            }
        }
    }

    // Returns the formatted HRV value for the HRV types; other listed types are not supported here.
    private fun getHrvValue(
        currentShownType: MeasureType2,
        allInfo: UserRestHrRawDataApi,
    ): Float? =
        when (currentShownType) {
            // The currentShownType parameter hides the field of the same name, so this when tests
            // the argument and never the activity's state. Every non-HRV type listed in this when,
            // including UNKNOWN, throws NotImplementedError instead of returning. Only a type left
            // out of the when reaches else and returns null, so callers must pass an HRV type or
            // be ready to catch the error.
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

			// Blood-pressure and heart-beat types throw here, even though getMeasureHistory has a
			// branch for them.
			MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> throw NotImplementedError()
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> throw NotImplementedError()
            MeasureType2.BLOOD_PRESSURE_ALL -> throw NotImplementedError()
            MeasureType2.HEART_BEAT -> throw NotImplementedError()

			// BLOOD_SUGAR_LIMOSIS is named here, so it throws. In getMeasureHistory it is not
			// named and goes to the reporting branch.
			MeasureType2.BLOOD_SUGAR -> throw NotImplementedError()
			MeasureType2.BLOOD_SUGAR_LIMOSIS -> throw NotImplementedError()

            MeasureType2.OXIMETRY -> throw NotImplementedError()

            MeasureType2.WAIST_HIP_ALL -> throw NotImplementedError()
            MeasureType2.WAIST_CIRCUMFERENCE -> throw NotImplementedError()
            // WAIST_HIP_RATIO is listed here together with hip circumference, so it throws rather
            // than returning null.
            MeasureType2.HIP_CIRCUMFERENCE,
            MeasureType2.WAIST_HIP_RATIO,
            -> throw NotImplementedError()

            // A null sdnn skips the let block and the method returns null. A non-null value is
            // widened to Double, turned into text by AppUtils.getNumberFormat() and read back with
            // String.toFloat, so the result keeps whatever rounding the shared format applies. For
            // example, with a format that keeps two fraction digits, 45.678 becomes "45.68" and
            // then 45.68f. toFloat throws NumberFormatException if the formatted text is not plain
            // decimal notation.
            MeasureType2.HRV_SDNN -> allInfo.sdnn?.let {
                AppUtils.getNumberFormat()
                    .format(it.toDouble())
                    .toFloat()
            }

            // Takes the same format-then-parse path as SDNN but reads rmssd. A null rmssd yields
            // null.
            MeasureType2.HRV_RMSSD -> allInfo.rmssd?.let {
                AppUtils.getNumberFormat()
                    .format(it.toDouble())
                    .toFloat()
            }
            // Takes the same path with fratio, so an F-ratio of null gives null and a present one
            // comes back rounded by the shared format.
            MeasureType2.HRV_F_RATIO -> allInfo.fratio?.let {
                AppUtils.getNumberFormat()
                    .format(it.toDouble())
                    .toFloat()
            }

            // Resting heart rate is a separate enum value from the HRV types, so it throws even
            // though it comes from a rest heart-rate record.
            MeasureType2.RESTING_HEART_RATE -> throw NotImplementedError()

            MeasureType2.TRIGLYCERIDES,
            MeasureType2.TOTAL_CHOLESTEROL,
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL,
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL,
            -> throw NotImplementedError()

            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL,
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL,
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE,
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE,
            -> throw NotImplementedError()

            MeasureType2.HRR_DROP_DOWN_2_MINS -> throw NotImplementedError()
            MeasureType2.HRR_HALF_LIFE -> throw NotImplementedError()
            // Uric acid, the InBody set, both stress types and SLEEP_ADVICE share one throwing
            // branch.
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
            MeasureType2.SLEEP_ADVICE,
            -> throw NotImplementedError()

            // VO2MAX and EASY_DOCTOR_ECG each have a branch of their own, and both throw.
            MeasureType2.VO2MAX,
            -> throw NotImplementedError()

            MeasureType2.EASY_DOCTOR_ECG,
            -> throw NotImplementedError()

            // The BODYGO types, the CURRENT age, height and gender values, RESPIRATION and SLEEP
            // each throw on their own line.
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
            MeasureType2.CURRENT_AGE -> throw NotImplementedError()
            MeasureType2.CURRENT_HEIGHT -> throw NotImplementedError()
            MeasureType2.CURRENT_GENDER -> throw NotImplementedError()
            MeasureType2.RESPIRATION -> throw NotImplementedError()
            MeasureType2.SLEEP -> throw NotImplementedError()

            // The ACCUNIQ body-composition types each throw, matching their InBody counterparts
            // above.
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
            // The diabetes, liver and kidney lab values sit among the TANITA lines, and each of
            // them throws as well.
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
            // This is the last named type. Any MeasureType2 value not named anywhere in this when
            // falls to else and returns null without throwing, the same result a present HRV type
            // gives when its reading is missing.
            MeasureType2.TANITA_TMUSCLEMASSSCORE -> throw NotImplementedError()
            else -> null
        }

}
