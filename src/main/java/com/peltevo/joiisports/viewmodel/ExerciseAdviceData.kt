/*
 * Collects optional body, health and wellbeing measurements, each staying null until it is set.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep

@Keep
data class ExerciseAdviceData(var shape: Float? = null,
                              var stamina: Float? = null,
                              var physiological: Float? = null,
                              var psychological: Float? = null,
                              var sleep: Float? = null,
                              var stress: Float? = null,
                              var bmi: Float? = null,
                              var systolic: Float? = null,
                              var diastolic: Float? = null,
                              var bodyfat: Float? = null,
                              var weight: Float? = null,
                              var height: Float? = null,
                              var skeletalMuscle: Float? = null,
                              var bloodOxygen: Float? = null,
                              var electrocardiogram: Float? = null) {
    // Kept out of the constructor so it takes no part in equals, hashCode, toString or copy
    var ecgSeverityLevel: Int? = null
}
