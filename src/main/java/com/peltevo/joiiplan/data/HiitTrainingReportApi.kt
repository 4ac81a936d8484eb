/*
 * One named report item: a float value, its date, and an after-training flag.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep

import java.util.Date

@Keep
data class HiitTrainingReportApi(
    var item: String,
    var value:Float,
    var date: Date,
    var afterTraining: Boolean
)
