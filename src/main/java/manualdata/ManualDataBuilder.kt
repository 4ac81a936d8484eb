/*
 * The typed-in measurement of the body data screen (CollectionBodyInfoActivity): the input rows of
 * a data group (one MeasureManualInfo a value; blood sugar's row has a menu of the day parts), its
 * title, and the record built from the entered values, which carries the message of the first
 * value out of its range (the group's pojo checks it) or an empty one. Groups as
 * MeasureType2.shownGroupType: 1 body fat, 2 blood pressure, 3 waist and hip, 4 lipids,
 * 5 blood sugar, 10 uric acid. A value of 0 is one not entered.
 */
package manualdata

import android.content.Context
import com.peltevo.healthcenter.enums.api.DayParts
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.pojo.BloodLipids
import com.peltevo.joiisports.bodydashboard.pojo.BloodPressure
import com.peltevo.joiisports.bodydashboard.pojo.BloodSugar
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat
import com.peltevo.joiisports.bodydashboard.pojo.BodyShape
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualInfo
import com.peltevo.joiisports.bodydashboard.pojo.UricAcid
import com.peltevo.joiisports.manager.MeasureData1Manager
import measure.MeasureType2
import java.util.Date
import kotlin.math.roundToInt

/**
 * Turns a data group into the screen's input rows and back. buildDataGroups makes one row per
 * measure in the order measuresOf lists them, and the screen fills each row's dataValue (and the
 * blood sugar row's menuSelectIndex). build then reads those rows back by position, so the list
 * order in measuresOf and the indices in build must stay in step. getTitle names the same groups,
 * and the only state held is the fixed day-part list.
 */
object ManualDataBuilder {

    /**
     * An unknown group gives no measures, so buildDataGroups returns an empty list for it.
     */
    private fun measuresOf(groupType: Int): List<MeasureType2> = when (groupType) {
        2 -> listOf(MeasureType2.BLOOD_PRESSURE_SYSTOLIC, MeasureType2.BLOOD_PRESSURE_DIASTOLIC, MeasureType2.HEART_BEAT)
        5 -> listOf(MeasureType2.BLOOD_SUGAR)
        1 -> listOf(MeasureType2.WEIGHT, MeasureType2.BODY_FAT, MeasureType2.VISCERAL_FAT, MeasureType2.SKELETAL_MUSCLE,
            MeasureType2.BODY_AGE, MeasureType2.BMI, MeasureType2.BMR)
        3 -> listOf(MeasureType2.WAIST_CIRCUMFERENCE, MeasureType2.HIP_CIRCUMFERENCE)
        4 -> listOf(MeasureType2.TRIGLYCERIDES, MeasureType2.TOTAL_CHOLESTEROL,
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL, MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL)
        10 -> listOf(MeasureType2.URIC_ACID)
        else -> emptyList()
    }

    /** The day parts of blood sugar, in DayParts' code order. */
    private val dayParts = listOf(MeasureType2.BLOOD_SUGAR_LIMOSIS, MeasureType2.BLOOD_SUGAR_BEFORE_MEAL,
        MeasureType2.BLOOD_SUGAR_AFTER_MEAL, MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE, MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE)

    @JvmStatic
    fun buildDataGroups(context: Context, groupType: Int): ArrayList<Any> {
        val rows = ArrayList<Any>()
        for (type in measuresOf(groupType)) {
            val name = context.getString(type.nameWithUnitStringId)
            // Only the blood sugar row carries the day-part menu, and only then is its name passed
            // a second time beside the menu; every other row passes null for both.
            val menu = if (type == MeasureType2.BLOOD_SUGAR) ArrayList(dayParts.map { context.getString(it.nameWithUnitStringId) }) else null
            rows.add(MeasureManualInfo(name, "", 0, name, 0, if (menu == null) null else name, menu))
        }
        return rows
    }

    /**
     * An unknown group gets an empty title, while build throws for the same group.
     */
    @JvmStatic
    fun getTitle(context: Context, groupType: Int): String = when (groupType) {
        2 -> context.getString(R.string.blood_pressure_pressure)
        5 -> context.getString(R.string.measure_blood_sugar)
        1 -> context.getString(R.string.measure_body_fat)
        3 -> context.getString(R.string.measure_waist_hip_all)
        4 -> context.getString(R.string.measure_total_cholesterol)
        10 -> context.getString(R.string.measure_uric_acid)
        else -> ""
    }

    @JvmStatic
    fun build(
        context: Context, groupType: Int, inputValues: List<MeasureManualInfo>, measureDate: Date?,
        profile: MeasureData1Manager
    ): MeasureManualDataToStore<Any> {
        // A missing row and a value of 0 both become null, so an untouched field is stored as
        // absent rather than 0; int rounds to the nearest whole number, e.g. 72.5 gives 73.
        fun float(i: Int): Float? = inputValues.getOrNull(i)?.dataValue?.takeIf { it != 0f }
        fun int(i: Int): Int? = float(i)?.roundToInt()
        val value: Any
        val invalid: String
        // Each branch assigns value and invalid exactly once through also, and the else branch
        // throws, which is what lets both vals be read after the when.
        when (groupType) {
            2 -> BloodPressure(int(0), int(1), int(2)).also { value = it; invalid = it.getDataInvalidString(context) }
            5 -> {
                // No selection (null) or a negative index leaves the day part null.
                val part = inputValues.getOrNull(0)?.menuSelectIndex ?: -1
                BloodSugar(int(0), if (part < 0) null else DayParts.getDayParts(part)).also { value = it; invalid = it.getDataInvalidString(context) }
            }
            // Positions 4 and 6 are body age and BMR, read as whole numbers; the others stay
            // fractional.
            1 -> BodyFat(float(0), float(1), float(2), float(3), int(4), float(5), int(6)).also { value = it; invalid = it.getDataInvalidString(context) }
            3 -> {
                val waist = float(0)
                val hip = float(1)
                // The ratio needs both values, e.g. waist 80 and hip 100 give 0.8; because float
                // turns 0 into null, the hip is never 0 here.
                val ratio = if (waist != null && hip != null) waist / hip else null
                BodyShape(waist, hip, ratio).also { value = it; invalid = it.getDataInvalidString(context) }
            }
            4 -> BloodLipids(int(0), int(1), int(2), int(3)).also { value = it; invalid = it.getDataInvalidString(context) }
            10 -> UricAcid(float(0)).also { value = it; invalid = it.getDataInvalidString(context) }
            else -> throw IllegalArgumentException("no typed-in values for group $groupType")
        }
        // A missing date stamps the record with the current time, and age and height are taken
        // from the profile as it stands at build time.
        val data = MeasureManualDataToStore<Any>(value, measureDate ?: Date(), 0, profile.age, profile.height, MeasureType.MANUAL.code)
        data.invalidValueShownMessage = invalid
        return data
    }
}
