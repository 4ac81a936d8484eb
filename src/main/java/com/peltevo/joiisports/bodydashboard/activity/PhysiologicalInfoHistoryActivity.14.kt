/*
 * Turns one body-composition record into a single number for a chosen measurement type. The
 * activity's only method takes a MeasureType2 and an InbodyDataFrom270, picks the matching
 * nullable field of the record, and runs it through AppUtils.getDecimalFormat() and back to Float,
 * so the caller gets a value already cut to the app's display precision. The INBODY_ and ACCUNIQ_
 * groups of types read the same fields, so both groups yield the same numbers for one record. A
 * missing field, or a type with no branch of its own, comes back as null. No state is kept between
 * calls, so calls can come in any order.
 */
package com.peltevo.joiisports.bodydashboard.activity

import binding.ActivityPhysiologicalInfoHistoryBinding
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.pojo.inbody.InbodyDataFrom270
import dagger.hilt.android.AndroidEntryPoint
import measure.MeasureType2

/**
 * Hilt generates the Hilt_PhysiologicalInfoHistoryActivity superclass from this annotation and
 * does field injection when the activity is created, so any injected member added to this class
 * can be used only once super.onCreate has been called.
 */
@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity : Hilt_PhysiologicalInfoHistoryActivity<ActivityPhysiologicalInfoHistoryBinding> (){


    // Maps a measurement type to its value from the InBody/ACCUNIQ record, rounded through the app's number format.
    private fun getDisplayValue(currentShownType: MeasureType2, inbodyDataFrom270: InbodyDataFrom270): Float? {
        // Branch order does not matter because each constant appears once. A MeasureType2 constant
        // added later without a branch falls into else, so it quietly yields null instead of
        // causing a compile error.
        when (currentShownType) {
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
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> throw NotImplementedError()
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> throw NotImplementedError()
            MeasureType2.BLOOD_PRESSURE_ALL -> throw NotImplementedError()
            MeasureType2.HEART_BEAT -> throw NotImplementedError()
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
            MeasureType2.BLOOD_SUGAR -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_LIMOSIS -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE -> throw NotImplementedError()
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE -> throw NotImplementedError()
            MeasureType2.HRV_SDNN -> throw NotImplementedError()
            MeasureType2.HRV_F_RATIO -> throw NotImplementedError()
            MeasureType2.HRR_DROP_DOWN_2_MINS -> throw NotImplementedError()
            MeasureType2.HRR_HALF_LIFE -> throw NotImplementedError()
            MeasureType2.URIC_ACID -> throw NotImplementedError()
            // Example: if the record's inbodyScore is 78.46 and the shared pattern keeps one
            // decimal, the format gives the text "78.5" and the result is 78.5f. The round trip
            // rounds the returned number itself, not only its label. Anything that compares or
            // plots these values therefore sees the rounded figure.
            MeasureType2.INBODY_SCORE -> {
                // The safe call skips formatting when the field is null, so let runs only for
                // present values and a record without a score yields null. The lambda names its
                // argument it1, which works the same as the implicit it in the other branches.
                return inbodyDataFrom270.inbodyScore?.let { it1 ->
                    AppUtils.getDecimalFormat().format(it1).toFloat()
                }
            }
            // Weight goes through the same format as the percentages and scores, so it gets the
            // same precision. No unit conversion happens here, and the number keeps whatever unit
            // the record stores.
            MeasureType2.INBODY_WEIGHT -> {
                return inbodyDataFrom270.weight?.let {
                    // getDecimalFormat() is called on every lookup and not held in a field, so
                    // each call uses whatever format AppUtils returns at that moment.
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.INBODY_BMI -> {
                // String.toFloat parses only plain dot-decimal text without grouping marks. A
                // Float comes back only when the formatted string has that shape; any other shape
                // makes the parse throw NumberFormatException out of this method.
                return inbodyDataFrom270.bmi?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Total body water is returned as stored apart from rounding. It is not derived from
            // weight or any other field here.
            MeasureType2.INBODY_TOTAL_BODY_WATER -> {
                return inbodyDataFrom270.totalBodyWater?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Protein, like the other mass fields, passes through unchanged apart from rounding.
            // Nothing here sums the components or checks them against weight.
            MeasureType2.INBODY_PROTEIN -> {
                return inbodyDataFrom270.protein?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Minerals follows the same null-or-rounded rule: a null field yields null and never
            // zero, so a caller can tell a missing reading from a measured 0.
            MeasureType2.INBODY_MINERALS -> {
                return inbodyDataFrom270.minerals?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Fat mass and fat percentage come from separate fields, bodyfatMass and
            // percentBodyFat. Neither is computed from the other or from weight here, so the two
            // values can disagree if the record's values do.
            MeasureType2.INBODY_BODY_FAT_MASS -> {
                return inbodyDataFrom270.bodyfatMass?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.INBODY_BODY_FAT_PERCENT -> {
                return inbodyDataFrom270.percentBodyFat?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Skeletal muscle mass reads skeletalMuscleMass directly. Its rounding comes only from
            // the shared format, with no precision of its own.
            MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> {
                return inbodyDataFrom270.skeletalMuscleMass?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Obesity degree is returned through the same format as the mass fields. Any ratio or
            // percentage meaning it has is whatever the record stores, with no scaling here.
            MeasureType2.INBODY_OBESITY_DEGREE -> {
                return inbodyDataFrom270.obesityDegree?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // BMR goes through the same decimal format. A whole-number value comes back as the
            // same number in Float form, for example 1450 becomes 1450.0f.
            MeasureType2.INBODY_BMR -> {
                return inbodyDataFrom270.bmr?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Visceral fat level is formatted like the fractional fields, so a whole-number level
            // passes through unchanged apart from becoming a Float. For example, 9 becomes 9.0f.
            MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> {
                return inbodyDataFrom270.visceralFatLevel?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Each segmental branch maps one constant to one field, side for side: ARM_RIGHT reads
            // ffmPercentOfArmRight and never the left value. A mismatch between a constant and its
            // field would show another limb's number with no error.
            MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> {
                return inbodyDataFrom270.ffmPercentOfArmRight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> {
                return inbodyDataFrom270.ffmPercentOfArmLeft?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // The trunk reading uses its own field, ffmPercentOfTrunk. It is not an average of the
            // limb values.
            MeasureType2.INBODY_FFM_PERCENT_TRUNK -> {
                return inbodyDataFrom270.ffmPercentOfTrunk?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Right and left legs read separate fields, so one side being null does not affect the
            // other; each branch returns null on its own.
            MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT -> {
                return inbodyDataFrom270.ffmPercentOfLegRight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT -> {
                return inbodyDataFrom270.ffmPercentOfLegLeft?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // The BFM set mirrors the FFM set through bfmPercentOf fields, covering the same five
            // regions. A region added to only one set keeps returning null for the other until it
            // gets its own branch.
            MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT -> {
                return inbodyDataFrom270.bfmPercentOfArmRight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT -> {
                return inbodyDataFrom270.bfmPercentOfArmLeft?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // The trunk fat value, like its FFM counterpart, is read directly from the record and
            // not derived from the limb figures.
            MeasureType2.INBODY_BFM_PERCENT_TRUNK -> {
                return inbodyDataFrom270.bfmPercentOfTrunk?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT -> {
                return inbodyDataFrom270.bfmPercentOfLegRight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // This is the last INBODY_ branch. The same fields are read again further down under
            // the ACCUNIQ_ constants.
            MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT -> {
                return inbodyDataFrom270.bfmPercentOfLegLeft?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
        }
            MeasureType2.STRESS_ALL_DAY ->  throw NotImplementedError()
            MeasureType2.STRESS_AWAKE_TIME ->  throw NotImplementedError()
            MeasureType2.SLEEP_ADVICE ->  throw NotImplementedError()
            MeasureType2.VO2MAX ->  throw NotImplementedError()
            MeasureType2.EASY_DOCTOR_ECG ->  throw NotImplementedError()
            MeasureType2.OXIMETRY ->  throw NotImplementedError()
            MeasureType2.BODYGO_Ag_2 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Ag_3 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Ag_4 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Ag_5 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Ag_6 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Ag_7 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Aof_1 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Aof_2 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Aof_3 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Aof_4 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Aof_5 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Aof_6 ->  throw NotImplementedError()
            MeasureType2.BODYGO_Aof_7 ->  throw NotImplementedError()
            MeasureType2.CURRENT_GENDER ->  throw NotImplementedError()
            MeasureType2.RESPIRATION ->  throw NotImplementedError()
            // The ACCUNIQ_ branches repeat the INBODY_ ones field for field, starting here with
            // ACCUNIQ_SCORE reading inbodyScore. One record therefore produces identical values
            // under both prefixes, and a change to one group's field mapping must be repeated in
            // the other to keep them aligned.
            MeasureType2.ACCUNIQ_SCORE -> {
                return inbodyDataFrom270.inbodyScore?.let { it1 ->
                    AppUtils.getDecimalFormat().format(it1).toFloat()
                }
            }
            // Example: with weight stored as 70.25, ACCUNIQ_WEIGHT and INBODY_WEIGHT return the
            // same Float, because they read the same field through the same format in the same
            // call pattern.
            MeasureType2.ACCUNIQ_WEIGHT -> {
                return inbodyDataFrom270.weight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_BMI -> {
                return inbodyDataFrom270.bmi?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Water, protein and minerals for this group also come from totalBodyWater, protein
            // and minerals. No field exists here that belongs only to ACCUNIQ_ types.
            MeasureType2.ACCUNIQ_TOTAL_BODY_WATER -> {
                return inbodyDataFrom270.totalBodyWater?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_PROTEIN -> {
                return inbodyDataFrom270.protein?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_MINERALS -> {
                return inbodyDataFrom270.minerals?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // As in the INBODY_ group, fat mass reads bodyfatMass and fat percent reads
            // percentBodyFat. The two stay independent values and are not cross-checked.
            MeasureType2.ACCUNIQ_BODY_FAT_MASS -> {
                return inbodyDataFrom270.bodyfatMass?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_BODY_FAT_PERCENT -> {
                return inbodyDataFrom270.percentBodyFat?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS -> {
                return inbodyDataFrom270.skeletalMuscleMass?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_OBESITY_DEGREE -> {
                return inbodyDataFrom270.obesityDegree?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // The BMR and visceral fat branches of this group behave like their INBODY_ twins,
            // including null for an absent field and whole numbers coming back as equal Floats.
            MeasureType2.ACCUNIQ_BMR -> {
                return inbodyDataFrom270.bmr?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL -> {
                return inbodyDataFrom270.visceralFatLevel?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // The FFM region branches use the same side-for-side pairing, for example ARM_RIGHT to
            // ffmPercentOfArmRight. A swap made in one group but not the other would make the two
            // prefixes disagree for one record.
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> {
                return inbodyDataFrom270.ffmPercentOfArmRight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> {
                return inbodyDataFrom270.ffmPercentOfArmLeft?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK -> {
                return inbodyDataFrom270.ffmPercentOfTrunk?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> {
                return inbodyDataFrom270.ffmPercentOfLegRight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> {
                return inbodyDataFrom270.ffmPercentOfLegLeft?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // The BFM region branches close the set with the bfmPercentOf fields, five regions
            // matching the FFM ones.
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> {
                return inbodyDataFrom270.bfmPercentOfArmRight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> {
                return inbodyDataFrom270.bfmPercentOfArmLeft?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK -> {
                return inbodyDataFrom270.bfmPercentOfTrunk?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> {
                return inbodyDataFrom270.bfmPercentOfLegRight?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
            }
            // Like every other handled branch, this one returns directly, so for a handled type
            // control never reaches the end of the when. The caller gets either a rounded Float or
            // null.
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> {
                return inbodyDataFrom270.bfmPercentOfLegLeft?.let {
                    AppUtils.getDecimalFormat().format(it).toFloat()
                }
        }
            MeasureType2.TANITA_WEIGHT ->  throw NotImplementedError()
            MeasureType2.TANITA_BMI ->  throw NotImplementedError()
            MeasureType2.TANITA_BODY_FAT_PERCENT ->  throw NotImplementedError()
            MeasureType2.TANITA_MUSCLEMASS ->  throw NotImplementedError()
            MeasureType2.DIABETES_INSULIN ->  throw NotImplementedError()
            MeasureType2.DIABETES_HBA1C ->  throw NotImplementedError()
            MeasureType2.DIABETES_HOMAIR ->  throw NotImplementedError()
            MeasureType2.LIVER_FUNCTION_INDEX_GOT ->  throw NotImplementedError()
            MeasureType2.LIVER_FUNCTION_INDEX_GPT ->  throw NotImplementedError()
            MeasureType2.KIDNEY_FUNCTION_CREATININE ->  throw NotImplementedError()
            MeasureType2.KIDNEY_FUNCTION_EGFR ->  throw NotImplementedError()
            MeasureType2.TANITA_SKELETAL_MUSCLE_MASS ->  throw NotImplementedError()
            MeasureType2.TANITA_FFM_ARM_RIGHT ->  throw NotImplementedError()
            MeasureType2.TANITA_FFM_ARM_LEFT ->  throw NotImplementedError()
            MeasureType2.TANITA_FFM_TRUNK ->  throw NotImplementedError()
            MeasureType2.TANITA_FFM_LEG_RIGHT ->  throw NotImplementedError()
            MeasureType2.TANITA_FFM_LEG_LEFT ->  throw NotImplementedError()
            MeasureType2.TANITA_BFM_ARM_RIGHT ->  throw NotImplementedError()
            MeasureType2.TANITA_BFM_ARM_LEFT ->  throw NotImplementedError()
            MeasureType2.TANITA_BFM_TRUNK ->  throw NotImplementedError()
            MeasureType2.TANITA_BFM_LEG_RIGHT ->  throw NotImplementedError()
            MeasureType2.TANITA_BFM_LEG_LEFT ->  throw NotImplementedError()
            MeasureType2.TANITA_FATMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_FATFREEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_MUSCLESCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_BONEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_TBW ->  throw NotImplementedError()
            MeasureType2.TANITA_TBWP ->  throw NotImplementedError()
            MeasureType2.TANITA_ICW ->  throw NotImplementedError()
            MeasureType2.TANITA_ECW ->  throw NotImplementedError()
            MeasureType2.TANITA_ECWP ->  throw NotImplementedError()
            MeasureType2.TANITA_STANDARDBODYWEIGHT ->  throw NotImplementedError()
            MeasureType2.TANITA_DEGREE_OF_OBESITY ->  throw NotImplementedError()
            MeasureType2.TANITA_STANDARDFATP ->  throw NotImplementedError()
            MeasureType2.TANITA_STANDARDMUSCLEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_VISCERALFATRATING ->  throw NotImplementedError()
            MeasureType2.TANITA_LEGMUSCLESCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_BMRKCAL ->  throw NotImplementedError()
            MeasureType2.TANITA_BMRKJ ->  throw NotImplementedError()
            MeasureType2.TANITA_BMRSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_METABOLICAGE ->  throw NotImplementedError()
            MeasureType2.TANITA_SMI ->  throw NotImplementedError()
            MeasureType2.TANITA_MUSCLEMASSBALANCEARM ->  throw NotImplementedError()
            MeasureType2.TANITA_MUSCLEMASSBALANCELER ->  throw NotImplementedError()
            MeasureType2.TANITA_TARGETBODYFATP ->  throw NotImplementedError()
            MeasureType2.TANITA_PREDICTEDWEIGHT ->  throw NotImplementedError()
            MeasureType2.TANITA_PREDITEDFATMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_FATTOLOSEORGAIN ->  throw NotImplementedError()
            MeasureType2.TANITA_RLFATP ->  throw NotImplementedError()
            MeasureType2.TANITA_RLFATMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_RLFATFREEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_RLMUSCLEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_RLFATPSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_RLMUSCLEMASSSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_LLFATP ->  throw NotImplementedError()
            MeasureType2.TANITA_LLFATMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_LLFATFREEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_LLMUSCLEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_LLFATPSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_LLMUSCLEMASSSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_RAFATP ->  throw NotImplementedError()
            MeasureType2.TANITA_RAFATMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_RAFATFREEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_RAMUSCLEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_RAFATPSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_RAMUSCLEMASSSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_LAFATP ->  throw NotImplementedError()
            MeasureType2.TANITA_LAFATMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_LAFATFREEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_LAMUSCLEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_LAFATPSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_LAMUSCLEMASSSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_TFATP ->  throw NotImplementedError()
            MeasureType2.TANITA_TFATMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_TFATFREEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_TMUSCLEMASS ->  throw NotImplementedError()
            MeasureType2.TANITA_TFATPSCORE ->  throw NotImplementedError()
            MeasureType2.TANITA_TMUSCLEMASSSCORE ->  throw NotImplementedError()
            else -> return null
        }
    }



}
