/*
 * Holds one user's training plan and turns it into display text and plan-week boundaries. The text
 * getters read the nullable dailyProgress and weeklyProgress objects and show 0 when either is
 * missing. Plan weeks are counted from startDate's own day at local midnight, not from calendar
 * weeks. getWeekTitle, isValidWeekBoundary and getWeekPeriod pick the same anchor day: startDate
 * for a history plan, otherwise now if it lies within the plan, otherwise startDate. They then
 * shift that week by userIndex, so -1 means the week before and 1 the week after.
 */
package com.peltevo.joiiplan.data

import android.content.Context
import androidx.annotation.Keep
import com.peltevo.joiisports.R
import com.peltevo.joiisports.util.AppUtils
import format.ChartNumberFormats
import java.util.Calendar
import java.util.Date

@Keep
data class UserPlanData(
    var title: String = "HIIT 輕度訓練計畫", //計畫名稱
    var imgUrl: String = "", //教練圖片
    var projectProgress: Int = 0, //計畫完成進度值 (0~100)
    var startDate: Date = Date(), //開始日期
    var endDate: Date = Date(), //結束日期
    var dailyProgress: HiitDailyDataApi? = null, //每日完成進度
    var weeklyProgress: HiitWeeklyDataApi? = null,
    var checkWeeklyProgress: HiitWeeklyDataApi? = null,
) {

    //是否為歷史日期
    var isHistory: Boolean = false
    /**
     * Like isHistory, this is declared in the class body, so it is left out of equals, hashCode,
     * toString and copy.
     */
    var userWeekIndex: Int = 0

    /**
     * Each end date is formatted through its own ChartNumberFormats.dateFormat() call and joined
     * with "~".
     */
    fun getPlanPeriodText(context: Context): String {
        return context.getString(R.string.label_period_w) + ": " +
                ChartNumberFormats.dateFormat()
                    .format(startDate) + "~" +
                ChartNumberFormats.dateFormat()
                    .format(endDate)
    }
    fun getPlanProgressText(context: Context): String {
        return context.getString(R.string.label_progress_w) + ": " +
                getProgressText()
    }

    /**
     * projectProgress is shown as stored, without clamping, so 45 becomes "45%".
     */
    fun getProgressText(): String {
        return projectProgress.toString() + "%"
    }


    /**
     * Returns local midnight at the start of the day before startDate, so a start at 15:30 gives
     * 00:00 of the previous day.
     */
    fun getPreStartDate(): Date {
        val isValidCalendar = Calendar.getInstance()
        isValidCalendar.time = startDate
        isValidCalendar.set(Calendar.HOUR_OF_DAY, 0)
        isValidCalendar.set(Calendar.MINUTE, 0)
        isValidCalendar.set(Calendar.SECOND, 0)
        isValidCalendar.set(Calendar.MILLISECOND, 0)
        isValidCalendar.add(Calendar.DAY_OF_YEAR, -1)
        return isValidCalendar.time
    }

    /**
     * Returns local midnight at the start of the day after endDate, which is the mirror of
     * getPreStartDate.
     */
    fun getNextEndDate(): Date {
        val isValidCalendar = Calendar.getInstance()
        isValidCalendar.time = endDate
        isValidCalendar.set(Calendar.HOUR_OF_DAY, 0)
        isValidCalendar.set(Calendar.MINUTE, 0)
        isValidCalendar.set(Calendar.SECOND, 0)
        isValidCalendar.set(Calendar.MILLISECOND, 0)
        isValidCalendar.add(Calendar.DAY_OF_YEAR, 1)
        return isValidCalendar.time
    }

    /**
     * Returns local midnight at the start of startDate's own day, in milliseconds.
     */
    private fun startDayMidnight(): Long = AppUtils.getStartOfDay(startDate).time

    /**
     * 取得 指定日期所在計畫週的開始日與結束日
     */
    fun getThisWeekStartDate(day: Date = Date()): Pair<Date, Date?> {
        // Whole 24-hour days since midnight of startDate's day, divided by 7, plus 1. For example, 10 days gives
        // 10/7 = 1, which is week 2. Long division truncates toward zero, so a day up to 6 days
        // before the start still counts as week 1.
        var todayWeekNumber =
            ((day.time - startDayMidnight()) / 86400000 / 7 + 1).toInt()
        //取得本周開始日期
        var tempDate: Calendar = Calendar.getInstance()
        // Clearing the time fields makes week boundaries fall on midnight, whatever the time of
        // day in startDate.
        tempDate.time = startDate
        tempDate.set(Calendar.HOUR_OF_DAY, 0)
        tempDate.set(Calendar.MINUTE, 0)
        tempDate.set(Calendar.SECOND, 0)
        tempDate.set(Calendar.MILLISECOND, 0)
        //設定目前計畫週次
        tempDate.add(Calendar.DAY_OF_YEAR, (todayWeekNumber - 1) * 7)
        //本周開始日
        val startDate1 = tempDate.time

        //取得本周結束日期
        tempDate.time = startDate
        tempDate.set(Calendar.HOUR_OF_DAY, 0)
        tempDate.set(Calendar.MINUTE, 0)
        tempDate.set(Calendar.SECOND, 0)
        tempDate.set(Calendar.MILLISECOND, 0)
        //設定目前計畫週次
        tempDate.add(Calendar.DAY_OF_YEAR, todayWeekNumber * 7 - 1)
        //本周結束日
        val endDate = tempDate.time

        return Pair(startDate1, endDate)
    }

    /**
     * Builds a title such as the localized weekProgressTitle for the shifted week number, followed
     * by "(start~end)" in AppUtils.weekDateFormat.
     */
    fun getWeekTitle(context: Context, userIndex: Int): String {
        val userDate: Date = if (isHistory) {
            startDate
        } else {
            val nowDateTemp = Date()
            // The check is inclusive at both ends. It works on Date because Date is Comparable.
            if (nowDateTemp >= this.startDate && nowDateTemp <= this.endDate) {
                Date()
            } else {
                this.startDate
            }
        }
        // Uses the same day-and-week arithmetic as getThisWeekStartDate, but counts from the
        // chosen anchor day.
        var todayWeekNumber = ((userDate.time - startDayMidnight()) / 86400000 / 7 + 1).toInt()
        todayWeekNumber += userIndex

        //取得本周開始日期
        var tempDate: Calendar = Calendar.getInstance()
        tempDate.time = startDate
        tempDate.set(Calendar.HOUR_OF_DAY, 0)
        tempDate.set(Calendar.MINUTE, 0)
        tempDate.set(Calendar.SECOND, 0)
        tempDate.set(Calendar.MILLISECOND, 0)
        //設定目前計畫週次
        tempDate.add(Calendar.DAY_OF_YEAR, (todayWeekNumber - 1) * 7)

        //取得本周開始日期
        val startDate1 = tempDate.time
        //取得本周結束日期
        tempDate.time = startDate
        tempDate.set(Calendar.HOUR_OF_DAY, 0)
        tempDate.set(Calendar.MINUTE, 0)
        tempDate.set(Calendar.SECOND, 0)
        tempDate.set(Calendar.MILLISECOND, 0)
        //設定目前計畫週次
        tempDate.add(Calendar.DAY_OF_YEAR, todayWeekNumber * 7 - 1)

        //取得本周結束日期
        val endDate = if (tempDate.time > this.endDate) {
            this.endDate
        } else {
            tempDate.time
        }
        return "${
            context.getString(
                R.string.weekProgressTitle,
                todayWeekNumber
            )
        }(${AppUtils.weekDateFormat().format(startDate1)}~${
            AppUtils.weekDateFormat().format(endDate)
        })"
    }

    /**
     * Both times are divided by 60 before the min label is added. A missing dailyProgress or
     * missing value shows 0.
     */
    fun getTodayWorkOutText(context: Context): String {
        return context.getString(R.string.todayWorkOutTime) + ": " +
                (dailyProgress?.completeExerciseTime?.div(60)
                    ?: 0) + "/" + (dailyProgress?.requiredExerciseTime?.div(60)
                    ?: 0) + " " + context.getString(R.string.min)
    }

    fun getTodayRemainingWorkOutText(context: Context): String {
        val complete =
            dailyProgress?.completeExerciseTime?.div(60)
        val required =
            dailyProgress?.requiredExerciseTime?.div(60)

        // Each value is divided by 60 before the subtraction. For example, required 30 and
        // complete 12 give 18, which fills recommendExerciseTime. Zero or less shows the
        // goal-reached message instead.
        val diff = (required ?: 0).minus(complete ?: 0)
        return if (diff > 0) {
            context.getString(R.string.recommendExerciseTime, (diff ?: 0))
        } else {
            context.getString(R.string.todayDataReachGoal)
        }

    }

    /**
     * A null weeklyProgress or null day count is shown as 0.
     */
    fun getWeekWorkOutDayText(context: Context): String {
        return context.getString(R.string.weekWorkOutDay2) + ": " +
                (weeklyProgress?.completeExerciseDays
                    ?: 0) + "  " + context.getString(R.string.day)
    }

    fun getWeekWorkOutTimeText(context: Context): String {
        return context.getString(R.string.weekWorkOutTime2) + ": " +
                (weeklyProgress?.weeklyExerciseTime?.div(60)
                    ?: 0) + " " + context.getString(R.string.min)
    }

    /**
     * The goal counts as met once the daily progress reaches 100. A missing value counts as 0,
     * which gives false.
     */
    fun isTodayReachGoal(): Boolean {
        return (dailyProgress?.dailyProgress ?: 0) >= 100
    }

    /**
     * 指定週次的開始日是否在計畫期間內
     */
    fun isValidWeekBoundary(userIndex: Int): Boolean {
        // The anchor day and the week shift follow getWeekTitle, so the same userIndex checks the
        // same week that the title shows.
        val userDate: Date = if (isHistory) {
            startDate
        } else {
            val nowDateTemp = Date()
            if (nowDateTemp >= this.startDate && nowDateTemp <= this.endDate) {
                Date()
            } else {
                this.startDate
            }
        }
        var todayWeekNumber = ((userDate.time - startDayMidnight()) / 86400000 / 7 + 1).toInt()
        todayWeekNumber += userIndex

        //取得本周開始日期
        var tempDate: Calendar = Calendar.getInstance()
        tempDate.time = startDate
        tempDate.set(Calendar.HOUR_OF_DAY, 0)
        tempDate.set(Calendar.MINUTE, 0)
        tempDate.set(Calendar.SECOND, 0)
        tempDate.set(Calendar.MILLISECOND, 0)
        //設定目前計畫週次
        tempDate.add(Calendar.DAY_OF_YEAR, (todayWeekNumber - 1) * 7)

        //取得本周開始日期
        val startDate1 = tempDate.time
        //取得本周結束日期
        tempDate.time = startDate
        tempDate.set(Calendar.HOUR_OF_DAY, 0)
        tempDate.set(Calendar.MINUTE, 0)
        tempDate.set(Calendar.SECOND, 0)
        tempDate.set(Calendar.MILLISECOND, 0)
        //設定目前計畫週次
        tempDate.add(Calendar.DAY_OF_YEAR, todayWeekNumber * 7 - 1)

        //取得本周結束日期
        val endDate = tempDate.time

        // Both bounds are inclusive and compare against midnight of startDate's day and the raw endDate.
        return startDate1.time >= startDayMidnight() && startDate1 <= this.endDate
    }

    /**
     * Unlike getWeekTitle, the second value here is the next week's start, which serves as an
     * exclusive boundary.
     */
    fun getWeekPeriod(userIndex: Int): Pair<Date, Date?> {
        val userDate: Date = if (isHistory) {
            startDate
        } else {
            val nowDateTemp = Date()
            if (nowDateTemp >= this.startDate && nowDateTemp <= this.endDate) {
                Date()
            } else {
                this.startDate
            }
        }
        var todayWeekNumber = ((userDate.time - startDayMidnight()) / 86400000 / 7 + 1).toInt()
        todayWeekNumber += userIndex

        //取得本周開始日期
        var tempDate: Calendar = Calendar.getInstance()
        tempDate.time = startDate
        tempDate.set(Calendar.HOUR_OF_DAY, 0)
        tempDate.set(Calendar.MINUTE, 0)
        tempDate.set(Calendar.SECOND, 0)
        tempDate.set(Calendar.MILLISECOND, 0)
        //設定目前計畫週次
        tempDate.add(Calendar.DAY_OF_YEAR, (todayWeekNumber - 1) * 7)

        //取得本周開始日期
        val startDate1 = tempDate.time
        //取得下週開始日期 (本周結束的界線)
        tempDate.time = startDate
        tempDate.set(Calendar.HOUR_OF_DAY, 0)
        tempDate.set(Calendar.MINUTE, 0)
        tempDate.set(Calendar.SECOND, 0)
        tempDate.set(Calendar.MILLISECOND, 0)
        //設定目前計畫週次
        tempDate.add(Calendar.DAY_OF_YEAR, todayWeekNumber * 7)

        //取得本周結束日期
        val endDate = if (tempDate.time > this.endDate) {
            this.endDate
        } else {
            tempDate.time
        }

        return Pair(startDate1, endDate)
    }
}
