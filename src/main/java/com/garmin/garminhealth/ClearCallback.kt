/*
 * A single shared callback that ignores its argument and always returns null.
 */
package com.garmin.garminhealth

object ClearCallback : (Any?) -> Void? {
    override operator fun invoke(v: Any?): Void? {
        return null
    }
}
