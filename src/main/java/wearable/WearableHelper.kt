// part data: members my files call
package wearable

import android.content.Context

/** State of the app's link to a paired wearable; no wearable is connected on this host. */
class WearableHelper private constructor() {
    private var registered = false
    private var foreground = false
    private var tracking = false

    fun setForeground(foreground: Boolean) { this.foreground = foreground }
    fun onAppForeground(context: Context) { foreground = true }
    fun isRegistered(context: Context) = registered
    fun register(context: Context) { registered = true }
    fun unregister(context: Context) { registered = false }
    fun updateState(context: Context, started: Boolean) { tracking = started }
    fun isConnected(context: Context) = false

    companion object {
        private val instance = WearableHelper()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun onAppForeground() { instance.foreground = true }
    }
}
