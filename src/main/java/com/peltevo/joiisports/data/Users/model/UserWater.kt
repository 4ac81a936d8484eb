/*
 * Holds a daily water amount; detail and update timestamp default to null.
 */
package com.peltevo.joiisports.data.Users.model

import androidx.annotation.Keep

@Keep
data class UserWater(
    val dailyDate:Long,
    val amount: Int,
    var detail : String? = null,
    var updateTimeStamp: Long? = null
)
