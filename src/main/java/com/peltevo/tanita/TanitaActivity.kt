/*
 * Pairs with a BLE body-composition device through TntBleManager, lets the user check and edit
 * gender, height and birthday in a list, sends a UserInfo built from that profile to the device,
 * collects measurement results, stores them, and updates the account profile. onCreate builds the
 * views, the BLE manager and the shared progress dialog. The pair button starts a scan, and
 * managerCallback.onDeviceConnected stores the peripheral and attaches peripheralCallback. Later
 * device replies arrive in peripheralCallback, which chains the steps together: a settings reset
 * starts measuring, the first count reply sets remainingCount, and each result lowers it until
 * saveMeasures runs. showErrorDialog ends the activity with RESULT_CANCELED, while
 * showMeasureError resets the state and returns to the content view so the user can try again.
 */
package com.peltevo.tanita

import tntble.AppPreferences
import tntble.LiveData
import tntble.MeasureInfo
import tntble.Observer
import tntble.PowerSaveChecker
import tntble.TntBleManager
import tntble.UserInfo
import com.peltevo.joiisports.R
import kotlinx.coroutines.Dispatchers
import presenter.ActivityBinding
import databinding.ActivityTanitaBinding
import databinding.CollectionBodyInfoBinding
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.peltevo.healthcenter.enums.api.Gender
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.manager.AccountManager
import com.peltevo.joiisports.manager.HeartRateManager
import com.peltevo.joiisports.pojo.ExerciseHeartRate
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.pojo.Profile
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports5.activity.base.BaseAppCompatActivity
import com.peltevo.joiisports5.adapter.UserProfileAdapter
import com.peltevo.joiisports5.pojo.UserProfileItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import helper.ToastHelper
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * The screen hosts no presenter; all BLE state, profile edits and dialogs live in fields of this
 * activity and are reached from the BLE callback objects declared below.
 */
class TanitaActivity: BaseAppCompatActivity<ActivityBinding>() {
    /**
     * View binding inflated in onCreate, before setupTitleBar, setupButtons and initViews6 read
     * any view through it.
     */
    private lateinit var binding: ActivityTanitaBinding
    // BLE
    private lateinit var bleManager: TntBleManager
    /**
     * Assigned only in managerCallback.onDeviceConnected, so every method that touches it needs a
     * connected device first; the guards go through isPeripheralConnected.
     */
    private lateinit var peripheral: LiveData
    /**
     * Created in initViews6 and passed to both bleManager.init and peripheral.setCallbacks
     * together with the callback objects.
     */
    private var handler: Handler? = null
    /**
     * Set true in onDeviceConnected and false in onDisconnected and stopScanning.
     */
    private var connected: Boolean = false
    /**
     * None at start, ButtonStartPairing once startPairing begins a scan, and None again after a
     * disconnect or in onDestroy.
     */
    private lateinit var pairingState: TntSettings.PairingState
    // 個人設定情報
    private lateinit var settings: TntSettings
    // 測定結果たち
    private val measureList = ArrayList<Any>()
    /**
     * Scan mode handed to bleManager.startScan; set to 0 in initViews6 and not changed anywhere in
     * this class.
     */
    private var pairingMode: Int = 0
    // プロフィール
    private lateinit var currentUserProfile: Profile
    /**
     * The three rows built by buildProfileItems in the order gender, height, birthday; click
     * positions index into this list, and rows are edited in place before the adapter is notified.
     */
    private var profileItems: List<UserProfileItem>? = null
    private var datePickerDialog: DatePickerDialog? = null
    /**
     * -1 means no count has arrived yet. The first onMeasureCountResult stores the device's count,
     * and each successful result lowers it by one. For example, a count of 3 reaches 0 on the
     * third result, which triggers saveMeasures.
     */
    var remainingCount: Int = -1
    /**
     * Results in arrival order; saveMeasures stores all of them, and every cancel or acknowledged
     * measure error clears the list.
     */
    val measureResults = ArrayList<MeasureInfo>()
    // Progress dialog
    private var progressDialog: Dialog? = null
    /**
     * Bound to the layout inside progressDialog, so showConfirmDialog can change its title,
     * message and cancel button without inflating again.
     */
    private var dialogBinding: CollectionBodyInfoBinding? = null
    // State
    private var finished: Boolean = false

    private val logTag = "Tanita"
    /**
     * Request code passed with the system enable-Bluetooth intent in ensureBluetoothEnabled.
     */
    private val enableBluetoothRequestCode = 1

    /**
     * Real setup happens in initViews6, called from onCreate; getPresenter returns null because
     * this screen drives everything itself.
     */
    override fun initViews() {}
    override fun getPresenter(): ActivityBinding? { return null }

    /**
     * Initialize activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters: binding must exist before the title bar and buttons are wired,
        // initViews6 creates settings and bleManager that the button handlers use, and initDialog
        // creates progressDialog before any confirmation can be shown.
        super.onCreate(savedInstanceState)

        // keep screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding = ActivityTanitaBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        setupTitleBar()
        setupButtons()

        initViews6()
        initDialog()
    }

    override fun onDestroy() {
        super.onDestroy()

        // terminate scanning of BLE device
        stopScanning()

        // After the scan is stopped, release() frees the manager; pairingState is cleared so no
        // pairing state outlives the screen.
        bleManager.stopScan()
        bleManager.release()
        pairingState = TntSettings.PairingState.None

        // remove keep screen on
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Closing the reused dialog here keeps a window from staying attached to a destroyed
        // activity.
        progressDialog?.dismiss()
        dismissLoading()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        setResult(RESULT_CANCELED)
    }

//region "Bluetoothの機能有無確認"
    private fun isPeripheralConnected(): Boolean {
        // Returns true only when connectionState equals 2. Any other state shows the error dialog,
        // which finishes the activity unless finished is set, so every guarded send also ends the
        // screen when the device is not connected.
        if (::peripheral.isInitialized && peripheral.connectionState == 2) { return true }
        showErrorDialog("")

        return false
    }

    /**
     * If the adapter is disabled and BLUETOOTH_CONNECT is granted, it launches the system enable
     * request but still returns false, so startPairing does nothing this time and the user has to
     * press pair again. Without the permission it shows the error dialog instead.
     */
    private fun ensureBluetoothEnabled(): Boolean {
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val isOk: Boolean = bluetoothManager.getAdapter().isEnabled()

        if (!isOk) {
            // Ask to the user to enable bluetooth
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                showErrorDialog("")
                return false
            } else {
                startActivityForResult(intent, enableBluetoothRequestCode)
            }
        }
        return isOk
    }
//endregion "Bluetoothの機能有無確認"

    private fun disconnectPeripheral() {
        // Goes through the same guard, so calling it while not connected shows the error dialog
        // instead of doing nothing quietly.
        if (isPeripheralConnected()) { peripheral.disconnect() }
    }

    /**
     * Setup button event handler
     */
    private fun setupButtons() {

        // The confirmation dialog is shown first and stays open as the waiting popup while
        // startPairing scans. Its cancel button clears results, resets settings and stops the
        // scan. onDeviceConnected dismisses the popup when a device connects.
        binding.pairButton.setOnClickListener {
            showConfirmDialog(getString(R.string.tanita_description_6), getString(R.string.tanita_description_7), object : DialogCallback {
                override fun finish(view: View?) {
                    // disconnect BLE
                    measureResults.clear()
                    resetSettings()
                    stopScanning()
                }
            })

            startPairing()
        }

        // Same pattern for sending settings: the popup waits while sendSettings writes the profile
        // to slot 0, and cancelling also brings back the content view.
        binding.sendSettingsButton.setOnClickListener {
            showConfirmDialog(getString(R.string.tanita_description_4), getString(R.string.dialog_cancel_button), object : DialogCallback {
                override fun finish(view: View?) {
                    // disconnect BLE
                    measureResults.clear()
                    resetSettings()
                    stopScanning()
                    showContent()
                }
            })

            sendSettings(buildUserInfo(), 0)
        }
    }

//region "プロフィール情報(ユーザー設定)"
    /**
     * デバイスに出力するプロファイル情報を作成する
     */
    private fun buildUserInfo(): UserInfo {
        // The birthday string is normalised to slashes and split. For example, "1985-07-23" gives
        // year 1985, month 6 (Calendar months start at 0) and day 23. Parsing stops at the first
        // failure and keeps the earlier fields, so "1985" alone becomes 1 January 1985.
        // Calendar.set keeps the current time of day.
        val userInfo: UserInfo = UserInfo()
        userInfo.setDate(Date())
        userInfo.setNickname("") // - Nickname
        val birthDay = currentUserProfile.birthday.replace("-", "/").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var theYear = 1900
        var theMonth = 0
        var theDay = 1
        val calendar: Calendar = Calendar.getInstance()

        try {
            theYear = birthDay[0].toInt()
            theMonth = birthDay[1].toInt() - 1
            theDay = birthDay[2].toInt()
        } catch (e: Exception) {
            // default value. do nothing
        }

        calendar.set(theYear, theMonth, theDay)
        userInfo.setBirthDate(calendar.time) // - Birth date
        // A gender code that is not numeric falls back to 0.
        userInfo.setGender(try { currentUserProfile.gender.code.toInt() } catch (e: Exception) { 0 }) // - Gender
        // Height and weight are sent as Float.toString text; for example, 170.5 becomes "170.5".
        userInfo.setHeight(currentUserProfile.height.toString()) // - Height
        userInfo.setWeight(currentUserProfile.weight.toString()) // - Weight
        // The remaining fields, the tare and the zeroed Observer are fixed constants, so every
        // send differs only in date, birth date, gender, height and weight.
        userInfo.setActivityLevel(1) // Activity level 1
        userInfo.setFigure(1) // - Figure
        userInfo.setArea(2)
        userInfo.setStepDistinctionLevel(2)
        userInfo.setHeightUnit(1)
        userInfo.setTare("0")
        userInfo.setWeightUnit(1)
        val observer = Observer()
        observer.setFirst(0)
        observer.setSecond(0)
        observer.setThird(0)
        userInfo.setObserver(observer)
        userInfo.setUnit(0)

        return userInfo
    }

    /**
     * A female profile shows the female label and any other gender shows the male label. A null
     * height is shown as "160", and the birthday is shown as stored, with dashes or slashes.
     */
    private fun buildProfileItems(context: Context, profile: Profile): List<UserProfileItem> {
        val genderID: Int = if (profile.gender == Gender.F) R.string.gender_female else R.string.gender_male
        val gender: String = getResources().getString(genderID)
        val genderInfo = UserProfileItem(UserProfileItem.ITEM.GENDER, getString(R.string.register_body_info_dialog_1_title), gender, "")
        val height = if(profile.height != null) profile.height.toString() else "160"
        val heighInfo = UserProfileItem(UserProfileItem.ITEM.HEIGHT, getString(R.string.register_body_info_dialog_2_title), height, " " + getString(R.string.cm))
        val birthDay = profile.birthday
        val dayInfo = UserProfileItem(UserProfileItem.ITEM.BIRTHDAY, getString(R.string.register_body_info_dialog_3_title), birthDay, "")

        return arrayOf(genderInfo, heighInfo, dayInfo).asList()
    }
//endregion "プロフィール情報(ユーザー設定)"

    private fun showContent() {
        // Shows the content view and hides the empty view; called after a cancel or an
        // acknowledged measure error so the user can start again.
        binding.contentView.setVisibility(View.VISIBLE)
        binding.emptyView.setVisibility(View.GONE)
    }

    /**
     * The opposite of showContent; onDeviceConnected calls it once a device is attached.
     */
    private fun showEmptyState() {
        dismissLoading()
        binding.contentView.setVisibility(View.GONE)
        binding.emptyView.setVisibility(View.VISIBLE)
    }

    /**
     * Initialize alert dialog
     */
    private fun initDialog() {
        // setCancelable(false) and setCanceledOnTouchOutside(false) mean that only the cancel
        // button set up in showConfirmDialog, or code calling dismiss, can close this dialog.
        progressDialog = Dialog(this, R.style.SelectDialog)
        progressDialog?.setContentView(R.layout.collection_body_info_dialog)
        progressDialog?.setCancelable(false)
        progressDialog?.setCanceledOnTouchOutside(false)

        dialogBinding = CollectionBodyInfoBinding.bind(progressDialog!!.findViewById<View>(R.id.body_info_dialog_layout))
    }

    /**
     * Builds settings, the Handler and the BLE manager before the list. bleManager.init needs
     * handler and managerCallback to already exist.
     */
    private fun initViews6() {
        // 個人設定
        settings = TntSettings(this)

        handler = Handler()

        // Create an instance of TntBleManager
        bleManager = TntBleManager(this)
        bleManager.init(managerCallback, handler)

        pairingState = TntSettings.PairingState.None
        pairingMode = 0

        // The profile is read once; picker edits change this object, and they reach the stored
        // profile only through saveMeasures.
        currentUserProfile = GlobalPojoFunction.getProfile(getContext())
        profileItems = buildProfileItems(this, currentUserProfile)

        // Display list
        val adapter = UserProfileAdapter(profileItems!!)
        binding.recyclerView.setAdapter(adapter)
        // Register the LayoutManager.
        val layoutManager = GridLayoutManager(this, 1)
        binding.recyclerView.setLayoutManager(layoutManager)

        // Clicks are dispatched by row type, and the position is passed on so the picker can write
        // back to the same row.
        adapter.setOnItemClickListener(object: UserProfileAdapter.OnItemClickListener {
            override fun onItemClick(item: UserProfileItem.ITEM, position: Int) {
                // The height and birthday pickers need a non-null row value, which
                // buildProfileItems provides unless the profile birthday is null.
                val updateValue: String? = profileItems!![position].value ?: null

                when (item) {
                    // show gender dialog
                    UserProfileItem.ITEM.GENDER -> {
                        showGenderPicker(this@TanitaActivity, currentUserProfile.gender, position)
                    }
                    // show height picker
                    UserProfileItem.ITEM.HEIGHT -> {
                        // Type 1 puts the number picker in height mode: it uses the first label
                        // and the 50 to 250 range.
                        showNumberPicker(this@TanitaActivity, updateValue!!, 1, position)
                    }
                    // show datepick dialog
                    UserProfileItem.ITEM.BIRTHDAY -> {
                        showDatePicker(updateValue!!)
                    }
                    // Do nothing
                    else -> {
                    }
                }
            }
        })
    }



//endregion "初期化"

//region "リスナー"

    private val peripheralCallback: LiveData.PeripheralCallback =
        object : LiveData.PeripheralCallback {

            // Receives every device reply for the connected peripheral; success is always
            // signalled by an error value of -1.
            override fun onPeripheralInit(peripheral: LiveData?, versionMajor: Int, versionMinor: Int) {}

            // Only a successful, non-null result is counted. The counter reaches zero only when it
            // started from a positive count set by onMeasureCountResult.
            override fun onMeasureResult(peripheral: LiveData?, number: Int, result: MeasureInfo?, type: Int, error: Int) {
                if (error == -1) {
                    if (result != null) {
                        // get result
                        measureResults.add(result)

                        onMeasureReceived(result)

                        // Example: remainingCount 2. The first result lowers it to 1 and tells the
                        // device that 1 remains. The second result lowers it to 0, sets finished
                        // and saves all results.
                        if (--remainingCount == 0) {
                            // no remaining measurement exists.

                            finished = true
                            saveMeasures()
                        } else {
                            // remaining measurement exists.
                            setMeasureCount(remainingCount)
                        }
                    }
                } else { // failed to get result
                    showMeasureError(TntErrors.getTNTBLEErrorMessage(error))
                }
            }

            // After a successful reset of type 0, the confirmation dialog is shown again as the
            // waiting popup and measurement starts. Cancelling it abandons the run.
            override fun onSettingsReset(peripheral: LiveData?, type: Int, error: Int) {
                if (type == 0 && error == -1) {
                    progressDialog?.dismiss()
                    showConfirmDialog(
                        getString(R.string.progress_description_1), getString(R.string.dialog_cancel_button), object : DialogCallback {
                            override fun finish(view: View?) {
                                measureResults.clear()
                                resetSettings()
                                stopScanning()
                                showContent()
                            }
                        })
                    remainingCount = -1
                    // startMeasure runs right after the popup is shown; the popup stays open until
                    // a count or result reply dismisses it.
                    startMeasure()
                } else {
                    showMeasureError(TntErrors.getTNTBLEErrorMessage(error))
                }
            }

            override fun onCustomEvent(peripheral: LiveData?, data: AppPreferences?, type: Int, error: Int) {}

            // Shows the reported device state in a simple alert; the close button does nothing
            // else.
            override fun onWlanScan(peripheral: LiveData?, mode: Int, SSIDs: ArrayList<*>?, state: Int, error: Int) {
                AlertDialog.Builder(this@TanitaActivity)
                    .setTitle("WLANスキャンダイアログ")
                    .setMessage("デバイスステータス = " + state)
                    .setPositiveButton("閉じる") { dialog, which -> }
                    .create()
                    .show()
            }

            override fun onWlanConnect(peripheral: LiveData?, state: Int, error: Int) {
                AlertDialog.Builder(this@TanitaActivity)
                    .setTitle("WLAN接続ダイアログ")
                    .setMessage("デバイスステータス = " + state)
                    .setPositiveButton("閉じる") { dialog, which -> }
                    .create()
                    .show()
            }

            // A successful reply of type 0 is logged and then connectDevice is called with the
            // manager's uuid.
            override fun onUserInfoResult(peripheral: LiveData?, userInfo: UserInfo?, type: Int, error: Int) {
                if(type == 0 && error == -1) {
                    logUserInfo(userInfo)
                    connectDevice()
                } else {
                    showMeasureError(TntErrors.getTNTBLEErrorMessage(error))
                }
            }

    // Success here is tested on state == -1, not on error. On success the user gets an alert whose
    // button shows a confirmation that can lead to the exit dialog, and the peripheral is
    // disconnected at the same time.
    override fun onSettingsResult(peripheral: LiveData?, type: Int, error: Int, state: Int) {
        if (state == -1 && type == 0) {
            progressDialog?.dismiss()
            AppUtils.showSingleButtonDialog(
                this@TanitaActivity,
                getString(R.string.confirm_4),
                getString(R.string.popup_title_1),
                getString(R.string.dialog_exit_button),
                object : DialogCallback {
                    override fun finish(view: View?) {
                        showConfirmDialog(
                            getString(R.string.confirm_6), getString(R.string.dialog_cancel_button), object : DialogCallback {
                                override fun finish(view: View?) {
                                    showExitDialog()
                                }
                            })
                        disconnectPeripheral()
                    }
                }
            )
            return
        }

        // Every other combination persists settings and reports the message for state.
        settings.save()

        showMeasureError(TntErrors.getTNTBLEErrorMessage(state))
    }

    // Unlike measure errors, a general peripheral error goes through showErrorDialog and therefore
    // closes the screen unless finished is set.
    override fun onError(peripheral: LiveData?, message: Int, state: Int) {
        showErrorDialog(TntErrors.getTNTBLEErrorMessage(state))
    }

    override fun onMeasureCountResult(peripheral: LiveData?, count: Int, type: Int, error: Int) {
        // Save measure count first
        if (remainingCount == -1) {
            // The count is stored only while the -1 marker is still in place, even when this reply
            // reports an error, so later count replies never overwrite it.
            remainingCount = count
        }

        // On success the waiting popup is dismissed, and a positive count is echoed back to the
        // device through setMeasureCount.
        if (type == 0 && error == -1) {
            progressDialog?.dismiss()
            if (remainingCount > 0) {
                setMeasureCount(remainingCount)
            }
        } else {
            showMeasureError(TntErrors.getTNTBLEErrorMessage(error))
        }
    }

    // Only a successful read with state 0 is forwarded to onUserInfoReceived.
    override fun onUserInfoRead(
        peripheral: LiveData?, userInfo: UserInfo?, state: Int,
        error: Int
    ) {
        if (state == 0 && error == -1) {
            onUserInfoReceived(userInfo)
        }
    }

    // Shows the RSSI, or the mapped error text, as a toast only.
    override fun onRssiRead(peripheral: LiveData?, error: Int) {
        var message: String
        if (error == -1) {
            message = "RSSI: " + peripheral!!.getRssi()
        } else {
            message = ("Failed to read RSSI(" + TntErrors.getTNTBLEErrorMessage(error) + ")").trimIndent()
        }

        ToastHelper.show(this@TanitaActivity, message)
    }

    // A failed request is reported twice: once as a toast with the raw wording and once through
    // the recoverable measure-error alert.
    override fun onRequestFailed(peripheral: LiveData?, error: Int) {
        val message = ("request failed(" + TntErrors.getTNTBLEErrorMessage(error) + ")").trimIndent()
        ToastHelper.show(this@TanitaActivity, message)
        showMeasureError(TntErrors.getTNTBLEErrorMessage(error))
    }
        }

    private fun onMeasureReceived(measureInfo: MeasureInfo) {
    }

    private fun onUserInfoReceived(userInfo: UserInfo?) {
    }

    /**
     * Writes each UserInfo field to the debug log, with the birth date formatted as yyyy/MM/dd; a
     * null UserInfo logs nothing.
     */
    private fun logUserInfo(userInfo: UserInfo?) {
        if (userInfo != null) {
            Log.d(logTag, "  [New user information]")
            Log.d(logTag, "\tdate: " + userInfo.getDate())
            Log.d(logTag, "\tnickname: " + userInfo.getNickname())
            Log.d(logTag, "\tfigure: " + userInfo.getFigure())
            Log.d(logTag, "\tarea: " + userInfo.getArea())
            Log.d(logTag, "\tdateOfBirth: " + DateFormat.format("yyyy/MM/dd", userInfo.getBirthDate()))
            Log.d(logTag, "\tActivity level: " + userInfo.getActivityLevel())
            Log.d(logTag, "\tBody fat: " + userInfo.getBodyFatValue() + " " + userInfo.getBodyFatUnit())
            Log.d(logTag, "\tGender: " + userInfo.getGender())
            Log.d(logTag, "\tHeight: " + userInfo.getHeight() + " " + userInfo.getHeightUnit())
            Log.d(logTag, "\tWeight: " + userInfo.getWeight() + " " + userInfo.getWeightUnit())
            Log.d(logTag, "\tStep distinction level: " + userInfo.getStepDistinctionLevel())
            Log.d(logTag, "\tStride length running: " + userInfo.getStrideRunningValue() + " " + userInfo.getStrideRunningUnit())
            Log.d(logTag, "\tStride length walking: " + userInfo.getStrideWalkingValue() + " " + userInfo.getStrideWalkingUnit())
            Log.d(logTag, "\tTare: " + userInfo.getTareValue() + " " + userInfo.getTareUnit())
            Log.d(logTag, "\tUnit: " + userInfo.getUnit())
        }
    }

    /**
     * Receives manager-level events: scan state, connect, connect failure, disconnect and ignored
     * requests.
     */
    private val managerCallback: TntBleManager.ManagerCallback =
        object : TntBleManager.ManagerCallback {
            override fun onStateUpdated(state: Int) {
                Log.d(logTag, "---------------------------------------")
                Log.d(logTag, "state updated: " + state)
                Log.d(logTag, "---------------------------------------")
            }

            // Keeping the device and attaching peripheralCallback must happen before any guarded
            // peripheral call; a null device leaves peripheral unassigned and only logs.
            override fun onDeviceConnected(manager: TntBleManager?, device: LiveData?, deviceInformation: PowerSaveChecker) {
                if (device != null) {
                    peripheral = device
                    peripheral.setCallbacks(peripheralCallback, handler)

                    // The device address is recorded in settings so the pairing can be saved
                    // later.
                    settings.setAddress(device.getAddress())

                    Log.d(logTag, "---------------------------------------");
                    Log.d(logTag, " connected");
                    Log.d(logTag, "---------------------------------------");

                    ToastHelper.show(this@TanitaActivity, getString(R.string.connected))
                    connected = true

                    // This閉じる
                    progressDialog?.dismiss()
                    // Dismisses the pairing popup and switches to the empty view once the device
                    // is attached.
                    showEmptyState()
                }

                Log.d(logTag, "---------------------------------------")
            }

            override fun onConnectFailed(manager: TntBleManager?, device: LiveData?, error: Int) {
                Log.d(logTag, "---------------------------------------")
                if (device != null) {
                    Log.d(logTag, "  [Device]")
                    Log.d(logTag, "\tName: " + device.getName())
                    Log.d(logTag, "\tAddr: " + device.getAddress())
                }
                Log.d(logTag, "failed to connect(" + error + ")")
                Log.d(logTag, "---------------------------------------")
                // A failed connection uses the recoverable measure-error alert, so the user
                // returns to the content view instead of leaving the screen.
                showMeasureError(TntErrors.getTNTBLEErrorMessage(error))
            }

            // Logs the device if there is one, then clears connection and pairing state.
            override fun onDisconnected(manager: TntBleManager?, device: LiveData?, error: Int) {
                Log.d(logTag, "---------------------------------------")
                Log.d(logTag, "---------------------------------------")
                if (manager != null) {
                    Log.d(logTag, "  manager is not null")
                }
                if (device != null) {
                    Log.d(logTag, "  [Device]")
                    Log.d(logTag, "\tName: " + device.getName())
                    Log.d(logTag, "\tAddr: " + device.getAddress())
                }
                Log.d(logTag, "disconnected(" + error + ")")
                Log.d(logTag, "---------------------------------------")
                connected = false
                pairingState = TntSettings.PairingState.None
                // This closes the activity unless finished is already true, which is why
                // onMeasureResult sets finished before saving.
                showErrorDialog(TntErrors.getTNTBLEErrorMessage(error))
            }

            override fun onAddressReceived(manager: TntBleManager?, address: String, state: Int) {
            }

            override fun onScanStopped(manager: TntBleManager?, reason: Int) {
            }

            // A connection request the manager ignored is only logged and shown as a toast; no
            // state changes.
            override fun onConnectIgnored(manager: TntBleManager?, state: Int) {
                Log.d(logTag, "connection request has been ignored")

                ToastHelper.show(this@TanitaActivity, "connection ignored")
            }
        }
//endregion "リスナー"

    private fun showNumberPicker(context: Context, value: String, type: Int, position: Int) {
        // picker3 holds the hundreds digit (0 to 2), picker4 the tens, picker5 the ones and
        // picker6 the tenths; picker1 and picker2 are hidden.
        val inflater = LayoutInflater.from(context)
        val layout: View = inflater.inflate(R.layout.view_number_picker, null)
        var picker1: NumberPicker = layout.findViewById<NumberPicker>(R.id.picker_1)!!
        var picker2: NumberPicker = layout.findViewById<NumberPicker>(R.id.picker_2)!!
        var picker3: NumberPicker = layout.findViewById<NumberPicker>(R.id.picker_3)!!
        var picker4: NumberPicker = layout.findViewById<NumberPicker>(R.id.picker_4)!!
        var picker5: NumberPicker = layout.findViewById<NumberPicker>(R.id.picker_5)!!
        var picker6: NumberPicker = layout.findViewById<NumberPicker>(R.id.picker_6)!!
        var pickerLabel: TextView = layout.findViewById<TextView>(R.id.picker_label)!!
        picker1.visibility = View.GONE
        picker2.visibility = View.GONE

        // Only maximums are set; NumberPicker's default minimum of 0 applies to the other wheels.
        picker3.setMaxValue(2)
        picker4.setMaxValue(9)
        picker4.setMinValue(0)
        picker5.setMaxValue(9)
        picker6.setMaxValue(9)

        when (type) {
            1 -> pickerLabel.text = getString(R.string.number_picker_label_1)
            2 -> pickerLabel.text = getString(R.string.number_picker_label_2)
            else -> {}
        }
        // The position of the dot decides how the whole part is split across the wheels. For
        // example, "172.5" has its dot at 3 and fills 1, 7, 2 and 5, while "65.0" has its dot at 2
        // and fills 0, 6, 5 and 0.
        if (value.indexOf(".") > 0) {
            val values: List<String> = value.split(".")

            // Get value on number picker
            when (value.indexOf(".")) {
                1 -> {
                    // 0.0
                    picker3.setValue(0)
                    picker4.setValue(values[0].toInt())
                }
                2 -> {
                    picker3.setValue(0)
                    picker4.setValue(values[0].toInt() / 10)
                    picker5.setValue(values[0].toInt() % 10)
                }
                3 -> {
                    picker3.setValue(values[0].toInt() / 100)
                    picker4.setValue(values[0].toInt() % 100 / 10)
                    picker5.setValue(values[0].toInt() % 100 % 10)
                }
                else -> {}
            }
            picker6.setValue(values[1].toInt())
        } else {
            // A value without a dot is split digit by digit from the right: "72" fills tens 7 and
            // ones 2, and the tenths wheel keeps its default.
            when (value.length) {
                1 -> {
                    picker5.setValue(value[0].toString().toInt())
                }
                2 -> {
                    picker4.setValue(value[0].toString().toInt())
                    picker5.setValue(value[1].toString().toInt())
                }
                3 -> {
                    picker3.setValue(value[0].toString().toInt())
                    picker4.setValue(value[1].toString().toInt())
                    picker5.setValue(value[2].toString().toInt())
                }
                else -> {}
            }
        }
        // The dialog is built and shown at once; the values are read only when OK is pressed.
        AlertDialog.Builder(context)
            .setTitle("")
            .setView(layout)
            .setPositiveButton(R.string.ok) { _, _ ->
                val hundreds = picker3.value
                val tens = picker4.value
                val ones = picker5.value
                val tenths = picker6.value
                // Example: wheels 1, 7, 2, 5 give "172.5", which is 172.5.
                val compValue = "$hundreds$tens$ones.$tenths".toFloat()
                // Out-of-range input keeps the previous value
                var newValue = value
                // Stays null for a type other than 1 or 2, and that null is then written to the
                // row.
                var updatedValue: String? = null

                when (type) {
                    1 -> {
                        // An out-of-range height shows a toast and keeps newValue as the value
                        // passed in, which is still written to the profile and the row. For
                        // example, 0, 4, 5, 0 gives 45.0, which is below 50, so the old height
                        // stays.
                        if (compValue < 50) {
                            // Please enter a value in the range of 50 to 250 (cm)
                            ToastHelper.show(this@TanitaActivity, getString(R.string.number_picker_msg_2))
                        } else if (compValue > 250) {
                            ToastHelper.show(this@TanitaActivity, getString(R.string.number_picker_msg_2))
                        } else {
                            // A leading zero in the hundreds is dropped, so 0, 6, 5, 0 is stored
                            // as "65.0" rather than "065.0".
                            newValue = if (hundreds == 0) {
                                "$tens$ones.$tenths"
                            } else {
                                "$hundreds$tens$ones.$tenths"
                            }
                        }
                        currentUserProfile.height = newValue.toFloat()
                        updatedValue = newValue
                    }
                    2 -> {
                        // Weight uses the same flow with a 10 to 200 range and the second message.
                        if (compValue < 10) {
                            // Please enter a value in the range of 10 to 200 (kg)
                            ToastHelper.show(this@TanitaActivity, getString(R.string.number_picker_msg_1))
                        } else if (compValue > 200) {
                            ToastHelper.show(this@TanitaActivity, getString(R.string.number_picker_msg_1))
                        } else {
                            newValue = if (hundreds == 0) {
                                "$tens$ones.$tenths"
                            } else {
                                "$hundreds$tens$ones.$tenths"
                            }
                        }
                        currentUserProfile.weight = newValue.toFloat()
                        updatedValue = newValue
                    }
                    else -> {}
                }

                // Update the changes to the item
                updateItemValue(position, updatedValue)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Works by position, so the position must match the row's place in profileItems and the
     * adapter.
     */
    private fun updateItemValue(position: Int, updateValue: String?) {
        // Update the changes to the item
        profileItems!![position].value = updateValue

        // Update adapter
        binding.recyclerView.getAdapter()!!.notifyItemChanged(position)
    }

    /**
     * The index comes from the first row of the given type; indexOfFirst returns -1 when there is
     * none, so the type must be one that buildProfileItems creates.
     */
    private fun updateItemByType(type: UserProfileItem.ITEM, updateValue: String) {
        // Get index from item
        val index = profileItems!!.indexOfFirst { it.item == type }

        // Update the changes to the item
        profileItems!![index].value = updateValue

        // Update adapter
        binding.recyclerView.getAdapter()!!.notifyItemChanged(index)
    }

    /**
     * DatePicker months start at 0, so 1 is added. For example, year 1990, month 4, day 3 becomes
     * "1990-5-3" for AppUtils.compareDate, and if accepted it is stored as "1990/05/03".
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
        // Even if the month is 0, it will be 1.
        val thisMonth = month + 1
        val result = AppUtils.compareDate("${year}-${thisMonth}-${day}")

        // Only a result of 0 or more updates the profile; any other result shows a warning toast
        // and leaves the birthday unchanged.
        if (result >= 0) {
            val setYear = String.format("%04d", year)
            val setMonth = String.format("%02d", thisMonth)
            val setDay = String.format("%02d", day)
            val newValue = "${setYear}/${setMonth}/${setDay}"
            // Update the changes to the item
            currentUserProfile.birthday = newValue
            // RecyclerView update
            updateItemByType(UserProfileItem.ITEM.BIRTHDAY, newValue)
        } else {
            ToastHelper.show(this@TanitaActivity, getString(R.string.register_body_info_dialog_warning))
        }
    }

    /**
     * The dialog opens on today unless the value, with dashes read as "/", splits on "/" into at
     * least three parts. For example, "1990/05/03" or "1990-05-03" opens at 1990, month index 4,
     * day 3.
     */
    private fun showDatePicker(itemValue: String) {
        val theCalendar: Calendar = GregorianCalendar()
        var theYear: Int = theCalendar[Calendar.YEAR]
        var theMonth: Int = theCalendar[Calendar.MONTH]
        var theDay: Int = theCalendar[Calendar.DAY_OF_MONTH]

        if (itemValue.length == 0) {
            datePickerDialog = DatePickerDialog(this, dateSetListener, theYear, theMonth, theDay)
        } else {
            val dates = itemValue.replace("-", "/").split("\\/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (dates.size > 2) {
                theYear = dates[0].toInt()
                theMonth = dates[1].toInt() - 1
                theDay = dates[2].toInt()
                datePickerDialog = DatePickerDialog(this, dateSetListener, theYear, theMonth, theDay)
            } else {
                datePickerDialog = DatePickerDialog(this, dateSetListener, theYear, theMonth, theDay)
            }
        }
        // Setting the maximum date to now stops future birthdays from being picked.
        datePickerDialog!!.datePicker.setMaxDate(System.currentTimeMillis())
        datePickerDialog!!.show()

        // Taps the first touchable view of the date picker right after show(), when its views
        // exist.
        datePickerDialog!!.datePicker.touchables.get(0).performClick()
    }

    /**
     * A female profile preselects the female radio button and any other gender preselects male.
     */
    private fun showGenderPicker(context: Context, gender: Gender, position: Int) {
        val dialog = Dialog(context, R.style.SelectDialog).apply {
            setContentView(R.layout.gender_dialog)
        }
        val groupGender: RadioGroup = dialog.findViewById<RadioGroup>(R.id.gender_group)!!
        val selectGender: Button = dialog.findViewById<Button>(R.id.select_gender_button)!!
        val cancelledGender: Button = dialog.findViewById<Button>(R.id.cancelled_gender_but)!!

        //Initialize
        if (gender == Gender.F) {
            groupGender.check(R.id.gender_female)
        } else {
            groupGender.check(R.id.gender_male)
        }
        // The RadioGroup is stored in the button's tag so the click handler can read the checked
        // id from the view it receives.
        selectGender.tag = groupGender
        selectGender.setOnClickListener { view ->
            val radioGroup = view.tag as RadioGroup
            val checkedId = radioGroup.checkedRadioButtonId
            val value: String

            // Save new value
            if (checkedId == R.id.gender_female) {
                // Anything other than the female button stores Gender.M and the male label.
                currentUserProfile.gender = Gender.F
                value = getResources().getString(R.string.gender_female)
            } else {
                currentUserProfile.gender = Gender.M
                value = getResources().getString(R.string.gender_male)
            }

            // Update UI item
            updateItemValue(position, value)
            dialog.dismiss()
        }

        cancelledGender.setOnClickListener {
            // cancelled the dialog
            dialog.dismiss()
        }

        dialog.show()
    }
//endregion "プロフィール系"

//region "測定系"

    /**
     * Reset settings to default values
     */
    private fun resetSettings() {
        // Calling save right after reset makes the defaults persist, not just sit in memory.
        settings.reset()
        settings.save()
    }

    /**
     * Start measurement
     */
    private fun startMeasure() {
        // Guarded so it is only sent while connectionState is 2.
        if (isPeripheralConnected()) { peripheral.startMeasure() }
    }

    /**
     * Set measured count
     */
    private fun setMeasureCount(aCount: Int) {
        // Tells the device how many measurements are still expected; also guarded by the
        // connection check.
        if (isPeripheralConnected()) { peripheral.setMeasureCount(aCount) }
    }

    /**
     * Save the received measure infos on phone's inner database
     */
    private fun saveMeasures() {
        // Every result is stored first; then the one with the latest date decides whether the
        // profile is updated. onMeasureResult adds before calling, so the list is never empty when
        // maxBy runs here.
        for (measureInfo: MeasureInfo in measureResults) {
            saveMeasure(measureInfo)
        }

        // get latest
        val lastMeasureInfo: MeasureInfo = measureResults.maxBy {
            // The result is chosen by timestamp, not by arrival order.
            it.date.time
        }

        // error check
        if (lastMeasureInfo.bodyMassIndex == "Error" || lastMeasureInfo.weight == "Error") {
            // A latest result with "Error" in BMI or weight stops here, with no profile update and
            // no success alert; the stored results that were valid are kept.
            showMeasureError("量測資料異常")
            return
        }

        // 最新の測定値で置き換う
        CoroutineScope(Dispatchers.IO).launch {
            //　ローカルのDB
            val profile = GlobalPojoFunction.getProfile(getContext())
            // The edited birthday is converted back to dashes, and weight comes from the latest
            // measurement. This coroutine is not tied to the activity lifecycle, so it keeps
            // running after finish().
            profile.birthday = currentUserProfile.birthday.replace("/", "-")
            profile.height = currentUserProfile.height
            profile.weight = lastMeasureInfo.weight.toFloat()
            profile.gender = currentUserProfile.gender
            GlobalPojoFunction.setProfile(profile)

            // The profile is saved locally first and then sent as an update through
            // AccountManager.
            AccountManager.saveProfile(getContext(), profile)
            AccountManager.getInstance().updateProfile(getContext(), profile)
        }

        // 画面表示
        ToastHelper.show(this, getString(R.string.progressing_message_8))

        // 全部終わったら画面をかえる
        progressDialog?.dismiss()
        // The success alert is the only path that returns RESULT_OK; its button finishes the
        // activity.
        AppUtils.showSingleButtonDialog(
            this,
            getString(R.string.registered_measured),
            getString(R.string.progressing_message_8),
            getString(R.string.alert_done),
            object : DialogCallback {
                override fun finish(view: View?) {
                    // setResult runs before finish so the caller receives RESULT_OK.
                    this@TanitaActivity.setResult(Activity.RESULT_OK)
                    this@TanitaActivity.finish()
                }
            }
        )
    }

    /**
     * Each field is parsed in its own try, so one bad field is logged and left at the BodyFat
     * default without losing the others.
     */
    private fun saveMeasure(measureInfo: MeasureInfo) {
        val bodyMuscleValue: Float
        val waterValue: Float
        val boneValue: Float
        // The heart-rate profile supplies the age and height stored with each record, so it must
        // be non-null when a valid result is saved.
        val bonus: ExerciseHeartRate? = HeartRateManager.getExerciseHeartRate(this)

        // Create Phisiological Info
        var bodyFatInfo = BodyFat()
        try {
            bodyFatInfo.bmi = measureInfo.bodyMassIndex.toFloat()
        } catch (e: Exception) {
            // do nothing
            Log.e(logTag, "bmi error")
        }
        try {
            bodyFatInfo.weight = measureInfo.weight.toFloat()
        } catch (e: Exception) {
            // do nothing
            Log.e(logTag, "weight error")
        }
        try {
            bodyFatInfo.bodyFat = measureInfo.bodyFat.toFloat()
        } catch (e: Exception) {
            // do nothing
            Log.e(logTag, "bodyFat error")
        }
        try {
            bodyFatInfo.bodyAge = measureInfo.bodyAge
        } catch (e: Exception) {
            // do nothing
            Log.e(logTag, "metabolicAge error")
        }
        try {
            bodyFatInfo.visceralFat = measureInfo.visceralFat.toFloat()
        } catch (e: Exception) {
            // do nothing
            Log.e(logTag, "visceralFat error")
        }
        try {
            bodyFatInfo.bmr = measureInfo.basalMetabolicRate.toInt()
        } catch (e: Exception) {
            // do nothing
            Log.e(logTag, "bmr error")
        }
        try {
            bodyMuscleValue = measureInfo.muscleMass.toFloat()
            bodyFatInfo.bodyMuscle = bodyMuscleValue
        } catch (e: Exception) {
            // do nothing
            Log.e(logTag, "bodyMuscle error")
        }
        try {
            waterValue = measureInfo.bodyWater.toFloat()
            bodyFatInfo.bodyWater = waterValue
        } catch (e: Exception) {
            // do nothing
            Log.e(logTag, "bodyWater error")
        }
        try {
            boneValue = measureInfo.boneMass.toFloat()
            bodyFatInfo.bodyBone = boneValue
        } catch (e: Exception) {
            // do nothing
            Log.e(logTag, "bodyBone error")
        }
        // error check
        if (measureInfo.bodyMassIndex == "Error" || measureInfo.weight == "Error") {
            // an abnormality in the measurements
        } else {
            // Convert to special data type
            val data = MeasureManualDataToStore(bodyFatInfo, measureInfo.date, 1,
                                                bonus!!.age.toInt(), bonus!!.height.toFloat(), MeasureType.TANITA.code.toInt())

            // Only results without "Error" in BMI or weight reach this save; each save is followed
            // by AppUtils.refreshMeasure.
            PhysiologicalInfoResolver().saveMeasureData(this, data, 1)
            // Update database
            AppUtils.refreshBodyRecords(this)
        }
    }

//endregion "測定系"

//region "BLE送信系"
    /**
     * Start pairing
     */
    private fun startPairing() {
        // Scanning starts only when Bluetooth is on and bleManager.state equals 1; otherwise
        // nothing happens beyond any dialog ensureBluetoothEnabled showed.
        if (ensureBluetoothEnabled()) {
            if (bleManager.state == 1) {
                bleManager.startScan(pairingMode)
                pairingState = TntSettings.PairingState.ButtonStartPairing
            }
        }
    }

    /**
     * Connect peripheral
     */
    private fun connectDevice() {
        // Connects with the manager's uuid and records the same uuid in settings; it is reached
        // from onUserInfoResult.
        if (isPeripheralConnected()) {
            val uuid = bleManager.uuid
            peripheral.connect(uuid)
            settings.setUuid(uuid)
        }
    }

    /**
     * Output device specific data
     */
    private fun sendSettings(aInfo: UserInfo, aNo: Int) {
        // Writes the UserInfo to slot aNo on the device; the reply comes back through
        // peripheralCallback.
        if (isPeripheralConnected()) {
            peripheral.sendSettings(aInfo, aNo)
        }
    }
//endregion "BLE送信系"

//region "パーティクル系"
    private fun setupTitleBar() {
        // Both views are found inside the included title bar's top_bar_relate layout.
        val titleView: TextView = binding.titleBar.findViewById<RelativeLayout>(R.id.top_bar_relate)!!
            .findViewById<TextView>(R.id.main_title_txt)!!
        val backView: ImageView = binding.titleBar.findViewById<RelativeLayout>(R.id.top_bar_relate)!!
            .findViewById<ImageView>(R.id.back_img_1)!!

        // The back icon sets RESULT_CANCELED before finish so the caller receives it.
        backView.visibility = View.VISIBLE
        backView.setOnClickListener(View.OnClickListener { v: View? ->
            setResult(RESULT_CANCELED)
            finish()
        })

        titleView.text = getString(R.string.full_body_measure_title)
    }

    /**
     * Show a confirm dialog when the button is clicked
     */
    private fun showConfirmDialog(msg: String, cancel: String, callback: (DialogCallback)) {
        // Each call rewrites the shared dialog's title, message and cancel label and replaces the
        // cancel listener, so only the latest callback runs.
        dialogBinding?.titleText?.setText(getString(R.string.text_warn))
        dialogBinding?.messageText?.setText(msg)
        dialogBinding?.cancelButton?.setText(cancel)
        dialogBinding?.cancelButton?.visibility = View.VISIBLE
        // The callback runs before the dismiss and always receives a null view.
        dialogBinding?.cancelButton?.setOnClickListener { view ->
            callback.finish(null)
            this.progressDialog?.dismiss()
        }
        this.progressDialog?.show()
    }

    private fun showExitDialog() {
        // Closes any popup first; acknowledging this alert ends the screen with RESULT_CANCELED.
        this.progressDialog?.dismiss()
        AppUtils.showSingleButtonDialog(
            this,
            getString(R.string.popup_message_1),
            getString(R.string.confirm_message_5),
            getString(R.string.alert_done),
            object : DialogCallback {
                override fun finish(view: View?) {
                    this@TanitaActivity.setResult(Activity.RESULT_CANCELED)
                    this@TanitaActivity.finish()
                }
            }
        )
    }

    /**
     * Show an error dialog
     */
    private fun showErrorDialog(errorMsg: String) {
        // Suppressed after completion so late disconnects or errors cannot override the success
        // flow.
        if (finished) {
            return
        }

        this.progressDialog?.dismiss()
        // errorMsg is formatted into confirm_message_1, and the alert's button always finishes
        // with RESULT_CANCELED.
        AppUtils.showSingleButtonDialog(
            this,
            getString(R.string.popup_message_1),
            getString(R.string.confirm_message_1, errorMsg),
            getString(R.string.alert_done),
            object : DialogCallback {
                override fun finish(view: View?) {
                    this@TanitaActivity.setResult(Activity.RESULT_CANCELED)
                    this@TanitaActivity.finish()
                }
            }
        )
    }

    private fun showMeasureError(errorMsg: String) {
        // Does not check finished. Acknowledging it clears results, resets and saves settings, and
        // shows the content view, while the activity stays open.
        this.progressDialog?.dismiss()
        AppUtils.showSingleButtonDialog(
            this,
            getString(R.string.popup_message_1),
            getString(R.string.wait_message_6, errorMsg),
            getString(R.string.alert_done),
            object : DialogCallback {
                override fun finish(view: View?) {
                    measureResults.clear()
                    resetSettings()

                    showContent()
                }
            }
        )
    }

    /**
     * Stop scanning for BLE devices
     */
    private fun stopScanning() {
        // Only stops the scan and clears connected; pairingState and any connected peripheral are
        // left as they are.
        bleManager.stopScan()

        connected = false
    }
//endregion "パーティクル系"
}
