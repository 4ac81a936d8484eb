/*
 * Parses the "dataList" field of a daily-steps API response and saves it through the activity's
 * steps view model. It saves one record per detail entry, or one summary record for a day without
 * details. When save is true, it then has GoogleFitManager read steps and sessions between start
 * and end in epoch milliseconds.
 */
package com.peltevo.joiisports.activity

import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.api.user.GetUserDailyStepsApi
import com.peltevo.joiisports.data.Users.model.UserStepsDaily
import com.peltevo.joiisports.manager.GoogleFitManager
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import java.util.Date

internal class StepsSaveTask(
    private val activity: MainWithDynamicTabActivity,
    private val response: APIResponseWithData,
    private val save: Boolean,
    private val start: Date,
    private val end: Date
) {
    suspend fun run() {
        // A null parse result skips both the saving and the Google Fit reads.
        val api = GlobalPojoFunction.getRequestHandler(activity.getApplication())
            .getDataByClass(response, "dataList", GetUserDailyStepsApi::class.java) as GetUserDailyStepsApi?

        if (api != null) {
            for (step in api.getSteps()) {
                val details = step.getDetailList()

                // Null and empty detail lists both take the summary branch; otherwise a day with
                // three details yields three records, each repeating the day's date and total step
                // count beside its own detail fields.
                if (details != null && details.size != 0) {
                    for (s in details) {
                        val stepObj = UserStepsDaily()
                        stepObj.exerciseDate = step.getExerciseDate()
                        stepObj.exerciseDateStr = step.getExerciseDateStr()
                        stepObj.step = step.getStep()
                        stepObj.detail_detail_step = s.getStep()
                        stepObj.detail_duration = s.getDuration()
                        stepObj.detail_sourceName = s.getSourceName()
                        stepObj.detail_startTimestamp = s.getStartTimestamp()

                        activity.getUserStepsViewModel()!!.saveOrUpdate(stepObj)
                    }
                } else {
                    // The summary record leaves every detail field unset.
                    val stepObj = UserStepsDaily()
                    stepObj.exerciseDate = step.getExerciseDate()
                    stepObj.exerciseDateStr = step.getExerciseDateStr()
                    stepObj.step = step.getStep()

                    activity.getUserStepsViewModel()!!.saveOrUpdate(stepObj)
                }
            }

            if (save) {
                GoogleFitManager.getInstance(activity)
                    .syncDailySteps(activity, start.getTime(), end.getTime())
                GoogleFitManager.getInstance(activity.getContext())
                    .syncStepDetails(activity, start.getTime(), end.getTime())
            }
        }
    }
}
