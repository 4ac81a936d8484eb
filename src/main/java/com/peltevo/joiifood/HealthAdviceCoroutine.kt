/*
 * Gathers the user's latest body measurements and five radar scores into an ExerciseAdviceData and
 * asks RadarApiViewModel for personal health advice. The five shared Ref values are first wrapped
 * as numbered UserRadarData entries, then written back truncated to one decimal, so callers
 * holding the same Refs see the trimmed scores. Measurements come from the dashboard view model's
 * last stored values, the profile's height and weight, and the radar view model's current oximetry
 * and ECG readings. Nothing is returned; the advice request is the only outcome.
 */
package com.peltevo.joiifood

import androidx.lifecycle.MutableLiveData
import measure.MeasureType2
import com.peltevo.healthcenter.enums.TimeSlot
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.viewmodel.ExerciseAdviceData
import com.peltevo.joiisports.viewmodel.RadarApiViewModel
import com.peltevo.joiisports5.activity.UserRadarData
import com.peltevo.joiisports5.data.bodyDashBoard.viewmodel.RadarViewModel
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.jvm.internal.Ref

suspend fun healthAdviceCoroutine(
    radarApiViewModel: RadarApiViewModel,
    radarValue1: Ref.ObjectRef<Float>,
    radarValue2: Ref.ObjectRef<Float>,
    radarValue3: Ref.ObjectRef<Float>,
    radarValue4: Ref.ObjectRef<Float>,
    radarValue5: Ref.ObjectRef<Float>,
    radarViewModel: RadarViewModel,
    activity: StillImageActivity
) {
    val user: ExerciseAdviceData?
    var bmi: Float
    var stress: Float
    var systolic: Float
    var diastolic: Float
    var bodyfat: Float
    var height: Float
    var weight: Float
    var skeletalMuscle: Float
    var bloodOxygen: Float
    var electrocardiogram: Float
    var ecgSeverityLevel: Int

    // Each score is rebuilt from its string form and paired with a number from 1 to 5, so list
    // order matches the radar slot order.
    val liveData1 = MutableLiveData<UserRadarData>()
    liveData1.value = UserRadarData(1, radarValue1.element.toString().toFloat())
    val liveData2 = MutableLiveData<UserRadarData>()
    liveData2.value = UserRadarData(2, radarValue2.element.toString().toFloat())
    val liveData3 = MutableLiveData<UserRadarData>()
    liveData3.value = UserRadarData(3, radarValue3.element.toString().toFloat())
    val liveData4 = MutableLiveData<UserRadarData>()
    liveData4.value = UserRadarData(4, radarValue4.element.toString().toFloat())
    val liveData5 = MutableLiveData<UserRadarData>()
    liveData5.value = UserRadarData(5, radarValue5.element.toString().toFloat())

    val list = listOf(liveData1, liveData2, liveData3, liveData4, liveData5)
    user = ExerciseAdviceData()
    // Truncates toward zero to one decimal: 3.87 becomes 3.8 and -1.25 becomes -1.2; going through
    // toString keeps BigDecimal from picking up the float's binary expansion.
    radarValue1.element = BigDecimal((list[0].value as UserRadarData).value.toString())
        .setScale(1, RoundingMode.DOWN).toFloat()
    radarValue2.element = BigDecimal((list[1].value as UserRadarData).value.toString())
        .setScale(1, RoundingMode.DOWN).toFloat()
    radarValue3.element = BigDecimal((list[2].value as UserRadarData).value.toString())
        .setScale(1, RoundingMode.DOWN).toFloat()
    radarValue4.element = BigDecimal((list[3].value as UserRadarData).value.toString())
        .setScale(1, RoundingMode.DOWN).toFloat()
    radarValue5.element = BigDecimal((list[4].value as UserRadarData).value.toString())
        .setScale(1, RoundingMode.DOWN).toFloat()

    // Each reading is the last stored value of its measure type; stress uses the all-day time
    // slot.
    bmi = radarViewModel.getBodyDashBoardViewModel()
        .getLastOneValue(activity.getApplication(), MeasureType2.BMI).toFloat()
    stress = radarViewModel.getBodyDashBoardViewModel()
        .getLastOneStress(activity.getApplication(), TimeSlot.ALL_DAY).toFloat()
    systolic = radarViewModel.getBodyDashBoardViewModel()
        .getLastOneValue(activity.getApplication(), MeasureType2.BLOOD_PRESSURE_SYSTOLIC)
        .toFloat()
    diastolic = radarViewModel.getBodyDashBoardViewModel()
        .getLastOneValue(activity.getApplication(), MeasureType2.BLOOD_PRESSURE_DIASTOLIC).toFloat()
    bodyfat = radarViewModel.getBodyDashBoardViewModel()
        .getLastOneValue(activity.getApplication(), MeasureType2.BODY_FAT).toFloat()
    // Height and weight come from the saved profile rather than measurement history.
    val profile = GlobalPojoFunction.getProfile(activity.getContext())
    weight = profile.weight
    height = profile.height
    skeletalMuscle = radarViewModel.getBodyDashBoardViewModel()
        .getLastOneValue(activity.getApplication(), MeasureType2.SKELETAL_MUSCLE).toFloat()
    // Oximetry and ECG are the radar view model's current values, converted to Float when stored.
    bloodOxygen = radarViewModel.currentOximetry
    electrocardiogram = radarViewModel.currentEcg
    ecgSeverityLevel = radarViewModel.currentEcgSeverityLevel

    user.bmi = bmi
    user.stress = stress
    user.systolic = systolic
    user.diastolic = diastolic
    user.bodyfat = bodyfat
    user.height = height
    user.weight = weight
    user.skeletalMuscle = skeletalMuscle
    user.bloodOxygen = bloodOxygen.toFloat()
    user.electrocardiogram = electrocardiogram.toFloat()
    user.ecgSeverityLevel = ecgSeverityLevel
    // Sends the request with the filled data; this function returns nothing from it.
    radarApiViewModel.GetUserPersonalHealthAdvice(user)
}
