/*
 * Wraps a BLE manager so a screen can scan for devices, connect, send commands and walk the user
 * through reconciling their app profile with values a device reports. Scan events go out through
 * deviceInfoResult, command replies through result. validateProfile starts a chain that runs
 * height, then checkGender, then checkBirthday. Each step may show a confirm dialog and push a
 * change to the server before calling the next step. Every path through the chain ends by setting
 * birthdayFlag to true. initBle must run first: until then bleManager is null and every BLE call
 * silently does nothing.
 */
package com.peltevo.joiisports.bodydashboard.fora

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peltevo.bluetooth.pojo.ForaPackageOperation
import com.peltevo.healthcenter.enums.api.Gender
import com.peltevo.joiisports.R
import com.peltevo.joiisports.manager.AccountManager
import com.peltevo.joiisports.pojo.ExerciseHeartRate
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.resolver.ProfileResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import connection.BleConnectionListener
import blelistener.BleDataListener
import blelistener.BleErrorListener
import bleconnection.GeneralBleErrorListener
import scanner.ScanCallback
import blemanager.BleManager
import bledevice.BleDeviceInfo2
import helper.ToastHelper
import java.util.Calendar
import java.util.Date

class ForaViewModel() : ViewModel() {
    /**
     * Stays null until initBle; all uses go through ?. so calls made earlier are dropped without
     * error.
     */
    private var bleManager: BleManager? = null
    val TAG = ForaViewModel::class.java.simpleName
    /**
     * Carries scan events: the info is non-null only with NEW_DEVICE, and every other status pairs
     * with null.
     */
    val deviceInfoResult: MutableLiveData<BleDeviceInfoResult> = MutableLiveData<BleDeviceInfoResult>()

    /**
     * Becomes true once the validation chain finishes along any path, whether or not the server
     * updates succeeded.
     */
    val birthdayFlag: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    /**
     * Holds the latest reply from sendCommand; typed Any because the BLE manager's payload type
     * varies per command.
     */
    val result: MutableLiveData<Any> = MutableLiveData<Any>()

    @Keep
    data class BleDeviceInfoResult(var status: ScanStatus, var bleDeviceInfo: BleDeviceInfo2?)

    enum class ScanStatus {
        // NONE is only set by resetDeviceInfo to clear a previous event.
        NONE, NEW_DEVICE, STOP_SCAN, STOP_TIMEOUT_SCAN, ERROR
    }

    fun initBle(context: Context) {
        bleManager = BleManager(context)
    }

    fun connect(
        tryReconnect: Boolean,
        deviceAddress: String,
        timeoutInSec: Int,
        connectionListener: BleConnectionListener,
        generalBleErrorOnErrorListener: GeneralBleErrorListener
    ) {
        bleManager?.connect(tryReconnect, deviceAddress, timeoutInSec, connectionListener, generalBleErrorOnErrorListener)
    }

    fun sendCommand(commandId: Byte, userProfile: Any?) {
        // Matches the raw byte against each Command's value(); an unknown id yields null and
        // nothing is sent.
        val cmd: ForaPackageOperation.Command? = ForaPackageOperation.Command.values().firstOrNull { it.value() == commandId }
        if (cmd != null) {
            bleManager?.send(cmd, userProfile, object : BleDataListener() {
                override fun onData(data: Any?) {
                    Log.d(TAG, "data:$data")
                    // Each reply overwrites the previous value, so observers may see only the last
                    // of several quick replies.
                    result.value = data
                }
            }, object : BleErrorListener() {
                override fun onError(message: Any?) {
                    // Errors of a single command are ignored
                }

            })

        }

    }

    /**
     * Last step of the chain. Only a missing birthday or the default one is replaced, with one
     * computed from the reported age.
     */
    private fun checkBirthday(
        context: Context,
        profile: ExerciseHeartRate,
        weight: Float,

        age: Int,
        genderCode: Gender,
    ) {
        val appProfile = GlobalPojoFunction.getProfile(context)

        val defDate = AppUtils.toDate(AppUtils.parseDate("1975-01-01"))
        val defCal = Calendar.getInstance()
        defCal.time = AppUtils.startOfDay(defDate)
        val today = Calendar.getInstance()
        // Only the year of today is used, to turn the age into a birth year.
        today.time = AppUtils.startOfDay(Date())
        Log.d(TAG, "app birthday:${appProfile.birthday} today.year = ${today.get(Calendar.YEAR)} foraAge = $age")
        // A birthday set by the user is kept; only the default one is replaced by the age from the scale
        if (appProfile.birthday != null && appProfile.birthday != "1975-01-01") {
            birthdayFlag.value = true
            return
        }

        // Birth year is current year minus age, fixed to January 1st; for example, an age of 30
        // gives the current year minus 30, followed by "-01-01".
        val birthday = "${today.get(Calendar.YEAR) - age}-01-01"
        Log.d(TAG, "checkAge modifyBirthday = $birthday foraAge = $age finalWeight = $weight finalGender = $genderCode")
        appProfile.birthday = birthday
        // The network call runs on IO; the profile writes and LiveData update happen back on Main,
        // where setValue is allowed.
        viewModelScope.launch(Dispatchers.IO) {
            val response = AccountManager.getInstance().updateUserPhysical(context,
                GlobalPojoFunction.getProfile(context).also { it.weight = weight; it.gender = genderCode; it.birthday = birthday })
            withContext(Dispatchers.Main) {
                if (response.isSuccess) {
                    // The profile is stored globally, in the account store and through the
                    // resolver only when the server accepted the change.
                    GlobalPojoFunction.setProfile(appProfile)
                    AccountManager.saveProfile(context, appProfile)
                    ProfileResolver().saveProfile(context, appProfile)
                    // The cast requires the caller's context to be an Activity, otherwise it
                    // throws ClassCastException.
                    ToastHelper.showToast(context as Activity, context.getString(R.string.toast_sync_in_background))
                }
                birthdayFlag.value = true
            }
        }
    }

    /**
     * Builds the gender mismatch message; any gender other than F is labelled male in the text.
     */
    private fun confirm(
        context: Context,
        appGender: Gender,
        foraGender: Gender,
        listener: DialogCallback,
        cancelListener: DialogCallback?
    ) {
        val appGenderStr = if (appGender == Gender.F) context.getString(R.string.female) else context.getString(R.string.male)
        val foraGenderStr = if (foraGender == Gender.F) context.getString(R.string.female) else context.getString(R.string.male)
        val message = context.getString(R.string.dialog_fora_gender_no_match, appGenderStr, foraGenderStr)
        AppUtils.showConfirmDialog(
            context,
            context.getString(R.string.hint),
            message,
            context.getString(R.string.confirm),
            context.getString(R.string.cancel),
            listener,
            cancelListener
        )

    }


    /**
     * Second step. On a mismatch, confirming adopts the device gender and cancelling keeps the app
     * gender; either way checkBirthday runs next with the chosen gender.
     */
    private fun checkGender(
        context: Context,
        profile: ExerciseHeartRate,
        weight: Float,
        genderCode: Gender,
        age: Int
    ) {
        if (profile.gender != genderCode) {
            confirm(context, profile.gender, genderCode, object : DialogCallback {
                override fun finish(responsor: View) {
                    CoroutineScope(Dispatchers.IO).launch {
                        Log.d(TAG, "updateUserGender foraGender = $genderCode")
                        val response = AccountManager.getInstance().updateUserPhysical(context,
                            GlobalPojoFunction.getProfile(context).also { it.gender = genderCode })
                        withContext(Dispatchers.Main) {
                            if (response.isSuccess) {
                                val appProfile = GlobalPojoFunction.getProfile(context)
                                appProfile.gender = genderCode
                                GlobalPojoFunction.setProfile(appProfile)
                                AccountManager.saveProfile(context, appProfile)
                                ProfileResolver().saveProfile(context, appProfile)
                                ToastHelper.showToast(context as Activity, context.getString(R.string.toast_sync_in_background))
                            }
                            // Runs after the server call whether it succeeded or not, passing the
                            // device gender even if the update failed.
                            checkBirthday(context, profile, weight, age, genderCode)
                        }
                    }
                }
            }, object : DialogCallback {
                override fun finish(responsor: View) {

                    checkBirthday(context, profile, weight, age, profile.gender)

                }
            })
        } else {
            checkBirthday(context, profile, weight, age, profile.gender)
        }
    }

    /**
     * Heights are shown through Float.toString, so 170f appears as "170.0".
     */
    private fun confirmHeightNoMatch(context: Context, appHeight: Float, foraHeight: Float, listener: DialogCallback, cancelListener: DialogCallback?) {
        val message = context.getString(R.string.dialog_fora_height_no_match,
                appHeight.toString(), foraHeight.toString())
        AppUtils.showConfirmDialog(
            context,
            context.getString(R.string.hint),
            message,
            context.getString(R.string.confirm),
            context.getString(R.string.cancel),
            listener,
            cancelListener
        )

    }

    /**
     * Entry point of the chain. A device height of 0 means none was reported, so the height
     * comparison is skipped and checkGender runs directly.
     */
    fun validateProfile(context: Context, userProfile: ExerciseHeartRate, foraHeight: Float, weight: Float, foraGender: Gender, age: Int) {

        if (foraHeight != 0f) {
            // Differences up to 1 are tolerated: app 170 against device 170.8 passes silently,
            // while 171.5 gives 1.5 and opens the dialog.
            if (Math.abs(userProfile.height - foraHeight) > 1) {
                confirmHeightNoMatch(context, userProfile.height, foraHeight, object : DialogCallback {
                    override fun finish(responsor: View) {

                        CoroutineScope(Dispatchers.IO).launch {

                            val response = AccountManager.getInstance().updateUserPhysical(context,
                                GlobalPojoFunction.getProfile(context).also { it.height = foraHeight })
                            withContext(Dispatchers.Main) {
                                // Unlike the gender and birthday steps, the local profile takes
                                // the device height regardless of the server response; only the
                                // toast depends on success.
                                val appProfile = GlobalPojoFunction.getProfile(context)
                                appProfile.height = foraHeight
                                GlobalPojoFunction.setProfile(appProfile)
                                AccountManager.saveProfile(context, appProfile)
                                ProfileResolver().saveProfile(context, appProfile)

                                if (response.isSuccess) {
                                    ToastHelper.showToast(context as Activity, context.getString(R.string.toast_sync_in_background))
                                }
                                checkGender(context, userProfile, weight, foraGender, age)
                            }
                        }
                    }

                }, object : DialogCallback {
                    override fun finish(responsor: View) {
                        // Cancelling keeps the app height and still continues to the gender step.
                        checkGender(context, userProfile, weight, foraGender, age)
                    }
                })
            } else {
                checkGender(context, userProfile, weight, foraGender, age)
            }
        } else {
            checkGender(context, userProfile, weight, foraGender, age)
        }
    }

    fun startScan() {
        // The seen list is created per call, so duplicates are filtered within one scan only.
        val devices = mutableListOf<BleDeviceInfo2>()
        bleManager?.startScan(10000, object : ScanCallback {
            override fun onDeviceFound(bleDeviceInfo: BleDeviceInfo2) {
                // Each device is reported only once per scan
                devices.forEach {
                    if (it.address == bleDeviceInfo.address) {
                        // This return leaves onDeviceFound itself because forEach is inline, so a
                        // repeated address posts nothing.
                        return
                    }
                }
                devices.add(bleDeviceInfo)
                deviceInfoResult.value = BleDeviceInfoResult(ScanStatus.NEW_DEVICE, bleDeviceInfo)
            }

            override fun onScanStop() {
                // A normal stop and a timeout are reported as different statuses so observers can
                // tell them apart.
                deviceInfoResult.value = BleDeviceInfoResult(ScanStatus.STOP_SCAN, null)
            }

            override fun onScanError() {
                deviceInfoResult.value = BleDeviceInfoResult(ScanStatus.ERROR, null)
            }

            override fun onScanTimeout() {
                deviceInfoResult.value = BleDeviceInfoResult(ScanStatus.STOP_TIMEOUT_SCAN, null)
            }

        })
    }

    /**
     * Lets observers drop a stale scan event, for example before a new scan begins.
     */
    fun resetDeviceInfo() {
        deviceInfoResult.value = BleDeviceInfoResult(ScanStatus.NONE, null)
    }

    fun stopScan() {
        // Ends a running scan early; the listener's own callbacks report the resulting status.
        bleManager?.stopScan()
    }
}
