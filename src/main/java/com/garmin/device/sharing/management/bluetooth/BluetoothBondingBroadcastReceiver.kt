/*
 * Logs Bluetooth bond-state change broadcasts at trace level, giving the device address and the
 * new and previous bond states by name; it changes no state and sends nothing back.
 */
package com.garmin.device.sharing.management.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.slf4j.LoggerFactory

internal open class BluetoothBondingBroadcastReceiver : BroadcastReceiver() {
  /**
   * Lazy, so the logger is created on first use; this::class.java is the runtime class, so a
   * subclass logs under its own name.
   */
  private val logger = kotlin.lazy {
    LoggerFactory.getLogger(this::class.java)
  }
  // Readable bond state names for log output
  private val bondStateNames: Map<Int, String> =
      mapOf(
          BluetoothDevice.BOND_BONDING to "BONDING",
          BluetoothDevice.BOND_BONDED to "BONDED",
          BluetoothDevice.BOND_NONE to "NONE"
      )

  override fun onReceive(context: Context, intent: Intent) {
    val bluetoothDevice = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
    // Broadcasts without a device extra are ignored.
    if (bluetoothDevice == null) return

    // Falls back to the device's current bond state when the broadcast carries no state extra.
    val state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, bluetoothDevice.bondState)
    // -1 matches no key in bondStateNames, so a missing previous state is logged as null.
    val previousState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1)

    logger.value.trace(
        "onReceive device:${bluetoothDevice.address} state: ${bondStateNames[state]}, previousState: ${bondStateNames[previousState]}"
    )
  }
}
