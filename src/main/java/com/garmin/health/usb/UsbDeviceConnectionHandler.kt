/*
 * Turns system USB intents for devices with the vendor id checked below into connections, delegate
 * callbacks and listener notifications. Intents enter through handleUsbIntent, which sends attach
 * events to onDeviceAttached and detach events to handleDetached. Most work then runs on a shared
 * cached thread pool through submit. Live connections are kept in devicesById under the Android
 * USB device id. The connection's own Long id keys reconnectIds and pendingReconnects, which is
 * how a detach is linked to a later attach of the same device. Query and reconnect futures are
 * handed to the delegate, and watcher tasks here turn their outcome into further callbacks.
 */
package com.garmin.health.usb

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.garmin.health.ConnectionCallbacks
import com.garmin.health.ConnectionDelegate
import com.garmin.health.ConnectionListener
import com.garmin.health.GarminModeDevice
import com.garmin.health.LogFactory
import com.garmin.health.UsbCdcHandler
import com.garmin.health.UsbConfigurationHandler
import com.garmin.health.UsbConnection
import com.garmin.health.utilities.DataType
import com.garmin.health.utilities.UpdateFile
import com.google.common.util.concurrent.ListeningExecutorService
import com.google.common.util.concurrent.MoreExecutors
import com.google.common.util.concurrent.SettableFuture
import com.garmin.health.UsbApi.GarminUsbException
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import org.slf4j.Logger

/**
 * The delegate is nullable and read afresh at every callback. Events that arrive while it is null
 * still update the maps but reach no delegate method.
 */
open class UsbDeviceConnectionHandler(
    var delegate: ConnectionDelegate? = null
) : ConnectionCallbacks, ConnectionListener {

    /**
     * Because this is a copy-on-write set, the forEach loops below walk a snapshot, so listeners
     * may be added or removed while a notification is going out. Adding the same listener twice is
     * a no-op, and addListener then returns false.
     */
    private val listeners = CopyOnWriteArraySet<ConnectionListener>()
    /**
     * Keyed by UsbDevice.deviceId, the id assigned for one attachment. findDevice scans the values
     * to look a connection up by its Long id.
     */
    private val devicesById = ConcurrentHashMap<Int, UsbConnection>()
    /**
     * Holds the query future per USB id until detach removes it, and cancels it there if it is not
     * yet done.
     */
    private val pendingQueries = ConcurrentHashMap<Int, SettableFuture<Boolean>>()
    /**
     * Maps a connection's Long id to the USB id it had before detaching. The watcher in
     * createReconnectFuture fills an entry when the reconnect future yields true, and the next
     * attach with that id consumes it.
     */
    private val reconnectIds = ConcurrentHashMap<Long, Int>()
    private val pendingReconnects = ConcurrentHashMap<Long, SettableFuture<Boolean>>()
    /**
     * Holds the USB ids of connections closed by onDeviceChanged or onDeviceError. handleDetached
     * skips the reconnect future for these ids.
     */
    private val ignoredIds = CopyOnWriteArraySet<Int>()

    companion object {
        private val logger: Logger = LogFactory.getLogger(AbstractUsbConnectionActivity::class.java.simpleName)
        // The pool is shared by every instance because it lives in the companion, and it adds
        // threads as needed. Tasks submitted one after another may run concurrently, so no
        // ordering between them is guaranteed.
        private val executor: ListeningExecutorService = MoreExecutors.listeningDecorator(Executors.newCachedThreadPool())
        // Only detach is filtered, so attach intents reach this class solely through
        // onIntentReceived or processIntent.
        private val detachFilter = IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED)
    }

    /**
     * Registers the receiver for detach broadcasts only. unregister must be called with a context
     * that registered it.
     */
    fun register(context: Context) {
        context.registerReceiver(detachReceiver, detachFilter)
    }

    fun unregister(context: Context) {
        context.unregisterReceiver(detachReceiver)
    }

    fun onIntentReceived(intent: Intent, context: Context) = handleUsbIntent(intent, context)

    fun processIntent(intent: Intent, context: Context) = handleUsbIntent(intent, context)

    private val detachReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (UsbManager.ACTION_USB_DEVICE_DETACHED == intent.action) {
                handleUsbIntent(intent, context)
            }
        }
    }

    /**
     * The snapshot is delivered synchronously on the caller's thread, even when the listener was
     * already present.
     */
    override fun addListener(listener: ConnectionListener): Boolean {
        val added = listeners.add(listener)
        listener.onStateSnapshot(buildConnectionStateMap())
        return added
    }

    override fun removeListener(listener: ConnectionListener): Boolean {
        return listeners.remove(listener)
    }

    /**
     * Lookups by USB id go through devicesById. An id that is not attached yields an empty list
     * here, null from getData and getString, and false from setFlag and updateFirmware.
     */
    override fun getDescriptors(garminDeviceId: Long, usbDeviceId: Int): List<Any> =
        devicesById[usbDeviceId]?.descriptors ?: emptyList()

    override fun getData(dataType: DataType, garminDeviceId: Long, usbDeviceId: Int): List<Any>? =
        devicesById[usbDeviceId]?.getData(dataType)

    override fun getItems(garminDeviceId: Long, usbDeviceId: Int): List<Any> =
        devicesById[usbDeviceId]?.items ?: emptyList()

    override fun getString(name: Int, primaryId: Int, garminDeviceId: Long, usbDeviceId: Int): String? =
        devicesById[usbDeviceId]?.getString(name, primaryId)

    /**
     * An IOException thrown by the connection propagates to the caller.
     */
    @Throws(IOException::class)
    override fun setFlag(flag: Int, value: Boolean, garminDeviceId: Long, usbDeviceId: Int): Boolean =
        devicesById[usbDeviceId]?.setFlag(flag, value) ?: false

    override fun updateFirmware(
        data: UpdateFile,
        name: Int,
        time: Long,
        path: String,
        garminDeviceId: Long,
        usbDeviceId: Int
    ): Boolean = devicesById[usbDeviceId]?.updateFirmware(data, name, time, path) ?: false

    private fun onDeviceAttached(device: UsbDevice, context: Context) {
        // Devices whose protocol byte equals 0xFF take the mode-device path. All other devices are
        // resolved on the pool.
        if (device.deviceProtocol == 0xFF) {
            handleGarminModeDevice(device, context)
        } else {
            logger.debug("Found Garmin USB Storage Device.")
            val usbDeviceId = device.deviceId
            // Determine the device type, query info, and send it to any active listeners
            submit {
                val (deviceType, connection) = resolveDeviceType(device, context)
                // A null connection means the device was only classified, so the delegate gets
                // just the label and the USB id.
                if (connection == null) {
                    delegate?.onUsbStorageDetected(deviceType, usbDeviceId)
                } else {
                    // The connection is stored before the callbacks below, so findDevice can
                    // already see it when the delegate or listeners call back.
                    devicesById[usbDeviceId] = connection
                    val id = connection.id
                    // check for pending reconnection, cancel if overriding
                    pendingReconnects.remove(id)?.let { reconnect ->
                        if (!reconnect.isDone) {
                            // Completing the future exceptionally with a CancellationException
                            // makes the watcher in createReconnectFuture skip onDeviceLost. The
                            // delegate hears about this case through onPrematureReconnect instead.
                            reconnect.setException(
                                CancellationException("Reconnection request cancelled by premature reconnection.")
                            )
                            submit {
                                delegate?.onPrematureReconnect(connection)
                            }
                        }
                    }
                    // do not create a query future if user wants to claim the device!
                    val queryId = if (delegate?.claimDevice(UsbDeviceInfo(connection)) == true) null
                                  else createDeviceQuery(usbDeviceId, connection)
                    // A previous id exists only if the reconnect future was set true before this
                    // attach. For example, id 7 detached from USB id 3, its future was set true,
                    // and it reappears as USB id 5: listeners get onDeviceConnected(7, 3, 5) and
                    // the delegate gets onReconnected.
                    val previousId = reconnectIds.remove(id)
                    if (previousId != null) {
                        onDeviceConnected(id, previousId, usbDeviceId)
                        delegate?.onReconnected(usbDeviceId, connection, queryId)
                    } else {
                        delegate?.onConnected(usbDeviceId, connection, queryId)
                    }
                }
            }
        }
    }

    private fun handleUsbIntent(intent: Intent, context: Context) {
        val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
        // 2334 is Garmin's USB vendor id
        if (device != null && device.vendorId == 2334) {
            // This is queued on the pool, so it may run after the attach or detach handling below.
            // Actions other than attach and detach produce only this event.
            submit {
                delegate?.onUsbEvent(device.deviceId)
            }
            when (intent.action) {
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                    onDeviceAttached(device, context)
                }
                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    handleDetached(device)
                }
            }
        } else {
            logger.debug("Found non-Garmin USB Device, Assert only Garmin devices should be registered.")
        }
    }

    private fun handleGarminModeDevice(device: UsbDevice, context: Context) {
        logger.debug("Found Garmin Mode USB Device.")
        // Without a UsbManager nothing happens. Only an exception from create on the calling
        // thread is caught here, because the submitted task runs later on the pool.
        getUsbManager(context)?.let { manager ->
            try {
                val garminMode = GarminModeDevice.create(manager, device)
                submit {
                    // The update is applied only when the device reports that it needs one and the
                    // delegate returns true. release follows either branch.
                    try {
                        if (garminMode.needsUpdate() && delegate?.accept { garminMode.transform(it) } == true) {
                            garminMode.applyUpdate()
                        }
                    } finally {
                        // cleanup after
                        garminMode.release()
                    }
                }
            } catch (e: Throwable) {
                logger.debug("Error handling Garmin Mode Device", e)
            }
        }
    }

    /**
     * Returns the first connection whose Long id matches, or null.
     */
    private fun findDevice(garminDeviceId: Long): UsbConnection? = devicesById.values
        .firstOrNull { it.id == garminDeviceId }

    @Synchronized
    override fun onStateSnapshot(snapshot: ConnectionStateMap?): Boolean {
        // not used
        return false
    }

    @Synchronized
    override fun onDeviceConnected(deviceId: Long, previousUsbId: Int, currentUsbId: Int): Boolean {
        // Each listener call is queued separately, so a slow listener does not hold up the others.
        // @Synchronized only serializes the queueing itself.
        listeners.forEach { submit { it.onDeviceConnected(deviceId, previousUsbId, currentUsbId) } }
        return true
    }

    @Synchronized
    override fun onDeviceLost(deviceId: Long, usbId: Int): Boolean {
        // Taking the reconnectIds lock keeps this removal from interleaving with
        // buildConnectionStateMap.
        synchronized(reconnectIds) { reconnectIds.remove(deviceId) }
        listeners.forEach { submit { it.onDeviceLost(deviceId, usbId) } }
        return true
    }

    @Synchronized
    override fun onDeviceDisconnected(deviceId: Long, usbId: Int): Boolean {
        listeners.forEach { submit { it.onDeviceDisconnected(deviceId, usbId) } }
        return true
    }

    @Synchronized
    override fun notifyAllListeners(): Boolean {
        listeners.forEach { submit { it.notifyAllListeners() } }
        return true
    }

    /**
     * Unlike its neighbours, this calls the delegate directly on the caller's thread.
     */
    override fun onDeviceReady(deviceId: Long) {
        findDevice(deviceId)?.let { device ->
            delegate?.onDeviceReady(device)
        }
    }

    override fun onDeviceChanged(deviceId: Long, closeConnection: Boolean) {
        findDevice(deviceId)?.let { device ->
            submit {
                if (closeConnection) {
                    // The id is marked ignored before closing, so the detach that follows creates
                    // no reconnect future.
                    ignoredIds.add(device.usbDeviceId)
                    device.close()
                }
                delegate?.onConnectionClosed(device)
            }
        }
    }

    override fun onDeviceRemoved(deviceId: Long) {
        findDevice(deviceId)?.let { device ->
            submit {
                delegate?.onConnectionRemoved(device)
            }
        }
    }

    override fun onDeviceStatus(deviceId: Long, status: Int?) {
        findDevice(deviceId)?.let { device ->
            submit {
                delegate?.onStatusChanged(device, status)
            }
        }
    }

    /**
     * Builds a map from Long id to a pair of USB id and connected flag. Reconnect entries are
     * written first with false, then attached connections with true overwrite them. For example,
     * id 7 with a reconnect entry of 3 and an attachment at 5 ends up as (5, true). The lock
     * covers reconnectIds but not devicesById.
     */
    private fun buildConnectionStateMap(): ConnectionStateMap =  mutableMapOf<Long, Pair<Int, Boolean>>().apply {
        synchronized(reconnectIds) {
            reconnectIds.keys.forEach { deviceId ->
                this@apply[deviceId] = reconnectIds[deviceId]?.let { Pair(it, false) } ?: return@forEach
            }
            devicesById.keys.forEach { usbDeviceId ->
                this@apply[devicesById[usbDeviceId]?.id?: return@forEach] = Pair(usbDeviceId, true)
            }
        }
    }.let(::ConnectionStateMap)

    /**
     * Listeners are notified before the connections close. devicesById itself is left unchanged.
     */
    fun closeAll() {
        notifyAllListeners()
        devicesById.values.forEach { it.close() }
    }

    /**
     * The watcher blocks a pool thread until the future completes. True records the id in
     * reconnectIds. False clears both maps and reports the device lost. Any failure except a
     * cancellation also reports it lost.
     */
    private fun createReconnectFuture(usbDeviceId: Int, deviceId: Long): SettableFuture<Boolean> =
        createFuture(deviceId).also { future ->
            pendingReconnects[deviceId] = future
            submit {
                val reconnected = try { future.get() } catch (e: Throwable) {
                    // setException surfaces from get() wrapped in an ExecutionException, so the
                    // cause is what is checked.
                    val cause = e.cause?: e
                    if (cause !is CancellationException) {
                        onDeviceLost(deviceId, usbDeviceId)
                    }
                    return@submit
                }
                if (reconnected) {
                    // move this out of flight
                    synchronized(reconnectIds) {
                        reconnectIds[deviceId] = usbDeviceId
                    }
                } else {
                    // not reconnected - clear the tracking maps
                    reconnectIds.remove(deviceId)
                    pendingReconnects.remove(deviceId)
                    onDeviceLost(deviceId, usbDeviceId)
                }
            }
        }

    /**
     * The watcher blocks until the future completes. True calls onDeviceInitialized, and false
     * does nothing. A failure other than a cancellation is reported through onDeviceFailed.
     */
    private fun createDeviceQuery(usbDeviceId: Int, connection: UsbConnection): SettableFuture<Boolean> =
        createQueryFuture(usbDeviceId).also { future ->
            pendingQueries[usbDeviceId] = future
            submit {
                try {
                    if (future.get() == true) {
                        // hand the device info back to the delegate
                        delegate?.initializeDevice(this, UsbDeviceInfo(connection))
                    }
                } catch (e: Throwable) {
                    val cause = e.cause?: e
                    if (cause !is CancellationException) {
                        // query failed on an active device - notify callbacks
                        delegate?.let { callback ->
                            val error = when {
                                // The delegate receives a GarminUsbException taken from the
                                // throwable itself or from its cause. Otherwise a new one with
                                // UsbError.OTHER wraps the throwable.
                                e is GarminUsbException -> e
                                e.cause is GarminUsbException -> e.cause as GarminUsbException
                                else -> GarminUsbException(e, UsbError.OTHER)
                            }
                            callback.onDeviceFailed(connection, error)
                        }
                    }
                }
            }
        }

    /**
     * Classification uses the class of the device's first interface. This method is open, so
     * subclasses can change how devices are classified.
     */
    open fun resolveDeviceType(device: UsbDevice, context: Context): Pair<String, UsbConnection?> =
        when (device.getInterface(0).interfaceClass) {
            UsbConstants.USB_CLASS_MASS_STORAGE -> UsbCdcHandler.resolve(device, context)
            UsbConstants.USB_CLASS_VENDOR_SPEC -> UsbConfigurationHandler.resolve(device, context)
            else -> Pair("Unrecognized Device Configuration", null)
        }

    private fun handleDetached(device: UsbDevice) {
        // Find device by UsbDevice id instead of session id.
        val deviceId = device.deviceId
        submit {
            // Removing the entry here means later lookups by USB id for this device find nothing.
            val connection = devicesById.remove(deviceId)
            if (connection != null) {
                val id = connection.id
                // only wait for a reconnection if the device is not ignored
                val reconnect = if (!ignoredIds.contains(deviceId)) createReconnectFuture(deviceId, id) else null
                onDeviceDisconnected(id, deviceId)
                submit {
                    delegate?.onDisconnected(connection, reconnect)
                }
            }
            // check for pending query on disconnected device, cancel if needed
            pendingQueries.remove(deviceId)?.let { query ->
                if (!query.isDone) {
                    // A cancellation is set so the query watcher in createDeviceQuery skips
                    // onDeviceFailed. The delegate hears about this case through onQueryCancelled
                    // instead.
                    query.setException(CancellationException("Cancelling query due to premature disconnection..."))
                    submit {
                        delegate?.onQueryCancelled(deviceId)
                    }
                }
            }
        }
    }

    override fun onDeviceError(deviceId: Long, cause: Throwable?, error: UsbError?) {
        findDevice(deviceId)?.let { device ->
            submit {
                // The id is marked ignored before closing, so the resulting detach does not wait
                // for a reconnect.
                ignoredIds.add(device.usbDeviceId)
                device.close()
                delegate?.onConnectionError(
                    device,
                    GarminUsbException(cause, error ?: UsbError.OTHER)
                )
            }
        }
    }

    /**
     * Every asynchronous step in this class goes through here, so an override changes the
     * threading of all callbacks.
     */
    open fun submit(run: () -> Unit) = executor.execute(run)

    /**
     * Overridable factories for the futures and the USB manager used by this class.
     */
    open fun createFuture(deviceId: Long): SettableFuture<Boolean> = SettableFuture.create()
    /**
     * These factories are open for override, alongside createFuture and getUsbManager.
     */
    open fun createQueryFuture(usbDeviceId: Int): SettableFuture<Boolean> = SettableFuture.create()
    open fun getUsbManager(context: Context): UsbManager? = context.getSystemService(UsbManager::class.java)
}
