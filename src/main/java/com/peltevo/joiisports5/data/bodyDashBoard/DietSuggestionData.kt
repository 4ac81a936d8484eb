/*
 * One diet suggestion row: current versus recommended quantity, two alert flags, and which of the
 * plus, minus or times markers show, with times shown by default.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import androidx.annotation.Keep

@Keep
data class DietSuggestionData(
    var type: Int,
    var title: String? = "",
    var image: Int = 0,
    var currentQuantity: Float = 0f,
    var recommendedQuantity: Float = 0f,
    var isBigAlert: Boolean = false,
    var isSmallAlert: Boolean = false,
    var showPlus: Boolean = false,
    var showMinus: Boolean = false,
    var showTimes: Boolean = true
)
