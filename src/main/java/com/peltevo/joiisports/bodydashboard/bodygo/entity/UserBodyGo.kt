/*
 * Room entity holding one stored body test record. With autoGenerate, an id of 0 lets Room assign
 * the key on insert.
 */
package com.peltevo.joiisports.bodydashboard.bodygo.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Keep
@Entity
data class UserBodyGo(
    @PrimaryKey(autoGenerate = true) val id:Long,
    var itemKey:String?=null,
    val userId: Long?=null,
    val ticket: String?=null,
    val evalList:List<BodyGoItem>?=null,
    val createdTime: Date?=null

)
