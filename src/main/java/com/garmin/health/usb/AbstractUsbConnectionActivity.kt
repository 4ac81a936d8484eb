/*
 * Binds a UsbDeviceConnectionHandler to the lifecycle of an AppCompatActivity. The launching
 * intent goes to processIntent at creation and later intents go to onIntentReceived. Registration
 * follows onResume and onPause, and closeAll runs when the activity is destroyed. Setting listener
 * hands the delegate to the handler before the field stores it.
 */
package com.garmin.health.usb

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import androidx.appcompat.app.AppCompatActivity
import com.garmin.health.ConnectionDelegate

abstract class AbstractUsbConnectionActivity : AppCompatActivity() {
  private val connectionHandler = UsbDeviceConnectionHandler()
  var listener : ConnectionDelegate? = null
    set(value) {
        connectionHandler.delegate = value
        field = value
    }

  override fun onCreate(savedInstanceState : Bundle?, persistentState : PersistableBundle?) {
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
    // Paired with register in onResume, so the handler stays registered only between resume and
    // pause.
    connectionHandler.unregister(this)
  }

  override fun onResume() {
    super.onResume()
    connectionHandler.register(this)
  }

}
