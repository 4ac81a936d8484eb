/*
 * Holds one workout pose's exercise set, feature values and schedule details with mutable flags
 * for selection, editing, recommendation and video download; sort and downloadProgress start at
 * -1.
 */
package com.peltevo.joiiplan.data

import views.WorkoutView
import androidx.annotation.Keep

@Keep
data class JoiiWorkoutPose(
    val viewType: WorkoutView.ViewType? = null,
    var exerciseSet: ExerciseSet? = null,
    var workoutValue: Int = 0,
    var featureValueList: ArrayList<Float> = arrayListOf(),
    var requiredExerciseTime: Int = 0,
    var isRecommend: Boolean = false,
    var isSelected: Boolean = false,
    var isEdit: Boolean = false,
    var sort: Int = -1,
    var scheduleDetails:List<ScheduleDetail> = emptyList(),
    var isVideoDownloaded: Boolean = false,
    var downloadProgress:Int = -1,//current download progress
    var isAIDetect: Boolean = true,
    var guideMsg:String? = null,
)
