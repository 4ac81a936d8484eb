/*
 * Bundles calorie summary entries and user food entries with the totals of calories taken in and
 * burned.
 */
package com.peltevo.joiifood.room.data

import androidx.annotation.Keep
import com.peltevo.joiifood.room.entity.UserFood
import com.peltevo.joiifood.room.entity.UserFoodCalorieSummary

@Keep
data class UserFoodDailySummary (
    val dailyCalorieSummaryList: List<UserFoodCalorieSummary>,
    val userFoodList: List<UserFood>,
    val totalIntakeCalorie: Double,
    val totalBurnCalorie: Double,
)
