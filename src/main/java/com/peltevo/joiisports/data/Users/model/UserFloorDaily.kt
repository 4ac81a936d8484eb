/*
 * Floor count for one recordDate and source, with optional detail; every field is read-only.
 */
package com.peltevo.joiisports.data.Users.model

import androidx.annotation.Keep

@Keep
data class UserFloorDaily(
    val recordDate: Long,
    val floorCount: Int,
    val detail:String? = null,
    val sourceName: String
)
