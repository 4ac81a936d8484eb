/*
 * Holds one exercise entry of a tab; every field, counts and seconds included, has a default, so
 * it can be built with no arguments.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep

/**
 * Keep guards the class from shrinking; only timing, set and sort fields are mutable.
 */
@Keep
data class ExerciseTabDetail(
    val id: String = "",
    val exerciseId: String = "",
    val exerciseClassId: String? = "",
    val enumString: String? = "",
    val tabId: String = "",
    val exerciseOrder: String = "",
    val exerciseName: String = "",
    val exerciseEnglish: String = "",
    val hintText: String = "",
    val suggestSets: String = "",
    val trainingParts: String = "",
    val suggestSeconds: String = "",
    val aiDetect: String = "",
    val coverPath: String = "",
    val mp4Path: String = "",
    val updatedTime: String = "",
    val mute: String = "1",
    val flip: String = "0",
    var onesetSeconds:String = "0",
    var breakSeconds:String = "0",
    var totalSets:String = "0",
    val isFree: Boolean = false,
    var sort:Int = 0
)
