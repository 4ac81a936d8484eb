/*
 * Waits one second, then reveals the food name label and fills it with the analysis name.
 */
package com.peltevo.joiifood

import android.view.View
import com.peltevo.joiifood.room.data.FoodAnalysis
import kotlinx.coroutines.delay

internal suspend fun ShowFoodNameAfterDelay(fragment: FoodDetailFragment, analysis: FoodAnalysis) {
    delay(1000L)
    fragment.binding.foodNameText.visibility = View.VISIBLE
    fragment.binding.foodNameText.text = analysis.name
}
