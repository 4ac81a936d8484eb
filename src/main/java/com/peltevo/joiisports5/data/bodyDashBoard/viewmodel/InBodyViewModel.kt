/*
 * Turns the latest body-composition record into dashboard values. It fetches the record through
 * PhysiologicalInfoResolver and builds a boundary list for each measurement type. From that list
 * it computes a dial needle angle and a low, normal or high status with colour, alert icon and
 * range message. getBoundaryValue is the shared source: getDegrees, getPointerBoundaryList and
 * getBodyStatus all call it with the same arguments, so changing the order or count of its entries
 * changes how all three read the list. Four-entry lists hold dial ends at indices 0 and 3 around
 * the record's limits at 1 and 2, while two-entry lists hold only lower and upper limits at 0 and
 * 1.
 */
package com.peltevo.joiisports5.data.bodyDashBoard.viewmodel

import android.content.Context

import measure.MeasureType2

import com.peltevo.healthcenter.enums.api.Gender
import com.peltevo.joiisports.bodydashboard.pojo.BoundaryValue
import com.peltevo.joiisports.pojo.BodyDashboardValue
import com.peltevo.joiisports.pojo.ExerciseHeartRate
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.R
import com.peltevo.joiisports5.pojo.inbody.InbodyDataFrom270

/**
 * Keeps no per-call state: every method rebuilds its boundaries from its arguments, so one
 * instance can serve several dashboard tiles in any order.
 */
class InBodyViewModel {
    val TAG: String = InBodyViewModel::class.java.simpleName

    /**
     * Only getLastOneInBodyData uses this resolver. It is a var, so a different instance can be
     * assigned before that call.
     */
    var physiologicalInfoResolver: PhysiologicalInfoResolver = PhysiologicalInfoResolver()

    /**
     * Converts a measured value into the needle angle for the dial. It builds the boundary list
     * for viewType, keeps the bounds calculateDegress needs and passes them with three fixed arc
     * widths. personalValue matters only for the arm fat-free-mass types, whose gender-dependent
     * limits it selects.
     */
    fun getDegrees(
        currentValue: Number,
        viewType: MeasureType2,
        inbodyDataFrom270: InbodyDataFrom270,
        personalValue: ExerciseHeartRate?
    ): Float {
        // This is the same list getBodyStatus and getPointerBoundaryList see, so the dial position
        // and the status text agree on the limits.
        val boundaryValue = getBoundaryValue(viewType, inbodyDataFrom270, personalValue)

        // Arc widths for the low, normal and high segments, in that order. They sum to 179, and
        // calculateDegress reports at least 7 at the bottom and 173 past the top. The list handed
        // over therefore needs four bounds, one more than there are arcs. Only the weight, BMI,
        // body-fat mass, body-fat percent and skeletal-muscle types produce four.
        val floatArrayOf = floatArrayOf(52.0f, 75.0f, 52.0f)
        val arrayList = ArrayList<Float>()
        for (i in boundaryValue.indices) {
            // The first and last entries are kept even when unflagged, because they are the dial
            // ends; in between, only flagged limits survive. In every four-entry list
            // getBoundaryValue builds, both middle entries are flagged, so all four pass. For
            // example, BMI gives [10, bmiLowerLimit, bmiUpperLimit, 40].
            if (i == 0 || i == boundaryValue.size - 1 || boundaryValue[i].isShowValueOnBoard) {
                arrayList.add(boundaryValue[i].value)
            }
        }

        // Widening Number to Float lets Int, Long and Double readings share one code path.
        return calculateDegress(currentValue.toFloat(), arrayList, floatArrayOf)
    }

    /**
     * Returns only the flagged boundaries, which are the record's own limits without the synthetic
     * dial ends, so the caller can mark where the normal band starts and ends. For INBODY_WEIGHT
     * that is [weightLowerLimit, weightUpperLimit]. For the two-entry types it is the whole list.
     * For INBODY_BMR, visceral fat level and unlisted types it is empty.
     */
    fun getPointerBoundaryList(
        viewType: MeasureType2,
        inbodyDataFrom270: InbodyDataFrom270,
        personalValue: ExerciseHeartRate
    ): ArrayList<Float> {
        val arrayList = ArrayList<Float>()
        val boundaryValue = getBoundaryValue(viewType, inbodyDataFrom270, personalValue)
        for (i in boundaryValue.indices) {
            // Here the flag alone decides, unlike getDegrees, which also keeps the first and last
            // entries regardless of the flag.
            if (boundaryValue[i].isShowValueOnBoard) {
                arrayList.add(boundaryValue[i].value)
            }
        }
        return arrayList
    }

    /**
     * Builds the ordered boundary list for one measurement type. Each BoundaryValue pairs a bound
     * with the flag that getDegrees and getPointerBoundaryList filter on. Callers treat the list
     * as ascending and compare against neighbouring entries, so new types must add their bounds
     * low to high. A null viewType, INBODY_BMR, INBODY_VISCERAL_FAT_LEVEL and any unlisted type
     * all yield an empty list.
     */
    fun getBoundaryValue(
        viewType: MeasureType2?,
        inbodyDataFrom270: InbodyDataFrom270,
        personalValue: ExerciseHeartRate?
    ): ArrayList<BoundaryValue> {
        val arrayList = ArrayList<BoundaryValue>()
        when (viewType) {
            MeasureType2.INBODY_WEIGHT -> {
                // Height is divided by 100 and squared, so the dial ends are the weights at which
                // weight over height squared reaches 15 and 35. For a height of 170: 1.7 × 1.7 =
                // 2.89, so the lower end is 43.35 and the upper end is 101.15.
                val inbodyHeight = inbodyDataFrom270.height
                // Lower end used when the record has no height; the upper end falls back to 200 in
                // the same case.
                var weight = 30.0f
                if (inbodyHeight != null) {
                    val height = inbodyHeight / 100.0f
                    weight = height * height * 15.0f
                }
                // Unflagged, so this bound only positions the dial and never appears in
                // getPointerBoundaryList.
                arrayList.add(BoundaryValue(weight, false))
                arrayList.add(BoundaryValue(inbodyDataFrom270.weightLowerLimit, true))
                arrayList.add(BoundaryValue(inbodyDataFrom270.weightUpperLimit, true))
                // Upper dial end, computed from the same height as the lower end. A missing height
                // gives the fixed range 30 to 200 instead.
                var it = 200.0f
                if (inbodyHeight != null) {
                    val height = inbodyHeight / 100.0f
                    it = 35.0f * (height * height)
                }
                arrayList.add(BoundaryValue(it, false))
            }
            // BMI dial ends are fixed at 10 and 40 regardless of the record; only the middle two
            // entries come from the record.
            MeasureType2.INBODY_BMI -> {
                arrayList.add(BoundaryValue(10.0f, false))
                arrayList.add(BoundaryValue(inbodyDataFrom270.bmiLowerLimit, true))
                arrayList.add(BoundaryValue(inbodyDataFrom270.bmiUpperLimit, true))
                val it = 40.0f
                arrayList.add(BoundaryValue(it, false))
            }
            // Two-entry types carry only the record's lower and upper limits at indices 0 and 1,
            // which getBodyStatus reads directly.
            MeasureType2.INBODY_TOTAL_BODY_WATER -> {
                arrayList.add(BoundaryValue(inbodyDataFrom270.tbwLowerLimit, true))
                arrayList.add(BoundaryValue(inbodyDataFrom270.tbwUpperLimit, true))
            }

            MeasureType2.INBODY_PROTEIN -> {
                arrayList.add(BoundaryValue(inbodyDataFrom270.proteinLowerLimit, true))
                arrayList.add(BoundaryValue(inbodyDataFrom270.proteinUpperLimit, true))
            }

            MeasureType2.INBODY_MINERALS -> {
                arrayList.add(BoundaryValue(inbodyDataFrom270.mineralsLowerLimit, true))
                arrayList.add(BoundaryValue(inbodyDataFrom270.mineralsUpperLimit, true))
            }

            // The dial ends are 70% of the lower limit and 130% of the upper. For example, limits
            // 10 and 20 give [7, 10, 20, 26]. The !! operators throw NullPointerException when a
            // limit is missing, so this type needs both limits in the record.
            MeasureType2.INBODY_BODY_FAT_MASS -> {
                arrayList.add(
                    BoundaryValue(inbodyDataFrom270.bfmLowerLimit!! * 0.7f, false)
                )
                // Indices 1 and 2 hold the record's limits; getBodyStatus classifies against
                // these, not against the scaled ends.
                arrayList.add(BoundaryValue(inbodyDataFrom270.bfmLowerLimit, true))
                arrayList.add(BoundaryValue(inbodyDataFrom270.bfmUpperLimit, true))
                arrayList.add(BoundaryValue(inbodyDataFrom270.bfmUpperLimit!! * 1.3f, false))
            }

            // Same 0.7 and 1.3 scaling as body-fat mass, applied to the percent limits, with the
            // same requirement that both limits be present.
            MeasureType2.INBODY_BODY_FAT_PERCENT -> {
                arrayList.add(
                    BoundaryValue(inbodyDataFrom270.pbfLowerLimit!! * 0.7f, false)
                )
                arrayList.add(BoundaryValue(inbodyDataFrom270.pbfLowerLimit, true))
                arrayList.add(BoundaryValue(inbodyDataFrom270.pbfUpperLimit, true))
                arrayList.add(BoundaryValue(inbodyDataFrom270.pbfUpperLimit!! * 1.3f, false))
            }

            // Same scaling again for skeletal muscle mass; a record without these limits throws
            // here before any list is returned.
            MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> {
                arrayList.add(
                    BoundaryValue(inbodyDataFrom270.smmLowerLimit!! * 0.7f, false)
                )
                arrayList.add(BoundaryValue(inbodyDataFrom270.smmLowerLimit, true))
                arrayList.add(BoundaryValue(inbodyDataFrom270.smmUpperLimit, true))
                arrayList.add(BoundaryValue(inbodyDataFrom270.smmUpperLimit!! * 1.3f, false))
            }

            // Left empty, so getBodyStatus only sets a unit for this type and never indexes the
            // list.
            MeasureType2.INBODY_BMR -> {

            }

            // Only the record's limits, with no dial ends, so this type has two entries and is
            // classified by indices 0 and 1.
            MeasureType2.INBODY_OBESITY_DEGREE -> {
                arrayList.add(BoundaryValue(inbodyDataFrom270.obesityDegreeLowerLimit, true))
                arrayList.add(BoundaryValue(inbodyDataFrom270.obesityDegreeUpperLimit, true))
            }

            // Empty like INBODY_BMR; getBodyStatus has no branch work for this type either.
            MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> {

            }

            // Male users get 85 to 115. Everyone else, including a null personalValue, gets 80 to
            // 120, so a missing profile falls into the wider band.
            MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> {
                if (personalValue != null && personalValue.gender == Gender.M) {
                    arrayList.add(BoundaryValue(85.0f, true))
                    arrayList.add(BoundaryValue(115.0f, true))
                } else {
                    arrayList.add(BoundaryValue(80.0f, true))
                    arrayList.add(BoundaryValue(120.0f, true))
                }
            }

            // Same gender split as the right arm, so both arms are always judged against equal
            // limits.
            MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> {
                if (personalValue != null && personalValue.gender == Gender.M) {
                    arrayList.add(BoundaryValue(85.0f, true))
                    arrayList.add(BoundaryValue(115.0f, true))
                } else {
                    arrayList.add(BoundaryValue(80.0f, true))
                    arrayList.add(BoundaryValue(120.0f, true))
                }
            }

            // The trunk and both legs use a fixed 90 to 110 band with no gender split and no
            // record input.
            MeasureType2.INBODY_FFM_PERCENT_TRUNK -> {
                arrayList.add(BoundaryValue(90.0f, true))
                arrayList.add(BoundaryValue(110.0f, true))
            }

            MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT -> {
                arrayList.add(BoundaryValue(90.0f, true))
                arrayList.add(BoundaryValue(110.0f, true))
            }

            MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT -> {
                arrayList.add(BoundaryValue(90.0f, true))
                arrayList.add(BoundaryValue(110.0f, true))
            }

            // All five segmental fat-mass types share a fixed 80 to 160 band, independent of the
            // record and of personalValue.
            MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT -> {
                arrayList.add(BoundaryValue(80.0f, true))
                arrayList.add(BoundaryValue(160.0f, true))
            }

            MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT -> {
                arrayList.add(BoundaryValue(80.0f, true))
                arrayList.add(BoundaryValue(160.0f, true))
            }

            MeasureType2.INBODY_BFM_PERCENT_TRUNK -> {
                arrayList.add(BoundaryValue(80.0f, true))
                arrayList.add(BoundaryValue(160.0f, true))
            }

            MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT -> {
                arrayList.add(BoundaryValue(80.0f, true))
                arrayList.add(BoundaryValue(160.0f, true))
            }

            MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT -> {
                arrayList.add(BoundaryValue(80.0f, true))
                arrayList.add(BoundaryValue(160.0f, true))
            }
            else -> {

            }
        }
        // A new list is built on every call, so a caller can change it without affecting later
        // calls.
        return arrayList
    }

    // Maps the value onto the dial angle: each boundary range spans the matching entry of degressInterval.
    fun calculateDegress(currentValue: Float, boundaryValue: ArrayList<Float>, degressInterval: FloatArray): Float {
        // Walks the segments in order and stops at the first whose upper bound exceeds the value.
        // The angle is the sum of the earlier arcs plus the value's share of this arc. With bounds
        // [10, 18.5, 25, 40] and value 22, segment 0 fails and segment 1 matches. That gives 75 /
        // 6.5 ≈ 11.54 degrees per unit and an offset of 3.5, so the angle is 52 + 40.4 ≈ 92.4.
        for (i in degressInterval.indices) {
            // The comparison is strict, so a value exactly on a bound belongs to the next segment;
            // 18.5 in the example maps to 52, the start of the normal arc.
            if (currentValue < boundaryValue[i + 1]) {
                // Degrees per unit of value inside this segment, so a narrow normal range spreads
                // the same 75 degrees over fewer units.
                val valueDivideArea = degressInterval[i] / (boundaryValue[i + 1] - boundaryValue[i])
                // Offset into the segment. It is negative when the value lies below the first
                // bound, which can only happen on the first pass; the clamp below then catches it.
                val f = currentValue - boundaryValue[i]
                var startAngle = 0f
                // Arcs of all earlier segments: 0 for the low arc, 52 for the normal arc and 127
                // for the high arc.
                for (j in 0 until i) {
                    startAngle += degressInterval[j]
                }
                val calculateDegress = startAngle + (f * valueDivideArea)
                // Only the low arc is clamped, so values near or below the first bound still show
                // the needle at 7 degrees. For example, 11 with bounds starting [10, 18.5] gives
                // 52 / 8.5 × 1 ≈ 6.1, which is raised to 7.
                return if (i == 0 && calculateDegress < 7.0f) {
                    7.0f
                } else {
                    calculateDegress
                }
            }
            // This is tested after the segment test fails, so any value at or above the last bound
            // returns 173 on the first pass. For example, 45 against an upper end of 40 returns
            // 173 without reaching the later segments.
            if (currentValue >= boundaryValue[boundaryValue.size - 1]) {
                return 173.0f
            }
        }
        // Reached only when every comparison fails, such as for a NaN value. With four ascending
        // bounds, the last pass either matches its segment or takes the 173 case.
        return 0.0f
    }

    /**
     * Fetches the newest INBODY_SCORE measurement and returns its payload as the body-composition
     * record, or null when the resolver finds none. The nullable cast gives null for a null
     * payload but throws ClassCastException for a payload of any other type.
     */
    fun getLastOneInBodyData(context: Context): InbodyDataFrom270? {
        // Queries by INBODY_SCORE only; the payload of that one measurement serves as the record
        // for every other measurement type in this class.
        val measureData = physiologicalInfoResolver.getLastMeasureData(context, MeasureType2.INBODY_SCORE)
        return if (measureData != null) {
            measureData.measureDataValue as InbodyDataFrom270?
        } else {
            null
        }
    }

    /**
     * Classifies currentValue against the boundaries the dial uses and fills a BodyDashboardValue.
     * It sets the unit string, status text, colour resource and alert icon, and for out-of-range
     * values a message naming the normal range. Two-entry types compare against indices 0 and 1.
     * Four-entry types skip the dial ends, compare against 1 and 2, and also record
     * valueInWhichArea. Types with an empty list, such as INBODY_SCORE and INBODY_BMR, only get a
     * unit.
     */
    fun getBodyStatus(
        context: Context,
        viewType: MeasureType2,
        currentValue: Float,
        inbodyDataFrom270: InbodyDataFrom270,
        personalValue: ExerciseHeartRate?
    ): BodyDashboardValue {
        val classifyDataStatus = BodyDashboardValue()
        // Built once before the when, so every branch reads the same list. Each branch indexes
        // only positions its type is given in getBoundaryValue.
        val boundaryValue = getBoundaryValue(viewType, inbodyDataFrom270, personalValue)
        classifyDataStatus.value = currentValue
        // This is the default for types with no classification branch; the normal branches below
        // also reset it to 0 explicitly.
        classifyDataStatus.alertImageId = 0
        when (viewType) {
            MeasureType2.INBODY_SCORE -> {
                classifyDataStatus.valueUnit = context.getString(R.string.inbody_score)
            }
            MeasureType2.INBODY_BMR -> {
                classifyDataStatus.valueUnit = context.getString(R.string.bpm)
            }

            // The segmental types use an inclusive upper limit. A value equal to boundaryValue[1],
            // such as 115 for a male right arm, is normal, while 115.01 is high.
            MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> {
                classifyDataStatus.valueUnit = context.getString(R.string.vfl_level)
                // The message is formatted up front with both limits through AppUtils' decimal
                // format. It is stored only on the low and high paths; the normal path leaves
                // valueOutOfRangeMessage as BodyDashboardValue starts it.
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_ffm_arm_right),
                    AppUtils.getDecimalFormat().format(boundaryValue[0].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value)
                )
                // A value strictly below the lower limit is low; one exactly at the limit is
                // normal.
                if (currentValue < boundaryValue[0].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue <= boundaryValue[1].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // Same inclusive classification as the right arm, with the left-arm message. Its
            // limits come from the same gender split in getBoundaryValue.
            MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> {
                classifyDataStatus.valueUnit = context.getString(R.string.vfl_level)
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_ffm_arm_left),
                    AppUtils.getDecimalFormat().format(boundaryValue[0].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value)
                )
                if (currentValue < boundaryValue[0].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue <= boundaryValue[1].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // The trunk uses the fixed 90 to 110 band, so 110 is normal and 89.9 is low.
            MeasureType2.INBODY_FFM_PERCENT_TRUNK -> {
                classifyDataStatus.valueUnit = context.getString(R.string.vfl_level)
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_ffm_trunk),
                    AppUtils.getDecimalFormat().format(boundaryValue[0].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value)
                )
                if (currentValue < boundaryValue[0].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue <= boundaryValue[1].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // Right leg, with the same fixed band and inclusive upper limit as the trunk.
            MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT -> {
                classifyDataStatus.valueUnit = context.getString(R.string.vfl_level)
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_ffm_leg_right),
                    AppUtils.getDecimalFormat().format(boundaryValue[0].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value)
                )
                if (currentValue < boundaryValue[0].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue <= boundaryValue[1].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // Left leg, matching the right leg apart from the message resource.
            MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT -> {
                classifyDataStatus.valueUnit = context.getString(R.string.vfl_level)
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_ffm_leg_left),
                    AppUtils.getDecimalFormat().format(boundaryValue[0].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value)
                )
                if (currentValue < boundaryValue[0].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue <= boundaryValue[1].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // The segmental fat-mass types classify against 80 to 160 with the same inclusive
            // upper limit, so 160 is normal and 160.5 is high.
            MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT -> {
                classifyDataStatus.valueUnit = context.getString(R.string.vfl_level)
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_bfm_arm_right),
                    AppUtils.getDecimalFormat().format(boundaryValue[0].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value)
                )
                if (currentValue < boundaryValue[0].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue <= boundaryValue[1].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // Left-arm fat mass, identical in logic to the right arm; only the message resource
            // differs.
            MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT -> {
                classifyDataStatus.valueUnit = context.getString(R.string.vfl_level)
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_bfm_arm_left),
                    AppUtils.getDecimalFormat().format(boundaryValue[0].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value)
                )
                if (currentValue < boundaryValue[0].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue <= boundaryValue[1].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // Trunk fat mass uses the same 80 to 160 band and inclusive upper limit.
            MeasureType2.INBODY_BFM_PERCENT_TRUNK -> {
                classifyDataStatus.valueUnit = context.getString(R.string.vfl_level)
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_bfm_trunk),
                    AppUtils.getDecimalFormat().format(boundaryValue[0].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value)
                )
                if (currentValue < boundaryValue[0].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue <= boundaryValue[1].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // Right-leg fat mass follows the same pattern as the other segmental fat-mass types.
            MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT -> {
                classifyDataStatus.valueUnit = context.getString(R.string.vfl_level)
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_bfm_leg_right),
                    AppUtils.getDecimalFormat().format(boundaryValue[0].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value)
                )
                if (currentValue < boundaryValue[0].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue <= boundaryValue[1].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // Left-leg fat mass, the last of the inclusive-upper segmental branches.
            MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT -> {
                classifyDataStatus.valueUnit = context.getString(R.string.vfl_level)
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_bfm_leg_left),
                    AppUtils.getDecimalFormat().format(boundaryValue[0].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value)
                )
                if (currentValue < boundaryValue[0].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue <= boundaryValue[1].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // From here on the upper limit is exclusive. A value equal to boundaryValue[1] is
            // classified high, unlike the segmental types above.
            MeasureType2.INBODY_TOTAL_BODY_WATER -> {
                classifyDataStatus.valueUnit = context.getString(R.string.l)
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_tbw),
                    AppUtils.getDecimalFormat().format(boundaryValue[0].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value)
                )
                if (currentValue < boundaryValue[0].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue < boundaryValue[1].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // Same exclusive upper limit as total body water, with the kg unit.
            MeasureType2.INBODY_PROTEIN -> {
                classifyDataStatus.valueUnit = context.getString(R.string.kg)
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_protein),
                    AppUtils.getDecimalFormat().format(boundaryValue[0].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value)
                )
                if (currentValue < boundaryValue[0].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue < boundaryValue[1].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // Minerals follow the protein pattern: record limits at indices 0 and 1, with an
            // exclusive upper limit.
            MeasureType2.INBODY_MINERALS -> {
                classifyDataStatus.valueUnit = context.getString(R.string.kg)
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_minerals),
                    AppUtils.getDecimalFormat().format(boundaryValue[0].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value)
                )
                if (currentValue < boundaryValue[0].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue < boundaryValue[1].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // BMI reads indices 1 and 2 because 0 and 3 are the fixed 10 and 40 dial ends, so the
            // message names the record's limits rather than the dial ends.
            MeasureType2.INBODY_BMI -> {
                classifyDataStatus.valueUnit = ""
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_bmi),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[2].value)
                )
                if (currentValue < boundaryValue[1].value) {
                    // valueInWhichArea mirrors the dial segment: 1 is low, 2 is normal and 3 is
                    // high. It matches the arc calculateDegress picks for the same value,
                    // including values sitting exactly on a limit, since both use strict
                    // less-than.
                    classifyDataStatus.valueInWhichArea = 1
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue < boundaryValue[2].value) {
                    classifyDataStatus.valueInWhichArea = 2
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueInWhichArea = 3
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // Weight classifies against weightLowerLimit and weightUpperLimit at indices 1 and 2;
            // the height-based ends at 0 and 3 only shape the dial.
            MeasureType2.INBODY_WEIGHT -> {
                classifyDataStatus.valueUnit = context.getString(R.string.kg)
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_weight),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[2].value)
                )
                if (currentValue < boundaryValue[1].value) {
                    classifyDataStatus.valueInWhichArea = 1
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue < boundaryValue[2].value) {
                    classifyDataStatus.valueInWhichArea = 2
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueInWhichArea = 3
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // Body-fat mass compares against the record's limits, not against the 0.7 and 1.3
            // scaled ends that bracket them in the list.
            MeasureType2.INBODY_BODY_FAT_MASS -> {
                classifyDataStatus.valueUnit = context.getString(R.string.kg)
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_body_fat_mass),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[2].value)
                )
                if (currentValue < boundaryValue[1].value) {
                    classifyDataStatus.valueInWhichArea = 1
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue < boundaryValue[2].value) {
                    classifyDataStatus.valueInWhichArea = 2
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueInWhichArea = 3
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // The upper limit in the message is formatted from the same value the comparison below
            // uses, so the message and the classification agree.
            MeasureType2.INBODY_BODY_FAT_PERCENT -> {
                classifyDataStatus.valueUnit = context.getString(R.string.percent)
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_body_fat_percent),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[2].value)
                )
                if (currentValue < boundaryValue[1].value) {
                    classifyDataStatus.valueInWhichArea = 1
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue < boundaryValue[2].value) {
                    classifyDataStatus.valueInWhichArea = 2
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueInWhichArea = 3
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // Skeletal muscle mass uses the four-entry layout, reading the record's limits at
            // indices 1 and 2.
            MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> {
                classifyDataStatus.valueUnit = context.getString(R.string.kg)
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_skeletal_muscle_mass),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[2].value)
                )
                if (currentValue < boundaryValue[1].value) {
                    classifyDataStatus.valueInWhichArea = 1
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue < boundaryValue[2].value) {
                    classifyDataStatus.valueInWhichArea = 2
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    // The high case uses measure_value_high_color rather than the out-of-range
                    // colour, while still showing the alert icon and message.
                    classifyDataStatus.valueInWhichArea = 3
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_high_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // Obesity degree uses the record's two limits at indices 0 and 1, with the exclusive
            // upper limit of the mass types.
            MeasureType2.INBODY_OBESITY_DEGREE -> {
                classifyDataStatus.valueUnit = context.getString(R.string.vfl_level)
                val valueOutOfRangeMessage: String = String.format(
                    context.getString(R.string.inbody_range_message_obesity_degree),
                    AppUtils.getDecimalFormat().format(boundaryValue[0].value),
                    AppUtils.getDecimalFormat().format(boundaryValue[1].value)
                )
                if (currentValue < boundaryValue[0].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_low)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                } else if (currentValue < boundaryValue[1].value) {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_normal)
                    classifyDataStatus.valueColor = R.color.measure_value_normal_color
                    classifyDataStatus.alertImageId = 0
                } else {
                    classifyDataStatus.valueStatus = context.getString(R.string.measure_status_high)
                    classifyDataStatus.valueColor = R.color.measure_value_out_of_range_color
                    classifyDataStatus.alertImageId = R.drawable.ic_alert
                    classifyDataStatus.valueOutOfRangeMessage = valueOutOfRangeMessage
                }
            }

            // No boundaries and no branch work, so the result carries only the value and
            // alertImageId 0.
            MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> {

            }

            else -> {}
        }
        // A fresh object is returned on every call, never null, even for types that set nothing
        // beyond the value.
        return classifyDataStatus
    }
}
