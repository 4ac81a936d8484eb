/*
 * Formats dates and durations into display strings. The calendar-date and detail overloads either
 * zero-pad the fields themselves or hand off to the formatters from AppUtils. The two duration
 * formatters split a millisecond count with TimeUnit. They subtract the whole larger units already
 * counted, so each later field holds only the remainder.
 */
package com.peltevo.joiisports5.data.users.util

import com.peltevo.joiisports.util.AppUtils
import java.util.Date
import java.util.concurrent.TimeUnit

class StringUtil {
    companion object {

        /**
         * Month and day are padded to two digits and separated by slashes, while the year is
         * printed as given with no padding.
         */
        fun getDateString(year: Int, month: Int, day: Int): String {
            val date = String.format(
                "%d/%02d/%02d",
                year,
                month,
                day
            )
            return date
        }

        fun getDateString(date: Date): String {
            return AppUtils.dateFormat().format(date)
        }

        fun getDateDetailString(millis: Long): String {
            return AppUtils.dateDetailFormat().format(Date(millis))
        }

        /**
         * 转换成String类型的时间，毫秒级
         * */
        fun getTimeString(millis: Long): String {
            // Hours are not wrapped at 24. For example, 3,723,000 ms gives 1 hour, then 62 − 60 =
            // 2 minutes, then 3723 − 62·60 = 3 seconds, which prints "01:02:03". Likewise
            // 90,000,000 ms prints "25:00:00".
            return String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(
                        millis
                    )
                ),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(
                        millis
                    )
                )
            )
        }

        /**
         * 转换成String类型的时间,精度到时:分
         * */
        fun getTimeStringHHmm(millis: Long): String {
            // Seconds are dropped by truncation, not rounded, so 119,999 ms prints "00:01".
            return String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(
                        millis
                    )
                )
            )
        }
    }

}
