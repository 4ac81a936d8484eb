/*
 * Floor total for one month, storing both yearAndMonth and year as mutable strings.
 */
package com.peltevo.joiisports.data.Users.model

import androidx.annotation.Keep

@Keep
data class UserFloorMonthly(
    var yearAndMonth: String,
    var year: String,
    val floors: Int
)
