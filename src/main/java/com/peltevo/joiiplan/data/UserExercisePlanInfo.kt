/*
 * Holds an exercise plan record and builds display text from it: a weekly content summary and a
 * name-with-date-range report label.
 */
package com.peltevo.joiiplan.data

import android.content.Context
import androidx.annotation.Keep
import com.peltevo.joiiplan.R
import format.ChartNumberFormats
import java.util.Date

@Keep
data class UserExercisePlanInfo(
    var exercisePlanId: Long? = null,

    var exercisePlanType: Int? = null,

    var exercisePlanName: String? = null,

    var planImgFileName: String? = null,

    var roundPerWeek: Int? = null,

    var projectDuration: Int? = null,

    var exerciseDuration: Double? = null,

    var interval: Int? = null,

    var createTime: Date? = null,

    var exercisePerDay: Double? = null,

    var content: String? = null,

    var progress: Int = 0,

    var startDate: Date? = null,

    var endDate: Date? = null,

    var isSelected: Boolean = false,
){
    /**
     * Fills numOfPlanContent with minutes then roundPerWeek; a null duration passes null, and 150
     * seconds becomes 2 since toInt truncates.
     */
    fun getContentString(context: Context): String {
        // exerciseDuration is stored in seconds; the text shows whole minutes
        return context.getString(R.string.numOfPlanContent,
            exerciseDuration?.let { (it / 60).toInt() },
            roundPerWeek,
        )
    }

    /**
     * Uses the passed-in dates, which shadow the startDate and endDate fields; a null date or name
     * appears as the text null.
     */
    fun getReportPlanPeriodText(context: Context, startDate: Date?, endDate: Date?): String {
        val sd = startDate?.let { ChartNumberFormats.dateFormat().format(it) }
        val ed = endDate?.let { ChartNumberFormats.dateFormat().format(it) }

        return "$exercisePlanName ($sd~$ed)"
    }
}
