/*
 * The exercise screen's listener for a phone sensor's data; the screen implements none of its
 * calls and names no member of it.
 */
package listener

interface SensorDataListener
