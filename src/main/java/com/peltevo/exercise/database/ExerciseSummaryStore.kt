/*
 * The phone's copy of the user's exercise summaries per exercise class, kept through
 * ExerciseSummaryDbProvider: one row per day, week (keyed by yyyy-ww and its start date yyyy-MM-dd),
 * month (yyyy-MM) and year. UserExerciseViewModel saves what the server answers here and reads it
 * back for the screens that show a period without asking the server again.
 */
package com.peltevo.exercise.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeAnnualApi
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeDailyApi
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeMonthlyApi
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeWeeklyApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every period follows one pattern: a get method selects by the period's key and exercise_class_id
 * and maps the first row, and a save method turns the object into ContentValues whose figures are
 * all strings. Reading parses them back, so a value that fails to parse becomes null instead of
 * throwing.
 */
class ExerciseSummaryStore {
    /**
     * getDateFormat builds a new SimpleDateFormat on each call, since that class keeps mutable
     * state; Locale.ROOT keeps the digits and separators the same whatever the device locale, so
     * stored keys compare equal as text.
     */
    companion object {
        /** The day form the summaries are keyed by (yyyy-MM-dd). */
        @JvmStatic
        fun getDateFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
    }

    /**
     * A null date gives a null key, which then goes into the selection arguments as is.
     */
    private fun day(date: Date?): String? = date?.let { getDateFormat().format(it) }

    /**
     * The parser uses the default time zone and is lenient, so an out-of-range field rolls over
     * instead of failing; text that does not start with a yyyy-MM-dd date throws ParseException
     * out of the reading method.
     */
    private fun parseDay(text: String?): Date? = text?.let { getDateFormat().parse(it) }

    /**
     * getColumnIndex gives -1 for a column the table lacks; that case and SQL NULL both read as
     * null, so a missing column does not throw.
     */
    private fun Cursor.text(column: String): String? = getColumnIndex(column).let { if (it < 0 || isNull(it)) null else getString(it) }

    /**
     * Parsing goes through the text, so a stored "12.5" gives null here rather than 12.
     */
    private fun Cursor.int(column: String): Int? = text(column)?.toIntOrNull()

    private fun Cursor.double(column: String): Double? = text(column)?.toDoubleOrNull()

    /** The figures every period's row holds. */
    private fun totals(values: ContentValues, classId: Int?, duration: Int?, effectTime: Int?, calorie: Int?, effectCalorie: Int?,
                       distance: Double?, exerciseTimes: Int?, totalElevation: Double?, metsMin: Int?, validCount: Int?, validDuration: Int?) {
        // Each figure is stored as its decimal string; a null figure still puts the key with a
        // null value, so the row gets NULL in that column instead of leaving it out.
        values.put("exercise_class_id", classId?.toString())
        values.put("duration", duration?.toString())
        values.put("effect_time", effectTime?.toString())
        values.put("calorie", calorie?.toString())
        values.put("effect_calorie", effectCalorie?.toString())
        values.put("distance", distance?.toString())
        values.put("exercise_times", exerciseTimes?.toString())
        values.put("total_elevation", totalElevation?.toString())
        values.put("mets_min", metsMin?.toString())
        // These two keys are camel case unlike the rest; the readers use the same spelling, so a
        // rename must change both sides.
        values.put("validCount", validCount?.toString())
        values.put("validDuration", validDuration?.toString())
    }

    /**
     * A null context or a null cursor gives an empty list; use closes the cursor even when read
     * throws, and rows come in the given order, or the provider's when order is null.
     */
    private fun <T> query(context: Context?, uri: String, selection: String, args: Array<String?>, order: String?, read: (Cursor) -> T): List<T> {
        val list = ArrayList<T>()
        context?.contentResolver?.query(Uri.parse(uri), null, selection, args, order)?.use { cursor ->
            while (cursor.moveToNext()) list.add(read(cursor))
        }
        return list
    }

    private fun daily(c: Cursor) = GetUserExerciseTypeDailyApi().apply {
        // The stored text is parsed back to a Date at midnight of the default time zone, the
        // inverse of day().
        exerciseDate = parseDay(c.text("exercise_date"))
        yearAndWeek = c.text("year_and_week")
        weekDay = c.int("week_day")
        yearAndMonth = c.text("year_and_month")
        exerciseClassId = c.int("exercise_class_id")
        duration = c.int("duration")
        effectTime = c.int("effect_time")
        calorie = c.int("calorie")
        effectCalorie = c.int("effect_calorie")
        distance = c.double("distance")
        exerciseTimes = c.int("exercise_times")
        totalElevation = c.double("total_elevation")
        pai = c.double("pai")
        metsMin = c.int("mets_min")
        validCount = c.int("validCount")
        validDuration = c.int("validDuration")
    }

    /**
     * date is matched as text, so it must already be in yyyy-MM-dd form; with no row the result is
     * null, and with several the first one the provider returns wins.
     */
    fun getDailySummary(context: Context?, date: String?, exerciseClassId: Int): GetUserExerciseTypeDailyApi? =
        query(context, ExerciseSummaryDbProvider.dailyUri, "exercise_date=? AND exercise_class_id=?",
            arrayOf(date, exerciseClassId.toString()), null, ::daily).firstOrNull()

    /** The days from start to end, both included: oldest first when ascending, else newest first. */
    fun getDailySummaries(context: Context?, startDate: Date?, endDate: Date?, exerciseClassId: Int, ascending: Boolean): ArrayList<GetUserExerciseTypeDailyApi> =
        ArrayList(query(context, ExerciseSummaryDbProvider.dailyUri, "exercise_date>=? AND exercise_date<=? AND exercise_class_id=?",
            arrayOf(day(startDate), day(endDate), exerciseClassId.toString()), "exercise_date " + if (ascending) "ASC" else "DESC", ::daily))

    /** Stores the days; a day already stored for the class is replaced when replace is set. */
    fun saveDailySummaries(context: Context?, list: List<GetUserExerciseTypeDailyApi>?, replace: Boolean) {
        // Nothing is written when there is no context or no day to write.
        if (context == null || list.isNullOrEmpty()) return
        val rows = list.map { d ->
            ContentValues().apply {
                // The day key is written through day(), so it matches the text that
                // getDailySummary and getDailySummaries compare against.
                put("exercise_date", day(d.exerciseDate))
                put("year_and_week", d.yearAndWeek)
                put("week_day", d.weekDay?.toString())
                put("year_and_month", d.yearAndMonth)
                put("pai", d.pai?.toString())
                totals(this, d.exerciseClassId, d.duration, d.effectTime, d.calorie, d.effectCalorie, d.distance,
                    d.exerciseTimes, d.totalElevation, d.metsMin, d.validCount, d.validDuration)
            }
        }
        val uri = Uri.parse(ExerciseSummaryDbProvider.dailyUri)
        // With replace the whole batch goes to the provider in one bulkInsert call; otherwise each
        // row is a separate insert call.
        if (replace) context.contentResolver.bulkInsert(uri, rows.toTypedArray())
        else rows.forEach { context.contentResolver.insert(uri, it) }
    }

    /**
     * Weeks are looked up by their start date text in yyyy-MM-dd form, not by the yyyy-ww key,
     * which is only read back.
     */
    fun getWeeklySummary(context: Context?, weekStartDate: String?, exerciseClassId: Int): GetUserExerciseTypeWeeklyApi? =
        query(context, ExerciseSummaryDbProvider.weeklyUri, "week_start_date=? AND exercise_class_id=?",
            arrayOf(weekStartDate, exerciseClassId.toString()), null) { c ->
            GetUserExerciseTypeWeeklyApi().apply {
                yearAndWeek = c.text("year_and_week")
                // this. is needed: inside apply the unqualified name would mean the String
                // parameter, which cannot be assigned.
                this.weekStartDate = parseDay(c.text("week_start_date"))
                this.exerciseClassId = c.int("exercise_class_id")
                duration = c.int("duration")
                effectTime = c.int("effect_time")
                calorie = c.int("calorie")
                effectCalorie = c.int("effect_calorie")
                distance = c.double("distance")
                exerciseTimes = c.int("exercise_times")
                totalElevation = c.double("total_elevation")
                pai = c.double("pai")
                metsMin = c.int("mets_min")
                validCount = c.int("validCount")
                validDuration = c.int("validDuration")
            }
        }.firstOrNull()

    /**
     * A null context or summary writes nothing; the single row goes through bulkInsert, the same
     * call the daily save uses when replace is set.
     */
    fun saveWeeklySummary(context: Context?, w: GetUserExerciseTypeWeeklyApi?) {
        if (context == null || w == null) return
        val values = ContentValues().apply {
            put("year_and_week", w.yearAndWeek)
            put("week_start_date", day(w.weekStartDate))
            put("pai", w.pai?.toString())
            totals(this, w.exerciseClassId, w.duration, w.effectTime, w.calorie, w.effectCalorie, w.distance,
                w.exerciseTimes, w.totalElevation, w.metsMin, w.validCount, w.validDuration)
        }
        context.contentResolver.bulkInsert(Uri.parse(ExerciseSummaryDbProvider.weeklyUri), arrayOf(values))
    }

    /**
     * Monthly rows hold no pai; neither this reader nor saveMonthlySummary touches that column.
     */
    fun getMonthlySummary(context: Context?, yearAndMonth: String?, exerciseClassId: Int): GetUserExerciseTypeMonthlyApi? =
        query(context, ExerciseSummaryDbProvider.monthlyUri, "year_and_month=? AND exercise_class_id=?",
            arrayOf(yearAndMonth, exerciseClassId.toString()), null) { c ->
            GetUserExerciseTypeMonthlyApi().apply {
                year = c.text("year")
                // this. picks the property; the bare name is the String parameter yearAndMonth.
                this.yearAndMonth = c.text("year_and_month")
                this.exerciseClassId = c.int("exercise_class_id")
                duration = c.int("duration")
                effectTime = c.int("effect_time")
                calorie = c.int("calorie")
                effectCalorie = c.int("effect_calorie")
                distance = c.double("distance")
                exerciseTimes = c.int("exercise_times")
                totalElevation = c.double("total_elevation")
                metsMin = c.int("mets_min")
                validCount = c.int("validCount")
                validDuration = c.int("validDuration")
            }
        }.firstOrNull()

    fun saveMonthlySummary(context: Context?, m: GetUserExerciseTypeMonthlyApi?) {
        if (context == null || m == null) return
        val values = ContentValues().apply {
            put("year", m.year)
            put("year_and_month", m.yearAndMonth)
            totals(this, m.exerciseClassId, m.duration, m.effectTime, m.calorie, m.effectCalorie, m.distance,
                m.exerciseTimes, m.totalElevation, m.metsMin, m.validCount, m.validDuration)
        }
        context.contentResolver.bulkInsert(Uri.parse(ExerciseSummaryDbProvider.monthlyUri), arrayOf(values))
    }

    fun getAnnualSummary(context: Context?, year: String?, exerciseClassId: Int): GetUserExerciseTypeAnnualApi? =
        query(context, ExerciseSummaryDbProvider.annualUri, "year=? AND exercise_class_id=?",
            arrayOf(year, exerciseClassId.toString()), null) { c ->
            GetUserExerciseTypeAnnualApi().apply {
                // this. picks the property over the year parameter of the same name.
                this.year = c.text("year")
                this.exerciseClassId = c.int("exercise_class_id")
                duration = c.int("duration")
                effectTime = c.int("effect_time")
                calorie = c.int("calorie")
                effectCalorie = c.int("effect_calorie")
                distance = c.double("distance")
                exerciseTimes = c.int("exercise_times")
                totalElevation = c.double("total_elevation")
                metsMin = c.int("mets_min")
                validCount = c.int("validCount")
                validDuration = c.int("validDuration")
            }
        }.firstOrNull()

    fun saveAnnualSummary(context: Context?, a: GetUserExerciseTypeAnnualApi?) {
        if (context == null || a == null) return
        val values = ContentValues().apply {
            put("year", a.year)
            totals(this, a.exerciseClassId, a.duration, a.effectTime, a.calorie, a.effectCalorie, a.distance,
                a.exerciseTimes, a.totalElevation, a.metsMin, a.validCount, a.validDuration)
        }
        // As with the week and month, the row is sent through bulkInsert as a one-element array.
        context.contentResolver.bulkInsert(Uri.parse(ExerciseSummaryDbProvider.annualUri), arrayOf(values))
    }
}
