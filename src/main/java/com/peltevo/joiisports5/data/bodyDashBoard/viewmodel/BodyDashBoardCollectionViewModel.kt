/*
 * Turns stored health readings, mostly InBody body-composition results, into what a dashboard tile
 * shows: a number, a unit, a low, normal or high status with a colour and alert icon, an
 * out-of-range message and a source label. All logic sits in companion functions and no state is
 * kept between calls. getBodyStatus first asks getBoundaryValue for an ordered list of limits for
 * the measure type, then compares the reading against entries at fixed indexes and fills a new
 * BodyDashboardValue. getShownValue pulls the reading out of a stored record by casting its
 * payload to the class that measure type stores. getInputTypeString turns the record's source code
 * into a label, using heart-rate measuring ways for some display groups and device or service
 * names for the rest.
 */
package com.peltevo.joiisports5.data.bodyDashBoard.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel

import measure.MeasureType2
import measure.MeasureType2.*

import com.peltevo.healthcenter.api.ApiUtil
import com.peltevo.healthcenter.api.UserRestHRDailyReptApi
import com.peltevo.healthcenter.api.user.GetUserDailyVO2MaxApi
import com.peltevo.healthcenter.api.user.UserHrrRawDataApi
import com.peltevo.healthcenter.api.user.UserRestHrRawDataApi
import com.peltevo.healthcenter.enums.api.Gender
import com.peltevo.healthcenter.enums.api.HRMeasureWay
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.joiisports.bodydashboard.pojo.BloodLipids
import com.peltevo.joiisports.bodydashboard.pojo.BloodPressure
import com.peltevo.joiisports.bodydashboard.pojo.BloodSugar
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat
import com.peltevo.joiisports.bodydashboard.pojo.BodyShape
import com.peltevo.joiisports.bodydashboard.pojo.BoundaryValue
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.bodydashboard.pojo.UricAcid
import com.peltevo.joiisports.data.Users.model.UserRespiration
import com.peltevo.joiisports.data.accuniq.enitity.Payload
import com.peltevo.joiisports.pojo.BodyDashboardValue
import com.peltevo.joiisports.pojo.ExerciseHeartRate
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.R
import com.peltevo.joiisports5.data.users.model.UserEasyDoctorECG
import com.peltevo.joiisports5.data.users.model.UserOximetry
import com.peltevo.joiisports5.pojo.inbody.InbodyDataFrom270

/**
 * The ViewModel declares no fields or lifecycle work of its own; it only hosts the companion
 * helpers, so instances carry nothing that survives configuration changes beyond what the base
 * class keeps.
 */
class BodyDashBoardCollectionViewModel : ViewModel() {

    companion object {
        /**
         * different type case have different boundary value ,
         * @param viewType type of  body Dashboard value age ,bmi ,weight...etc.
         * @param inbodyDataFrom270 return from 270 of INBODY part value
         * @return list of boundary value
         */
        @JvmStatic
        fun getBoundaryValue(
            viewType: MeasureType2,
            inbodyDataFrom270: Payload,
            personalValue: ExerciseHeartRate?
        ): ArrayList<BoundaryValue> {
            // The order of entries is part of the contract: getBodyStatus reads them by index, so
            // a four-entry type is judged on indexes 1 and 2 and a two-entry type on indexes 0 and
            // 1. Types with no case below return this list empty.
            val retList = arrayListOf<BoundaryValue>()

            // Each case appends either four entries, an outer limit, the low standard, the high
            // standard and another outer limit, or just two, the low and high standard. Inner
            // standards are flagged true and computed or fixed outer limits false.
            when (viewType) {
                // Weight is the only case whose outer limits depend on another payload field; they
                // scale with the person's height rather than with the weight standards.
                INBODY_WEIGHT -> {
                    // Height is divided by 100 into metres, so the payload height is taken as
                    // centimetres; a height of 0 makes both outer limits 0.
                    val heightInMeter = inbodyDataFrom270.height.toFloat() / 100f
                    val heightSquare = heightInMeter * heightInMeter
                    // Since BMI is weight divided by height squared, this is the weight that gives
                    // a BMI of 15. For 170 cm: 1.7 × 1.7 = 2.89 m², and 15 × 2.89 = 43.35.
                    val weightBMILowStandard = 15 * heightSquare
                    // The matching weight at a BMI of 35; for 170 cm this is 2.89 × 35 = 101.15,
                    // so the list becomes 43.35, low standard, high standard, 101.15.
                    val weightBMIHighStandard = heightSquare * 35
                    retList.add(BoundaryValue(weightBMILowStandard, false))
                    // The inner two entries come straight from the device's weight standards and
                    // are the only ones getBodyStatus compares a weight reading against.
                    retList.add(BoundaryValue(inbodyDataFrom270.weightLowStandard.toFloat(), true))
                    retList.add(BoundaryValue(inbodyDataFrom270.weightHighStandard.toFloat(), true))
                    retList.add(BoundaryValue(weightBMIHighStandard, false))
                }
                // BMI keeps the four-entry layout but its outer limits are fixed at 10 and 40
                // instead of being derived, so only indexes 1 and 2 vary with the payload.
                INBODY_BMI -> {
                    // A fixed outer limit of 10 regardless of the person, flagged false like every
                    // derived outer entry.
                    retList.add(BoundaryValue(10f, false))
                    retList.add(BoundaryValue(inbodyDataFrom270.bmiLowStandard.toFloat(), true))
                    retList.add(BoundaryValue(inbodyDataFrom270.bmiHighStandard.toFloat(), true))
                    // The fixed upper outer limit of 40; the list is ascending only if the
                    // device's BMI standards lie between 10 and 40.
                    retList.add(BoundaryValue(40f, false))
                }
                // Only the two device standards are added, with no outer limits, which is why
                // getBodyStatus reads total body water at indexes 0 and 1.
                INBODY_TOTAL_BODY_WATER -> {
                    retList.add(
                        BoundaryValue(
                            inbodyDataFrom270.bodyWaterLowStandard.toFloat(),
                            true
                        )
                    )
                    // The second entry is the high standard; appending it after the low standard
                    // keeps the ascending order the comparisons rely on.
                    retList.add(
                        BoundaryValue(
                            inbodyDataFrom270.bodyWaterHighStandard.toFloat(),
                            true
                        )
                    )
                }
                // Protein follows the two-entry layout: low standard at index 0, high standard at
                // index 1.
                INBODY_PROTEIN -> {
                    retList.add(
                        BoundaryValue(
                            inbodyDataFrom270.proteinLowStandard.toFloat(),
                            true
                        )
                    )
                    // High protein standard, converted to Float like every entry so all limits
                    // share one type for comparison.
                    retList.add(
                        BoundaryValue(
                            inbodyDataFrom270.proteinHighStandard.toFloat(),
                            true
                        )
                    )
                }
                // Minerals use the same two-entry layout as protein and body water.
                INBODY_MINERALS -> {
                    retList.add(
                        BoundaryValue(
                            inbodyDataFrom270.mineralsLowStandard.toFloat(),
                            true
                        )
                    )
                    // High minerals standard at index 1; a value equal to it is classed as high by
                    // getBodyStatus.
                    retList.add(
                        BoundaryValue(
                            inbodyDataFrom270.mineralsHighStandard.toFloat(),
                            true
                        )
                    )
                }

                // Body fat mass has outer limits at 70 and 130 percent of its own standards.
                INBODY_BODY_FAT_MASS -> {
                    retList.add(BoundaryValue(inbodyDataFrom270.fatWeightLowStandard.toFloat() * 0.7f, false))
                    retList.add(BoundaryValue(inbodyDataFrom270.fatWeightLowStandard.toFloat(), true))
                    retList.add(BoundaryValue(inbodyDataFrom270.fatWeightHighStandard.toFloat(), true))
                    retList.add(BoundaryValue(inbodyDataFrom270.fatWeightHighStandard.toFloat() * 1.3f, false))
                }
                // Body fat percent gets outer limits scaled from its own standards rather than
                // from height.
                INBODY_BODY_FAT_PERCENT -> {
                    // Lower outer limit is 70 percent of the low standard; with a low standard of
                    // 10 this is 7.
                    retList.add(BoundaryValue(inbodyDataFrom270.bfpLowStandard.toFloat() * 0.7f, false))
                    retList.add(BoundaryValue(inbodyDataFrom270.bfpLowStandard.toFloat(), true))
                    retList.add(BoundaryValue(inbodyDataFrom270.bfpHighStandard.toFloat(), true))
                    // Upper outer limit is 130 percent of the high standard; with standards 10 and
                    // 20 the full list is 7, 10, 20, 26.
                    retList.add(BoundaryValue(inbodyDataFrom270.bfpHighStandard.toFloat() * 1.3f, false))
                }
                // Skeletal muscle mass uses the same 70 and 130 percent scaling as body fat
                // percent around its own standards.
                INBODY_SKELETAL_MUSCLE_MASS -> {
                    // With a low standard of 30 the lower outer limit is 30 × 0.7 = 21.
                    retList.add(
                        BoundaryValue(
                            inbodyDataFrom270.skeletonWeightLowStandard.toFloat() * 0.7f,
                            false
                        )
                    )
                    retList.add(
                        BoundaryValue(
                            inbodyDataFrom270.skeletonWeightLowStandard.toFloat(),
                            true
                        )
                    )
                    retList.add(
                        BoundaryValue(
                            inbodyDataFrom270.skeletonWeightHighStandard.toFloat(),
                            true
                        )
                    )
                    // With a high standard of 35 the upper outer limit is 35 × 1.3 = 45.5, giving
                    // 21, 30, 35, 45.5.
                    retList.add(
                        BoundaryValue(
                            inbodyDataFrom270.skeletonWeightHighStandard.toFloat() * 1.3f,
                            false
                        )
                    )
                }
                // Segmental lean-mass percentages use fixed bands; the arms are the only segments
                // whose band depends on gender.
                INBODY_FFM_PERCENT_ARM_RIGHT -> {
                    // Only a present profile with Gender.M gets the narrower 85 to 115 band; a
                    // null personalValue or any other gender falls to 80 to 120.
                    if (personalValue != null && personalValue.gender == Gender.M) {
                        retList.add(BoundaryValue(85f, true))
                        retList.add(BoundaryValue(115f, true))
                    } else {
                        // Wider default band; both entries are flagged true because there are no
                        // outer limits for segmental values.
                        retList.add(BoundaryValue(80f, true))
                        retList.add(BoundaryValue(120f, true))
                    }
                }
                // Same gender rule as the right arm, kept as a separate case so each arm can be
                // tuned on its own.
                INBODY_FFM_PERCENT_ARM_LEFT -> {
                    if (personalValue != null && personalValue.gender == Gender.M) {
                        retList.add(BoundaryValue(85f, true))
                        retList.add(BoundaryValue(115f, true))
                    } else {
                        retList.add(BoundaryValue(80f, true))
                        retList.add(BoundaryValue(120f, true))
                    }
                }
                // Trunk uses a fixed 90 to 110 band for everyone; personalValue is not consulted.
                INBODY_FFM_PERCENT_TRUNK -> {
                    retList.add(BoundaryValue(90f, true))
                    retList.add(BoundaryValue(110f, true))
                }
                // Right leg shares the trunk's fixed 90 to 110 band.
                INBODY_FFM_PERCENT_LEG_RIGHT -> {
                    retList.add(BoundaryValue(90f, true))
                    retList.add(BoundaryValue(110f, true))
                }
                // Left leg, same fixed 90 to 110 band as the right leg.
                INBODY_FFM_PERCENT_LEG_LEFT -> {
                    retList.add(BoundaryValue(90f, true))
                    retList.add(BoundaryValue(110f, true))
                }
                // Segmental fat-mass percentages all use one fixed 80 to 160 band, independent of
                // gender and of the payload.
                INBODY_BFM_PERCENT_ARM_RIGHT -> {
                    retList.add(BoundaryValue(80f, true))
                    retList.add(BoundaryValue(160f, true))
                }
                // Left arm fat band, identical to the right arm.
                INBODY_BFM_PERCENT_ARM_LEFT -> {
                    retList.add(BoundaryValue(80f, true))
                    retList.add(BoundaryValue(160f, true))
                }
                // Trunk fat band, the same 80 to 160.
                INBODY_BFM_PERCENT_TRUNK -> {
                    retList.add(BoundaryValue(80f, true))
                    retList.add(BoundaryValue(160f, true))
                }
                // Right leg fat band, the same 80 to 160.
                INBODY_BFM_PERCENT_LEG_RIGHT -> {
                    retList.add(BoundaryValue(80f, true))
                    retList.add(BoundaryValue(160f, true))
                }
                // Left leg fat band, the same 80 to 160.
                INBODY_BFM_PERCENT_LEG_LEFT -> {
                    retList.add(BoundaryValue(80f, true))
                    retList.add(BoundaryValue(160f, true))
                }
                else -> {

                }
            }

            // A new list is built on every call, so callers may change the returned list without
            // affecting later calls.
            return retList
        }

        /**
         * Widens an integer reading to Float and delegates, so both overloads classify
         * identically; a reading of 72 is judged as 72.0.
         */
        @JvmStatic
        fun getBodyStatus(
            context: Context, viewType: MeasureType2, currentValue: Int,
            inbodyDataFrom270: Payload, personalValue: ExerciseHeartRate?
        ) = getBodyStatus(context, viewType, currentValue.toFloat(), inbodyDataFrom270, personalValue)

        /**
         * different type case have different status message ,status color
         * and status image resId
         * @param context to get string
         * @param viewType type of  body Dashboard value age ,bmi ,weight...etc.
         * @param currentValue current value of parm type
         * @param inbodyDataFrom270 return from 270 of INBODY part value
         * @return hold info about alert message , status
         */
        @JvmStatic
        fun getBodyStatus(
            context: Context, viewType: MeasureType2, currentValue: Float,
            inbodyDataFrom270: Payload, personalValue: ExerciseHeartRate?
        ): BodyDashboardValue {
            // A fresh result per call; any field not assigned in the matching branch keeps
            // whatever default BodyDashboardValue gives it, such as valueInWhichArea for two-entry
            // types.
            var retValue = BodyDashboardValue()

            // Limits are built once before the type dispatch, even for types like INBODY_SCORE or
            // INBODY_BMR that never read them; an empty list there is harmless because nothing
            // indexes it.
            val boundaryValue = getBoundaryValue(viewType, inbodyDataFrom270, personalValue)
            // The reading is stored unchanged; every later step only adds unit and status fields
            // around it.
            retValue.value = currentValue
            // Cleared before dispatch so types without a status branch, and the else branch, end
            // with no alert icon.
            retValue.alertImageId = 0
            when (viewType) {
                // The score is shown with its unit only; no limits are compared, so no status,
                // colour or message is set.
                MeasureType2.INBODY_SCORE -> {
                    retValue.valueUnit = context.getString(R.string.score)
                }
                // Weight uses the four-entry limit list and records which of three areas the
                // reading falls in.
                INBODY_WEIGHT -> {
                    retValue.valueUnit = context.getString(R.string.weigt_unit)
                    // The message is formatted once up front from the two inner standards and
                    // attached only in the low and high branches; the normal branch leaves
                    // valueOutOfRangeMessage unset.
                    val outRangeMessage = String.format(
                        context.getString(R.string.inbody_weight_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[1].value),
                        AppUtils.getValueFormat().format(boundaryValue[2].value)
                    )
                    // Three zones: below index 1 is low (area 1), from index 1 up to but not
                    // including index 2 is normal (area 2), and index 2 or above is high (area 3).
                    // With standards 55 and 70, 54.9 is low, 55 normal and 70 high.
                    if (currentValue < boundaryValue[1].value) {
                        retValue.valueInWhichArea = 1
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red

                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue < boundaryValue[2].value) {
                        retValue.valueInWhichArea = 2
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        // Zeroed again although it was cleared before the dispatch, so the normal
                        // branch shows no icon even if the earlier reset is removed.
                        retValue.alertImageId = 0
                    } else {
                        // High readings share the red colour and exclamation icon with low
                        // readings; only the status text and area number tell them apart.
                        retValue.valueInWhichArea = 3
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }
                }
                // BMI uses the same three-zone rule and area numbers as weight, read from indexes
                // 1 and 2.
                MeasureType2.INBODY_BMI -> {
                    // BMI is shown without a unit, so the unit is set to an empty string rather
                    // than left at its default.
                    retValue.valueUnit = ""
                    val outRangeMessage = String.format(
                        context.getString(R.string.bmi_status_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[1].value.toFloat()),
                        AppUtils.getValueFormat().format(boundaryValue[2].value.toFloat())
                    )
                    // With bmiLowStandard 18.5 and bmiHighStandard 24, a BMI of 18.5 is normal
                    // while 24 is already high because the upper test is strict.
                    if (currentValue < boundaryValue[1].value) {
                        retValue.valueInWhichArea = 1
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red

                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue < boundaryValue[2].value) {
                        retValue.valueInWhichArea = 2
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueInWhichArea = 3
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }
                }
                // Total body water is a two-entry type, so its range is read from indexes 0 and 1
                // and valueInWhichArea is not set.
                MeasureType2.INBODY_TOTAL_BODY_WATER -> {
                    retValue.valueUnit = context.getString(R.string.liter_unit)

                    // The message shows the low and high standards, the same two numbers the
                    // reading is compared against below.
                    val outRangeMessage = String.format(
                        context.getString(R.string.total_body_water_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[0].value.toFloat()),
                        AppUtils.getValueFormat().format(boundaryValue[1].value.toFloat())
                    )
                    // Below the low standard is low, from it up to but not including the high
                    // standard is normal; with 35 and 43 litres, 43 counts as high.
                    if (currentValue < boundaryValue[0].value) {
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue < boundaryValue[1].value) {
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }
                }
                // Protein follows the two-entry pattern of total body water, with the weight unit.
                MeasureType2.INBODY_PROTEIN -> {
                    retValue.valueUnit = context.getString(R.string.weigt_unit)

                    val outRangeMessage = String.format(
                        context.getString(R.string.protein_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[0].value.toFloat()),
                        AppUtils.getValueFormat().format(boundaryValue[1].value.toFloat())
                    )
                    // With standards 8 and 10, a protein reading of 7.9 is low, 8 is normal and 10
                    // is high.
                    if (currentValue < boundaryValue[0].value) {
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue < boundaryValue[1].value) {
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }

                }
                // Minerals follow the same two-entry pattern as protein, also with the weight
                // unit.
                MeasureType2.INBODY_MINERALS -> {
                    retValue.valueUnit = context.getString(R.string.weigt_unit)

                    val outRangeMessage = String.format(
                        context.getString(R.string.minerals_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[0].value.toFloat()),
                        AppUtils.getValueFormat().format(boundaryValue[1].value.toFloat())
                    )
                    // Same strict upper test: a mineral reading equal to the high standard is
                    // classed as high.
                    if (currentValue < boundaryValue[0].value) {
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue < boundaryValue[1].value) {
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }
                }
                // Body fat mass uses the three-zone rule with area numbers, comparing against
                // entries 1 and 2 of the limit list.
                MeasureType2.INBODY_BODY_FAT_MASS -> {
                    retValue.valueUnit = context.getString(R.string.weigt_unit)

                    // Message arguments are the entries at indexes 1 and 2, passed to the
                    // formatter as Float values.
                    val outRangeMessage = String.format(
                        context.getString(R.string.body_fat_mass_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[1].value),
                        AppUtils.getValueFormat().format(boundaryValue[2].value)
                    )
                    // Readings below entry 1 are low, below entry 2 normal, and anything else
                    // high.
                    if (currentValue < boundaryValue[1].value) {
                        retValue.valueInWhichArea = 1
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue < boundaryValue[2].value) {
                        retValue.valueInWhichArea = 2
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueInWhichArea = 3
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }
                }
                // Body fat percent is compared against the device's own standards at indexes 1 and
                // 2, not the 70 and 130 percent outer limits, which only widen the displayed
                // scale.
                MeasureType2.INBODY_BODY_FAT_PERCENT -> {
                    retValue.valueUnit = context.getString(R.string.percent_unit)

                    val outRangeMessage = String.format(
                        context.getString(R.string.bfp_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[1].value.toFloat()),
                        AppUtils.getValueFormat().format(boundaryValue[2].value.toFloat())
                    )
                    // With standards 10 and 20 the list is 7, 10, 20, 26; a reading of 9.9 is low,
                    // 10 normal and 20 high.
                    if (currentValue < boundaryValue[1].value) {
                        retValue.valueInWhichArea = 1
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue < boundaryValue[2].value) {
                        retValue.valueInWhichArea = 2
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueInWhichArea = 3
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }
                }
                // Skeletal muscle mass uses the three-zone rule on indexes 1 and 2 of its scaled
                // list.
                MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> {
                    retValue.valueUnit = context.getString(R.string.weigt_unit)

                    val outRangeMessage = String.format(
                        context.getString(R.string.skeletal_muscle_mass_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[1].value.toFloat()),
                        AppUtils.getValueFormat().format(boundaryValue[2].value.toFloat())
                    )
                    // With standards 30 and 35, a reading of 29 is low (area 1), 32 normal (area
                    // 2) and 35 high (area 3).
                    if (currentValue < boundaryValue[1].value) {
                        retValue.valueInWhichArea = 1
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue < boundaryValue[2].value) {
                        retValue.valueInWhichArea = 2
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueInWhichArea = 3
                        retValue.valueStatus = context.getString(R.string.status_high)
                        // The high branch uses alert_red_deep rather than alert_red, so
                        // above-range muscle mass is drawn in a different red from below-range.
                        retValue.valueColor = R.color.alert_red_deep
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }

                }
                // Obesity degree reads its range from indexes 0 and 1 and sets no area number.
                MeasureType2.INBODY_OBESITY_DEGREE -> {
                    retValue.valueUnit = context.getString(R.string.degree_unit)

                    val outRangeMessage = String.format(
                        context.getString(R.string.obesity_degree_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[0].value.toFloat()),
                        AppUtils.getValueFormat().format(boundaryValue[1].value.toFloat())
                    )
                    // Below entry 0 is low, below entry 1 normal, otherwise high.
                    if (currentValue < boundaryValue[0].value) {
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue < boundaryValue[1].value) {
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }
                }
                // Only the unit is set; BMR has no limits here, so status, colour and message are
                // not set.
                MeasureType2.INBODY_BMR -> {
                    retValue.valueUnit = context.getString(R.string.heart_beat_unit)
                }
                MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> {
                    // only the value is shown, no unit or status
                }
                // Segmental types use an inclusive upper test, unlike the whole-body types above:
                // a reading equal to the upper limit is still normal.
                MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> {
                    retValue.valueUnit = context.getString(R.string.degree_unit)

                    // Both limits are Float values handed straight to the value formatter, so the
                    // message shows the band in that formatter's pattern.
                    val outRangeMessage = String.format(
                        context.getString(R.string.ffm_percent_of_arm_right_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[0].value),
                        AppUtils.getValueFormat().format(boundaryValue[1].value)
                    )
                    // For a male profile the band is 85 to 115, so 84.9 is low, 115 normal and
                    // 115.5 high; for everyone else 120 is the last normal value.
                    if (currentValue < boundaryValue[0].value) {
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue <= boundaryValue[1].value) {
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }
                }
                // Left arm lean mass follows the right arm exactly, including the gender-dependent
                // band from getBoundaryValue.
                MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> {
                    retValue.valueUnit = context.getString(R.string.degree_unit)

                    val outRangeMessage = String.format(
                        context.getString(R.string.ffm_percent_of_arm_left_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[0].value),
                        AppUtils.getValueFormat().format(boundaryValue[1].value)
                    )
                    // No valueInWhichArea for segmental types; callers get status, colour, icon
                    // and message only.
                    if (currentValue < boundaryValue[0].value) {
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue <= boundaryValue[1].value) {
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }
                }
                // Trunk lean mass uses the fixed 90 to 110 band, so 90 and 110 are both normal and
                // 110.1 is high.
                INBODY_FFM_PERCENT_TRUNK -> {
                    retValue.valueUnit = context.getString(R.string.degree_unit)

                    val outRangeMessage = String.format(
                        context.getString(R.string.ffm_percent_of_trunk_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[0].value),
                        AppUtils.getValueFormat().format(boundaryValue[1].value)
                    )
                    if (currentValue < boundaryValue[0].value) {
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue <= boundaryValue[1].value) {
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }
                }
                // Right leg lean mass, same inclusive 90 to 110 rule as the trunk.
                INBODY_FFM_PERCENT_LEG_RIGHT -> {
                    retValue.valueUnit = context.getString(R.string.degree_unit)

                    val outRangeMessage = String.format(
                        context.getString(R.string.ffm_percent_of_leg_right_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[0].value),
                        AppUtils.getValueFormat().format(boundaryValue[1].value)
                    )
                    if (currentValue < boundaryValue[0].value) {
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue <= boundaryValue[1].value) {
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }
                }
                // Left leg lean mass, same inclusive 90 to 110 rule.
                INBODY_FFM_PERCENT_LEG_LEFT -> {
                    retValue.valueUnit = context.getString(R.string.degree_unit)

                    val outRangeMessage = String.format(
                        context.getString(R.string.ffm_percent_of_leg_left_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[0].value),
                        AppUtils.getValueFormat().format(boundaryValue[1].value)
                    )
                    if (currentValue < boundaryValue[0].value) {
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue <= boundaryValue[1].value) {
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }
                }
                // Segmental fat-mass percentages use the inclusive 80 to 160 band: 80 and 160 are
                // normal, 79.9 low and 160.1 high.
                INBODY_BFM_PERCENT_ARM_RIGHT -> {
                    retValue.valueUnit = context.getString(R.string.degree_unit)

                    val outRangeMessage = String.format(
                        context.getString(R.string.bfm_percent_of_arm_right_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[0].value),
                        AppUtils.getValueFormat().format(boundaryValue[1].value)
                    )
                    if (currentValue < boundaryValue[0].value) {
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue <= boundaryValue[1].value) {
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }
                }
                // Left arm fat mass, same inclusive 80 to 160 rule with its own message string.
                INBODY_BFM_PERCENT_ARM_LEFT -> {
                    retValue.valueUnit = context.getString(R.string.degree_unit)

                    val outRangeMessage = String.format(
                        context.getString(R.string.bfm_percent_of_arm_left_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[0].value),
                        AppUtils.getValueFormat().format(boundaryValue[1].value)
                    )
                    if (currentValue < boundaryValue[0].value) {
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue <= boundaryValue[1].value) {
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }
                }
                // Trunk fat mass, same inclusive band.
                INBODY_BFM_PERCENT_TRUNK -> {
                    retValue.valueUnit = context.getString(R.string.degree_unit)

                    val outRangeMessage = String.format(
                        context.getString(R.string.bfm_percent_of_trunk_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[0].value),
                        AppUtils.getValueFormat().format(boundaryValue[1].value)
                    )
                    if (currentValue < boundaryValue[0].value) {
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue <= boundaryValue[1].value) {
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }
                }
                // Right leg fat mass, same inclusive band.
                INBODY_BFM_PERCENT_LEG_RIGHT -> {
                    retValue.valueUnit = context.getString(R.string.degree_unit)

                    val outRangeMessage = String.format(
                        context.getString(R.string.bfm_percent_of_leg_right_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[0].value),
                        AppUtils.getValueFormat().format(boundaryValue[1].value)
                    )
                    if (currentValue < boundaryValue[0].value) {
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue <= boundaryValue[1].value) {
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }
                }
                // Left leg fat mass, same inclusive band; this is the last type with a status.
                INBODY_BFM_PERCENT_LEG_LEFT -> {
                    retValue.valueUnit = context.getString(R.string.degree_unit)

                    val outRangeMessage = String.format(
                        context.getString(R.string.bfm_percent_of_leg_left_out_range_message),
                        AppUtils.getValueFormat().format(boundaryValue[0].value),
                        AppUtils.getValueFormat().format(boundaryValue[1].value)
                    )
                    if (currentValue < boundaryValue[0].value) {
                        retValue.valueStatus = context.getString(R.string.status_low)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    } else if (currentValue <= boundaryValue[1].value) {
                        retValue.valueStatus = context.getString(R.string.status_normal)
                        retValue.valueColor = R.color.health_green
                        retValue.alertImageId = 0
                    } else {
                        retValue.valueStatus = context.getString(R.string.status_high)
                        retValue.valueColor = R.color.alert_red
                        retValue.alertImageId = R.drawable.exclamation_mark
                        retValue.valueOutOfRangeMessage = outRangeMessage
                    }
                }
                else -> {
                }

            }
            // Returned for every type; for an unhandled type only value and the zeroed
            // alertImageId have been set here.
            return retValue
        }

        /**
         * Produces a display label for where a stored measurement came from. The display group of
         * the measure type decides how the stored whereDataFrom code is read: groups 6, 7 and 8
         * treat it as an HRMeasureWay, every other group as a MeasureType. For heart-rate device
         * readings in groups 7 and 8 the record's own device name is preferred over the generic
         * watch label. For the other groups an unknown code, or a MeasureType with no case, gives
         * an empty string.
         */
        fun getInputTypeString(
            context: Context,
            measureManualDataToStore: MeasureManualDataToStore<*>,
            currentShownInfoType: MeasureType2
        ): String {
            // Dispatch is on the group of the shown type, not on the type itself, so all types in
            // a group share one way of decoding the source.
            when (currentShownInfoType.shownGroupType) {
                // heart rate groups: 7 = resting heart rate data, 8 = heart rate recovery data
                6, 7, 8 -> {
                    // The stored code is turned into an enum through ApiUtil.getEnumByCode; each
                    // measuring way below maps to one string resource.
                    val sleepingHrFrom

                            = ApiUtil.getEnumByCode(
                        measureManualDataToStore.whereDataFrom,
                        HRMeasureWay::class.java
                    )
                    // Camera, manual, sleep and all-day readings each get a fixed label; only
                    // HR_DEVICE looks inside the record.
                    return when (sleepingHrFrom) {

                        HRMeasureWay.CAMERA -> {
                            context.getString(R.string.camera_way_camera)
                        }
                        HRMeasureWay.MANUAL -> {
                            context.getString(R.string.manual)
                        }

                        HRMeasureWay.SLEEP -> {
                            // Reads the string through the Resources object, which gives the same
                            // text as context.getString for the same id.
                            context.getResources()
                                .getString(R.string.shown_information_title_sleeping_hr)
                        }
                        HRMeasureWay.ALL_DAY_HR -> {
                            context.getResources()
                                .getString(R.string.shown_information_title_all_day_hr)
                        }
                        HRMeasureWay.HR_DEVICE -> {
                            // Starts from the generic watch label, so group 6, or any group other
                            // than 7 and 8, keeps it.
                            var measureDeviceName: String? =
                                context.getString(R.string.user_manual_measure_hr_from_watch)
                            // Which payload class holds the device name depends on the group:
                            // group 8 records carry a UserHrrRawDataApi and group 7 records a
                            // UserRestHrRawDataApi. A payload of another class in these groups
                            // throws ClassCastException.
                            if (currentShownInfoType.shownGroupType == 8) {
                                measureDeviceName =
                                    (measureManualDataToStore.measureDataValue as UserHrrRawDataApi).measureDeviceName
                            } else if (currentShownInfoType.shownGroupType == 7) {
                                measureDeviceName =
                                    (measureManualDataToStore.measureDataValue as UserRestHrRawDataApi).measureDeviceName
                            }
                            when {
                                // A record without a device name falls back to the generic watch
                                // label.
                                measureDeviceName == null -> {
                                    context.getString(R.string.user_manual_measure_hr_from_watch)
                                }
                                // The trim predicate drops spaces and every character at or below
                                // the space code point, so a name of only spaces or tabs counts as
                                // blank. The name is returned untrimmed, so " Band " keeps its
                                // spaces.
                                measureDeviceName.trim { it <= ' ' }.isNotEmpty() -> {
                                    measureDeviceName
                                }
                                else -> {
                                    // A blank device name also falls back to the generic watch
                                    // label, so this branch never yields an empty string.
                                    context.getString(R.string.user_manual_measure_hr_from_watch)
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Non-heart-rate groups read the same stored code as a MeasureType instead.
                    val enumByCode = ApiUtil.getEnumByCode(
                        measureManualDataToStore.whereDataFrom, MeasureType::class.java
                    )
                    // A code with no matching enum gives null and an empty label; each known
                    // source maps to its own string resource.
                    return when (enumByCode) {
                        null -> {
                            ""
                        }
                        // Manual entries share the manual label with the heart-rate MANUAL way
                        // above.
                        MeasureType.MANUAL -> {
                            context.getString(R.string.manual)
                        }
                        MeasureType.OMRON -> {
                            context.getString(R.string.omron)
                        }
                        MeasureType.HealthKit -> {
                            context.getString(R.string.health_kit)
                        }
                        MeasureType.GoogleFit -> {
                            context.getString(R.string.google_fit)
                        }
                        // INBODY and Accuniq are separate sources with separate labels, even
                        // though both supply body-composition data.
                        MeasureType.INBODY -> {
                            context.getString(R.string.inbody)
                        }
                        MeasureType.FORA -> {
                            context.getString(R.string.fora)
                        }
                        MeasureType.LEAD_TEK -> {
                            context.getString(R.string.lead_tek)
                        }
                        MeasureType.EasyDoctor -> {
                            context.getString(R.string.easy_doctor)
                        }
                        MeasureType.GARMIN_HEALTH -> {
                            context.getString(R.string.garmin_health)
                        }
                        MeasureType.Accuniq -> {
                            context.getString(R.string.accuniq)
                        }
                        MeasureType.MindUp -> {
                            context.getString(R.string.mindup)
                        }
                        MeasureType.MPHR -> {
                            context.getString(R.string.mphr)
                        }
                        // Photo-based entries get their own label like the device sources.
                        MeasureType.PHOTO -> {
                            context.getString(R.string.photo)
                        }
                        else -> {
                            ""
                        }
                    }
                }
            }
        }

        /**
         * Pulls the one number to show for a measure type out of a stored record. Each case casts
         * measureDataValue to the payload class that type stores, so a record whose payload class
         * does not match throws ClassCastException. Every path returns a non-null Float: a type
         * with no case, or a nullable field that is null, falls through to 0f. Some values are
         * routed through an AppUtils formatter and parsed back, so they come out rounded to that
         * formatter's precision.
         */
        fun getShownValue(
            measureManualDataToStore: MeasureManualDataToStore<*>,
            shownType: MeasureType2
        ): Float? {
            // The cases are grouped by payload class: BodyFat, InbodyDataFrom270, BloodPressure,
            // BodyShape, BloodLipids, BloodSugar, heart-rate records, UricAcid, VO2 max, ECG,
            // oximetry and respiration.
            when (shownType) {
                // BodyFat records supply weight, body fat, skeletal muscle, visceral fat, body
                // age, BMI and BMR; each is converted with toFloat and returned unrounded.
                MeasureType2.WEIGHT -> {
                    return (measureManualDataToStore.measureDataValue as BodyFat).weight.toFloat()
                }

                // Body fat from a BodyFat payload, taken as stored without rounding.
                MeasureType2.BODY_FAT -> {
                    return (measureManualDataToStore.measureDataValue as BodyFat).bodyFat.toFloat()

                }
                MeasureType2.SKELETAL_MUSCLE -> {
                    return (measureManualDataToStore.measureDataValue as BodyFat).skeletalMuscle.toFloat()
                }
                MeasureType2.VISCERAL_FAT -> {
                    return (measureManualDataToStore.measureDataValue as BodyFat).visceralFat.toFloat()
                }
                MeasureType2.BODY_AGE -> {
                    return (measureManualDataToStore.measureDataValue as BodyFat).bodyAge.toFloat()

                }

                // InBody fields can be null; a null field skips the return and ends at 0f. A
                // present value is formatted with AppUtils' value format and parsed back, so the
                // result carries only the digits that formatter keeps.
                MeasureType2.INBODY_SCORE -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).inbodyScore != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).inbodyScore)
                            .toFloat()
                    }
                }
                // Weight is read from the InBody payload, the same value getBodyStatus later
                // compares with the weight standards.
                MeasureType2.INBODY_WEIGHT -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).weight != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).weight)
                            .toFloat()
                    }
                }
                // BMI from the InBody payload, rounded through the value format like every InBody
                // field.
                MeasureType2.INBODY_BMI -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).bmi != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).bmi)
                            .toFloat()
                    }
                }
                // Total body water, null-checked then rounded through the formatter.
                MeasureType2.INBODY_TOTAL_BODY_WATER -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).totalBodyWater != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).totalBodyWater)
                            .toFloat()
                    }
                }
                MeasureType2.INBODY_PROTEIN -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).protein != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).protein)
                            .toFloat()
                    }
                }
                MeasureType2.INBODY_MINERALS -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).minerals != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).minerals)
                            .toFloat()
                    }
                }
                // Body fat mass, null-checked then rounded.
                MeasureType2.INBODY_BODY_FAT_MASS -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).bodyfatMass != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).bodyfatMass)
                            .toFloat()
                    }
                }
                // Body fat percent; this is the reading compared with the bfp standards in
                // getBodyStatus.
                MeasureType2.INBODY_BODY_FAT_PERCENT -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).percentBodyFat != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).percentBodyFat)
                            .toFloat()
                    }
                }
                // Skeletal muscle mass, null-checked then rounded.
                MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).skeletalMuscleMass != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).skeletalMuscleMass)
                            .toFloat()
                    }
                }
                MeasureType2.INBODY_OBESITY_DEGREE -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).obesityDegree != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).obesityDegree)
                            .toFloat()
                    }
                }
                // BMR from the InBody payload, separate from the BodyFat BMR case further down.
                MeasureType2.INBODY_BMR -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).bmr != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).bmr)
                            .toFloat()
                    }
                }
                // Visceral fat level; getBodyStatus shows it without unit or status.
                MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).visceralFatLevel != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).visceralFatLevel)
                            .toFloat()
                    }
                }
                // Segmental lean-mass percentages are read field by field, one case per segment,
                // each with its own null check.
                MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).ffmPercentOfArmRight != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).ffmPercentOfArmRight)
                            .toFloat()
                    }
                }
                MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).ffmPercentOfArmLeft != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).ffmPercentOfArmLeft)
                            .toFloat()
                    }
                }
                MeasureType2.INBODY_FFM_PERCENT_TRUNK -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).ffmPercentOfTrunk != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).ffmPercentOfTrunk)
                            .toFloat()
                    }
                }
                MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).ffmPercentOfLegRight != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).ffmPercentOfLegRight)
                            .toFloat()
                    }
                }
                MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).ffmPercentOfLegLeft != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).ffmPercentOfLegLeft)
                            .toFloat()
                    }
                }
                // Segmental fat-mass percentages follow the same pattern as the lean-mass ones.
                MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).bfmPercentOfArmRight != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).bfmPercentOfArmRight)
                            .toFloat()
                    }
                }
                MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).bfmPercentOfArmLeft != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).bfmPercentOfArmLeft)
                            .toFloat()
                    }
                }
                MeasureType2.INBODY_BFM_PERCENT_TRUNK -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).bfmPercentOfTrunk != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).bfmPercentOfTrunk)
                            .toFloat()
                    }
                }
                MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).bfmPercentOfLegRight != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).bfmPercentOfLegRight)
                            .toFloat()
                    }
                }
                MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT -> {
                    if ((measureManualDataToStore.measureDataValue as InbodyDataFrom270).bfmPercentOfLegLeft != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as InbodyDataFrom270).bfmPercentOfLegLeft)
                            .toFloat()
                    }
                }

                // BMI and BMR for manual or scale entries come from BodyFat, not from the InBody
                // payload.
                MeasureType2.BMI -> {
                    return (measureManualDataToStore.measureDataValue as BodyFat).bmi.toFloat()
                }
                MeasureType2.BMR -> {
                    return (measureManualDataToStore.measureDataValue as BodyFat).bmr.toFloat()
                }

                // Heart beat and both blood-pressure values share the BloodPressure payload, so
                // one record supplies all three types.
                MeasureType2.HEART_BEAT -> {
                    return (measureManualDataToStore.measureDataValue as BloodPressure).beatingOfHeart.toFloat()
                }
                MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> {
                    return (measureManualDataToStore.measureDataValue as BloodPressure).systolicBloodPressure.toFloat()
                }
                MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> {
                    return (measureManualDataToStore.measureDataValue as BloodPressure).diastolicBloodPressure.toFloat()
                }

                // Waist, hip and waist-hip ratio all come from one BodyShape payload.
                MeasureType2.WAIST_CIRCUMFERENCE -> {
                    return (measureManualDataToStore.measureDataValue as BodyShape).waist.toFloat()
                }
                MeasureType2.HIP_CIRCUMFERENCE -> {
                    return (measureManualDataToStore.measureDataValue as BodyShape).hip.toFloat()
                }
                MeasureType2.WAIST_HIP_RATIO -> {
                    return (measureManualDataToStore.measureDataValue as BodyShape).waistHipRatio.toFloat()
                }

                // The four lipid types read different fields of one BloodLipids payload.
                MeasureType2.TRIGLYCERIDES -> {
                    return (measureManualDataToStore.measureDataValue as BloodLipids).triglycerides.toFloat()
                }
                MeasureType2.TOTAL_CHOLESTEROL -> {
                    return (measureManualDataToStore.measureDataValue as BloodLipids).totalCholesterol.toFloat()
                }
                MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> {
                    return (measureManualDataToStore.measureDataValue as BloodLipids).highDensityLipoproteinCholesterol.toFloat()
                }
                MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> {
                    return (measureManualDataToStore.measureDataValue as BloodLipids).lowDensityLipoproteinCholesterol.toFloat()
                }

                // All six blood-sugar types read the same bloodSugar field; the type only picks
                // the context it is shown in, not a different value.
                MeasureType2.BLOOD_SUGAR -> {
                    return (measureManualDataToStore.measureDataValue as BloodSugar).bloodSugar.toFloat()
                }
                MeasureType2.BLOOD_SUGAR_LIMOSIS -> {
                    return (measureManualDataToStore.measureDataValue as BloodSugar).bloodSugar.toFloat()
                }
                MeasureType2.BLOOD_SUGAR_BEFORE_MEAL -> {
                    return (measureManualDataToStore.measureDataValue as BloodSugar).bloodSugar.toFloat()
                }
                MeasureType2.BLOOD_SUGAR_AFTER_MEAL -> {
                    return (measureManualDataToStore.measureDataValue as BloodSugar).bloodSugar.toFloat()
                }
                MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE -> {
                    return (measureManualDataToStore.measureDataValue as BloodSugar).bloodSugar.toFloat()
                }
                MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE -> {
                    return (measureManualDataToStore.measureDataValue as BloodSugar).bloodSugar.toFloat()
                }

                // Resting heart rate comes from a daily report object, while the HRV values below
                // come from raw resting-HR records.
                MeasureType2.RESTING_HEART_RATE -> {
                    return (measureManualDataToStore.measureDataValue as UserRestHRDailyReptApi).restHR.toFloat()
                }
                // HRV values go through AppUtils' number format instead of the value format, so
                // their rounding follows that formatter.
                MeasureType2.HRV_SDNN -> {
                    return AppUtils.getNumberFormat().format(
                        (measureManualDataToStore.measureDataValue as UserRestHrRawDataApi).sdnn.toDouble()
                    ).toFloat()
                }
                // The F ratio uses the same raw resting-HR record and number-format rounding as
                // SDNN.
                MeasureType2.HRV_F_RATIO -> {
                    return AppUtils.getNumberFormat().format(
                        (measureManualDataToStore.measureDataValue as UserRestHrRawDataApi).fratio.toDouble()
                    ).toFloat()
                }
                // The two-minute drop is returned unrounded, while the half-life from the same
                // record is rounded.
                MeasureType2.HRR_DROP_DOWN_2_MINS -> {
                    return (measureManualDataToStore.measureDataValue as UserHrrRawDataApi).hrDropInTwoMin.toFloat()
                }
                // Half-life is widened to Double before formatting and parsed back to Float.
                MeasureType2.HRR_HALF_LIFE -> {
                    return AppUtils.getNumberFormat()
                        .format((measureManualDataToStore.measureDataValue as UserHrrRawDataApi).decayHalfLife.toDouble())
                        .toFloat()
                }

                // Uric acid is returned directly without rounding.
                MeasureType2.URIC_ACID -> {
                    return (measureManualDataToStore.measureDataValue as UricAcid).uricAcid.toFloat()
                }
                // VO2 max is nullable on its record; a null value ends at 0f.
                MeasureType2.VO2MAX -> {
                    if ((measureManualDataToStore.measureDataValue as GetUserDailyVO2MaxApi.Record).vO2Max != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as GetUserDailyVO2MaxApi.Record).vO2Max)
                            .toFloat()
                    }
                }

                // The ECG measurement result is null-checked and rounded through the value format.
                MeasureType2.EASY_DOCTOR_ECG -> {
                    if ((measureManualDataToStore.measureDataValue as UserEasyDoctorECG).measurementResult != null) {
                        return AppUtils.getValueFormat()
                            .format((measureManualDataToStore.measureDataValue as UserEasyDoctorECG).measurementResult)
                            .toFloat()
                    }
                }
                // Oximetry has no null check; the pulse value goes straight to the formatter and
                // back to Float.
                MeasureType2.OXIMETRY -> {
                    return AppUtils.getValueFormat()
                        .format((measureManualDataToStore.measureDataValue as UserOximetry).pulseOximetry)
                        .toFloat()
                }
                // Respiration shows the record's average value, rounded through the value format.
                MeasureType2.RESPIRATION -> {
                    return AppUtils.getValueFormat()
                        .format((measureManualDataToStore.measureDataValue as UserRespiration).avgVal)
                        .toFloat()
                }
                else -> {
                }

            }
            // Reached for unmatched types and for null fields, so a caller cannot tell missing
            // data from a genuine reading of 0.
            return 0f
        }

    }


}
