/*
 * Mutable slow-jog display item; every field defaults to zero or an empty string.
 */
package com.peltevo.joiisports.data.slowjog

import androidx.annotation.Keep

@Keep
data class SlowJogInfo(
    var colorImageId: Int = 0,
    var title: String = "",
    var name: String = "",
    var shownValue: String = "",
    var shownImage: Int = 0,
    var showUnit: String = ""
)
