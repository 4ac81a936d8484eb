/*
 * Handles each broadcast it receives by getting the current network connection state from
 * ConnectivityUtils and passing it through the state object to ConnectivityListeners. Any
 * exception is logged and not rethrown, so a failed lookup never escapes onReceive.
 */
package com.garmin.android.lib.networking.connectivity

import Nb.ConnectivityListeners
import Nb.ConnectivityState

import netutils.ConnectivityUtils
import netutils.NetworkingLogger

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class ConnectivityReceiver : BroadcastReceiver() {

    /**
     * Must be assigned before the first broadcast arrives. Otherwise the lateinit access throws,
     * and the catch below only logs it.
     */
    lateinit var state: ConnectivityState

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val manager: ConnectivityManager? = ConnectivityUtils.getConnectivityManager(context)
            // Without a ConnectivityManager the broadcast is dropped without any log entry.
            if (manager != null) {
                ConnectivityListeners.notifyChange(state.update(ConnectivityUtils.getNetworkConnectionState(manager, null)))
            }
        } catch (e: Exception) {
            NetworkingLogger.getLogger(null).error("Failed to get current network connection state", e)
        }
    }
}
