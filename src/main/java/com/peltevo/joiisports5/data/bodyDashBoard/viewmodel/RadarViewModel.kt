package com.peltevo.joiisports5.data.bodyDashBoard.viewmodel

import repository.ViewModelFactory
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import measure.MeasureType2
import com.peltevo.healthcenter.enums.TimeSlot
import com.peltevo.joiisports.bodydashboard.vo2max.vo.UserVo2Max
import com.peltevo.joiisports.manager.HeartRateManager
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.resolver.RestHeartRateResolver
import com.peltevo.joiisports5.R
import com.peltevo.joiisports5.activity.UserRadarData
import com.peltevo.joiisports5.data.bodyDashBoard.BMI
import com.peltevo.joiisports5.data.bodyDashBoard.BodyDashBoardItem
import com.peltevo.joiisports5.data.bodyDashBoard.Diastolic
import com.peltevo.joiisports5.data.bodyDashBoard.Fat
import com.peltevo.joiisports5.data.bodyDashBoard.HRRecovery
import com.peltevo.joiisports5.data.bodyDashBoard.Oximetry
import com.peltevo.joiisports5.data.bodyDashBoard.RestHR
import com.peltevo.joiisports5.data.bodyDashBoard.SDNN
import com.peltevo.joiisports5.data.bodyDashBoard.Sleep
import com.peltevo.joiisports5.data.bodyDashBoard.Stress
import com.peltevo.joiisports5.data.bodyDashBoard.Sugar
import com.peltevo.joiisports5.data.bodyDashBoard.Systolic
import com.peltevo.joiisports5.data.bodyDashBoard.TC
import com.peltevo.joiisports5.data.bodyDashBoard.UricAcid
import com.peltevo.joiisports5.data.bodyDashBoard.VO2Max
import com.peltevo.joiisports5.data.bodyDashBoard.WaistHipRatio
import com.peltevo.joiisports5.data.users.model.UserEasyDoctorECG
import com.peltevo.joiisports5.data.users.model.UserOximetry
import com.peltevo.joiisports5.data.users.repository.UserECGRepository
import com.peltevo.joiisports5.data.users.repository.UserOximetryRepository
import com.peltevo.joiisports5.data.users.viewmodel.UserECGViewModel
import com.peltevo.joiisports5.data.users.viewmodel.UserOximetryViewModel

/**
 * Builds the health radar from the latest readings in bodyDashBoardViewModel. It produces a 0–10
 * score for each category and, for each category, text naming the items that have no reading yet.
 * VO2max, oximetry and ECG values arrive asynchronously and are cached in the fields below, so the
 * VO2max and oximetry checks depend on getItemScore having run first.
 */
class RadarViewModel(application: Application) : AndroidViewModel(application) {
    val TAG = RadarViewModel::class.java.simpleName

    var physiologicalInfoResolver = PhysiologicalInfoResolver()

    var restHeartRateResolver = RestHeartRateResolver()

    /**
     * Supplies every "last one" reading used by both the validity checks and the scores. It is
     * queried on each call rather than cached, except for the values held in the fields below.
     */
    var bodyDashBoardViewModel = BodyDashBoardViewModel()
    /**
     * Set only inside the getItemScore(…, 3) observer, where a missing VO2max is stored as 0.
     * Until that observer fires, isValidVo2Max reports false.
     */
    var currentVo2Max = 0f
    /**
     * currentEcg and currentEcgSeverityLevel are set only in the getItemScore(…, 5) observer from
     * the newest ECG record. Both become 0 when the list is empty.
     */
    var currentEcg = 0f
    var currentEcgSeverityLevel = 0
    /**
     * Set only in the getItemScore(…, 4) observer, where a null record becomes 0. Until then,
     * isValidOximetry reports false.
     */
    var currentOximetry = 0f

    /**
     * Joins the item titles with the ideographic comma "、", adding it after every entry except the
     * list's last. For example, BMI and Fat give "<BMI title>、<Fat title>", and an empty list
     * gives "".
     */
    private fun appendComma(
        context: Context, noMeasureItems: ArrayList<BodyDashBoardItem>
    ): String {
        var result = ""
        for (bodyDashBoardItem in noMeasureItems) {
            result += if (bodyDashBoardItem != noMeasureItems.last()) context.getString(
                bodyDashBoardItem.titleRes
            ) + "、" else context.getString(bodyDashBoardItem.titleRes)
        }
        return result
    }


    /**
     * Returns the category label, then "：", then the titles of that category's items whose latest
     * value is missing or not positive. Index 0 is body, 1 blood, 2 heart, 3 recovery and 4
     * autonomy. getItemScore numbers the same categories differently: body is 2, blood 1, heart 3,
     * recovery 4 and autonomy 5.
     */
    fun noMeasureItem(context: Context, index: Int): String {
        var result = ""
        val noMeasureItems = ArrayList<BodyDashBoardItem>()
        // Each branch sets the label and adds one item per failed check, in a fixed order that
        // becomes the order of the names in the text.
        when (index) {
            0 -> {
                result = context.getString(R.string.radar_circuit_body)
                if (!isValidBMI(context)) {
                    noMeasureItems.add(BMI())
                }
                if (!isValidBodyFat(context)) {
                    noMeasureItems.add(Fat())
                }
                if (!isValidWaistHipRatio(context)) {
                    noMeasureItems.add(WaistHipRatio())
                }
            }

            // Only systolic stands for blood pressure here. The blood score in getItemScore also
            // counts diastolic.
            1 -> {
                result = context.getString(R.string.radar_circuit_blood)
                if (!isValidSystolic(context)) {
                    noMeasureItems.add(Systolic())
                }
                if (!isValidTC(context)) {
                    noMeasureItems.add(TC())
                }
                if (!isValidSugar(context)) {
                    noMeasureItems.add(Sugar())
                }
                if (!isValidUricacid(context)) {
                    noMeasureItems.add(UricAcid())
                }
            }

            // The VO2max check reads currentVo2Max, so it reflects only what the heart-score
            // observer has cached.
            2 -> {
                result = context.getString(R.string.radar_circuit_heart)
                if (!isValidRestHR(context)) {
                    noMeasureItems.add(RestHR())
                }
                if (!isValidHrDropDownIn2Mins(context)) {
                    noMeasureItems.add(HRRecovery())
                }
                if (!isValidVo2Max(context)) {
                    noMeasureItems.add(VO2Max())
                }
            }

            // The oximetry check reads the cached currentOximetry, not a fresh record.
            3 -> {
                result = context.getString(R.string.radar_circuit_recovery)
                if (!isValidSleep(context)) {
                    noMeasureItems.add(Sleep())
                }
                if (!isValidOximetry(context)) {
                    noMeasureItems.add(Oximetry())
                }
            }

            4 -> {
                result = context.getString(R.string.radar_circuit_autonomy)
                if (!isValidSDNN(context)) {
                    noMeasureItems.add(SDNN())
                }
                if (!isValidStress(context)) {
                    noMeasureItems.add(Stress())
                }
            }

            else -> result = ""
        }
        // An index outside 0–4 leaves the list empty, so the method returns "".
        val r = appendComma(context, noMeasureItems)
        // A category whose items are all measured yields "" rather than a bare label. For example,
        // body with only BMI missing gives "<body label>：<BMI title>".
        return if (r.isEmpty()) "" else "$result：$r"
    }


    /**
     * Compares the cached value, so it is true only after the index-4 observer received a positive
     * pulse oximetry reading.
     */
    fun isValidOximetry(context: Context): Boolean {
        return currentOximetry > 0
    }

    /**
     * Queries stress with the application context rather than the passed one, over the ALL_DAY
     * time slot.
     */
    fun isValidStress(context: Context): Boolean {
        return bodyDashBoardViewModel.getLastOneStress(getApplication(), TimeSlot.ALL_DAY) > 0
    }

    fun isValidSDNN(context: Context): Boolean {
        return bodyDashBoardViewModel.getLastOneSDNN(context) > 0
    }

    /**
     * Uses != 0 rather than > 0, so any non-zero sleep value, including a negative one, counts as
     * measured.
     */
    fun isValidSleep(context: Context): Boolean {
        return bodyDashBoardViewModel.getLastOneSleep(context) != 0
    }

    /**
     * Compares the cached value, so it is true only after the index-3 observer received a positive
     * VO2max.
     */
    fun isValidVo2Max(context: Context): Boolean {
        return currentVo2Max > 0
    }

    fun isValidHrDropDownIn2Mins(context: Context): Boolean {
        return bodyDashBoardViewModel.getLastOneHrDropDownIn2Mins(context) > 0
    }

    /**
     * The profile's gender, which getItemScore passes (as its ordinal) to the body, blood, heart
     * and autonomy scores; an account signed up without one has none until the user gives it.
     */
    fun isValidGender(context: Context): Boolean {
        return GlobalPojoFunction.getProfile(context)?.gender != null
    }

    fun isValidRestHR(context: Context): Boolean {
        return bodyDashBoardViewModel.getLastOneRestHR(context) > 0
    }

    /**
     * Body measures are compared as floats, so a fractional reading such as a waist–hip ratio of
     * 0.85 counts as measured.
     */
    fun isValidBMI(context: Context): Boolean {
        return bodyDashBoardViewModel.getLastOneValue(context, MeasureType2.BMI)
            .toFloat() > 0
    }

    fun isValidBodyFat(context: Context): Boolean {
        return bodyDashBoardViewModel.getLastOneValue(context, MeasureType2.BODY_FAT)
            .toFloat() > 0
    }

    fun isValidWaistHipRatio(context: Context): Boolean {
        return bodyDashBoardViewModel.getLastOneValue(context, MeasureType2.WAIST_HIP_RATIO)
            .toFloat() > 0
    }

    /**
     * Blood measures pass through toInt before the positivity test, the same conversion
     * getItemScore applies before scoring them.
     */
    fun isValidSystolic(context: Context): Boolean {
        return bodyDashBoardViewModel.getLastOneValue(context, MeasureType2.BLOOD_PRESSURE_SYSTOLIC)
            .toInt() > 0
    }

    fun isValidTC(context: Context): Boolean {
        return bodyDashBoardViewModel.getLastOneValue(context, MeasureType2.TOTAL_CHOLESTEROL)
            .toInt() > 0
    }

    fun isValidSugar(context: Context): Boolean {
        return bodyDashBoardViewModel.getLastOneValue(context, MeasureType2.BLOOD_SUGAR_LIMOSIS)
            .toInt() > 0
    }

    fun isValidUricacid(context: Context): Boolean {
        return bodyDashBoardViewModel.getLastOneValue(context, MeasureType2.URIC_ACID)
            .toInt() > 0
    }

    // Radar score of the given index, scaled to a 0-10 range
    fun getItemScore(
        context: Context,
        radarIndex: Int
    ): MutableLiveData<UserRadarData> {
        // Returned at once. Branches 1 and 2 fill it synchronously, while branches 3–5 fill it
        // only when their source LiveData emits. Any other index, including 0, leaves it without a
        // value.
        val userRadarDataMutableLiveData = MutableLiveData<UserRadarData>()
        // score and fullScore are captured by the observer lambdas and overwritten on every
        // emission.
        var score = 0f
        var fullScore = 0f
        // Supplies gender (passed as its enum ordinal) and age to the score functions that need
        // them. It is read once per call, so later observer emissions reuse these same values.
        val exerciseHeartRate = HeartRateManager.getExerciseHeartRate(
            context
        )
        when (radarIndex) {
            // The body score sums BMI, body fat (by gender and age) and waist–hip ratio (by
            // gender).
            2 -> {
                val bmi =
                    bodyDashBoardViewModel.getLastOneValue(context, MeasureType2.BMI).toFloat()
                val fat = bodyDashBoardViewModel.getLastOneValue(
                    context, MeasureType2.BODY_FAT
                ).toFloat()
                val waistHipRatio =
                    bodyDashBoardViewModel.getLastOneValue(context, MeasureType2.WAIST_HIP_RATIO)
                        .toFloat()
                val bmiEnum = BMI()
                val fatEnum = Fat()
                val waistHipRatioEnum = WaistHipRatio()
                score =
                    bmiEnum.score(bmi) + fatEnum.score(
                        fat, exerciseHeartRate.gender.ordinal, exerciseHeartRate.age
                    ) + waistHipRatioEnum.score(waistHipRatio, exerciseHeartRate.gender.ordinal)
                fullScore = bmiEnum.fullScore() + fatEnum.fullScore() + waistHipRatioEnum.fullScore()
                // Normalization: a score of 9 out of a fullScore of 15 gives 9 / 15 * 10 = 6. A
                // zero fullScore gives 0 instead of dividing by zero.
                userRadarDataMutableLiveData.setValue(
                    UserRadarData(
                        radarIndex, if (fullScore != 0f) score / fullScore * 10 else 0f
                    )
                )
            }

            // The blood score combines five measures, with uric acid scored by gender.
            1 -> {
                val systolic =
                    bodyDashBoardViewModel.getLastOneValue(
                        context, MeasureType2.BLOOD_PRESSURE_SYSTOLIC
                    ).toInt()
                val diastolic =
                    bodyDashBoardViewModel.getLastOneValue(
                        context, MeasureType2.BLOOD_PRESSURE_DIASTOLIC
                    ).toInt()
                val tc =
                    bodyDashBoardViewModel.getLastOneValue(
                        context, MeasureType2.TOTAL_CHOLESTEROL
                    ).toInt()
                val sugar =
                    bodyDashBoardViewModel.getLastOneValue(
                        context, MeasureType2.BLOOD_SUGAR_LIMOSIS
                    ).toInt()
                val uricAcid =
                    bodyDashBoardViewModel.getLastOneValue(
                        context, MeasureType2.URIC_ACID
                    )
                val systolicEnum = Systolic()
                val diastolicEnum = Diastolic()
                val tcEnum = TC()
                val sugarEnum = Sugar()
                val uricAcidEnum = UricAcid()
                score = systolicEnum.score(systolic) + diastolicEnum.score(
                    diastolic
                ) + tcEnum.score(tc) +
                        sugarEnum.score(sugar) + uricAcidEnum.score(
                    uricAcid, exerciseHeartRate.gender.ordinal
                )
                fullScore =
                    systolicEnum.fullScore() + diastolicEnum.fullScore() + tcEnum.fullScore() + sugarEnum.fullScore() + uricAcidEnum.fullScore()
                // When fullScore is 0 this publishes fullScore itself, which is 0, the same result
                // as the other branches.
                userRadarDataMutableLiveData.setValue(
                    UserRadarData(
                        radarIndex, if (fullScore != 0f) score / fullScore * 10 else fullScore
                    )
                )
            }

            // loadVo2Max fills this LiveData. The observer is registered with observeForever and
            // no lifecycle owner, so it stays registered. Every emission updates currentVo2Max and
            // republishes the heart score.
            3 -> {
                val vo2MaxLiveData = MutableLiveData<Any?>()
                ViewModelFactory(getApplication())
                    .loadVo2Max(vo2MaxLiveData)
                vo2MaxLiveData.observeForever { records: Any? ->
                    // The repository posts every stored record; the newest one is scored.
                    val userVo2Max = (records as List<*>?)?.lastOrNull() as UserVo2Max?
                    currentVo2Max = userVo2Max?.vO2Max ?: 0f
                    // Resting HR and two-minute recovery are read at emission time, not when
                    // getItemScore was called.
                    val restHR = bodyDashBoardViewModel.getLastOneRestHR(context)
                    val hrRevoery = bodyDashBoardViewModel.getLastOneHrDropDownIn2Mins(context)

                    val restHREnum = RestHR()
                    val hrRecoveryEnum = HRRecovery()
                    val vo2MaxEnum = VO2Max()
                    score = restHREnum.score(
                        restHR, exerciseHeartRate.gender.ordinal, exerciseHeartRate.age
                    ) + hrRecoveryEnum.score(hrRevoery)
                    // VO2max is scored from the cached value, so the score and isValidVo2Max
                    // always see the same number.
                    score += vo2MaxEnum.score(
                        currentVo2Max, exerciseHeartRate.gender.ordinal, exerciseHeartRate.age
                    )
                    fullScore =
                        restHREnum.fullScore() + hrRecoveryEnum.fullScore() + vo2MaxEnum.fullScore()
                    val result = if (fullScore != 0f) score / fullScore * 10 else 0f
                    userRadarDataMutableLiveData.value =
                        UserRadarData(radarIndex, result)
                }
            }

            // The recovery score uses the newest oximetry record. A null record is treated as a
            // reading of 0.
            4 -> {
                val oximetryLiveData = UserOximetryViewModel()
                    .getLastUserOximetry(
                        UserOximetryRepository(
                            getApplication()
                        )
                    )

                oximetryLiveData.observeForever { userOximetry: UserOximetry? ->
                    currentOximetry = userOximetry?.pulseOximetry ?: 0f
                    // Sleep is read at emission time and scored together with the oximetry value
                    // just cached.
                    val sleep = bodyDashBoardViewModel.getLastOneSleep(context)
                    val sleepEnum = Sleep()
                    val oximetryEnum = Oximetry()
                    score =
                        sleepEnum.score(sleep) + oximetryEnum.score(currentOximetry)
                    fullScore = sleepEnum.fullScore() + oximetryEnum.fullScore()
                    userRadarDataMutableLiveData.setValue(
                        UserRadarData(
                            radarIndex, if (fullScore != 0f) score / fullScore * 10 else 0f
                        )
                    )
                }
            }

            // The autonomy score is driven by the local ECG list, although the score itself uses
            // only SDNN and stress.
            5 -> {
                val ecgLiveData = UserECGViewModel()
                    .getLocalEasyDoctorECG(
                        UserECGRepository(
                            getApplication()
                        )
                    )

                // Only the list's last element is taken as the newest ECG record. An empty list
                // yields 0 for both the result and the severity level.
                ecgLiveData.observeForever { easyDoctorEKGS: List<UserEasyDoctorECG?> ->

                    val ecg = if (easyDoctorEKGS
                        .isEmpty()
                    ) 0 else easyDoctorEKGS[easyDoctorEKGS.size - 1]!!.measurementResult ?: 0
                    val ecgSeverityLeval =
                        if (easyDoctorEKGS.isEmpty()) 0 else easyDoctorEKGS[easyDoctorEKGS.size - 1]!!
                            .severityLevelInt
                    // These ECG values are cached for other readers of this view model and do not
                    // enter the score.
                    currentEcg = ecg.toFloat()
                    currentEcgSeverityLevel = ecgSeverityLeval
                    val sdnn = bodyDashBoardViewModel.getLastOneSDNN(
                        context
                    )
                    val stress =
                        bodyDashBoardViewModel.getLastOneStress(
                            getApplication(), TimeSlot.ALL_DAY
                        )
                    val sdnnEnum = SDNN()
                    val stressEnum = Stress()
                    // SDNN is scored by gender and age, stress by value alone. For example, a
                    // combined 4 out of a fullScore of 8 publishes 5.
                    score = sdnnEnum.score(
                        sdnn, exerciseHeartRate.gender.ordinal, exerciseHeartRate.age
                    ) +
                            stressEnum.score(stress)
                    fullScore = sdnnEnum.fullScore() + stressEnum.fullScore()
                    userRadarDataMutableLiveData.setValue(
                        UserRadarData(
                            radarIndex, if (fullScore != 0f) score / fullScore * 10 else 0f
                        )
                    )
                }

            }
        }
        return userRadarDataMutableLiveData
    }

    fun getSuggestion() {
    }

}
