/*
 * Immutable record pairing a Long date with Double totals for breakfast, lunch, dinner, midnight
 * and exercise.
 */
package com.peltevo.joiifood.room.entity

import androidx.annotation.Keep

@Keep  //这个注解可以在编译的时候避免被混淆
data class UserFoodCalorieSummary(
    val dateLong : Long,
    val breakfast : Double,
    val lunch :     Double,
    val dinner :    Double,
    val midnight : Double,
    val exercise :  Double
)
