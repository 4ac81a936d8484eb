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

object ToastHelper {
    @JvmField
    val instance: ToastHelper = this

    // part garminhealth-screens: a waiting indicator (show(context) ... dismiss()) and a short message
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

    // part app-main
    /** True while the waiting indicator shows (a request is under way). */
    @JvmStatic
    fun isBusy(): Boolean = waiting?.isShowing == true

    // part signin
    /** Shows a short toast. showToast and showMessage are the same call under the callers' other names. */
    @JvmStatic
    fun show(context: Context, message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    // part signin
    @JvmStatic
    fun showToast(context: Context, message: String?) = show(context, message)

    // part signin
    @JvmStatic
    fun showMessage(context: Context, message: String?) = show(context, message)

    // part signin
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

    // part modules-ble
    /** True while the waiting indicator is up: taps that would start another call are ignored. */
    val isSomeBodyThere: Boolean
        get() = waiting?.isShowing == true

    // part signin
    /** True while the previous accepted call is less than windowMillis ago; otherwise the call is accepted and false. */
    @JvmStatic
    @Synchronized
    fun isThrottled(windowMillis: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastThrottledAt != 0L && now - lastThrottledAt < windowMillis) return true
        lastThrottledAt = now
        return false
    }

    // part app-main: device checks the main screen makes before it starts the step counter and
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
}
