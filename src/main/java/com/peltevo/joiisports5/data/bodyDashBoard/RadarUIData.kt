/*
 * One radar label: its title, its score as text, and orientation.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import androidx.annotation.Keep

@Keep
data class RadarUIData(
    var title: String = "",
    var score: String = "0",
    var orientation: Int = 0
)
