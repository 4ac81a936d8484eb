/*
 * The body data screen's sender to the EasyDoctor app, bound to the screen in its onCreate beside
 * the "MjHcMessage" receiver (EasyDoctorDataBroadcastReceiver) that takes the app's answers.
 */
package measure

import android.app.Activity
import java.lang.ref.WeakReference

class DeviceSyncSender {
    private var activity: WeakReference<Activity>? = null

    fun bindActivity(activity: Activity) {
        this.activity = WeakReference(activity)
    }
}
