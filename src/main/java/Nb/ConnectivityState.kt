/*
 * The connectivity state the networking library keeps: the last network connection state that
 * ConnectivityReceiver saw.
 */
package Nb

import netutils.NetworkConnectionState

class ConnectivityState {
    @Volatile
    private var current: NetworkConnectionState? = null

    /** Records [state]; returns it when it differs from the last one seen, else null. */
    @Synchronized
    fun update(state: NetworkConnectionState): NetworkConnectionState? {
        if (state == current) return null
        current = state
        return state
    }
}
