/*
 * The day labels of the food diary's charts: the short date of the month chart
 * and the weekday of the week chart, in the device's locale.
 */
package dateformat

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

object DateFormats {
    fun shortDateFormat(): DateFormat = SimpleDateFormat("MM/dd", Locale.getDefault())

    fun weekdayFormat(): DateFormat = SimpleDateFormat("EEE", Locale.getDefault())
}
