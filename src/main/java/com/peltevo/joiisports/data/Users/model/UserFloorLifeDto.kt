/*
 * Nullable counterpart of UserFloorLife without defaults, so both arguments must be passed, even
 * as null.
 */
package com.peltevo.joiisports.data.Users.model

import androidx.annotation.Keep

@Keep
data class UserFloorLifeDto(
    var userId:String?,
    val floors:Int?
)
