/*
 * Groups a mutable list of food records under one date; both fields are reassignable.
 */
package com.peltevo.joiifood.room.data

import androidx.annotation.Keep
import com.peltevo.joiifood.viewmodel.FoodRecord
import java.util.Date

@Keep
data class UserFoodDaily (
    var date: Date,
    var foodRecords: MutableList<FoodRecord>,
)
