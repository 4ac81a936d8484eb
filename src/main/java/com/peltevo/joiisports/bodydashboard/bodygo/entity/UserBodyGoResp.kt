/*
 * Carries the same fields as UserBodyGo except itemKey, and has no Room annotations.
 */
package com.peltevo.joiisports.bodydashboard.bodygo.entity

import androidx.annotation.Keep
import java.util.Date

@Keep
data class UserBodyGoResp(
    val id:Long,
    val userId: Long?=null,
    val ticket: String?=null,
    val evalList:List<BodyGoItem>?=null,
    val createdTime: Date?=null
)
