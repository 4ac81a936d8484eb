/*
 * Holds a non-null weekly floor total, keyed by a year-and-week string.
 */
package com.peltevo.joiisports.data.Users.model

import androidx.annotation.Keep

@Keep
data class UserFloorWeekly(
    var yearAndWeek: String,
    val floors: Int,
    val weekStartDate: Long,
    val weekSince2000: Int
)
