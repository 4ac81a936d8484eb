/*
 * Runs a location check-in screen. Once permission is confirmed, startCheckIn creates an
 * ActivityNavigator, shows a progress dialog, starts listening through the navigator, binds
 * LocationUpdatesService and prompts for GPS if it is off. The first GPS fix with a nonzero
 * coordinate is stored in the CheckInFragment's arguments and passed to updateCheckInFragment,
 * which dismisses the dialog, hands the coordinates to the fragment and stops all tracking. The
 * isReady flag gates the lifecycle callbacks that resume or pause tracking, and those callbacks
 * skip work while RunningNavigator reports a run in progress. Back navigation and permission
 * request 1000 can return to TeamDetailInfoActivity, using a team UUID held by ToastHelper.
 */
package com.peltevo.joiisports.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.location.LocationProvider
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import listener.DeviceDataListener
import listener.GpsListener
import com.peltevo.joiisports.R
import com.peltevo.joiisports.fragment.CheckInFragment
import com.peltevo.joiisports.fragment.RunningNavigator
import com.peltevo.joiisports.manager.ActivityNavigator
import com.peltevo.joiisports.manager.PermissionManager
import com.peltevo.joiisports.pojo.exercise.GpsData
import com.peltevo.joiisports.service.LocationUpdatesService
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.activity.TeamDetailInfoActivity
import dagger.hilt.android.AndroidEntryPoint
import helper.ToastHelper

@AndroidEntryPoint
class CheckInActivity : Hilt_CheckInActivity() {

    /**
     * These functions let the anonymous listener objects reach this activity's private state
     * through an explicit activity parameter; each one reads or writes the matching member.
     */
    companion object {
        private fun getLocationService(activity: CheckInActivity): LocationUpdatesService? = activity.locationService
        private fun handleGpsData(activity: CheckInActivity, data: GpsData) = activity.updateCheckInFragment(data)
        private fun setLocationService(activity: CheckInActivity, service: LocationUpdatesService?) {
            activity.locationService = service
        }
        private fun setServiceBound(activity: CheckInActivity, bound: Boolean) { activity.isServiceBound = bound }
    }
    private val tag: String = "CheckInActivity"

    /**
     * Created by startCheckIn with the saved instance state and null until then;
     * startLocationListening and stopTracking check for null, but checkLocationSettings uses it
     * with !! and relies on it already being set.
     */
    var navigator: ActivityNavigator? = null
        private set

    /**
     * Kept from onCreate so that a navigator created later in startCheckIn receives the same saved
     * state.
     */
    private var savedState: Bundle? = null

    /**
     * Whether location tracking has been started.
     */

    var isReady: Boolean = false
        private set

    /**
     * Whether onPause stopped tracking, so that onResume restarts it.
     */
    private var isTrackingPaused: Boolean = false

    /**
     * Assigned in onCreate, as a new fragment on a fresh start and from the fragment manager
     * after a recreation; the permission callback still checks isInitialized before using it.
     */
    lateinit var checkInFragment: CheckInFragment

    private var locationDialog: AlertDialog? = null

    private var progressDialog: ProgressDialog? = null

    /**
     * Set when the bound service connects and cleared when it disconnects; stopTracking uses it to
     * stop updates.
     */
    private var locationService: LocationUpdatesService? = null

    /**
     * Set to true as soon as bindService is called, before any connection arrives, so unbinding in
     * stopTracking or onStop does not depend on onServiceConnected having run.
     */
    private var isServiceBound: Boolean = false

    /**
     * On connect, the binder is cast to LocationUpdatesService.LocalBinder and the service is
     * stored. Its location updates are started and the current navigator becomes its
     * locationTracker, or null if no navigator exists yet.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder: LocationUpdatesService.LocalBinder = service as LocationUpdatesService.LocalBinder
            setLocationService(this@CheckInActivity, binder.getService())
            getLocationService(this@CheckInActivity)?.startLocationUpdates()
            getLocationService(this@CheckInActivity)?.setLocationTracker(this@CheckInActivity.navigator)
        }

        // Clearing both fields keeps stopTracking from calling into, or unbinding, a connection
        // that is gone.
        override fun onServiceDisconnected(name: ComponentName) {
            setLocationService(this@CheckInActivity, null)
            setServiceBound(this@CheckInActivity, false)
        }
    }

    /**
     * A DeviceDataListener with no behavior, passed to the navigator alongside gpsListener.
     */
    private class EmptyCheckInListener : DeviceDataListener {
        init {

        }
    }

    private val deviceDataListener: DeviceDataListener = EmptyCheckInListener()

    private val gpsListener: GpsListener = object : GpsListener {
        override fun onGpsDataUpdated(
            gpsData: GpsData,
            isResumed: Boolean,
            isRunning: Boolean,
            isAlarmUpdate: Boolean
        ) {
            // Fixes are ignored until startCheckIn or permission result 18 sets isReady. A fix at
            // exactly 0.0, 0.0 counts as no fix. For example, latitude 0.0 with longitude 121.5
            // still passes, because one nonzero coordinate is enough.
            if (isReady) {
                if (gpsData.getCurrentLatitude() != 0.0 || gpsData.getCurrentLongitude() != 0.0) {
                    // The coordinates are also written into the fragment's arguments under
                    // "latitude" and "longitude" before the fragment is updated.
                    val bundle: Bundle = Bundle()
                    bundle.putDouble("latitude", gpsData.getCurrentLatitude())
                    bundle.putDouble("longitude", gpsData.getCurrentLongitude())
                    checkInFragment.arguments = bundle
                    handleGpsData(this@CheckInActivity, gpsData)
                }
            }
        }

        override fun onProviderDisabled(provider: String) {
            // gpsStatus uses 0 here, matching the out-of-service value set in onStatusChanged.
            AppConfig.gpsStatus = 0
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            // Maps OUT_OF_SERVICE to 0, TEMPORARILY_UNAVAILABLE to 2 and AVAILABLE to 1; any other
            // status leaves gpsStatus unchanged.
            when (status) {
                LocationProvider.OUT_OF_SERVICE -> AppConfig.gpsStatus = 0
                LocationProvider.TEMPORARILY_UNAVAILABLE -> AppConfig.gpsStatus = 2
                LocationProvider.AVAILABLE -> AppConfig.gpsStatus = 1
            }
        }
    }

    /**
     * Check-in starts automatically only on a fresh launch with permission already granted. After
     * a recreation, or without permission, startCheckIn has to be reached another way, such as
     * through the permission result.
     */
    private fun checkPermissionOnCreate(savedInstanceState: Bundle?) {
        if (PermissionManager.getInstance()
                .isPermissionGranted(this@CheckInActivity) && savedInstanceState == null
        ) {
            startCheckIn()
        }
    }

    private fun checkLocationSettings() {
        // A running exercise blocks check-in with a toast. Otherwise, if the navigator reports GPS
        // disabled, a non-cancelable dialog offers to open the system location settings.
        if (RunningNavigator.isRunning(this)) {
            ToastHelper.showToast(
                this,
                "正在運動中，無法進行簽到"
            )
        } else if (!navigator!!.isGpsEnabled) {
            val dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert)
            dialogBuilder.setTitle(R.string.gps_dialog_title)
            dialogBuilder.setMessage(getString(R.string.gps_dialog_message))
            dialogBuilder.setCancelable(false)
            dialogBuilder.setPositiveButton(R.string.button_ok) { dialog, which ->
                openLocationSettings(
                    dialog,
                    which
                )
            }
            dialogBuilder.setNegativeButton(R.string.button_cancel) { dialog, which ->
                ignoreLocationDialog(
                    dialog,
                    which
                )
            }

            locationDialog = dialogBuilder.show()
        }
    }

    private fun openLocationSettings(dialog: DialogInterface, which: Int) {
        val intent: Intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Uses request code 21; this class does not override onActivityResult, so the GPS state is
        // checked again when onResume runs after returning.
        startActivityForResult(intent, 21)
    }

    private fun ignoreLocationDialog(dialog: DialogInterface, which: Int) {

    }

    /**
     * The progress dialog is dismissed first. With the fragment attached and data present,
     * longitude and then latitude go to setLocation and tracking stops, so one fix completes a
     * check-in. Otherwise a transaction on the support fragment manager is run with R.id.content
     * and checkInFragment instead.
     */
    private fun updateCheckInFragment(gpsData: GpsData?) {
        dismissProgressDialog()
        if (checkInFragment.isAdded() && gpsData != null) {
            checkInFragment.setLocation(gpsData.getCurrentLongitude(), gpsData.getCurrentLatitude())
            stopTracking()
        } else {
            val fragmentManager: FragmentManager = getSupportFragmentManager()
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.content, checkInFragment)
            transaction.commitAllowingStateLoss()
        }
    }

    private fun startLocationListening() {
        if (navigator != null) {
            // Passes 2 as the first argument along with both listeners; gpsListener is the one
            // that drives the check-in.
            navigator!!.startLocationListening(2, deviceDataListener, gpsListener)
        }
    }

    private fun isLocationAccuracyHigh(): Boolean {
        // True only when AppUtils.getLocationMode returns 2; onCreate finishes the activity for
        // any other mode.
        return AppUtils.getLocationMode(this) == 2
    }


    private fun showProgressDialog() {
        // Indeterminate and without a title; it shows the default location message until a fix
        // arrives or dismissProgressDialog runs.
        this.progressDialog = ProgressDialog.show(this, "", getString(R.string.default_location_message), true)
    }

    private fun bindLocationService() {
        if (serviceConnection != null) {
            val intent: Intent = Intent(this, LocationUpdatesService::class.java)
            // BIND_AUTO_CREATE creates the service if it is not running; the bound flag is set
            // before the connection callback fires.
            bindService(intent, serviceConnection, BIND_AUTO_CREATE)
            this.isServiceBound = true
        }
    }

    /**
     * Each step is guarded on its own, so calling this twice, or before tracking started, skips
     * what was never begun and unbinds at most once.
     */
    private fun stopTracking() {
        if (navigator != null) {
            navigator!!.stopLocationListening()
        }

        if (this.locationService != null) {
            this.locationService!!.stopLocationUpdates()
        }

        if (this.isServiceBound) {
            unbindService(serviceConnection)
            this.isServiceBound = false
        }
    }

    /**
     * An existing navigator is reused. Only when PermissionManager.checkPermission returns true is
     * the activity marked ready. The progress dialog is then shown before listening starts, and
     * the service is bound before the GPS settings check.
     */
    fun startCheckIn() {
        if (navigator == null) {
            navigator = ActivityNavigator(this, savedState)
        }
        if (PermissionManager.getInstance().checkPermission(this)) {
            this.isReady = true

            showProgressDialog()
            startLocationListening()
            bindLocationService()
            checkLocationSettings()
        }


    }

    fun dismissProgressDialog() {
        // The reference is kept after dismissal, so a later call dismisses the same dialog again.
        if (this.progressDialog != null) {

            this.progressDialog!!.dismiss()
        }
    }

    /**
     * After the default back handling, a pending team UUID in ToastHelper sends the user to
     * TeamDetailInfoActivity with CHECK_IN_REQUEST set. The UUID is then cleared so the redirect
     * happens only once.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if(ToastHelper.getTeamUuid() != null) {
            val intent = Intent(this, TeamDetailInfoActivity::class.java)
            intent.putExtra("CHECK_IN_REQUEST", true)
            intent.putExtra("KEY_TEAM_UUID", ToastHelper.getTeamUuid())
            this.startActivity(intent)
            ToastHelper.setTeamUuid(null)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tracking)

        // gpsModeLow holds the result of isLocationAccuracyHigh; when it is false, a toast is
        // shown and the activity finishes before any fragment or tracking setup.
        var gpsModeLow = isLocationAccuracyHigh();
        if(!gpsModeLow) {
            ToastHelper.showToast(this, getString(R.string.gps_mode_low_msg))
            finish()
            return
        }

        // Create the check-in fragment only on a fresh start.
        if (savedInstanceState == null) {
            checkInFragment = CheckInFragment()
            val fragmentManager: FragmentManager = this.supportFragmentManager
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.content, checkInFragment).commit()
        } else {
            checkInFragment = supportFragmentManager.findFragmentById(R.id.content) as? CheckInFragment ?: CheckInFragment()
        }
        // Stored so that startCheckIn can pass it to ActivityNavigator.
        this.savedState = savedInstanceState

        checkPermissionOnCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Tracking stops on pause unless an exercise run is active; onResume restarts what was
        // stopped here.
        if(!RunningNavigator.isRunning(this)&& isReady){
            stopTracking()
            isTrackingPaused = true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Requests 17 and 18 both show a toast and finish on denial or on an empty result, which a
        // cancelled prompt produces. Request 17 notifies the fragment and goes through
        // startCheckIn. Request 18 repeats the tracking steps, creating a navigator only if none
        // exists, without rechecking permission. Request 1000 redirects to team detail when a
        // team UUID is pending, and any other code finishes the activity.
        when (requestCode) {
            17 -> {
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastHelper.showToast(
                        this,
                        getString(2131952190)
                    )
                    finish()
                } else {
                    if (this::checkInFragment.isInitialized && this.checkInFragment.isAdded()) {
                        this.checkInFragment.onLocationPermissionGranted()
                    }
                    startCheckIn()
                }
            }

            18 -> {
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastHelper.showToast(this, getString(2131953138))
                    finish()
                } else {
                    if (navigator == null) {
                        navigator = ActivityNavigator(this, savedState)
                    }
                    this.isReady = true
                    showProgressDialog()
                    startLocationListening()
                    bindLocationService()
                    checkLocationSettings()
                }
            }
            1000 -> {
                if(ToastHelper.getTeamUuid() != null) {
                    val intent = Intent(this, TeamDetailInfoActivity::class.java)
                    intent.putExtra("CHECK_IN_REQUEST", true)
                    intent.putExtra("KEY_TEAM_UUID", ToastHelper.getTeamUuid())
                    this.startActivity(intent)
                    ToastHelper.setTeamUuid(null)
                    finish()
                }
            }
            else -> finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts listening, binding and the GPS check after onPause stopped them, so the GPS
        // dialog appears again if GPS is still off.
        if(!RunningNavigator.isRunning(this)&& isReady && isTrackingPaused){
            isTrackingPaused = false
            startLocationListening()
            bindLocationService()
            checkLocationSettings()
        }
    }

    override fun onStart() {
        super.onStart()
        // Rebinds the service on return to the foreground, after onStop released it.
        if(!RunningNavigator.isRunning(this)&& isReady) {
            bindLocationService()
        }
    }

    override fun onStop() {
        super.onStop()
        // Releases the service binding when the activity stops, even during an exercise run; it
        // does not stop listening through the navigator.
        if (this.isReady) {
            if (this.isServiceBound) {
                unbindService(serviceConnection)
                this.isServiceBound = false
            }
        }
    }

    override fun onDestroy() {
        dismissProgressDialog()
        super.onDestroy()
    }
}
