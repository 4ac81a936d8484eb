/*
 * Starts the Health SDK for any activity that extends this class, once Bluetooth permissions (fine
 * location before Android 12) are granted. onStart registers the shared service receiver when
 * permissions are already granted, then launches ensurePermissions, which either asks for the
 * missing ones or calls initializeSdk. A permission result, or a return from the app settings
 * screen, leads back to the same steps: register the receiver once, then run initializeSdk on the
 * IO dispatcher. initializeSdk restarts the SDK, or configures and initializes it, then calls the
 * subclass's setComposeContent on the UI thread. onStop undoes this by unregistering the receiver and,
 * in the last started activity, stopping the SDK while HealthSdkControl.isInitialized() is true and
 * clearing the activity provider it gave HealthSdkSettings.setActivityProvider.
 */
package com.garmin.garminhealth

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.garmin.garminhealth.util.GarminHealthServiceReceiver
import com.garmin.health.HealthDeviceManager
import com.garmin.health.GarminLogger
import com.garmin.health.LogLevel
import com.garmin.health.PairedDeviceAccess
import com.garmin.health.HealthSdkSettings
import com.garmin.health.HealthSdkControl
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import errorview.ErrorScreen
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sdk.ApiBase
import sdk.BleDeviceManager
import sdk.SdkInitializer
import theme.AppTheme
import helper.ToastHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A base activity to provide a runner for the Health SDK.
 */
abstract class BaseGarminHealthActivity : ComponentActivity() {

    /**
     * Set to true at every registration and cleared in onStop; ensurePermissions,
     * onRequestPermissionsResult and onResume register only while it is false, and onStop
     * unregisters only while it is true.
     */
    private var isReceiverRegistered = false
    /**
     * Set just before the settings screen opens from the denial dialog, so the next onResume
     * rechecks permissions once.
     */
    private var permissionsPendingFromSettings = false
    /**
     * True while initializeSdk is running, so only one initialization runs at a time.
     */
    private val initInProgress = AtomicBoolean(false)

    companion object {
        private val TAG = BaseGarminHealthActivity::class.java.simpleName
        /**
         * Number of started instances; only the last one to stop stops the SDK.
         */
        private var startedCount = 0
        /**
         * The receiver lives in the companion object, so every instance of every subclass
         * registers and unregisters the same object.
         */
        private val receiver = GarminHealthServiceReceiver()
    }

    /**
     * Returns list of required permissions based on Android API level
     */
    private fun getRequiredPermissions(): Array<String> {
        // The list depends on the API level: on API 31+ the two Bluetooth permissions replace fine
        // location, and API 33+ adds notifications. An API 33 device therefore asks for three
        // permissions and an API 30 device for one.
        val permissions = mutableListOf<String>()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+ (API 31+)
            permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            // Android 11 and below
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        // Notifications permission for Health SDK (Android 13+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }

        return permissions.toTypedArray()
    }

    /**
     * Ensures all permissions are granted and initializes the SDK
     */
    private suspend fun ensurePermissions() {
        // Request required permissions first
        val requiredPermissions = getRequiredPermissions()
        // Only permissions not yet granted are requested; an empty list means every entry from
        // getRequiredPermissions is granted.
        val missingPermissions = requiredPermissions.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }

        // When something is missing, the method returns right after the request and initializeSdk
        // is not called here; the flow continues in onRequestPermissionsResult under request code
        // 2.
        if (missingPermissions.isNotEmpty()) {
            // Request missing permissions
            ActivityCompat.requestPermissions(
                this,
                missingPermissions.toTypedArray(),
                2
            )
        } else {
            // All permissions granted, register receiver and start SDK directly
            withContext(Dispatchers.Main) {
                // When onStart has already registered, it set the flag before launching this
                // coroutine, so this block is skipped then.
                if (!isReceiverRegistered) {
                    // Register receiver for SDK initialization
                    ContextCompat.registerReceiver(
                        this@BaseGarminHealthActivity,
                        receiver,
                        GarminHealthServiceReceiver.getServiceFilter(),
                        ContextCompat.RECEIVER_EXPORTED
                    )
                    // HealthSdkSettings.setActivityProvider gets a lambda that returns this
                    // activity; onStop passes null to it.
                    HealthSdkSettings.setActivityProvider { this@BaseGarminHealthActivity }
                    isReceiverRegistered = true
                }
            }
            // initializeSdk runs in the caller's context, which from onStart is lifecycleScope's
            // main dispatcher; its await calls suspend and do not block.
            initializeSdk()
        }
    }

    /**
     * Initializes the Health SDK configuration
     */
    private fun configureSdk() {
        // Configure SDK settings
        HealthSdkSettings.q(false)
        HealthSdkSettings.setPairedDeviceAccess(PairedDeviceAccess.SELF_ONLY)
        HealthSdkSettings.k(10)
        HealthSdkSettings.n(true)
        HealthSdkSettings.m(false)
        HealthSdkSettings.p(false)
        HealthSdkSettings.o(true)

        // Set log level for debugging (optional)
        GarminLogger.setLogLevel(LogLevel.DEBUG)
    }

    /**
     * Failures whose cause chain looks permission-related, while a Bluetooth or location permission
     * is missing, start a new request with code 2 for the full list, which leads back to
     * onRequestPermissionsResult. Any other failure replaces the
     * screen with ErrorScreen. Both branches go through runOnUiThread because initializeSdk
     * usually runs on the IO dispatcher.
     */
    private fun handleInitError(t: Throwable) {
        Log.e(TAG, "Garmin SDK initialization failed: ${t.message}", t)
        val corePermissionsGranted = getRequiredPermissions()
            .filter { it != Manifest.permission.POST_NOTIFICATIONS }
            .all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
        if (isPermissionIssue(t) && !corePermissionsGranted) {
            Log.w(TAG, "SDK initialization failed due to permission issue, requesting permissions again")
            runOnUiThread {
                ActivityCompat.requestPermissions(
                    this,
                    getRequiredPermissions(),
                    2
                )
            }
        } else {
            runOnUiThread {
                errorContent(t)
            }
        }
    }

    /**
     * Returns whether the SDK reported success. When HealthSdkControl.isInitialized() is true it
     * restarts through HealthSdkControl.restart; otherwise it runs configureSdk and
     * SdkInitializer.initialize. In both cases setComposeContent is posted to the UI thread
     * whenever the awaited future completes without throwing, even when the result is false. Any
     * exception but a cancellation goes to handleInitError, and the method returns false, as it
     * does at once while another initialization is running.
     */
    private suspend fun initializeSdk() : Boolean {
        if (!initInProgress.compareAndSet(false, true)) return false
        val initialized = try { if (HealthSdkControl.isInitialized()) {
            // SDK already started
            runCatching {
                // Restart the SDK
                val result = HealthSdkControl.restart(this).await()
                Log.i(TAG, "SDK restart result: $result")
                if (result == true) {
                    Log.i(TAG, "Successful restart of SDK.")
                } else {
                    Log.w(TAG, "SDK restart returned false")
                }
                runOnUiThread {
                    setComposeContent()
                }
                result
            }.getOrElse { t ->
                if (t is CancellationException) throw t
                handleInitError(t)
                false
            }
        } else {
            // Configure SDK settings
            configureSdk()
            // On this branch configureSdk has already applied the HealthSdkSettings settings and
            // the log level; the restart branch above skips them.
            runCatching {
                val result = SdkInitializer.initialize(
                    this
                ).await()
                Log.i(TAG, "SDK initialization result: $result")

                if (result == true) {
                    Log.i(TAG, "Successful initialization of SDK.")
                } else {
                    Log.w(TAG, "SDK initialization returned false")
                }
                runOnUiThread {
                    setComposeContent()
                }
                result
            }.getOrElse { t ->
                if (t is CancellationException) throw t
                handleInitError(t)
                false
            }
        } } finally {
            initInProgress.set(false)
        }
        // onSdkStarted runs only after a true result, on whichever thread initializeSdk is
        // running.
        if (initialized) {
            onSdkStarted()
        }
        return initialized
    }

    /**
     * Walks the cause chain from t outward and stops at the first match. Example: a
     * RuntimeException that wraps a SecurityException returns true on the second step, and a
     * message of "Missing Permission" matches once lowercased. A null t, or a chain with no match,
     * returns false.
     */
    private fun isPermissionIssue(t: Throwable?): Boolean {
        var throwable = t
        while (throwable != null) {
            // Check for SecurityException class
            if (throwable is java.lang.SecurityException) {
                return true
            }
            // Check for permission-related messages
            val message = throwable.message?.lowercase() ?: ""
            if (message.contains("permission") || message.contains("securityexception")) {
                return true
            }
            throwable = throwable.cause
        }
        return false
    }


    /**
     * Called only from initializeSdk after success; onSdkStopped is its counterpart and runs in
     * onStop.
     */
    private fun onSdkStarted() {
        Log.i(TAG, "Health SDK started successfully.")

        // Notify that SDK is running
        BleDeviceManager.setConnected(true)
        ApiBase.onSdkStarted()
    }

    /**
     * Runs from onStop only while HealthSdkControl.isInitialized() is true, before
     * HealthSdkControl.stop, so the connected flag is lowered before the SDK stops.
     */
    private fun onSdkStopped() {
        Log.i(TAG, "Health SDK stopped successfully.")
        BleDeviceManager.setConnected(false)
    }

    /**
     * Event that SDK was initialized and will determine functionality of Health APIs
     */
    abstract fun setComposeContent()

    /**
     * Replaces the whole Compose content with ErrorScreen inside AppTheme. Because it calls
     * setContent it must run on the main thread, and handleInitError calls it through
     * runOnUiThread.
     */
    fun errorContent(t: Throwable) {
        setContent {
            AppTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize(),
                    // bg color
                    color = MaterialTheme.colors.background,
                    content = {
                        ErrorScreen(
                            t,
                        )
                    })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collects BleDeviceManager.connectedState on the IO dispatcher for as long as
        // lifecycleScope lives. Each emission calls addConnectionCallback or
        // removeConnectionCallback on HealthDeviceManager.provider.get() with ApiBase, but only
        // while HealthSdkControl.isInitialized() is true; emissions while it is false are ignored.
        lifecycleScope.launch(Dispatchers.IO) {
            BleDeviceManager.connectedState().collect { deviceMgrConnected ->
                if(deviceMgrConnected == true && HealthSdkControl.isInitialized()){
                    HealthDeviceManager.provider.get().addConnectionCallback(ApiBase)
                }else if(deviceMgrConnected == false && HealthSdkControl.isInitialized()){
                    HealthDeviceManager.provider.get().removeConnectionCallback(ApiBase)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only code 2 is handled; both ensurePermissions and handleInitError use it, so both
        // requests end up here.
        when (requestCode) {
            2 -> {
                // General permission request (Android version dependent)
                val allGranted = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                    ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) ==
                            PackageManager.PERMISSION_GRANTED) &&
                            (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) ==
                                    PackageManager.PERMISSION_GRANTED))
                }else{
                    (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED)
                }

                // allGranted rereads the current permission state instead of grantResults and,
                // like onStart and onResume, does not check the notification permission, so a
                // denied notification permission alone still counts as granted here.
                if (allGranted) {
                    val successMsg =
                        getString(R.string.permissions_granted_success)
                    ToastHelper.show(
                        this,
                        successMsg
                    )

                    // Register receiver and continue
                    if (!isReceiverRegistered) {
                        // Uses the same guard as ensurePermissions, so a receiver already
                        // registered by onStart is not registered twice.
                        ContextCompat.registerReceiver(
                            this,
                            receiver,
                            GarminHealthServiceReceiver.getServiceFilter(),
                            ContextCompat.RECEIVER_EXPORTED
                        )
                        HealthSdkSettings.setActivityProvider { this@BaseGarminHealthActivity }
                        isReceiverRegistered = true
                    }


                    // Initialize SDK
                    lifecycleScope.launch(Dispatchers.IO) {
                        // Launched on IO because this callback runs on the main thread;
                        // initializeSdk posts its UI work back with runOnUiThread.
                        initializeSdk()
                    }
                } else {
                    // Permission denied, show dialog to open settings
                    AppUtils.showConfirmDialog(
                        this,
                        getString(R.string.bluetooth_permission_required_message),
                        getString(R.string.root_dialog_title),
                        getString(R.string.agree),
                        getString(R.string.jump_to_settings),
                        object : DialogCallback {
                            override fun finish(responsor: View) {
                                // The flag is set before leaving, so onResume on return rechecks
                                // the permissions and can continue initialization.
                                permissionsPendingFromSettings = true
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    // FLAG_ACTIVITY_NEW_TASK opens the settings screen in its own
                                    // task, and the package Uri points it at this app's details
                                    // page.
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    data = Uri.fromParts("package", packageName, null)
                                }
                                startActivity(intent)
                            }
                        },
                        object : DialogCallback {
                            override fun finish(responsor: View) {
                                // The negative button ends the activity rather than continuing
                                // without the permissions.
                                this@BaseGarminHealthActivity.finish()
                            }
                        }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Check if we returned from settings with permissions granted
        if (permissionsPendingFromSettings) {
            // Cleared first, so the check runs once per trip to settings and not on every later
            // resume.
            permissionsPendingFromSettings = false

            val allGranted = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) ==
                        PackageManager.PERMISSION_GRANTED) &&
                        (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) ==
                                PackageManager.PERMISSION_GRANTED))
            }else{
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED)
            }

            if (allGranted) {
                Log.i(TAG, "Permissions granted from settings, initializing SDK")

                // Register receiver and initialize SDK
                if (!isReceiverRegistered) {
                    ContextCompat.registerReceiver(
                        this,
                        receiver,
                        GarminHealthServiceReceiver.getServiceFilter(),
                        ContextCompat.RECEIVER_EXPORTED
                    )
                    HealthSdkSettings.setActivityProvider { this }
                    isReceiverRegistered = true
                }

                lifecycleScope.launch(Dispatchers.IO) {
                    initializeSdk()
                }
            } else {
                // No new request or dialog starts here; only a toast is shown, so the user has to
                // act again.
                Log.w(TAG, "Permissions still not granted after returning from settings")
                val message = getString(R.string.jump_to_settings)
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onStart() {
        startedCount++
        val allGranted = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) ==
                    PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) ==
                            PackageManager.PERMISSION_GRANTED))
        }else{
            (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED)
        }

        // Registration must happen before ensurePermissions is launched below, and setting the
        // flag makes that coroutine skip its own registration.
        if (allGranted){
            // must before init SDK
            ContextCompat.registerReceiver(
                this,
                receiver,
                GarminHealthServiceReceiver.getServiceFilter(),
                ContextCompat.RECEIVER_EXPORTED
            )
            HealthSdkSettings.setActivityProvider { this }
            isReceiverRegistered = true
        }
        // Runs on every start, so each return to the foreground either requests missing
        // permissions again or brings the SDK up again.
        lifecycleScope.launch {
            ensurePermissions()
        }

        super.onStart()
    }

    override fun onStop() {
        startedCount--
        // Check if SDK is running and stop it gracefully
        if(startedCount == 0 && HealthSdkControl.isInitialized()){
            onSdkStopped()
            HealthSdkControl.stop(this)
            // Clear context
        }
        // Cleared by the last started activity even when the SDK was not running, matching the
        // HealthSdkSettings.setActivityProvider call made at each registration.
        if (startedCount == 0) HealthSdkSettings.setActivityProvider(null)
        if(isReceiverRegistered){
            // A failed unregister is only logged, and the flag is still cleared, so the next
            // onStart registers again.
            try {
                unregisterReceiver(receiver)
            } catch (e: Exception) {
                Log.w(TAG, "Failed to unregister receiver: ${e.message}")
            }
            isReceiverRegistered = false
        }

        super.onStop()
    }
}
