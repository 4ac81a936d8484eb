/*
 * One indexed, titled float value with optional level text, kept by @Keep during shrinking.
 */
package com.peltevo.joiisports5.activity

import androidx.annotation.Keep

@Keep
data class BodyGoRadarData(
    var index: Int,
    var value: Float,
    var shownTitle: String,
    var lvString: String = ""
)
