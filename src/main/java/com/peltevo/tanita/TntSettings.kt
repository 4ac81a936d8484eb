/*
 * The scale pairing TanitaActivity keeps: the address of the connected scale and the uuid this
 * phone connects with, held in memory until save() writes them to the "tanita_settings"
 * preferences; reset() empties them.
 */
package com.peltevo.tanita

import android.content.Context

class TntSettings(context: Context) {
    enum class PairingState { None, ButtonStartPairing }

    private val prefs = context.getSharedPreferences("tanita_settings", Context.MODE_PRIVATE)
    private var address: String? = prefs.getString(KEY_ADDRESS, null)
    private var uuid: String? = prefs.getString(KEY_UUID, null)

    fun setAddress(address: String?) {
        this.address = address
    }

    fun setUuid(uuid: String?) {
        this.uuid = uuid
    }

    fun save() {
        prefs.edit().putString(KEY_ADDRESS, address).putString(KEY_UUID, uuid).apply()
    }

    fun reset() {
        address = null
        uuid = null
    }

    private companion object {
        const val KEY_ADDRESS = "address"
        const val KEY_UUID = "uuid"
    }
}
