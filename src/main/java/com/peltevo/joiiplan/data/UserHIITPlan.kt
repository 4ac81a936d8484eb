/*
 * Holds the stored fields of a HIIT plan and builds two display strings from them. One shows the
 * plan period from the start and end dates. The other shows progress from projectProgress and adds
 * a note when the plan is locked.
 */
package com.peltevo.joiiplan.data

import android.content.Context
import androidx.annotation.Keep
import com.peltevo.joiiplan.R
import java.util.Date
import format.ChartNumberFormats

@Keep
data class UserHIITPlan(
    var hiitUserPlanId: Long? = null,
    var exercisePlanId: Long? = null,
    var planName: String? = null,
    var startDate: Date? = null,
    var endDate: Date? = null,
    var projectProgress: Int = 0,
    var dailyProgress: HiitDailyDataApi? = null,
    var weeklyProgress: HiitWeeklyDataApi? = null,
    var createdTime: Date? = null,
    var isLocked: Boolean = false
) {

    // Not part of equals/hashCode/toString/copy
    var imgUrl: String? = null

    private fun getProgressText(): String {
        // The value is shown as stored, so a projectProgress of 40 gives "40%".
        return "$projectProgress%"
    }

    fun getPlanPeriodText(context: Context): String {
        // Both dates use the same formatter. A null date becomes null through let, and the string
        // template prints it as the word null.
        return "${context.getString(R.string.label_period_w)}: ${startDate?.let { ChartNumberFormats.dateFormat().format(it) }}~${endDate?.let { ChartNumberFormats.dateFormat().format(it) }}"
    }

    fun getPlanProgressText(context: Context): String {
        // A locked plan gets the same label and percentage, followed by the unavailable note in
        // parentheses.
        return if (isLocked) {
            "${context.getString(R.string.label_progress_w)}: ${getProgressText()} (${context.getString(R.string.note_temporarily_unavailable_plan)})"
        } else {
            "${context.getString(R.string.label_progress_w)}: ${getProgressText()}"
        }
    }
}
