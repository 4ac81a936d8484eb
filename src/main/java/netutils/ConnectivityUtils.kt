/*
 * Reads the phone's network connection from the ConnectivityManager for the networking library.
 */
package netutils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

object ConnectivityUtils {

    @JvmStatic
    fun getConnectivityManager(context: Context): ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /** The state of [network], or of the active network when it is null. */
    @JvmStatic
    fun getNetworkConnectionState(manager: ConnectivityManager, network: Network?): NetworkConnectionState {
        val capabilities = (network ?: manager.activeNetwork)?.let { manager.getNetworkCapabilities(it) }
            ?: return NetworkConnectionState.NONE
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkConnectionState.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkConnectionState.CELLULAR
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkConnectionState.ETHERNET
            else -> NetworkConnectionState.OTHER
        }
    }
}
