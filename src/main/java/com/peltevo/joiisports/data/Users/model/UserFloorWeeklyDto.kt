/*
 * Nullable counterpart of the weekly floor fields, where any property may be absent.
 */
package com.peltevo.joiisports.data.Users.model

import androidx.annotation.Keep

@Keep
data class UserFloorWeeklyDto(
    var yearAndWeek: String?,
    val floors: Int?,
    val weekStartDate: Long?,
    val weekSince2000: Int?
){
}
