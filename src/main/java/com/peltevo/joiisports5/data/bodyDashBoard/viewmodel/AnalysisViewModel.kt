/*
 * Turns a user's latest body, heart and blood measurements into localized advice text for the body
 * dashboard. Every method compares input values against cut-offs from
 * BodyDashBoardViewModel.getBoundaryValue, which are chosen by measure type plus the height, age
 * and gender carried in an ExerciseHeartRate. It then joins string resources in a fixed order. The
 * three combined reports are in the companion object and take the measurements as arguments, while
 * the per-metric methods are instance members, and some of them read the latest stored reading
 * themselves through BodyDashBoardViewModel. Each call builds its own BodyDashBoardViewModel, so
 * calls share no state and can run in any order, and a zero input is treated as not measured
 * throughout.
 */
package com.peltevo.joiisports5.data.bodyDashBoard.viewmodel

import android.content.Context

import measure.MeasureType2

import com.peltevo.healthcenter.enums.api.Gender
import com.peltevo.joiisports.pojo.ExerciseHeartRate
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.R
import com.peltevo.joiisports5.data.bodyDashBoard.SDNN
import com.peltevo.joiisports5.data.bodyDashBoard.VO2Max

/**
 * Holds no fields; every method works only from its arguments, string resources and newly created
 * BodyDashBoardViewModel instances.
 */
class AnalysisViewModel {
    companion object{
        /**
         * Builds the body-composition text in the order BMI, then waist and waist-hip ratio, then
         * body fat, then skeletal muscle, skipping any section whose value is zero. Each section
         * carries its own leading line breaks, so pieces join without a separator check. Once past
         * the early return, the BMI part always adds some text.
         */
        fun getAnalysisForBodyComposition(
            context: Context,
            hasPrivilege: Boolean = false,
            userBmi: Float,
            userWaist: Float,
            userWaistHipRatio: Float,
            userBodyFat: Float,
            userSkeletalMuscle: Float,
            personalValue: ExerciseHeartRate
        ): String {
            val bodyDashBoardViewModel = BodyDashBoardViewModel()


            // Skeletal muscle is left out of this test, so a user with only a muscle reading still
            // gets the no-record message.
            if (userBmi == 0f && userWaist == 0f && userWaistHipRatio == 0f && userBodyFat == 0f)
                return context.getString(R.string.bodydashboard_analysis_no_record)


            var analysis = ""
            if (userBmi == 0f)
                analysis += context.getString(R.string.bodydashboard_analysis_bmi_free)
            else {
                // Indices 1 to 6 are read below, so the BMI list must hold at least seven
                // ascending bounds, or the lookup throws IndexOutOfBoundsException.
                val bmiBoundaryValue = bodyDashBoardViewModel.getBoundaryValue(
                    MeasureType2.BMI,
                    personalValue.height.toFloat(),
                    personalValue.age.toInt(),
                    personalValue.gender
                )
                // weight boundaries shown as the suggested weight range
                val bmiWeightBoundaryValue = bodyDashBoardViewModel.getBoundaryValue(
                    MeasureType2.WEIGHT,
                    personalValue.height.toFloat(),
                    personalValue.age.toInt(),
                    personalValue.gender
                )
                // Without privilege the suggested weight range shows "??" in both slots, but the
                // BMI grade below is still appended.
                analysis += if (hasPrivilege) {
                    String.format(
                        context.getString(R.string.bodydashboard_analysis_bmi),
                        AppUtils.getNumberFormat().format(bmiWeightBoundaryValue[1].value),
                        AppUtils.getNumberFormat().format(bmiWeightBoundaryValue[2].value)
                    )
                } else {
                    String.format(context.getString(R.string.bodydashboard_analysis_bmi), "??", "??")
                }
                analysis += "\n"
                // Each trimmed raw string yields "\n" plus the text, so with the "\n" above, the
                // grade follows after one blank line. The first bound that the BMI is below picks
                // the grade: with bounds [_, 18.5, 20, 24, 27, 30, 35], a BMI of 25 is not below
                // 18.5, 20 or 24 but is below 27, giving the fat_too text.
                analysis += when {
                    userBmi < bmiBoundaryValue[1].value -> """
     
     ${context.getString(R.string.bodydashboard_analysis_bmi_lack)}
     """.trimIndent()
                    userBmi < bmiBoundaryValue[2].value -> """
     
     ${context.getString(R.string.bodydashboard_analysis_bmi_slim)}
     """.trimIndent()
                    userBmi < bmiBoundaryValue[3].value -> """
     
     ${context.getString(R.string.bodydashboard_analysis_bmi_healthy)}
     """.trimIndent()
                    userBmi < bmiBoundaryValue[4].value -> """
     
     ${context.getString(R.string.bodydashboard_analysis_bmi_fat_too)}
     """.trimIndent()
                    userBmi < bmiBoundaryValue[5].value -> """
     
     ${context.getString(R.string.bodydashboard_analysis_bmi_want_to_lose_weight)}
     """.trimIndent()
                    userBmi < bmiBoundaryValue[6].value -> """
     
     ${context.getString(R.string.bodydashboard_analysis_bmi_fat)}
     """.trimIndent()
                    else -> """
     
     ${context.getString(R.string.bodydashboard_analysis_bmi_fat_extreme)}
     """.trimIndent()
                }
            }

            // Waist and ratio are judged together and only when both were measured, so a
            // waist-only or ratio-only reading adds nothing.
            if (userWaist > 0f && userWaistHipRatio > 0f) {
                val waistNormalRange = bodyDashBoardViewModel.getBoundaryValue(
                    MeasureType2.WAIST_CIRCUMFERENCE,
                    personalValue.height.toFloat(),
                    personalValue.age.toInt(),
                    personalValue.gender
                )
                val whrNormalRange = bodyDashBoardViewModel.getBoundaryValue(
                    MeasureType2.WAIST_HIP_RATIO,
                    personalValue.height.toFloat(),
                    personalValue.age.toInt(),
                    personalValue.gender
                )
                // Reaching index 1 of a list counts as elevated. Both elevated gives wh_fat, waist
                // alone gives w_fat_h_healthy, ratio alone gives whr_fat, and neither adds no
                // text.
                if (userWaist >= waistNormalRange[1].value) {
                    // These raw strings have two blank lines at the top, so trimIndent leaves
                    // "\n\n" before the text, putting a blank line after the previous section.
                    analysis += if (userWaistHipRatio >= whrNormalRange[1].value) """

     
     ${context.getString(R.string.bodydashboard_analysis_wh_fat)}
     """.trimIndent() else """

     
     ${context.getString(R.string.bodydashboard_analysis_w_fat_h_healthy)}
     """.trimIndent()
                } else if (userWaistHipRatio >= whrNormalRange[1].value) {
                    analysis += """

                    
                    ${context.getString(R.string.bodydashboard_analysis_whr_fat)}
                    """.trimIndent()
                }
            }
            if (userBodyFat > 0f) {
                val bodyFatNormalRange = bodyDashBoardViewModel.getBoundaryValue(
                    MeasureType2.BODY_FAT,
                    personalValue.height.toFloat(),
                    personalValue.age.toInt(),
                    personalValue.gender
                )
                // Male and Unknow users are flagged only for body fat at or above index 3. Female
                // users are also flagged when below index 1.
                when (personalValue.gender) {
                    Gender.M, Gender.Unknow -> if (userBodyFat >= bodyFatNormalRange[3].value) {
                        analysis += """

                    
                    ${context.getString(R.string.bodydashboard_analysis_body_fat)}
                    """.trimIndent()
                    }
                    Gender.F -> if (userBodyFat < bodyFatNormalRange[1].value) {
                        analysis += """

                
                ${context.getString(R.string.bodydashboard_analysis_body_fat_lack)}
                """.trimIndent()
                    } else if (userBodyFat >= bodyFatNormalRange[3].value) {
                        analysis += """

                
                ${context.getString(R.string.bodydashboard_analysis_body_fat)}
                """.trimIndent()
                    }
                }
            }
            if (userSkeletalMuscle > 0f) {
                val skeletalMuscleNormalRange = bodyDashBoardViewModel.getBoundaryValue(
                    MeasureType2.SKELETAL_MUSCLE,
                    personalValue.height.toFloat(),
                    personalValue.age.toInt(),
                    personalValue.gender
                )
                // no skeletal muscle analysis for users aged 18 or younger
                if (personalValue.age.toInt() <= 18) {
                    analysis += "\n\n" + context.getString(R.string.bodydashboard_analysis_without_skeletal_muscle)
                } else {
                    // Adults get a note only when muscle is below index 1 of the range; at or
                    // above it, this section adds nothing.
                    if (userSkeletalMuscle < skeletalMuscleNormalRange[1].value) analysis += "\n\n" + context.getString(
                        R.string.bodydashboard_analysis_skeletal_muscle
                    )
                }
            }

            return analysis
        }

        /**
         * Produces an optional high resting-rate warning, then a resting-rate grade, then a
         * recovery grade and a low-recovery warning. sdnn takes part only in the all-zero test at
         * the top.
         */
        fun getAnalysisForHeartAndLung(
            context: Context,
            restHeartRate: Int,
            heartRateRecoveryDropDown2Mins: Int,
            sdnn: Float,
            personalValue: ExerciseHeartRate
        ): String {
            val bodyDashBoardViewModel = BodyDashBoardViewModel()

            if (restHeartRate == 0 && heartRateRecoveryDropDown2Mins == 0 && sdnn == 0f)
                return context.getString(R.string.bodydashboard_analysis_heart_and_lung_no_data)

            var restHeartRateBorNot = ""
            // Above a fixed 85 bpm, not taken from the boundary list, the high-rate text and the
            // serious note are added. The trimmed raw string is "\n" + text + "\n", so the grade
            // appended next starts on its own line.
            if (restHeartRate > 85) {
                restHeartRateBorNot += context.getString(R.string.bodydashboard_analysis_rhr_high) + """
            
            ${context.getString(R.string.bodydashboard_analysis_rhr_serious)}
            
            """.trimIndent()
            }
            var analysis = restHeartRateBorNot
            val gradeRHR = bodyDashBoardViewModel.getBoundaryValue(
                MeasureType2.RESTING_HEART_RATE,
                personalValue.height.toFloat(),
                personalValue.age.toInt(),
                personalValue.gender
            )
            // The first of indices 0 to 3 that the rate is below decides the grade, so the resting
            // list needs four ascending entries. With bounds [55, 65, 75, 85], a rate of 70 is not
            // below 55 or 65 but is below 75, giving the normal text.
            analysis += when {
                restHeartRate == 0 -> ""
                restHeartRate > 0 && restHeartRate < gradeRHR[0].value -> context.getString(R.string.bodydashboard_analysis_rhr_athlete)
                restHeartRate > 0 && restHeartRate < gradeRHR[1].value -> context.getString(R.string.bodydashboard_analysis_rhr_good)
                restHeartRate > 0 && restHeartRate < gradeRHR[2].value -> context.getString(R.string.bodydashboard_analysis_rhr_normal)
                restHeartRate > 0 && restHeartRate < gradeRHR[3].value -> context.getString(R.string.bodydashboard_analysis_rhr_poor)
                else -> context.getString(R.string.bodydashboard_analysis_rhr_bad)
            }
            val gradeHRR = bodyDashBoardViewModel.getBoundaryValue(
                MeasureType2.HRR_DROP_DOWN_2_MINS,
                personalValue.height.toFloat(),
                personalValue.age.toInt(),
                personalValue.gender
            )
            // A zero recovery value skips this grade entirely. A larger two-minute drop means a
            // better grade, and a drop at or above index 4 counts as outstanding.
            if (heartRateRecoveryDropDown2Mins > 0) {
                if (analysis != "") analysis += "\n\n"
                analysis += when {
                    heartRateRecoveryDropDown2Mins < gradeHRR[1].value -> context.getString(R.string.bodydashboard_analysis_hr_drop_weak)
                    heartRateRecoveryDropDown2Mins < gradeHRR[2].value -> context.getString(R.string.bodydashboard_analysis_hr_drop_fair)
                    heartRateRecoveryDropDown2Mins < gradeHRR[3].value -> context.getString(R.string.bodydashboard_analysis_hr_drop_good)
                    heartRateRecoveryDropDown2Mins < gradeHRR[4].value -> context.getString(R.string.bodydashboard_analysis_hr_drop_excellent)
                    else -> context.getString(R.string.bodydashboard_analysis_hr_drop_outstanding)
                }
            }
            // The fixed threshold of 13 is independent of the boundary list. A drop of 10 gets its
            // grade, then "\n", "\n" + hrr_low and "\n" + overtraining, so a blank line comes
            // before the low note and the overtraining note sits on the next line.
            if (heartRateRecoveryDropDown2Mins > 0 && heartRateRecoveryDropDown2Mins < 13) {
                analysis += "\n"
                analysis += """
            
            ${context.getString(R.string.bodydashboard_analysis_hrr_low)}
            """.trimIndent()
                analysis += """
            
            ${context.getString(R.string.bodydashboard_analysis_overtraining)}
            """.trimIndent()
            }
            return analysis
        }

        /**
         * Produces a combined risk warning, a lipid warning or a good-HDL note, and then a general
         * note when some measured value has no alert. The no-data return looks only at pressure,
         * total cholesterol and sugar, so a report with only triglycerides, HDL or LDL still runs
         * the checks below.
         */
        fun getAnalysisForPhysiologicalValues(
            context: Context,
            bloodPressureSystolic: Float,
            bloodPressureDiastolic: Float,
            totalCholesterol: Float,
            bloodSugarLimosis: Float,
            triglycerides: Float,
            highDensityLipoproteinCholesterol: Float,
            lowDensityLipoproteinCholesterol: Float,
            personalValue: ExerciseHeartRate
        ): String {
            //如果最新一次血壓、血糖、total cholesterol都沒有記錄的話，就顯示沒有記錄
            val bodyDashBoardViewModel = BodyDashBoardViewModel()
            if (bloodPressureSystolic == 0f && bloodPressureDiastolic == 0f && totalCholesterol == 0f && bloodSugarLimosis == 0f) return context.getString(
                R.string.bodydashboard_analysis_no_physiological_values_data
            )
            var analysis = ""
            // All seven boundary lists are fetched up front whichever values are measured. The
            // checks read index 2 for pressure and sugar, index 1 for total cholesterol and index
            // 0 for triglycerides, HDL and LDL.
            val heightAgeGenderSystolicList = bodyDashBoardViewModel.getBoundaryValue(
                MeasureType2.BLOOD_PRESSURE_SYSTOLIC,
                personalValue.height.toFloat(),
                personalValue.age.toInt(),
                personalValue.gender
            )
            val heightAgeGenderDiastolicList = bodyDashBoardViewModel.getBoundaryValue(
                MeasureType2.BLOOD_PRESSURE_DIASTOLIC,
                personalValue.height.toFloat(),
                personalValue.age.toInt(),
                personalValue.gender
            )
            val heightAgeGenderTGSList = bodyDashBoardViewModel.getBoundaryValue(
                MeasureType2.TRIGLYCERIDES,
                personalValue.height.toFloat(),
                personalValue.age.toInt(),
                personalValue.gender
            )
            val heightAgeGenderTCList = bodyDashBoardViewModel.getBoundaryValue(
                MeasureType2.TOTAL_CHOLESTEROL,
                personalValue.height.toFloat(),
                personalValue.age.toInt(),
                personalValue.gender
            )
            val heightAgeGenderHDLCList = bodyDashBoardViewModel.getBoundaryValue(
                MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL,
                personalValue.height.toFloat(),
                personalValue.age.toInt(),
                personalValue.gender
            )
            val heightAgeGenderLDLCList = bodyDashBoardViewModel.getBoundaryValue(
                MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL,
                personalValue.height.toFloat(),
                personalValue.age.toInt(),
                personalValue.gender
            )
            val heightAgeGenderList = bodyDashBoardViewModel.getBoundaryValue(
                MeasureType2.BLOOD_SUGAR_LIMOSIS,
                personalValue.height.toFloat(),
                personalValue.age.toInt(),
                personalValue.gender
            )
            // && binds tighter than ||, so each reading is tested as a positive-and-over-bound
            // pair, and a zero reading never sets off the warning.
            if (bloodPressureSystolic > 0f && bloodPressureSystolic >= heightAgeGenderSystolicList[2].value || bloodPressureDiastolic > 0f && bloodPressureDiastolic >= heightAgeGenderDiastolicList[2].value || bloodSugarLimosis > 0f && bloodSugarLimosis >= heightAgeGenderList[2].value || triglycerides > 0f && triglycerides >= heightAgeGenderTGSList[0].value) //偵測到血壓、血糖、三酸甘油脂淨是二期血壓就只會顯示一段警告
                analysis += context.getString(R.string.bodydashboard_analysis_high_blood_pressure_and_blood_sugar_and_triglycerides)
            // Triglycerides at index 0 appear in both this and the previous condition, so one high
            // triglyceride reading produces both texts. HDL works the other way: a value at or
            // under index 0 counts as bad.
            if (triglycerides > 0f && triglycerides >= heightAgeGenderTGSList[0].value || totalCholesterol > 0f && totalCholesterol >= heightAgeGenderTCList[1].value || lowDensityLipoproteinCholesterol > 0f && lowDensityLipoproteinCholesterol >= heightAgeGenderLDLCList[0].value || highDensityLipoproteinCholesterol > 0f && highDensityLipoproteinCholesterol <= heightAgeGenderHDLCList[0].value) {
                // The separator is added only after existing text, so the first section never
                // starts with blank lines.
                if (analysis != "") analysis += "\n\n"
                analysis += context.getString(R.string.bodydashboard_analysis_bad_oil)
            }
            // This uses the same HDL bound with the strictly opposite test, so any measured HDL
            // meets exactly one of the bad-oil condition or this note.
            if (highDensityLipoproteinCholesterol > 0f && highDensityLipoproteinCholesterol > heightAgeGenderHDLCList[0].value) {
                if (analysis != "") analysis += "\n\n"
                analysis += context.getString(R.string.bodydashboard_analysis_hdlc_good)
            }
            // getBodyStatus is called per measured value, and an alertImageId of 0 is read as no
            // alert; HDL is not part of this test. Because || short-circuits, the values after the
            // first match are not looked up.
            if (bloodPressureSystolic > 0f && bodyDashBoardViewModel.getBodyStatus(
                    context, MeasureType2.BLOOD_PRESSURE_SYSTOLIC, bloodPressureSystolic,
                    personalValue.height.toFloat(), personalValue.age.toInt(), personalValue.gender
                ).alertImageId == 0 || bloodPressureDiastolic > 0f && bodyDashBoardViewModel.getBodyStatus(
                    context, MeasureType2.BLOOD_PRESSURE_DIASTOLIC, bloodPressureDiastolic,
                    personalValue.height.toFloat(), personalValue.age.toInt(), personalValue.gender
                ).alertImageId == 0 || bloodSugarLimosis > 0f && bodyDashBoardViewModel.getBodyStatus(
                    context, MeasureType2.BLOOD_SUGAR_LIMOSIS, bloodSugarLimosis,
                    personalValue.height.toFloat(), personalValue.age.toInt(), personalValue.gender
                ).alertImageId == 0 || triglycerides > 0f && bodyDashBoardViewModel.getBodyStatus(
                    context, MeasureType2.TRIGLYCERIDES, triglycerides, personalValue.height.toFloat(),
                    personalValue.age.toInt(), personalValue.gender
                ).alertImageId == 0 || totalCholesterol > 0f && bodyDashBoardViewModel.getBodyStatus(
                    context, MeasureType2.TOTAL_CHOLESTEROL, totalCholesterol,
                    personalValue.height.toFloat(), personalValue.age.toInt(), personalValue.gender
                ).alertImageId == 0 || lowDensityLipoproteinCholesterol > 0f && bodyDashBoardViewModel.getBodyStatus(
                    context, MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL, lowDensityLipoproteinCholesterol,
                    personalValue.height.toFloat(), personalValue.age.toInt(), personalValue.gender
                ).alertImageId == 0
            ) { // at least one measured value has no alert
                if (analysis != "") analysis += "\n\n"
                analysis += context.getString(R.string.bodydashboard_analysis_physiological_values)
            }
            return analysis
        }
      }

    /**
     * Maps a blood-oxygen percentage to advice. Zero, and anything 101 or higher, give the none
     * string, and 90 to 100 give an empty string, meaning no note. A reading of 88 is not below
     * 85, so it lands in 85 to 89 and gives not_good; negative values fall in the below-85 branch.
     */
    fun OximetryAnalysis(context: Context,value: Int): String{
        if (value == 0){
            return context.getString(R.string.bodydashboard_analysis_none)
        }
        if (value < 85)
        {
            return context.getString(R.string.bodydashboard_analysis_oximetry_bad)
        }
        else if (85 <= value && value < 90)
        {
            return context.getString(R.string.bodydashboard_analysis_oximetry_not_good)
        }
        else if (90 <= value && value < 95)
        {
            return ""
        }
        else if (95 <= value && value < 101)
        {
            return ""
        }
        else
        {
            return context.getString(R.string.bodydashboard_analysis_none)
        }
    }

    /**
     * age is not read; only a fixed window of 10 to 25 is checked. A rate of 8 or 26 gives the bad
     * text, while 10 and 25 themselves give an empty string.
     */
    fun RespirationAnalysis(context: Context, age: Int,value: Int): String{
        if (value == 0){
            return context.getString(R.string.bodydashboard_analysis_none)
        }
        if (value > 25 || value < 10)
        {
            return context.getString(R.string.bodydashboard_analysis_respiration_bad)
        }else{
            return ""
        }
    }

    /**
     * Reads the latest SDNN itself rather than taking it as a parameter, then scores it with
     * SDNN.score using the gender's enum ordinal, so reordering Gender entries changes the result.
     * Scores above 8.5 up to 10 give ok, 7.5 to 8.5 inclusive give bad, and 1 to below 7.5 give
     * very bad. Anything else, such as a score under 1 or over 10, gives the none string, and
     * exactly 8.5 fails the first test and counts as bad.
     */
    fun SDNNAnlaysis(context: Context, personalValue: ExerciseHeartRate): String {
        val sdnn = BodyDashBoardViewModel().getLastOneSDNN(context)
        val gradeSDNN = SDNN()
        val scoreSDNN = gradeSDNN.score(sdnn, personalValue.gender.ordinal, personalValue.age.toInt())
        var analysis = when {
            scoreSDNN > 8.5 && scoreSDNN <= 10.0f -> context.getString(R.string.bodydashboard_analysis_hrv_ok)
            scoreSDNN in 7.5..8.5 -> context.getString(R.string.bodydashboard_analysis_hrv_bad)
            scoreSDNN >= 1.0f && scoreSDNN < 7.5 -> context.getString(R.string.bodydashboard_analysis_hrv_very_bad)
            else -> context.getString(R.string.bodydashboard_analysis_none)
        }
        return analysis
    }

    /**
     * The score is cut to a whole number by toInt, so 6.9 reads as 6, which is average. Only
     * grades 3 and 5 to 10 have their own text, and every other grade gives the none string.
     * Gender is passed as its ordinal, as in the SDNN scoring.
     */
    fun Vo2MaxAnalysis(context: Context,vo2MaxValue: Float, personalValue: ExerciseHeartRate): String{
        val grade = VO2Max().score(vo2MaxValue,personalValue.gender.ordinal,personalValue.age.toInt())
        var analysis = when(grade.toInt()){
            3 -> context.getString(R.string.bodydashboard_analysis_vo2max_poor)
            5 -> context.getString(R.string.bodydashboard_analysis_vo2max_lower_average)
            6 -> context.getString(R.string.bodydashboard_analysis_vo2max_average)
            7 -> context.getString(R.string.bodydashboard_analysis_vo2max_above_average)
            8 -> context.getString(R.string.bodydashboard_analysis_vo2max_good)
            9 -> context.getString(R.string.bodydashboard_analysis_vo2max_excellent)
            10 -> context.getString(R.string.bodydashboard_analysis_vo2max_superior)
            else -> context.getString(R.string.bodydashboard_analysis_none)
        }
        return analysis
    }

    /**
     * Grades like the recovery part of getAnalysisForHeartAndLung but reads the latest stored drop
     * itself. When that drop is zero, it returns the none string instead of leaving the section
     * out.
     */
    fun hrrDropDown2MinsAnalysis(context: Context, personalValue: ExerciseHeartRate): String{
        val bodyDashBoardViewModel = BodyDashBoardViewModel()

        val heartRateRecoveryDropDown2Mins = bodyDashBoardViewModel.getLastOneHrDropDownIn2Mins(context)
        val gradeHRR = bodyDashBoardViewModel.getBoundaryValue(
            MeasureType2.HRR_DROP_DOWN_2_MINS,
            personalValue.height.toFloat(),
            personalValue.age.toInt(),
            personalValue.gender
        )
        var analysis :String =if (heartRateRecoveryDropDown2Mins > 0) {
                when {
                    heartRateRecoveryDropDown2Mins < gradeHRR[1].value -> context.getString(R.string.bodydashboard_analysis_hr_drop_weak)
                    heartRateRecoveryDropDown2Mins < gradeHRR[2].value -> context.getString(R.string.bodydashboard_analysis_hr_drop_fair)
                    heartRateRecoveryDropDown2Mins < gradeHRR[3].value -> context.getString(R.string.bodydashboard_analysis_hr_drop_good)
                    heartRateRecoveryDropDown2Mins < gradeHRR[4].value -> context.getString(R.string.bodydashboard_analysis_hr_drop_excellent)
                    else -> context.getString(R.string.bodydashboard_analysis_hr_drop_outstanding)
                }
            }else{
            context.getString(R.string.bodydashboard_analysis_none)
        }

        // Below 13, the grade is followed by the low-recovery note after a blank line and the
        // overtraining note on the next line.
        if (heartRateRecoveryDropDown2Mins > 0 && heartRateRecoveryDropDown2Mins < 13) {
            analysis += "\n"
            analysis += """
            
            ${context.getString(R.string.bodydashboard_analysis_hrr_low)}
            """.trimIndent()
            analysis += """
            
            ${context.getString(R.string.bodydashboard_analysis_overtraining)}
            """.trimIndent()
        }
        return analysis
    }

    /**
     * Reads the latest resting rate, and a zero returns an empty string at once, before any
     * boundary lookup, where most other methods here return the none string.
     */
    fun restHeartRateAnalysis(context: Context, personalValue: ExerciseHeartRate):String{
        val bodyDashBoardViewModel = BodyDashBoardViewModel()

        val restHeartRate = bodyDashBoardViewModel.getLastOneRestHR(context)
        // A rate of 90 gives high + "\n" + serious + "\n", with the grade for 90 on the following
        // line, while a rate of 70 gives only the grade.
        var analysis = if (restHeartRate>85){
            context.getString(R.string.bodydashboard_analysis_rhr_high) + """
            
            ${context.getString(R.string.bodydashboard_analysis_rhr_serious)}
            
            """.trimIndent()
        } else if (restHeartRate == 0){
            return ""
        } else {
           ""
        }

        val gradeRHR = bodyDashBoardViewModel.getBoundaryValue(
            MeasureType2.RESTING_HEART_RATE,
            personalValue.height.toFloat(),
            personalValue.age.toInt(),
            personalValue.gender
        )

        // The rate here is a Float, so a value like 64.5 is compared with the bounds directly,
        // without rounding.
        analysis += when {
            restHeartRate > 0 && restHeartRate < gradeRHR[0].value -> context.getString(R.string.bodydashboard_analysis_rhr_athlete)
            restHeartRate > 0 && restHeartRate < gradeRHR[1].value -> context.getString(R.string.bodydashboard_analysis_rhr_good)
            restHeartRate > 0 && restHeartRate < gradeRHR[2].value -> context.getString(R.string.bodydashboard_analysis_rhr_normal)
            restHeartRate > 0 && restHeartRate < gradeRHR[3].value -> context.getString(R.string.bodydashboard_analysis_rhr_poor)
            else -> context.getString(R.string.bodydashboard_analysis_rhr_bad)
        }
        return analysis
    }
}
