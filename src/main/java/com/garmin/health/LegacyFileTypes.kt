/*
 * Stand-in for the legacy sync layer's table of file-type names (README): the names of the device
 * file types are defined by that layer, which is not in the tree. No name is known here (null), so
 * LegacySyncReceiver skips the upload-result handling, as it does for a type with no legacy name.
 */
package com.garmin.health

object LegacyFileTypes {
    @JvmStatic
    fun nameOf(type: Byte, subType: Byte): String? = null
}
