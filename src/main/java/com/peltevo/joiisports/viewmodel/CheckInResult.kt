/*
 * Holds a check-in's token type, score and optional image path.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep

@Keep
data class CheckInResult(
    val tokenType: String,
    val score: Int,
    val imagePath: String?,
)
