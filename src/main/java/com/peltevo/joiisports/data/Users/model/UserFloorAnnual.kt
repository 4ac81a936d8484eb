/*
 * Floor total for one year, keyed by a String year; @Keep stops code shrinkers removing it.
 */
package com.peltevo.joiisports.data.Users.model

import androidx.annotation.Keep

@Keep
data class UserFloorAnnual(
    var year: String,
    val floors: Int
)
