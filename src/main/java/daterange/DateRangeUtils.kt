/*
 * The day, week and month ranges of the food diary. Weeks start on Monday, as
 * the server's ISO week numbers (JoiiFoodApi.querySummaryWeekly) do; a range starts at 00:00 of its
 * first day and ends at the last millisecond of its last day.
 */
package daterange

import java.util.Calendar
import java.util.Date

object DateRangeUtils {
    fun dayType(): Int = 0

    fun weekType(): Int = 1

    fun monthType(): Int = 2

    fun startOfWeek(date: Date): Date {
        val calendar = startOfDay(date)
        val daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday)
        return calendar.time
    }

    fun endOfWeek(date: Date): Date {
        val calendar = startOfDay(startOfWeek(date))
        calendar.add(Calendar.DAY_OF_MONTH, 7)
        return Date(calendar.timeInMillis - 1)
    }

    fun startOfMonth(date: Date): Date {
        val calendar = startOfDay(date)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        return calendar.time
    }

    fun endOfMonth(date: Date): Date {
        val calendar = startOfDay(startOfMonth(date))
        calendar.add(Calendar.MONTH, 1)
        return Date(calendar.timeInMillis - 1)
    }

    private fun startOfDay(date: Date): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }
}
