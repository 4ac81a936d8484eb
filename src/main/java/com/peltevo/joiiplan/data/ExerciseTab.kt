/*
 * Holds one tab's id, names and order string; only tabJapan may be omitted.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep

@Keep
data class ExerciseTab(
    val tabId: String,
    var tabName: String,
    val tabEnglish: String,
    val tabJapan: String = "",
    val tabOrder: String
)
