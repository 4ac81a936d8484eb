/*
 * Holds one habit measurement: its key, record date, value and progress.
 */
package com.peltevo.joiihabit.ui

import androidx.annotation.Keep
import java.util.Date

@Keep
data class HabitData(val key: String, var recordDate: Date, var value: Int, var progress: Int)
