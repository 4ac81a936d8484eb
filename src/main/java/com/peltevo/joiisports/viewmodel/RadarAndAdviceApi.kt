/*
 * Holds one radar result: score and description, notice and warning advice lists, exercise
 * suggestions, optional online-doctor suggestions, extra info, replaceable diet data and a
 * wearable-risk-report flag.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep
import com.peltevo.joiihealth.data.OnlineDoctorApi

@Keep
data class RadarAndAdviceApi(
    val radarScore: Float,
    val radarDescription: String,
    val notice: List<AdviceDescriptionApi>,
    val warning: List<AdviceDescriptionApi>,
    val exerciseSuggestion: List<ExerciseSuggestionApi>,
    val esgSuggestion: List<OnlineDoctorApi>? = null,
    val extraInfo: String,
    var diet: DailyDietApi,
    val hasWearableRiskReport: Boolean = false
)
