/*
 * The kind of network the phone is connected through, as ConnectivityUtils reads it.
 */
package netutils

enum class NetworkConnectionState {
    NONE, WIFI, CELLULAR, ETHERNET, OTHER
}
