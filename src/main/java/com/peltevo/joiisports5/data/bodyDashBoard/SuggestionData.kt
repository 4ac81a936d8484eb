/*
 * Holds the display fields for one suggestion entry, such as its type, title, image, counts and
 * alert flags.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import androidx.annotation.Keep

@Keep
data class SuggestionData(
    var type: Int,
    var title: String? = "",
    var image: Int = 0,
    var timesString: String = "",
    var isBigAlert: Boolean = false,
    var isSmallAlert: Boolean = false,
    var quantity: Float = 0f,
    var showPlus: Boolean = false,
    var showTimes: Boolean = true,

    )
