/*
 * Shows the devices found by a scan, lets the user tap one to pair, and shows the already-synced
 * device when there is one. Compose reads the activity's MutableState fields and the shared
 * GarminSdkState and SyncDevice flows, so any write to scanning, pairing, statusMessage,
 * selectedDevice or scannedDevices redraws the screen. The screen's LaunchedEffect calls
 * startScan, which registers scanCallback to fill scannedDevices. Tapping a card calls
 * startPairing, which stops the scan before it launches DevicePairingCoroutine. Back presses,
 * onStop and onDestroy all go through stopScan, and handleBackPress sets RESULT_OK only when
 * SyncDevice holds a non-empty message.
 */
package com.garmin.garminhealth

import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.garmin.health.HealthDeviceManager
import com.garmin.health.HealthScanCallback
import com.garmin.health.ScannedDevice
import com.garmin.health.bluetooth.PairingFailedException
import com.garmin.health.HealthSdkControl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import service.GarminDeviceManager
import sdk.ApiBase
import sdk.BleDeviceManager
import theme.AppTheme
import helper.ToastHelper

/**
 * Builds its UI through the setComposeContent override, which onCreate calls once after it
 * registers the back callback.
 */
class GarminDeviceSyncActivity : BaseGarminHealthActivity() {

    companion object {
        private const val TAG = "GarminDeviceSyncActivity"
    }

    /**
     * A snapshot list, so adds and clears recompose the device list. Every add path in
     * scanCallback keeps entries unique by address, and startScan empties the list at the start of
     * each scan.
     */
    private val scannedDevices = mutableStateListOf<ScannedDevice>()
    /**
     * These holders are read through delegates in GarminDeviceSyncScreen, so writes from any
     * method here redraw the matching part of the screen.
     */
    private var scanning: MutableState<Boolean> = mutableStateOf(false)
    internal var pairing: MutableState<Boolean> = mutableStateOf(false)
    internal var statusMessage: MutableState<String> = mutableStateOf("")
    /**
     * Set by startPairing; the list highlights the card whose address equals this device's
     * address.
     */
    private var selectedDevice: MutableState<ScannedDevice?> = mutableStateOf(null)

    // scan callback
    private val scanCallback = object : HealthScanCallback {
        // Adds each reported device whose address is not yet listed. With A already listed and a
        // batch of [A, B, B], only the first B is added, because the none check sees it when it
        // reaches the second B.
        override fun onDevicesFound(devices: List<ScannedDevice>) {
            for (device in devices) {
                if (scannedDevices.none { it.address == device.address }) {
                    scannedDevices.add(device)
                }
            }
        }

        // Single-device form of the same address check.
        override fun onDeviceFound(device: ScannedDevice) {
            if (scannedDevices.none { it.address == device.address }) {
                scannedDevices.add(device)
            }
        }

        // Ends the scanning state and adds the error code after the scan_failed text; a null code
        // prints as "null".
        override fun onScanFailed(errorCode: Int?) {
            Log.e(TAG, "onScanFailed: errorCode=$errorCode")
            scanning.value = false
            statusMessage.value = "${getString(R.string.scan_failed)}: $errorCode"
        }
    }


    @Composable
    private fun GarminTitleBar(
        title: String,
        onBack: () -> Unit
    ) {
        // The gradient is painted behind both the status-bar spacer and the 44dp bar, so the
        // status bar area takes the title bar's colours.
        val gradient = Brush.verticalGradient(
            listOf(Color(0xFF293443), Color(0xFF1C2534))
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(gradient)
        ) {
            // Takes the status bar's inset height, so the button and title sit below the status
            // bar while the gradient runs under it.
            Spacer(
                modifier = Modifier
                    .windowInsetsTopHeight(WindowInsets.statusBars)
                    .fillMaxWidth()
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
            ) {
                IconButton(
                    onClick = onBack,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 4.dp)
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                        tint = Color.White
                    )
                }
                // The 50dp horizontal padding keeps the centred title from running under the back
                // button; a long title is cut to one line with an ellipsis.
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 50.dp),
                    color = Color.White,
                    fontSize = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }


    /**
     * Stops scanning first, then sets RESULT_OK only when HealthSdkControl.isInitialized() is true
     * and SyncDevice.message is non-empty. Otherwise this method sets no result before finish, so
     * the caller gets the default canceled result unless an earlier setResult call set one.
     */
    private fun handleBackPress() {
        stopScan()
        if (HealthSdkControl.isInitialized()) {
            if (!ApiBase.textFlow().value.isNullOrEmpty()) {
                setResult(RESULT_OK)
            }
        }
        finish()
    }

    /**
     * Walks the cause chain looking for PairingFailedException, matched either by type or by the
     * name in the throwable's text. Only a miss is logged as an error with the stack trace. In
     * both cases the service is restarted, and a successful restart starts a new scan.
     */
    internal fun handlePairingError(error: Exception) {
        var cause: Throwable? = error
        var recovered = false

        while (cause != null) {
            if (cause is PairingFailedException || cause.toString().contains("PairingFailedException")) {
                Log.w(
                    TAG,
                    "Known issue: Pairing conflict detected (Another Device Is Pairing). Restarting Garmin service to recover."
                )
                recovered = true
                break
            }
            cause = cause.cause
        }

        if (!recovered) {
            Log.e(TAG, "Pairing failed with unexpected error", error)
        }

        restartGarminService()
    }


    /**
     * The guards run in order: a tap during an active pairing is ignored, then
     * HealthSdkControl.isInitialized() must be true. stopScan sets scanning to false before pairing
     * turns true.
     */
    private fun startPairing(device: ScannedDevice) {
        if (pairing.value) {
            Log.w(TAG, "Already pairing, ignoring request")
            return
        }

        if (!HealthSdkControl.isInitialized()) {
            Log.e(TAG, "SDK not initialized")
            statusMessage.value = "SDK not initialized"
            return
        }

        stopScan()
        selectedDevice.value = device
        pairing.value = true
        statusMessage.value = getString(R.string.pairing_with)

        // The launched job belongs to lifecycleScope and runs on the Default dispatcher, off the
        // main thread.
        lifecycleScope.launch(Dispatchers.Default) {

            devicePairing(device)
        }
    }

    /**
     * Unbinds off the main thread, waits 300 ms, then calls GarminDeviceManager.restart. On
     * success it starts a new scan; on failure it only logs. The delay and the restart call run on
     * lifecycleScope's main dispatcher.
     */
    private fun restartGarminService() {
        stopScan()
        lifecycleScope.launch {

            withContext(Dispatchers.Default) {
                GarminDeviceManager.unbind(this@GarminDeviceSyncActivity)
            }
            // The delay starts only after the unbind in withContext has returned.
            delay(300)

            GarminDeviceManager.restart(
                this@GarminDeviceSyncActivity,
                { startScan() },
                { msg -> Log.e(TAG, "Garmin service restart failed: $msg") }
            )
        }
    }


    /**
     * Refuses to scan when HealthSdkControl.isInitialized() is false. Clearing the list first makes
     * every scan start empty, so the empty-list branch shows the scanning message until the first
     * device arrives. scanning stays true until the error callback or stopScan clears it. If the
     * manager's startScan throws, scanning is reset at once.
     */
    private fun startScan() {
        if (!HealthSdkControl.isInitialized()) {
            statusMessage.value = "SDK not initialized"
            return
        }

        scannedDevices.clear()
        scanning.value = true
        statusMessage.value = getString(R.string.scanning_for_devices)

        try {
            HealthDeviceManager.provider.get().startScan(scanCallback)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start scan", e)
            scanning.value = false
            statusMessage.value = getString(R.string.scan_failed)
        }
    }

    /**
     * scanning is set to false even when HealthSdkControl.isInitialized() is false or the manager's
     * stopScan throws, so scanning always reads false once this method returns.
     */
    private fun stopScan() {
        try {
            if (HealthSdkControl.isInitialized()) {
                HealthDeviceManager.provider.get().stopScan(scanCallback)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error stopping scan", e)
        }
        scanning.value = false
    }

    /**
     * On the Default dispatcher, loops over the devices returned by getConnectedDevices(): for each
     * one it waits on forgetDevice(address).get(), then waits 3 s and sets RESULT_OK. A null from
     * getConnectedDevices() skips the loop. It then calls HealthSdkControl.stopWithService and
     * HealthSdkControl.restart, waits 5 s, clears SyncDevice and calls f. With two devices the
     * delays alone take 2 × 3 s + 5 s = 11 s, plus however long each get() blocks.
     */
    private fun resetConnections(f: () -> Unit) {
        ToastHelper.show(this)
        lifecycleScope.launch(Dispatchers.Default) {
            val manager = HealthDeviceManager.provider.get()
            manager.connectedDevices?.forEach { device ->
                val address = device.address
                // Blocks this coroutine's thread until get() returns. If it throws, the rest of
                // the coroutine does not run, including SyncDevice.clear and f.
                manager.forgetDevice(address).get()
                delay(3000)
                setResult(RESULT_OK)
            }
            HealthSdkControl.stopWithService(this@GarminDeviceSyncActivity)
            HealthSdkControl.restart(this@GarminDeviceSyncActivity)
            delay(5000)
            ApiBase.clear()
            // f runs on the main thread, so it can touch Compose state or the UI.
            withContext(Dispatchers.Main) {
                f()
            }
        }
    }


    @Composable
    private fun GarminDeviceSyncLoading() {
        Column(
            modifier = Modifier.fillMaxSize() // 페이지 전체
        ) {

            GarminTitleBar(
                title = stringResource(R.string.garmin_device_sync),
                onBack = { handleBackPress() }
            )

            // 콘텐츠
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color(0xFFF0F2F5)),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator()
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(R.string.service_checking),
                        color = Color.Gray,
                        fontSize = 18.sp
                    )
                }
            }
        }
    }

    @Composable
    private fun GarminDeviceSyncScreen() {

        // These come from shared state flows, so changes made outside this activity recompose the
        // screen.
        val enabledState by BleDeviceManager.connectedState().collectAsState()
        val message by ApiBase.textFlow().collectAsState()
        val isScanning by scanning
        val isPairing by pairing
        val status by statusMessage
        // Any value other than true, including null, shows the loading page. Returning early also
        // skips the LaunchedEffect below, so no scan starts until the flag turns true.
        if (enabledState != true) {
            GarminDeviceSyncLoading()
            return
        }

        // Read inside the LazyColumn item lambda, so the empty-list text always shows the latest
        // status.
        val statusText by rememberUpdatedState(status)

        // 바인드된 서비스를 통해 연결된 Device 정보를 받는다.
        val device = if (HealthSdkControl.isInitialized() && !message.isNullOrEmpty()) {
            ApiBase.currentDevice()
        } else null

        // 연결된 Device 가 없으면 스캔시작(디바이스 검색)
        LaunchedEffect(enabledState, device) {
            // Only enabledState and device are keys, so a change in isScanning or isPairing alone
            // does not rerun this check. A scan starts when the flag turns true or the synced
            // device goes away, and only if no scan or pairing is active at that moment.
            if (enabledState == true && device == null && !isScanning && !isPairing) {
                startScan()
            }
        }


        // Overall Screen Column
        Column(
            modifier = Modifier.fillMaxSize() // 페이지 전체
        ) {


            GarminTitleBar(
                title = stringResource(R.string.garmin_device_sync),
                onBack = { handleBackPress() }
            )

            // 콘텐츠 Column
            Column(
                modifier = Modifier
                    .fillMaxSize().background(color = Color(0xFFF0F2F5))
            ) {
                // Pairing takes over the whole content area, hiding both the connected-device view
                // and the list.
                if (isPairing) {
                    // Show pairing progress
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            CircularProgressIndicator()
                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                text = stringResource(R.string.pairing_with),
                                color = Color.Gray,
                                fontSize = 18.sp
                            )
                        }
                    }

                } else {
                    // Device List
                    LazyColumn(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // show sync device
                        if (device != null) {
                            // A synced device replaces the scan list entirely; its q() value is
                            // shown above the connected label.
                            item {
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Column(
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        val connectedText =
                                            stringResource(R.string.device_connected)

                                        Text(
                                            text = device.address,
                                            fontSize = 18.sp
                                        )
                                        Text(
                                            text = connectedText,
                                            color = Color(0xFF4CAF50),
                                            fontSize = 18.sp,
                                            fontWeight = FontWeight.Normal
                                        )
                                    }
                                }
                            }
                        } else if (scannedDevices.isEmpty()) {
                            // With no synced device and no results, this shows whichever message
                            // was written last: scanning, scan failure, or SDK not initialized.
                            item {
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = statusText,
                                        fontSize = 18.sp
                                    )
                                }
                            }

                        } else {
                            // Header item
                            item { Spacer(modifier = Modifier.size(0.dp)) }

                            // No key is given, so items are tracked by position in scannedDevices.
                            items(scannedDevices) { device ->
                                // device item
                                val hasMultipleDevices = scannedDevices.size > 1
                                // The highlight follows selectedDevice, which startPairing sets.
                                val isSelected = selectedDevice.value?.address == device.address

                                Card(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable {
                                            // 여러 디바이스가 있을 때만 클릭 가능, 클릭 시 바로 페어링 시작
                                            if (hasMultipleDevices && !pairing.value) {
                                                startPairing(device)
                                            }
                                        },
                                    shape = MaterialTheme.shapes.medium,
                                    backgroundColor = if (isSelected) Color(
                                        0xFFE3F2FD
                                    ) else Color.White,
                                    elevation = 2.dp
                                ) {
                                    Column(
                                        modifier = Modifier.padding(16.dp)
                                    ) {
                                        Row(
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Text(
                                                text = "📱",
                                                fontSize = 20.sp
                                            )
                                            Spacer(modifier = Modifier.width(8.dp))
                                            Column(
                                                modifier = Modifier.weight(1f)
                                            ) {
                                                // Shows productNumber as the title, falling back to
                                                // the unknown_device string when it is null.
                                                Text(
                                                    text = device.productNumber
                                                        ?: stringResource(R.string.unknown_device),
                                                    fontSize = 14.sp,
                                                    fontWeight = FontWeight.Bold,
                                                    color = Color(0xFF333333)
                                                )
                                                Text(
                                                    text = device.deviceType ?: "",
                                                    fontSize = 12.sp,
                                                    color = Color(0xFF666666)
                                                )
                                                Text(
                                                    text = "RSSI: ${device.rssi}",
                                                    fontSize = 10.sp,
                                                    color = Color(0xFF999999)
                                                )
                                            }

                                            if (isSelected && pairing.value) {
                                                CircularProgressIndicator(
                                                    modifier = Modifier.size(16.dp),
                                                    strokeWidth = 2.dp
                                                )
                                            }
                                        }

                                        Spacer(modifier = Modifier.height(4.dp))
                                        Row {
                                            Text(
                                                text = stringResource(R.string.address),
                                                fontSize = 10.sp,
                                                color = Color(0xFF999999)
                                            )
                                            Spacer(modifier = Modifier.width(4.dp))
                                            // A null address also falls back to the unknown_device
                                            // text.
                                            Text(
                                                text = device.address
                                                    ?: stringResource(R.string.unknown_device)
                                            )
                                        }
                                        // The hint uses the same condition as the card's click
                                        // handler, so it shows exactly when a tap would start
                                        // pairing.
                                        if (hasMultipleDevices && !pairing.value) {
                                            Text(
                                                text = stringResource(R.string.tap_to_pair),
                                                fontSize = 10.sp,
                                                color = Color(0xFF2196F3),
                                                fontWeight = FontWeight.Normal
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps the screen in AppTheme.
     */
    override fun setComposeContent() {
        setContent {
            AppTheme {
                GarminDeviceSyncScreen()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this activity as lifecycle owner, so system back goes through
        // handleBackPress, with its stopScan and result logic, rather than a plain finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })
        setComposeContent()
    }

    override fun onDestroy() {
        // stopScan runs before the unbind. The unbind happens only when
        // HealthSdkControl.isInitialized() is true.
        stopScan()
        if (HealthSdkControl.isInitialized()) {
            GarminDeviceManager.unbind(this)
        }
        super.onDestroy()
    }

    override fun onStop() {
        // Scanning stops whenever the activity stops. Coming back does not restart it by itself,
        // because the LaunchedEffect reruns only when its keys change.
        stopScan()
        super.onStop()
    }
}
