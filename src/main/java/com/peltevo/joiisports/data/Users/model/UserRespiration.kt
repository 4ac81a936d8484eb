/*
 * Summarizes a respiration reading with min, max and average values, measure type and start time;
 * id defaults to null.
 */
package com.peltevo.joiisports.data.Users.model

import androidx.annotation.Keep

@Keep
data class UserRespiration(
    var id : Long? = null,
    val respirationId: Long,
    val minVal: Float,
    val maxVal: Float,
    val avgVal: Float,
    val measureType : Int,
    val startTime: Long
)
