/*
 * Lifetime floor total per user; userId is mutable and has a default, while floors must be given.
 */
package com.peltevo.joiisports.data.Users.model

import androidx.annotation.Keep

@Keep
data class UserFloorLife(
    var userId: String = "",
    val floors: Int
)
