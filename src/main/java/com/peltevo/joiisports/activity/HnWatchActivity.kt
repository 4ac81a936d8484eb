/*
 * Finds and connects to an HN watch over BLE through HNViewModel, then sends it commands and
 * routes its replies. onCreate registers the observers first, then may add a device passed in the
 * intent. In setting mode it inflates a layout with command buttons; otherwise it only makes the
 * window transparent. Scan events collect devices whose uppercased name contains "B10C". When the
 * timed scan stops, the device with the strongest signal is connected, and connectSuccess sends
 * the follow-up commands. Replies from the watch arrive on viewModel.result and are handled by
 * operation type, and the watch is disconnected when the activity is destroyed.
 */
package com.peltevo.joiisports.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import bleconnection.BleConnectionListener
import bledevice.BleConnectionStatus
import bledevice.BleDeviceInfo2
import com.peltevo.blelibrary.HNViewModel
import com.peltevo.bluetooth.pojo.hn.HNPackageOperation
import com.peltevo.joiisports.R
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import databinding.HnWatchBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HnWatchActivity : AppCompatActivity() {
    private val tag = javaClass.simpleName
    private lateinit var binding: HnWatchBinding

    /**
     * Created lazily on first use from ViewModelProvider. It is public because connectSuccess and
     * ConfirmResetListener reach the view model through the activity.
     */
    val viewModel: HNViewModel by lazy { initViewModel() }

    /**
     * Candidate devices from the current scan or the intent extra. connectNearestDevice reads this
     * list and restartScan clears it.
     */
    private val foundDevices = mutableListOf<BleDeviceInfo2>()
    /**
     * Read from the "isSetting" extra. binding is only inflated when this is true.
     */
    private var settingMode = false
    /**
     * Observers are kept in fields so that the same instances are passed to observe.
     */
    private var deviceInfoObserver: Observer<Any>? = null
    private var resultObserver: Observer<Any>? = null


    private fun initViewModel(): HNViewModel {
        return ViewModelProvider(this).get(HNViewModel::class.java)
    }

    private fun onSyncClicked(view: View) {
        viewModel.sendProfile()
    }

    private fun onPairClicked(view: View) {
        viewModel.sendClearData()
    }

    private fun onScanClicked(view: View) {
        viewModel.loadToday()
    }

    private fun onUnbindClicked(view: View) {
        viewModel.readSleepAll()
    }

    /**
     * Shown when a scan fails or finds nothing. Confirm scans again; the other button leaves the
     * screen and then disconnects.
     */
    private fun showRetrySearchDialog() {
        AppUtils.showConfirmDialog(
            this,
            getString(R.string.msg_warning),
            getString(R.string.title_hn_retry_scan),
            getString(R.string.btn_ok),
            "請將手環靠近，再按下搜尋試一次。",
            object : DialogCallback {
                override fun finish(responsor: View) {
                    // Unlike restartScan, this keeps foundDevices and the view model's device info
                    // as they are.
                    viewModel.startScan()
                }
            },
            object : DialogCallback {
                override fun finish(responsor: View) {
                    onBackPressed()
                    viewModel.disconnect()
                }
            })
    }

    /**
     * Old results are cleared before scanning, so only devices seen in this scan can be picked.
     */
    private fun restartScan() {
        foundDevices.clear()
        viewModel.clearDeviceInfoResult()
        viewModel.startScan()
    }

    /**
     * Returns false without connecting when the list is empty. Otherwise it connects to the entry
     * with the highest rssi, so of -80 and -55 it picks -55. It passes 30000 as the timeout
     * argument and onBleError as the error callback.
     */
    private fun connectNearestDevice(): Boolean {
        val goodScan = foundDevices.isNotEmpty()
        if (goodScan) {
            val nearestDevice = foundDevices.maxByOrNull { it.rssi }!!
            viewModel.connect(true, nearestDevice.deviceAddress, 30000, object : BleConnectionListener {
                override fun onConnectionStateChanged() {
                }

                override fun onDeviceConnected() {
                    // connectSuccess shows a Toast and suspends on delay, so it is launched on the
                    // main dispatcher.
                    CoroutineScope(Dispatchers.Main).launch {
                        connectSuccess(this@HnWatchActivity)
                    }
                }

                override fun onDeviceConnecting() {
                }

                override fun onDeviceDisconnected() {
                }
            }, ::onBleError)
        }
        return goodScan
    }

    /**
     * Error callback for connect: it logs the status and cancels the view model's current
     * operation.
     */
    private fun onBleError(status: BleConnectionStatus) {
        Log.e(tag, "error:$status")
        viewModel.cancel()
    }

    /**
     * ClearData closes the screen. BatteryData shows the level and dismisses the dialog opened in
     * onCreate. Raw sport, HRV and version packets go to handleRawData, and CallbackData goes to
     * handleReceivedData.
     */
    private fun observeResult() {
        resultObserver = Observer { returnData ->
            when (returnData) {
                is HNPackageOperation.ClearData -> {
                    finish()
                }
                is HNPackageOperation.CorrectTimeData -> {
                    onTimeCorrected()
                }
                is HNPackageOperation.ProfileData -> {
                    // ignored.
                }
                is HNPackageOperation.BatteryData -> {
                    showBattery(returnData.value)
                    viewModel.dismissDialog()
                }
                is HNPackageOperation.SportOnlineData -> {
                    viewModel.handleRawData(returnData.value)
                }
                is HNPackageOperation.SportData -> {
                    viewModel.handleRawData(returnData.value)
                }
                is HNPackageOperation.HRVData -> {
                    viewModel.handleRawData(returnData.value)
                }
                is HNPackageOperation.CallbackData -> {
                    viewModel.handleReceivedData(returnData.value)
                }
                is HNPackageOperation.SportOfflineData -> {
                    viewModel.handleRawData(returnData.value)
                    // Waits 2000 ms after handling offline sport data, then
                    // requests workout records.
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(2000)
                        viewModel.handleWorkoutRecords()
                    }
                }
                is HNPackageOperation.VersionData -> {
                    viewModel.handleRawData(returnData.value)
                }
            }
        }
        // Observing with this activity as lifecycle owner ties delivery to its lifecycle.
        viewModel.getResult().observe(this, resultObserver!!)
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onConnectClicked(view: View) {
        viewModel.readBattery()
    }

    private fun onDisconnectClicked(view: View) {
        viewModel.syncTime()
    }

    private fun onDeviceNameChanged(newValue: String?) {
        // Assumes the connection LiveData never emits null.
        showDeviceName(newValue!!)
    }

    private fun observeViewModel() {
        // The context is attached before any observer or scan can reach the view model.
        viewModel.initBle(this)

        deviceInfoObserver = Observer<Any> {
            val result = it as HNViewModel.BleDeviceInfoResult

            // status decides the branch; deviceInfo is only read for NEW_DEVICE.
            val (status, deviceInfo) = result
            when (status) {
                HNViewModel.BleStatus.NEW_DEVICE -> {
                    val name = deviceInfo?.deviceName?.uppercase()
                    // A device named "hn-b10c-01" becomes "HN-B10C-01" and is added; a null name
                    // fails the check and is skipped.
                    if (deviceInfo != null && name?.contains("B10C") == true) {
                        foundDevices.add(deviceInfo)
                    }
                }
                // Both cases stop the scan. ERROR always offers a retry. A timeout first tries the
                // nearest found device and offers a retry only when the list is empty.
                HNViewModel.BleStatus.ERROR, HNViewModel.BleStatus.STOP_TIMEOUT_SCAN -> {
                    viewModel.stopScan()
                    if (status != HNViewModel.BleStatus.STOP_TIMEOUT_SCAN) {
                        showRetrySearchDialog()
                    } else if (!connectNearestDevice()) {
                        showRetrySearchDialog()
                    }
                }
                else -> {
                }
            }
        }
        viewModel.getDeviceInfoResult().observe(this, deviceInfoObserver!!)

        // The connection LiveData drives the device name label.
        viewModel.getConnectionLiveData().observe(this) { onDeviceNameChanged(it as String?) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observers are registered before the scan or connect calls below can produce events.
        observeViewModel()

        val deviceName = intent.getStringExtra("deviceAddress")
        // A device passed in by the caller lets the screen connect directly, with no scan.
        if (deviceName != null) foundDevices.add(BleDeviceInfo2("HNWatch", deviceName, 0))

        settingMode = intent.getBooleanExtra("isSetting", false)
        if (settingMode) {
            binding = HnWatchBinding.inflate(layoutInflater)
            setContentView(binding.root)

            val titleBar = binding.root.findViewById<RelativeLayout>(R.id.title)!!
            val title = titleBar.findViewById<TextView>(R.id.tv_hn_watch)!!
            val backBtn = binding.root.findViewById<RelativeLayout>(R.id.title)!!.findViewById<ImageView>(R.id.btn_back)!!
            title.text = "霍恩手錶裝置設定"
            backBtn.visibility = View.VISIBLE
            backBtn.setOnClickListener { onBackClicked(it) }

            bindClickListeners()
            showVersion(deviceName ?: "")
        } else {
            // Outside setting mode no layout is set and binding stays uninitialized; only the
            // window background is made transparent.
            window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }

        // The dialog stays up until a BatteryData reply dismisses it.
        viewModel.showDialog()
        observeResult()

        // With no known device, a scan starts and the deviceInfo observer connects when it times
        // out. With a device from the intent, that device is connected at once and registered as
        // the user's device.
        if (foundDevices.isEmpty()) {
            restartScan()
            return
        } else if (!connectNearestDevice()) {
            showRetrySearchDialog()
        }
        viewModel.setUserDevice(foundDevices[0])
    }

    private fun showBattery(value: Int) {
        // For example, 85 is shown as "85%".
        binding.tvBattery.text = "$value%"
    }

    private fun onTimeCorrected() {
    }

    private fun showVersion(value: String) {
        binding.tvVersion.text = value
    }

    private fun showDeviceName(value: String) {
        if (!::binding.isInitialized) return
        binding.tvDeviceName.text = value
    }

    private fun bindClickListeners() {
        binding.btnConnect.setOnClickListener { onConnectClicked(it) }
        binding.btnDisconnect.setOnClickListener { onDisconnectClicked(it) }
        binding.btnSync.setOnClickListener { onSyncClicked(it) }
        binding.btnPairing.setOnClickListener { onPairClicked(it) }
        binding.btnScan.setOnClickListener { onScanClicked(it) }
        binding.btnUnbind.setOnClickListener { onUnbindClicked(it) }
        // The button labels don't match the commands: for example, the connect button reads the
        // battery and the disconnect button syncs the time.
        binding.btnReset.setOnClickListener { onResetClicked(it) }
    }

    /**
     * Confirming sends the clear-data command, and the ClearData reply then finishes the activity.
     * The other button does nothing.
     */
    private fun onResetClicked(view: View) {
        AppUtils.showConfirmDialog(
            this,
            getString(R.string.sure),
            getString(R.string.reset_watch),
            getString(R.string.confirm),
            "恢復原廠設定將會進行手環資料清除動作並重啟手環，確定要進行?",
            ConfirmResetListener(this),
            EmptyConfirmListener(),
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnects the watch whenever the activity is destroyed, including after finish().
        viewModel.disconnect()
    }

    /**
     * connectSuccess reads this to choose which commands follow a connection.
     */
    fun isSettingMode(): Boolean {
        return settingMode
    }
}
