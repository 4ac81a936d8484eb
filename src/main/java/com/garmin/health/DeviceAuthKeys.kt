/*
 * The keys of a bonded Bluetooth connection, kept per connection id as JSON in the device
 * database's connection_auth_details table.
 */
package com.garmin.health

/** The long-term key, EDIV and random number of the connection with connectionId. */
class DeviceAuthKeys(
    val connectionId: String,
    var ltk: ByteArray? = null,
    var ediv: ByteArray? = null,
    var randomNumber: ByteArray? = null
)
