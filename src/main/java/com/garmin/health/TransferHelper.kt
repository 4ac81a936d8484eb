/*
 * Entry point of the SDK's file-transfer engine, as the background transfer workers call it: its
 * configuration and the sync managers of the connected devices. The engine itself (what configures
 * it and creates a sync manager per connected device) is not in the tree and nothing in the app
 * configures it: this stand-in has no configuration, so requireConfiguration refuses and no sync
 * manager is known.
 */
package com.garmin.health

class TransferHelper private constructor() {

    fun requireConfiguration(): TransferConfiguration =
        throw IllegalStateException("TransferHelper is not configured")

    fun syncManagers(): List<SyncManager> = emptyList()

    fun syncManager(connectionId: String): SyncManager? = null

    // the engine's device manager; no device is connected to the engine
    fun getDeviceManager(): TransferDeviceManager = TransferDeviceManager { emptyList() }

    companion object {
        private val INSTANCE = TransferHelper()

        @JvmStatic
        fun getInstance(): TransferHelper = INSTANCE
    }
}

/** The devices connected to the engine (LegacySyncReceiver looks for an UploadResultHandler among them). */
fun interface TransferDeviceManager {
    fun getDevices(): List<Any>
}

/** The engine's configuration; its sync settings give the sync timeout in milliseconds. */
interface TransferConfiguration {
    fun syncSettings(): SyncSettings
}

interface SyncSettings {
    fun timeout(): Long
}

/** The engine's sync manager of one connected device. */
interface SyncManager {
    fun device(): Device

    fun syncHelper(): SyncHelper

    /** Starts the manager when it is not running yet; false when it could not be started. */
    fun ensureStarted(options: SyncOptions?, tag: String): Boolean
}

interface SyncHelper {
    /** Starts a sync of the manager's device; the listener gets each of its sync events. */
    fun startSync(options: SyncOptions? = null, listener: (SyncEvent, SyncEventDetails?) -> Unit)
}
