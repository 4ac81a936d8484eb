/*
 * Same fields as UserFloorAnnual but both nullable, so either value may be absent.
 */
package com.peltevo.joiisports.data.Users.model

import androidx.annotation.Keep

@Keep
data class UserFloorAnnualDto(
    var year: String?,
    val floors: Int?
)
