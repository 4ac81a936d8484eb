/*
 * Room entity holding one stored body-composition measurement, keyed by id, which saveLocalData
 * writes and the DAO queries read back.
 */
package com.peltevo.joiisports.data.tanita.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TanitaBodyCompositionRecord(
    @PrimaryKey
    val id: Int,
    val userId: Int,
    val age: Int,
    val randomNo: Int,
    val gender: String,
    val height: Int,
    val birthDay: Long,
    val bodyType: Int,
    val clothesWeight: Int,
    val measureTime: Long,
    val createTime: Long,
    val payload: String
)
