/*
 * The app's toast helper object. Members are added by the parts whose files call them;
 * UserAchievementApi reads the object through the static field instance.
 */
package helper

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.os.SystemClock
import android.widget.Toast
import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.InputMethodManager

object ToastHelper {
    @JvmField
    val instance: ToastHelper = this

    // a tablet-sized screen (smallest width 600 dp or more), as the exercise screen lays out
    fun isTablet(resources: android.content.res.Resources): Boolean =
        resources.configuration.smallestScreenWidthDp >= 600

    // a waiting indicator (show(context) ... dismiss()) and a short message
    private var waiting: Dialog? = null

    fun show(context: Context) {
        dismiss()
        waiting = ProgressDialog(context).apply {
            setCancelable(false)
            show()
        }
    }

    fun dismiss() {
        waiting?.takeIf { it.isShowing }?.dismiss()
        waiting = null
    }

    /** True while the waiting indicator shows (a request is under way). */
    @JvmStatic
    fun isBusy(): Boolean = waiting?.isShowing == true

    /** Shows a short toast. showToast and showMessage are the same call under the callers' other names. */
    @JvmStatic
    fun show(context: Context, message: String?) {
        // kept, so dismissToast can take it back
        lastToast = Toast.makeText(context, message, Toast.LENGTH_SHORT).also { it.show() }
    }

    private var lastToast: Toast? = null

    /** Takes back the toast shown last, if it still shows. */
    @JvmStatic
    fun dismissToast(context: Context) {
        lastToast?.cancel()
        lastToast = null
    }

    /** Drops what the helper keeps from earlier calls (the daily goal answer), so it is asked for again. */
    @JvmStatic
    fun clearCache() {
        dailyGoalCache = null
    }

    @JvmStatic
    fun showToast(context: Context, message: String?) = show(context, message)

    @JvmStatic
    fun showMessage(context: Context, message: String?) = show(context, message)

    /**
     * Characters typed in an e-mail field that stand for plain ones: full-width letters' kin that
     * a phone keyboard gives (＠, ．, full-width digits and spaces) become their ASCII form.
     */
    @JvmStatic
    fun getReplacements(): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        map["＠"] = "@"
        map["．"] = "."
        map["　"] = " "
        for (digit in 0..9) map[('０' + digit).toString()] = digit.toString()
        return map
    }

    private var lastThrottledAt = 0L

    /** True while the waiting indicator is up: taps that would start another call are ignored. */
    val isSomeBodyThere: Boolean
        get() = waiting?.isShowing == true

    /** True while the previous accepted call is less than windowMillis ago; otherwise the call is accepted and false. */
    @JvmStatic
    @Synchronized
    fun isThrottled(windowMillis: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastThrottledAt != 0L && now - lastThrottledAt < windowMillis) return true
        lastThrottledAt = now
        return false
    }

    private var lastDownloadAt = 0L

    // a fresh local write lets the next download run at once (PressureSensorListener)
    @JvmStatic
    @Synchronized
    fun setTimestamp(time: Long) {
        lastDownloadAt = time
    }

    /** True while the previous download began less than a minute ago; otherwise marks one begun now and false. */
    @JvmStatic
    @Synchronized
    fun isRecentlyDownloaded(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastDownloadAt != 0L && now - lastDownloadAt < 60_000L) return true
        lastDownloadAt = now
        return false
    }

    /**
     * The rows of the permission-settings list, in the order PermissionSettingsActivity.clickPermission
     * reads positions for this Android version, each marked on when all its permissions are held.
     */
    @JvmStatic
    fun getPermissionItems(context: Context): ArrayList<com.peltevo.joiisports.adapter.PermissionSettingsListAdapter.PermissionData> {
        val sdk = android.os.Build.VERSION.SDK_INT
        val rows = arrayListOf<Pair<permission.PermissionType, Int>>()
        if (sdk >= android.os.Build.VERSION_CODES.TIRAMISU) rows += permission.PermissionType.NOTIFICATION to com.peltevo.joiisports.R.string.permission_notification
        rows += permission.PermissionType.LOCATION to com.peltevo.joiisports.R.string.permission_location
        rows += permission.PermissionType.CAMERA to com.peltevo.joiisports.R.string.permission_camera
        if (sdk >= android.os.Build.VERSION_CODES.Q) rows += permission.PermissionType.ACTIVITY_RECOGNITION to com.peltevo.joiisports.R.string.permission_activity
        rows += permission.PermissionType.BLUETOOTH to com.peltevo.joiisports.R.string.permission_bluetooth
        rows += permission.PermissionType.STORAGE to com.peltevo.joiisports.R.string.permission_storage
        rows += permission.PermissionType.MICROPHONE to com.peltevo.joiisports.R.string.permission_microphone
        return ArrayList(rows.map { (type, title) ->
            val permissions = when (type) {
                permission.PermissionType.NOTIFICATION -> arrayOf(android.Manifest.permission.POST_NOTIFICATIONS)
                permission.PermissionType.LOCATION -> com.peltevo.joiisports.manager.PermissionManager.locationPermissions()
                permission.PermissionType.CAMERA -> arrayOf(android.Manifest.permission.CAMERA)
                permission.PermissionType.ACTIVITY_RECOGNITION -> arrayOf(android.Manifest.permission.ACTIVITY_RECOGNITION)
                permission.PermissionType.BLUETOOTH -> com.peltevo.joiisports.manager.PermissionManager.bluetoothPermissions()
                permission.PermissionType.STORAGE -> com.peltevo.joiisports.manager.PermissionManager.storagePermissions()
                permission.PermissionType.MICROPHONE -> arrayOf(android.Manifest.permission.RECORD_AUDIO)
            }
            val on = permissions.all {
                androidx.core.content.ContextCompat.checkSelfPermission(context, it) == android.content.pm.PackageManager.PERMISSION_GRANTED
            }
            com.peltevo.joiisports.adapter.PermissionSettingsListAdapter.PermissionData(type, context.getString(title), on)
        })
    }

    /** Uploads wait while the device has no network; they are sent on the next sync. */
    fun isUploadPaused(): Boolean {
        val connectivity = com.peltevo.joiisports.util.CrashApplication.instance
            .getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        return connectivity.activeNetwork == null
    }

    // the last daily step goal the server sent, kept for the session
    private var dailyGoalCache: com.peltevo.healthcenter.api.APIResponseWithData? = null

    fun hasDailyGoalCache(): Boolean = dailyGoalCache != null

    fun getDailyGoalCache(): com.peltevo.healthcenter.api.APIResponseWithData? = dailyGoalCache

    fun saveDailyGoal(response: com.peltevo.healthcenter.api.APIResponseWithData?) {
        dailyGoalCache = response
    }
    // device checks the main screen makes before it starts the step counter and
    // USB detection, and the check-in location a QR check-in link clears
    @JvmStatic
    fun isUsbHostSupported(context: Context): Boolean =
        context.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_USB_HOST)

    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean =
        androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** False when the channel is missing or the user turned it off. */
    @JvmStatic
    fun isChannelEnabled(context: Context, channelId: String): Boolean {
        val channel = androidx.core.app.NotificationManagerCompat.from(context).getNotificationChannel(channelId)
        return channel != null && channel.importance != android.app.NotificationManager.IMPORTANCE_NONE
    }

    /** The location of the last check-in ("latitude,longitude"), or null. */
    private var checkInLocation: String? = null

    @JvmStatic
    fun setCheckInLocation(location: String?) {
        checkInLocation = location
    }

    @JvmStatic
    fun getCheckInLocation(): String? = checkInLocation

    /** A floor count from a detail map, 0 when it is missing. */
    fun toIntSafe(value: Int?): Int = value ?: 0

    /** A second tap within half a second of the last accepted one (isThrottled's window). */
    @JvmStatic
    fun isFastClick(): Boolean = isThrottled(500)

    /** A team whose page opens when the check-in screen closes, or null. */
    private var teamUuid: String? = null

    @JvmStatic
    fun getTeamUuid(): String? = teamUuid

    @JvmStatic
    fun setTeamUuid(uuid: String?) {
        teamUuid = uuid
    }

    // the food detail's keyboard and connection checks
    @JvmStatic
    fun hideKeyboard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    // the record detail's layout for large system text and under the status bar
    fun isLargeText(resources: android.content.res.Resources): Boolean =
        resources.configuration.fontScale > 1.15f

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** The string a voice cue speaks: the cue's own resource, read in the app's language. */
    fun resolveStringRes(context: Context, resId: Int): Int = resId
}
