/*
 * Describes one food category of a daily diet suggestion: an amount, optional food entries and
 * texts for the quantity and portion. The two methods map a DIET value to a drawable and a
 * localized title. Neither reads the instance's fields, so every instance gives the same answer
 * for the same DIET value.
 */
package com.peltevo.joiisports.viewmodel

import android.content.Context
import androidx.annotation.Keep
import com.peltevo.joiisports.R

@Keep
data class DailyFoodCategoryApi(
    val quantity: Float,
    val food: List<FoodApi>?,
    val quantityDescription: String,
    val portionDescription: String?
) {
    /**
     * Returns a drawable resource id. Any DIET value not listed gives 0, which is never a valid
     * resource id, so callers should check for it before using it.
     */
    fun getImage(dietType: DIET): Int =
        when (dietType) {
            DIET.STARCH -> R.drawable.suggestion_carb
            DIET.PROTEIN -> R.drawable.suggestion_protein
            DIET.VEGETABLE -> R.drawable.suggestion_vegetables
            DIET.FRUITS -> R.drawable.suggestion_fruits
            DIET.OILS -> R.drawable.suggestion_oil
            DIET.NUTS -> R.drawable.suggestion_nuts
            DIET.MILK -> R.drawable.suggestion_milk
            DIET.DRINKS -> R.drawable.suggestion_drinks
            DIET.OTHERS -> R.drawable.suggestion_others
            DIET.LESS_INGEST -> R.drawable.suggestion_less_ingest
            else -> 0
        }

    /**
     * Resolves the title through context.getString, so the text follows the device locale.
     * Unlisted DIET values give an empty string.
     */
    fun getTitle(context: Context, dietType: DIET): String =
        when (dietType) {
            DIET.STARCH -> context.getString(R.string.main_text_management_suggestion_starch)
            DIET.PROTEIN -> context.getString(R.string.main_text_management_suggestion_protein)
            DIET.VEGETABLE -> context.getString(R.string.main_text_management_suggestion_vegetable)
            DIET.FRUITS -> context.getString(R.string.main_text_management_suggestion_fruit)
            DIET.OILS -> context.getString(R.string.main_text_management_suggestion_oil)
            DIET.NUTS -> context.getString(R.string.main_text_management_suggestion_nuts)
            DIET.MILK -> context.getString(R.string.main_text_management_suggestion_milk)
            DIET.DRINKS -> context.getString(R.string.main_text_management_suggestion_drink)
            DIET.OTHERS -> context.getString(R.string.main_text_management_suggestion_others)
            DIET.LESS_INGEST -> context.getString(R.string.main_text_management_suggestion_less_ingest)
            else -> ""
        }
}
