/*
 * One raw gyroscope sample: its whole-millisecond timestamp, the fraction of a millisecond left
 * over, and the x, y and z readings (null where an axis had no value at that position).
 */
package com.garmin.health

data class GyroscopeSample(
    val timestamp: Long,
    val millisecondFraction: Double,
    val x: Float?,
    val y: Float?,
    val z: Float?
)
