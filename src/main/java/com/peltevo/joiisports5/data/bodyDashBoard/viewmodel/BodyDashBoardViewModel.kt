/*
 * Turns a user's latest vital-sign readings into dashboard output: a display value, a status label
 * with unit, colour, warning icon and hint, and a pointer angle for a gauge. getBoundaryValue is
 * the single source of per-metric thresholds, an ascending list that can depend on height, age and
 * gender. getBodyStatus compares a value against fixed positions in that list, and
 * getPointerBoundaryList keeps the flagged ticks. getDegrees reduces the list to segment edges and
 * hands them to calculateDegress. The getLastOne* readers fetch the newest stored record and fall
 * back to zero when none exists, and most status branches then read zero as not measured.
 */
package com.peltevo.joiisports5.data.bodyDashBoard.viewmodel

import android.app.Application
import android.content.Context
import android.util.Log

import measure.MeasureType2

import com.peltevo.healthcenter.api.UserRestHRDailyReptApi
import com.peltevo.healthcenter.api.user.UserHrrRawDataApi
import com.peltevo.healthcenter.api.user.UserRestHrRawDataApi
import com.peltevo.healthcenter.api.user.UserSleepApi
import com.peltevo.healthcenter.enums.TimeSlot
import com.peltevo.healthcenter.enums.api.Gender
import com.peltevo.joiisports.bodydashboard.pojo.BloodLipids
import com.peltevo.joiisports.bodydashboard.pojo.BloodPressure
import com.peltevo.joiisports.bodydashboard.pojo.BloodSugar
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat
import com.peltevo.joiisports.bodydashboard.pojo.BodyShape
import com.peltevo.joiisports.bodydashboard.pojo.BoundaryValue
import com.peltevo.joiisports.bodydashboard.pojo.UricAcid
import com.peltevo.joiisports.pojo.BodyDashboardValue
import com.peltevo.joiisports.resolver.DailyRecordResolver
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.resolver.RestHeartRateResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.R
import com.peltevo.joiisports5.data.bodyDashBoard.RMSSD
import com.peltevo.joiisports5.data.bodyDashBoard.SDNN
import com.peltevo.joiisports5.data.users.model.UserDailyStress
import com.peltevo.joiisports5.data.users.repository.UserDailyStressRepository

/**
 * 处理体征数据，并带入权重，得到当前状态
 * */
class BodyDashBoardViewModel {

    /**
     * Log tag built from the class's simple name; only the HRV_RMSSD debug lines in getBodyStatus
     * and getBoundaryValue use it.
     */
    val TAG = BodyDashBoardViewModel::class.java.simpleName

    /**
     * Serves every branch of getLastOneValue; one instance is created with this object and reused
     * across calls.
     */
    var physiologicalInfoResolver = PhysiologicalInfoResolver()
    /**
     * Serves getLastOneRestHR, getLastOneHrDropDownIn2Mins, getLastOneSDNN and getLastOneRMSSD,
     * each of which asks it for a different latest record.
     */
    var restHeartRateResolver = RestHeartRateResolver()

    /**
     * 获取最新的某个维度的体征数据
     *
     * @param viewType 当前维度类型
     * */
    fun getLastOneValue(context: Context, viewType: MeasureType2): Number {

        // Each branch asks the resolver for the newest record of one group, casts its
        // measureDataValue to that group's model and reads a single field. A missing record or a
        // null field yields zero, which most getBodyStatus branches report as not measured.
        // Pressure, lipid and BLOOD_SUGAR_LIMOSIS branches fall back to Int 0, while uric acid,
        // body-fat and body-shape branches fall back to Float 0f, so callers should convert the
        // returned Number with toFloat() before comparing it.
        when (viewType) {
            //收缩压
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> {
                // The safe call stops at a null record, and casting null to the nullable model
                // type keeps lastValue null, so the else branch returns 0 instead of throwing.
                val lastValue =
                    physiologicalInfoResolver.getLastBloodPressure(context, viewType)?.measureDataValue as BloodPressure?
                return if (lastValue != null && lastValue.systolicBloodPressure != null) {
                    lastValue.systolicBloodPressure
                } else {
                    0
                }
            }
            // Uses the same record lookup as the systolic branch, with the same viewType passed
            // through; only the field that is read differs.
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> {
                val lastValue =
                    physiologicalInfoResolver.getLastBloodPressure(context, viewType)?.measureDataValue as BloodPressure?
                return if (lastValue != null && lastValue.diastolicBloodPressure != null) {
                    lastValue.diastolicBloodPressure
                } else {
                    0
                }
            }
            // Total cholesterol, HDL, LDL and triglycerides all read fields of the same lipid
            // record, so one stored measurement feeds all four branches.
            MeasureType2.TOTAL_CHOLESTEROL -> {
                val lastValue =
                    physiologicalInfoResolver.getLastBloodLipids(context, viewType)?.measureDataValue as BloodLipids?
                return if (lastValue != null && lastValue.totalCholesterol != null) {
                    lastValue.totalCholesterol
                } else {
                    0
                }
            }
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> {
                val lastValue =
                    physiologicalInfoResolver.getLastBloodLipids(context, viewType)?.measureDataValue as BloodLipids?
                return if (lastValue != null && lastValue.highDensityLipoproteinCholesterol != null) {
                    lastValue.highDensityLipoproteinCholesterol
                } else {
                    0
                }
            }
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> {
                val lastValue =
                    physiologicalInfoResolver.getLastBloodLipids(context, viewType)?.measureDataValue as BloodLipids?
                return if (lastValue != null && lastValue.lowDensityLipoproteinCholesterol != null) {
                    lastValue.lowDensityLipoproteinCholesterol
                } else {
                    0
                }
            }
            MeasureType2.TRIGLYCERIDES -> {
                val lastValue =
                    physiologicalInfoResolver.getLastBloodLipids(context, viewType)?.measureDataValue as BloodLipids?
                return if (lastValue != null && lastValue.triglycerides != null) {
                    lastValue.triglycerides
                } else {
                    0
                }
            }

            // Only BLOOD_SUGAR_LIMOSIS reads the sugar record here. BLOOD_SUGAR,
            // BLOOD_SUGAR_AFTER_MEAL and the other sugar types are not listed, so they return 0
            // from the else branch.
            MeasureType2.BLOOD_SUGAR_LIMOSIS -> {
                val lastValue =
                    physiologicalInfoResolver.getLastBloodSugar(context, viewType)?.measureDataValue as BloodSugar?
                return if (lastValue != null && lastValue.bloodSugar != null) {
                    lastValue.bloodSugar
                } else {
                    0
                }
            }
            // From this branch on the fallback is Float 0f rather than Int 0.
            MeasureType2.URIC_ACID -> {
                val lastValue =
                    physiologicalInfoResolver.getLastUricAcid(context, viewType)?.measureDataValue as UricAcid?
                return if (lastValue != null && lastValue.uricAcid != null) {
                    lastValue.uricAcid
                } else {
                    0f
                }
            }
            // BMI, BODY_FAT and SKELETAL_MUSCLE read three different fields of one body-fat
            // record.
            MeasureType2.BMI -> {
                val lastValue =
                    physiologicalInfoResolver.getLastBodyFat(context, viewType)?.measureDataValue as BodyFat?
                return if (lastValue != null && lastValue.bmi != null) {
                    lastValue.bmi
                } else {
                    0f
                }
            }
            MeasureType2.BODY_FAT -> {
                val lastValue =
                    physiologicalInfoResolver.getLastBodyFat(context, viewType)?.measureDataValue as BodyFat?
                return if (lastValue != null && lastValue.bodyFat != null) {
                    lastValue.bodyFat
                } else {
                    0f
                }
            }
            // Waist-hip ratio and waist circumference read two fields of the same body-shape
            // record.
            MeasureType2.WAIST_HIP_RATIO -> {
                val lastValue =
                    physiologicalInfoResolver.getLastBodyShape(context, viewType)?.measureDataValue as BodyShape?
                return if (lastValue != null && lastValue.waistHipRatio != null) {
                    lastValue.waistHipRatio
                } else {
                    0f
                }
            }
            MeasureType2.WAIST_CIRCUMFERENCE -> {
                val lastValue =
                    physiologicalInfoResolver.getLastBodyShape(context, viewType)?.measureDataValue as BodyShape?
                return if (lastValue != null && lastValue.waist != null) {
                    lastValue.waist
                } else {
                    0f
                }
            }
            MeasureType2.SKELETAL_MUSCLE -> {
                val lastValue =
                    physiologicalInfoResolver.getLastBodyFat(context, viewType)?.measureDataValue as BodyFat?
                return if (lastValue != null && lastValue.skeletalMuscle != null) {
                    lastValue.skeletalMuscle
                } else {
                    0f
                }
            }
            else -> return 0
        }
    }

    /**
     * 计算走势图需要的数据
     */
    fun getPointerBoundaryList(
        viewType: MeasureType2,
        height: Float = 0f,
        age: Int = 0,
        gender: Gender = Gender.M
    ): ArrayList<Float> {
        // Gets its ticks from getBoundaryValue and keeps only the entries flagged
        // isShowValueOnBoard, in list order. For BLOOD_PRESSURE_SYSTOLIC that gives [90, 120]. For
        // a type whose boundary list is empty, the result is an empty list.
        val pointerBoundaryList = ArrayList<Float>()
        // Pass the same height, age and gender that getBodyStatus and getDegrees receive;
        // otherwise the chart ticks come from a different threshold table than the status and the
        // pointer.
        val boundaryValues: ArrayList<BoundaryValue> =
            getBoundaryValue(viewType = viewType, height = height, age = age, gender = gender)
        for (index in boundaryValues.indices) {
            if (boundaryValues[index].isShowValueOnBoard) {
                pointerBoundaryList.add(boundaryValues[index].value)
            }
        }
        return pointerBoundaryList
    }

    /**
     * 계산 BodyStatus
     *
     * @param context 上下文
     * @param viewType 当前维度类型
     *
     * 这里当前状态展示分基准值，统一实现接口，基准值应该被处理成如下结构
     *1. 便于打算图
     *2. 便于界面显示
     */
    fun getBodyStatus(
        context: Context,
        viewType: MeasureType2,
        currentValue: Float,
        height: Float = 0f,
        age: Int = 0,
        gender: Gender = Gender.M
    ): BodyDashboardValue {
        // A fresh result is built on every call. Fields that a branch does not assign keep
        // BodyDashboardValue's own defaults, so types that only get a unit come back without a
        // status, colour or area.
        val result = BodyDashboardValue()
        // Every threshold branch below reads fixed positions in this list. The list for each type
        // must therefore keep its length and ascending order: adding or removing an entry in
        // getBoundaryValue shifts every index used here.
        val boundaryValues: ArrayList<BoundaryValue> =
            getBoundaryValue(viewType = viewType, height = height, age = age, gender = gender)
        // The value is stored unchanged; only the labels, colour and icon depend on which band it
        // falls into.
        result.value = currentValue
        // Cleared before the when, so branches that never assign alertImageId show no warning
        // icon. These include HRV_SDNN, the upper stress bands and the upper VO2MAX bands.
        result.alertImageId = 0
        // Most branches follow one pattern: an optional zero check for not measured, then strict
        // less-than tests against rising boundaries. Because the tests are strict, a value equal
        // to a boundary falls into the higher band. valueInWhichArea groups bands for display and
        // does not equal the boundary index.
        when (viewType) {
            // The list here is [0, 90, 120, 140, 160, 180]. Example: 130 fails <90 and <120 but
            // passes <140, so it gets area 3, the high_blood status and the warning. A value of
            // exactly 120 lands in the same band because the test is strict.
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> {
                result.valueUnit = context.getString(R.string.mmhg)
                val outOfRangeMessage = context.getString(R.string.out_of_blood_range_on_board_hint)
                // Zero is the fallback from getLastOneValue, so it is reported as not measured
                // before any threshold test. This check must stay first; otherwise zero would be
                // read as below the 90 boundary.
                if (currentValue == 0f) {//异常－未测量
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[1].value) {//异常分支1
                    // Any value from just above 0 up to under 90 gets this band, with the warning
                    // icon and the shared out-of-range hint.
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.lower_blood)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else if (currentValue < boundaryValues[2].value) {//正常
                    // The only band without a warning: from 90 up to under 120.
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.normal)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[3].value) {//异常分支2
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.high_blood)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else if (currentValue < boundaryValues[4].value) {//异常分支3
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.hypertension_legrec)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else {//异常分支4
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.hypertension_legrec)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                }
            }
            // Same band layout as systolic, over [0, 60, 80, 90, 100, 120], but with its own hint
            // string. Example: 85 fails <80 and passes <90, giving area 3 with high_blood. The low
            // band uses a different colour resource than in systolic.
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> {
                result.valueUnit = context.getString(R.string.mmhg)
                val outOfRangeMessage = context.getString(R.string.out_of_dia_range_on_board_hint)
                if (currentValue == 0f) {//异常－未测量
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[1].value) {//异常分支1
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.lower_blood)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else if (currentValue < boundaryValues[2].value) {//正常
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.normal)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[3].value) {//异常分支2
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.high_blood)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else if (currentValue < boundaryValues[4].value) {//异常分支3
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.hypertension_legrec)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else {//异常分支4
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.hypertension_legrec)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                }
            }
            // The list is [0, 200, 240, 400], and the normal band sits at the bottom. Below 200 is
            // normal; 200 up to under 240 is area 2 with a warning; 240 and above is area 3.
            // Example: 220 gives area 2.
            MeasureType2.TOTAL_CHOLESTEROL -> {
                result.valueUnit = context.getString(R.string.mmol_l)
                val outOfRangeMessage = context.getString(R.string.out_of_blood_l_hint)
                if (currentValue == 0f) {//异常－未测量
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[1].value) {//正常
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.normal)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[2].value) {//异常分支1
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.high_blood)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else {//异常分支2
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.hypertension_legrec)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                }
            }
            // Here the low side is the concern. Below 40 warns with not_so_good. 40 through 60
            // inclusive, because the second test is <=, is the good_less band with a warning. Only
            // values above 60 count as normal. There is no zero check, so a missing reading of 0
            // lands in the lowest warning band.
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> {
                result.valueUnit = context.getString(R.string.mmol_l)
                val outOfRangeMessage = context.getString(R.string.out_of_blood_m_hint)
                val formatOutOfRangeMessage =
                    String.format(outOfRangeMessage, boundaryValues[1].value.toInt())
                if (currentValue < boundaryValues[1].value) {//异常－偏低
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_so_good)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                } else if (currentValue <= boundaryValues[2].value) {//异常－边缘
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.good_less)
                    result.valueColor = R.color.color_57f197
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                } else {//正常
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.normal)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                }
            }

            // Four bands over [0, 100, 130, 160, 260]. Only 160 and above sets the warning icon
            // and hint, and the area numbers run 1, 1, 1, 2. Example: 140 passes <160 and gets
            // high_blood without an icon.
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> {
                result.valueUnit = context.getString(R.string.mmol_l)
                val outOfRangeMessage = context.getString(R.string.out_of_blood_lm_hint)
                if (currentValue < boundaryValues[1].value) {//正常
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.normal)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[2].value) {//异常分支1
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.good_less)
                    result.valueColor = R.color.color_57f197
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[3].value) {//异常分支2
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.high_blood)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = 0
                } else {//异常分支3
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.hypertension_legrec)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                }
            }
            // Over [0, 70, 100, 126]: below 70 is low, 70 up to under 100 is normal, 100 up to
            // under 126 is high, and 126 or more gets hypertension_legrec. Example: 110 gives area
            // 3 with the warning.
            MeasureType2.BLOOD_SUGAR_LIMOSIS -> {
                result.valueUnit = context.getString(R.string.mmol_l)
                val outOfRangeMessage = context.getString(R.string.out_of_blood__hint)
                if (currentValue == 0f) {//异常－未测量
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[1].value) {//异常分支1
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.lower_blood)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else if (currentValue < boundaryValues[2].value) {//正常
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.normal)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[3].value) {//异常分支2
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.high_blood)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else {//异常分支3
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.hypertension_legrec)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                }
            }

            // Two bands split at entry 1, which is 6 for F and 7 otherwise. The test is <=, so a
            // value equal to that entry is still normal. There is no zero check, so 0 also reads
            // as normal.
            MeasureType2.URIC_ACID -> {
                result.valueUnit = context.getString(R.string.mmol_l)
                val outOfRangeMessage = context.getString(R.string.out_of_u_electrolyte_acid_hint)
                // Entry 1 is inserted into the hint through the shared value formatter rather than
                // toInt, so any decimals that formatter allows are kept.
                val formatOutOfRangeMessage = String.format(
                    outOfRangeMessage,
                    AppUtils.getValueFormat().format(boundaryValues[1].value)
                )
                if (currentValue <= boundaryValues[1].value) {//正常
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.normal)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else {//异常
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.hypertension_legrec)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                }
            }
            //BMI
            MeasureType2.BMI -> {
                // BMI has no unit string. The list is [10, 15, 18.5, 24, 27, 30, 35, 40], and only
                // indices 1 to 6 are tested, so 10 and 40 only bound the gauge. Example: 22 fails
                // <15 and <18.5 and passes <24, giving area 2 with mbi_status0.
                result.valueUnit = ""
                val outOfRangeMessage = context.getString(R.string.out_of_bmi_hint)
                if (currentValue == 0f) {//异常－未测量
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[1].value) {//极轻
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.mbi_status1)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else if (currentValue < boundaryValues[2].value) {//偏轻
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.mbi_status1)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else if (currentValue < boundaryValues[3].value) {//正常
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.mbi_status0)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[4].value) {//超重
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.mbi_statu_4)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else if (currentValue < boundaryValues[5].value) {//肥胖
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.mbi_statu_2)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else if (currentValue < boundaryValues[6].value) {//肥胖
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.mbi_statu_3)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else {//重度肥胖
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.mbi_statu_1)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                }
            }
            //BODY_FAT
            MeasureType2.BODY_FAT -> {
                // Thresholds depend on age and gender. For a man aged 25 the list is [0, 5, 14,
                // 20, 45], so the hint shows 14 and 20. Example: 10 fails <5 and passes <14,
                // giving the low band in area 1.
                result.valueUnit = context.getString(R.string.percent_sign)
                val outOfRangeMessage = context.getString(R.string.out_of_body_rang_hint)
                val formatOutOfRangeMessage =
                    String.format(
                        outOfRangeMessage,
                        boundaryValues[2].value.toInt(),
                        boundaryValues[3].value.toInt()
                    )
                if (currentValue == 0f) {//异常－未测量
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[1].value) {//极低
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_so_good)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                } else if (currentValue < boundaryValues[2].value) {//偏低
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.lower_blood)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                } else if (currentValue < boundaryValues[3].value) {//正常
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.body_fat_standard)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else {//肥胖
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.obesity)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                }
            }
            //BODY_AGE
            MeasureType2.BODY_AGE -> {
                // BODY_AGE, BMR and VISCERAL_FAT only get a unit. Their boundary lists are empty,
                // so no branch here may index them.
                result.valueUnit = context.getString(R.string.year_hint)
            }
            // BMR
            MeasureType2.BMR -> {
                result.valueUnit = context.getString(R.string.kcal)
            }
            //VISCERAL_FAT
            MeasureType2.VISCERAL_FAT -> {
                result.valueUnit = context.getString(R.string.visceral_fat_unit)
            }
            //WAIST_HIP_RATIO
            MeasureType2.WAIST_HIP_RATIO -> {
                // Reuses the uric acid hint string, with entry 1 inserted via the value formatter.
                // Example: a man's 0.92 fails <0.9 and goes to area 2 with obesity and the
                // warning.
                result.valueUnit = ""
                val outOfRangeMessage = context.getString(R.string.out_of_u_electrolyte_acid_hint)
                val formatOutOfRangeMessage =
                    String.format(outOfRangeMessage, AppUtils.getValueFormat().format(boundaryValues[1].value))
                if (currentValue == 0f) {//异常－未测量
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[1].value) {//正常
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_bad)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else {//肥胖
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.obesity)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                }
            }
            //WAIST_CIRCUMFERENCE
            MeasureType2.WAIST_CIRCUMFERENCE -> {
                // Split at 80 for F and 90 otherwise; the hint shows that value as an integer.
                // There is no zero check, so a missing 0 reads as the normal band.
                result.valueUnit = context.getString(R.string.cm)
                val outOfRangeMessage = context.getString(R.string.out_range_wdcf_hint)
                val formatOutOfRangeMessage =
                    String.format(outOfRangeMessage, boundaryValues[1].value.toInt())
                if (currentValue < boundaryValues[1].value) {//正常
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_bad)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else {//偏高
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.hypertension)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                }
            }

            //SKELETAL_MUSCLE
            MeasureType2.SKELETAL_MUSCLE -> {
                // Entries 1 to 3 come from the age and gender table; for a man aged 25 they are
                // 37.9, 42.4 and 46.8. Example: 40 gets area 1 with not_bad, and 50 gets area 3
                // with great. getBoundaryValue returns an empty list for a negative age, and these
                // branches then have no entry 1, so the age must not be negative for this type.
                result.valueUnit = context.getString(R.string.percent_sign)
                if (currentValue == 0f) {//异常－未测量
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[1].value) {//低
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.low_two)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[2].value) {
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_bad)
                    result.valueColor = R.color.color_41d2cd
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[3].value) {
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.vo2max_status6)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else {//高
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.great)
                    result.valueColor = R.color.color_da699c
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = ""
                }
            }

            // 甘油三酯
            MeasureType2.TRIGLYCERIDES -> {
                // Over [0, 150, 200, 500, 650]. Only values of 500 or more warn and set the hint,
                // and that band jumps to area 3 while the three lower bands all use area 1.
                result.valueUnit = context.getString(R.string.mmol_l)
                val outOfRangeMessage = context.getString(R.string.out_of_triglycerides_hint)
                if (currentValue < boundaryValues[1].value) {//正常
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.normal)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[2].value) {
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.high_blood)
                    result.valueColor = R.color.color_orange
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[3].value) {
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.hypertension_legrec)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = 0
                } else {
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.not_good)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                }
            }

            //STRESS_ALL_DAY
            MeasureType2.STRESS_ALL_DAY, MeasureType2.STRESS_AWAKE_TIME -> {
                // Entry 1 is never tested. A value at or below 0 is not measured, and anything
                // above 0 and under 2 is the first band. Example: 2.5 fails <2 and passes <3,
                // giving area 2 with stress_status1. The top two bands do not assign alertImageId,
                // so it stays 0.
                result.valueUnit = ""
                if (currentValue <= boundaryValues[0].value) {//异常－未测量
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[2].value) {
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.stress_status2)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[3].value) {
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.stress_status1)
                    result.valueColor = R.color.color_57f197
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[4].value) {
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.stress_status3)
                    result.valueColor = R.color.color_fcc337
                    result.valueOutOfRangeMessage = ""
                } else {
                    result.valueInWhichArea = 4
                    result.valueStatus = context.getString(R.string.stress_status4)
                    result.valueColor = R.color.color_f889b9
                    result.valueOutOfRangeMessage = ""
                }
            }

            //SLEEP_ADVICE
            MeasureType2.SLEEP_ADVICE -> {
                // Over [0, 1, 2, 3], only entries 2 and 3 are tested: under 2 gives status1, under
                // 3 gives status2, and 3 or more gives status3. No band sets the warning icon.
                result.valueUnit = ""
                if (currentValue == 0f) {//异常－未测量
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[2].value) {
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.sleep_advice_status1)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[3].value) {
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.sleep_advice_status2)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = 0
                } else {
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.sleep_advice_status3)
                    result.valueColor = R.color.color_41d2cd
                    result.valueOutOfRangeMessage = ""
                }
            }

            //EASY_DOCTOR_ECG
            MeasureType2.EASY_DOCTOR_ECG -> {
                // Same layout as SLEEP_ADVICE over [0, 1, 2, 3], but the statuses run status0,
                // status2, status1 as the value rises, and no band sets the warning icon.
                result.valueUnit = ""
                if (currentValue == 0f) {//异常－未测量
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[2].value) {
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.easy_doctor_ecg_status0)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[3].value) {
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.easy_doctor_ecg_status2)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else {
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.easy_doctor_ecg_status1)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = 0
                }
            }

            //体重
            //WEIGHT
            MeasureType2.WEIGHT -> {
                // The list is BMI-style cut-offs multiplied by height squared, so height must be
                // passed; with the default 0 every entry is 0 and any non-zero weight falls to the
                // last band. For height 170 the entries are 43.35, 53.465, 69.36, 78.03, 86.7 and
                // 101.15. Example: 60 kg gives area 2, and the hint shows 53.465 and 69.36 through
                // the value formatter.
                result.valueUnit = context.getString(R.string.kg)
                val outOfRangeMessage = context.getString(R.string.out_of_weight_hint)
                val formatOutOfRangeMessage =
                    String.format(
                        outOfRangeMessage,
                        AppUtils.getValueFormat().format(boundaryValues[1].value),
                        AppUtils.getValueFormat().format(boundaryValues[2].value)
                    )
                // Unlike most branches, this one tests entry 0 as a real boundary, so all six
                // entries, indices 0 to 5, are read.
                if (currentValue == 0f) {//异常－未给体重
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[0].value) {//重度偏瘦
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.mbi_status1)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                } else if (currentValue < boundaryValues[1].value) {//偏瘦
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.mbi_status1)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                } else if (currentValue < boundaryValues[2].value) {//标准
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.mbi_status0)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[3].value) {//超重
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.mbi_statu_4)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                } else if (currentValue < boundaryValues[4].value) {//肥胖
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.mbi_statu_2)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                } else if (currentValue < boundaryValues[5].value) {//重度肥胖
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.mbi_statu_3)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                } else {//极重度肥胖
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.mbi_statu_1)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                }
            }

            //胰岛素
            MeasureType2.DIABETES_INSULIN -> {
                // Over [0, 6, 27, 33]: below 6 is low, below 27 is normal, 27 and above is high.
                // The low band does not assign alertImageId, so it keeps the 0 from the start.
                result.valueUnit = context.getString(R.string.uiu_ml)
                if (currentValue == 0f) {//异常－无数据
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[1].value) {//低
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_so_good)
                    result.valueColor = R.color.color_f889b9
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[2].value) {//正常
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.normal)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else {//高
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.high_blood)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = ""
                }
            }

            //RESPIRATION
            MeasureType2.RESPIRATION -> {

                // There is no zero check; the entries are [0, 10, 25, 40], and values from 10 up
                // to under 25 are normal.
                result.valueUnit = context.getString(R.string.per_minute)
                // A new AnalysisViewModel is built on each call. Its text, computed from age and
                // the value truncated to Int, becomes the hint in every band, including the normal
                // one.
                val outOfRangeMessage = AnalysisViewModel().RespirationAnalysis(
                    context,
                    age, currentValue.toInt()
                )

                if (currentValue < boundaryValues[1].value) {//低
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.low)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else if (currentValue < boundaryValues[2].value) {//正常
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.stress_status_normal)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else {//高
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.stress_status_high)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                }
            }

            //LIVER_FUNCTION_INDEX_GOT
            MeasureType2.LIVER_FUNCTION_INDEX_GOT -> {
                // GOT and GPT share [0, 10, 40, 50]: under 10 is low, under 40 is normal, and 40
                // and above is high. Every band sets an empty hint.
                result.valueUnit = context.getString(R.string.u_l)
                if (currentValue < boundaryValues[1].value) {//低
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_so_good)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[2].value) {//正常
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.stress_status_normal)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else {//高
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.hypertension_legrec)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = ""
                }
            }

            //LIVER_FUNCTION_INDEX_GPT
            MeasureType2.LIVER_FUNCTION_INDEX_GPT -> {
                // Same bands, statuses and colours as LIVER_FUNCTION_INDEX_GOT.
                result.valueUnit = context.getString(R.string.u_l)
                if (currentValue < boundaryValues[1].value) {//低
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_so_good)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[2].value) {//正常
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.stress_status_normal)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else {//高
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.hypertension_legrec)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = ""
                }

            }

            MeasureType2.KIDNEY_FUNCTION_CREATININE -> {
                // Gender-dependent limits: 0.6 and 1.1 for F, 0.7 and 1.3 otherwise. The unit is
                // the same mmol_l string used for the lipids.
                result.valueUnit = context.getString(R.string.mmol_l)
                if (currentValue < boundaryValues[1].value) {//低
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.lower_blood)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[2].value) {//正常
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.stress_status_normal)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else {//高
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.hypertension_legrec)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = ""
                }

            }

            MeasureType2.DIABETES_HBA1C -> {
                // Over [0, 5.7, 6.5, 7.3]. Example: 6.0 fails <5.7 and passes <6.5, giving area 2
                // with the bloodsugar status and the warning.
                result.valueUnit = context.getString(R.string.percent_sign)

                if (currentValue == 0f) { // 未测量
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[1].value) {//标准
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.normal)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[2].value) {
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.bloodsugar)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = ""
                } else {
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.diabetes)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = ""
                }

            }

            MeasureType2.DIABETES_HOMAIR -> {
                // Over [0, 1.5, 2, 3.5]. Example: exactly 2.0 fails <2 and falls to area 3,
                // because the tests are strict.
                result.valueUnit = ""

                if (currentValue == 0f) { // 未测量
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[1].value) {//标准
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.normal)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[2].value) {
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.high_blood)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = ""
                } else {
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.hypertension_legrec)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = ""
                }

            }

            MeasureType2.HRV_RMSSD -> {
                // Debug log of the value and the whole list, which comes from RMSSD.getRmssdRange.
                Log.d(TAG, "currentValue:$currentValue  boundaryValue:$boundaryValues")
                result.valueUnit = context.getString(R.string.hrv_ms)
                // Entries 1 and 2 split low, normal and high; entries 0 and 3 only bound the
                // gauge. Both upper bands use the same colour and no icon. No hint is assigned in
                // any band.
                if (currentValue < boundaryValues[1].value) {//低
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.hvv_low)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                } else if (currentValue < boundaryValues[2].value) {//正常
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.hvv_normal_level2)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else {//高
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.hvv_normal_level3)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                }
            }

            MeasureType2.HRV_SDNN -> {
                // Only area, colour and icon are set; valueStatus keeps its default. Values under
                // entry 1 share area 1, and everything from entry 1 up shares area 2.
                result.valueUnit = context.getString(R.string.hrv_ms)
                if (currentValue < boundaryValues[0].value) {
                    result.valueInWhichArea = 1
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[1].value) {
                    result.valueInWhichArea = 1
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[2].value) {
                    result.valueInWhichArea = 2
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else {
                    result.valueInWhichArea = 2
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                }
            }
            MeasureType2.HRR_DROP_DOWN_2_MINS -> {
                // Over [0, 22, 53, 59, 66, 80]. Only a value under 22 warns, and only that band
                // builds the hint with 22 inserted. Every value from 53 up gets identical
                // hrr_status_3 fields. Example: 30 gives area 2 with hrr_status_2.
                result.valueUnit = context.getString(R.string.hrr_bpm)

                if (currentValue == 0f) { // 未给HRR
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[1].value) {
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.hrr_status_1)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    val outOfRangeMessage = context.getString(R.string.out_of_hrr_hint)
                    val formatOutOfRangeMessage =
                        String.format(
                            outOfRangeMessage,
                            boundaryValues[1].value.toInt()
                        )
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                } else if (currentValue < boundaryValues[2].value) {
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.hrr_status_2)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[3].value) {
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.hrr_status_3)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[4].value) {
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.hrr_status_3)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else {
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.hrr_status_3)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                }
            }
            MeasureType2.HRR_HALF_LIFE -> {
                // HRR_HALF_LIFE and HEART_BEAT only get a unit; their boundary lists are empty.
                result.valueUnit = context.getString(R.string.hrr_s)
            }

            MeasureType2.HEART_BEAT -> {
                result.valueUnit = context.getString(R.string.hrr_bpm)
            }

            MeasureType2.BLOOD_SUGAR,
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL,
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE,
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE -> {
                // These blood sugar types have empty boundary lists and only receive the unit.
                // BLOOD_SUGAR_AFTER_MEAL has its own branch at the end.
                result.valueUnit = context.getString(R.string.mmol_l)
            }

            // 静息心率的异常判断
            MeasureType2.RESTING_HEART_RATE -> {
                // The list is [40, a, b, 100, 130], where a and b are chosen by age and gender,
                // and the hint shows a and b. For a man aged 20 (66, 74): 35 gets the abnormal
                // status, 50 stays in area 1 with a normal colour and no icon, 70 is area 2, 90 is
                // area 3 with the warning, and 110 is area 4.
                result.valueUnit = context.getString(R.string.hrr_bpm)
                val outOfRangeMessage =
                    context.getString(R.string.out_of_hr_hint)
                val formatOutOfRangeMessage =
                    String.format(
                        outOfRangeMessage,
                        boundaryValues[1].value.toInt(),
                        boundaryValues[2].value.toInt()
                    )
                if (currentValue == 0f) {//异常－未测量
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[1].value) {
                    result.valueInWhichArea = 1
                    // Inside the area-1 band, the fixed 40 at entry 0 separates the abnormal low
                    // from the acceptable low.
                    if (currentValue < boundaryValues[0].value) {
                        result.valueStatus = context.getString(R.string.rest_hr_status_abnormal)
                        result.valueColor = R.color.color_f889b9
                        result.alertImageId = R.mipmap.icon_warning
                        result.valueOutOfRangeMessage = formatOutOfRangeMessage
                    } else {
                        result.valueStatus = context.getString(R.string.not_good_better)
                        result.valueColor = R.color.color_41d2cd
                        result.alertImageId = 0
                    }
                } else if (currentValue < boundaryValues[2].value) {
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.hrr_status_2)
                    result.valueColor = R.color.color_57f197
                    result.alertImageId = 0
                } else if (currentValue < boundaryValues[3].value) {
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.hrr_status_1)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                } else {
                    result.valueInWhichArea = 4
                    result.valueStatus = context.getString(R.string.rest_hr_status_abnormal)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                }

            }

            //KIDNEY_FUNCTION_EGFR
            MeasureType2.KIDNEY_FUNCTION_EGFR -> {
                // Six entries [0, 15, 30, 60, 90, 120] give five tested bands plus a <0 guard.
                // Example: 45 fails <15 and <30 and passes <60, giving area 3 with lower_blood.
                // The zero branch sets no icon or hint, so it keeps the 0 icon from the start and
                // the default hint.
                result.valueUnit = ""
                if (currentValue == 0f) {// eGFR 未给值
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                } else if (currentValue < boundaryValues[0].value) {
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_good)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[1].value) {
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_good)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[2].value) {
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.not_so_good)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[3].value) {
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.lower_blood)
                    result.valueColor = R.color.color_57f197
                } else if (currentValue < boundaryValues[4].value) {
                    result.valueInWhichArea = 4
                    result.valueStatus = context.getString(R.string.good_less)
                    result.valueColor = R.color.color_41d2cd
                } else {
                    result.valueInWhichArea = 5
                    result.valueStatus = context.getString(R.string.not_bad)
                    result.valueColor = R.color.color_blue
                }
            }

            MeasureType2.VO2MAX -> {

                // Seven age- and gender-based entries. For a man aged 30 they are [30, 35, 40, 43,
                // 49, 57, 62], so 45 gives area 4 and 25 gives area 1 with vo2max_status1 and the
                // warning.
                result.valueUnit = context.getString(R.string.vo2max_hint)
                // getString inserts entry 2 through Float.toString, so the hint shows a value such
                // as 40.0 rather than an integer.
                val formatOutOfRangeMessage =
                    context.getString(
                        R.string.out_of_range_vo2max_hint,
                        boundaryValues[2].value.toString()
                    )
                // The zero branch sets no icon. Only the three bands below entry 2 show the
                // warning and the hint.
                if (currentValue == 0f) {
                    result.valueInWhichArea = 1
                    result.valueColor = R.color.color_bca2ff
                    result.valueStatus = context.getString(R.string.not_test)
                } else if (currentValue < boundaryValues[0].value) {
                    result.valueInWhichArea = 1
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueStatus = context.getString(R.string.vo2max_status1)
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                } else if (currentValue < boundaryValues[1].value) {
                    result.valueInWhichArea = 1
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueStatus = context.getString(R.string.vo2max_status2)
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                } else if (currentValue < boundaryValues[2].value) {
                    result.valueInWhichArea = 2
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueStatus = context.getString(R.string.vo2max_status3)
                    result.valueOutOfRangeMessage = formatOutOfRangeMessage
                } else if (currentValue < boundaryValues[3].value) {
                    result.valueInWhichArea = 3
                    result.valueColor = R.color.color_57f197
                    result.valueStatus = context.getString(R.string.vo2max_status4)
                } else if (currentValue < boundaryValues[4].value) {
                    result.valueInWhichArea = 4
                    result.valueColor = R.color.color_41d2cd
                    result.valueStatus = context.getString(R.string.vo2max_status5)
                } else if (currentValue < boundaryValues[5].value) {
                    result.valueInWhichArea = 5
                    result.valueColor = R.color.color_da699c
                    result.valueStatus = context.getString(R.string.vo2max_status6)
                } else {
                    result.valueInWhichArea = 6
                    result.valueColor = R.color.color_blue
                    result.valueStatus = context.getString(R.string.vo2max_status7)
                }
            }

            MeasureType2.OXIMETRY -> {
                // Unlike the other types, a zero value here shows the warning icon and the hint.
                result.valueUnit = context.getString(R.string.spo2_percent)
                val outOfRangeMessage = context.getString(R.string.deedcx_hint)
                if (currentValue == 0f) {//异常－未测量
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_f889b9
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else if (currentValue < boundaryValues[1].value) {//严重低氧
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.deedcdx_100)
                    result.valueColor = R.color.color_f889b9
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else if (currentValue < boundaryValues[2].value) {//中度低氧
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.deedcx_9_95)
                    result.valueColor = R.color.color_fcc337
                } else if (currentValue < boundaryValues[3].value) {//轻度低氧
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.deedcx_95_100)
                    result.valueColor = R.color.color_57f197
                } else if (currentValue >= boundaryValues[3].value && currentValue <= boundaryValues[4].value) {//正常
                    result.valueInWhichArea = 4
                    result.valueStatus = context.getString(R.string.deedcx_100)
                    result.valueColor = R.color.color_41d2cd
                } else {
                    result.valueColor = R.color.color_bca2ff
                }
            }

            // 餐后血糖检测
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL -> {
                // Its list is only [80, 140], so entries 0 and 1 are the two cut-offs. Example:
                // 160 gives area 3 with the warning. getDegrees returns 0 for this type.
                result.valueUnit = context.getString(R.string.mmol_l)
                val outOfRangeMessage = context.getString(R.string.out_of_blood_sugar_out_hint)
                if (currentValue == 0f) {//异常－未测量
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.not_test)
                    result.valueColor = R.color.color_bca2ff
                    result.alertImageId = 0
                    result.valueOutOfRangeMessage = ""
                } else if (currentValue < boundaryValues[0].value) {//异常分支1
                    result.valueInWhichArea = 1
                    result.valueStatus = context.getString(R.string.lower_blood)
                    result.valueColor = R.color.color_fcc337
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                } else if (currentValue < boundaryValues[1].value) {//正常
                    result.valueInWhichArea = 2
                    result.valueStatus = context.getString(R.string.normal)
                    result.valueColor = R.color.color_41d2cd
                    result.alertImageId = 0
                } else {//异常分支2
                    result.valueInWhichArea = 3
                    result.valueStatus = context.getString(R.string.hypertension_legrec)
                    result.valueColor = R.color.color_f889b9
                    result.alertImageId = R.mipmap.icon_warning
                    result.valueOutOfRangeMessage = outOfRangeMessage
                }
            }
            else -> {
            }
        }

        // Returned even when no branch matched; types in the empty else come back with only value
        // and alertImageId set.
        return result
    }

    /**
     * 根据当前体征根据基准值按照梯度给出角度值
     *
     *
     * @param currentValue 当前体征
     * @param viewType 当前维度类型
     */
    fun getDegrees(
        currentValue: Number,
        viewType: MeasureType2,
        height: Float = 0f,
        age: Int = 0,
        gender: Gender = Gender.M
    ): Float {
        // A Float zero, the not-measured value, returns 0 before any boundary list is built.
        if (currentValue == 0f) return 0f
        //刻度基准值
        val boundaryValues: ArrayList<BoundaryValue> =
            getBoundaryValue(viewType = viewType, height = height, age = age, gender = gender)
        // Gauge edges. The first and last entries are always kept even when unflagged, and every
        // flagged entry is added, so n segments need n+1 edges. For systolic this gives [0, 90,
        // 120, 180].
        val valuesIndicator = ArrayList<Float>()

        for (i in boundaryValues.indices) {
            // Forcing the first and last index means the gauge always spans the whole list;
            // unflagged inner entries are dropped.
            if ((i == 0 || i == boundaryValues.size - 1 || boundaryValues[i].isShowValueOnBoard)) {
                valuesIndicator.add(boundaryValues[i].value)
            }
        }


        //隶属度
        val degreesBoundaryForTwoRangesOfWeight = floatArrayOf(52f, 75f, 52f)

        // Each array, including the three-part one above, gives the sweep in degrees of successive
        // segments. Its length should equal the number of edges minus one for every type that uses
        // it, since calculateDegress reads edge index+1 for each entry. The arrays sum to 179 or
        // 180.
        val degreesBoundaryForTwoRanges = floatArrayOf(90f, 90f)
        val degreesBoundaryForSixRanges = floatArrayOf(15F, 37F, 37F, 37F, 36F, 17F)
        val degreesBoundaryForFiveRanges = floatArrayOf(36F, 36F, 36F, 36F, 36F)
        val degreesBoundaryForFourRanges = floatArrayOf(45F, 45F, 45F, 45F)
        val degreesBoundaryForFourRanges2 = floatArrayOf(45F, 45F, 45F, 45F)
        val degreesBoundaryForThreeRanges = floatArrayOf(60F, 60F, 60F)
        val degreesBoundaryForThreeRanges2 = floatArrayOf(60F, 60F, 60F)
        val degreesBoundaryForFourRanges3 = floatArrayOf(45F, 45F, 45F, 45F)

        // Each type is routed to the array that matches its edge count. BLOOD_PRESSURE_DIASTOLIC
        // and the types listed near the end return 0.
        when (viewType) {
            // Resting heart rate keeps all five entries and uses four equal 45 degree parts. For a
            // man aged 20 the edges are [40, 66, 74, 100, 130], so 70 sits 4 of 8 units into the
            // second part: 45 + 22.5 = 67.5.
            MeasureType2.RESTING_HEART_RATE -> return calculateDegress(
                currentValue.toFloat(),
                valuesIndicator,
                degreesBoundaryForFourRanges
            )
            // Systolic edges are [0, 90, 120, 180] with parts of 52, 75 and 52 degrees. 100 gives
            // 52 + 10 × 75/30 = 77, 150 gives 127 + 30 × 52/60 = 153, and 200 returns the capped
            // 173.
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForTwoRangesOfWeight
                )
            }
            // HOMAIR edges are [0, 1.5, 2, 3.5]. Example: 1.75 gives 52 + 0.25 × 75/0.5 = 89.5.
            MeasureType2.DIABETES_HOMAIR -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForTwoRangesOfWeight
                )
            }
            // HRR edges are [0, 22, 80] after its unflagged inner entries are dropped; 30 gives 90
            // + 8 × 90/58, about 102.4. SDNN uses its three range entries directly.
            MeasureType2.HRR_DROP_DOWN_2_MINS,
            MeasureType2.HRV_SDNN -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForTwoRanges
                )
            }
            // Total cholesterol edges are [0, 200, 240, 400]; HDL edges are [0, 40, 60, 100].
            MeasureType2.TOTAL_CHOLESTEROL,
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForTwoRangesOfWeight
                )
            }
            // Two equal halves split at the single flagged entry, for example a man's waist-hip
            // ratio edges [0, 0.9, 4].
            MeasureType2.WAIST_HIP_RATIO,
            MeasureType2.WAIST_CIRCUMFERENCE -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForTwoRanges
                )
            }
            // Male edges are [0, 7, 14]; 8 gives 90 + 1 × 90/7, about 102.9.
            MeasureType2.URIC_ACID -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForTwoRanges
                )
            }
            // LDL keeps all five entries [0, 100, 130, 160, 260] as four 45 degree parts.
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForFourRanges3
                )
            }
            // Edges are [0, 70, 100, 126]; 85 gives 52 + 15 × 75/30 = 89.5.
            MeasureType2.BLOOD_SUGAR_LIMOSIS -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForTwoRangesOfWeight
                )
            }
            // Edges are [10, 18.5, 24, 40], since only 18.5 and 24 are flagged inner entries; 22
            // gives 52 + 3.5 × 75/5.5, about 99.7. A BMI below 10 gives a negative offset and is
            // floored at 7.
            MeasureType2.BMI -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForTwoRangesOfWeight
                )
            }
            // For a man aged 25 the edges are [0, 14, 20, 45]; 17 gives 52 + 3 × 75/6 = 89.5.
            MeasureType2.BODY_FAT -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForTwoRangesOfWeight
                )
            }
            // For a man aged 25 the edges are [0, 37.9, 46.8, 84.7], because the tiny threshold is
            // unflagged; 40 gives about 52 + 2.1 × 75/8.9 ≈ 69.7. A negative age leaves the list
            // empty, so the age must not be negative here either.
            MeasureType2.SKELETAL_MUSCLE -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForTwoRangesOfWeight
                )
            }

            // Edges are [0, 150, 200, 500, 650], in four 45 degree parts.
            MeasureType2.TRIGLYCERIDES -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForFourRanges3
                )
            }
            // All five stress entries become edges [0, 1, 2, 3, 4], and the result is shifted down
            // by 20. So 2.5 gives 90 + 22.5 − 20 = 92.5, a tiny value gives 7 − 20 = −13, and the
            // cap becomes 153.
            MeasureType2.STRESS_ALL_DAY,
            MeasureType2.STRESS_AWAKE_TIME -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForFourRanges2
                ) - 20
            }

            // Edges are [0, 1, 2, 3], in three 60 degree parts, shifted by −30; 1.5 gives 60 + 30
            // − 30 = 60.
            MeasureType2.SLEEP_ADVICE -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForThreeRanges
                ) - 30
            }

            // Same edges, parts and −30 shift as SLEEP_ADVICE.
            MeasureType2.EASY_DOCTOR_ECG -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForThreeRanges2
                ) - 30
            }

            // Height-scaled edges: at height 170 they are [43.35, 53.465, 69.36, 101.15], so 60 kg
            // gives 52 + 6.535 × 75/15.895 ≈ 82.8. With height 0 all edges are 0 and any positive
            // weight returns 173.
            MeasureType2.WEIGHT -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForTwoRangesOfWeight
                ) //体重
            }
            // Insulin edges are [0, 6, 27, 33]; HbA1c edges are [0, 5.7, 6.5, 7.3].
            MeasureType2.DIABETES_INSULIN,
            MeasureType2.DIABETES_HBA1C -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForTwoRangesOfWeight
                )
            }
            // The respiration, liver and creatinine lists each have two flagged inner entries,
            // which gives three parts.
            MeasureType2.RESPIRATION,
            MeasureType2.LIVER_FUNCTION_INDEX_GOT,
            MeasureType2.LIVER_FUNCTION_INDEX_GPT,
            MeasureType2.KIDNEY_FUNCTION_CREATININE -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForTwoRangesOfWeight
                )
            }
            // RMSSD keeps all four range entries as edges, so getRmssdRange must supply four
            // ascending values.
            MeasureType2.HRV_RMSSD -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForTwoRangesOfWeight
                )
            }

            // eGFR edges are [0, 15, 30, 60, 90, 120], in five 36 degree parts; 45 gives 72 + 15 ×
            // 36/30 = 90.
            MeasureType2.KIDNEY_FUNCTION_EGFR -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForFiveRanges
                ) //肾小球滤过率
            }
            // VO2MAX uses all seven entries and the uneven six-part array. For a man aged 30, 45
            // gives 89 + 2 × 37/6 ≈ 101.3.
            MeasureType2.VO2MAX -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForSixRanges
                )
            }
            // Oximetry edges are [0, 85, 90, 95, 100]; 97 gives 135 + 2 × 45/5 = 153, and 100
            // itself already returns 173.
            MeasureType2.OXIMETRY -> {
                return calculateDegress(
                    currentValue.toFloat(),
                    valuesIndicator,
                    degreesBoundaryForFourRanges3
                )
            }
            // These types return 0 directly without building edges into a pointer angle.
            MeasureType2.BMR,
            MeasureType2.UNKNOWN,
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC,
            MeasureType2.CURRENT_HEIGHT, MeasureType2.VISCERAL_FAT -> {
                return 0f
            }
            // These types reach the final return 0 below.
            MeasureType2.SLEEP,
            MeasureType2.HIP_CIRCUMFERENCE,
            MeasureType2.BLOOD_SUGAR,
            MeasureType2.CURRENT_AGE,
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL,
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL,
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE,
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE,
            MeasureType2.HEART_BEAT,
            MeasureType2.HRV_F_RATIO,
            MeasureType2.HRR_HALF_LIFE,
            MeasureType2.BODY_AGE,
            MeasureType2.BLOOD_PRESSURE_ALL,
            MeasureType2.WAIST_HIP_ALL -> {
            }
            else -> {}
        }

        return 0f
    }

    /**
     * Returns avgStress of the last entry that passes the source-name filter for the given time
     * slot, or 0 when there is none.
     */
    fun getLastOneStress(application: Application, timeSlot: TimeSlot): Int {
        // A new repository is created per call and queried with the enum ordinal, so reordering
        // the TimeSlot constants changes which slot is read.
        val userDailyStressList = UserDailyStressRepository(application).getUserDailyStressList(timeSlot.ordinal)
        val stressWholeDayList = ArrayList<UserDailyStress>()
        // A null list is skipped by the safe call and ends as 0.
        userDailyStressList?.forEach {
            // Keeps only entries whose upper-cased source name contains the fixed marker, so the
            // match ignores case on the name side.
            if (it.sourceName.uppercase().contains("GARMIN")) {
                stressWholeDayList.add(it)
            }
        }
        // The newest entry is taken to be the last element in the repository's order.
        return if (stressWholeDayList.isNotEmpty()) {
            stressWholeDayList[stressWholeDayList.size - 1].avgStress
        } else {
            0
        }
    }

    /**
     * Returns the last element of the resolver's sleep list without any filtering, or null when
     * the list is empty. Unlike getLastOneSleep, it can return a record whose score or level is
     * zero or null.
     */
    fun getLastOneSleepData(context: Context): UserSleepApi? {
        val sleepList = DailyRecordResolver().getDailySleepListAllByASC(context)

        val sleepListTemp = ArrayList<UserSleepApi>()

        for (sleep in sleepList) {
            sleepListTemp.add(sleep)
        }

        return if (!sleepListTemp.isEmpty()) {
            val userSleepApi = sleepListTemp[sleepListTemp.size - 1]
            userSleepApi
        } else null
    }

    /**
     * Returns the score of the last entry whose score and level are both non-null and non-zero, or
     * 0 when none qualifies.
     */
    fun getLastOneSleep(context: Context): Int {
        val sleepList = DailyRecordResolver().getDailySleepListAllByASC(context)

        val sleepListTemp = ArrayList<UserSleepApi>()

        for (sleep in sleepList) {
            // getLastOneSleepLevel uses the same two-field filter, so both methods point at the
            // same record.
            if (sleep.score != null && sleep.score != 0 && sleep.level != null && sleep.level != 0) {
                sleepListTemp.add(sleep)
            }

        }

        return if (!sleepListTemp.isEmpty()) {
            sleepListTemp[sleepListTemp.size - 1].score
        } else 0
    }


    /**
     * Level counterpart of getLastOneSleep with the identical filter; returns 0 when no entry
     * qualifies.
     */
    fun getLastOneSleepLevel(context: Context): Int {
        val sleepList = DailyRecordResolver().getDailySleepListAllByASC(context)
        val sleepListTemp = ArrayList<UserSleepApi>()

        for (sleep in sleepList) {
            if (sleep.score != null && sleep.score != 0 && sleep.level != null && sleep.level != 0) {
                sleepListTemp.add(sleep)
            }

        }

        return if (sleepListTemp.size > 0) {
            sleepListTemp.last().level
        } else 0
    }


    /**
     * Returns 0 when there is no record or no payload, and also when restHR itself is null.
     */
    fun getLastOneRestHR(context: Context): Int {
        val restHRDailyReptApiLoalModel = restHeartRateResolver.getLastRestHrDailyRept(context)
        return if (restHRDailyReptApiLoalModel == null || restHRDailyReptApiLoalModel.measureDataValue == null) {
            0
        } else (restHRDailyReptApiLoalModel.measureDataValue as UserRestHRDailyReptApi).restHR ?: 0
    }

    /**
     * Returns hrDropInTwoMin from the latest HRR raw record, or 0 when the record or the field is
     * missing.
     */
    fun getLastOneHrDropDownIn2Mins(context: Context): Int {
        val instance = this.restHeartRateResolver.getLastHrrRawData(context)
        if (instance != null) {
            val measureDataValue = instance.measureDataValue as UserHrrRawDataApi?

            if (measureDataValue != null) {
                val hrDropInTwoMin = measureDataValue.hrDropInTwoMin
                if (hrDropInTwoMin != null) {
                    return hrDropInTwoMin
                }
            }
        }

        return 0
    }

    /**
     * SDNN from the last hour's resting raw record, or 0f when the record or sdnn is missing.
     */
    fun getLastOneSDNN(context: Context): Float {
        val lastHourRestHRRawDataLoalModelTemp =
            restHeartRateResolver.getLastHourRestHrRawData(context) ?: return 0f
        val userRestHrRawDataApi =
            lastHourRestHRRawDataLoalModelTemp.measureDataValue as UserRestHrRawDataApi

        return if (userRestHrRawDataApi.sdnn == null) {
            // Formatting with the HRV formatter and parsing the text back rounds the value to that
            // formatter's pattern.
            0f
        } else AppUtils.getHrvFormat().format(userRestHrRawDataApi.sdnn.toDouble())
            .toFloat()
    }

    /**
     * RMSSD comes from getLastHourNearRestHrRawData, a different resolver query from the SDNN one,
     * so the two values can come from different records. Same rounding round-trip as SDNN; 0f when
     * the record or rmssd is missing.
     */
    fun getLastOneRMSSD(context: Context): Float {
        val lastHourNearRestHRRawDataLoalModelTemp =
            restHeartRateResolver.getLastHourNearRestHrRawData(context) ?: return 0f
        val userRestHrRawDataApi =
            lastHourNearRestHRRawDataLoalModelTemp.measureDataValue as UserRestHrRawDataApi
        return if (userRestHrRawDataApi.rmssd == null) {
            0f
        } else AppUtils.getHrvFormat().format(userRestHrRawDataApi.rmssd.toDouble()).toFloat()
    }

    /**
     * 获取不同值的基准值
     *
     * @param viewType 当前维度类型
     */
    fun getBoundaryValue(
        viewType: MeasureType2,
        height: Float = 0f,
        age: Int = 0,
        gender: Gender = Gender.M
    ): ArrayList<BoundaryValue> {
        // Each type appends BoundaryValue entries in ascending order, each with a flag marking
        // whether it is a labelled tick. Types without thresholds leave the list empty, and the
        // index-reading branches of getBodyStatus and getDegrees must not be reached with them.
        val boundaryValues = ArrayList<BoundaryValue>()
        // Gender.Unknow is grouped with M in every gender switch, so an unknown gender gets the
        // male thresholds. The HRV ranges are the exception, since they pass gender == Gender.M.
        when (viewType) {
            //收缩压 --mmHg
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> {
                // Six entries, of which only 90 and 120 are ticks. 140 and 160 are still tested by
                // getBodyStatus, and 180 closes the gauge.
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(90f, true))
                boundaryValues.add(BoundaryValue(120f, true))
                boundaryValues.add(BoundaryValue(140f, false))
                boundaryValues.add(BoundaryValue(160f, false))
                boundaryValues.add(BoundaryValue(180f, false))
            }

            //舒张压 --mmHg
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> {
                // Same shape as systolic. getDegrees returns 0 for this type, so only
                // getBodyStatus and the tick list use these values.
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(60f, true))
                boundaryValues.add(BoundaryValue(80f, true))
                boundaryValues.add(BoundaryValue(90f, false))
                boundaryValues.add(BoundaryValue(100f, false))
                boundaryValues.add(BoundaryValue(120f, false))
            }

            //总胆固醇
            MeasureType2.TOTAL_CHOLESTEROL -> {
                // getBodyStatus reads 200 and 240; 0 and 400 only bound the gauge.
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(200f, true))
                boundaryValues.add(BoundaryValue(240f, true))
                boundaryValues.add(BoundaryValue(400f, false))
            }

            //高密度脂蛋白胆固醇--HDL
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> {
                // getBodyStatus reads 40 and 60; 100 is the gauge end.
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(40f, true))
                boundaryValues.add(BoundaryValue(60f, true))
                boundaryValues.add(BoundaryValue(100f, false))
            }

            //低密度脂蛋白胆固醇 --LDL
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> {
                // Three flagged inner entries, which gives four gauge parts.
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(100f, true))
                boundaryValues.add(BoundaryValue(130f, true))
                boundaryValues.add(BoundaryValue(160f, true))
                boundaryValues.add(BoundaryValue(260f, false))
            }

            //血糖
            MeasureType2.BLOOD_SUGAR_LIMOSIS -> {
                // Only four entries, and getBodyStatus reads up to index 3, the unflagged 126.
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(70f, true))
                boundaryValues.add(BoundaryValue(100f, true))
                boundaryValues.add(BoundaryValue(126f, false))
            }

            //尿酸-->性别
            MeasureType2.URIC_ACID -> {
                // Only the middle entry differs by gender, and the gauge end is twice that entry
                // in both cases.
                when (gender) {
                    Gender.F -> {//女
                        boundaryValues.add(BoundaryValue(0f, false))
                        boundaryValues.add(BoundaryValue(6f, true))
                        boundaryValues.add(BoundaryValue(12f, false))
                    }

                    Gender.M, Gender.Unknow -> {//男
                        boundaryValues.add(BoundaryValue(0f, false))
                        boundaryValues.add(BoundaryValue(7f, true))
                        boundaryValues.add(BoundaryValue(14f, false))
                    }
                }
            }

            MeasureType2.BMI -> {
                // This gauge starts at 10, not 0, and 15 is unflagged, so it is tested by
                // getBodyStatus but is not a gauge edge.
                boundaryValues.add(BoundaryValue(10f, false))
                boundaryValues.add(BoundaryValue(15f, false))//极轻
                boundaryValues.add(BoundaryValue(18.5f, true))//偏轻,中度
                boundaryValues.add(BoundaryValue(24f, true))//标准
                boundaryValues.add(BoundaryValue(27f, false))//超重1级，重度
                boundaryValues.add(BoundaryValue(30f, false))//超重2级，重度2级
                boundaryValues.add(BoundaryValue(35f, false))//超重3级，重度3级
                boundaryValues.add(BoundaryValue(40f, false))//超重4级，极重度
            }
            //体脂率-->年龄，男女
            MeasureType2.BODY_FAT -> {
                // age <= 30 selects the younger table, which also covers the default age 0.
                when {
                    age <= 30 -> {
                        //体脂率
                        when (gender) {
                            Gender.F -> {//女
                                boundaryValues.add(BoundaryValue(0f, false))
                                boundaryValues.add(BoundaryValue(13f, false))
                                boundaryValues.add(BoundaryValue(17f, true))
                                boundaryValues.add(BoundaryValue(25f, true))
                                boundaryValues.add(BoundaryValue(45f, false))
                            }
                            Gender.M, Gender.Unknow -> {//男
                                boundaryValues.add(BoundaryValue(0f, false))
                                boundaryValues.add(BoundaryValue(5f, false))
                                boundaryValues.add(BoundaryValue(14f, true))
                                boundaryValues.add(BoundaryValue(20f, true))
                                boundaryValues.add(BoundaryValue(45f, false))
                            }
                        }
                    }
                    else -> {
                        //体脂率
                        when (gender) {
                            Gender.F -> {//女
                                boundaryValues.add(BoundaryValue(0f, false))
                                boundaryValues.add(BoundaryValue(13f, false))
                                boundaryValues.add(BoundaryValue(20f, true))
                                boundaryValues.add(BoundaryValue(30f, true))
                                boundaryValues.add(BoundaryValue(45f, false))
                            }
                            Gender.M, Gender.Unknow -> {//男
                                boundaryValues.add(BoundaryValue(0f, false))
                                boundaryValues.add(BoundaryValue(5f, false))
                                boundaryValues.add(BoundaryValue(17f, true))
                                boundaryValues.add(BoundaryValue(25f, true))
                                boundaryValues.add(BoundaryValue(45f, false))
                            }
                        }
                    }
                }
            }
            //腰臀比-->性别
            MeasureType2.WAIST_HIP_RATIO -> {
                when (gender) {
                    Gender.F -> {//女
                        boundaryValues.add(BoundaryValue(0f, false))
                        boundaryValues.add(BoundaryValue(0.85f, true))
                        boundaryValues.add(BoundaryValue(4f, false))
                    }
                    Gender.M, Gender.Unknow -> {//男
                        boundaryValues.add(BoundaryValue(0f, false))
                        boundaryValues.add(BoundaryValue(0.9f, true))
                        boundaryValues.add(BoundaryValue(4f, false))
                    }
                }
            }
            //WAIST_CIRCUMFERENCE
            MeasureType2.WAIST_CIRCUMFERENCE -> {
                when (gender) {
                    Gender.F -> {//女
                        boundaryValues.add(BoundaryValue(0f, false))
                        boundaryValues.add(BoundaryValue(80f, true))
                        boundaryValues.add(BoundaryValue(200f, false))
                    }
                    Gender.M, Gender.Unknow -> {//男
                        boundaryValues.add(BoundaryValue(0f, false))
                        boundaryValues.add(BoundaryValue(90f, true))
                        boundaryValues.add(BoundaryValue(200f, false))
                    }
                }
            }
            //骨骼肌率-->年龄、性别
            MeasureType2.SKELETAL_MUSCLE -> {
                // Declared without values and assigned in every age and gender branch, so Kotlin's
                // definite-assignment rule requires each branch to set all four or return.
                val minMuscle: Float
                val tinyMuscle: Float
                val largeMuscle: Float
                val maxMuscle: Float
                val muscleArr: IntRange

                when {
                    // Age 29 uses the first table and 30 the second; each bracket is a whole-year
                    // range.
                    age in 0..29 -> {
                        when (gender) {
                            Gender.F -> {//女
                                minMuscle = 28.4f
                                tinyMuscle = 34.2f
                                largeMuscle = 39.9f
                                maxMuscle = 68.3f
                            }
                            Gender.M, Gender.Unknow -> {//男
                                minMuscle = 37.9f
                                tinyMuscle = 42.4f
                                largeMuscle = 46.8f
                                maxMuscle = 84.7f
                            }
                        }
                    }
                    age in 30..39 -> {
                        when (gender) {
                            Gender.F -> {//女
                                minMuscle = 25.1f
                                tinyMuscle = 30.7f
                                largeMuscle = 36.3f
                                maxMuscle = 61.4f
                            }
                            Gender.M, Gender.Unknow -> {//男
                                minMuscle = 34.1f
                                tinyMuscle = 39.2f
                                largeMuscle = 44.2f
                                maxMuscle = 78.3f
                            }
                        }
                    }
                    age in 40..49 -> {
                        when (gender) {
                            Gender.F -> {//女
                                minMuscle = 24.2f
                                tinyMuscle = 29.3f
                                largeMuscle = 34.3f
                                maxMuscle = 58.5f
                            }
                            Gender.M, Gender.Unknow -> {//男
                                minMuscle = 33.1f
                                tinyMuscle = 37.2f
                                largeMuscle = 41.2f
                                maxMuscle = 74.3f
                            }
                        }
                    }
                    age in 50..59 -> {
                        when (gender) {
                            Gender.F -> {//女
                                minMuscle = 24.7f
                                tinyMuscle = 29.2f
                                largeMuscle = 33.6f
                                maxMuscle = 58.3f
                            }
                            Gender.M, Gender.Unknow -> {//男
                                minMuscle = 31.7f
                                tinyMuscle = 35.2f
                                largeMuscle = 38.6f
                                maxMuscle = 70.3f
                            }
                        }
                    }
                    age >= 60 -> {
                        when (gender) {
                            Gender.F -> {//女
                                minMuscle = 22.7f
                                tinyMuscle = 27.4f
                                largeMuscle = 32.0f
                                maxMuscle = 54.7f
                            }
                            Gender.M, Gender.Unknow -> {//男
                                minMuscle = 29.9f
                                tinyMuscle = 33.9f
                                largeMuscle = 37.8f
                                maxMuscle = 67.7f
                            }
                        }
                    }
                    else -> {
                        // 年龄为负时不给基准值
                        return boundaryValues
                    }
                }
                // Only the range's first value, 0, is used, as the lower gauge end.
                muscleArr = 0..100

                //肌肉率
                boundaryValues.add(BoundaryValue(muscleArr.first.toFloat(), false))
                // Only minMuscle and largeMuscle are ticks. tinyMuscle is tested by getBodyStatus
                // but dropped from the gauge, and maxMuscle closes it.
                boundaryValues.add(BoundaryValue(minMuscle, true))
                boundaryValues.add(BoundaryValue(tinyMuscle, false))
                boundaryValues.add(BoundaryValue(largeMuscle, true))
                boundaryValues.add(BoundaryValue(maxMuscle, false))
            }
            // 甘油三酯
            MeasureType2.TRIGLYCERIDES -> {
                // Three flagged inner entries, so getDegrees uses four parts; getBodyStatus reads
                // 150, 200 and 500.
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(150f, true))
                boundaryValues.add(BoundaryValue(200f, true))
                boundaryValues.add(BoundaryValue(500f, true))
                boundaryValues.add(BoundaryValue(650f, false))
            }

            // 压力
            MeasureType2.STRESS_ALL_DAY, MeasureType2.STRESS_AWAKE_TIME -> {
                // Five evenly spaced entries shared by both stress types; all but the first are
                // flagged.
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(1f, true))
                boundaryValues.add(BoundaryValue(2f, true))
                boundaryValues.add(BoundaryValue(3f, true))
                boundaryValues.add(BoundaryValue(4f, true))
            }

            // sleepadvice
            MeasureType2.SLEEP_ADVICE -> {
                // Four entries shared in shape with EASY_DOCTOR_ECG; getBodyStatus reads only 2
                // and 3.
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(1f, true))
                boundaryValues.add(BoundaryValue(2f, true))
                boundaryValues.add(BoundaryValue(3f, true))
            }

            // EASY_DOCTOR_ECG
            MeasureType2.EASY_DOCTOR_ECG -> {
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(1f, true))
                boundaryValues.add(BoundaryValue(2f, true))
                boundaryValues.add(BoundaryValue(3f, true))
            }
            MeasureType2.WEIGHT -> {//体重
                // Height is divided by 100 before squaring, so 170 gives an index of 2.89.
                val heightUnit = height / 100
                //身高平方，按 BMI 基准换算体重
                val index: Float = heightUnit * heightUnit

                // Six entries with no separate zero entry: the first is tested by getBodyStatus as
                // entry 0, and the last, 35 times the index, also closes the gauge.
                boundaryValues.add(BoundaryValue(15 * index, false))//重度偏瘦
                boundaryValues.add(BoundaryValue(18.5f * index, true))//偏瘦(低体重)
                boundaryValues.add(BoundaryValue(24f * index, true))//标准
                boundaryValues.add(BoundaryValue(27 * index, false))//超重1级
                boundaryValues.add(BoundaryValue(30 * index, false))//超重2级
                boundaryValues.add(BoundaryValue(35 * index, false))//超重3级
            }
            // getBodyStatus splits at 6 and 27; 33 is the gauge end.
            MeasureType2.DIABETES_INSULIN -> {
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(6f, true))
                boundaryValues.add(BoundaryValue(27f, true))
                boundaryValues.add(BoundaryValue(33f, false))
            }
            // 10 and 25 are the normal range limits read by getBodyStatus.
            MeasureType2.RESPIRATION -> {
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(10f, true))
                boundaryValues.add(BoundaryValue(25f, true))
                boundaryValues.add(BoundaryValue(40f, false))
            }
            // GOT and GPT use identical lists.
            MeasureType2.LIVER_FUNCTION_INDEX_GOT -> {
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(10f, true))
                boundaryValues.add(BoundaryValue(40f, true))
                boundaryValues.add(BoundaryValue(50f, false))
            }
            MeasureType2.LIVER_FUNCTION_INDEX_GPT -> {
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(10f, true))
                boundaryValues.add(BoundaryValue(40f, true))
                boundaryValues.add(BoundaryValue(50f, false))
            }
            MeasureType2.KIDNEY_FUNCTION_CREATININE -> {
                // Both genders use four entries, so getBodyStatus reads indices 1 and 2 in either
                // case.
                when (gender) {
                    Gender.F -> {//女
                        boundaryValues.add(BoundaryValue(0f, false))
                        boundaryValues.add(BoundaryValue(0.6f, true))
                        boundaryValues.add(BoundaryValue(1.1f, true))
                        boundaryValues.add(BoundaryValue(1.7f, false))
                    }
                    Gender.M, Gender.Unknow -> {//男
                        boundaryValues.add(BoundaryValue(0f, false))
                        boundaryValues.add(BoundaryValue(0.7f, true))
                        boundaryValues.add(BoundaryValue(1.3f, true))
                        boundaryValues.add(BoundaryValue(2f, false))
                    }
                }
            }
            MeasureType2.DIABETES_HBA1C -> {
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(5.7f, true))
                boundaryValues.add(BoundaryValue(6.5f, true))
                boundaryValues.add(BoundaryValue(7.3f, false))
            }
            MeasureType2.DIABETES_HOMAIR -> {
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(1.5f, true))
                boundaryValues.add(BoundaryValue(2f, true))
                boundaryValues.add(BoundaryValue(3.5f, false))
            }
            MeasureType2.HRV_RMSSD -> {
                // getRmssdRange receives true only for Gender.M, so Unknow takes the non-male
                // branch here. All four results are flagged, and getBodyStatus reads entries 1 and
                // 2.
                val rmssdValues = RMSSD.getRmssdRange(age, gender == Gender.M)
                Log.d(TAG, "rmssdValues = $rmssdValues age:$age gender:$gender")
                Log.d(TAG, "rmssdValues[0] = ${rmssdValues[0]} rmssdValues[1] = ${rmssdValues[1]} rmssdValues[2] = ${rmssdValues[2]}")
                boundaryValues.add(BoundaryValue(rmssdValues[0].toFloat(), true))
                boundaryValues.add(BoundaryValue(rmssdValues[1].toFloat(), true))
                boundaryValues.add(BoundaryValue(rmssdValues[2].toFloat(), true))
                boundaryValues.add(BoundaryValue(rmssdValues[3].toFloat(), true))
            }


            MeasureType2.HRR_DROP_DOWN_2_MINS -> {
                // Only 22 is a tick. 53, 59 and 66 are read by getBodyStatus, and 80 closes the
                // gauge.
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(22f, true))
                boundaryValues.add(BoundaryValue(53f, false))
                boundaryValues.add(BoundaryValue(59f, false))
                boundaryValues.add(BoundaryValue(66f, false))
                boundaryValues.add(BoundaryValue(80f, false))
            }
            MeasureType2.HRV_SDNN -> {
                // Three flagged entries from getSdnnRange; getBodyStatus reads indices 0 to 2.
                val sdnnValues = SDNN.getSdnnRange(age, gender == Gender.M)
                boundaryValues.add(BoundaryValue(sdnnValues[0].toFloat(), true))
                boundaryValues.add(BoundaryValue(sdnnValues[1].toFloat(), true))
                boundaryValues.add(BoundaryValue(sdnnValues[2].toFloat(), true))
            }

            // 静息心率
            MeasureType2.RESTING_HEART_RATE -> {
                // The fixed 40 is both the first gauge edge and the boundary that separates the
                // abnormal-low status from the acceptable low one.
                boundaryValues.add(BoundaryValue(40f, true))
                // Age brackets are upper-bound checks taken in order, so age 25 uses the first, 26
                // the second, and 66 or more the last. The default age 0 uses the first.
                when {
                    age < 26 -> {
                        when (gender) {
                            Gender.F -> {
                                boundaryValues.add(BoundaryValue(70f, true))
                                boundaryValues.add(BoundaryValue(79f, true))
                                boundaryValues.add(BoundaryValue(100f, true))
                            }
                            Gender.M, Gender.Unknow -> {
                                boundaryValues.add(BoundaryValue(66f, true))
                                boundaryValues.add(BoundaryValue(74f, true))
                                boundaryValues.add(BoundaryValue(100f, true))
                            }
                        }
                    }
                    age < 36 -> {
                        when (gender) {
                            Gender.F -> {
                                boundaryValues.add(BoundaryValue(69f, true))
                                boundaryValues.add(BoundaryValue(77f, true))
                                boundaryValues.add(BoundaryValue(100f, true))
                            }
                            Gender.M, Gender.Unknow -> {
                                boundaryValues.add(BoundaryValue(66f, true))
                                boundaryValues.add(BoundaryValue(75f, true))
                                boundaryValues.add(BoundaryValue(100f, true))
                            }
                        }
                    }
                    age < 46 -> {
                        when (gender) {
                            Gender.F -> {
                                boundaryValues.add(BoundaryValue(70f, true))
                                boundaryValues.add(BoundaryValue(79f, true))
                                boundaryValues.add(BoundaryValue(100f, true))
                            }
                            Gender.M, Gender.Unknow -> {
                                boundaryValues.add(BoundaryValue(67f, true))
                                boundaryValues.add(BoundaryValue(76f, true))
                                boundaryValues.add(BoundaryValue(100f, true))
                            }
                        }
                    }
                    age < 56 -> {
                        when (gender) {
                            Gender.F -> {
                                boundaryValues.add(BoundaryValue(70f, true))
                                boundaryValues.add(BoundaryValue(78f, true))
                                boundaryValues.add(BoundaryValue(100f, true))
                            }
                            Gender.M, Gender.Unknow -> {
                                boundaryValues.add(BoundaryValue(68f, true))
                                boundaryValues.add(BoundaryValue(77f, true))
                                boundaryValues.add(BoundaryValue(100f, true))
                            }
                        }
                    }
                    age < 66 -> {
                        when (gender) {
                            Gender.F -> {
                                boundaryValues.add(BoundaryValue(69f, true))
                                boundaryValues.add(BoundaryValue(78f, true))
                                boundaryValues.add(BoundaryValue(100f, true))
                            }
                            Gender.M, Gender.Unknow -> {
                                boundaryValues.add(BoundaryValue(68f, true))
                                boundaryValues.add(BoundaryValue(76f, true))
                                boundaryValues.add(BoundaryValue(100f, true))
                            }
                        }
                    }
                    else -> {
                        when (gender) {
                            Gender.F -> {
                                boundaryValues.add(BoundaryValue(69f, true))
                                boundaryValues.add(BoundaryValue(77f, true))
                                boundaryValues.add(BoundaryValue(100f, true))
                            }
                            Gender.M, Gender.Unknow -> {
                                boundaryValues.add(BoundaryValue(66f, true))
                                boundaryValues.add(BoundaryValue(74f, true))
                                boundaryValues.add(BoundaryValue(100f, true))
                            }
                        }
                    }
                }
                // The fixed 130 closes the list, giving five entries for every age and gender.
                boundaryValues.add(BoundaryValue(130f, true))
            }
            MeasureType2.KIDNEY_FUNCTION_EGFR -> {
                // Six entries with four flagged inner ones, so getDegrees uses five 36 degree
                // parts.
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(15f, true))
                boundaryValues.add(BoundaryValue(30f, true))
                boundaryValues.add(BoundaryValue(60f, true))
                boundaryValues.add(BoundaryValue(90f, true))
                boundaryValues.add(BoundaryValue(120f, false))
            }

            MeasureType2.VO2MAX -> {
                // Brackets are age <= 25, then 26..35 through 56..65, then > 65, so every integer
                // age, negative included, hits one. Each bracket has seven entries, with the first
                // and last unflagged.
                when (gender) {
                    Gender.F -> { // 女
                        when {
                            age <= 25 -> {
                                boundaryValues.add(BoundaryValue(28f, false))
                                boundaryValues.add(BoundaryValue(33f, true))
                                boundaryValues.add(BoundaryValue(38f, true))
                                boundaryValues.add(BoundaryValue(42f, true))
                                boundaryValues.add(BoundaryValue(47f, true))
                                boundaryValues.add(BoundaryValue(57f, true))
                                boundaryValues.add(BoundaryValue(62f, false))
                            }
                            age in 26..35 -> {
                                boundaryValues.add(BoundaryValue(26f, false))
                                boundaryValues.add(BoundaryValue(31f, true))
                                boundaryValues.add(BoundaryValue(35f, true))
                                boundaryValues.add(BoundaryValue(39f, true))
                                boundaryValues.add(BoundaryValue(45f, true))
                                boundaryValues.add(BoundaryValue(53f, true))
                                boundaryValues.add(BoundaryValue(58f, false))
                            }
                            age in 36..45 -> {
                                boundaryValues.add(BoundaryValue(22f, false))
                                boundaryValues.add(BoundaryValue(27f, true))
                                boundaryValues.add(BoundaryValue(31f, true))
                                boundaryValues.add(BoundaryValue(34f, true))
                                boundaryValues.add(BoundaryValue(38f, true))
                                boundaryValues.add(BoundaryValue(46f, true))
                                boundaryValues.add(BoundaryValue(51f, false))
                            }
                            age in 46..55 -> {
                                boundaryValues.add(BoundaryValue(20f, false))
                                boundaryValues.add(BoundaryValue(25f, true))
                                boundaryValues.add(BoundaryValue(28f, true))
                                boundaryValues.add(BoundaryValue(31f, true))
                                boundaryValues.add(BoundaryValue(34f, true))
                                boundaryValues.add(BoundaryValue(41f, true))
                                boundaryValues.add(BoundaryValue(46f, false))
                            }
                            age in 56..65 -> {
                                boundaryValues.add(BoundaryValue(18f, false))
                                boundaryValues.add(BoundaryValue(22f, true))
                                boundaryValues.add(BoundaryValue(25f, true))
                                boundaryValues.add(BoundaryValue(28f, true))
                                boundaryValues.add(BoundaryValue(32f, true))
                                boundaryValues.add(BoundaryValue(38f, true))
                                boundaryValues.add(BoundaryValue(42f, false))
                            }
                            age > 65 -> {
                                boundaryValues.add(BoundaryValue(17f, false))
                                boundaryValues.add(BoundaryValue(19f, true))
                                boundaryValues.add(BoundaryValue(22f, true))
                                boundaryValues.add(BoundaryValue(25f, true))
                                boundaryValues.add(BoundaryValue(28f, true))
                                boundaryValues.add(BoundaryValue(33f, true))
                                boundaryValues.add(BoundaryValue(35f, false))
                            }
                        }
                    }
                    Gender.M, Gender.Unknow -> { // 男
                        when {
                            age <= 25 -> {
                                boundaryValues.add(BoundaryValue(30f, false))
                                boundaryValues.add(BoundaryValue(37f, true))
                                boundaryValues.add(BoundaryValue(42f, true))
                                boundaryValues.add(BoundaryValue(47f, true))
                                boundaryValues.add(BoundaryValue(52f, true))
                                boundaryValues.add(BoundaryValue(61f, true))
                                boundaryValues.add(BoundaryValue(68f, false))
                            }
                            age in 26..35 -> {
                                boundaryValues.add(BoundaryValue(30f, false))
                                boundaryValues.add(BoundaryValue(35f, true))
                                boundaryValues.add(BoundaryValue(40f, true))
                                boundaryValues.add(BoundaryValue(43f, true))
                                boundaryValues.add(BoundaryValue(49f, true))
                                boundaryValues.add(BoundaryValue(57f, true))
                                boundaryValues.add(BoundaryValue(62f, false))
                            }
                            age in 36..45 -> {
                                boundaryValues.add(BoundaryValue(26f, false))
                                boundaryValues.add(BoundaryValue(31f, true))
                                boundaryValues.add(BoundaryValue(35f, true))
                                boundaryValues.add(BoundaryValue(39f, true))
                                boundaryValues.add(BoundaryValue(43f, true))
                                boundaryValues.add(BoundaryValue(52f, true))
                                boundaryValues.add(BoundaryValue(57f, false))
                            }
                            age in 46..55 -> {
                                boundaryValues.add(BoundaryValue(25f, false))
                                boundaryValues.add(BoundaryValue(29f, true))
                                boundaryValues.add(BoundaryValue(32f, true))
                                boundaryValues.add(BoundaryValue(36f, true))
                                boundaryValues.add(BoundaryValue(39f, true))
                                boundaryValues.add(BoundaryValue(46f, true))
                                boundaryValues.add(BoundaryValue(50f, false))
                            }
                            age in 56..65 -> {
                                boundaryValues.add(BoundaryValue(22f, false))
                                boundaryValues.add(BoundaryValue(26f, true))
                                boundaryValues.add(BoundaryValue(30f, true))
                                boundaryValues.add(BoundaryValue(32f, true))
                                boundaryValues.add(BoundaryValue(36f, true))
                                boundaryValues.add(BoundaryValue(42f, true))
                                boundaryValues.add(BoundaryValue(46f, false))
                            }
                            age > 65 -> {
                                boundaryValues.add(BoundaryValue(20f, false))
                                boundaryValues.add(BoundaryValue(22f, true))
                                boundaryValues.add(BoundaryValue(26f, true))
                                boundaryValues.add(BoundaryValue(29f, true))
                                boundaryValues.add(BoundaryValue(33f, true))
                                boundaryValues.add(BoundaryValue(38f, true))
                                boundaryValues.add(BoundaryValue(40f, false))
                            }
                        }
                    }
                }
            }
            MeasureType2.OXIMETRY -> {
                // Entry 4, 100, is both the gauge end and the inclusive upper limit of the top
                // band in getBodyStatus.
                boundaryValues.add(BoundaryValue(0f, false))
                boundaryValues.add(BoundaryValue(85f, true)) /*0-85为严重低氧*/
                boundaryValues.add(BoundaryValue(90f, true)) /*86-90为中度低氧*/
                boundaryValues.add(BoundaryValue(95f, true)) /*91-95为轻度低氧*/
                boundaryValues.add(BoundaryValue(100f, false)) /*96-100正常血氧区间*/
            }

            // 餐后血糖
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL -> {
                // Only two entries, both flagged. getDegrees does not send this type to
                // calculateDegress.
                boundaryValues.add(BoundaryValue(80f, true))
                boundaryValues.add(BoundaryValue(140f, true))
            }
            // No thresholds: the list stays empty.
            MeasureType2.BMR,
            MeasureType2.UNKNOWN,
            MeasureType2.CURRENT_HEIGHT, MeasureType2.VISCERAL_FAT -> {
            }
            // These types also return an empty list.
            MeasureType2.SLEEP,
            MeasureType2.HIP_CIRCUMFERENCE,
            MeasureType2.BLOOD_SUGAR,
            MeasureType2.CURRENT_AGE,
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL,
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE,
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE,
            MeasureType2.HEART_BEAT,
            MeasureType2.HRV_F_RATIO,
            MeasureType2.HRR_HALF_LIFE,
            MeasureType2.BLOOD_PRESSURE_ALL,
            MeasureType2.BODY_AGE,
            MeasureType2.WAIST_HIP_ALL -> {
            }
            else -> {}
        }

        // A new list is built on every call, so callers can modify it without affecting later
        // calls.
        return boundaryValues
    }

    /**
     * 计算跟基准值对应的数据
     *
     * @param currentValue 跟基准值对应的数据
     */
    fun calculateDegress(
        currentValue: Float,
        boundaryValue: ArrayList<Float>,
        degressInterval: FloatArray
    ): Float {

        // Walks the segments in order. The first segment whose upper edge is above the value
        // produces the result, and each earlier segment adds its full sweep. The edges must be
        // ascending and must extend at least as far as the segment reached, because get(index + 1)
        // reads the next edge.
        degressInterval.forEachIndexed { index, deg ->
            if (currentValue < boundaryValue.get(index + 1)) {
                // Degrees per unit within this segment; for systolic's second part this is 75 /
                // (120 − 90) = 2.5.
                val v: Float = deg / (boundaryValue.get(index + 1) - boundaryValue.get(index))
                // Distance from the segment's lower edge. It is negative when the value lies below
                // the first edge.
                val degressIntervalOfInierval = currentValue - boundaryValue.get(index)
                var beforeTotal = 0f
                // For index 0 the range 0..-1 is empty, so beforeTotal stays 0.
                for (i in 0..(index - 1)) {
                    beforeTotal = beforeTotal + degressInterval[i]
                }
                // Example: value 100 in systolic's second part gives 52 + 10 × 2.5 = 77.
                val degValue = beforeTotal + degressIntervalOfInierval * v
                // Results in the first segment are floored at 7 degrees; without this, a value
                // below the first edge would give a negative angle.
                if (index == 0 && degValue < 7f) {
                    return 7f
                }
                return degValue
            } else if (currentValue >= boundaryValue[boundaryValue.size - 1]) {
                return 320f - 147f
            }
        }
        // Reached only when no segment matched and the last edge was never met, for example when
        // the array is shorter than the edge list and the value lies beyond the covered segments.
        return 0f
    }
}
