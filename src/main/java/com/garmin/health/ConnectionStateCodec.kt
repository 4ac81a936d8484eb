/*
 * Reads the two halves of a USB connection state (mode, active) for ConnectionStateMap's parcel.
 */
package com.garmin.health

object ConnectionStateCodec {
    fun firstOf(state: Pair<Int, Boolean>): Int = state.first

    fun secondOf(state: Pair<Int, Boolean>): Boolean = state.second
}
