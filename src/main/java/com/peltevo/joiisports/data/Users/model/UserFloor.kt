/*
 * One floor-count record per timestamp and source; detail and updateTimeStamp are mutable and
 * default to null.
 */
package com.peltevo.joiisports.data.Users.model

import androidx.annotation.Keep

@Keep
data class UserFloor(
    val recordTimestamp: Long,
    val floorCount: Int,
    var detail: String? = null,
    val sourceName: String,
    var updateTimeStamp: Long? = null
)
