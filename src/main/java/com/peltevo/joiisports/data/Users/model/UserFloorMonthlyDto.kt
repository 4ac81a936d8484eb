/*
 * Same fields as UserFloorMonthly but all nullable, so any of the three may be absent.
 */
package com.peltevo.joiisports.data.Users.model

import androidx.annotation.Keep

@Keep
data class UserFloorMonthlyDto(
    var yearAndMonth: String?,
    var year: String?,
    val floors: Int?
)
