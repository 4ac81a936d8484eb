/*
 * Carries daily food suggestions keyed by integer category, with a set of condition codes.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep

@Keep
data class DailyDietApi(
    val foodSuggestionByCategoryMap: HashMap<Int, DailyFoodCategoryApi>,
    val conditions: Set<Int>
)
