/*
 * Gives a plain ComponentActivity the same USB lifecycle wiring. The creating intent is passed to
 * processIntent and each new intent to onIntentReceived. The handler registers on resume, unregisters
 * on pause and closes everything on destroy.
 */
package com.garmin.health.usb

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import androidx.activity.ComponentActivity
import com.garmin.health.ConnectionDelegate

/**
 * A generic USB connection component activity.
 */
abstract class AbstractUsbConnectionComponentActivity : ComponentActivity() {

  private val connectionHandler = UsbDeviceConnectionHandler()
  var listener : ConnectionDelegate? = null
    set(value) {
      // The handler receives each new delegate, including null, before the backing field changes,
      // so both always hold the same value after the setter returns.
      connectionHandler.delegate = value
      field = value
    }

  override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
    super.onCreate(savedInstanceState, persistentState)

    val intent: Intent = getIntent()
    connectionHandler.processIntent(intent, this)
  }

  override fun onDestroy() {
    super.onDestroy()
    connectionHandler.closeAll()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    connectionHandler.onIntentReceived(intent, this)
  }

  override fun onPause() {
    super.onPause()
    connectionHandler.unregister(this)
  }

  override fun onResume() {
    super.onResume()
    connectionHandler.register(this)
  }

}
