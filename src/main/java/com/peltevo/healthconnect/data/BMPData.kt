/*
 * Holds one Double reading and its start Instant; @Keep retains it under code shrinking.
 */
package com.peltevo.healthconnect.data

import androidx.annotation.Keep
import java.time.Instant

@Keep
data class BMPData (
    val startTime: Instant,
    val value: Double
)
