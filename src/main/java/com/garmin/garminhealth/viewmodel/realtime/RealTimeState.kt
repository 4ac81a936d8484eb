/*
 * One live reading with the lowest and highest value seen since the readings were cleared.
 * update keeps the previous state when the reading carries no value.
 */
package com.garmin.garminhealth.viewmodel.realtime

class RealTimeState(val value: Double, val min: Double, val max: Double) {
    companion object {
        fun update(previous: RealTimeState?, value: Number?): RealTimeState? {
            if (value == null) return previous
            val current = value.toDouble()
            if (previous == null) return RealTimeState(current, current, current)
            return RealTimeState(current, minOf(previous.min, current), maxOf(previous.max, current))
        }
    }
}
