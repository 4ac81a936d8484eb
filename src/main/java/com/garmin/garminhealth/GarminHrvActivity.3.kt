/*
 * Hosts a Compose screen that scans for nearby devices, pairs one, and then either hands off to
 * BleConnect30Activity or shows a live reading view. Scan results arrive through scanCallback into
 * discoveredDevices, which the main screen lists. Tapping a row runs startPairing on an IO
 * coroutine. HrvSession's connected address, collected as state, then decides whether the list or
 * the connected device is shown. The mutable state fields are shared by callbacks, coroutines and
 * composables, and the coroutines switch back to Dispatchers.Main before writing them. A pairing
 * failure restarts the service through GarminServiceController and scans again.
 */
package com.garmin.garminhealth

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel

import com.garmin.garminhealth.viewmodel.realtime.RealTimeViewModel
import com.garmin.health.HealthDeviceManager
import com.garmin.health.HealthScanCallback
import com.garmin.health.ScannedDevice
import com.garmin.health.bluetooth.PairingFailedException
import com.garmin.health.HealthSdkControl
import com.peltevo.joiisports.activity.BleConnect30Activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import measurement.MeasurementRepository
import screen.RealTimeContent
import sdk.ApiBase
import service.GarminDeviceManager
import session.MeasurementStatus
import theme.AppTheme

class GarminHrvActivity : BaseGarminHealthActivity() {

    /**
     * Picks which composable setComposeContent draws once HealthSdkControl.isInitialized() is true;
     * it starts at MAIN and only reconnectPairedDevices moves it to REALTIME.
     */
    private enum class Screen {
        MAIN,
        REALTIME
    }

    /**
     * Snapshot list, so adding to it recomposes the device list. Entries are unique by address,
     * and startScan clears it before each scan.
     */
    private val discoveredDevices = mutableStateListOf<ScannedDevice>()
    /**
     * True from startScan until stopScan or a scan failure. renderMainScreen reads it so it does
     * not start a second scan.
     */
    private val scanningState = mutableStateOf(false)
    /**
     * While true, startPairing ignores further taps and the main screen shows a spinner instead of
     * the list.
     */
    private val pairingState = mutableStateOf(false)
    /**
     * Written only by the LaunchedEffect in renderMainScreen, and also used as one of that
     * effect's keys.
     */
    private val connectedState = mutableStateOf(false)
    private val headerState = mutableStateOf("")
    /**
     * Text shown under the spinner when no devices are listed. It carries scan, pairing and
     * restart progress or errors.
     */
    private val statusState = mutableStateOf("")
    private val selectedDevice = mutableStateOf<ScannedDevice?>(null)
    /**
     * Set only by launchBleConnect. Once set, onStop keeps scanning and onDestroy leaves the
     * service and measurement status alone.
     */
    private var isLaunchingBleConnect: Boolean = false // 標記是否正在啟動 BleConnect30
    /**
     * Guards restartGarminService so overlapping pairing errors start only one stop/restart cycle;
     * both restart callbacks clear it.
     */
    private var isRestartingService: Boolean = false
    private var resumeScanOnStart: Boolean = false
    private val currentScreen = mutableStateOf(Screen.MAIN)

    companion object {
        private const val TAG = "GarminHrvActivity"
    }

    // BleConnect activity result launcher
    private val bleConnectLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleBleResult(result)
    }

    /**
     * Receives scan results from HealthDeviceManager.provider.get(). It is registered by startScan
     * through the manager's startScan and removed by stopScan through the manager's stopScan, so
     * the same instance must be passed to both.
     */
    private val scanCallback = object : HealthScanCallback {
        // Batch form: each device is added only if no listed entry has the same address, so
        // repeated reports of one device leave a single row.
        override fun onDevicesFound(devices: List<ScannedDevice>) {
            for (scannedDevice in devices) {
                if (discoveredDevices.none { it.address == scannedDevice.address }) {
                    discoveredDevices.add(scannedDevice)
                }
            }
        }

        // Ends the scan state and shows the code. The code may be null, which prints as "null" in
        // the status text.
        override fun onScanFailed(errorCode: Int?) {
            Log.e(TAG, "onScanFailed: errorCode=$errorCode")
            scanningState.value = false
            statusState.value = getString(R.string.scan_failed) + ": " + errorCode
        }

        // Single-device form, with the same address de-duplication as onDevicesFound.
        override fun onDeviceFound(scannedDevice: ScannedDevice) {
            if (discoveredDevices.none { it.address == scannedDevice.address }) {
                discoveredDevices.add(scannedDevice)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the flag is already set while the base class runs. The
        // default false selects the HRV and stress extras in launchBleConnect.
        isMeasuringRestHr = intent.getBooleanExtra("KEY_IS_MEASURING_REST_HR", false)
        super.onCreate(savedInstanceState)
        setComposeContent()
    }

    /**
     * When the activity is going away for its own sake, it stops the service and clears the
     * started flag. After a BleConnect launch, both are left running for the next activity.
     */
    override fun onDestroy() {
        stopScan()
        if (!isLaunchingBleConnect) {
            GarminDeviceManager.unbind(this)
            MeasurementStatus.setStarted(false)
        }
        super.onDestroy()
    }

    /**
     * Scanning stops when the screen is hidden, unless it was hidden by launching
     * BleConnect30Activity; a scan stopped here starts again in setComposeContent.
     */
    override fun onStop() {
        if (!isLaunchingBleConnect) {
            resumeScanOnStart = scanningState.value
            stopScan()
        }
        super.onStop()
    }

    /**
     * Returns RESULT_OK only when HealthSdkControl.isInitialized() is true and HrvSession holds a
     * non-empty connected address. Otherwise the result stays as it was, which is RESULT_CANCELED
     * unless setResult ran earlier.
     */
    private fun finishWithResult() {
        stopScan()
        if (HealthSdkControl.isInitialized()) {
            if (ApiBase.textFlow().value?.isNotEmpty() == true) {
                setResult(RESULT_OK)
            }
        }
        finish()
    }

    /**
     * Passes an OK result from BleConnect30Activity straight through, and always closes this
     * screen whatever the result code.
     */
    private fun handleBleResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
        }
        finish()
    }

    /**
     * Walks the cause chain. For example, a wrapper exception whose cause is a
     * PairingFailedException matches on the second step. The class name is also matched through
     * toString for causes that are not that type. Both paths restart the service; they differ only
     * in what is logged.
     */
    private fun reportPairingError(error: Exception) {
        var cause: Throwable? = error
        while (cause != null) {
            if (cause is PairingFailedException || cause.toString().contains("PairingFailedException")) {
                Log.w(TAG, "Known issue: Pairing conflict detected (Another Device Is Pairing). Restarting Garmin service to recover.")
                restartGarminService()
                return
            }
            cause = cause.cause
        }

        Log.e(TAG, "Pairing failed with unexpected error", error)
        restartGarminService()
    }

    // ========================================
    // 實際量測 HRV 模式：使用 BleConnect30Activity
    // ========================================
    private fun launchBleConnect() {
        // Set before launching, because launching stops this activity and onStop checks this flag.
        isLaunchingBleConnect = true
        // Rest heart rate mode sends only its own key. Otherwise HRV and stress are requested
        // together.
        val intent = Intent(this, BleConnect30Activity::class.java).apply {
            putExtra("KEY_IS_GARMIN_SOURCE", true)
            if (isMeasuringRestHr) {
                putExtra("KEY_IS_MEASURING_REST_HR", true)
            } else {
                putExtra("KEY_IS_MEASURING_HRV", true)
                putExtra("KEY_IS_MEASURING_STRESS", true)
            }
        }
        bleConnectLauncher.launch(intent)
    }

    /**
     * Initialized to false at construction and overwritten in onCreate from the launching intent.
     */
    private var isMeasuringRestHr: Boolean = false

    /**
     * Must run on the main thread, since it reads and writes Compose state directly. The pair call
     * itself runs on Dispatchers.IO.
     */
    private fun startPairing(device: ScannedDevice) {
        if (pairingState.value) {
            Log.w(TAG, "Already pairing, ignoring request")
            return
        }

        if (!HealthSdkControl.isInitialized()) {
            Log.e(TAG, "SDK not initialized!")
            statusState.value = "SDK not initialized"
            return
        }

        // Scanning is stopped first, so new results do not change the list while the spinner
        // covers it.
        stopScan()
        selectedDevice.value = device
        pairingState.value = true
        statusState.value = "Pairing with ${device.friendlyName}..."
        // Both the success and failure paths switch to Main before clearing pairingState. A
        // failure also hands the exception to reportPairingError, which restarts the service.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                ApiBase.pair(this@GarminHrvActivity, device)
                withContext(Dispatchers.Main) {
                    pairingState.value = false
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    pairingState.value = false
                    reportPairingError(e)
                }
            }
        }
    }

    /**
     * Sequence: stop the service on IO, wait 300 ms, then restart it. The success callback starts
     * a fresh scan; the failure callback only reports the reason. A call made while a restart is
     * running is logged and dropped.
     */
    private fun restartGarminService() {
        if (isRestartingService) {
            Log.w(TAG, "Garmin service restart already in progress")
            return
        }
        isRestartingService = true
        statusState.value = "Restarting Garmin service..."
        stopScan()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                GarminDeviceManager.unbind(this@GarminHrvActivity)
            }
            delay(300)
            GarminDeviceManager.restart(this@GarminHrvActivity, {
                isRestartingService = false
                statusState.value = "Garmin service restarted. Scanning..."
                startScan()
            }) { reason ->
                isRestartingService = false
                statusState.value = "Garmin service restart failed: $reason"
            }
        }
    }

    /**
     * Does nothing but set an error status when HealthSdkControl.isInitialized() is false.
     * Otherwise it empties the list, so only devices reported by this scan are shown.
     */
    private fun startScan() {
        if (!HealthSdkControl.isInitialized()) {
            Log.e(TAG, "SDK not initialized!")
            statusState.value = "SDK not initialized"
            return
        }

        discoveredDevices.clear()
        scanningState.value = true
        statusState.value = getString(R.string.scanning)
        try {
            // If the manager's startScan throws, the scan state is rolled back and the message is
            // shown instead of the spinner.
            HealthDeviceManager.provider.get().startScan(scanCallback)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start scan", e)
            scanningState.value = false
            statusState.value = "Scan error: ${e.message}"
        }
    }

    /**
     * Exceptions from the manager's stopScan are ignored. scanningState is cleared even when
     * HealthSdkControl.isInitialized() is false and nothing was unregistered.
     */
    private fun stopScan() {
        try {
            if (HealthSdkControl.isInitialized()) {
                HealthDeviceManager.provider.get().stopScan(scanCallback)
            }
        } catch (_: Exception) {
        }
        scanningState.value = false
    }

    /**
     * Clears stored measurements first, then on IO waits on forgetDevice(address).get() for each
     * paired device, with a 3 s pause after each. It then calls HealthSdkControl.stopWithService
     * and HealthSdkControl.restart, waits 5 s, and restarts HrvSession before showing REALTIME. For
     * example, two paired devices mean at least 2 × 3 + 5 = 11 s before the screen switches.
     */
    private fun reconnectPairedDevices() {
        // 1. 清除舊的量測資料
        MeasurementRepository.clearMeasurements(this)

        lifecycleScope.launch(Dispatchers.IO) {
            val manager = HealthDeviceManager.provider.get()
            val pairedDevices = manager.connectedDevices
            if (pairedDevices != null) {
                for (device in pairedDevices) {
                    manager.forgetDevice(device.address).get()
                    delay(3000)
                    setResult(RESULT_OK)
                }
            }

            HealthSdkControl.stopWithService(this@GarminHrvActivity)
            HealthSdkControl.restart(this@GarminHrvActivity)

            delay(5000)

            ApiBase.onSdkStarted()
            // 回到 Main thread 更新 UI
            withContext(Dispatchers.Main) {
                currentScreen.value = Screen.REALTIME
            }
        }
    }

    /**
     * Every screen is wrapped in GarminHealthTheme. The loading view is chosen whenever
     * HealthSdkControl.isInitialized() is false at composition, regardless of currentScreen. The
     * base class calls it again once the SDK is up after each start, which restarts a scan that
     * onStop ended.
     */
    override fun setComposeContent() {
        if (resumeScanOnStart && HealthSdkControl.isInitialized()) {
            resumeScanOnStart = false
            startScan()
        }
        setContent {
            AppTheme {
                if (!HealthSdkControl.isInitialized()) {
                    renderLoadingScreen()
                } else {
                    when (currentScreen.value) {
                        Screen.MAIN -> renderMainScreen()
                        Screen.REALTIME -> renderRealTimeScreen()
                    }
                }
            }
        }
    }

    /**
     * Back here still goes through finishWithResult. With HealthSdkControl.isInitialized() false
     * that never sets RESULT_OK.
     */
    @Composable
    private fun renderLoadingScreen() {
        Column(modifier = Modifier.fillMaxSize()) {
            renderTitleBar(getString(R.string.garmin_hrv_title), { finishWithResult() })
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFFF0F2F5)),
                contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator()
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(R.string.loading),
                        color = Color.Gray,
                        fontSize = 18.sp
                    )
                }
            }
        }
    }

    /**
     * viewModel() is scoped to this activity, so leaving and re-entering REALTIME reuses the same
     * RealTimeViewModel.
     */
    @Composable
    fun renderRealTimeScreen() {
        val model: RealTimeViewModel = viewModel()
        val onReconnectClick = { reconnectPairedDevices() }
        Column(modifier = Modifier.fillMaxSize()) {
            // Back closes the activity when HrvSession has a connected device; otherwise it only
            // returns to the device list.
            renderTitleBar("HRV \u5373\u6642\u6578\u64da", {
                if (ApiBase.currentDevice() != null) {
                    finishWithResult()
                } else {
                    currentScreen.value = Screen.MAIN
                }
            })
            // Collecting the address makes this screen recompose when the connection changes,
            // which refreshes the device card below.
            val address by ApiBase.textFlow().collectAsState()
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)
            ) {
                // The device is looked up only when both HealthSdkControl.isInitialized() is true
                // and the address is non-empty; otherwise no card is drawn.
                val connectedDevice = if (HealthSdkControl.isInitialized() && !address.isNullOrEmpty()) {
                    ApiBase.currentDevice()
                } else {
                    null
                }
                if (connectedDevice != null) {
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                        elevation = 2.dp
                    ) {
                        Text(text = connectedDevice.address, modifier = Modifier.padding(16.dp))
                    }
                }
                // The trailing lambda supplies the buttons that RealTimeContent places with its
                // live data.
                RealTimeContent(model) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .navigationBarsPadding()
                            .padding(bottom = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Same choice as the title bar's back arrow: close when connected, else
                        // return to MAIN.
                        Button(
                            onClick = {
                                if (ApiBase.currentDevice() != null) {
                                    finishWithResult()
                                } else {
                                    currentScreen.value = Screen.MAIN
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color.LightGray)
                        ) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                        // Starts the reconnect sequence again. Its delays total at least 5 s
                        // before REALTIME is set, and that assignment leaves this screen
                        // unchanged.
                        Button(
                            onClick = { onReconnectClick() },
                            modifier = Modifier.padding(end = 8.dp),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color.Gray,
                                contentColor = Color.White
                            )
                        ) {
                            Icon(Icons.Filled.Refresh, contentDescription = null)
                        }
                    }
                }
            }
        }
    }

    /**
     * The top spacer takes the status bar height, so the gradient runs under the status bar. The
     * 50 dp side padding keeps a long, single-line, ellipsized title from overlapping the back
     * arrow.
     */
    @Composable
    fun renderTitleBar(title: String, onBackClick: () -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(Color(0xFF293443), Color(0xFF1C2534))))
        ) {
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
                    onClick = onBackClick,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 4.dp)
                ) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Color.White)
                }
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 50.dp),
                    color = Color.White,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }

    /**
     * Drives scanning from composition: when no device is connected, the effect below starts a
     * scan. The body then shows either the pairing spinner, the connected device, an empty-state
     * status, or the scan results.
     */
    @Composable
    fun renderMainScreen() {
        val address by ApiBase.textFlow().collectAsState()
        val measurementStarted by MeasurementStatus.startedFlow().collectAsState()
        val isScanning by scanningState
        val isPairing by pairingState
        val status by statusState
        var connected by connectedState
        val devices = discoveredDevices
        // Keeps the latest status text for the empty-state row even as statusState changes between
        // scan, pairing and restart messages.
        val currentStatus by rememberUpdatedState(status)
        val connectedDevice = if (HealthSdkControl.isInitialized() && !address.isNullOrEmpty()) {
            ApiBase.currentDevice()
        } else {
            null
        }
        // Re-runs whenever measurementStarted, connected or connectedDevice changes. For example,
        // a disconnect makes connectedDevice null; the effect writes connected = false, which
        // relaunches it once with the same value. It then starts a scan only if none is running
        // and no pairing is in progress.
        LaunchedEffect(measurementStarted, connected, connectedDevice) {
            connected = connectedDevice != null
            if (connectedDevice == null && !isScanning && !isPairing) {
                startScan()
            }
        }
        Column(modifier = Modifier.fillMaxSize()) {
            renderTitleBar(getString(R.string.garmin_hrv_title), { finishWithResult() })
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFFF0F2F5))
            ) {
                // Pairing replaces the whole list, so no other device can be tapped until
                // pairingState is cleared.
                if (isPairing) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            CircularProgressIndicator()
                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                text = stringResource(R.string.pairing),
                                color = Color.Gray,
                                fontSize = 18.sp
                            )
                        }
                    }
                } else {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // A connected device takes priority over scan results. Tapping its row
                        // hands off to BleConnect30Activity.
                        if (connectedDevice != null) {
                            item {
                                Spacer(modifier = Modifier.height(8.dp))
                            }
                            item {
                                Text(
                                    text = connectedDevice.address,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable { launchBleConnect() }
                                        .padding(16.dp)
                                )
                            }
                        } else if (devices.isEmpty()) {
                            // Shown while scanning with no results yet, or after a failure. The
                            // spinner appears only while isScanning, and the text shows the
                            // status.
                            item {
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(16.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    if (isScanning) {
                                        CircularProgressIndicator()
                                    }
                                    Text(text = currentStatus)
                                }
                            }
                        } else {
                            item {
                                Spacer(modifier = Modifier.height(8.dp))
                            }
                            // Each row shows the address. A tap calls startPairing, which ignores
                            // the tap while another pairing is running.
                            items(devices) { device ->
                                Text(
                                    text = device.address,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable { startPairing(device) }
                                        .padding(16.dp)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
