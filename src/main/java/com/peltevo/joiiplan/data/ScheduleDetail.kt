/*
 * Holds one schedule's names, exercise fields, assigned members, and lists of exercise types and
 * sets.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep

/**
 * Every field has a default, and only scheduleName and exerciseSet can be reassigned.
 */
@Keep
data class ScheduleDetail(
    val id: String = "",
    var scheduleName: String = "",
    val scheduleEnglish: String? = "",
    val scheduleJapan: String? = "",
    val exerciseItems: String = "",
    val repeatTimes: String = "",
    val asignedMembers: String? = null,
    val exerciseClassId: String = "30",
    val exerciseTypes : List<ExerciseTabDetail> = emptyList(),
    var exerciseSet : List<ExerciseSet2> = emptyList()
)
