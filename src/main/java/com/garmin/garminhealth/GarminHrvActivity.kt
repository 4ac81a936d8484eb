/*
 * Hosts a Compose screen that brings up the health SDK, watches its status flows and lets the user
 * scan for, pair with and reset a wearable while showing the HRV samples it reports. onCreate
 * first starts SDK initialization, then launches one collector per SDK event flow, and only then
 * sets the content. The collectors write into the injected view model, and the screen reads that
 * view model's StateFlows back through collectAsState, so SDK events reach the UI only by way of
 * the view model. Once the SDK reports Initialized, the connection action chosen on the home
 * screen runs. A LaunchedEffect keyed on the connected device starts or stops scanning as the
 * device appears or goes away. The top-level composables below turn each Epoch or Summary sample
 * into label/value cards.
 */
package com.garmin.garminhealth

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.garmin.health.DeviceModel
import com.garmin.health.ScannedDevice
import com.garmin.health.z0_2
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import timber.log.Timber

// Activity shell used to bootstrap the HRV module screen.
class GarminHrvActivity : ComponentActivity() {

    /**
     * Shared by both sides: the event collectors write its flags and device, and
     * GarminHrvMainScreen observes the same StateFlows, so every UI change goes through this
     * object.
     */
    private val viewModel: GarminHrvActivityViewModel by inject() // Connectivity state holder resolved via Koin.
    private val sdkEvents: ISdkEvents by inject() // SDK event bridge for status streaming and device pairing flows.
    private val realtimeManager: RealtimeManager by inject() // Realtime biometric recording manager.
    /**
     * Lazily resolved once through its Koin qualifier, so every call to checkAndConnectDevice
     * passes the same option for the life of the activity.
     */
    private val hrvStartOption: String by inject(named(GarminHrvKeys.GH_HRV_START_OPTION_KEY)) // Home selection used to pre-open scanning or connect flows.
    /**
     * Handed to the screen as a plain list rather than Compose state, so changing its contents
     * does not by itself trigger recomposition; the screen shows it newest first.
     */
    private val receivedHrvDataList = mutableListOf<HrvData>() // In-memory cache of received HRV samples displayed on screen.

    /**
     * Initialization is requested before the listeners are attached, and both happen before
     * setContent, so the flows are already being collected when the first frame reads the view
     * model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bring up the SDK, subscribe to events, and render the Compose UI.
        initializeSdk()
        setupSdkEvents()
        setContent {
            // Any change to the connected device recomposes the main screen and restarts its
            // LaunchedEffect, because the device is that effect's key.
            val connectedDevice by viewModel.connectedDevice.collectAsState() // Details of the Garmin device connected (if present).

            GarminidaqTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color(0xFFF3F4F6)
                ) {
                    GarminHrvMainScreen(
                        connectedDevice = connectedDevice,
                        receivedHrvDataList = receivedHrvDataList,
                    )
                }
            }
        }
    }

    /**
     * The collectors in lifecycleScope are cancelled along with the lifecycle, but the scan and
     * recording run in the SDK, so they are stopped here explicitly.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Stop background streaming/scanning to avoid leaks when the activity finishes.
        sdkEvents.stopScan()
        realtimeManager.stopBiometricRecording()
    }

    // Initializes the Garmin SDK with the API key.
    private fun initializeSdk() {
        viewModel.initializeSdk("YOUR_API_KEY") // << replace with your real key
    }

    // Subscribes to listeners from Garmin SDK with the [ISdkEvents] interface.
    private fun setupSdkEvents() {
        // Each flow gets its own coroutine, because collect suspends for as long as the flow
        // lives; putting two collect calls in one launch would leave the second unreached until
        // the first flow completes.
        lifecycleScope.launch {
            // Listens to status changes for SDK initialization and monitoring status.
            sdkEvents.listenSdkStatusChanges().collect {
                // Only Initialized and Error change state; every other SdkStatus is ignored.
                when (it) {
                    is SdkStatus.Initialized -> {
                        // The initialized flag is set before the connection action runs, so
                        // anything that action reads from the view model already sees a ready SDK.
                        viewModel.setSdkInitialized(true)
                        Toast.makeText(
                            this@GarminHrvActivity,
                            "SDK Initialized",
                            Toast.LENGTH_SHORT
                        ).show()
                        // This is the only automatic trigger of the home-screen connection action;
                        // later runs come only from the connected-device card and its reset
                        // button.
                        checkAndConnectDevice()

                        if (BuildConfig.LOG_DEBUG) {
                            Timber.d("SDK Initialized - All core services are now available.")
                        }
                    }

                    is SdkStatus.Error -> {
                        // An SDK error resets the SDK flag, the device and the connection flag
                        // together. Clearing the device switches the screen back to the scan list
                        // and restarts the screen's LaunchedEffect with a null device.
                        viewModel.setSdkInitialized(false)
                        viewModel.clearConnectedDevice()
                        viewModel.setConnected(false)
                        Toast.makeText(
                            this@GarminHrvActivity,
                            getString(R.string.sdk_init_error),
                            Toast.LENGTH_SHORT
                        ).show()

                        if (BuildConfig.LOG_DEBUG) {
                            Timber.e("SDK INIT Error - ${it.exception.message}")
                        }
                    }

                    else -> {}
                }
            }
        }

        // Scan status is treated as two-valued: ScanStarted sets scanning on, and every other
        // event turns it off and is reported as not connected.
        lifecycleScope.launch {
            // Listens to scanning status.
            sdkEvents.listenScanStatusChanges().collect { scanEvent ->
                viewModel.setScanning(scanEvent is ScanStatus.ScanStarted)
                // For example, a ScanStarted event shows the scanning text with a spinner, while a
                // scan-stopped or failed event sets isScanning to false and shows the
                // device_not_connected text in both the toast and the log.
                val stringResId =
                    if (
                        scanEvent is ScanStatus.ScanStarted
                    ) {
                        R.string.scanning
                    } else {
                        R.string.device_not_connected
                    }
                Toast.makeText(
                    this@GarminHrvActivity, getString(stringResId), Toast.LENGTH_SHORT
                ).show()

                if (BuildConfig.LOG_DEBUG) {
                    Timber.d(getString(stringResId))
                }
            }
        }

        // Every pairing event except PairingComplete keeps isPairing true, and while it is true
        // the screen's LaunchedEffect neither starts nor stops scanning.
        lifecycleScope.launch {
            // Listens to pairing status.
            sdkEvents.listenPairingStatusChanges().collect { pairingEvent ->
                viewModel.setPairing(pairingEvent !is PairingStatus.PairingComplete)

                if (BuildConfig.LOG_DEBUG) {
                    Timber.d("Pairing Status changes - $pairingEvent.")
                }
            }
        }

        // Only ConnectionReady and Disconnected update state; other connection statuses are only
        // logged.
        lifecycleScope.launch {
            // Listens to device connection status changes.
            sdkEvents.listenDeviceConnectionStatusChanges().collect {
                when (it) {
                    is ConnectionDeviceStatus.ConnectionReady -> {
                        viewModel.setConnected(true)
                        // The connected flag is set before the device. When the device change
                        // restarts the screen's LaunchedEffect, isConnected is therefore already
                        // true, so no new scan starts, and a running scan is stopped.
                        viewModel.setConnectedDevice(it.scannedDevice)

                        if (BuildConfig.LOG_DEBUG) {
                            Timber.d("Device Event: Connection Ready. Name: ${it.scannedDevice.nickname}")
                        }
                    }

                    is ConnectionDeviceStatus.Disconnected -> {
                        // A disconnect clears the device and the last sample. The null device then
                        // restarts the LaunchedEffect, which starts a new scan if nothing is
                        // scanning, pairing or connected.
                        viewModel.setConnected(false)
                        viewModel.clearConnectedDevice()
                        viewModel.setLastHrvData(null)
                        if (BuildConfig.LOG_DEBUG) {
                            Timber.d("Device Event: Disconnected.")
                        }
                    }

                    // other ConnectionDeviceStatus, not implemented.
                    else -> {
                        if (BuildConfig.LOG_DEBUG) {
                            Timber.d("Device Event: Other ConnectionDeviceStatus  received.")
                        }
                    }
                }
            }
        }

        // Each emission is a batch, and only its last element is used; last() throws on an empty
        // list, so every batch must hold at least one sample.
        lifecycleScope.launch {
            // Listens to HRV data.
            sdkEvents.listenHistoricalHRVDataUpdates().collect { hrvList ->
                if (BuildConfig.LOG_DEBUG) {
                    Timber.d("Captured HRV: ${hrvList.last().values}")
                }
                val currentList = receivedHrvDataList
                currentList.add(hrvList.last())
                // The view model keeps only the newest sample of the batch, and a later batch
                // replaces it.
                viewModel.setLastHrvData(hrvList.last())
            }
        }
    }

    // Runs the connection action chosen on the home screen.
    private fun checkAndConnectDevice() {
        // The home-screen option and the event bridge are handed to the view model together, so it
        // can drive scanning or connecting itself through sdkEvents.
        viewModel.runConnectionAction(hrvStartOption, sdkEvents)
    }

    /**
     * The paired device and connect state are cleared on the calling thread before the scan opens.
     * A scan started here therefore begins with no remembered device, even if one was connected
     * earlier.
     */
    private fun startDeviceScanning() {
        // Triggers device scan even if we had previously connected.

        // Clears paired device in SDK.
        sdkEvents.clearPairedDevice()
        // Resets Garmin Health Connect.
        GarminhealthConnect.resetConnect()

        // openScan runs on the IO dispatcher, so the call does not block the main thread, which
        // also runs the LaunchedEffect that calls this method.
        lifecycleScope.launch(BackgroundDispatcher.backgroundDispatcherIO) {
            if (BuildConfig.LOG_DEBUG) {
                Timber.e("<MOE> Reset Garmin Health Connect. <MOE>")
            }
            sdkEvents.openScan()
        }
    }

    private fun stopDeviceScanning() {
        sdkEvents.stopScan()
    }

    private fun disconnectDevice() {
        GarminhealthConnect.reconnectPairedDevice()
    }

    /**
     * Called from a scanned-device row. The outcome arrives later through the pairing and
     * connection flows: isPairing turns on, then ConnectionReady fills in the connected device.
     */
    private fun connectDevice(device: ScannedDevice) {
        // Ask the SDK bridge to attempt pairing with the scanned device.
        sdkEvents.pairScannedDevice(device)
    }

    // Composable function for the main screen
    @Composable
    private fun GarminHrvMainScreen(
        connectedDevice: z0_2?,
        receivedHrvDataList: List<HrvData>,
    ) {
        // These flows are read here rather than passed in, so any change to them recomposes only
        // this screen.
        val isPairing by viewModel.isPairing.collectAsState()
        val isScanning by viewModel.isScanning.collectAsState()
        val isConnected by viewModel.isConnected.collectAsState()
        val statusMessage by viewModel.statusMessage.collectAsState()
        val scannedDevices by viewModel.scannedDevices.collectAsState()

        // Starts scanning while no device is known and stops it once one is connected.
        LaunchedEffect(connectedDevice) {
            // The effect restarts only when connectedDevice changes and reads these flags as they
            // stand at that moment. A later change to isPairing, isScanning or isConnected alone
            // does not rerun it.
            if (isPairing) {
                return@LaunchedEffect
            }
            // With no device known, a scan starts only when none is running and no connection is
            // flagged, so repeated recompositions do not reopen it.
            if (connectedDevice == null) {
                if (!isScanning && !isConnected) {
                    startDeviceScanning()
                }
            } else if (isScanning) {
                // A device is now present, so a scan still running from the discovery phase is
                // stopped.
                stopDeviceScanning()
            }
        }

        LazyColumn(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(Color.White), // Stretch to the full available space.
            horizontalAlignment = Alignment.CenterHorizontally, // Center child composables horizontally.
            verticalArrangement = Arrangement.Top, // Align items to the top of the screen.
            contentPadding = PaddingValues(0.dp) // No padding around the list content.
        ) {
            // The top of the list is either the connected-device card or, when no device is known,
            // the scan status header and the scanned devices; the HRV section below appears in
            // both cases.
            if (connectedDevice != null) {
                // A fixed key keeps the card's list identity stable across recompositions while
                // the device stays connected.
                item(key = "connected_device") {
                    Surface(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // Tapping the card stops any scan before the home-screen
                                    // connection action runs again, so a scan and a connect
                                    // attempt are not both in flight.
                                    stopDeviceScanning()
                                    checkAndConnectDevice()
                                },
                        color = Color.White,
                        elevation = 1.dp,
                    ) {
                        Column {
                            Row(
                                modifier = Modifier.padding(16.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    painter = painterResource(DeviceModel.getDeviceImage(connectedDevice.p())),
                                    contentDescription = null,
                                    modifier = Modifier.size(72.dp).padding(end = 16.dp),
                                )
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(
                                        text = connectedDevice.friendlyName(),
                                        color = Color.Black,
                                        fontSize = 20.sp,
                                    )
                                    Spacer(modifier = Modifier.height(4.dp))
                                    Text(
                                        text = "ID: ${connectedDevice.q()}",
                                        color = Color.Black,
                                        fontSize = 16.sp,
                                    )
                                }
                                Text(
                                    text = stringResource(R.string.device_connected),
                                    color = Color(0xFF4CAF50),
                                    fontSize = 14.sp,
                                )
                            }
                            Divider(color = Color.LightGray, thickness = 0.5.dp)
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(8.dp),
                                horizontalArrangement = Arrangement.End,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Button(
                                    onClick = { disconnectDevice() },
                                    modifier = Modifier.padding(end = 8.dp),
                                    colors =
                                        ButtonDefaults.buttonColors(
                                            backgroundColor = Color.Gray,
                                            contentColor = Color.White
                                        ),
                                ) { Text(stringResource(R.string.disconnect_button)) }
                                // The reset button does the same as tapping the card: it stops
                                // scanning, then reruns the connection action.
                                Button(
                                    onClick = {
                                        stopDeviceScanning()
                                        checkAndConnectDevice()
                                    },
                                    colors =
                                        ButtonDefaults.buttonColors(
                                            backgroundColor = MaterialTheme.colors.secondary,
                                            contentColor = Color.White
                                        ),
                                ) { Text(stringResource(R.string.reset_button)) }
                            }
                        }
                    }
                }
            } else {
                item(key = "devices_title") {
                    Column(
                        modifier = Modifier.fillParentMaxWidth().padding(24.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The spinner appears only while isScanning is true, so it reflects the
                        // last scan event, not whether devices have been found.
                        if (isScanning) {
                            CircularProgressIndicator()
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                        // An empty status message falls back to the scan prompt, so the header
                        // never shows blank text.
                        Text(
                            text =
                                if (statusMessage.isNotEmpty()) {
                                    statusMessage
                                } else {
                                    stringResource(R.string.device_button_scan_prompt)
                                },
                            color = Color.Gray,
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                }

                items(scannedDevices) { device -> // Lays out each scanned device; a tap pairs with it.
                    DeviceListItem(
                        device = device,
                        onClick = { connectDevice(device) },
                    )
                }
            }
            // The HRV title is emitted in both branches, so it appears even when no samples have
            // been received.
            item(key = "hrv_data_list_title") { HrvDataListTitle() }
            // asReversed gives a reversed view without copying, so the newest sample appears
            // first. Lazy keys must be unique within the list, so this relies on samples having
            // distinct hash codes.
            items(key = { item: HrvData -> item.hashCode() }, items = receivedHrvDataList.asReversed()) { item ->
                // Render newest HRV samples first for quick inspection.
                HrvDataItem(item)
            }
        }
    }
}

// Composable for displaying a summary of the latest HRV data
@Composable
fun HrvSummaryCard(hrvData: HRVData) {
    // Shows the rMSSD average and the number of values; a missing rMSSD gives "Avg: N/A ms", and
    // an empty values list gives "Samples: 0".
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(4.dp))
                .background(Color(0xFF1F2937))
                .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column {
            Text(
                text = "Latest HRV",
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                color = Color.White
            )
            Text(
                text = "Avg: ${hrvData.rMSSD?.average ?: "N/A"} ms",
                fontSize = 14.sp,
                color = Color.LightGray
            )
            Text(
                text = "Samples: ${hrvData.values.size}",
                fontSize = 14.sp,
                color = Color.LightGray
            )
        }
    }
}

/**
 * One clickable row per scanned device; the whole card is the tap target, and the caller decides
 * what a tap does.
 */
@Composable
private fun DeviceListItem(
    device: ScannedDevice,
    onClick: () -> Unit,
) {
    Card(
        backgroundColor = Color.White,
        modifier = Modifier.fillMaxWidth().clickable { onClick() },
        shape = RectangleShape
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The device's deviceType is passed straight in as a drawable resource id, so it must
            // name an existing drawable or painterResource fails.
            Image(
                painter = painterResource(id = device.deviceType),
                contentDescription = "Garmin Health SDK",
                contentScale = ContentScale.Fit,
                modifier = Modifier.size(48.dp).alignByBaseline()
            )
            Column(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = device.name,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.Black
                )
                Text(
                    text = "ID: ${device.UUID_DISPLAY}",
                    fontSize = 12.sp,
                    color = Color.DarkGray,
                )
            }
        }
    }
}

@Composable
fun HrvDataListTitle() {
    Text(
        text = "Received HRV Data:",
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        modifier =
            Modifier
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp, bottom = 8.dp)
    )
}

/**
 * Chooses the cards by sample type: an Epoch gets one epoch card, a Summary gets SDNN, RMSSD and
 * Poincaré cards, and both end with the shared duration and quality rows. Any other subtype emits
 * nothing.
 */
@Composable
private fun HrvDataItem(item: HrvData) {
    when (item) {
        is Epoch -> {
            EpochHrvCard(item)
            CommonHrvDetails(item)
        }

        is Summary -> {
            SDNNHrvCard(item)
            RMSSDHrvCard(item)
            PoincareHrvCard(item)
            CommonHrvDetails(item)
        }

        else -> {}
    }
}

/**
 * Adds three label/value rows shared by both sample types: recording duration, total record count
 * and valid-sample percentage.
 */
@Composable
private fun CommonHrvDetails(item: HrvData) {
    val dateTime =
        when (item) {
            is Epoch -> {
                "${
                    item.startTimeInSeconds.toDateTimeString()
                } - ${
                    item.endTimeInSeconds.toDateTimeString()
                }"
            }

            is Summary -> {
                "${
                    item.startTimeInSeconds.toDateTimeString()
                } - ${
                    item.endTimeInSeconds.toDateTimeString()
                }"
            }

            else -> {
                "Not available"
            }
        }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = "Recording Duration",
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            color = MaterialTheme.colors.secondary
        )
        // The duration is formatted by toTimeString, and this is the only row that does not fall
        // back to N/A.
        Text(
            text = item.durationInSeconds.toTimeString(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colors.background
        )
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = "Total Data Records",
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            color = MaterialTheme.colors.background
        )
        // A null quality or a null total both show N/A.
        Text(
            text = item.quality?.total?.toString() ?: "N/A",
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colors.background
        )
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = "Valid Percent Quality Samples:",
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            color = MaterialTheme.colors.background
        )
        // The percent sign is outside the fallback, so a null quality renders as "N/A%", while a
        // validPct of 97 renders as "97%".
        Text(
            text = "${item.quality?.validPct ?: "N/A"}%",
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colors.background
        )
    }
}

/**
 * Lists the epoch number, average heart rate and the epoch's rmssd statistics; every optional
 * field falls back to N/A, so a missing epochHrvData leaves the five RMSSD rows at N/A.
 */
@Composable
private fun EpochHrvCard(item: Epoch) {
    val epochHrvData = item.epochHrvData
    HrvDataDataCardItem(
        listOf(
            Pair("Epoch number:", item.epochNum.toString() ?: "N/A"),
            Pair("Average HR (bpm):", item.heartRateInBeatsPerMinute?.toString() ?: "N/A"),
            Pair("RMSSD Average (in ms):", epochHrvData?.rmssdMsAvg?.toString() ?: "N/A"),
            Pair("RMSSD SqSum (in ms):", epochHrvData?.rmssdMsSqSum?.toString() ?: "N/A"),
            Pair("RMSSD Count (in ms):", epochHrvData?.rmssdMsCount?.toString() ?: "N/A"),
            Pair("RMSSD Max (in ms):", epochHrvData?.rmssdMsMax?.toString() ?: "N/A"),
            Pair("RMSSD Min (in ms):", epochHrvData?.rmssdMsMin?.toString() ?: "N/A"),
        )
    )
}

/**
 * signalSource is joined with commas, so sources such as a and b show as "a,b"; a null source
 * list, or a null sdnn, shows N/A in the affected rows.
 */
@Composable
private fun SDNNHrvCard(item: Summary) {
    val sdnnHrvData = item.sdnn
    HrvDataDataCardItem(
        listOf(
            Pair("RR sources", item.signalSource?.joinToString(",") ?: "N/A"),
            Pair("Average SDNN (in ms):", sdnnHrvData?.average?.toString() ?: "N/A"),
            Pair("SDNN Minimum (in ms):", sdnnHrvData?.minimum?.toString() ?: "N/A"),
            Pair("SDNN Max (in ms):", sdnnHrvData?.max?.toString() ?: "N/A"),
            Pair("SDNN Outliers (in ms):", sdnnHrvData?.outliers?.toString() ?: "N/A"),
            Pair("SDNN Reserved (in ms):", sdnnHrvData?.reserved?.toString() ?: "N/A"),
            Pair("SDNN Samples (in ms):", sdnnHrvData?.samples?.toString() ?: "N/A"),
            Pair("SDNN Total (in ms):", sdnnHrvData?.total?.toString() ?: "N/A"),
        )
    )
}

/**
 * Same layout as the SDNN card, reading from rMSSD; the signal sources row is repeated so each
 * card can be read on its own.
 */
@Composable
private fun RMSSDHrvCard(item: Summary) {
    val rmssdHrvData = item.rMSSD
    HrvDataDataCardItem(
        listOf(
            Pair("RR sources", item.signalSource?.joinToString(",") ?: "N/A"),
            Pair("Summary RMSSD Average (in ms):", rmssdHrvData?.average?.toString() ?: "N/A"),
            Pair("RMSSD Minimum (in ms):", rmssdHrvData?.minimum?.toString() ?: "N/A"),
            Pair("RMSSD Max (in ms):", rmssdHrvData?.max?.toString() ?: "N/A"),
            Pair("RMSSD Outliers (in ms):", rmssdHrvData?.outliers?.toString() ?: "N/A"),
            Pair("RMSSD Reserved (in ms):", rmssdHrvData?.reserved?.toString() ?: "N/A"),
            Pair("RMSSD Samples (in ms):", rmssdHrvData?.samples?.toString() ?: "N/A"),
            Pair("RMSSD Total (in ms):", rmssdHrvData?.total?.toString() ?: "N/A"),
        )
    )
}

/**
 * Unlike the other cards, SD1 and SD2 are read with no null fallback, so all six rows come
 * straight from the two Poincaré fields.
 */
@Composable
private fun PoincareHrvCard(item: Summary) {
    val SD1totalHRVData = item.poincareSD1
    val SD2totalHRVData = item.poincareSD2
    HrvDataDataCardItem(
        listOf(
            Pair(
                "Overall SD1 Average (in ms):",
                SD1totalHRVData.average.toString()
            ),
            Pair(
                "Overall SD1 Min (in ms):",
                SD1totalHRVData.minimum.toString()
            ),
            Pair(
                "Overall SD1 Max (in ms):",
                SD1totalHRVData.max.toString()
            ),
            Pair(
                "Overall SD2 Average (in ms):",
                SD2totalHRVData.average.toString()
            ),
            Pair(
                "Overall SD2 Min (in ms):",
                SD2totalHRVData.minimum.toString()
            ),
            Pair(
                "Overall SD2 Max (in ms):",
                SD2totalHRVData.max.toString()
            ),
        )
    )
}

/**
 * Renders any list of label/value pairs as one borderless card, then a divider, so all HRV cards
 * share one layout.
 */
@Composable
private fun HrvDataDataCardItem(subList: List<Pair<String, String>>) {
    Card(
        backgroundColor = Color.White,
        modifier = Modifier.fillMaxWidth(),
        shape = RectangleShape
    ) {
        Column(
          modifier = Modifier.padding(16.dp), // Padding around the content in the card
        ) {
          // Rows are emitted in list order, so the order of pairs given by each caller is the
          // order shown.
          subList.forEach { (key, value) ->
            Row( // Row for displaying a key-value pair of HRV data.
              modifier = Modifier.fillMaxWidth()
            ) {
              // Only the label has a weight, so the value is measured first at its own width and
              // the label takes all remaining width, keeping values against the right edge.
              Text(
                text = key,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.weight(1.5f)
              )
              Text(
                text = value,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF1F2937),
              ) // Dark gray color
            }
          }
        }
      }

  // The divider sits outside the card, so consecutive cards for one sample are separated by a
  // line.
  Divider()
}
