/*
 * What takes over the end of a HIIT session: JoiiPlanHIITActivity hands the finished
 * session to it and asks it for the summary of the poses.
 */
package com.peltevo.joiiplan.hiit

import com.peltevo.joiiplan.data.JoiiWorkoutPose

interface HiitSessionManager {
    fun onWorkoutFinished(activity: JoiiPlanHIITActivity)

    fun showSummary(activity: JoiiPlanHIITActivity, currentPose: JoiiWorkoutPose, isFinished: Boolean,
                    isProjectMode: Boolean, poseList: List<JoiiWorkoutPose>)
}
