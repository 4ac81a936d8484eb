/*
 * Holds the data class for items listed on the plan type page, each carrying a mutable selection
 * flag.
 */
package com.peltevo.joiiplan.placeholder

import androidx.annotation.Keep

class JoiiPlanTypeContent {
    /**
     * 運動計劃類型頁面的項目
     */
    @Keep
    data class JoiiPlanTypeItem(
        val id: Long,
        val title: String,
        val content: String,
        var isSelected: Boolean = false
    )
}
