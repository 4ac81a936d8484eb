/*
 * Stand-in for the legacy sync layer's message types (README): the kinds of message a device sends
 * are defined by that layer, which is not in the tree. No kind is known here, so a message event
 * names none that LegacySyncReceiver can read, and it drops the event as it does an unknown name.
 */
package com.garmin.health

enum class MessageType
