/*
 * Shows the app's permissions as a list and lets the user request each one by tapping its row.
 * onCreate fills a RecyclerView from ToastHelper.getPermissionItems. A tapped row comes back
 * through onItemClick to clickPermission, which picks a PermissionManager or ExtraPermissionHelper
 * request from the row position and the SDK level. The system's answer arrives in
 * onRequestPermissionsResult: a grant shows a toast, and a denial either asks again or offers a
 * dialog that opens the app's settings page. After that answer, and in onResume, the list is
 * rebuilt so it shows current states, and each rebuild marks the result RESULT_OK.
 */
package com.peltevo.joiisports.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.peltevo.joiisports.R
import com.peltevo.joiisports.adapter.PermissionSettingsListAdapter
import com.peltevo.joiisports.manager.PermissionManager
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity
import databinding.ActivityPermissionSettingsBinding
import helper.ToastHelper
import permission.ExtraPermissionHelper

/**
 * Registers itself with the adapter in onCreate, so row taps reach onItemClick with the tapped
 * position.
 */
class PermissionSettingsActivity :SecurityBaseAppCompatActivity(),
    PermissionSettingsListAdapter.OnItemClickListener {
    private val tag = PermissionSettingsActivity::class.java.simpleName
    private lateinit var binding: ActivityPermissionSettingsBinding
    /**
     * Reassigned on every refresh. After the first fill, new rows reach the adapter through
     * clearItems and addItems, not through the list passed to the adapter's constructor.
     */
    private var permissionItems = arrayListOf<PermissionSettingsListAdapter.PermissionData>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPermissionSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.titleText.text = getString(R.string.permission_settings)
        // The shared toolbar's back button is made visible here and closes the screen with
        // RESULT_OK rather than a cancelled result.
        binding.toolbar.backButton.visibility = View.VISIBLE
        binding.toolbar.backButton.setOnClickListener {
            finishWithResult(it)
        }
        permissionItems = ToastHelper.getPermissionItems(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // A vertical divider uses the app's own drawable in place of the default list divider.
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = resources.getDrawable(R.drawable.divider_recyclerview)
        dividerItemDecoration.setDrawable(drawable)
        binding.recyclerView.addItemDecoration(dividerItemDecoration)
        // The adapter must be set before the next line, because that line casts
        // binding.recyclerView.adapter to register the click listener.
        binding.recyclerView.adapter = PermissionSettingsListAdapter(permissionItems)
        (binding.recyclerView.adapter as PermissionSettingsListAdapter).setRecyclerViewOnItemClickListener(this)
    }

    override fun onItemClick(position: Int) {
        clickPermission(position)
    }

    private fun clickPermission(position: Int) {
        Log.d(tag, "clickPermission:$position")
        // Row positions mean different permissions on each SDK band, so each branch must follow
        // the row order that getPermissionItems produces for that band. A position outside a
        // branch's range matches no case and does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                /** 0:Notification
                1:Location
                2:Camera
                3:ACTIVITY_RECOGNITION
                4:Bluetooth
                5:Storage
                6:Microphone**/
            when(position){

                // From Android 13 the notification row comes first, shifting every other
                // permission down by one. For example, position 3 is activity recognition here but
                // Bluetooth in the Android 12 branch.
                0 ->{
                    PermissionManager.getInstance().requestNotification(this)
                }
                1 ->{
                    PermissionManager.getInstance().requestLocation(this,this,true)
                }
                2 ->{
                    PermissionManager.getInstance().requestCamera(this,false)
                }
                3 ->{
                    PermissionManager.getInstance().requestActivityRecognition(this)
                }
                4 ->{
                    PermissionManager.getInstance().requestBluetooth(this)
                }
                5 ->{
                    PermissionManager.getInstance().requestStorage(this)
                }
                6 ->{
                    ExtraPermissionHelper.requestMicrophone(this,false)

                }
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            // Android 12 uses the same six-row mapping as the Android 10 branch below, with
            // location at 0 and microphone at 5.
            when (position) {
                0 -> {
                    PermissionManager.getInstance().requestLocation(this, this, true)
                }

                1 -> {
                    PermissionManager.getInstance().requestCamera(this, false)
                }

                2 -> {
                    PermissionManager.getInstance().requestActivityRecognition(this)
                }

                3 -> {
                    PermissionManager.getInstance().requestBluetooth(this)
                }

                4 -> {
                    PermissionManager.getInstance().requestStorage(this)
                }

                5 -> {
                    ExtraPermissionHelper.requestMicrophone(this, false)
                }

            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            when (position) {
                0 -> {
                    PermissionManager.getInstance().requestLocation(this, this, true)
                }
                1 -> {
                    PermissionManager.getInstance().requestCamera(this, false)
                }
                2 -> {
                    PermissionManager.getInstance().requestActivityRecognition(this)
                }
                3 -> {
                    PermissionManager.getInstance().requestBluetooth(this)
                }
                4 -> {
                    PermissionManager.getInstance().requestStorage(this)
                }
                5 -> {
                    ExtraPermissionHelper.requestMicrophone(this, false)
                }
            }

        } else {

            // Below Android 10 there is no activity recognition row. Bluetooth moves to 2, storage
            // to 3 and microphone to 4, and position 5 does nothing.
            when (position) {
                0 -> {
                    PermissionManager.getInstance().requestLocation(this, this, true)
                }
                1 -> {
                    PermissionManager.getInstance().requestCamera(this, false)
                }
                2 -> {
                    PermissionManager.getInstance().requestBluetooth(this)
                }
                3 -> {
                    PermissionManager.getInstance().requestStorage(this)
                }
                4 -> {
                    ExtraPermissionHelper.requestMicrophone(this, false)
                }
            }
        }
    }

    /**
     * This is the only path in this class that calls finish(). It sets RESULT_OK first, so the
     * caller sees success when the user leaves through the toolbar button.
     */
    private fun finishWithResult(view: View) {
        setResult(Activity.RESULT_OK)
        finish()
    }


    /**
     * Rebuilds the rows from current permission states. It runs after returning from the settings
     * page (via onResume) and after every permission answer.
     */
    private fun refreshPermissionList() {
        permissionItems = ToastHelper.getPermissionItems(this)
        // The adapter is set in onCreate, which runs before onResume, so this check only guards
        // against refresh running without an adapter.
        if (binding.recyclerView.adapter != null) {
            (binding.recyclerView.adapter as PermissionSettingsListAdapter).clearItems()
            (binding.recyclerView.adapter as PermissionSettingsListAdapter).addItems(permissionItems)
            (binding.recyclerView.adapter as PermissionSettingsListAdapter).notifyDataSetChanged()
        }
        // Every refresh marks the result OK, so the caller gets RESULT_OK even if the user leaves
        // by the system back key.
        setResult(RESULT_OK)
    }

    override fun onResume() {
        super.onResume()
        refreshPermissionList()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // These codes must match the ones the request helpers pass to the system. An unmatched
        // code skips every branch and only reaches the refresh at the end.
        when (requestCode) {
            // location
            1 -> {
                // An empty grantResults, which the system gives when a request is interrupted,
                // counts as a denial here.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a grant, requestLocation is called again and the toast appears only
                    // when it returns true.
                    val isRecordStart = PermissionManager().requestLocation(this,this,true)
                    if (isRecordStart) {
                        ToastHelper.showToast(this, "已允許位置權限")
                    }
                }else{
                    // Rationale is true when the user denied once but can still be prompted, so
                    // the request is repeated. After a denial, false means the system prompt will
                    // not appear again, so only the settings page can grant the permission.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) {
                        PermissionManager().requestLocation(this,this,true)
                    }else{
                        //使用者選中再也不問
                        AppUtils.showSettingsDialog(
                            this,
                            getString(R.string.dialog_location),
                            getString(R.string.dialog_location_message),
                            getString(R.string.str_setting),
                            object : DialogCallback {

                                override fun finish(responsor: View) {
                                    // Opens the system's details page for this app, where the user
                                    // can switch the permission on by hand.
                                    val intent =
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    // NEW_TASK makes the settings page start in its own task
                                    // rather than on top of this screen's back stack.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    // The "package" URI with this app's package name selects which
                                    // app's details page opens.
                                    val uri = Uri.fromParts("package", packageName, null)
                                    intent.data = uri
                                    startActivity(intent)
                                }
                            }
                        )
                    }

                }
            }

            // camera
            4, 10 -> {
                // Codes 4 and 10 are handled alike. There is no rationale check, so any camera
                // denial goes straight to the settings dialog.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastHelper.showToast(this, "已允許照相權限")
                } else {
                    AppUtils.showSettingsDialog(this,
                        getString(R.string.dialog_cemera),
                        getString(R.string.dialog_perrmission_message,getString(R.string.proj_name)),
                        getString(R.string.str_setting),
                        object : DialogCallback {
                            override fun finish(responsor: View) {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                startActivity(intent)
                            }
                        }
                    )
                }
            }

            // bluetooth
            6 ->
            {
                // Code 6 checks only the first result; any denial shows the Bluetooth settings
                // dialog.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastHelper.showToast(this, "已允許藍牙權限")
                } else {
                    AppUtils.showSettingsDialog(this,
                        getString(R.string.dialog_ble),
                        getString(R.string.dialog_ble_message,getString(R.string.proj_name)),
                        getString(R.string.str_setting),
                        object : DialogCallback {
                            override fun finish(responsor: View) {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                startActivity(intent)
                            }
                        }
                    )
                }
            }
            // bluetooth and nearby devices
            2 -> {

                // This stays false unless every needed result is granted, so an empty result array
                // also leads to the dialog.
                var granted = false
                if (grantResults.isNotEmpty()) {
                    // From Android 12 this request expects three results, and all three must be
                    // granted. Below 12 only the first result is checked.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                            ToastHelper.showToast(this, "已允許藍牙及鄰近裝置權限")
                            granted = true
                        }

                    } else {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            ToastHelper.showToast(this, "已允許藍牙權限")
                            granted = true
                        }
                    }
                }
                if (!granted) {
                    AppUtils.showSettingsDialog(this,
                        getString(R.string.dialog_bluetooth),
                        getString(R.string.dialog_bluetooth_message),
                        getString(R.string.str_setting),
                        object : DialogCallback {
                            override fun finish(responsor: View) {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                startActivity(intent)
                            }
                        }
                    )
                }
            }

            // storage
            5 -> {
                // A storage denial always shows the settings dialog. It does not ask again first.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastHelper.showToast(this, "儲存空間權限存取")
                } else {
                    AppUtils.showSettingsDialog(this,
                        getString(R.string.dialog_storage_title),
                        getString(R.string.dialog_storage_message, getString(R.string.proj_name)),
                        getString(R.string.str_setting),
                        object : DialogCallback {
                            override fun finish(responsor: View) {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                startActivity(intent)
                            }
                        }
                    )
                }
            }
            // activity recognition
            8 -> {
                // Handled like location: a grant re-calls the request and toasts only on a true
                // return, and a denial either re-asks or offers settings.
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    val isRecordStart = PermissionManager().requestActivityRecognition(
                        this
                    )
                    if (isRecordStart) {
                        ToastHelper.showToast(this, "已允許體能活動權限")
                    }
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.ACTIVITY_RECOGNITION
                        )
                    ) {
                        // The rationale path requests again and still toasts if the call reports
                        // success.
                        val isRecordStart = PermissionManager().requestActivityRecognition(
                            this
                        )
                        if (isRecordStart) {
                            ToastHelper.showToast(this, "已允許體能活動權限")
                        }
                    } else {
                        //使用者選中再也不問
                        AppUtils.showSettingsDialog(this,
                            getString(R.string.dialog_activity),
                            getString(R.string.dialog_activity_message,getString(R.string.proj_name)),
                            getString(R.string.str_setting),
                            object : DialogCallback {
                                override fun finish(responsor: View) {
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    val uri = Uri.fromParts("package", packageName, null)
                                    intent.data = uri
                                    startActivity(intent)
                                }
                            }
                        )
                    }
                }
            }
            // notification
            13 -> {
                // A grant only toasts. A denial re-asks or offers settings, depending on the
                // notification rationale.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastHelper.showToast(this, "已允許通知權限")
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    ) {
                        //彈窗再次詢問
                        val isRecordStart = PermissionManager().requestNotification(
                            this
                        )
                        // A toast is shown only when requestNotification reports success straight
                        // away.
                        if (isRecordStart) {
                            ToastHelper.showToast(this, "已允許通知權限")
                        }
                    } else {
                        //使用者選中再也不問
                        AppUtils.showSettingsDialog(this,
                            getString(R.string.fcm_permission_title),
                            getString(R.string.fcm_permission_desc),
                            getString(R.string.str_setting),
                            object : DialogCallback {
                                override fun finish(responsor: View) {
                                    val intent =
                                        Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                        )
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    val uri =
                                        Uri.fromParts("package",
                                            packageName,
                                            null
                                        )
                                    intent.data = uri
                                    startActivity(intent)
                                }
                            }
                        )
                    }
                }
            }
            // microphone
            12 -> {
                // A denial calls requestMicrophone with true, where clickPermission passes false.
                // There is no settings dialog in this branch.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastHelper.showToast(this, "允許麥克風權限存取")
                } else {
                    ExtraPermissionHelper.requestMicrophone(this, true)
                }
            }
        }
        // Runs for every request code, matched or not, so the rows show the state after the
        // prompt.
        refreshPermissionList()
    }}
