/*
 * Pairs a board title with optional chart data, which starts as null.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep

@Keep
data class UserBodyBoardInfo(
    var title : String = "",
    var userChartData: UserChartData?=null,
)
