/*
 * Handed to ActivityNavigator.startLocationListening beside the GpsListener, for the data of a
 * device that listens with it; the callers name no member of it.
 */
package listener

interface DeviceDataListener
