/*
 * Hands a change of the network connection state on to the networking library's listeners.
 */
package Nb

import java.util.concurrent.CopyOnWriteArraySet
import netutils.NetworkConnectionState

object ConnectivityListeners {
    fun interface Listener {
        fun onNetworkConnectionStateChanged(state: NetworkConnectionState)
    }

    private val listeners = CopyOnWriteArraySet<Listener>()

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** Tells every listener of [change]; null (no change) tells none. */
    @JvmStatic
    fun notifyChange(change: NetworkConnectionState?) {
        if (change != null) listeners.forEach { it.onNetworkConnectionStateChanged(change) }
    }
}
