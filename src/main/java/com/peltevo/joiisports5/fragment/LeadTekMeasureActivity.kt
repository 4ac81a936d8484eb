/*
 * Finds nearby oximeters over BLE, connects to the one with the strongest signal, shows live SpO2
 * and heart rate, and keeps running min, max and average figures in one UserOximetry that is
 * uploaded when the user stops. onCreate builds the dialog, registers the LiveData observers and
 * starts the scan, in that order. Scan events reach onBleDeviceInfo, and a scan timeout leads to
 * connectLeadTekDevice. Measurement packets then reach handleResult until the stop button calls
 * uploadOximetry. One non-cancelable dialog carries every status message, and each stage replaces
 * its text and its action button's click listener.
 */
package com.peltevo.joiisports5.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import databinding.ActivityLeadTekMeasureBinding
import databinding.CollectionBodyInfoBinding
import bledevice.BleConnectionStatus
import bledevice.BleDeviceInfo2
import connection.LeadTekConnectionListener
import android.app.Dialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.peltevo.bluetooth.pojo.leadteck.LeadTekPackageOperation
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.BaseActivity
import com.peltevo.joiisports.bodydashboard.leadtek.LeadTekViewModel
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports5.data.users.model.UserOximetry
import com.peltevo.joiisports5.data.users.repository.UserOximetryRepository
import com.peltevo.joiisports5.data.users.viewmodel.UserOximetryViewModel
import java.util.Date

class LeadTekMeasureActivity : BaseActivity() {
    lateinit var binding: ActivityLeadTekMeasureBinding

    private lateinit var viewModel: LeadTekViewModel

    private var dialog: Dialog? = null
    private var dialogBinding: CollectionBodyInfoBinding? = null

    /**
     * Log tag used by every Log call in this class.
     */
    private val tag: String? = LeadTekMeasureActivity::class.java.simpleName

    /**
     * Both observers are kept in fields so onDestroy can remove them; setupObservers assigns them
     * in onCreate, and removal depends on that.
     */
    private var deviceInfoObserver: Observer<Any> ?= null
    private var resultObserver: Observer<Any?> ?= null

    /**
     * Holds the matching devices from the current scan. startScan clears it, onBleDeviceInfo fills
     * it, and connectLeadTekDevice picks from it.
     */
    private val scannedDevices = ArrayList<BleDeviceInfo2>()
    /**
     * One summary that spans the whole session: handleResult updates it on each sync packet and
     * uploadOximetry sends it.
     */
    private val oximetry = UserOximetry()

    /**
     * 0 means no sync sample has arrived yet. The first one sets it, and later samples measure
     * duration from it.
     */
    private var firstSampleTime: Long = 0

    /**
     * Only the upload path passes true and sets RESULT_OK. Every other exit leaves the activity
     * result unchanged.
     */
    private fun closeMeasurement(forceClose: Boolean = false) {
        if (forceClose) {
            setResult(RESULT_OK)
        }
        finish()
    }

    // Connects to the scanned device with the strongest signal; returns false when none was found
    private fun connectLeadTekDevice(): Boolean {
        Log.d(tag, "connectLeadTekDevice!!!!!!!!!!!!!")
        val hasDevices = scannedDevices.isNotEmpty()
        if (hasDevices) {
            // The !! cannot fail because the isNotEmpty check above guarantees at least one
            // element. For example, RSSIs of -80 and -55 pick the -55 device.
            val device = scannedDevices.maxByOrNull {
                it.rssi
            }!!

            dialogBinding?.titleText?.text = getString(R.string.action)
            dialogBinding?.messageText?.text = getString(R.string.connecting)
            dialogBinding?.actionButton?.text = getString(R.string.cancel)
            dialogBinding?.actionButton
                ?.setOnClickListener {
                    onCancelScanClick(it)
                }

            // The timeout is passed as 30,000. onConnectionStatus is handed over as the callback
            // for status reports.
            viewModel.connect(true, device.deviceAddress, 30*1000, object : LeadTekConnectionListener {
                override fun onDeviceConnected() {
                    Log.d(tag, "onDeviceConnected")
                    CoroutineScope(Dispatchers.Main).launch {
                        dialogBinding?.messageText?.text = getString(R.string.connected)
                        dialogBinding?.actionButton?.visibility = View.GONE
                        // Sent as soon as the link is up, before the dialog is hidden and the
                        // measure layout replaces the search layout one second later.
                        viewModel.dispatchPackage(0x03, 0x03)

                        delay(1000)
                        dialog?.dismiss()

                        binding.searchLayout.visibility = View.GONE
                        binding.measureLayout.visibility = View.VISIBLE
                    }
                }

                override fun onDeviceDisconnected() {
                    Log.d(tag, "onDeviceDisconnected")
                    CoroutineScope(Dispatchers.Main).launch {
                        dialogBinding?.titleText?.text = getString(R.string.action)
                        dialogBinding?.messageText?.text = getString(R.string.disconnected)
                        dialogBinding?.actionButton?.text = getString(R.string.exit_lowcase)
                        dialogBinding?.actionButton?.visibility = View.VISIBLE
                        dialogBinding?.actionButton
                            ?.setOnClickListener {
                                closeMeasurement()
                            }

                        // The dialog is not shown once the activity is finishing, such as after
                        // closeMeasurement, because it would outlive the window.
                        if (!isFinishing) {
                            dialog?.show()
                        }
                    }
                }

                override fun onDeviceConnecting() {
                }

                // Only the dialog's text and button are changed here. They are visible only if the
                // dialog is already on screen.
                override fun onConnectionFailed() {
                    CoroutineScope(Dispatchers.Main).launch {
                        dialogBinding?.titleText?.text = getString(R.string.action)
                        dialogBinding?.messageText?.text = getString(R.string.connectionFailed)
                        dialogBinding?.actionButton?.text = getString(R.string.exit_lowcase)
                        dialogBinding?.actionButton
                            ?.setOnClickListener {
                                viewModel.stopScan()
                                closeMeasurement()
                            }
                    }
                }
            }, this::onConnectionStatus)
        }
        return hasDevices
    }

    private fun onCancelScanClick(view: View) {
        Toast.makeText(this, getString(R.string.cancel), Toast.LENGTH_SHORT).show()
        viewModel.stopScan()

        CoroutineScope(Dispatchers.Main).launch {
            closeMeasurement()
        }
    }

    /**
     * A null status still formats the message, with a null message argument.
     */
    private fun onConnectionStatus(status: BleConnectionStatus?) {
        CoroutineScope(Dispatchers.Main).launch {
            dialogBinding?.titleText?.text = getString(R.string.action)
            dialogBinding?.messageText?.text = getString(R.string.lead_tek_status_fail, status?.message)
            dialogBinding?.actionButton?.text = getString(R.string.exit_lowcase)
            dialogBinding?.actionButton?.setOnClickListener {
                viewModel.stopScan()
                closeMeasurement()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_lead_tek_measure)

        binding.root.requireViewById<RelativeLayout>(R.id.titleContent).requireViewById<TextView>(R.id.titleText)
            .also {
                it.text = getString(R.string.enocsium_measure)
            }

        binding.root.requireViewById<RelativeLayout>(R.id.titleContent).requireViewById<ImageView>(R.id.backImage).also {
            it.visibility = View.VISIBLE
            it.setOnClickListener {
                onBackClick(it)
            }
        }

        binding.stopMeasureButton
            .setOnClickListener {
                onStopMeasureClick(it)
            }

        // The view model has to exist before createDialog, setupObservers and startScan run,
        // because all three use it.
        viewModel = ViewModelProvider(this).get(LeadTekViewModel::class.java)

        createDialog()
        setupObservers()
        startScan()
    }

    override fun setupContent() {
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(tag, "onDestroy.........")
        // The package goes out first, and disconnect runs only one second later, in a coroutine
        // that is not tied to the destroyed activity.
        CoroutineScope(Dispatchers.Main).launch {
            viewModel.dispatchPackage(0x03, 0x00)
            delay(1000)
            viewModel.disconnect()
        }
        viewModel.scanResult.removeObserver(deviceInfoObserver!!)
        viewModel.result.removeObserver(resultObserver!!)
    }

    private fun observeResult() {
        resultObserver = Observer { returnData ->
            handleResult(returnData)
        }
        viewModel.result.observe(this, resultObserver!!)
    }

    /**
     * A sync packet updates the display and the summary. A non-sync packet shows a toast each time
     * it arrives. Device status packets are only logged.
     */
    private fun handleResult(returnData: Any?) {
        CoroutineScope(Dispatchers.Main).launch {
            when (returnData) {
                is LeadTekPackageOperation.LeadTekDeviceStatusData -> {
                    Log.d(tag, "handleLeadTekResult..........returnData:${returnData}")
                }
                is LeadTekPackageOperation.LeadTekDeviceADCData -> {
                    if (returnData.isSync) { //同步
                        val timestamp = System.currentTimeMillis()
                        // Seeds min and max from the first sync packet, with 0 when its SpO2 is
                        // outside 1..100.
                        // Later packets only extend duration: a sample 5,000 after the first gives
                        // duration 5,000.
                        if (firstSampleTime == 0L) {
                            firstSampleTime = System.currentTimeMillis()
                            oximetry.measureTime = Date(firstSampleTime)

                            oximetry.minPulseOximetry = if (returnData.spo2 in 1..100) returnData.spo2.toFloat() else 0f
                            oximetry.maxPulseOximetry = if (returnData.spo2 in 1..100) returnData.spo2.toFloat() else 0f

                            oximetry.minPo2Timestamp = firstSampleTime
                            oximetry.maxPo2Timestamp = firstSampleTime
                        } else {
                            oximetry.duration = timestamp - firstSampleTime
                        }

                        // 0 and 255 show a placeholder. Other values outside 1..100, such as 150,
                        // leave the display and the summary unchanged.
                        if ((returnData.spo2 != 0) && (returnData.spo2 != 255)) {
                            if (returnData.spo2 in 1..100) {
                                binding.spo2Value.setText(returnData.spo2.toString())
                                // The readings accepted for display are also collected here, and
                                // their mean becomes pulseOximetry.
                                viewModel.foundDevices.add(returnData.spo2)

                                // The 0f test lets a zero seeded by the first packet be replaced.
                                // For example, first spo2 0, then 97, sets the min to 97.
                                if ((returnData.spo2 < oximetry.minPulseOximetry) || (oximetry.minPulseOximetry == 0f)) {
                                    oximetry.minPulseOximetry = returnData.spo2.toFloat()
                                    oximetry.minPo2Timestamp = timestamp
                                }

                                if (returnData.spo2 > oximetry.maxPulseOximetry) {
                                    oximetry.maxPulseOximetry = returnData.spo2.toFloat()
                                    oximetry.maxPo2Timestamp = timestamp
                                }

                                // For example, readings 97, 95 and 96 give an average of 96.0, so
                                // the saved value is always the mean of every accepted reading.
                                oximetry.pulseOximetry = viewModel.foundDevices.average().toFloat()
                            }
                        } else {
                            binding.spo2Value.setText("- -")
                        }

                        // 0 shows the placeholder. Values above 200 or below 0 leave the last
                        // heart rate on screen.
                        if (returnData.hr == 0) {
                            binding.heartRateValue.setText("- -")
                        } else if (returnData.hr in 1..200) {
                            binding.heartRateValue.setText(returnData.hr.toString())
                        }

                        Log.d(tag, "開始進行血氧量測血氧:${returnData.spo2} 脈搏:${returnData.hr} avg:${oximetry.pulseOximetry}")
                    } else {
                        Toast.makeText(this@LeadTekMeasureActivity, getString(R.string.oximetry_not_measuring), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun setupObservers() {
        binding.spo2Value
            .setText("- -")

        binding.heartRateValue
            .setText("- -")

        // Tints the progress bar's indeterminate spinner black.
        binding.progressBar.indeterminateDrawable.setColorFilter(getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)

        // Initialized before either LiveData is observed, so the view model is ready before any
        // value can arrive.
        viewModel.initialize(this)

        deviceInfoObserver = Observer { result ->
            onBleDeviceInfo(result as LeadTekViewModel.BleDeviceInfoResult)
        }
        viewModel.scanResult.observe(this, deviceInfoObserver!!)

        observeResult()
    }

    private fun onBleDeviceInfo(result: LeadTekViewModel.BleDeviceInfoResult) {
        val (status, device) = result
        when (status) {
            LeadTekViewModel.ScanStatus.NEW_DEVICE -> {
                // Only devices whose upper-cased name contains 8D01 are kept. Others, and events
                // with no device or name, are ignored.
                device
                    ?.deviceName
                    ?.uppercase()
                    ?.takeIf { it.contains("8D01") }
                    ?.also {
                        Log.d(tag, "DeviceName:${device.deviceName}, device RSSI:${device.rssi}")
                        scannedDevices.add(device)
                    }
            }
            // A timeout is the normal end of a scan: the device list is used then. ERROR skips
            // straight to the failure dialog.
            LeadTekViewModel.ScanStatus.STOP_TIMEOUT_SCAN,
            LeadTekViewModel.ScanStatus.ERROR,
            -> {
                viewModel.stopScan()

                if (status != LeadTekViewModel.ScanStatus.STOP_TIMEOUT_SCAN) {
                    showScanFailedDialog()
                } else {
                    // An empty list after the timeout is treated like a failed scan.
                    if (!connectLeadTekDevice()) {
                        showScanFailedDialog()
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun createDialog() {
        // Not cancelable by the back key or by touches outside, so the action button is the only
        // way out of it.
        dialog = Dialog(this, R.style.FullScreenDialog).apply {
            setContentView(R.layout.collection_body_info)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        // Requires collect_hidden_body_info_layout in the dialog's content view, otherwise the !!
        // chain fails at findViewById.
        dialogBinding = CollectionBodyInfoBinding.bind(dialog!!.findViewById(R.id.collect_hidden_body_info_layout))
    }

    private fun onBackClick(view: View) {
        closeMeasurement()
    }

    private fun onStopMeasureClick(view: View) {
        uploadOximetry()
    }

    private fun showScanFailedDialog() {
        AppUtils.showConfirmDialog(
            this,
            getString(R.string.sport_data_collect_finish_hint),
            getString(R.string.leading_element_connect_fail_warning),
            getString(R.string.start_use),
            getString(R.string.later_on_use),
            object : DialogCallback {
                // Retry goes through startScan, so scannedDevices is cleared and the dialog text
                // is reset.
                override fun finish(responsor: View) {
                    this@LeadTekMeasureActivity.startScan()
                }
            },
            object : DialogCallback {
                override fun finish(responsor: View) {
                    closeMeasurement()
                }
            })
    }

    /**
     * Resets dialog text and device list before scanning, so a fresh scan never connects to a
     * device from an earlier scan.
     */
    private fun startScan() {
        dialogBinding?.titleText?.text = getString(R.string.action)
        dialogBinding?.messageText?.text = "LeadTek血氧機搜尋中..."
        dialogBinding?.actionButton?.text = getString(R.string.leave_manual_measure_center)
        dialogBinding?.actionButton?.visibility = View.VISIBLE
        dialogBinding?.actionButton
            ?.setOnClickListener {
                onScanCancelClick(it)
            }
        dialog?.show()

        scannedDevices.clear()
        viewModel.clearScanResult()
        viewModel.startScan()
    }

    private fun onScanCancelClick(view: View) {
        Toast.makeText(this, getString(R.string.leave_manual_measure_center), Toast.LENGTH_SHORT)
            .show()
        viewModel.stopScan()

        closeMeasurement()
    }

    /**
     * Sends the summary as collected so far. If no sync packet arrived, its fields keep their
     * initial values.
     */
    private fun uploadOximetry() {
        oximetry.measureType = MeasureType.LEAD_TEK.code.toInt()

        val oximetryViewModel = UserOximetryViewModel()
        // On success the user gets the saved toast, remote data is fetched again and the activity
        // closes with RESULT_OK. A null or failed response shows the not-saved toast and keeps the
        // screen open, so stopping again sends the summary again.
        oximetryViewModel.uploadUserOximetry(this, this, UserOximetryRepository(application), oximetry)
            .observe(this, Observer { r: APIResponseWithData? ->
                if (r == null || !r.isSuccess()) {
                    Toast.makeText(this, getString(R.string.saved_failed), Toast.LENGTH_SHORT).show()
                    return@Observer
                }
                Toast.makeText(this, getString(R.string.user_center_save_notify), Toast.LENGTH_SHORT).show()
                oximetryViewModel.getRemoteUserOximetry(this, this, UserOximetryRepository(application))
                closeMeasurement(true)
            })
    }
}
