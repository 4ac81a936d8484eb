/*
 * The devices page the main screen may show on its home tab, in its plainest form: it shows
 * whether it is searching for devices. The main screen hands it the links and results that
 * concern devices: Bluetooth granted starts a search, a device screen's result (requests 1, 2)
 * or the scan stopping (request 1003) ends it.
 */
package com.peltevo.joiisports.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R

class DeviceFragment : Fragment() {
    private var scanning = false

    /** The last link the main screen handed over (peltevo://...sync, bind or open), or null. */
    var pendingUri: Uri? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_device, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showState()
    }

    fun setScanning(scanning: Boolean) {
        this.scanning = scanning
        showState()
    }

    fun isScanning(): Boolean = scanning

    fun onBluetoothPermissionGranted() {
        setScanning(true)
    }

    fun onDeviceResult() {
        setScanning(false)
    }

    /** Back ends a search first; otherwise the main screen handles it. */
    fun hasHandleOnBackPress(): Boolean {
        if (!scanning) return false
        setScanning(false)
        return true
    }

    fun handleSyncUri(uri: Uri?) = keep(uri, "sync")

    fun handleBindUri(uri: Uri?) = keep(uri, "bind")

    fun handleOpenUri(uri: Uri?) = keep(uri, "open")

    private fun keep(uri: Uri?, action: String) {
        if (uri != null && uri.pathSegments.contains(action)) {
            pendingUri = uri
        }
    }

    private fun showState() {
        (view as TextView?)?.setText(if (scanning) R.string.device_scanning else R.string.device_page)
    }
}
