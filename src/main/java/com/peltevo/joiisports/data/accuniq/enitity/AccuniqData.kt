/*
 * Holds one measurement record: an id, a numeric type, a string payload and two Long timestamps.
 */
package com.peltevo.joiisports.data.accuniq.enitity

import androidx.annotation.Keep

@Keep
data class AccuniqData (
    val id: Int,
    val accuniqType: Int,
    val payload: String,
    val measureTime: Long,
    val createTime: Long
)
