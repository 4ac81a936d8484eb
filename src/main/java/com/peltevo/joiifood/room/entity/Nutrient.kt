/*
 * Room row for one nutrient keyed by nutrientId, holding calorie, protein, carbohydrate, fat and
 * gram values plus an optional desc column that defaults to an empty string.
 */
package com.peltevo.joiifood.room.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity
data class Nutrient(
    @PrimaryKey
    val nutrientId: Int,
    val nutrientName: String,
    val nutrientNameCN: String,
    val calorie: Double,
    val protein: Double,
    val carbohydrate: Double,
    val fat: Double,
    val gram: Double,
    @ColumnInfo(defaultValue = "") // 預設空字串
    val desc: String? = null
)
