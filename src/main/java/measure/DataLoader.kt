/*
 * MeasureInputHelper over the OMRON app: a measurement is handed to the app by a VIEW intent on
 * the OMRON_URI scheme with the group and this app's package as query parameters; the app comes
 * back through the screen's data URI (handleUri / handleIntentData), which ends the measurement
 * and leaves it pending, so that the screen's onResume starts the sync of that group again and
 * clears it. With no OMRON app on the phone nothing is opened and nothing is pending.
 */
package measure

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.peltevo.joiisports.util.AppUtils

class DataLoader : MeasureInputHelper {
    private var activity: Activity? = null
    private var groupType = 0
    private var openGroup = 0
    private var pending = false
    var lastUri: Uri? = null
        private set

    override fun init(activity: Activity, shownDataGroupType: Int) {
        this.activity = activity
        groupType = shownDataGroupType
    }

    override fun handleUri(uri: Uri) = returned(uri)

    override fun handleIntentData(uri: Uri) = returned(uri)

    private fun returned(uri: Uri) {
        lastUri = uri
        if (openGroup != 0 || uri.scheme == RETURN_SCHEME) {
            pending = true
            openGroup = 0
        }
    }

    override fun hasReturnedFromOmron(): Boolean = pending

    override fun startSingleMeasure(fromReturn: Boolean, showSheet: Boolean) = open(1, fromReturn)

    override fun startOtherMeasure(fromReturn: Boolean, showSheet: Boolean) = open(2, fromReturn)

    /** A return from the app syncs what it measured here; only a fresh start opens the app again. */
    private fun open(group: Int, fromReturn: Boolean) {
        if (fromReturn) return
        val current = activity ?: return
        val uri = Uri.parse(OMRON_URI).buildUpon()
            .appendQueryParameter("group", group.toString())
            .appendQueryParameter("callback", RETURN_SCHEME + "://" + current.packageName)
            .build()
        try {
            current.startActivity(Intent(Intent.ACTION_VIEW, uri))
            openGroup = group
        } catch (e: ActivityNotFoundException) {
            AppUtils.log("DataLoader", "no OMRON app")
        }
    }

    override fun clearPending() {
        pending = false
    }

    override fun isShowing(): Boolean = openGroup != 0

    override fun closeFirstGroup(fromReturn: Boolean, showSheet: Boolean) = close(1)

    override fun closeSecondGroup(fromReturn: Boolean, showSheet: Boolean) = close(2)

    private fun close(group: Int) {
        if (openGroup == group) openGroup = 0
    }

    override fun release() {
        openGroup = 0
        pending = false
        activity = null
    }

    companion object {
        const val OMRON_URI = "omronconnect://measure"
        const val RETURN_SCHEME = "peltevo-omron"
    }
}
